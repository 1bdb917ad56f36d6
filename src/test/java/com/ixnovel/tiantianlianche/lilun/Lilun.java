/*
 * Helpers shared by the theory-test classes. bank rereads the seeded quiz file on every call, so
 * screens are compared against the same data the stub server serves. clickAndFollow and
 * openOffline open screens. awaitLoaded polls until questions have arrived, and page finds the
 * pager child that shows a given question.
 */
package com.ixnovel.tiantianlianche.lilun;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.util.ProgressUtil;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/** What the theory-test tests share: the question bank as seeded, signing in, opening screens, looking views up. */
final class Lilun {

    /**
     * Not instantiable; every member is static.
     */
    private Lilun() {
    }

    /** The seeded questions of subject "1" or "4", in the server's order. */
    static JsonArray bank(String subject) {
        try {
            // The path is relative to the directory the tests run in; any read or parse failure
            // becomes an AssertionError, so the test fails instead of going on with no data.
            String text = new String(Files.readAllBytes(new File("stubs/server/data/quiz.json").toPath()), StandardCharsets.UTF_8);
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            // Returns null when the subject key is absent from the file.
            return o.getAsJsonArray(subject);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the seeded student in as LoginActivity does: the bearer token and the stored student info. */
    static void login(String phone) {
        // Every seeded student signs in with the same password.
        TestSupport.login(phone, "123456");
    }

    /** Clicks the view and starts, as the system would, the activity the click asked for. */
    static <T extends Activity> T clickAndFollow(Activity from, View view, Class<T> expected) {
        view.performClick();
        // The started activity must be of the expected type.
        return TestSupport.follow(from, expected);
    }

    /** Waits until the screen's counter view shows its question count, i.e. the questions have arrived. */
    static void awaitLoaded(Activity a, int counterId) {
        TestSupport.await(() -> {
            // Each poll idles the main looper first so the load callback can update the counter;
            // "1/100" passes, while "1/0" does not, because the total must be non-zero.
            TestSupport.idle(10);
            TextView t = a.findViewById(counterId);
            return t.getText().toString().startsWith("1/") && !t.getText().toString().equals("1/0");
        });
    }

    /**
     * Opens the screen with the network down (every connection the app makes is refused) and waits
     * until its loading dialog has gone and the failure is told.
     */
    static <T extends Activity> T openOffline(Supplier<T> open) {
        // The field is cleared so the wait below watches the dialog this screen creates.
        ProgressUtil.progressDialog = null;   // not one an earlier screen left up
        ProxySelector normal = ProxySelector.getDefault();
        // The default selector is replaced for the whole JVM; clients that consult it send every
        // request through a proxy at local port 1, where the connection is refused.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            T screen = open.get();
            // The loading dialog must close first, then the load-failure toast must appear.
            TestSupport.await(() -> !ProgressUtil.progressDialog.isShowing());
            TestSupport.await(() -> "加载失败，请稍后再试".equals(TestSupport.lastToast()));
            // Toasts are reset so that later lastToast checks do not see the failure message.
            ShadowToast.reset();
            return screen;
        } finally {
            // The real selector is restored even when a wait fails, so later tests get a working
            // network path.
            ProxySelector.setDefault(normal);
        }
    }

    /** The page of the pager that shows this question text (pages are the pager's children). */
    static View page(ViewGroup pager, int questionId, String question) {
        // Only the pages the pager currently keeps as children are searched, so the question must
        // be on or near the current item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView q = child.findViewById(questionId);
            // The bank text is trimmed before it is compared, and a child without the id is
            // skipped; throwing when nothing matches lets the lookup double as an assertion.
            if (q != null && q.getText().toString().equals(question.trim())) return child;
        }
        throw new AssertionError("no page shows " + question);
    }
}
