/*
 * Handles the simulated-success button by building a user for the current channel and passing it
 * to UserManagerImpl with the saved login parameters.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.app.Activity;
import android.content.DialogInterface;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class LoginSuccessClickListener implements DialogInterface.OnClickListener{
	
	private final Activity activity;
	
	private UserManagerImpl owner;
	
	LoginSuccessClickListener(UserManagerImpl owner, final Activity activity) {
		this.owner = owner;
    	this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Appending the millisecond clock value makes each simulated login produce a different id,
        // such as selfServer followed by that number.
        String serverId = "selfServer" + System.currentTimeMillis();
        SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity,
        		IUtils.getChannelId(activity), "selfServer", serverId);
        owner.onLoginSuccess(user, owner.loginParams);
	}
}
