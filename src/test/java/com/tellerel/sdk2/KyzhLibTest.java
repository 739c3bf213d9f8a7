/*
 * Robolectric tests of the SDK's own login, pay and account flow (KyzhLib with isMySDK set)
 * through QILINSDK, against the /kyzh routes of a local server started for each test. setUp resets
 * the static session, listeners and register reports, builds a game activity and runs
 * QILINSDK.initApplication with a logout callback that appends to log. Most tests call init, which
 * must accept the agreement and notice dialogs in that order, and initAndRegister, which also
 * registers a user through the login page. Callbacks append to log, and await runs the main looper
 * until the expected entries arrive.
 */
package com.tellerel.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import backend.StandInServer;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.applog.AppLog;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.PayParam;
import com.ql.sdk.xingdunhuyu.QILINSDK;
import com.tellerel.sdk2.beans.GetPackageIdByPrice;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.beans.SDKUID;
import com.tellerel.sdk2.beans.SmallAdd;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.service.KyzhService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class KyzhLibTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> log = new ArrayList<>();
    private StandInServer server;
    private Activity game;
    private QILINSDK sdk;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ApiUrls.baseUrl = server.url() + "/kyzh";
        // Selects the own-SDK flow instead of aggregate mode.
        KyzhLib.isMySDK = true;
        SdkSession.initialized = false;
        SdkSession.currentAccount = null;
        KyzhLib.logofflistener = null;
        KyzhLib.externalLogoutListener = null;
        // job3 checks this map is empty right after registering, so entries from earlier tests
        // must be cleared.
        ConvertReportHelper.registers.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new QILINSDK();
        sdk.initApplication(app);
        // Every user logout appends "logout" to log, which job6 and job7 count.
        sdk.setUserLogoutCallback(() -> log.add("logout"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails after 5000 ms, and otherwise idles the main looper and sleeps 20 ms between checks.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String clickDialog() {
        // The message is read before the click, since the click can bring up the next dialog as
        // the latest one.
        String message = String.valueOf(shadowOf(dialog()).getMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private void init() throws Exception {
        sdk.onCreate(game);
        // Waits past any loading spinner (a ProgressDialog is also an AlertDialog) for the
        // first-start dialog.
        await(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
        // The agreement comes first and the server notice second; clicking both completes init.
        assertEquals("请阅读并同意用户协议与隐私政策。", clickDialog());
        assertEquals("欢迎来到游戏，今日维护已完成。", clickDialog());
        assertTrue(SdkSession.initialized);
    }

    private KyzhLoginActivity loginPage() {
        // Takes the intent the game last started, which removes it from the queue, and builds the
        // login page from it.
        return Robolectric.buildActivity(KyzhLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills the views tagged with the account and password labels, then clicks the view tagged
     * with the given button text.
     */
    private static void type(Activity page, String account, String passwd, String button) {
        ((EditText) page.getWindow().getDecorView().findViewWithTag("账号")).setText(account);
        ((EditText) page.getWindow().getDecorView().findViewWithTag("密码")).setText(passwd);
        page.getWindow().getDecorView().findViewWithTag(button).performClick();
    }

    /** Init, then registers name on the login page; returns the uid QILINSDK reports. */
    private String initAndRegister(String name) throws Exception {
        // Each login result is logged as "uid token"; removing the entry returns its first part
        // and leaves log empty for the caller.
        init();
        sdk.login(game, false, result -> log.add(result.getUsername() + " " + result.getToken()));
        type(loginPage(), name, "pw123", "注册");
        await(() -> !log.isEmpty());
        return log.remove(0).split(" ")[0];
    }

    @Test
    public void job1_appStartKeepsContextChannelAndOpenActivities() {
        // These values are set before any init call; setUp only runs initApplication.
        assertTrue(SdkSession.integrationValid);
        assertEquals(app, KyzhSdk.Kyzhcontext);
        assertEquals("1001", SdkSession.memberId);
        assertEquals("kyzh_official", SdkSession.channel);
        KyzhLoginActivity page = Robolectric.buildActivity(KyzhLoginActivity.class).setup().get();
        // Created activities are tracked in finishActivitys; finishing all of them closes the
        // login page while the game activity stays open.
        assertTrue(KyzhSdk.finishActivitys.contains(game) && KyzhSdk.finishActivitys.contains(page));
        KyzhLib.KyzhFinishAllActivity();
        assertTrue(page.isFinishing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void job2_initRunsTheChainThroughTheFirstStartDialogsThenTheDeferredLogin() throws Exception {
        // Login is requested before init; it is deferred, and the login page starts once init
        // completes.
        sdk.login(game, false, result -> log.add("login"));
        init();
        assertEquals(server.url() + "/kyzh", ApiUrls.baseUrl);
        // The pay URL is the base URL plus /pay.
        assertEquals(server.url() + "/kyzh/pay", ApiUrls.payUrl);
        assertEquals("com.ql.sdk.xingdunhuyu", SdkSession.packageName);
        assertFalse(SPUtils.getSPFirstShow());
        assertEquals("1001", AppLog.config.appId);
        assertEquals(KyzhLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // A second start on the same day shows no dialog.
        SdkSession.initialized = false;
        sdk.onCreate(game);
        await(() -> SdkSession.initialized);
        assertTrue(dialog() instanceof ProgressDialog);
    }

    @Test
    public void job3_loginPageRegistersAndLogsIn() throws Exception {
        init();
        sdk.login(game, false, result -> log.add(result.getUsername() + " " + result.getToken()));
        KyzhLoginActivity page = loginPage();
        EditText account = page.getWindow().getDecorView().findViewWithTag("账号");
        // The page fills the account field with a name in the background, so the test waits for it
        // before reading.
        await(() -> account.length() > 0);
        String name = account.getText().toString();
        type(page, name, "pw123", "注册");
        await(() -> !log.isEmpty());
        String[] uidToken = log.remove(0).split(" ");
        assertEquals(uidToken[0], SdkSession.currentAccount.getUid());
        assertEquals(uidToken[1], SdkSession.token);
        assertTrue(SdkSession.loggedIn && page.isFinishing() && name.equals(SdkSession.loginName));
        // The register report is delayed: it is absent right after registering and present after
        // one more second of looper time.
        assertTrue(ConvertReportHelper.registers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ConvertReportHelper.registers.get(name));

        sdk.login(game, false, result -> log.add(result.getUsername()));
        page = loginPage();
        // A wrong password only brings up a toast with the server message; the page stays open for
        // a retry.
        type(page, name, "wrong", "登录");
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        type(page, name, "pw123", "登录");
        await(() -> !log.isEmpty());
        // Logging in with the same name yields the uid from registration.
        assertEquals(uidToken[0], log.get(0));
    }

    @Test
    public void job4_roleReportReachesTheBackEnd() throws Exception {
        String uid = initAndRegister("roleuser");
        KyzhLib.pushRoleInfo("hero", "c1", "5", "900", "s1", "server 1", 1, new GuestLoginListener() {
            @Override
            public void success() {
                log.add("role ok");
            }

            @Override
            public void error(String msg) {
                log.add(msg);
            }
        });
        await(() -> !log.isEmpty());
        assertEquals("role ok", log.get(0));
        // The server stored the report under the registered uid.
        assertEquals(uid, server.kyzh.roles.get(0).get("uid"));
        assertEquals("hero", server.kyzh.roles.get(0).get("role_name"));
    }

    /**
     * Starts a pay for orderId and builds the pay page from the started intent; the callback logs
     * "code msg".
     */
    private KyzhPayWebActivity pay(String orderId) {
        PayParam order = new PayParam();
        order.attach = orderId;
        order.money = "6";
        order.productName = "gems";
        order.roleId = "hero-8";
        order.serverid = "s-21";
        sdk.pay(game, order, new OnPayCallback() {
            @Override
            public void paySuccess(int code, String msg) {
                log.add(code + " " + msg);
            }

            @Override
            public void payError(int code, String msg) {
                log.add(code + " " + msg);
            }
        });
        return Robolectric.buildActivity(KyzhPayWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Plays the pay page: fetches it and follows its final link. */
    private static void finishPage(KyzhPayWebActivity page) throws Exception {
        // The WebView is the pay page's first content child.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String html;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The first href in the fetched page is handed to the web client, which must intercept it.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
    }

    @Test
    public void job5_payPageReportsUnpaidUnlessTheOrderWasPaid() throws Exception {
        initAndRegister("payer");
        KyzhPayWebActivity page = pay("order-1");
        Uri url = Uri.parse(shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        // attach, serverid and roleId become the orderid, server and charid query parameters.
        assertEquals(List.of("order-1", "s-21", "hero-8"),
                List.of(url.getQueryParameter("orderid"), url.getQueryParameter("server"), url.getQueryParameter("charid")));
        finishPage(page);
        // For an unpaid order the result is code -1 with the not-completed message, and the page
        // closes either way.
        assertEquals("-1 支付失败 callback error= 支付未完成", log.get(0));
        assertTrue(page.isFinishing());
        page = pay("order-2");
        // Marking order-2 paid before following the link gives code 1.
        server.kyzh.setPaid("order-2");
        finishPage(page);
        assertEquals("1 支付成功", log.get(1));
    }

    @Test
    public void job6_logoutClearsTheSessionAndHidesTheBall() throws Exception {
        initAndRegister("leaver");
        KyzhLib.openFloatingView(game);
        View ball = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("leaver", SPUtils.getAccount());
        sdk.logout(game);
        // One logout reaches the user logout callback twice.
        assertEquals(List.of("logout", "logout"), log);
        assertTrue(SdkSession.token.isEmpty() && SdkSession.currentAccount == null && !SdkSession.loggedIn);
        // The stored account name is cleared along with the session.
        assertEquals("", SPUtils.getAccount());
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void job7_floatBallOffersTheStoredListeners() throws Exception {
        String uid = initAndRegister("baller");
        // Stores the logoff listener that the ball's menu calls later.
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                log.add("logoff");
            }

            @Override
            public void error(String msg) {
            }
        });
        KyzhLib.openFloatingView(game);
        View ball = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        ball.performClick();
        // The ball opens a three-item menu. Item 1 switches to a small account and logs out, item
        // 2 runs the stored logoff listener, and item 0 logs out.
        assertEquals(3, shadowOf(dialog()).getItems().length);
        shadowOf(dialog()).clickOnItem(1);
        await(() -> !log.isEmpty());
        assertEquals("logout", log.remove(0));
        String small = SdkSession.currentAccount.getUid();
        assertFalse(uid.equals(small));
        // With a small account current, login answers with its uid at once and starts no login
        // page.
        sdk.login(game, false, result -> log.add(result.getUsername()));
        assertEquals(small, log.remove(0));
        assertNull(shadowOf(game).getNextStartedActivity());

        ball.performClick();
        shadowOf(dialog()).clickOnItem(2);
        ball.performClick();
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(List.of("logoff", "logout"), log);
        // One of these menu actions stops KyzhService.
        assertEquals(KyzhService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        KyzhLib.closeFloatingView(game);
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void job8_otherCalls() throws Exception {
        KyzhLib.showGamePactDialog(game, null);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("游戏用户协议"));
        // Reads the app's meta-data; this key yields kyzh_demo.
        assertEquals("kyzh_demo", KyzhLib.getMetaDataFromApp(app, "HONGKE_APP_ID"));
        // noticeID and the LoginApi calls below need the app id and login key in the session.
        SdkSession.appId = "kyzh_demo";
        SdkSession.loginKey = "kyzh_login_key16";
        KyzhLib.noticeID(game, new NoticeListener() {
            @Override
            public void success(String noticeId) {
                log.add("notice " + noticeId);
            }

            @Override
            public void error(String msg) {
            }
        });
        await(() -> log.size() == 1);
        // Each call adds one entry, so waiting on the log size keeps the results in call order.
        LoginApi.sdkLogin(listener(SDKUID::getCode));
        await(() -> log.size() == 2);
        LoginApi.registerByPhone("13800000000", "1234", "pw", listener(LoginBean.Data::getUid));
        await(() -> log.size() == 3);
        LoginApi.fastLogin("13800000000", listener(LoginBean.Data::getUid));
        await(() -> log.size() == 4);
        SdkSession.juheUserId = "j1";
        SdkBootstrap.getPackageIdByPrice("6.00", "o1", "s1", "r1", "", listener(GetPackageIdByPrice.Data::getId));
        await(() -> log.size() == 5);
        // Phone registration and fast login for the same number give the same uid, and the package
        // id for price 6.00 is 101.
        assertEquals(List.of("notice 7", "200", log.get(2), log.get(2), "101"), log);
    }

    /**
     * Wraps a RequestListener that logs value applied to each success result, or the error
     * message.
     */
    private <T> RequestListener<T> listener(java.util.function.Function<T, Object> value) {
        return new RequestListener<T>() {
            @Override
            public void error(String msg) {
                log.add(msg);
            }

            @Override
            public void onSuccess(T t) {
                log.add(String.valueOf(value.apply(t)));
            }
        };
    }

    @Test
    public void refusalsAndErrors() throws Exception {
        SdkSession.integrationValid = false;
        // With integration invalid, login is refused with a toast; once valid but not initialized,
        // it asks the user to wait and starts nothing.
        KyzhLib.startLogin(null);
        assertEquals(" 游戏接入异常 ，初始化失败", ShadowToast.getTextOfLatestToast());
        SdkSession.integrationValid = true;
        KyzhLib.startLogin(null);
        assertEquals("正在初始化请等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // An unknown app id makes init report error.
        KyzhLib.init(game, "unknown", "kyzh_login_key16", "k", false, false, new InitListener() {
            @Override
            public void success() {
                log.add("success");
            }

            @Override
            public void error() {
                log.add("error");
            }
        });
        await(() -> !log.isEmpty());
        assertEquals(List.of("error"), log);

        // A freshly built account object carries no token the server accepts.
        SdkSession.currentAccount = new LoginBean.Data();
        LoginApi.getSmallAddInfo(listener(SmallAdd::getCode));
        await(() -> log.size() == 2);
        assertEquals("token invalid", log.get(1));
        // With the server stopped, both calls fail and report a message starting with 解析异常.
        server.stop();
        LoginApi.sdkLogin(listener(SDKUID::getCode));
        LoginApi.fastLogin("13800000000", listener(LoginBean.Data::getUid));
        await(() -> log.size() == 4);
        assertTrue(log.get(2).startsWith("解析异常") && log.get(3).startsWith("解析异常"));

        KyzhLoginActivity page = Robolectric.buildActivity(KyzhLoginActivity.class).setup().get();
        // An empty password is refused locally with a toast.
        type(page, "someone", "", "登录");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    }
}
