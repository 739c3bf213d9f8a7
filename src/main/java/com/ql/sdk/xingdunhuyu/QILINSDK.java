/*
 * Adapts the QILINSDKImpl calls onto KyzhLib. initApplication reads the app id, login key and pay
 * key from manifest meta-data, and onCreate keeps the Activity and starts KyzhLib.init with them.
 * Login, logout, pay and role reports are then forwarded to KyzhLib. A login requested before init
 * succeeds is parked in onceLogin and replayed by the init success callback. A sub-account switch
 * parks its token and uid in onceSmallLogin, so the next doLogin reports them without opening the
 * login window. The isLogin flag gates logout and role reports, and setUserLogoutCallback has to
 * run before any logout or switch callback fires, since those call it directly.
 */
package com.ql.sdk.xingdunhuyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import com.gartavia.juhesdk.JuHeSdk;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.PayListener;
import com.qilin.sdk.util.MgLog;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.impl.QILINSDKImpl;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;

import org.json.JSONObject;

public class QILINSDK implements QILINSDKImpl {


    /**
     * Set true only by the KyzhLib.init success callback; login() reads it to decide whether to
     * run now or defer.
     */
    private boolean isInit = false;
    private boolean isLogin = false;
    /**
     * The Activity given to onCreate; init, pay and the toasts inside callbacks use it, so
     * onCreate has to run before any of them.
     */
    private Activity mActivity;
    /**
     * 1.init
     */
    @Override
    public void initApplication(Context context) {

        // Reads application-level meta-data; a lookup failure is swallowed and leaves all three
        // keys at their empty defaults.
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // A key absent from the manifest makes getString return null, replacing the empty
                // default; a missing bundle leaves all three untouched.
                appId = bundle.getString("HONGKE_APP_ID");
                loginKey = bundle.getString("HONGKE_LOGIN_KEY");
                payKey = bundle.getString("HONGKE_PAY_KEY");
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onCreate(Context context) {
        // The cast requires an Activity; any other Context throws before initSDK runs.
        mActivity = (Activity) context;
        initSDK();
    }

    /**
     * Filled by initApplication, which therefore has to run before onCreate for initSDK to pass
     * real values.
     */
    private String appId = "";
    private String loginKey = "";
    private String payKey = "";

    //自定义的 初始化
    private void initSDK() {

        // Init is asynchronous: success sets isInit and replays a login deferred into onceLogin,
        // while the error path does nothing, so a deferred login then stays parked.
        KyzhLib.init(mActivity, appId,
                loginKey, payKey, true, true,
                new InitListener() {
                    @Override
                    public void success() {
                        isInit = true;
                        if (onceLogin != null) {
                            onceLogin.run();
                        }
                    }

                    @Override
                    public void error() {

                    }
                });


        // An account change is reported upward as a logout: isLogin drops and the game's logout
        // callback fires; a failure only logs and toasts.
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {  // 切换账号成功回调
                MgLog.msg("账号切换成功");
                isLogin = false;
                onLogoutCallback.onSuccess();
            }

            @Override
            public void error(String msg) {  //账号切换失败回调
                MgLog.msg("账号切换失败");
                Toast.makeText(mActivity, "账号切换失败", Toast.LENGTH_SHORT).show();
            }
        });


        //切换 小号 监听
        KyzhLib.setChangeSmallListener(new AccountListener() {
            @Override
            public void success(final String token, final String uid) {
                // The new token and uid are not reported at once: they wait in onceSmallLogin, the
                // game is told of a logout, and the next doLogin runs this Runnable instead of
                // opening the login window. isLogin is not cleared here.
                onceSmallLogin = new Runnable() {
                    @Override
                    public void run() {
                        onLoginSuccess(token, uid);
                        // Nulling makes the stored switch one-shot, so a later doLogin opens the
                        // login window again.
                        onceSmallLogin = null;
                    }
                };
                MgLog.msg("切换小号成功");
                onLogoutCallback.onSuccess();
            }

            @Override
            public void error(String msg) {
                MgLog.msg("切换小号失败 " + msg);
            }
        });
    }



    /**
     * Only a successful KyzhLib logout clears isLogin and fires the game's logout callback; a
     * failure just shows the message. The context argument is unused, and toasts go through
     * mActivity.
     */
    public void doSDKLogout( final Context context) {
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {  // 登出成功回调
                Toast.makeText(mActivity, "退出成功", Toast.LENGTH_SHORT).show();
                isLogin = false;
                onLogoutCallback.onSuccess();
            }

            @Override
            public void error(String msg) {
                // 登出失败回调
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deferred actions that each null themselves after running: onceLogin holds a login requested
     * before init finished, onceSmallLogin a sub-account switch waiting for the next login.
     */
    private Runnable onceLogin = null;
    private Runnable onceSmallLogin = null;

    //打开登录窗，init后 执行
    private void doLogin() {
        // A pending sub-account switch takes priority and completes the login with its stored
        // token and uid.
        if (onceSmallLogin != null) {
            onceSmallLogin.run();
            return;
        }

        // Errors are only logged, so the game's login callback receives nothing when the login
        // window fails.
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                onLoginSuccess(token, uid);
            }

            @Override
            public void error(String msg) {
                MgLog.msg("KyzhLib.startLogin error: " + msg);
            }
        });
    }


    /**
     * Reports uid as the username with code 1. It sets isLogin, which gates logout and role
     * reports until a logout clears it. mOnLoginCallback is set by login() before either path
     * reaches here.
     */
    private void onLoginSuccess(String token, String uid){
        MgLog.msg("KyzhLib.startLogin success: " + token + "   " + uid);

        MgLog.msg("success uid:" + uid );
        final LoginResultParam result = new LoginResultParam();
        result.setUsername(uid);
        result.setToken(token);
        result.setMsg("登录成功");
        result.setCode(1);
        isLogin = true;
        MgLog.msg("登陆成功回调" );
        MgLog.msg("username:" + result.getUsername() );
        MgLog.msg("logintime:" + result.getToken()  );
        //登录成功  用户token
        mOnLoginCallback.onLoginSuccess(result);
    }


    @Override
    public void ObtainLoginPara(JSONObject jsonObject) {

    }

    @Override
    public void attachBaseContext(Activity mainActivity, Context context) {

    }




    /**
     * 2.login
     */
    @Override
    public void login(final Context context, boolean isuselr, OnLoginCallback onLoginCallback) {
        // Before init succeeds the request is parked; the Runnable calls login again with the same
        // arguments once init succeeds, when isInit is true so it proceeds. Each call overwrites
        // onceLogin, so only the latest request survives.
        if (!isInit) {
            MgLog.msg("初始化还未成功");
            onceLogin = new Runnable() {
                @Override
                public void run() {
                    login(context , isuselr , onLoginCallback );
                    onceLogin = null;
                }
            };
            return;
        }
        // Stored before doLogin so onLoginSuccess, reached from the login window or a pending
        // switch, reports to this callback.
        mOnLoginCallback = onLoginCallback;
        doLogin();
    }
    private OnLoginCallback mOnLoginCallback;

    /**
     * 3.logout
     */
    @Override
    public void logout(Context context) {
        // isLogin is set only by onLoginSuccess and cleared by a logout.
        if (!isLogin) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        doSDKLogout(context);
    }
    private OnLogoutCallback onLogoutCallback;

    /**
     * Set up a user logout callback
     */
    @Override
    public void setUserLogoutCallback(final OnLogoutCallback onLogoutCallback) {
        this.onLogoutCallback = onLogoutCallback;
    }

    /**
     * 4.exit
     */
    @Override
    public void exit(final Context context, OnExitCallback exitCallback) {
        // Confirming calls the exit callback, finishes the Activity and kills the process;
        // cancelling only dismisses the dialog. The context must be an Activity for the cast.
        new AlertDialog.Builder(context)
                .setMessage("是否退出游戏？")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    exitCallback.success();
                    ((Activity) context).finish();
                    Process.killProcess(Process.myPid());
                }).create().show();

    }

    /**
     * 5.pay
     */
    private OnPayCallback monPayCallback;
    @Override
    public void pay(Context context, PayParam payInfo, final OnPayCallback payCallback) {

        // The listener reads this field when it fires, so a later pay call replaces the callback
        // that results are delivered to. payInfo.attach fills two positions, and the quantity is
        // always the string 1.
        monPayCallback = payCallback;

        // WebView 支付页面
        KyzhLib.startPayWeb(mActivity,
                payInfo.attach , // 原订单号,用于回调
                payInfo.serverid ,  //  区服id
                payInfo.money,  // 商品价格
                payInfo.roleId ,  // 角色uid
                payInfo.attach , // 原订单号,用于回调
                payInfo.serverName , // 区服名
                payInfo.roleName, // 角色名
                payInfo.roleLevel, // 角色等级
                payInfo.productName, // 商品名称
                "1" , // 商品数量
                new PayListener() {
                    // Success reports code 1 and failure code -1 to the game; the message received
                    // on success, noted as the order id, is only logged.
                    @Override
                    public void success(String msg) {
                        //orderid
                        MgLog.msg( "支付成功,订单号为" + msg);
                        monPayCallback.paySuccess(1,"支付成功");
                    }

                    @Override
                    public void error(String msg) {
                        //错误描述
                        MgLog.msg( "支付失败,错误信息为" + msg);
                        monPayCallback.payError(-1,"支付失败 callback error= " +  msg  );
                    }
                });

    }

    /**
     * 6.updateGameRoleData
     */

    @Override
    public void updateGameRoleData(Context context, RoleInfo params, OnUploadCallback uploadCallback) {
        // Role reports are dropped with a toast until a login has succeeded.
        if (!isLogin) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        MgLog.msg("roleInfo = " + params.toJson());

        // roleEvent maps to the tag: 1 gives 0, 3 gives 1, any other value gives 2. For example
        // roleEvent 3 first becomes 2, then is overridden to 1.
        int tag =0;
        if (params.roleEvent != 1) {
            tag = 2;
        }
        if (params.roleEvent == 3) {
            tag = 1;
        }
        // uploadCallback is not invoked; the outcome of the report is only logged.
        KyzhLib.pushRoleInfo(params.roleName, params.roleId, params.roleLevel, params.power, params.serverId, params.serverName,tag
                , new GuestLoginListener() {

                    @Override
                    public void success() {
                        MgLog.msg( "KyzhLib.pushRoleInfo 角色信息上报成功");
                    }

                    @Override
                    public void error(String msg) {
                        MgLog.msg("角色信息上报失败:" + msg);
                    }
                });
    }





    /**
     * These lifecycle hooks are empty; only onActivityResult and onRequestPermissionsResult
     * forward anything.
     */
    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onBackPressed(final Context context) {


    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // When KyzhLib.isMySDK is false the result goes on to JuHeSdk; otherwise nothing handles
        // it here.
        if (!KyzhLib.isMySDK) {
            JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Same routing as onActivityResult: permission results reach JuHeSdk only when
        // KyzhLib.isMySDK is false.
        if (!KyzhLib.isMySDK) {
            JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public JSONObject getExtJson() {
        // No extra data is offered; callers receive null.
        return null;
    }

    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback) {

    }

    /**
     * This overload without a callback does nothing; logins go through the overload that takes
     * OnLoginCallback.
     */
    @Override
    public void login(Context context, boolean isuselr) {

    }


}
