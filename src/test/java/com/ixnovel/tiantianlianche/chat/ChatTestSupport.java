package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;
import com.ixnovel.tiantianlianche.chat.model.User;
import com.ixnovel.tiantianlianche.http.Urls;
import com.ixnovel.tiantianlianche.model.TokenItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.litepal.crud.DataSupport;

/**
 * The chat tests' shared steps: a student logged in on the app as LoginActivity leaves it (token,
 * stored user, chat connection, friends in LitePal), and the server asked directly as a student.
 */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    static void login(String phone, String password) {
        TestSupport.startServer();
        Context app = MyApplication.getInstance();
        String[] reply = new String[1];
        DemoContext.getInstance().getDemoApi().login(phone, password, s -> reply[0] = s, e -> {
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

        reply[0] = null;
        MyApplication.getInstance().addStringRequest(Request.Method.POST, Urls.getRongTokenUrl(),
                s -> reply[0] = s, e -> {
                    throw new AssertionError(e);
                }, null);
        TestSupport.await(() -> reply[0] != null);
        String rcToken = new Gson().fromJson(reply[0], User.class).getToken();
        DemoContext.getInstance().getSharedPreferences().edit().putString("DEMO_TOKEN", rcToken).apply();
        boolean[] connected = new boolean[1];
        RongIM.connect(rcToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
        TestSupport.await(() -> connected[0]);

        int friends = server("GET", "/api/Social/Friends", phone, password).getAsJsonArray().size();
        DemoContext.getInstance().getDemoApi().getFriends();
        TestSupport.await(() -> DataSupport.where("status = ?", "1").find(UserInfos.class).size() == friends);
    }

    /** The server's JSON answer to a student's request (a path with its query). */
    static com.google.gson.JsonElement server(String method, String path, String phone, String password) {
        try {
            String form = "grant_type=password&username=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8");
            String token = JsonParser.parseString(call("POST", "/Token", null, form))
                    .getAsJsonObject().get("access_token").getAsString();
            String body = call(method, path, "Bearer " + token, null);
            return body.isEmpty() ? null : JsonParser.parseString(body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String call(String method, String path, String authorization, String form) throws Exception {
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
        assertEquals(path, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
