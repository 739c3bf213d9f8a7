/*
 * Puts a floating account button on the current activity's content view; tapping it opens a dialog
 * of account actions built from whichever KyzhLib listeners are set. Only one static TextView is
 * kept. showFloat moves it to the new activity, and setFloatState shows or hides that one view.
 * The sub-account action fetches the sub-account through LoginApi, stores it in SdkSession and
 * passes its token and uid to the switch listener.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellerel.sdk2.beans.SmallAdd;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** The float ball over the game's activity; tapping it offers the account choices that have a listener. */
public class FloatManager {
    private static TextView ball;

    public static void showFloat(Activity activity) {
        // Detaching first is required because a view can have only one parent; without it, adding
        // the ball to the new activity would throw.
        if (ball != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = new TextView(activity);
        ball.setText("账号");
        ball.setTextColor(0xFFFFFFFF);
        ball.setBackgroundColor(0xFF3366CC);
        ball.setPadding(30, 30, 30, 30);
        ball.setOnClickListener(v -> showMenu(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ball,
                new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** 0 hides the ball, any other state shows it. */
    public static void setFloatState(int state) {
        if (ball != null) {
            ball.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private static void showMenu(Activity activity) {
        // Names and actions are added in step, so the index reported by a tap picks the matching
        // action. With no listener set, the dialog has no items.
        List<String> names = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (KyzhLib.logoutListener != null) {
            names.add("切换账号");
            actions.add(KyzhLib::Kyzhlogout);
        }
        if (KyzhLib.switchSmallListener != null) {
            names.add("切换小号");
            actions.add(() -> switchSmall(activity));
        }
        if (KyzhLib.logofflistener != null) {
            names.add("注销账号");
            actions.add(KyzhLib.logofflistener::success);
        }
        if (KyzhLib.externalLogoutListener != null) {
            names.add("退出登录");
            actions.add(KyzhLib.externalLogoutListener::success);
        }
        new AlertDialog.Builder(activity).setItems(names.toArray(new String[0]), (dialog, which) -> actions.get(which).run()).show();
    }

    private static void switchSmall(Activity activity) {
        LoginApi.getSmallAddInfo(new RequestListener<SmallAdd>() {
            @Override
            public void error(String msg) {
                ToastUtils.showL(activity, msg);
            }

            @Override
            public void onSuccess(SmallAdd smallAdd) {
                // The session is updated before the listener runs, so the listener already sees
                // the new sub-account as current.
                SdkSession.currentAccount = smallAdd.getData();
                SdkSession.token = smallAdd.getData().getToken();
                KyzhLib.switchSmallListener.success(SdkSession.token, SdkSession.currentAccount.getUid());
            }
        });
    }
}
