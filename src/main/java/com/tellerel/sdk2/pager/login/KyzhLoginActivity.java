/*
 * Builds a login form in code: an account field, a password field, and log-in and register buttons
 * that both run submit. The account field is filled from the saved account or, when none is saved,
 * from a name returned by LoginApi.getUserName. A successful log-in or register stores the token,
 * name and account in SdkSession, saves the name, passes the token and uid to
 * KyzhLib.accountListener and closes the page. Failures only show a toast.
 */
package com.tellerel.sdk2.pager.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tellerel.sdk2.LoginApi;
import com.tellerel.sdk2.SdkSession;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;

/** Log in or register with an account and a password. */
public class KyzhLoginActivity extends KyzhBaseActivity {
    private EditText account;
    private EditText passwd;

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(48, 48, 48, 48);
        account = field(page, "账号", InputType.TYPE_CLASS_TEXT);
        passwd = field(page, "密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        button(page, "登录", false);
        button(page, "注册", true);
        setContentView(page);
        account.setText(SPUtils.getAccount());
        // Only an empty field asks the server for a suggested name; a saved account skips the
        // request.
        if (account.length() == 0) {
            LoginApi.getUserName(new RequestListener<String>() {
                @Override
                public void error(String msg) {
                }

                @Override
                public void onSuccess(String name) {
                    // Checked again because the user may have typed while the request ran, so
                    // typed text is never replaced.
                    if (account.length() == 0) {
                        account.setText(name);
                    }
                }
            });
        }
    }

    private EditText field(LinearLayout page, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setTag(hint);
        field.setInputType(inputType);
        page.addView(field);
        return field;
    }

    private void button(LinearLayout page, String text, boolean register) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(text);
        button.setOnClickListener(v -> submit(register));
        page.addView(button);
    }

    private void submit(boolean register) {
        // The name is trimmed but the password is not, so spaces around a password are sent as
        // typed; if either is empty after this, nothing is sent.
        String name = account.getText().toString().trim();
        String pwd = passwd.getText().toString();
        if (name.isEmpty() || pwd.isEmpty()) {
            ToastUtils.showL(this, "请输入账号和密码");
            return;
        }
        RequestListener<LoginBean.Data> listener = new RequestListener<LoginBean.Data>() {
            @Override
            public void error(String msg) {
                ToastUtils.showL(KyzhLoginActivity.this, msg);
            }

            @Override
            public void onSuccess(LoginBean.Data data) {
                SdkSession.token = data.getToken();
                SdkSession.loginName = name;
                SdkSession.loggedIn = true;
                SdkSession.currentAccount = data;
                SPUtils.setAccount(name);
                // accountListener must be set on KyzhLib before a login completes, or this throws
                // after the session is already updated.
                KyzhLib.accountListener.success(data.getToken(), data.getUid());
                finish();
            }
        };
        // Both calls share one listener, so a successful registration also logs the user in and
        // closes the page.
        if (register) {
            LoginApi.registerByUsername(name, pwd, listener);
        } else {
            LoginApi.passwordLogin(name, pwd, listener);
        }
    }
}
