package com.ixnovel.tiantianlianche.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.model.OrderItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** What the order tests share: the seeded student signed in, the server's view of an order, screens and views. */
final class Orders {

    static final String HOST = "http://service.example";

    private static String sAuthorization;

    private Orders() {
    }

    /** Signs the seeded student 13800000001 in as LoginActivity does: the bearer token and the stored info. */
    static void login() {
        // A progress dialog a screen of an earlier test left up (its reply never came) is not this test's.
        ProgressUtil.progressDialog = null;
        TestSupport.startServer();
        JsonObject token = JsonParser.parseString(http("POST", HOST + "/Token", null,
                "grant_type=password&username=13800000001&password=123456")).getAsJsonObject();
        String type = token.get("token_type").getAsString();
        String access = token.get("access_token").getAsString();
        MyApplication.getInstance().setToken(type, access);
        sAuthorization = type + " " + access;
        InfoUtil.putUserInfoString(RuntimeEnvironment.getApplication(),
                http("GET", HOST + "/api/Account/StudentInfo", sAuthorization, null));
    }

    /** A request of the signed-in student, from the test itself. */
    static String http(String method, String url, String form) {
        return http(method, url, sAuthorization, form);
    }

    static String http(String method, String url, String authorization, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (authorization != null) c.setRequestProperty("Authorization", authorization);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The order as the server has it now (GET /api/Order). */
    static JsonObject order(String orderId) {
        JsonArray all = JsonParser.parseString(http("GET", HOST + "/api/Order", null)).getAsJsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("OrderId").getAsString().equals(orderId)) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + orderId);
    }

    static int status(String orderId) {
        return order(orderId).get("Status").getAsInt();
    }

    /** The order as the lists hand it to the next screen (KEY_ORDER_INFO). */
    static OrderBean bean(String orderId) {
        return new OrderBean(new Gson().fromJson(order(orderId), OrderItem.class));
    }

    static Intent withOrder(Class<? extends Activity> screen, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("KEY_ORDER_INFO", bean(orderId));
        return intent;
    }

    /** Runs the main looper for that long. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity started last from this one, as the system would start it. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        idle(10);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle(10);
        return activity;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return text(a, R.id.txt_title);
    }

    static String lastToastOrNull() {
        return ShadowToast.getLatestToast() == null ? null : lastToast();
    }

    /** Text of the last toast: a plain one (BaseActivity.showToast) or util.ToastUtil's own layout. */
    static String lastToast() {
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : (TextView) v.findViewById(R.id.tv_toast);
        return t == null ? ShadowToast.getTextOfLatestToast() : t.getText().toString();
    }
}
