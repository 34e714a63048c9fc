/*
 * Connects a Cocos2d-x Lua game to the SDK's user and payment components on Android. Static entry
 * points post each request (login, logout, pay, role reports, menu, exit) to the SDK main thread,
 * and build PayParams or PlayerParams there from flat arguments. One lazily created instance is
 * set as the SDK listener in init and receives the callbacks. It keeps the last login and pay
 * results in fields that the static getters read, forwards data to HQMsgManager, and reports
 * outcomes to Lua handlers on the GL thread. init must run before callbacks that touch the
 * activity, and registerHandler must run before results that Lua should see.
 */
package com.st.aam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.PlayerParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.HQMsgManager;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

@SuppressWarnings("unused")
public class FSDKHelper implements SDKHelperInterface, ISDKListener
{
    /**
     * Tag for instance logging; the static entry points log under the same literal string instead.
     */
    private final String TAG="FSDKHelper";

    /**
     * Every static method works through this object. SDKManager.init also takes the helper from
     * getInstance, so the listener that init registers is the same object whose fields the static
     * getters read.
     */
    private static FSDKHelper sFSDKHelper=null;//懒汉模式

    /**
     * Set only by init. callLua, antiAddictionCallBack and exitGameCallBack dereference it, so
     * they rely on init having run first.
     */
    private Cocos2dxActivity mActivity=null;

    /**
     * Session values written together by loginGame. logoutCallBack clears only mUserSID, which
     * loginGame compares to tell a fresh login from an account switch; the other four keep their
     * last values.
     */
    private String mUserSID="";
    private String mUserUID="";
    private String mUserChannel="";
    private String mUserExpansion="";
    private String mUserAccessToken="";

    /**
     * These start at -1 and empty strings; payCallBack stores the last pay result in them for the
     * pay getters below.
     */
    private int mPayRetCode=-1;
    private String mPayRetMsg="";
    private String mPayRetData="";

    /**
     * Lua function ids set by registerHandler. -1 means no handler, and each callback checks for a
     * value above -1 before calling Lua.
     */
    private int mLuaLoginCallback=-1;
    private int mLuaLogoutCallback=-1;
    private int mLuaPayCallback=-1;


    public FSDKHelper()
    {
    }


    //调用Lua返回String类型参数の函数
    private void callLua(final int luaFunc,final String value)
    {
        // Lua is reached only through the GL thread, whatever thread the SDK callback runs on; the
        // call is queued, so it runs after callLua returns.
        mActivity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                org.cocos2dx.lib.Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc,value);
            }
        });
    }

    //开发者在游戏支付时将订单号、产品名、价格、道具数量等传递给SDK，SDK处理后提交调用各方计费。
    private PayParams createPayData(
            String productId,
            String productName,
            int price,
            int buyNum,
            String serverId,
            String serverName,
            String roleId,
            String roleName,
            int roleLevel,
            int vipLevel,
            String deviceId,
            String deviceInfo,
            String payWay,
            String orderId,
            String channel,
            String notifyURL,
            String partyName,
            String extension,
            String extension2,
            String exchangeRate
    )
    {
        // Empty strings and negative levels mean "not given": those setters are skipped and
        // PayParams keeps its own value. productId, productName, price, buyNum and extension are
        // always set. A null for any other string argument throws NullPointerException at its
        // equals check.
        PayParams returnData=new PayParams();

        returnData.setProductId(productId);
        Log.d(TAG,"productId = "+productId);

        returnData.setProductName(productName);
        Log.d(TAG,"productName = "+productName);

        returnData.setPrice(price);
        Log.d(TAG,"price = "+price);

        returnData.setBuyNum(buyNum);
        Log.d(TAG,"buyNum = "+buyNum);

        // Each optional string below is forwarded only when non-empty, in the same way as
        // serverId.
        if(!serverId.equals(""))
        {
            returnData.setServerId(serverId);
            Log.d(TAG,"serverId = "+serverId);
        }

        if(!serverName.equals(""))
        {
            returnData.setServerName(serverName);
            Log.d(TAG,"serverName = "+serverName);
        }

        if(!roleId.equals(""))
        {
            returnData.setRoleId(roleId);
            Log.d(TAG,"roleId = "+roleId);
        }

        if(!roleName.equals(""))
        {
            returnData.setRoleName(roleName);
            Log.d(TAG,"roleName = "+roleName);
        }

        // Levels use -1 as "not given": 0 and above are sent, so roleLevel 0 is set while -1 is
        // skipped.
        if(roleLevel>-1)
        {
            returnData.setRoleLevel(roleLevel);
            Log.d(TAG,"roleLevel = "+roleLevel);
        }

        if(vipLevel>-1)
        {
            returnData.setVipLevel(vipLevel);
            Log.d(TAG,"vipLevel = "+vipLevel);
        }

        if(!deviceId.equals(""))
        {
            returnData.setDeviceId(deviceId);
            Log.d(TAG,"deviceId = "+deviceId);
        }

        if(!deviceInfo.equals(""))
        {
            returnData.setDeviceInfo(deviceInfo);
            Log.d(TAG,"deviceInfo = "+deviceInfo);
        }

        if(!payWay.equals(""))
        {
            returnData.setPayWay(payWay);
            Log.d(TAG,"payWay = "+payWay);
        }

        if(!orderId.equals(""))
        {
            returnData.setOrderId(orderId);
            Log.d(TAG,"orderId = "+orderId);
        }

        if(!channel.equals(""))
        {
            returnData.setChannel(channel);
            Log.d(TAG,"channel = "+channel);
        }

        if(!notifyURL.equals(""))
        {
            returnData.setNotifyUri(notifyURL);
            Log.d(TAG,"notifyURL = "+notifyURL);
        }

        if(!partyName.equals(""))
        {
            returnData.setPartyName(partyName);
            Log.d(TAG,"partyName = "+partyName);
        }

        // Unlike extension2, extension is set even when empty, so an empty string reaches the SDK
        // as an empty value.
        returnData.setExtension(extension);
        Log.d(TAG,"extension = "+extension);

        if(!extension2.equals(""))
        {
            returnData.setExtension2(extension2);
            Log.d(TAG,"extension2 = "+extension2);
        }

        if(!exchangeRate.equals(""))
        {
            returnData.setExchangeRate(exchangeRate);
            Log.d(TAG,"exchangeRate = "+exchangeRate);
        }

        return returnData;
    }


    //游戏上报角色信息
    public static void createPlayer(final String serverId,
                                    final String serverName,
                                    final String userId,
                                    final String roleId,
                                    final String roleName,
                                    final int roleLevel,
                                    final int vipLevel,
                                    final String deviceId,
                                    final String deviceInfo,
                                    final String channel,
                                    final String partyName
    )
    {
        // Builds the PlayerParams on the SDK main thread and hands it to FUser.createPlayer.
        // upLoadRoleInfo and upgrade build the same object and differ only in the FUser method
        // they call.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().createPlayer(getInstance().createPlayerData(
                        serverId,
                        serverName,
                        userId,
                        roleId,
                        roleName,
                        roleLevel,
                        vipLevel,
                        deviceId,
                        deviceInfo,
                        channel,
                        partyName));
            }
        });
    }


    //生成角色信息
    private PlayerParams createPlayerData(final String serverId,//服务器ID，数字型. 必选参数
                                          final String serverName,//服务器名. 必选参数
                                          final String userId,//开始方会员ID. 必选参数
                                          final String roleId,//角色ID,字符.数字型. 必选参数
                                          final String roleName,//角色名称.角色名称不能为"null" 字符型. 必选参数
                                          final int roleLevel,//角色等级,数字型. 必选参数
                                          final int vipLevel,//vp等级,数字型 可选:-1
                                          final String deviceId,
                                          final String deviceInfo,
                                          final String channel,//渠道编号. 字符型. 可选
                                          final String partyName//所属帮派
    )
    {
        // Copies all eleven values with no filtering, unlike createPayData: empty strings and a
        // vipLevel of -1 reach PlayerParams as they are.
        PlayerParams pData=new PlayerParams();
        pData.setServerId(serverId);
        pData.setServerName(serverName);
        pData.setUserId(userId);
        pData.setRoleId(roleId);
        pData.setRoleName(roleName);
        pData.setRoleLevel(roleLevel);
        pData.setVipLevel(vipLevel);
        pData.setDeviceId(deviceId);
        pData.setDeviceInfo(deviceInfo);
        pData.setChannel(channel);
        pData.setPartyName(partyName);

        return pData;
    }


    private PlayerParams createPlayerData_new(final String serverId,//服务器ID，数字型. 必选参数
                                              final String serverName,//服务器名. 必选参数
                                              final String userId,//开始方会员ID. 必选参数
                                              final String roleId,//角色ID,字符.数字型. 必选参数
                                              final String roleName,//角色名称.角色名称不能为"null" 字符型. 必选参数
                                              final int roleLevel,//角色等级,数字型. 必选参数
                                              final int vipLevel,//vp等级,数字型 可选:-1
                                              final String deviceId,
                                              final String deviceInfo,
                                              final String channel,//渠道编号. 字符型. 可选
                                              final String partyName,//所属帮派,
                                              final String roleCTime,//角色创建时间
                                              final String data1,
                                              final String stype)
    {
        // Same copy as createPlayerData plus roleCTime, data1 and stype, the last stored through
        // setType; only upLoadRoleInfo_new uses it.
        PlayerParams pData = new PlayerParams();
        pData.setServerId(serverId);
        pData.setServerName(serverName);
        pData.setUserId(userId);
        pData.setRoleId(roleId);
        pData.setRoleName(roleName);
        pData.setRoleLevel(roleLevel);
        pData.setVipLevel(vipLevel);
        pData.setDeviceId(deviceId);
        pData.setDeviceInfo(deviceInfo);
        pData.setChannel(channel);
        pData.setPartyName(partyName);
        pData.setRoleCTime(roleCTime);
        pData.setData1(data1);
        pData.setType(stype);

        return pData;
    }


    /** 第三方防沉迷查询 **/
    public static void doSdkAntiAddictionQuery()
    {
        // The answer comes back through antiAddictionCallBack, which shows it in a dialog.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().doSdkAntiAddictionQuery();
            }
        });
    }


    /**
     * 退出应用
     */
    public static void exit()
    {
        Log.d("FSDKHelper","exit");

        // Asks the SDK to exit; the process ends only if exitGameCallBack later receives status 1.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().exit();
            }
        });
    }


    /**
     * Returns the one shared helper, creating it on first call with no activity and default field
     * values; init must still be called on it before callbacks that use the activity.
     */
    public static FSDKHelper getInstance()
    {
        //线程不安全懒汉模式
        if(null==sFSDKHelper)
        {
            sFSDKHelper=new FSDKHelper();
        }
        return sFSDKHelper;
    }


    /**
     * The three pay getters return what the latest payCallBack stored: -1 and empty strings before
     * any payment. Each new callback overwrites the previous result.
     */
    public static int getPayRetCode()
    {
        return getInstance().mPayRetCode;
    }


    public static String getPayRetData()
    {
        return getInstance().mPayRetData;
    }


    public static String getPayRetMsg()
    {
        return getInstance().mPayRetMsg;
    }


    /**
     * 获取用户Access Token
     *
     * @return 用户Access Token
     */
    public static String getUserAccessToken()
    {
        // Token passed to loginGame; empty until the first login completes, and kept after logout.
        return getInstance().mUserAccessToken;
    }


    public static String getUserChannel()
    {
        return getInstance().mUserChannel;
    }


    public static String getUserExpansion()
    {
        return getInstance().mUserExpansion;
    }


    /**
     * Empty before login and again after logoutCallBack, which clears only this session field.
     */
    public static String getUserSID()
    {
        return getInstance().mUserSID;
    }


    public static String getUserUID()
    {
        return getInstance().mUserUID;
    }


    /**
     * 隐藏浮点
     */
    public static void hideMenu()
    {
        // Hides the SDK floating menu on the main thread; showMenu shows it again.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().hide();
            }
        });
    }


    /**
     * Does nothing; SDK setup happens in the instance method init, which SDKManager.init reaches.
     */
    public static void initSDK()
    {
    }


    /**
     * 登录
     */
    public static void login(final int orientation)
    {
        Log.d("FSDKHelper","login");

        // orientation is passed to FUser.login unchanged, and nothing is returned here. Lua hears
        // about a login only through the login handler called from onLoginResult or loginGame.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().login(orientation);
            }
        });
    }


    /**
     * 登出
     */
    public static void logout()
    {
        Log.d("FSDKHelper","logout");

        // Lua hears about a logout only through logoutCallBack, which clears the SID and passes
        // the status to the logout handler.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().logout();
            }
        });
    }


    /**
     * 支付
     * <p>开发者在游戏支付时将订单号、产品名、价格、道具数量等传递给SDK，SDK处理后提交调用各方计费。
     *
     * @param productId  产品代码
     * @param productName 产品名称
     * @param price    产品单价
     * @param buyNum 购买产品数量
     * @param serverId 服务器id
     * @param serverName 服务器名称
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param roleLevel 角色等级
     * @param vipLevel vip等级
     * @param deviceId 设备id
     * @param deviceInfo 设备信息
     * @param payWay 支付方式
     * @param orderId 游戏商订单号
     * @param channel 渠道编号
     * @param notifyURL 回调地址（游戏服务器）
     * @param partyName 公会
     * @param extension 透传参数
     * @param extension2 扩展参数
     * @param exchangeRate 元宝跟人民币的兑换比例 如1元宝 = 1人民币 填写1 / 1元宝 = 0.1人民币 填写0.1 / 1元宝 = 2人民币 填写2
     */
    public static void pay(final String productId,
                           final String productName,
                           final int price,
                           final int buyNum,
                           final String serverId,
                           final String serverName,
                           final String roleId,
                           final String roleName,
                           final int roleLevel,
                           final int vipLevel,
                           final String deviceId,
                           final String deviceInfo,
                           final String payWay,
                           final String orderId,
                           final String channel,
                           final String notifyURL,
                           final String partyName,
                           final String extension,
                           final String extension2,
                           final String exchangeRate
    )
    {
        // Everything runs on the SDK main thread. The PayParams is built there and then given to
        // HQMsgManager.payData and FPay.pay. No result is returned here; payCallBack stores it for
        // the getters and the Lua pay handler.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                PayParams payData= getInstance().createPayData(
                        productId,
                        productName,
                        price,
                        buyNum,
                        serverId,
                        serverName,
                        roleId,
                        roleName,
                        roleLevel,
                        vipLevel,
                        deviceId,
                        deviceInfo,
                        payWay,
                        orderId,
                        channel,
                        notifyURL,
                        partyName,
                        extension,
                        extension2,
                        exchangeRate);

                // HQMsgManager receives the params before FPay.pay starts.
                HQMsgManager.getInstance().payData(payData);
                FPay.getInstance().pay(payData);
            }
        });
    }


    /**
     * Stores the three Lua ids on the shared instance; passing -1 for one turns that notification
     * off. Results that arrive before this call are not sent to Lua, though pay results still
     * reach the getters.
     */
    public static void registerHandler(final int luaLoginHandler,final int luaLogoutHandler,final int luaPayHandler)
    {
        getInstance().mLuaLoginCallback=luaLoginHandler;
        getInstance().mLuaLogoutCallback=luaLogoutHandler;
        getInstance().mLuaPayCallback=luaPayHandler;
    }


    /**
     * 显示浮点
     */
    public static void showMenu()
    {
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().show();
            }
        });
    }


    /**
     * 游戏上报角色信息
     *
     * @param serverId 服务器ID，数字型. 必选参数
     * @param serverName 服务器名. 必选参数
     * @param userId 开始方会员ID. 必选参数
     * @param roleId 角色ID. 必选参数
     * @param roleName 角色名称.角色名称不能为"null" 字符型. 必选参数
     * @param roleLevel 角色等级. 必选参数
     * @param vipLevel vp等级,数字型 可选:-1
     * @param deviceId 设备id
     * @param deviceInfo 设备信息
     * @param channel 渠道
     * @param partyName 帮派名字
     */
    public static void upLoadRoleInfo(final String serverId,
                                      final String serverName,
                                      final String userId,
                                      final String roleId,
                                      final String roleName,
                                      final int roleLevel,
                                      final int vipLevel,
                                      final String deviceId,
                                      final String deviceInfo,
                                      final String channel,
                                      final String partyName)
    {
        // Reports role data through FUser.upLoadRoleInfo, with every value copied unfiltered by
        // createPlayerData.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().upLoadRoleInfo(getInstance().createPlayerData(
                        serverId,//服务器ID，数字型. 必选参数
                        serverName,//服务器名. 必选参数
                        userId,//开始方会员ID. 必选参数
                        roleId,//角色ID,字符.数字型. 必选参数
                        roleName,//角色名称.角色名称不能为"null" 字符型. 必选参数
                        roleLevel,//角色等级,数字型. 必选参数
                        vipLevel,//vp等级,数字型 可选:-1
                        deviceId,
                        deviceInfo,
                        channel,//渠道编号. 字符型. 可选
                        partyName//所属帮派
                ));
            }
        });
    }


    public static void upLoadRoleInfo_new(final String serverId,
                                          final String serverName,
                                          final String userId,
                                          final String roleId,
                                          final String roleName,
                                          final int roleLevel,
                                          final int vipLevel,
                                          final String deviceId,
                                          final String deviceInfo,
                                          final String channel,
                                          final String partyName,
                                          final String roleCTime,
                                          final String data1,
                                          final String stype)
    {
        // Extended form of upLoadRoleInfo: the same FUser.upLoadRoleInfo call, with a PlayerParams
        // that also carries roleCTime, data1 and stype.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().upLoadRoleInfo(getInstance().createPlayerData_new(
                        serverId,//服务器ID，数字型. 必选参数
                        serverName,//服务器名. 必选参数
                        userId,//开始方会员ID. 必选参数
                        roleId,//角色ID,字符.数字型. 必选参数
                        roleName,//角色名称.角色名称不能为"null" 字符型. 必选参数
                        roleLevel,//角色等级,数字型. 必选参数
                        vipLevel,//vp等级,数字型 可选:-1
                        deviceId,
                        deviceInfo,
                        channel,//渠道编号. 字符型. 可选
                        partyName,//所属帮派
                        roleCTime,//角色创建时间
                        data1,//扩展数据
                        stype//角色类型
                ));
            }
        });
    }


    /**
     * 游戏上报角色信息
     *
     * @param serverId 服务器ID，数字型. 必选参数
     * @param serverName 服务器名. 必选参数
     * @param userId 开始方会员ID. 必选参数
     * @param roleId 角色ID. 必选参数
     * @param roleName 角色名称.角色名称不能为"null" 字符型. 必选参数
     * @param roleLevel 角色等级. 必选参数
     * @param vipLevel vp等级,数字型 可选:-1
     * @param deviceId 设备id
     * @param deviceInfo 设备信息
     * @param channel 渠道
     * @param partyName 帮派名字
     */
    public static void upgrade(final String serverId,
                               final String serverName,
                               final String userId,
                               final String roleId,
                               final String roleName,
                               final int roleLevel,
                               final int vipLevel,
                               final String deviceId,
                               final String deviceInfo,
                               final String channel,
                               final String partyName)
    {
        // Builds the same PlayerParams as upLoadRoleInfo but passes it to FUser.upgrade.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().upgrade(getInstance().createPlayerData(
                        serverId,
                        serverName,
                        userId,
                        roleId,
                        roleName,
                        roleLevel,
                        vipLevel,
                        deviceId,
                        deviceInfo,
                        channel,
                        partyName));
            }
        });
    }


    public static void userCenter()
    {
        // Posts the user center request to the SDK main thread; no result is handled here.
        SDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                FUser.getInstance().userCenter();
            }
        });
    }


    @Override
    public void antiAddictionCallBack(int retStatus,String msg)
    {
        Log.d(TAG,"防沉迷回调 antiAddictionCallBack  retStatus="+retStatus+"  msg="+msg);

        // Shows the status and message in the dialog title, with an empty TextView as content;
        // this needs mActivity from init.
        Dialog dialog=new Dialog(mActivity);
        dialog.setTitle("Status="+retStatus+";Message="+msg);
        dialog.setContentView(new TextView(dialog.getContext()));
        dialog.show();
    }


    /**
     * 退出游戏回调（游戏退出时会调用）
     * @param retStatus
     * @param msg
     */
    @Override
    public void exitGameCallBack(int retStatus,String msg)
    {
        Log.d(TAG,"退出游戏回调 exitGameCallBack  retStatus="+retStatus+"  msg="+msg);

        // Only status 1 ends the game: the activity is finished, and System.exit(0) then stops the
        // process. Any other status leaves the game running.
        if(1==retStatus)
        {
            mActivity.finish();
            System.exit(0);
        }
    }


    @Override
    public void init(final Cocos2dxActivity activity)
    {
        Log.d(TAG,"init");

        mActivity=activity;
        // The listener is set before SDK init so that any callback raised during init, such as
        // initCallBack, already reaches this helper.
        SDK.getInstance().setSDKListener(this);
        SDK.getInstance().init(mActivity);
        SDK.getInstance().getCurrChannel();
    }


    /**
     * 初始化回调
     * @param retStatus
     * @param msg
     */
    @Override
    public void initCallBack(int retStatus,String msg)
    {
        // Only logs; retStatus and msg are not acted on.
        Log.d(TAG,"初始化回调 initCallBack");
    }


    public void loginGame(final LoginResult result,final String token)
    {
        // "1" for a fresh login, "2" when a different account replaces the current one
        String status="1";
        // The check runs before mUserSID is overwritten below. Example: stored "" gives "1";
        // stored "A" with result "B" gives "2"; stored "A" with result "A" gives "1". Because
        // logoutCallBack empties mUserSID, a login after logout always reports "1".
        if(!mUserSID.equals("")&&!mUserSID.equals(result.getSid()))
        {
            status="2";
        }

        mUserSID=result.getSid();
        mUserUID=result.getUid();
        mUserChannel=result.getChannel();
        mUserExpansion=result.getExpansion();
        mUserAccessToken=token;

        Log.d(TAG,"userSID="+mUserSID);
        Log.d(TAG,"userUID="+mUserUID);
        Log.d(TAG,"userChannel="+mUserChannel);
        Log.d(TAG,"userExpansion="+mUserExpansion);
        // The token itself is kept out of the log.
        Log.d(TAG,"userAccessToken received");

        // Lua gets the status only if a login handler was registered; the session fields are
        // updated either way.
        if(mLuaLoginCallback>-1)
            callLua(mLuaLoginCallback,status);
    }


    /**
     * 注销回调
     * @param retStatus
     * @param msg
     */
    @Override
    public void logoutCallBack(int retStatus,String msg)
    {
        Log.d(TAG,"登出回调 logoutCallBack  retStatus="+retStatus+"    msg="+msg);

        // Clearing the SID makes the next loginGame report "1" instead of comparing against the
        // old account.
        mUserSID="";

        // The logout status reaches Lua as a decimal string; for example, 0 becomes "0".
        if(mLuaLogoutCallback>-1)
            callLua(mLuaLogoutCallback,Integer.toString(retStatus));
    }


    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        Log.d(TAG,"onActivityResult");

        // From here on, the lifecycle methods log and then forward each call from SDKManager to
        // the SDK unchanged.
        SDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }


    @Override
    public void onBackPressed()
    {
        Log.d(TAG,"onBackPressed");

        SDK.getInstance().onBackPressed();
    }


    @Override
    public void onDestroy()
    {
        Log.d(TAG,"onDestroy");

        SDK.getInstance().onDestroy();
    }


    /**
     * 登录回调（包含用户id、渠道和扩展信息）
     *
     * @param loginResult 登录信息
     * @param token
     */
    public void onLoginCallBack(LoginResult loginResult,String token)
    {
        Log.d(TAG,"登录回调 onLoginCallBack");

        // Builds a string map from the login result, the SDK game ID and the token for
        // HQMsgManager.loginData; loginGame then stores the session and notifies Lua.
        Map<String,String> map=new HashMap<String,String>();
        map.put("sid",loginResult.getUid());
        map.put("channel",loginResult.getChannel());
        map.put("expansion",loginResult.getExpansion());
        map.put("gameID",SDK.getInstance().getGameID());
        map.put("accessToken",token);

        Log.d(TAG,"token received");

        HQMsgManager.getInstance().loginData(map);

        loginGame(loginResult,token);
    }


    /**
     * 登录回调（只包含是否成功的信息）
     *
     * @param loginResult 登录信息
     */
    @Override
    public void onLoginResult(LoginResult loginResult)
    {
        Log.d(TAG,"登录回调 onLoginResult");

        // A null result is treated as failure, and Lua gets "0". A non-null result is not reported
        // to Lua here; it is handed to HQMsgManager.getToken together with this helper.
        if(loginResult==null)
        {
            if(mLuaLoginCallback>-1)
                callLua(mLuaLoginCallback,"0");
        }
        else
        {
            HQMsgManager.getInstance().getToken(loginResult,loginResult.getUid(),this);
        }
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        Log.d(TAG,"onNewIntent");

        SDK.getInstance().onNewIntent(intent);
    }


    @Override
    public void onPause()
    {
        Log.d(TAG,"onPause");

        SDK.getInstance().onPause();
    }


    @Override
    public void onRestart()
    {
        Log.d(TAG,"onRestart");

        SDK.getInstance().onRestart();
    }


    @Override
    public void onResult(int code,String msg)
    {
        Log.d(TAG,"回调 onResult  code="+code+"    msg="+msg);

        // Wraps code, as a decimal string, and msg in a map and forwards it to
        // HQMsgManager.onDatas along with the raw code; nothing is stored or sent to Lua.
        Map<String,String> map=new HashMap<String,String>();
        map.put("code",String.valueOf(code));
        map.put("msg",msg);
        HQMsgManager.getInstance().onDatas(code,map);

    }


    @Override
    public void onResume()
    {
        Log.d(TAG,"onResume");

        SDK.getInstance().onResume();
    }


    /**
     * Empty: unlike the other lifecycle methods, nothing is forwarded to the SDK.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }


    @Override
    public void onStart()
    {
        Log.d(TAG,"onStart");

        SDK.getInstance().onStart();
    }


    @Override
    public void onStop()
    {
        Log.d(TAG,"onStop");

        SDK.getInstance().onStop();
    }


    /**
     * 组件支付回调
     * @param retStatus
     * @param msg
     * @param data
     */
    @Override
    public void payCallBack(int retStatus,String msg,String data)
    {
        Log.d(TAG,"支付回调 payCallBack  retStatus="+retStatus+"    msg="+msg);

        // The result is stored before Lua is notified, and the Lua call is queued on the GL
        // thread, so the handler can read the new values through the pay getters.
        mPayRetCode=retStatus;
        mPayRetMsg=msg;
        mPayRetData=data;

        // Lua receives only the status as a decimal string. msg and data go to HQMsgManager and the getters.
        if(mLuaPayCallback>-1)
            callLua(mLuaPayCallback,Integer.toString(retStatus));

        // HQMsgManager gets all three values, with status as a decimal string.
        Map<String,String> map=new HashMap<String,String>();
        map.put("status",String.valueOf(retStatus));
        map.put("msg",msg);
        map.put("data",data);

        HQMsgManager.getInstance().payCallBack(map);
    }


    @Override
    public void payDatas(Map<String,String> datas)
    {
        // Passes the map through unchanged; this helper keeps no copy.
        HQMsgManager.getInstance().payDatas(datas);

    }

}
