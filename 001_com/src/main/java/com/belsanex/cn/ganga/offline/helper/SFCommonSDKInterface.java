package com.belsanex.cn.ganga.offline.helper;

import android.app.Activity;

import com.belsanex.cn.ganga.offline.channel.CommonInterface;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;

import java.util.Map;

/**
 * 离线的功能入口：检测游戏是否付费，是否有音乐，退出游戏等
 * 
 */
public class SFCommonSDKInterface {

	public static void onDestroy(Activity activity) {
		CommonInterface.destroy(activity);
	}

	public static void onExit(Activity activity, SFGameExitListener sfGameExitListener) {
		CommonInterface.exitGame(activity, sfGameExitListener);
	}

	/**
	 * 游戏初始化
	 */
	public static void onInit(Activity activity) {
		DeviceUtils.init(activity);
		CommonInterface.setMusicEnabled(activity, false);
	}

	public static void onPause(Activity activity) {
		CommonInterface.pause(activity);
	}

	public static void onResume(Activity activity) {
		CommonInterface.resume(activity);
	}

	/**
	 * 检查游戏内容是否已付费
	 */
	public static boolean isPaid(Activity activity, String productname) {
		return CommonInterface.isPaid2(activity, productname);
	}

	public static void pay(Activity activity, String productName, SFIPayResultListener payResultListener) {
		CommonInterface.pay(activity, productName, payResultListener);
	}

	public static void recharge(Activity activity, int money, String desc, String appuser, SFIPayResultListener listener) {
		CommonInterface.recharge(activity, "", money, desc, appuser, listener);
	}

	public static void setPaid(Activity activity, String productName) {
		CommonInterface.setPaid(activity, productName);
	}

	/**
	 * 询问离线游戏音乐是否开启
	 */
	public static boolean isMusicEnabled(Activity activity) {
		return CommonInterface.isMusicEnabled(activity);
	}

	public static void viewMoreGames(Activity activity) {
		CommonInterface.openUserCenter(activity);
	}

	public static long getUserId(){
		return DeviceUtils.getUserId();
	}

	public static void onInit(Activity activity, SFOfflineInitListener listener) {
		DeviceUtils.init(activity);
		CommonInterface.init(activity, listener, false);
	}

    public static String extend(Activity activity,String msg,Map data){
        return CommonInterface.callExtend(activity,msg,data);
    }
}
