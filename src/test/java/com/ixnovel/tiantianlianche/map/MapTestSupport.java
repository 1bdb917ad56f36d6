package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.model.TokenItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowToast;

/**
 * The map tests' shared steps: a student logged in on the app (token and stored user, as
 * LoginActivity leaves them), and the server asked directly as that student.
 */
final class MapTestSupport {

    static final String PHONE = "13800000005";
    static final String PASSWORD = "123456";

    private MapTestSupport() {
    }

    static Context appContext() {
        return MyApplication.getInstance();
    }

    static void login() {
        TestSupport.startServer();
        Context app = MyApplication.getInstance();
        String[] reply = new String[1];
        DemoContext.getInstance().getDemoApi().login(PHONE, PASSWORD, s -> reply[0] = s, e -> {
            throw new AssertionError(e);
        });
        TestSupport.await(() -> reply[0] != null);
        TokenItem token = new Gson().fromJson(reply[0], TokenItem.class);
        InfoUtil.putLoginInfoString(app, reply[0]);
        MyApplication.getInstance().setToken(token.getToken_type(), token.getAccess_token());
        reply[0] = null;
        DemoContext.getInstance().getDemoApi().getUserInfo(s -> reply[0] = s, e -> {
            throw new AssertionError(e);
        });
        TestSupport.await(() -> reply[0] != null);
        InfoUtil.putUserInfoString(app, reply[0]);
    }

    /** The title of the private chat the RongIM stand-in records with the target, or null. */
    static String chatTitle(String targetId) {
        for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
            if (targetId.equals(c.getTargetId())) {
                return c.getConversationTitle();
            }
        }
        return null;
    }

    /** The text of the toast shown last through util.ToastUtil (a toast with its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The server's answer to the student's request, with its HTTP status. */
    static Object[] server(String method, String path, String form) {
        try {
            String token = JsonParser.parseString((String) call("POST", "/Token", null,
                    "grant_type=password&username=" + PHONE + "&password=" + PASSWORD)[1])
                    .getAsJsonObject().get("access_token").getAsString();
            return call(method, path, "Bearer " + token, form);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's JSON answer (status 200) to the student's GET. */
    static JsonElement get(String path) {
        Object[] reply = server("GET", path, null);
        assertEquals(path, 200, reply[0]);
        return JsonParser.parseString((String) reply[1]);
    }

    private static Object[] call(String method, String path, String authorization, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://service.example" + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new Object[]{status, bytes.toString("UTF-8")};
        }
    }
}
