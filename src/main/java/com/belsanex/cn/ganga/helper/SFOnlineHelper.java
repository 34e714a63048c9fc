/*
 * Static entry points that hand each call straight to the object returned by
 * ChannelProxy.getInstance(), passing every argument through unchanged and adding no state or
 * checks of their own. Lifecycle methods take the Activity, while charge, pay, payExtend,
 * setRoleData and setData take a Context. Results come back either as return values, from
 * isMusicEnabled and extend, or through the listener objects passed to exit, the pay methods,
 * setLoginListener, onCreate and setPayResultExtendListener. This class enforces no call order
 * itself.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belsanex.cn.ganga.impl.ChannelProxy;

import java.util.Map;

public class SFOnlineHelper  {
    public static void onCreate(Activity activity) {
        ChannelProxy.getInstance().onCreate(activity);
    }

    public static void onStop(Activity activity) {
        ChannelProxy.getInstance().onStop(activity);
    }

    public static void onResume(Activity activity) {
        ChannelProxy.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        ChannelProxy.getInstance().onPause(activity);
    }

    public static void onRestart(Activity activity) {
        ChannelProxy.getInstance().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        ChannelProxy.getInstance().onDestroy(activity);
    }

    /**
     * The listener is not called here; it goes to the proxy with the activity, and its two methods
     * carry the SDK exit flag or the notice that no exit screen is configured.
     */
    public static void exit(Activity activity,SFOnlineExitListener listener) {
        ChannelProxy.getInstance().exit(activity,listener);
    }

    /**
     * tag is an arbitrary object passed through as is; the SFOnlineLoginListener callbacks also
     * take an Object tag.
     */
    public static void login(Activity activity,Object tag) {
        ChannelProxy.getInstance().login(activity,tag);
    }

    public static void logout(Activity activity,Object tag) {
        ChannelProxy.getInstance().logout(activity,tag);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ChannelProxy.getInstance().onActivityResult(activity,requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        ChannelProxy.getInstance().onNewIntent(activity,intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ChannelProxy.getInstance().onConfigurationChanged(activity,newConfig);
    }

    /**
     * This method passes on the same array references it received.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        ChannelProxy.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
    }

    public static void setLoginListener(Activity activity,SFOnlineLoginListener onLoginListener) {
        ChannelProxy.getInstance().setLoginListener(onLoginListener);
    }
    /**
     * 当前是否还有背景音乐需要播放
     * 
     */
    public static boolean isMusicEnabled(Activity activity) {
        // The boolean comes straight from the proxy; nothing here caches it or supplies a default.
        return ChannelProxy.getInstance().isMusicEnabled(activity);
    }
    /**
     * 充值
     * @param payResultListener {@link SFOnlinePayResultListener} 的实现类
     */
    public static void charge(Context context,String itemName,int unitPrice,int count,String callBackInfo, String callBackUrl, SFOnlinePayResultListener payResultListener) {
        // Unlike pay, this takes the item name first and the unit price second.
        ChannelProxy.getInstance().charge(context,itemName,unitPrice,count,callBackInfo, callBackUrl, payResultListener);
    }

    /**
     * 充值接口
     */
    public static void pay(Context context,int unitPrice, String unitName, int count, String callBackInfo,String callBackUrl, SFOnlinePayResultListener payResultListener){
        // Here count is the fourth argument, but in payExtend it is the sixth. Do not copy
        // positional calls between the two.
        ChannelProxy.getInstance().pay(context,unitPrice, unitName, count, callBackInfo,callBackUrl, payResultListener);
    }

    /**
     * 充值接口
     */
    public static void payExtend(Context context,int unitPrice, String unitName, String itemCode, String remain, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener onPayResultListener){
        // This also carries an item code and a remain value, unlike pay.
        ChannelProxy.getInstance().payExtend(context,unitPrice, unitName, itemCode, remain, count, callBackInfo, callBackUrl, onPayResultListener);
    }


    /**
     * Role level and zone fields are all strings, so a numeric level must be converted by the
     * caller.
     */
    public static void setRoleData(Context context,String roleId,String roleName, String roleLevel, String zoneId, String zoneName) {
        ChannelProxy.getInstance().setRoleData(context,roleId,roleName, roleLevel, zoneId, zoneName);
    }
    /**
     * value is an untyped Object, and no check of its type against the key is made here.
     */
    public static void setData(Context context,String key,Object value) {
        ChannelProxy.getInstance().setData(context,key,value);
    }

    /**
     * Overload of onCreate that also hands an init listener to the proxy; the one-argument
     * onCreate passes none.
     */
    public static void onCreate(Activity activity,SFOnlineInitListener onlineInitListener) {
        ChannelProxy.getInstance().onCreate(activity,onlineInitListener);
    }


    /**
     *  通用接口请求的通道。
     * @param tag   事件标志 字符串
     * @param json   事件参数
     */
    public static String  extend(Activity activity,String tag,Map json) {
         // json is a raw Map, and the returned string is whatever the proxy's extend produces for
         // this tag.
         return   ChannelProxy.getInstance().extend(activity,tag,json);
    }

    /**
     * The listener is an abstract class, so callers subclass SFPayResultExtendListener and
     * implement onPayResponse.
     */
    public static void setPayResultExtendListener(Activity activity,
            SFPayResultExtendListener listener) {
        ChannelProxy.getInstance().setPayResultExtendListener(activity, listener);
    }


}
