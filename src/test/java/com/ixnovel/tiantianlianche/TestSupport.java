/*
 * Helpers shared by the Robolectric tests. The app's network replies arrive on the main looper, so
 * every wait for them goes through await, which keeps running that looper. Requests the tests make
 * themselves go through request, synchronously over HttpURLConnection, and http, token, asStudent
 * and login all build on it. login and loginThroughApp put a signed-in student in place by two
 * routes, and submitLogin and follow drive the screens. login, loginThroughApp and submitLogin
 * start the stub server themselves; request, http and asStudent expect it to be running already.
 */
package com.ixnovel.tiantianlianche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.model.TokenItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stub server, and waiting for network replies, which Volley delivers
 * on the main looper; asking the server directly, signing a student in, screens and views.
 */
public final class TestSupport {

    /** The stub server's address for the app's own API. */
    public static final String HOST = "http://service.example";

    private TestSupport() {
    }

    public static void startServer() {
        // Called from every helper and test that needs the server, often several times within one
        // test.
        stubserver.StubServer.start();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        // The ten-second deadline is measured on the wall clock, because replies come from real
        // background threads rather than from the looper's simulated clock.
        long end = System.currentTimeMillis() + 10_000;
        // A condition that already holds returns at once, without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, so a timeout ends the loop here.
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep between looper runs gives the background threads time to finish
                // and post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for that long (delayed posts, timers, layout). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A plain request to the stub server, from the test itself: the reply's HTTP status and body.
     */
    public static Object[] request(String method, String url, String authorization, String form) {
        // Returns two elements: index 0 is the Integer status, index 1 the body as a UTF-8 string.
        // Callers cast them, and call compares index 0 with 200.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (authorization != null) c.setRequestProperty("Authorization", authorization);
            if (form != null) {
                // setDoOutput must be called before getOutputStream. The form is sent as given, so
                // the caller encodes its values.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and reads the reply status; a request without a
            // body is sent here.
            int status = c.getResponseCode();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // Replies of 400 and up carry their body on the error stream, so a refusal's message
            // is still read. getErrorStream can return null when there is no body, hence the null
            // check.
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                if (in != null) in.transferTo(b);
            }
            return new Object[]{status, b.toString(StandardCharsets.UTF_8)};
        } catch (Exception e) {
            // Any I/O failure becomes an AssertionError, so callers handle no checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The body of the reply to a plain request (see request). */
    public static String http(String method, String url, String authorization, String form) {
        // The status is dropped, so an error reply's body comes back just like a successful one.
        return (String) request(method, url, authorization, form)[1];
    }

    /** The server's token reply (POST /Token) for the student. */
    private static JsonObject token(String phone, String password) {
        try {
            // A password grant sent as a form. The password is URL-encoded because it could hold
            // characters that split a form, such as '&'.
            return JsonParser.parseString(http("POST", HOST + "/Token", null, "grant_type=password&username="
                    + phone + "&password=" + URLEncoder.encode(password, "UTF-8"))).getAsJsonObject();
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    /** The server's reply (status and body) to a student's request (a path with its query), with a fresh token. */
    public static Object[] asStudent(String method, String path, String phone, String password, String form) {
        // A new token is fetched for every call. If the reply has no access_token, get returns
        // null and the chained call throws.
        String access = token(phone, password).get("access_token").getAsString();
        return request(method, HOST + path, "Bearer " + access, form);
    }

    /**
     * Signs the student in by plain HTTP as LoginActivity does: the bearer token and the stored
     * student info. Returns the Authorization header of the student's requests.
     */
    public static String login(String phone, String password) {
        startServer();
        JsonObject token = token(phone, password);
        String type = token.get("token_type").getAsString();
        String access = token.get("access_token").getAsString();
        MyApplication.getInstance().setToken(type, access);
        // The header is the type, a space and the token; for example, "bearer" and "abc" give
        // "bearer abc".
        String authorization = type + " " + access;
        // Unlike loginThroughApp, this stores neither the login reply nor the login flag, only the
        // user info.
        InfoUtil.putUserInfoString(RuntimeEnvironment.getApplication(),
                http("GET", HOST + "/api/Account/StudentInfo", authorization, null));
        return authorization;
    }

    /**
     * Signs the student in through the app's own API, storing what LoginActivity stores on
     * success: the login reply, the token (and header) and the user's info.
     */
    public static void loginThroughApp(String phone, String password) {
        startServer();
        // A one-element array lets the callbacks hand back the reply, since a lambda may capture
        // only effectively final locals; null means it has not arrived yet.
        String[] reply = new String[1];
        // The error callback runs on the main looper inside await, so its AssertionError ends the
        // test right there.
        DemoContext.getInstance().getDemoApi().login(phone, password, s -> reply[0] = s, e -> {
            throw new AssertionError(e);
        });
        await(() -> reply[0] != null);
        TokenItem token = new Gson().fromJson(reply[0], TokenItem.class);
        InfoUtil.putLoginInfoString(MyApplication.getInstance(), reply[0]);
        // The token is set before getUserInfo is requested, so that request goes out with it.
        MyApplication.getInstance().setToken(token.getToken_type(), token.getAccess_token());
        // Cleared so that the next await waits for the second reply instead of returning at once
        // on the first.
        reply[0] = null;
        DemoContext.getInstance().getDemoApi().getUserInfo(s -> reply[0] = s, e -> {
            throw new AssertionError(e);
        });
        await(() -> reply[0] != null);
        InfoUtil.putUserInfoString(MyApplication.getInstance(), reply[0]);
    }

    /** Opens the login screen, fills in phone and password and submits; the reply is not awaited. */
    public static LoginActivity submitLogin(String phone, String password) {
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.txt_login_password)).setText(password);
        // The click only sends the request. Callers wait with await for a toast or for the login
        // flag.
        login.findViewById(R.id.btn_login_submit).performClick();
        return login;
    }

    /** The activity started last from this one, as the system would start it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The looper runs briefly first, so that a start posted after a click is recorded before
        // it is read.
        idle(10);
        // getNextStartedActivity removes the intent it returns, so a second call sees the next one
        // or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The new screen is built from the recorded intent so that its extras reach it, and is
        // then given another 10 ms for posted work.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle(10);
        return activity;
    }

    /** The text of the TextView with that id in the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the screen. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Text of the last toast, or null if none: a plain one (BaseActivity.showToast) or
     * util.ToastUtil's own layout.
     */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View v = toast.getView();
        // A toast whose custom view holds tv_toast yields that TextView's text; any other toast
        // yields the text it was made with.
        TextView t = v == null ? null : (TextView) v.findViewById(R.id.tv_toast);
        return t == null ? ShadowToast.getTextOfLatestToast() : t.getText().toString();
    }
}
