package com.ixnovel.tiantianlianche.lilun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** What the theory-test tests share: the question bank as seeded, signing in, opening screens, looking views up. */
final class Lilun {

    private Lilun() {
    }

    /** The seeded questions of subject "1" or "4", in the server's order. */
    static JsonArray bank(String subject) {
        try {
            String text = new String(Files.readAllBytes(new File("stubs/server/data/quiz.json").toPath()), StandardCharsets.UTF_8);
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            return o.getAsJsonArray(subject);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the seeded student in as LoginActivity does: the bearer token and the stored student info. */
    static void login(String phone) {
        TestSupport.startServer();
        JsonObject token = JsonParser.parseString(http("POST", "http://service.example/Token", null,
                "grant_type=password&username=" + phone + "&password=123456")).getAsJsonObject();
        String type = token.get("token_type").getAsString();
        String access = token.get("access_token").getAsString();
        MyApplication.getInstance().setToken(type, access);
        InfoUtil.putUserInfoString(RuntimeEnvironment.getApplication(),
                http("GET", "http://service.example/api/Account/StudentInfo", type + " " + access, null));
    }

    /** A plain request to the stub server, from the test itself. */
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

    /** Runs the main looper for that long (delayed posts, timers, layout). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view and starts, as the system would, the activity the click asked for. */
    static <T extends Activity> T clickAndFollow(Activity from, View view, Class<T> expected) {
        view.performClick();
        idle(10);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle(10);
        return activity;
    }

    /** Waits until the screen's counter view shows its question count, i.e. the questions have arrived. */
    static void awaitLoaded(Activity a, int counterId) {
        TestSupport.await(() -> {
            idle(10);
            TextView t = a.findViewById(counterId);
            return t.getText().toString().startsWith("1/") && !t.getText().toString().equals("1/0");
        });
    }

    /** The page of the pager that shows this question text (pages are the pager's children). */
    static View page(ViewGroup pager, int questionId, String question) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView q = child.findViewById(questionId);
            if (q != null && q.getText().toString().equals(question.trim())) return child;
        }
        throw new AssertionError("no page shows " + question);
    }

    /** Text of the last toast, which util.ToastUtil shows in its own layout. */
    static String lastToast() {
        TextView t = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        return t.getText().toString();
    }
}
