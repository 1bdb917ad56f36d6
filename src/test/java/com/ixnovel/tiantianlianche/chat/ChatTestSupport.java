package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

/**
 * The chat tests' shared steps: a student logged in on the login screen (token, stored user, chat
 * connection, friends in LitePal), and the server asked directly as a student.
 */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /**
     * Logs in on the login screen and waits for what it starts in the background: the chat
     * connection and the friends it then saves.
     */
    static void login(String phone, String password) {
        TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.txt_login_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        int friends = server("GET", "/api/Social/Friends", phone, password).getAsJsonArray().size();
        TestSupport.await(() -> DemoContext.getInstance().getSharedPreferences().getString("DEMO_USERID", null) != null
                && DataSupport.where("status = ?", "1").find(UserInfos.class).size() == friends);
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
