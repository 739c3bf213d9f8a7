/*
 * Robolectric tests that drive the aggregate SDK path (KyzhLib in aggregate mode over JuHeSdk and
 * the UniversalSDK channel) against a local HTTP server started for each test. setUp points the
 * static init and API URLs at that server and clears the static session and SDK singletons. It
 * also resets the channel's sign-in, paid and submitted state, and writes app ids and keys into
 * the manifest metadata before building a fresh game activity. Every callback goes through a Rec
 * into the shared log. Tests wait on log entries with waitLog, which keeps running the main looper
 * while background requests finish, and the login helper calls init first.
 */
package com.gartavia;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.JuHeBackend;
import backend.StandInServer;

import com.example.universalsdk.UniversalSDK;
import com.gartavia.callback.*;
import com.gartavia.container.IContainer;
import com.gartavia.container.JuHeSdkContainer;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.status.JuHeStatus;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.view.JuHeUpdateView;
import com.gartavia.view.JuHeWebView;
import com.hydata.HyData;
import com.ql.game.GameActivity;
import com.tellerel.sdk2.ApiUrls;
import com.tellerel.sdk2.SdkSession;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JuHeSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because callbacks may add entries from other threads while waitFor reads the
     * list on the test thread.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /**
     * This singleton is shared across tests, which is why setUp resets its signed-in user, paid
     * flag and submitted reports.
     */
    private final UniversalSDK wn = UniversalSDK.getInstance();
    private StandInServer server;
    private JuHeBackend juhe;
    private Activity game;

    /** An activity whose assets lack the JuHe and channel configuration. */
    public static class NoConfigActivity extends Activity {
        /**
         * Returning the system assets hides the app's own asset files, which makes channel init
         * fail with 10001 in the init failure test.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    /** Logs each callback it gets as "tag method args". */
    private class Rec implements InitListener, AccountListener, PayListener, LogoutListener, OnInitCallBack, OnLoginCallBack,
            OnLogoutCallBack, OnPayCallBack, OnGetServerIdCallBack, CheckCallBack, JuHeWebResult, OnShiMingCallBack {
        /**
         * Prefix for each entry. The overloads log different argument sets: success(token, uid)
         * keeps only the uid, so a login Rec logs "login success 90001".
         */
        final String tag;

        Rec(String tag) {
            this.tag = tag;
        }

        void add(String s) {
            log.add(tag + " " + s);
        }

        public void success() { add("success"); }
        public void error() { add("error"); }
        public void success(String token, String uid) { add("success " + uid); }
        public void error(String msg) { add("error " + msg); }
        public void success(String msg) { add("success " + msg); }
        /**
         * Logs the serverid and channel_id fields, for example "init onInitSuccess 501 12".
         */
        public void onInitSuccess(JSONObject m) { add("onInitSuccess " + m.optString("serverid") + " " + m.optString("channel_id")); }
        public void onInitFailed(String c, String m, String e) { add("onInitFailed " + c + " " + m); }
        public void onLoginSuccess(JuHeUserInfo u) { add("onLoginSuccess " + u.getJuhe_userid()); }
        public void onLoginFailed(String c, String m, String e) { add("onLoginFailed " + c + " " + m); }
        public void onLogoutSuccess(String m) { add("onLogoutSuccess " + m); }
        public void onLogoutFailed(String m) { add("onLogoutFailed " + m); }
        public void onPaySuccess(String m) { add("onPaySuccess " + m); }
        public void onPayFailed(String c, String m, String e) { add("onPayFailed " + c + " " + m); }
        /**
         * No method name is logged here, so doGetJuHeServerId with Rec("id") logs "id 501 12".
         */
        public void onGetServerIdSuccess(String s, String c) { add(s + " " + c); }
        /**
         * Logs only true or false after the tag, for example "bbs true".
         */
        public void CheckResult(boolean show) { add("" + show); }
        public void result(String res) { add(res); }
        public void onShiMingResult(String r) { add(r); }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        juhe = server.juhe;
        // The server starts first so its URL can replace the static init and API base URLs before
        // any SDK call.
        JuHeConstants.SJJH_INIT_URL = server.url() + "/juhe/api/init";
        ApiUrls.baseUrl = server.url() + "/kyzh";
        // Static state outlives each test; clearing the initialized flag, the JuHeSdk singleton,
        // the channel id and the package id and secret makes each test init from scratch.
        SdkSession.initialized = false;
        JuHeSdk.juHeSdk = null;
        JuHeSdk.channel_id = "0";
        JuHeUtils.setPackageIdAndSecret(null, null, null);
        wn.signInAs(null);
        wn.setPaid(false);
        wn.submitted.clear();
        // Written into the live manifest metadata before the activity is built, so code that reads
        // application meta-data sees these values.
        meta().putString("APPID", "kyzh_demo");
        meta().putString("LOGIN_KEY", "kyzh_login_key16");
        meta().putString("PAY_KEY", "kyzh_pay_key_016");
        meta().putString("domain", "");
        meta().putString("SDK_NAME", "JUHE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Bundle meta() {
        // Returns the bundle inside the shadow package manager's own package info, so a put
        // changes what later metadata lookups return.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void idle() {
        // Runs every task already queued on the main looper, including callbacks posted from
        // background requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks the condition, fails once 5000 ms have passed, and otherwise runs main-looper
        // tasks and sleeps 20 ms before checking again. The failure message includes the log.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out, log: " + log, System.currentTimeMillis() < end);
            idle();
        }
    }

    private void waitLog(String entry) throws InterruptedException {
        waitFor(() -> log.contains(entry));
    }

    private AlertDialog dialog() {
        // Returns the most recent AlertDialog shown in the test, or null if none has been shown;
        // an older dialog stays the latest until a new one appears.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int button) {
        // Idles after the click so the handlers and requests the button posts can run before the
        // next check.
        dialog().getButton(button).performClick();
        idle();
    }

    private int icons() {
        // Counts views added to the game's content root; the tests read 1 as the age-fit view
        // shown and 0 as hidden.
        return ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount();
    }

    /** Init in aggregate mode through KyzhLib, agreeing to the privacy text. */
    private void init() throws Exception {
        // With these arguments the run stays in aggregate mode, which the first test checks
        // through isMySDK.
        KyzhLib.init(game, null, null, null, false, false, new Rec("init"));
        // The privacy dialog appears only after the asynchronous start, so the helper polls before
        // clicking agree.
        waitFor(() -> dialog() != null);
        click(BUTTON_POSITIVE);
        waitLog("init success");
    }

    private void login(String name) throws Exception {
        init();
        // Chooses the channel user the UniversalSDK returns at login. The helper always waits for
        // JuHe id 90001, so it only suits names the server answers with that id.
        wn.signInAs(name);
        KyzhLib.startLogin(new Rec("login"));
        waitLog("login success 90001");
    }

    @Test
    public void initRunsPrivacyAgeTipAndChannelInitThenReportsTheInstallAndOffersTheUpdate() throws Exception {
        // Makes the server report a newer version, so init goes on to start the update page.
        juhe.latestVersion = 2;
        init();
        assertFalse(KyzhLib.isMySDK);
        // After init the latest dialog is still the privacy one, so no later dialog replaced it.
        assertEquals("隐私政策", shadowOf(dialog()).getTitle());
        // Exactly one view is added: the age-fit view shown after init.
        assertEquals(1, icons());
        assertEquals("12", JuHeStatus.instance().channel_id);
        // Init copies the package id into HyData's super properties.
        assertEquals(1, HyData.getSuperProperty().getInt("package_id"));
        // The install report is sent in the background, so the test waits until JuHeUtils records
        // it before reading what the server received.
        waitFor(() -> JuHeUtils.IsInstalled(game));
        assertEquals("0", juhe.received.get("/api/active").get("deduction"));

        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent update = shadowOf(game).getNextStartedActivity();
        assertEquals(JuHeUpdateView.class.getName(), update.getComponent().getClassName());
        JuHeUpdateView view = Robolectric.buildActivity(JuHeUpdateView.class, update).setup().get();
        // The update page's first content child is its layout; the child at index 1 is the button
        // that opens the download link and finishes the page.
        ViewGroup layout = (ViewGroup) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        assertEquals(server.url() + "/juhe/download", shadowOf(view).getNextStartedActivity().getDataString());
        assertTrue(view.isFinishing());
    }

    @Test
    public void loginGivesTheJuHeIdsOfTheChannelUserAndAChannelLogoutReachesTheGame() throws Exception {
        init();
        wn.signInAs("alice");
        KyzhLib.startLogin(new Rec("login"));
        waitLog("login success 90001");
        // Login stores the server's user name and id in JuHeUserInfo and SdkSession, and shows the
        // channel float.
        assertEquals("jh_alice", JuHeUserInfo.getInstance().getJuhe_username());
        assertEquals("90001", SdkSession.juheUserId);
        assertTrue(wn.floatShown);
        // The server's notice text is shown in a dialog after login, possibly after other dialogs,
        // so the test waits for it.
        waitFor(() -> juhe.notice.equals(shadowOf(dialog()).getMessage()));

        // Both login calls reuse the current session and answer with the same JuHe id.
        JuHeSdk.getInstance().doJuHeInsideLogin(new Rec("inside"));
        waitLog("inside onLoginSuccess 90001");
        JuHeSdk.getInstance().doJuHeLogin(new Rec("juhe"));
        waitLog("juhe onLoginSuccess 90001");
        // A logout started in the channel UI reaches the listener of the latest doJuHeLogin call.
        // After that, an inside login fails with -20003.
        wn.logoutInChannelUi();
        waitLog("juhe onLogoutSuccess logout success");
        JuHeSdk.getInstance().doJuHeInsideLogin(new Rec("again"));
        waitLog("again onLoginFailed -20003 登录已失效");
    }

    @Test
    public void loginErrorsOfTheJuHeServerReachTheGameWithADialogOrAToast() throws Exception {
        juhe.notice = "";
        init();
        // A banned user passes channel login but is refused by the JuHe server; the message
        // reaches both the listener and a dialog.
        juhe.ban("bob");
        wn.signInAs("bob");
        KyzhLib.startLogin(new Rec("login"));
        waitLog("login error 该账号已被封禁");
        assertEquals("该账号已被封禁", shadowOf(dialog()).getMessage());

        wn.signInAs("carol");
        // Sets channel parameters whose secret does not match, so the server's channel check fails
        // and the error comes as a toast instead of a dialog.
        wn.setParameters("12", "wn100", "100", "xingdunhuyu", "WanNeng", "not the secret");
        KyzhLib.startLogin(new Rec("login"));
        waitLog("login error 渠道登录校验失败");
        assertEquals("渠道登录校验失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payCreatesTheOrderAndPaysThroughTheChannelUnpaidUnlessSetPaid() throws Exception {
        login("alice");
        KyzhLib.startPayWeb(game, "cp1", "1", "6.00", "r1", "ext", "s1", "hero", "5", "gems", "60", new Rec("pay"));
        // With the channel unpaid, the order is still created on the server before the pay fails.
        waitLog("pay error unpaid");
        assertEquals("101", juhe.received.get("/api/create_order").get("product_id"));
        // The price string "6.00" reaches the server as "6".
        assertEquals("6", juhe.received.get("/api/create_order").get("product_price"));
        wn.setPaid(true);
        // After setPaid(true) the channel reports payment and the same call succeeds.
        KyzhLib.startPayWeb(game, "cp2", "1", "6.00", "r1", "ext", "s1", "hero", "5", "gems", "60", new Rec("pay"));
        waitLog("pay success 支付成功");
    }

    @Test
    public void payTypesOneOrderAtATimeAndTheWebPayPage() throws Exception {
        init();
        JuHeSdk sdk = JuHeSdk.getInstance();
        // Paying before login fails at once with -30001.
        sdk.doJuHePay(new JuHePayInfo(), new Rec("guest"));
        waitLog("guest onPayFailed -30001 请先登录");

        wn.signInAs("alice");
        KyzhLib.startLogin(new Rec("login"));
        waitLog("login success 90001");
        // Pay type "3" is one the SDK rejects with -2.
        juhe.payType = "3";
        sdk.doJuHePay(new JuHePayInfo(), new Rec("first"));
        // Issued while the first order is still pending; the check below shows this call gets no
        // callback at all.
        sdk.doJuHePay(new JuHePayInfo(), new Rec("second"));
        waitLog("first onPayFailed -2 pay type error");
        assertFalse(log.toString().contains("second"));

        // Pay type "2" sends the pay to a web page started as JuHeWebView, with the URL and order
        // id in the intent extras.
        juhe.payType = "2";
        KyzhLib.startPayWeb(game, "cp1", "1", "6", "r1", "ext", "s1", "hero", "5", "gems", "60", new Rec("pay"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        String url = page.getStringExtra("JUHE_WEBPAY_URL");
        String order = page.getStringExtra("JUHE_PAY_ORDERID");
        assertEquals(server.url() + "/juhe/webpay/package_id/1?order=" + order, url);
        JuHeWebView view = Robolectric.buildActivity(JuHeWebView.class, page).setup().get();
        WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page's result link reports paid=0 until the server marks the order paid.
        assertTrue(resultLink(url).endsWith("paid=0"));
        juhe.setPaid(order);
        // The web client intercepts the result link and returns true, then closes the page and
        // reports success to the pay listener.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, resultLink(url)));
        assertTrue(view.isFinishing());
        assertTrue(log.contains("pay success 支付成功"));
    }

    /**
     * Fetches the page over real HTTP from the test thread and returns the first href in it; the
     * test fails if the page has none.
     */
    private static String resultLink(String page) throws Exception {
        try (InputStream in = new URL(page).openStream()) {
            Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void roleReportsReachServerAndChannelAndRoleLoginUploadsToTheBox() throws Exception {
        // A browsable juhebox link; the manifest must route it to GameActivity, and the game
        // activity is rebuilt with it so the SDK sees the link at login.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("juhebox://open?from=box7")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(GameActivity.class.getName(), app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        game = Robolectric.buildActivity(Activity.class, link).setup().get();
        login("alice");
        // Set after login, the listener is called at once in this link-launched session.
        JuHeSdk.getInstance().setNeedBuffListener(() -> log.add("buff"));
        assertTrue(log.contains("buff"));
        // A box file is left in the app's external files dir; it is removed once the role upload
        // reaches the server.
        File box = new File(game.getExternalFilesDir(null), "box");
        assertTrue(box.exists());
        // Pushed in scene order 0, 2, 1, these reports leave first elements 1, 2, 3 in that order
        // in the channel's submitted list.
        for (int scene : new int[]{0, 2, 1}) {
            KyzhLib.pushRoleInfo("hero", "r1", "5", "100", "s1", "server 1", scene, null);
        }
        assertEquals("[1, 2, 3]", wn.submitted.stream().map(s -> s.get(0)).collect(Collectors.toList()).toString());
        assertEquals("r1", HyData.roleId);
        assertEquals(0, icons());
        waitFor(() -> !box.exists());
        assertEquals("r1", juhe.received.get("/box").get("role_id"));
        // Role data also reaches submit_game_data, tagged with the JuHe user id.
        assertEquals("90001", juhe.received.get("/api/submit_game_data").get("juhe_userid"));
    }

    @Test
    public void logoutEndsTheChannelAndServerSessionsAndShowsTheAgeTipAgain() throws Exception {
        login("alice");
        // A scene 1 role report hides the age-fit view, and logout shows it again.
        KyzhLib.pushRoleInfo("hero", "r1", "5", "100", "s1", "server 1", 1, null);
        assertEquals(0, icons());
        KyzhLib.logOut(new Rec("logout"));
        waitLog("logout success");
        assertFalse(wn.floatShown);
        assertEquals(1, icons());
        // With the session gone, a second logout fails as not logged in.
        JuHeSdk.getInstance().doJuHeLogout(new Rec("again"));
        waitLog("again onLogoutFailed 未登录");
    }

    @Test
    public void serverIdUserCentreActiveConfigurationH5DataAndNewParamsReachTheServer() throws Exception {
        init();
        JuHeSdk sdk = JuHeSdk.getInstance();
        // Both overloads answer with server id 501 and channel id 12.
        sdk.doGetJuHeServerId(new Rec("id"));
        sdk.doGetJuHeServerId(game, new Rec("id2"));
        sdk.CheckShowUserCenter(new Rec("bbs"));
        sdk.getJuHeActiveConfiguration(game, new Rec("act"));
        waitLog("id 501 12");
        waitLog("id2 501 12");
        waitLog("bbs true");
        waitFor(() -> log.stream().anyMatch(s -> s.startsWith("act {")));
        // Robolectric reports a mobile network here, and the channel version is sent as 2.2.0.
        assertEquals("MOBILE", juhe.received.get("/api/security/activity_param").get("net_status"));
        assertEquals("2.2.0", juhe.received.get("/api/security/activity_param").get("channel_version"));

        // Sets a new package id, app key and secret: the user centre check turns false and the H5
        // loading report carries key9.
        sdk.doJuHeSetNewParams("9", "key9", "secret9");
        sdk.CheckShowUserCenter(new Rec("bbs9"));
        sdk.doJuHeSendH5LoadingData(game, "gt", "r1", "hero", "s1");
        waitLog("bbs9 false");
        waitFor(() -> juhe.received.containsKey("/api/h5_loading"));
        assertEquals("gt", juhe.received.get("/api/h5_loading").get("game_token"));
        assertEquals("key9", juhe.received.get("/api/h5_loading").get("app_key"));
    }

    @Test
    public void channelCallsRealNameLogoffSwitchAgeFitViewLifecycleAndExit() throws Exception {
        login("alice");
        JuHeSdk sdk = JuHeSdk.getInstance();
        IContainer wanNeng = JuHeSdkContainer.getInstance();
        // Real-name type 1 leads to a second login success for the same user.
        wanNeng.doChannelShiMing(1, new Rec("sm"));
        waitFor(() -> Collections.frequency(log, "login success 90001") == 2);
        // After logoff, type 2 and then type 1 end the log with a real-name failure followed by a
        // login error.
        sdk.doJuHeLogoff();
        wanNeng.doChannelShiMing(2, new Rec("sm"));
        wanNeng.doChannelShiMing(1, new Rec("sm"));
        assertEquals("[sm fail, login error 实名认证失败]", log.subList(log.size() - 2, log.size()).toString());

        // Switching account through the channel logs the user out with the channel's message.
        wanNeng.doChannelSwitchAccount(new Rec("switch"));
        assertTrue(log.contains("switch onLogoutSuccess channel WanNengsdk logout"));
        sdk.hideJuHeAgeFitView();
        assertEquals(0, icons());
        sdk.showJuHeAgeFitView();
        assertEquals(1, icons());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate makes the new activity the one that app exit finishes.
        sdk.onCreate(other);
        sdk.doJuHeAppExit(null);
        assertTrue(other.isFinishing());
    }

    @Test
    public void privacyAsksAgainAfterItsPageAndGoesOnAfterItsPermissionResult() throws Exception {
        // Has the server ask for READ_PHONE_STATE, so agreeing to privacy leads to a permission
        // request.
        juhe.permissions.add(Manifest.permission.READ_PHONE_STATE);
        GameActivity playing = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Login on a fresh GameActivity starts the privacy dialog first.
        playing.login();
        waitFor(() -> dialog() != null);
        AlertDialog first = dialog();
        // The neutral button opens the policy page for a result; when that result comes back, a
        // new privacy dialog is shown.
        click(BUTTON_NEUTRAL);
        Intent policy = shadowOf(playing).getNextStartedActivityForResult().intent;
        assertEquals(server.url() + "/juhe/policy", policy.getDataString());
        shadowOf(playing).receiveResult(policy, Activity.RESULT_OK, null);
        assertNotSame(first, dialog());
        click(BUTTON_POSITIVE);
        // Agreeing requests the permission with code 39. The denial below (-1 is
        // PERMISSION_DENIED) still lets login go on.
        assertEquals(39, shadowOf(playing).getLastRequestedPermission().requestCode);
        playing.onRequestPermissionsResult(39, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        waitFor(() -> playing.printed.stream().anyMatch(line -> line.startsWith("login")));
    }

    @Test
    public void initFailuresReachTheGameAndNoNetworkShowsTheRetryDialog() throws Exception {
        JuHeSdk sdk = JuHeSdk.getInstance();
        // Package 9 is unknown to the server, so init fails with 404 after the privacy dialog.
        sdk.doJuHeSetNewPackageID("9");
        sdk.doJuHeInit(game, new Rec("init"));
        waitFor(() -> dialog() != null);
        click(BUTTON_POSITIVE);
        waitLog("init onInitFailed 404 unknown package");
        sdk.doJuHeSetNewPackageID("1");
        // With package 1 restored, a permission result resumes the pending init, which now
        // succeeds.
        sdk.onRequestPermissionsResult(7, new String[0], new int[0]);
        waitLog("init onInitSuccess 501 12");

        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network, init shows the network error dialog. Its positive button
        // retries and shows a new dialog while the device is still offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.doJuHeInit(game, new Rec("offline"));
        waitFor(() -> "网络错误".equals(shadowOf(dialog()).getTitle()));
        AlertDialog first = dialog();
        click(BUTTON_POSITIVE);
        assertNotSame(first, dialog());
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, the retry completes init.
        click(BUTTON_POSITIVE);
        waitLog("offline onInitSuccess 501 12");

        Activity noConfig = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        // Uses the assets of NoConfigActivity, so channel init fails with 10001.
        sdk.doJuHeInit(noConfig, new Rec("channel"));
        waitLog("channel onInitFailed 10001 渠道初始化失败：参数配置错误");
        // With the server stopped the request fails and the SDK reports -1.
        server.stop();
        sdk.doJuHeInit(game, new Rec("down"));
        waitLog("down onInitFailed -1 network error");
    }
}
