/*
 * Checks that each settings entry starts its screen and that logging out clears the stored
 * session. After a login through the app, the login flag is set by hand. The opens helper then
 * clicks each entry and consumes the intent it started, so each check sees only its own click.
 */
package com.ixnovel.tiantianlianche.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.AboutUsActivity;
import com.ixnovel.tiantianlianche.activity.ChangePasswordActivity;
import com.ixnovel.tiantianlianche.activity.ChangePhoneActivity;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.activity.SettingActivity;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingActivity setting;

    @Test
    public void settingsLeadToTheAccountScreensAndLogOut() {
        TestSupport.loginThroughApp("13800000002", "123456");
        // The login flag is set explicitly, so the later assertFalse proves the logout cleared it.
        InfoUtil.putLoginStatus(MyApplication.getInstance(), true);
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        opens(R.id.change_password_setting, ChangePasswordActivity.class);
        opens(R.id.change_phone_setting, ChangePhoneActivity.class);
        opens(R.id.about_us_setting, AboutUsActivity.class);

        // Logging out must start the login screen and clear the login flag, the stored user and
        // the token.
        opens(R.id.logout_setting, LoginActivity.class);
        assertFalse(InfoUtil.getLoginStatus(MyApplication.getInstance()));
        assertNull(InfoUtil.getUserInfo(MyApplication.getInstance()));
        assertNull(MyApplication.getInstance().getTokenAndType());
    }

    private void opens(int id, Class<?> screen) {
        setting.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
