/*
 * Covers where the splash screen goes on start. On a first run it opens the guide pager, whose
 * enter button shows only on its last page and opens login. With a stored login and the
 * first-entry flag cleared, it reaches MainActivity after a server round trip. A chat token that
 * the chat service rejects is replaced across two starts. The later tests rely on LoginTest.logIn
 * to put the saved login in place.
 */
package com.ixnovel.tiantianlianche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnovel.tiantianlianche.activity.GuideActivity;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.activity.MainActivity;
import com.ixnovel.tiantianlianche.activity.SplashActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageLeadsToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen's move is delayed, so the main looper is run through three seconds of
        // its own clock rather than real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        View enter = guide.findViewById(R.id.btn_experience_guide);
        ViewPager pager = guide.findViewById(R.id.pager_guide);
        // Index 1 is a page before the last, where the enter button stays invisible; it shows only
        // on index 2.
        pager.setCurrentItem(1);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedLoginGoesThroughTheServerToTheHomeScreen() {
        LoginTest.logIn("13800000001", "123456");
        // Clearing the first-entry flag makes the splash skip the guide that the first test sees
        // on a fresh run.
        InfoUtil.putFirstEntry(RuntimeEnvironment.getApplication(), false);

        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChatTokenTheChatServiceRejectsIsReplacedOnTheNextStart() {
        LoginTest.logIn("13800000001", "123456");
        SharedPreferences prefs = DemoContext.getInstance().getSharedPreferences();
        // The chat token is saved asynchronously after login, so the test waits for it first;
        // otherwise the arriving token would overwrite "revoked".
        TestSupport.await(() -> prefs.getString("DEMO_TOKEN", null) != null);
        prefs.edit().putString("DEMO_TOKEN", "revoked").apply();
        InfoUtil.putFirstEntry(RuntimeEnvironment.getApplication(), false);

        // Two starts are made. Each waits for the splash to move on, then runs the looper another
        // 100 ms so that work posted after the move can finish.
        for (int start = 0; start < 2; start++) {
            final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            TestSupport.idle(100);
        }
        // The replacement is recognised only by its prefix, which carries the user id stu1001 that
        // LoginTest checks; the rest of the token is not compared.
        TestSupport.await(() -> String.valueOf(prefs.getString("DEMO_TOKEN", null)).startsWith("rc-stu1001-"));
    }
}
