package com.ql.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import backend.StandInServer;

import com.example.universalsdk.UniversalSDK;
import com.gartavia.utils.JuHeConstants;
import com.ql.sdk.xingdunhuyu.SplashActivity;
import com.tellerel.sdk2.ApiUrls;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: runs the program in its host here, Robolectric. It launches GameApplication and the
 * splash, lets the splash hand over to the game, and plays one round of the plug-in's jobs against
 * the stand-in back end: init, login, a role report, a pay, logout and exit. It plays only the
 * user's part (typing, tapping) and the game's calls; -Dmode=aggregate runs the aggregate SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRound {
    private GameActivity game;

    @Test
    public void round() throws Exception {
        // Any value other than exactly "aggregate", including no property at all, takes the
        // own-SDK path.
        boolean aggregate = "aggregate".equals(System.getProperty("mode"));
        StandInServer server = StandInServer.start();
        try {
            ApiUrls.baseUrl = server.url() + "/kyzh";
            JuHeConstants.SJJH_INIT_URL = server.url() + "/juhe/api/init";
            if (aggregate) {
                // This edits the package info held by Robolectric's shadow package manager, so
                // later reads of the app's meta-data see these values. It has to run before the
                // splash is built.
                Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                        .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
                meta.putString("APPID", "kyzh_demo");
                meta.putString("LOGIN_KEY", "kyzh_login_key16");
                meta.putString("PAY_KEY", "kyzh_pay_key_016");
                meta.putString("domain", "");
                meta.putString("SDK_NAME", "JUHE");
            }
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("[start] splash shown, " + (aggregate ? "aggregate SDK" : "own SDK"));
            // The paused main looper's clock moves 3 seconds ahead, which runs the splash's
            // delayed work. getNextStartedActivity then gives back the intent the splash started,
            // and the game activity is built from it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            game = Robolectric.buildActivity(GameActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            System.out.println("[start] game started");
            game.login();
            if (aggregate) {
                tapDialog();
                // The sub-account switch that init reported answers the first login; the game logs in again.
                await(() -> printed("login"));
                UniversalSDK.getInstance().signInAs("player1");
                game.login();
                // Waiting on printed("login") would already be true after the first login, so the
                // test counts the lines to wait for the second one.
                await(() -> game.printed.stream().filter(line -> line.startsWith("login")).count() == 2);
                tapDialog();
            } else {
                tapDialog();
                tapDialog();
                // The login page is built from the intent the game started after the two dialogs
                // were accepted.
                KyzhLoginActivity page = Robolectric.buildActivity(KyzhLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
                EditText account = (EditText) page.getWindow().getDecorView().findViewWithTag("账号");
                // The account field is filled by the page itself, so the test waits until it is
                // non-empty before entering a password and registering.
                await(() -> account.length() > 0);
                ((EditText) page.getWindow().getDecorView().findViewWithTag("密码")).setText("secret1");
                page.getWindow().getDecorView().findViewWithTag("注册").performClick();
                await(() -> printed("login"));
            }
            game.reportRole(1, "r1", "hero");
            // This condition never becomes true, so the call just spends one second pumping the
            // main looper to let the role report finish; its result is ignored.
            await(() -> false, 1000);
            game.pay("order-1", "6", "gems", "r1");
            if (!aggregate) {
                KyzhPayWebActivity page = Robolectric.buildActivity(KyzhPayWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
                WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
                String html;
                // Robolectric's WebView only records the URL it was asked to load, so the pay page
                // is fetched here directly.
                try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
                    html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // The first link in the page is handed to the page's WebViewClient as if the user
                // had tapped it. If the page has no link, the assertion fails the test.
                Matcher end = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
                assertTrue(end.find());
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, end.group(1));
            }
            await(() -> printed("pay"));
            game.logout();
            await(() -> printed("logout"));
            game.exit();
            // Exit shows a confirming dialog, and the exit line is printed only after it is
            // accepted.
            tapDialog();
            await(() -> printed("exit"));
        } finally {
            // Stopping in finally releases the server even when an assertion or a timeout fails
            // the test.
            server.stop();
        }
    }

    /**
     * Once any line starts with the prefix this stays true, so each wait needs a prefix that has
     * not been printed yet.
     */
    private boolean printed(String prefix) {
        return game.printed.stream().anyMatch(line -> line.startsWith(prefix));
    }

    /** Taps the positive button of the dialog on screen, once one shows. */
    private void tapDialog() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so a loading spinner would count as the latest
        // dialog without the instanceof check.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[start] dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main thread before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Allows 10 seconds (about 500 polls at 20 ms each) and fails the test with "timed out" if the
     * condition never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", await(condition, 10000));
    }

    private static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each round first runs every task that is ready on the main looper, then checks the
        // condition, so results posted by background threads are delivered before the check. With
        // millis of zero or less the loop never runs and the result is false.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
