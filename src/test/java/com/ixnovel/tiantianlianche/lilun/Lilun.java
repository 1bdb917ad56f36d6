package com.ixnovel.tiantianlianche.lilun;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        TestSupport.login(phone, "123456");
    }

    /**
     * The device goes offline: from now on the app's request queue reaches no server, each request failing
     * as with no connection. A progress dialog an earlier test's screen left up is not this test's.
     */
    static void offline() {
        ProgressUtil.progressDialog = null;
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack((HurlStack.UrlRewriter) url -> null)));
        queue.start();
        try {
            Field f = MyApplication.class.getDeclaredField("mQueue");
            f.setAccessible(true);
            f.set(MyApplication.getInstance(), queue);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the failure's message; the screen's progress dialog is then gone. */
    static void awaitFailureShown() {
        TestSupport.await(() -> "网络连接失败，请检查网络设置".equals(TestSupport.lastToast()));
        org.junit.Assert.assertFalse(ProgressUtil.progressDialog.isShowing());
    }

    /** Clicks the view and starts, as the system would, the activity the click asked for. */
    static <T extends Activity> T clickAndFollow(Activity from, View view, Class<T> expected) {
        view.performClick();
        return TestSupport.follow(from, expected);
    }

    /** Waits until the screen's counter view shows its question count, i.e. the questions have arrived. */
    static void awaitLoaded(Activity a, int counterId) {
        TestSupport.await(() -> {
            TestSupport.idle(10);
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
}
