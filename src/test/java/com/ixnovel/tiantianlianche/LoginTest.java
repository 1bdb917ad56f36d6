/*
 * Drives the login screen under Robolectric against the stub server and checks both outcomes. A
 * correct password leads to MainActivity and leaves the token in the preferences, the application
 * and the chat context. A wrong one keeps the student on the screen with the server's message as a
 * toast. StartTest calls logIn to put a saved login in place before starting the splash screen.
 */
package com.ixnovel.tiantianlianche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.activity.MainActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Logs in through the login screen and returns it once it has moved on or shown an error.
     */
    static Activity logIn(String phone, String password) {
        // The server is started before the click, so that the request the click sends has
        // something to answer it.
        TestSupport.startServer();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.txt_login_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        // Either outcome ends the wait: a started activity on success, a toast on failure. peek
        // leaves the intent in place for the test to take afterwards.
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void theRightPasswordStoresTheTokenAndOpensTheHomeScreen() {
        Activity login = logIn("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Each later assertion checks a different store that a login fills: the preference flag
        // and saved reply, the header on the application, and the user id known to the chat
        // context.
        assertTrue(InfoUtil.getLoginStatus(app));
        assertTrue(InfoUtil.getLoginInfoString(app).contains("access_token"));
        assertTrue(MyApplication.getInstance().getTokenAndType().startsWith("bearer "));
        assertTrue(DemoContext.getInstance().hasUserId("stu1001"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Activity login = logIn("13800000001", "wrong-password");
        assertEquals("用户名或密码不正确。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(InfoUtil.getLoginStatus(RuntimeEnvironment.getApplication()));
    }
}
