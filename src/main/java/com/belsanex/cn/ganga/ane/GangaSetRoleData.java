/*
 * Passes the player's role and zone details from AIR to SFOnlineHelper.setRoleData. call reads
 * five string arguments in a fixed order, logs them, and forwards them with the context's
 * activity. It returns null, and a failed argument read only prints a stack trace without calling
 * the helper.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

/**
 * 设置角色信息
 */
public class GangaSetRoleData implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        /*
        * 参数		param1		param2		param3		param4		param5
        * 含义
        * roleId	roleName	roleLevel	zoneId		zoneName
        * */
        Log.w("sfwarning", "GangaSetRoleData calling...");
        // All five values, including level and zone id, are read as strings, so AIR must pass
        // strings at indices 0 through 4 or a type-mismatch exception skips the call.
        try {
            String roleId = args[0].getAsString();
            String roleName = args[1].getAsString();
            String roleLevel = args[2].getAsString();
            String zoneId = args[3].getAsString();
            String zoneName = args[4].getAsString();
            Log.w("sfwarning", "GangaSetRoleData roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel + " zoneId = " + zoneId + " zoneName = " + zoneName);
            // The values are forwarded in the order they were read; reordering the reads would mix
            // up role and zone fields.
            SFOnlineHelper.setRoleData(context.getActivity(), roleId, roleName, roleLevel, zoneId, zoneName);
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return null;
    }

}
