/*
 * Handles the simulated-failure button: it closes the dialog and reports a fixed failure reason
 * together with the saved login parameters.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.content.DialogInterface;

final class LoginFailClickListener implements DialogInterface.OnClickListener{

	private UserManagerImpl owner;

	LoginFailClickListener(UserManagerImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.onLoginFailed("模拟登陆失败", owner.loginParams);
	}
}
