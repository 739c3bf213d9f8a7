/*
 * Adapts the aggregation layer's container interface to a channel SDK reached through the
 * UniversalSDK singleton. It turns init, login, logout, pay, role-data and real-name calls into
 * SDK calls, and SDK callbacks into calls on the caller's callback objects. doChannelInit must run
 * first: it stores the Activity, reads the channel parameters from channel_config.xml and hands
 * them to the SDK before init is requested. Login and real-name verification share the stored
 * login callback and the user fields. Role data submitted at role login can also be posted to a
 * configured box server when a box folder exists in the app's external files directory.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.InterFace.UniversalLoginCallback;
import com.example.universalsdk.InterFace.UniversalPaymentCallback;
import com.example.universalsdk.UniversalSDK;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeWebParamsTools;
import com.gartavia.utils.JuHeXmlTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JuHeSdkContainer_WanNeng implements IContainer {

    /**
     * Login callback from the latest doChannelLogin call; doChannelShiMing reports its results
     * through this field too, so it is null until a login has been requested.
     */
    private OnChannelLoginCallback lcb;

    /**
     * Payment callback of the latest doChannelPay call, replaced by each new payment.
     */
    private OnPayCallBack pcb;

    // 渠道用户信息
    private String username_WanNeng;
    /**
     * Channel user id, token and name from the last successful login or verification, copied into
     * the ChannelUserInfo passed upward.
     */
    private String userid_WanNeng;
    private String accesstokenString;

    /**
     * Guard against overlapping logins: set when a login starts and cleared on login success, on
     * the channel Logout callback, on switch-account and on logout; while it is set,
     * doChannelLogin only replaces the lcb field.
     */
    private boolean isLogining = false;
    private boolean isLandScape = false;

    private Activity activity;

    /**
     * Channel parameters read in doChannelInit from channel_config.xml keys prefixed
     * Channel_WanNeng_.
     */
    private String ChannelId;
    private String ChannelName;
    private String GameId;
    private String GameName;
    private String GameAppId;
    private String APPSecret;
    private String SDKURL;

    // 角色登录信息
    private String role_id;
    /**
     * Role data from the latest doChannelSubmitGameData call, reused by the box-server upload.
     */
    private String role_name;
    private String server_id;
    private String server_name;
    private String role_level;

    // 配置游戏服务器给SDK后台上传角色信息
    public static String SJJH_BOX_SERVER_URL = "";

    @Override
    public String getChannelSdkVersion() {
        // Fixed version string reported for this channel adapter.
        return "2.2.0";
    }

    @Override
    public void doChannelInit(Activity activity,final OnInitCallBack icb) {
        // Kept for later use by exit, the box-folder lookup and the failure toast; onCreate also
        // sets it.
        this.activity = activity;
        Log.d("WanNeng","do WanNeng init");
        // 从channel_config.xml中读取渠道需要的参数
        ChannelId = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_ChannelId");
        ChannelName = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_ChannelName");
        GameId = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_GameId");
        GameName = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_GameName");
        GameAppId = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_GameAppId");
        APPSecret = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_APPSecret");
        SDKURL = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_SDKURL");
        //链接sdk
        UniversalSDK.getInstance().setParameters(ChannelId,GameAppId,GameId,GameName, ChannelName,APPSecret);
        // 这里添加渠道SDK初始化的代码
        UniversalSDK.getInstance().universalSDKInit(activity,
                new CommonCallback() {
                    public void callback(String code, String msg) { //在回调中调用初始化回调给游戏  提示：一定要成功才可以给初始化回调
                        Log.i("youxin","初始化成功  GPSDKInitResult.GPInitErrorCodeNone==");
                        // Reports the aggregation SDK version to the channel SDK before the game
                        // is told init succeeded.
                        UniversalSDK.getInstance().universalSDKSetJuHeVersion(JuHeUtils.getJuHeSdkVersion());
                        icb.onInitSuccess(null);
                    }
                },
                new CommonCallback() {
                    public void callback(String code, String msg) {
                        Log.i("youxin","初始化配置错误，请检查");
                        // Passes the SDK's code but a fixed message and "-1"; the toast goes
                        // through runOnUiThread so it is shown on the UI thread whichever thread
                        // this callback runs on.
                        icb.onInitFailed(code, "初始化配置错误，请检查", "-1");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "初始化失败，参数配置错误，请检查", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
        );

        // Logged right after the init request is issued, so either callback may still be pending
        // here.
        Log.d("WanNeng","do WanNeng init 11111111111");
    }

    @Override
    public void doChannelLogin(final OnChannelLoginCallback lcb) {
        Log.d("WanNeng","do WanNeng login");
        // Stored before the guard check; a pending login still reports to the callback captured
        // when it started.
        this.lcb = lcb;
        if (!isLogining) { //防止多次点击
            isLogining = true;
            // Hides the age-fit view while the channel login is shown; it is shown again on both
            // login success and channel logout.
            JuHeSdk.getInstance().hideJuHeAgeFitView();// 登录前隐藏身份证实名认证界面
            // 渠道登陆

            UniversalSDK.getInstance().universalSDKLogin(new UniversalLoginCallback() {
                @Override
                public void LoginSuccess(String userName, String token, String userId) {
                    Log.i("youxin","登录成功");
                    Log.v("测试",userName);
                    Log.v("测试",userId);
                    isLogining = false;
                    userid_WanNeng = userId;
                    accesstokenString = token;
                    username_WanNeng = userName;
                    // 返回给sdk登陆信息，交由sdk后台处理
                    ChannelUserInfo cui_WanNeng = new ChannelUserInfo();
                    // The device id is a fixed string rather than a value read from the device;
                    // token, user id and name come from the SDK.
                    cui_WanNeng.setChannel_deviceid(".youxinsdk");
                    cui_WanNeng.setChannel_token(accesstokenString);
                    cui_WanNeng.setChannel_userid(userid_WanNeng);
                    cui_WanNeng.setChannel_username(username_WanNeng);
                    lcb.onLoginSuccess(cui_WanNeng);
                    // 显示悬浮窗
                    UniversalSDK.getInstance().showFloatView();
                    JuHeSdk.getInstance().showJuHeAgeFitView();
                }
                @Override
                public void Logout() {
                    isLogining = false;
                    UniversalSDK.getInstance().hideFloatView();
                    // 通知登出结果
                    lcb.onLogoutSuccess("channel youxinsdk logout");
                    Log.i("youxin","登出成功");
                    JuHeSdk.getInstance().showJuHeAgeFitView();// 显示身份证实名认证弹框界面
                }
            });

        }
    }
    @Override
    public void doChannelSwitchAccount(OnLogoutCallBack ocb) {
        // 调用渠道切换账号退出接口
        isLogining = false;
        UniversalSDK.getInstance().universalSDKLogout();
        UniversalSDK.getInstance().hideFloatView();
        ocb.onLogoutSuccess("channel WanNengsdk logout");
    }

    @Override
    public void doChannelLogout(OnLogoutCallBack ocb) {
        // 调用渠道登出接口
        Log.d("WanNeng","do WanNeng logout");
        isLogining = false;
        UniversalSDK.getInstance().universalSDKLogout();
        UniversalSDK.getInstance().hideFloatView();
        ocb.onLogoutSuccess("channel WanNengsdk logout");
    }

    @Override
    public void doChannelLogoff() { // 渠道没有注销账号接口，以渠道登出代替
        UniversalSDK.getInstance().universalSDKLogout();
    }

    @Override
    public void doChannelShowFloat() {
        // The float-view show and hide methods only log; the float view is driven by the login and
        // logout paths.
        Log.d("WanNeng","do WanNeng doChannelShowFloat1");
    }

    @Override
    public void doChannelShowFloat(Activity activity) {
        Log.d("WanNeng","do WanNeng doChannelShowFloat2");
    }

    @Override
    public void doChannelShowGameCenter() {
    }

    @Override
    public void doChannelHideFloat() {
        Log.d("WanNeng","do WanNeng doChannelHideFloat");
    }

    @Override
    public void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb) {
        // 调用渠道支付接口
        Log.d("WanNeng","do WanNeng Pay");
        this.pcb = pcb;
        // The price must be an integer string: "6" parses to 6, widens to 6.0 and is sent as
        // "6.0", while "6.00" throws NumberFormatException before the SDK is called. The product
        // name fills two consecutive arguments.
        UniversalSDK.getInstance().universalSDKPay(payInfo.getJuHeOrderId(),payInfo.getProductId(), Double.valueOf(Integer.parseInt(payInfo.getProductPrice())).toString(),payInfo.getProductName(),payInfo.getProductName(),
                payInfo.getRoleId(), payInfo.getRoleName(), payInfo.getServerId(), payInfo.getServerName(), new UniversalPaymentCallback() {
                    @Override
                    public void spendSuccess() {
                        // Success passes an empty string; failure passes the SDK message as all
                        // three arguments.
                        pcb.onPaySuccess("");
                    }
                    @Override
                    public void spendFailed(String msg) {
                        pcb.onPayFailed(msg, msg, msg);
                    }
                });
    }


    @Override
    public void doChannelAppExit(OnAppExitCallBack ocb) {
        // 退出由渠道SDK处理
            UniversalSDK.getInstance().universalSDKExitApp(activity);
    }

    @Override
    public void doChannelSubmitGameData(JuHeGameData gameData, String type) { // 提交游戏数据
        // 调用渠道数据提交接口
        Log.d("WanNeng","do WanNeng SubmitGameData "+type);
        // The role fields are overwritten on every submit, whatever the type, before the type is
        // checked.
        role_id = gameData.getRoleId();
        role_name = gameData.getRoleName();
        server_id = gameData.getServerId();
        server_name = gameData.getServerName();
        role_level = gameData.getRoleLevel();
        Log.d("WanNeng","do WanNeng SubmitGameData" +
                " role_id==" + role_id + "/n" +
                "role_name==" + role_name  + "/n" +
                "server_id==" + server_id  + "/n" +
                "server_name==" + server_name + "/n" +
                "role_level==" + role_level + "/n");
        // Three types map to SDK codes "1" (create), "2" (level up) and "3" (role login); any
        // other type uploads nothing but still updates the fields. A null type throws here.
        if (type.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {
            // 创建角色时上传数据
            UniversalSDK.getInstance().universalSDKSubmitInfo("1", role_id, role_name, role_level, server_id, server_name, new CommonCallback() {//数据接收成功的结果
                @Override
                public void callback(String code, String msg) { //不关心结果可以不写
                }
            }, new CommonCallback() {//数据接收失败的结果
                @Override
                public void callback(String code, String msg) { //不关心结果可以不写
                }
            });
        } else if (type.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {
            // 角色升级时上传数据
            UniversalSDK.getInstance().universalSDKSubmitInfo("2", role_id, role_name, role_level, server_id, server_name, new CommonCallback() {//数据接收成功的结果
                @Override
                public void callback(String code, String msg) { //不关心结果可以不写
                }
            }, new CommonCallback() {//数据接收失败的结果
                @Override
                public void callback(String code, String msg) { //不关心结果可以不写
                }
            });
        } else if (type.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
            // 角色登录时上传数据
            UniversalSDK.getInstance().universalSDKSubmitInfo("3", role_id, role_name, role_level, server_id, server_name, new CommonCallback() {//数据接收成功的结果
                @Override
                public void callback(String code, String msg) { //不关心结果可以不写
                }
            }, new CommonCallback() {//数据接收失败的结果
                @Override
                public void callback(String code, String msg) { //不关心结果可以不写
                }
            });

            // -----------------此处完成游戏进入后给服务器上报信息代码--------------------
            SJJH_BOX_SERVER_URL = JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_BoxUrl");
            // Four values count as not configured: null, "null", "" and "0".
            if (null != SJJH_BOX_SERVER_URL && (!SJJH_BOX_SERVER_URL.equals("null")) && !SJJH_BOX_SERVER_URL.equals("") && !SJJH_BOX_SERVER_URL.equals("0")) {
                Log.d("kxd", "已配置盒子域名  ===>> " + SJJH_BOX_SERVER_URL);
                Log.d("scheme", "uploadRoleInfoToBox ---------- ");
                // The upload runs only if a "box" entry exists under getExternalFilesDir(null).
                String boxPath = activity.getExternalFilesDir(null).getPath() + "/box";
                Log.d("scheme", "2 boxPath = " + boxPath);
                File box = new File(boxPath);
                if (box.exists()) {// 存在
                    // The game id is read again from channel_config.xml rather than taken from the
                    // GameId field, and the app id comes from juhe_config.xml.
                    Map<String, String> params = new HashMap<String, String>();
                    // 聚合的APPID
                    params.put("juhe_app_id", JuHeXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_AppId"));
                    // 渠道的游戏ID
                    params.put("game_id", JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "Channel_WanNeng_GameId"));
                    // 游戏的登录的服务器,
                    params.put("server_name", server_name);
                    // 游戏分区的ID
                    params.put("server_id", server_id);
                    // 玩家在订单对应的游戏服务器中的角色名称
                    params.put("role_name", role_name);
                    // 玩家在订单对应的游戏服务器中的角色ID
                    params.put("role_id", role_id);
                    // 在游戏服务器中登录的时间（unix时间戳的格式提交）,单位为秒
                    params.put("login_time", "" + System.currentTimeMillis() / 1000);
                    // The map is encoded by paramEncode and posted as the request body.
                    String content = JuHeWebParamsTools.paramEncode(params);
                    JuHeWebAction.getInstance().doPostAction(SJJH_BOX_SERVER_URL, content, new JuHeWebResult() {
                        @Override
                        public void result(String result) {
                            // 删除盒子文件夹
                            String boxPath = activity.getExternalFilesDir(null).getPath() + "/box";
                            Log.d("scheme", "1 boxPath = " + boxPath);
                            File boxDir = new File(boxPath);
                            if (boxDir.exists()) {//存在
                                boxDir.delete();
                            }
                        }
                    });
                }
            } else { // 没有配置盒子域名，不进行以下步骤
                Log.d("kxd", "没有配置盒子域名");
            }
            // -----------------此处完成游戏进入后给服务器上报信息代码--------------------
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Setting activity here lets exit and the box lookup work even before init.
        this.activity = activity;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        // Only logs.
        Log.d("WanNeng","onStop  stopFloating");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("yzh","getResult");
        // Forwards requestCode and data, but not resultCode, to the SDK's web-view image handling.
        UniversalSDK.getInstance().handleWebViewImage(requestCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("WanNeng","channel onRequestPermissionsResult");
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void doChannelShiMing(int requestCode, final OnShiMingCallBack smcb) {
        Log.d("WanNeng","ShiMing start");
        UniversalSDK.getInstance().showVerifyIdView(new UniversalLoginCallback() {
            @Override
            public void LoginSuccess(String userName, String token, String userId) {
                Log.i("youxin","登录成功");
                Log.v("测试",userName);
                Log.v("测试",userId);
                userid_WanNeng = userId;
                accesstokenString = token;
                username_WanNeng = userName;
                //返回给sdk登陆信息，交由sdk后台处理
                ChannelUserInfo cui_WanNeng = new ChannelUserInfo();
                cui_WanNeng.setChannel_deviceid(".youxinsdk");
                cui_WanNeng.setChannel_token(accesstokenString);
                cui_WanNeng.setChannel_userid(userid_WanNeng);
                cui_WanNeng.setChannel_username(username_WanNeng);
                lcb.onLoginSuccess(cui_WanNeng);
            }
            @Override
            public void Logout() {
                // Logout here means verification ended without success. Codes 1 and 3 (verify
                // before login, optionally followed by payment) report a login failure; codes 2
                // and 4 (already logged in) report "fail" through smcb; any other code reports
                // nothing.
                if(requestCode==1){//需要登录后认证实名
                    lcb.onLoginFailed("1","实名认证失败","-1");
                }else if(requestCode==2){//已登录，认证实名
                    smcb.onShiMingResult("fail");
                }else if(requestCode==3){//需要登录后认证实名,然后充值
                    lcb.onLoginFailed("1","实名认证失败","-1");
                }else if(requestCode==4){//已登录，认证实名,然后充值
                    smcb.onShiMingResult("fail");
                }
            }
        });
    }
}
