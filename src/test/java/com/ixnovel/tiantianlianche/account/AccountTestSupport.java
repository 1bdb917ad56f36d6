package com.ixnovel.tiantianlianche.account;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.model.TokenItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The account tests' shared steps: a new student of their own on the stub server (so that changing
 * a password or a number touches no one else's), logging in as the app does, and the login screen.
 */
final class AccountTestSupport {

    static final String PASSWORD = "123456";
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private AccountTestSupport() {
    }

    /** A phone number no student has yet. */
    static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** The verify code the stub server last made for the phone (it keeps it in a system property). */
    static String code(String phone) {
        return System.getProperty("stub.server.code." + phone);
    }

    /** Registers a new student with PASSWORD straight on the server and returns the phone. */
    static String newStudent() {
        TestSupport.startServer();
        String phone = newPhone();
        call("GET", "/api/Account/VerifyCode/" + phone, null);
        call("POST", "/api/Account/Register", "PhoneNumber=" + phone + "&Email=&UserType=Student&Code="
                + code(phone) + "&Password=" + PASSWORD + "&ConfirmPassword=" + PASSWORD);
        return phone;
    }

    /** What LoginActivity stores on success: the token (and header) and the user's info. */
    static void login(String phone, String password) {
        TestSupport.startServer();
        String[] reply = new String[1];
        DemoContext.getInstance().getDemoApi().login(phone, password, s -> reply[0] = s, e -> {
            throw new AssertionError(e);
        });
        TestSupport.await(() -> reply[0] != null);
        TokenItem token = new Gson().fromJson(reply[0], TokenItem.class);
        InfoUtil.putLoginInfoString(MyApplication.getInstance(), reply[0]);
        MyApplication.getInstance().setToken(token.getToken_type(), token.getAccess_token());
        reply[0] = null;
        DemoContext.getInstance().getDemoApi().getUserInfo(s -> reply[0] = s, e -> {
            throw new AssertionError(e);
        });
        TestSupport.await(() -> reply[0] != null);
        InfoUtil.putUserInfoString(MyApplication.getInstance(), reply[0]);
    }

    /** Logs in on the login screen; true when it lets the student in, false when it shows an error. */
    static boolean logsInOnScreen(String phone, String password) {
        TestSupport.startServer();
        InfoUtil.putLoginStatus(MyApplication.getInstance(), false);
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.txt_login_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        TestSupport.await(() -> InfoUtil.getLoginStatus(MyApplication.getInstance())
                || ShadowToast.getLatestToast() != null);
        return InfoUtil.getLoginStatus(MyApplication.getInstance());
    }

    /** The latest toast's text, whether shown by BaseActivity or through ToastUtil's own view. */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.tv_toast) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void call(String method, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://service.example" + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            assertEquals(path, 200, c.getResponseCode());
            c.getInputStream().close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
