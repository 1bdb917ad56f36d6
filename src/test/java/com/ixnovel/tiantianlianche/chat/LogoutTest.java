/*
 * Checks that Utils.clearUserData removes the chat token that login stored under "DEMO_TOKEN" in
 * DemoContext's preferences.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** Logging out forgets the chat token, so the next user does not connect with it. */
    @Test
    public void logoutForgetsChatToken() {
        ChatTestSupport.login("13800000003", "123456");
        // Checking that the token exists first keeps the later null check from passing on a login
        // that never stored one.
        assertNotNull(DemoContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", null));
        Utils.clearUserData(MyApplication.getInstance());
        assertNull(DemoContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", null));
    }
}
