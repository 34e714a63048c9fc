package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.belsanex.cn.ganga.impl.ChannelProxy;

import java.util.Map;

/**
 * Static entry points for the game. Each call forwards its arguments unchanged to the ChannelProxy
 * singleton, and no state is checked here.
 */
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
     * The listener reports either that the channel SDK exited or that no exit screen is
     * configured.
     */
    public static void exit(Activity activity,SFOnlineExitListener listener) {
        ChannelProxy.getInstance().exit(activity,listener);
    }

    /**
     * The tag is passed through untouched, and it comes back in the SFOnlineLoginListener
     * callbacks.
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

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        ChannelProxy.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
    }

    /**
     * The activity argument is not forwarded. Only the listener reaches the proxy.
     */
    public static void setLoginListener(Activity activity,SFOnlineLoginListener onLoginListener) {
        ChannelProxy.getInstance().setLoginListener(onLoginListener);
    }
    /**
     * 当前是否还有背景音乐需要播放
     * 
     */
    public static boolean isMusicEnabled(Activity activity) {
        return ChannelProxy.getInstance().isMusicEnabled(activity);
    }
    /**
     * 充值
     * @param payResultListener {@link SFOnlinePayResultListener} 的实现类
     */
    public static void charge(Context context,String code,int chargePointId,int cost,String callBackUrl, String callBackInfo, SFOnlinePayResultListener payResultListener) {
        // Unlike pay, this takes a code, a charge point id, a cost and callback fields.
        ChannelProxy.getInstance().charge(context,code,chargePointId,cost,callBackUrl, callBackInfo, payResultListener);
    }

    /**
     * 充值接口
     */
    public static void pay(Context context,int amount, String tagName, int price, String extra,String signature, SFOnlinePayResultListener payResultListener){
        // Here price is the fourth argument, but in payExtend it is the sixth. Do not copy
        // positional calls between the two.
        ChannelProxy.getInstance().pay(context,amount, tagName, price, extra,signature, payResultListener);
    }

    /**
     * 充值接口
     */
    public static void payExtend(Context context,int amount, String tagName, String extra, String signature, int price, String channelId, String gameTransNo, SFOnlinePayResultListener onPayResultListener){
        // This also carries a channel id and a game transaction number, unlike pay.
        ChannelProxy.getInstance().payExtend(context,amount, tagName, extra, signature, price, channelId, gameTransNo, onPayResultListener);
    }


    public static void setRoleData(Context context,String tag,String serverId, String serverName, String roleId, String roleName) {
        ChannelProxy.getInstance().setRoleData(context,tag,serverId, serverName, roleId, roleName);
    }
    public static void setData(Context context,String tag,Object obj) {
        ChannelProxy.getInstance().setData(context,tag,obj);
    }

    public static void onCreate(Activity activity,SFOnlineInitListener onlineInitListener) {
        ChannelProxy.getInstance().onCreate(activity,onlineInitListener);
    }


    /**
     *  通用接口请求的通道。
     * @param tag   事件标志 字符串
     * @param json   事件参数
     */
    public static String  extend(Activity activity,String tag,Map json) {
         // Returns whatever string the proxy gives back for this tag and parameter map.
         return   ChannelProxy.getInstance().extend(activity,tag,json);
    }

    public static void setPayResultExtendListener(Activity activity,
            SFPayResultExtendListener listener) {
        // Activity is a Context, so this cast only widens the type.
        ChannelProxy.getInstance().setPayResultExtendListener((Context) activity, listener);
    }


}
