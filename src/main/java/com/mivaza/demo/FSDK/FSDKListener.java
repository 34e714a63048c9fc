/*
 * Receives the SDK's callbacks and turns them into replies for the game. Login results go through
 * HQMsgManager to fetch a token, then become a Player JSON sent to the handler's login listener.
 * Pay results go to the billing service from BillingManager as code 0 or 102. Logout results go to
 * the handler's logout listener and clear the login flag. The activity and handler live in static
 * fields set by init, so every instance shares them and init must run before any callback uses
 * them.
 */
package com.mivaza.demo.FSDK;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.utils.HQMsgManager;
import com.mivaza.demo.Billing.BillingManager;
import com.mivaza.demo.Billing.BillingService;
import com.mivaza.demo.Billing.PurchaseInfo;
import com.mivaza.demo.Social.Listener.OnUnityRequestListener;
import com.mivaza.demo.Social.Listener.SocialResult;
import com.mivaza.demo.Social.Model.Player;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class FSDKListener implements ISDKListener {

    private static final String TAG = "FSDKListener";
    /**
     * Used to build the anti-addiction dialog and to finish the app when the SDK confirms exit.
     */
    private static Activity context = null;
    private static FSDKHandler socialHandler = null;
    /**
     * 必接CallBack函数
     initCallBack			SDK初始化回调
     logoutCallBack		退出SDK回调
     payCallBack			支付回调
     antiAddictionCallBack	健康游戏接口回调
     exitGameCallBack		退出游戏回调
     onLoginResult			登录回调	
     */
    @Override
    public void initCallBack(int retStatus, String retMessage) {
    }

    @Override
    public void logoutCallBack(int retStatus, String retMessage) {
        Log.i(TAG, "logout CallBack: retStatus:" + retStatus + "msg:" + retMessage.toString());

        // Status 8 and status 1 both count as a successful logout, and only they clear the login
        // flag. Any other status reports ERROR and leaves the flag as it was. A logout the SDK
        // starts before Unity has set a logout target is reported to no one.
        OnUnityRequestListener loginOutListener = socialHandler.getloginOutListener();
        if (8 == retStatus || 1 == retStatus) {
            if (loginOutListener != null) {
                loginOutListener.OnRequestCompleted(SocialResult.SocialResultCode.SUCCESS, null);
            }
            socialHandler.SetIsLoginIn(false);
        }else if (loginOutListener != null) {
            loginOutListener.OnRequestCompleted(SocialResult.SocialResultCode.ERROR, null);
        }
    }

    @Override
    public void payCallBack(int retStatus, String retMessage, String retData) {
        Log.d(TAG, "payCallBack code="+String.valueOf(retStatus)+
                ";msg="+retMessage+";data="+retData);
        // Only status 1 counts as paid. The game gets code 0 with a JSON array holding one
        // PurchaseInfo made of empty strings, so it learns no order details from here. The SDK's
        // status, message and data then go to HQMsgManager.
        if (1 == retStatus) {
            BillingManager billingManager =  BillingManager.GetInstance();
            BillingService service = billingManager.GetBillingService();

            PurchaseInfo purchaseInfo = new PurchaseInfo("", "", "");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(purchaseInfo.ToJsonObject());
            service.OnPurchaseCompleted(0, jsonArray.toString());

            Map<String, String> params = new HashMap<String, String>();
            params.put("status", String.valueOf(retStatus));
            params.put("msg", retMessage);
            params.put("data", retData);

            HQMsgManager.getInstance().payCallBack(params);
        }else{
            // Any other status is reported as code 102 with the SDK's message as the text.
            BillingManager billingManager =  BillingManager.GetInstance();
            BillingService service = billingManager.GetBillingService();
            service.OnPurchaseCompleted(102, retMessage);
        }
    }

    @Override
    public void antiAddictionCallBack(int retStatus, String retMessage) {
        Log.d(TAG, "\u95c3\u53c9\u77c7\u6769\u5cf0\u6d16\u748b\u50f9etStatus=" + retStatus
                + "  retMessage=" + retMessage);

        //调用功能函数
        Dialog dialog=new Dialog(context);
        // The dialog shows the status and message only in its title; the TextView set as its
        // content stays empty.
        dialog.setTitle("Status="+retStatus+";Message="+retMessage);
        TextView textView=new TextView(dialog.getContext());
        dialog.setContentView(textView);

        dialog.show();
    }

    @Override
    public void exitGameCallBack(int retStatus, String retMessage) {
        Log.d(TAG, "exitGameCallBack retStatus=" + retStatus
                + "  retMessage=" + retMessage);
        // Only status 1 closes the app, by finishing the activity stored in init; other statuses
        // are only logged.
        if (1 == retStatus) {
            context.finish();
        }
    }
    //必接CallBack函数结束
    public void onLoginCallBack(LoginResult loginResult, String accessToken) {
        // Collects the session ID, channel, extra data, token and game ID for HQMsgManager, then
        // always reports a successful login. A null result never reaches this point, because
        // onLoginResult handles it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", loginResult.getSid());
        params.put("channel", loginResult.getChannel());
        params.put("expansion", loginResult.getExpansion());
        params.put("accessToken", accessToken);
        params.put("gameID", SDK.getInstance().getGameID());

        Log.i(TAG, "getSid=" + loginResult.getSid());
        Log.i(TAG, "getChannel=" + loginResult.getChannel());
        Log.i(TAG, "getExpansion=" + loginResult.getExpansion());
        Log.i(TAG, "getGameID=" + SDK.getInstance().getGameID());
        Log.i(TAG, "token=" + accessToken);

        HQMsgManager.getInstance().loginData(params);

        onLoginComplete(true, loginResult, accessToken);
    }

    public void onLoginComplete(boolean loginSuccess, LoginResult loginResult, String accessToken) {
        try {
            // Only the session ID becomes the account ID, and the name, account and image stay
            // empty. The params hold token, game ID and channel in that order, and whoever reads
            // the player JSON must follow that order.
            Player player = new Player();
            player.Account = "";
            player.AccountId = loginResult.getSid();
            player.ImageUrl = "";
            player.PlayerName = "";
            player.Params.AddParam(accessToken);
            player.Params.AddParam(SDK.getInstance().getGameID());
            player.Params.AddParam(loginResult.getChannel());

            Log.i(TAG, "login complete: " + player.GetJson());

            if(loginSuccess){
                socialHandler.getloginListener().OnRequestCompleted(SocialResult.SocialResultCode.SUCCESS, player.GetJson());
            } else {
                socialHandler.getloginListener().OnRequestCompleted(SocialResult.SocialResultCode.ERROR, null);
            }
            // The flag is set after the listener call. If anything above throws, the catch logs
            // it, the flag is not changed and the caller may get no reply.
            socialHandler.SetIsLoginIn(loginSuccess);
        } catch (Exception e) {
            Log.e(TAG, "login complete but process error!");
            e.printStackTrace();
        }
    }


    @Override
    public void onLoginResult(LoginResult loginResult) {
        // A null result means the login failed: the listener gets ERROR and the flag is cleared at
        // once, without asking for a token.
        if(loginResult == null){
            // 登录失败
            socialHandler.getloginListener().OnRequestCompleted(SocialResult.SocialResultCode.ERROR, null);
            socialHandler.SetIsLoginIn(false);
            return;
        }
        Log.i(TAG, loginResult.toString());
        // This listener is passed as the target of the token request, along with the session ID.
        HQMsgManager.getInstance().getToken(loginResult, loginResult.getSid(), this);
    }

    @Override
    public void payDatas(Map<String, String> data) {//游戏关心的数据
        HQMsgManager.getInstance().payDatas(data);
    }

    @Override
    public void onResult(int code, String msg) {//onResult回调数据
        Log.d(TAG, "onResult code="+String.valueOf(code)+";msg="+msg);
        // The code is kept both as the first argument and, as a string, in the map that
        // HQMsgManager receives.
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", String.valueOf(code));
        params.put("msg", msg);

        HQMsgManager.getInstance().onDatas(code, params);
    }

    public void init(Activity context, FSDKHandler socialHandler) {
        // Written to static fields, so a later call from another handler rebinds every instance.
        FSDKListener.context = context;
        FSDKListener.socialHandler = socialHandler;
    }
}
