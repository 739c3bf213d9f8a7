/*
 * A Robolectric test of QILINSDK on the aggregate path, run against its own local server; the
 * finally block stops that server even when an assertion fails. It resets the same static URLs,
 * session flags and metadata as the JuHe tests. It then checks, in one ordered sequence, refusal
 * before login, login through the privacy dialog, role event reporting and pay order creation,
 * each step relying on the state the previous one left.
 */
package com.ql.sdk.xingdunhuyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import backend.StandInServer;

import com.example.universalsdk.UniversalSDK;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeConstants;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.PayParam;
import com.tellerel.sdk2.ApiUrls;
import com.tellerel.sdk2.SdkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QILINSDKTest {

    @Test
    public void roleEventsMapToTheirScenesPayValuesReachTheOrderAndCallsBeforeLoginAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.start();
        try {
            ApiUrls.baseUrl = server.url() + "/kyzh";
            JuHeConstants.SJJH_INIT_URL = server.url() + "/juhe/api/init";
            // Static flags from earlier tests are cleared so this test starts uninitialized.
            SdkSession.initialized = false;
            JuHeSdk.juHeSdk = null;
            UniversalSDK.getInstance().submitted.clear();
            Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
            meta.putString("APPID", "kyzh_demo");
            meta.putString("LOGIN_KEY", "kyzh_login_key16");
            meta.putString("PAY_KEY", "kyzh_pay_key_016");
            meta.putString("domain", "");
            meta.putString("SDK_NAME", "JUHE");
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> users = new ArrayList<>();
            QILINSDK sdk = new QILINSDK();
            // The SDK is set up in application-then-activity order before any game call.
            sdk.initApplication(app);
            sdk.setUserLogoutCallback(() -> users.add("logout"));
            sdk.onCreate(game);

            // Before login, the update is refused with a toast and nothing reaches the channel.
            sdk.updateGameRoleData(game, role(1), null);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertTrue(UniversalSDK.getInstance().submitted.isEmpty());

            sdk.login(game, false, result -> users.add(result.getUsername()));
            // ProgressDialog extends AlertDialog, so a loading spinner can be the latest dialog;
            // the wait skips it to find the one with the agree button.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The test waits for three entries before asking again; the second login reports the
            // JuHe id 90001 as its user name.
            await(() -> users.size() == 3);
            sdk.login(game, false, result -> users.add(result.getUsername()));
            await(() -> users.contains("90001"));

            // Events 1, 3, 2 reach the channel as first elements 1, 3, 2, in call order.
            for (int roleEvent : new int[]{1, 3, 2}) {
                sdk.updateGameRoleData(game, role(roleEvent), null);
            }
            assertEquals("[1, 3, 2]", UniversalSDK.getInstance().submitted.stream().map(s -> s.get(0)).toList().toString());

            // attach, money, productName, roleId and serverid make up the order; the last three
            // are checked against what create_order received.
            PayParam order = new PayParam();
            order.attach = "ord-q2";
            order.money = "6";
            order.productName = "月卡";
            order.roleId = "hero-9";
            order.serverid = "1";
            sdk.pay(game, order, new OnPayCallback() {
                @Override
                public void paySuccess(int code, String msg) {
                    users.add("paid");
                }

                @Override
                public void payError(int code, String msg) {
                    users.add(msg);
                }
            });
            // The channel stays unpaid, so payError gets the failure text ending in unpaid.
            await(() -> users.contains("支付失败 callback error= unpaid"));
            Map<String, String> created = server.juhe.received.get("/api/create_order");
            // productName, roleId and serverid map to product_name, role_id and server_id.
            assertEquals(List.of("月卡", "hero-9", "1"), List.of(created.get("product_name"), created.get("role_id"), created.get("server_id")));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a role with fixed fields; only the event varies between calls.
     */
    private static RoleInfo role(int roleEvent) {
        RoleInfo role = new RoleInfo();
        role.roleEvent = roleEvent;
        role.roleId = "r1";
        role.roleName = "hero";
        role.roleLevel = "5";
        role.serverId = "s1";
        role.serverName = "server 1";
        return role;
    }

    /**
     * Checks the condition, fails after 5000 ms, and otherwise idles the main looper and sleeps 20
     * ms before checking again.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
