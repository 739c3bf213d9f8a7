package com.ql.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.PayParam;
import com.ql.sdk.xingdunhuyu.QILINSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game itself (the host program, not rebuilt): the activity that the splash's
 * OLD_GAME_MAIN_ACTIVITY names. Like a game on the QILIN framework it creates the channel plug-in,
 * starts it and hands it the activity's results, then calls it when the start asks, printing what
 * each callback brings back.
 */
public class GameActivity extends Activity {
    public final QILINSDK sdk = new QILINSDK();
    /** What the callbacks brought back, in order. */
    public final List<String> printed = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("game");
        setContentView(view);
        sdk.initApplication(getApplicationContext());
        sdk.setUserLogoutCallback(() -> print("logout callback"));
        sdk.onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void login() {
        sdk.login(this, false, result -> print("login: " + result));
    }

    public void reportRole(int roleEvent, String roleId, String roleName) {
        RoleInfo role = new RoleInfo();
        role.roleEvent = roleEvent;
        role.roleId = roleId;
        role.roleName = roleName;
        role.roleLevel = "1";
        role.power = "100";
        role.serverId = "1";
        role.serverName = "server 1";
        sdk.updateGameRoleData(this, role, null);
    }

    public void pay(String orderId, String money, String productName, String roleId) {
        PayParam payParam = new PayParam();
        payParam.attach = orderId;
        payParam.money = money;
        payParam.productName = productName;
        payParam.roleId = roleId;
        payParam.roleName = "role " + roleId;
        payParam.roleLevel = "1";
        payParam.serverid = "1";
        payParam.serverName = "server 1";
        sdk.pay(this, payParam, new OnPayCallback() {
            @Override
            public void paySuccess(int code, String msg) {
                print("pay success: " + code + " " + msg);
            }

            @Override
            public void payError(int code, String msg) {
                print("pay error: " + code + " " + msg);
            }
        });
    }

    public void logout() {
        sdk.logout(this);
    }

    public void exit() {
        sdk.exit(this, () -> print("exit"));
    }

    private void print(String line) {
        printed.add(line);
        System.out.println("[game] " + line);
    }
}
