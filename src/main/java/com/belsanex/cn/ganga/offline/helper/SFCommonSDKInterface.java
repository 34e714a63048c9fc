/*
 * Static entry points for the game, called with its Activity, that forward lifecycle, payment,
 * paid-state, music, more-games and extension calls straight to ChannelBridge. Both onInit
 * overloads run DeviceUtils.init before ChannelBridge.init. getUserId reads from DeviceUtils
 * alone. setPayResultExtendListener works on the static ChannelBridge.payResultExpand field and
 * replaces it with an instance loaded by reflection.
 */
package com.belsanex.cn.ganga.offline.helper;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.channel.ChannelBridge;

import com.belsanex.cn.ganga.base.IPayResultExpand;
import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 该接口主要是SDK接口的封装，必须是Activty调用。
 * 
 */
public class SFCommonSDKInterface {

	/**
	 * 该方法主要是SDK初始化，在游戏中必须实现。
	 */
	public static void onInit(final Activity activity){
		DeviceUtils.init(activity);
		ChannelBridge.init(activity, false);
	}
	/**
	 * 该方法主要是SDK的暂停，在游戏中必须实现(确保在游戏的onPause中)。
	 * @param activity
	 */
	public static void onPause(final Activity activity) {
		ChannelBridge.pause(activity);
	}
	/**
	 * 该方法主要是SDK的恢复，在游戏中必须实现(确保在游戏的onResume中)。
	 * @param activity
	 */
	public static void onResume(final Activity activity) {
		ChannelBridge.resume(activity);
	}
	/**
	 * 该方法主要是SDK的销毁，在游戏中必须实现(确保在游戏的onDestroy中)。
	 * @param activity
	 */
	public static void onDestroy(final Activity activity) {
		ChannelBridge.destroy(activity);
	}
	
	/**
	 * 该方法主要是退出游戏时调用，一些渠道有用，在游戏中必须实现。
	 * @param listener
	 */
	public static void onExit(final Activity activity,final SFGameExitListener listener) {
		ChannelBridge.exit(activity,listener);
	}
	/**
	 * 本机查询，看游戏的计费点是否购买了。
	 * @param activity
	 * @param sfPaidKey 游戏内计费key
	 * @return true or false
	 */
	public static boolean isPaid(final Activity activity, final String sfPaidKey) {
		return ChannelBridge.isPaid2(activity, sfPaidKey);
	}
	/**
	 * @param productId 游戏内计费key
	 */
	public static void pay(final Activity activity, final String productId, final SFIPayResultListener listener) {
		ChannelBridge.pay(activity, productId, listener);
	}
	/**
	 * @param money 充值金额
	 */
	public static void recharge(final Activity activity, final int money,final String productDesc,final String appUserInfor, final SFIPayResultListener listener) {
		// The pay code argument is an empty string here, and the description and user info follow
		// the amount.
		ChannelBridge.recharge(activity, "", money, productDesc, appUserInfor,listener);
	}
	/**
	 * @param sfPaidKey 游戏内计费key
	 */
	public static void setPaid(final Activity activity, final String sfPaidKey) {
		ChannelBridge.setPaid(activity, sfPaidKey);
	}
	/**
	 * 返回声音的开关值，true为声音开启
	 * @param activity
	 */
	public static boolean isMusicEnabled(final Activity activity) {
		return ChannelBridge.isMusicEnabled(activity);
	}
	/**
	 * 跳转到更多游戏的链接
	 * @param activity
	 */
	public static void viewMoreGames(final Activity activity){
		 ChannelBridge.viewMoreGames(activity);
	}
	/**
	 * 获取账号的id。
	 * @return
	 */
	public static long getUserId() {
		return DeviceUtils.getUserId();
	}
	/**
	 * 设置初始化监听（初始化是异步进行的，游戏方如需要在初始化完成时得到通知，可设置此监听）。
	 * @param activity 
	 * @param initListener
	 */
	public static void onInit(final Activity activity, SFOfflineInitListener initListener) {
		DeviceUtils.init(activity);
		ChannelBridge.init(activity, initListener, false);
	}
	/**
	 * 该方法主要是预留的扩展接口，不常用。
	 * @param action 对不同的渠道进行扩展功能的。
	 * @param params 具体参数设置，见具体渠道的说明。
	 *        返回扩展的结果。
	 */
	public static String extend(final Activity activity, String action, Map params) {
		return ChannelBridge.extend(activity, action, params);
	}
	/**
	 * An expander that is already set gets the listener first. A fresh one is then loaded and gets
	 * it too, so on success the listener is registered twice on different objects.
	 */
	public static void setPayResultExtendListener(final Activity activity, final SFPayResultExtendListener extendListener){
		if (ChannelBridge.payResultExpand != null) {
			ChannelBridge.payResultExpand.setPayResultExtendListener(activity,extendListener);
		}
		try{
			// the implementing class name is obtained from a static method loaded by reflection
			Method method = activity.getClassLoader().loadClass(SFUtilsInterface.bts(ConfigKeys.payResultExpandClassName)).getMethod(SFUtilsInterface.bts(ConfigKeys.payResultExpandMethodName));
			// A null receiver means the looked-up method must be static, and a non-String return
			// throws ClassCastException into the catch.
			String name = (String)method.invoke(null);
			
			// The class is loaded with the activity's class loader and needs a public no-argument
			// constructor. If anything here throws, the earlier payResultExpand value stays in
			// place.
			ChannelBridge.payResultExpand = (IPayResultExpand)activity.getClassLoader().loadClass(name).newInstance();
			if (ChannelBridge.payResultExpand == null) {
				return;
			}
			ChannelBridge.payResultExpand.setPayResultExtendListener(activity,extendListener);
		}catch (Exception e) {
			// The same warning is logged whatever step failed, naming the decoded method-name key.
			Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.payResultExpandMethodName) + " not found");
		}
	}
}
