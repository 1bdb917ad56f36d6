/*
 * Walks the app through its first screens under Robolectric with the stub server running: splash,
 * guide pages, login and the screen opened after a successful login. Each screen is started from
 * the Intent its predecessor recorded, the main looper is drained, and every visible text or hint
 * on it is printed. The steps depend on one another, because each screen must exist and have
 * started the next one before the next step can read that Intent.
 */
package com.ixnovel.tiantianlianche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app the way a person would: the stub server, then the launcher screen under
 * Robolectric, printing what each screen shows as it moves on (splash, guide, login, and after a
 * login with a seeded student, the home screen). Not a test: run it with
 * {@code mvn test -Dtest=AppRunner}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        // The stub server must run before any screen starts, so the requests those screens send
        // have something to answer them.
        TestSupport.startServer();
        Activity screen = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Moves the looper's clock three seconds ahead, so anything the splash screen posted with
        // a delay runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = show(next(screen));

        ViewPager pager = screen.findViewById(R.id.pager_guide);
        // Starts at page 1 because show already printed the first page.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            System.out.println("-- guide page " + (page + 1));
            printTexts(screen.getWindow().getDecorView());
        }
        screen.findViewById(R.id.btn_experience_guide).performClick();
        screen = show(next(screen));

        ((EditText) screen.findViewById(R.id.txt_login_phone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.txt_login_password)).setText("123456");
        screen.findViewById(R.id.btn_login_submit).performClick();
        final Activity login = screen;
        // Login answers arrive asynchronously, so the runner waits until the login screen has
        // started another activity before reading the toast and moving on.
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        show(next(login));
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each started activity is taken only
     * once.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(loadClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            // The class is loaded by the name in the Intent's component, so an implicit Intent
            // without a component fails here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity show(Activity screen) {
        // Runs everything already queued on the main looper, so the screen's start-up work has
        // finished before its texts are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        return screen;
    }

    /**
     * Depth-first walk of the view tree; a hidden view is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A TextView with no text prints its hint in brackets instead, so empty input fields
            // still show what they ask for.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
