/*
 * Sets up a game SDK and routes each public call either to the in-house flow or to JuHeSdk,
 * depending on the static isMySDK flag. init picks the app id and keys from manifest meta-data or
 * from the caller. In-house mode then chains app-id, package-name and config requests, optional
 * agreement and notice dialogs, and BDConvert/AppLog setup before marking SdkSession initialized.
 * Login, logout, role reporting and payment share static state: the activity/context stored by
 * init, SdkSession fields and the listener fields registered by the setters. init must run first,
 * since later calls read the stored context and hasPermission refuses until SdkSession.initialized
 * is true.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.GetAppIdRes;
import com.tellerel.sdk2.beans.GetPackageIdByPrice;
import com.tellerel.sdk2.SdkSession;
import com.tellerel.sdk2.FloatManager;
import com.tellerel.sdk2.ApiUrls;
import com.tellerel.sdk2.SdkBootstrap;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.NoticeApi;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.dialog.GongGaoDialog;
import com.tellerel.sdk2.utils.dialog.LoadDialog;
import com.tellerel.sdk2.utils.dialog.PactDialog;
import com.tellerel.sdk2.utils.dialog.UserTipsDialog;
import com.tellerel.sdk2.utils.log.LogU;
import com.tellerel.sdk2.utils.service.KyzhService;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;

import java.math.BigDecimal;
import java.util.Objects;

import org.json.JSONObject;

public class KyzhLib {
  /**
   * Defaults to true and is changed only in init's manifest branch, from the SDK_NAME meta-data.
   * Setters test it when called, so a setter called before init follows the default.
   */
  public static boolean isMySDK = true;
  /**
   * act and context are both set to the activity passed to init; login, logout and toasts use
   * them.
   */
  public static Activity act;
  public static Context context;
  public static AccountListener accountListener;
  /**
   * Set by startPayWeb in in-house mode and read back through getPayListener.
   */
  private static PayListener payListener;
  /**
   * Registered through setChangeAmountListener and notified by both Kyzhlogout and cleanData.
   */
  public static LogoutListener logoutListener;

  /**
   * Registered through LogoffAmount in in-house mode.
   */
  public static GuestLoginListener logofflistener;

  /**
   * Registered through setLogoutBtnListener in in-house mode.
   */
  public static LogoutListener externalLogoutListener;

  //切换小号
  public static AccountListener switchSmallListener;

 //主动退出SDK指定界面

  public static void KyzhFinishAllActivity(){
    // Only entries that are KyzhBaseActivity instances are finished; other activities in
    // KyzhSdk.finishActivitys stay open.
    for (Activity activity : KyzhSdk.finishActivitys){
      if(activity instanceof KyzhBaseActivity){
        activity.finish();
      }
    }
  }

  //切换小号   外界调用
  public static void setChangeSmallListener(AccountListener accountListener) {
    // In aggregate mode the listener is not stored but answered at once with two empty strings.
    if (isMySDK){
      KyzhLib.switchSmallListener = accountListener;
    }
    else {
      accountListener.success("","");
    }
  }


  //退出按钮监听   外界调用

  public static void setLogoutBtnListener(LogoutListener logoutListener) {
    // In aggregate mode the listener gets success() right away instead of being kept.
    if (isMySDK){
      KyzhLib.externalLogoutListener = logoutListener;
    }
    else {
      logoutListener.success();
    }


  }

  //切换账号 游戏内部使用
  public static void Kyzhlogout() {
    // Clears the session fields, then the stored preferences, before stopping the service and
    // notifying the registered logoutListener.
    SdkSession.token = "";
    SdkSession.currentAccount = null;
    SdkSession.loginName = "";
    SdkSession.loggedIn = false;
    SPUtils.clean();
    LogU.getInstance("Kyzh").i("sdk 内部使用 接入方不要用");
    // A failure to stop KyzhService is only logged, so the logout callback on the next step still
    // runs.
    try {
      Intent intent = new Intent(context, KyzhService.class);
      context.stopService(intent);
    } catch (Exception e) {
      LogU.getInstance("").e("关闭服务出现崩溃了" + e.getMessage());
    }
    logoutListener.success();
  }

  /**
   * Returns the meta-data value as a string: an integer value 123 becomes "123", and a missing key
   * becomes the text "null" through string concatenation. It returns real null only when the
   * package lookup fails.
   */
  public static String getMetaDataFromApp(Context context, String key) {
    Log.e("getMetaDataFromApp", "key:" + key);
    try {
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // 没有任何meta-data时与缺少该键时一样返回"null"
      if (applicationInfo.metaData == null) {
        return "null";
      }
      return applicationInfo.metaData.get(key) + "";
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static PayListener getPayListener() {
    return payListener;
  }

  /**
   * Checks integration validity before initialization, so a broken integration reports that
   * message even while init is pending. Each refusal shows a toast and returns false.
   */
  public static Boolean hasPermission() {
    if (!SdkSession.integrationValid) {
      ToastUtils.showL(KyzhSdk.Kyzhcontext, " 游戏接入异常 ，初始化失败");
      return false;
    }
    if (!SdkSession.initialized) {
      ToastUtils.showL(KyzhSdk.Kyzhcontext, "正在初始化请等待");
      return false;
    }
    return true;
  }

  /**
   * @param activity      用于打开sdk页面的activity
   * @param appid         manifest中未配置APPID时使用
   * @param loginkey      manifest中未配置APPID时使用
   * @param paykey        manifest中未配置APPID时使用
   * @param showInitDialog 是否显示初始化提示动画
   * @param showPack      是否显示用户协议与隐私政策
   * @param listener      初始化结果监听器
   */
  public static void init(final Activity activity, String appid, String loginkey, String paykey, final Boolean showInitDialog, final Boolean showPack, final InitListener listener) {
    // A repeat call returns without calling the listener. Only the in-house path sets
    // SdkSession.initialized, so in aggregate mode this guard never stops a repeat.
    if (SdkSession.initialized) {
      return;
    }
    KyzhLib.act = activity;
    KyzhLib.context = activity;
    // Absent keys come back as "null" from getMetaDataFromApp, which is why the check below
    // compares against that text as well as empty.
    String manifestAppId = getMetaDataFromApp(activity, "APPID");
    String manifestLoginKey = getMetaDataFromApp(activity, "LOGIN_KEY");
    String manifestPayKey = getMetaDataFromApp(activity, "PAY_KEY");
    String manifestDomain = getMetaDataFromApp(activity, "domain");
    String sdk_name = getMetaDataFromApp(activity, "SDK_NAME");

    // With no manifest APPID, all three values come from the arguments, and ApiUrls.domain and
    // isMySDK are left as they were.
    if (TextUtils.isEmpty(manifestAppId) || Objects.equals(manifestAppId, "null")) {
      SdkSession.appId = appid;
      SdkSession.loginKey = loginkey;
      SdkSession.payKey = paykey;
      Log.e("第三方传递", "第三方传递：APPID = " + SdkSession.appId + ",PAY_KEY = ***,LOGIN_KEY = ***");
    } else {
      SdkSession.appId = manifestAppId;
      SdkSession.loginKey = manifestLoginKey;
      SdkSession.payKey = manifestPayKey;
      ApiUrls.domain = manifestDomain;

      // Only the exact value "KYZH" keeps in-house mode. A missing SDK_NAME reads as "null" and
      // switches to the aggregate SDK.
      if ("KYZH".equals(sdk_name)) {
        isMySDK = true;
      } else {
        isMySDK = false;
      }

      Log.e("XML文件夹获取", "XML文件夹获取：APPID = " + SdkSession.appId + ",PAY_KEY = ***,LOGIN_KEY = ***,domain = " + manifestDomain + ",SDK_NAME = " + sdk_name);
    }

    LogU.getInstance("init").i("__appid:" + SdkSession.appId + "__loginKey***");
    LogU.getInstance("init").d("showInitDialog:" + showInitDialog + "showPack" + showPack);

    // From here the two modes split completely. In-house mode talks to its own server, and
    // aggregate mode hands everything to JuHeSdk.
    if (isMySDK){
      if (showInitDialog) {
        LoadDialog.loadingStart(activity, "正在初始化...");
      }
      SdkBootstrap.getAppId(new RequestListener<GetAppIdRes.Data>() {
        @Override
        public void error(String err) {
          // Every failure branch dismisses the loading dialog only if it was shown, then reports
          // error() without setting initialized.
          if (showInitDialog) {
            LoadDialog.dismissLoadingDialog();
          }
          LogU.getInstance("net").e(err);
          listener.error();
        }

        @Override
        public void onSuccess(GetAppIdRes.Data data) {
          // A manifest domain overrides the server-supplied URL. With an empty domain,
          // data.getUrl() becomes the base for later requests.
          ApiUrls.baseUrl = TextUtils.isEmpty(ApiUrls.domain) ? data.getUrl() : ApiUrls.domain;
          // The report thresholds keep their existing SdkSession values when the server omits
          // them.
          if (data.getConvert_report_seconds() != null) {
            SdkSession.convertReportSeconds = data.getConvert_report_seconds();
          }
          if (data.getConvert_report_money() != null) {
            SdkSession.convertReportMoney = data.getConvert_report_money();
          }
          SdkBootstrap.loadAppPackageName(new BooleanListener() {
            @Override
            public void result(Boolean appPackageName) {
              // A false result ends init here with an error.
              if (appPackageName) {
                SdkBootstrap.getConfig(new RequestListener<Config.Data>() {
                  @Override
                  public void error(String err) {
                    if (showInitDialog) {
                      LoadDialog.dismissLoadingDialog();
                    }
                    LogU.getInstance("net").e(err);
                    listener.error();
                  }

                  @Override
                  public void onSuccess(Config.Data config) {
                    // An invalid debug level from config falls back to level 0 instead of aborting
                    // init.
                    try {
                      LogU.setLogLevel(config.getTiaoshi());
                    } catch (Exception e) {
                      LogU.setLogLevel(0);
                      LogU.getInstance("").v(e.getMessage());
                    }
                    if (showInitDialog) {
                      LoadDialog.dismissLoadingDialog();
                    }
                    // Must be set before initJuLiang runs, because that method reads the
                    // conversion app id from SdkSession.config.
                    SdkSession.config = config;
                    // packHere starts as showPack and is forced to false once the first-show flag
                    // is false. For example, showPack=true with the flag false gives no agreement
                    // dialog.
                    Boolean packHere = showPack;
                    if (!SPUtils.getSPFirstShow()) {
                      packHere = SPUtils.getSPFirstShow();
                    }
                    // When this check is false, both the agreement and notice dialogs are skipped,
                    // but conversion tracking is still initialised and init succeeds right away.
                    if (GongGaoDialog.isTodayFirstStartApp(activity, false)) {
                      if (packHere && SPUtils.getSPFirstShow()) {
                        // Tracking starts and the notice shows only after the agreement dialog
                        // calls back. If the user never confirms, init never completes.
                        UserTipsDialog.showPactDialog(activity, config.getZhiyin(), new EmptyListener() {
                          @Override
                          public void notice() {
                            initJuLiang(activity);
                            GongGaoDialog.loadingStart(activity, SdkSession.config.getGonggao(), new EmptyListener() {
                              @Override
                              public void notice() {
                                // initialized is set only after the notice dialog calls back, so
                                // hasPermission keeps answering "正在初始化请等待" while the dialog is
                                // open.
                                SdkSession.initialized = true;
                                listener.success();
                              }
                            });
                          }
                        });
                      } else {
                        initJuLiang(activity);
                        GongGaoDialog.loadingStart(activity, SdkSession.config.getGonggao(), new EmptyListener() {
                          @Override
                          public void notice() {
                            SdkSession.initialized = true;
                            listener.success();
                          }
                        });
                      }
                    } else {
                      initJuLiang(activity);

                      SdkSession.initialized = true;
                      listener.success();
                    }
                  }
                });
              } else {
                // A false package-name result ends init with error() and no config request.
                if (showInitDialog) {
                  LoadDialog.dismissLoadingDialog();
                }
                listener.error();
              }
            }
          });
        }
      });
    }else {
      //聚合SDK  初始化开始
      JuHeSdk.getInstance().onCreate(activity);

      JuHeSdk.getInstance().doJuHeInit(activity, new OnInitCallBack() {
        @Override
        public void onInitSuccess(JSONObject result) {
          Log.d("kxd", "Demo init result = " + result.toString());
          // Success here shows a toast and calls the listener but leaves SdkSession.initialized
          // untouched.
          Toast.makeText(activity, "初始化成功",Toast.LENGTH_SHORT).show();
          listener.success();
        }

        @Override
        public void onInitFailed(String errorcode, String errorMsg, String errorExt) {
          Log.d("kxd", "Demo init failed, errorCode= " + errorcode + ", errorMsg = " + errorMsg + ", errorExt = " + errorExt);
          listener.error();
        }
      });
      //聚合SDK  初始化完成

    }
  }

  //初始化巨量转化上报与AppLog

  private static void initJuLiang(Activity activity) {
    LogU.getInstance("JuLiang").e("juliangstar");
    String channel;
    // An empty or null SdkSession.channel is reported as channel "0".
    if (!TextUtils.isEmpty(SdkSession.channel)) {
      channel = SdkSession.channel;
    } else {
      channel = "0";
    }

    LogU.getInstance("JuLiang").e("juliangchannel" + channel);
    // AppLog is configured with the conversion app id from the loaded config. IMEI, MAC and
    // Android ID collection are switched off, while OAID collection is on.
    final InitConfig config = new InitConfig(SdkSession.config.getJuliang_appid(), channel);
    config.setImeiEnable(false);//关闭IMEI
    config.setLogEnable(true);// 是否启动log
    config.setUriConfig(0);
    config.setReportOaidEnable(true);//开启OAID的获取
    config.setOaidEnabled(true);//开启OAID的获取
    config.setMacEnable(false);//关闭Mac
    config.setEnablePlay(true);
    config.setAndroidIdEnabled(false);//关闭Andorid_id
    // This is a static AppLog setting, applied before AppLog.init further down.
    AppLog.setEncryptAndCompress(true);
    config.setAutoTrackEnabled(true);
    BDConvertConfig bdConvertConfig = new BDConvertConfig();
    bdConvertConfig.setEnableLog(true);
    bdConvertConfig.setEnableOAID(true);
    // The callbacks only write to the log. Failures here do not reach init's listener, which has
    // already been or will be told success.
    bdConvertConfig.setLifecycleCallback(new BDConvertLifecycleCallback() {

      @Override
      public void onInitSuccess() {
        Log.e("11", "initSuccess");
      }

      @Override
      public void onInitFailure(int i, Throwable throwable) {
        Log.e("onEventSendSuccess", "onEventSendSuccess: " + i + "-");

      }

      @Override
      public void onOtherError(int i, Throwable throwable) {
        Log.e("onEventSendSuccess", "onEventSendSuccess: " + i + "-");

      }

      @Override
      public void onEventSendFailure(String eventName, int errorCode, String msg, Throwable throwable) {

      }

      @Override
      public void onEventSendSuccess(String eventName, String extraJson) {
        Log.e("onEventSendSuccess", "onEventSendSuccess: " + eventName + "-" + extraJson);

      }
    });
    // BDConvert is initialised before AppLog, each given the activity both as context and as the
    // activity argument.
    BDConvert.INSTANCE.init(activity, bdConvertConfig, activity);
    AppLog.init(activity, config, activity);
    LogU.getInstance("JuLiang").e("juliangsuccess");
  }

  public static void LogoffAmount(GuestLoginListener listener) {
    // In aggregate mode the listener is answered with success() immediately and not stored.
    if (isMySDK) {
      KyzhLib.logofflistener = listener;
    }else {
      listener.success();
    }

  }

  //登出
  public static void logOut(LogoutListener logoutListener) {
    // In-house logout calls cleanData, which notifies the stored logoutListener field, then
    // notifies this method's own argument. The two share a name but are separate listeners.
    if (isMySDK) {
      KyzhLib.cleanData();
      logoutListener.success();

    } else {
      // 登出
      JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {
        @Override
        public void onLogoutSuccess(String msg) {
          Log.d("kxd", "Demo logout success , msg = " + msg);
          logoutListener.success();
          // The aggregate floating window is hidden only after a successful logout. A failed
          // logout leaves it visible.
          JuHeSdk.getInstance().doJuHeHideFloat();     //隐藏聚合悬浮窗
        }

        @Override
        public void onLogoutFailed(String msg) {
          logoutListener.error(msg);
        }
      });
    }
  }

  //数据清空
  public static void cleanData() {
    LogU.getInstance("Kyzh").i("清除数据");
    SdkSession.token = "";
    SdkSession.currentAccount = null;
    SdkSession.loginName = "";
    // Sets the auto-login and float-show preferences before SPUtils.clean runs, then resets the
    // float state to 0, the same value closeFloatingView uses.
    SPUtils.setSPAutoLogin(true);
    SPUtils.setFloatShow(true);
    SPUtils.clean();
    FloatManager.setFloatState(0);
    SdkSession.loggedIn = false;
    logoutListener.success();
  }

  //切换账号  外界调用
  public static void setChangeAmountListener(LogoutListener logoutListener) {
    if (isMySDK){
      // In aggregate mode the listener is answered at once and never stored.
      KyzhLib.logoutListener = logoutListener;
    }else {
      logoutListener.success();
    }
  }

  public static void showGamePactDialog(final Context context, InitListener notice) {
    // If reading kyzhPact.html or showing the dialog throws, the exception is dropped and nothing
    // is shown.
    try {
      String pact = AppUtils.readAssetsFile(context, "kyzhPact.html").toString();
      PactDialog.showPact(context, pact);
    } catch (Exception e) {
    }
  }

  /**
   * All arguments are logged first in both modes. In-house mode also needs hasPermission and a
   * selected account, and either refusal returns without calling the listener.
   */
  public static void pushRoleInfo(String roleName, String charId, String level, String power, String serverId, String serverName, int scene, final GuestLoginListener listener) {
    LogU.getInstance("Kyzh角色").i("pushRoleInfo开始上传角色日志");
    LogU.getInstance("Kyzh角色").i("roleName  : " + roleName);
    LogU.getInstance("Kyzh角色").i("charId    : " + charId);
    LogU.getInstance("Kyzh角色").i("level     : " + level);
    LogU.getInstance("Kyzh角色").i("power     : " + power);
    LogU.getInstance("Kyzh角色").i("serverId  : " + serverId);
    LogU.getInstance("Kyzh角色").i("serverName: " + serverName);
    if (isMySDK){
      if (hasPermission()) {
        if (SdkSession.currentAccount == null) {
          ToastUtils.showL(context, "没有选择小号");
          return;
        }
        NoticeApi.pushRoleInfo(roleName, charId, level, power, serverId, serverName, new RequestListener<String>() {
          @Override
          public void error(String msg) {
            listener.error(msg);
          }

          @Override
          public void onSuccess(String msg) {
            listener.success();
          }
        });
      }
    }else {
      //聚合SDK

      JuHeGameData juHeGameData = new JuHeGameData();
      // Creation time is sent in whole seconds, e.g. 12345 ms becomes "12", and it is set for
      // every scene, not only creation.
      juHeGameData.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
      juHeGameData.setRoleId(charId);
      juHeGameData.setRoleLevel(level);
      juHeGameData.setRoleName(roleName);
      juHeGameData.setServerId(serverId);
      juHeGameData.setServerName(serverName);

      // scene 0 reports role creation, 1 a role login and 2 a level-up. Any other value submits
      // nothing, shows no toast and never calls the listener in aggregate mode.
      if (scene == 0){//创建角色
        JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_CREATE_ROLE);
        ToastUtils.showL(context, "创建成功");
      }else if (scene == 1){//登录
        JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
        ToastUtils.showL(context, "登录成功");
      }else if (scene == 2){//升级
        JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
        ToastUtils.showL(context, "升级成功");
      }

    }

  }

  //noticeID 游戏内部使用
  public static void noticeID(Activity activity, NoticeListener listener) {
    // Runs in either mode, with no hasPermission check.
    NoticeApi.noticeId(listener);
  }

  /**
   * @param activity 活动
   */
  public static void openFloatingView(Activity activity) {
    LogU.getInstance("KyzhFloat").d("弹窗测试 手动开启开启悬浮球");
    FloatManager.showFloat(activity);
  }

  /**
   * @param activity 活动
   */
  public static void closeFloatingView(Activity activity) {
    LogU.getInstance("KyzhFloat").d("弹窗测试 隐藏浮窗");
    // Hides the float by setting state 0 instead of calling a hide method.
    FloatManager.setFloatState(0);
  }

  /**
   * @param accountListener 登录监听器
   */
  public static void startLogin(AccountListener accountListener) {
    if (isMySDK) {
      // The listener is stored in the static accountListener field only after the permission check
      // passes, and the login screen is started from the context saved by init.
      if (!hasPermission()) {
        return;
      }
      KyzhLib.accountListener = accountListener;
      LogU.getInstance("").d("开启登录");
      KyzhLoginActivity.start(context);
    }else {

      //聚合SDK


      JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
        @Override
        public void onLoginSuccess(JuHeUserInfo result) {
          Log.d("kxd", "result , getChannel_id = " + result.getChannel_id());
          Log.d("kxd", "result , getChannel_name = " + result.getChannel_name());
          Log.d("kxd", "result , getChannel_userid = " + result.getChannel_userid());
          Log.d("kxd", "result , getCode = " + result.getCode());
          Log.d("kxd", "result , getMsg = " + result.getMsg());

          Log.d("kxd", "result , getJuhe_nickname = " + result.getJuhe_nickname());
          Log.d("kxd", "result , getJuhe_token = ***");
          Log.d("kxd", "result , getJuhe_userid = " + result.getJuhe_userid());
          Log.d("kxd", "result , getJuhe_username = " + result.getJuhe_username());
          // The aggregate user id is kept in SdkSession, and the game receives the token and user
          // id in that order. Then the aggregate floating window is shown.
          SdkSession.juheUserId = result.getJuhe_userid();
          accountListener.success(result.getJuhe_token(), result.getJuhe_userid());

          // 显示聚合悬浮窗
          JuHeSdk.getInstance().doJuHeShowFloat();

        }

        @Override
        public void onLoginFailed(String errorcode, String errorMsg, String errorExt) {
          Log.d("kxd", "onLoginFailed, errorCode = " + errorcode + ", errorMsg = " + errorMsg);
          // Only errorMsg reaches the game; errorcode and errorExt are logged or dropped.
          accountListener.error(errorMsg);
        }

        @Override
        public void onLogoutSuccess(String msg) {
          //登出的安全回调，游戏登出回调
        }
      });

    }

  }

  /**
   * @param orderid    订单id
   * @param intcharid  游戏内区服号
   * @param price      价格
   * @param strIngname 游戏内的用户名称
   * @param extinfo    其他信息
   * @param listener   支付监听
   */
  public static void startPay(final Activity activity, final String orderid, final String intcharid, final String price
    , final String strIngname, final String extinfo, final PayListener listener) {
  }

  //网页支付
  public static void startPayWeb(Activity context, String orderid, String intcharid, String price,
                                 String charid, String extinfo, String server_name, String charName, String roleLevel,
                                 String productname, String productNumber, final PayListener listener) {
    // In-house payment needs hasPermission and a current account. A permission refusal returns
    // without calling the listener, while a missing account reports error().
    if (isMySDK){
      LogU.getInstance("KYZH支付").i("startPay");
      if (!hasPermission()) {
        LogU.getInstance("KYZH支付").i("getUserInfo1");
        return;
      }
      if (SdkSession.currentAccount == null) {
        listener.error("您暂未登录,请先登录");
        return;
      }
      LogU.getInstance("KYZH支付").i("orderid: " + orderid);
      LogU.getInstance("KYZH支付").i("server : " + intcharid);
      LogU.getInstance("KYZH支付").i("money  : " + price);
      LogU.getInstance("KYZH支付").i("extinfo: " + extinfo);
      LogU.getInstance("KYZH支付").i("charid : " + charid);
      LogU.getInstance("KYZH支付").i("开始支付");
      // Stored before the pay page starts so the result can be delivered through getPayListener.
      payListener = listener;
      KyzhPayWebActivity.start(context, orderid, intcharid, price, extinfo, charid);
    }else {
      //聚合SDK
      SdkBootstrap.getPackageIdByPrice(price, orderid, intcharid, charid, extinfo, new RequestListener<GetPackageIdByPrice.Data>() {
        @Override
        public void error(String err) {
          ToastUtils.showL(context, err);
        }

        @Override
        public void onSuccess(GetPackageIdByPrice.Data data) {
          JuHePayInfo juHePayInfo = new JuHePayInfo();
          juHePayInfo.setProductName(productname);//=====方便区分的商品名称
          juHePayInfo.setProductId(data.getId());
          // The order id sent to the aggregate SDK is the current time in milliseconds, not the
          // game's orderid, which went only to getPackageIdByPrice.
          juHePayInfo.setCpOrderId(System.currentTimeMillis() + "");//以当前时间作为CP订单号
          juHePayInfo.setProductDesc(productname);// ===== 商品描述
          // Normalises the price in yuan: "6.00" becomes "6", "0.50" becomes "0.5", and "100"
          // stays "100" because toPlainString avoids the 1E+2 form. A non-numeric price throws
          // NumberFormatException here.
          juHePayInfo.setProductPrice(new BigDecimal(price).stripTrailingZeros().toPlainString());// =====单位：元
          juHePayInfo.setProductNumber(productNumber);//如果是直充类，传的是兑换码数量，如果是道具类， 传的是道具个数

          juHePayInfo.setExtra(extinfo);//非必传

          juHePayInfo.setRoleId(charid);//这里传递一个角色ID
          juHePayInfo.setRoleName(charName);
          juHePayInfo.setRoleLevel(roleLevel);//用户等级
          juHePayInfo.setServerId(intcharid);
          juHePayInfo.setServerName(server_name);

          JuHeSdk.getInstance().doJuHePay(juHePayInfo, new OnPayCallBack() {
            @Override
            public void onPaySuccess(String result) {
              Log.d("kxd", "Demo pay success , msg = " + result);
              // The raw result string from the aggregate SDK is passed straight to the game's
              // listener.
              listener.success(result);
            }

            @Override
            public void onPayFailed(String errorcode, String errorMsg, String errorExt) {
              Log.d("kxd", "failed, errorcode = " + errorcode + ", errorMsg = " + errorMsg);
              listener.error(errorMsg);
            }
          });
        }
      });
    }
  }

}
