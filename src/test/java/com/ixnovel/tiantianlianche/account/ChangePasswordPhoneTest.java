/*
 * Each test registers its own student and signs in through the app's API, so the change screens
 * have a token and user info to work with. A successful change of password or phone must send the
 * student to LoginActivity with the stored user info cleared. The login screen then shows which
 * credentials still work. A wrong old password instead shows the server's toast and leaves the old
 * password in effect.
 */
package com.ixnovel.tiantianlianche.account;

import static com.ixnovel.tiantianlianche.account.AccountTestSupport.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.ChangePasswordActivity;
import com.ixnovel.tiantianlianche.activity.ChangePhoneActivity;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: change the password, change the phone number. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordPhoneTest {

    @Test
    public void aChangedPasswordLogsOutAndThenLogsIn() {
        String phone = AccountTestSupport.newStudent();
        // The app's own API is used, so the stored login reply and token are the ones the app
        // itself would store.
        TestSupport.loginThroughApp(phone, AccountTestSupport.PASSWORD);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        set(change, R.id.old_pwd_setting, AccountTestSupport.PASSWORD);
        set(change, R.id.new_pwd_1_setting, "secret99");
        set(change, R.id.new_pwd_2_setting, "secret99");
        change.findViewById(R.id.confirm_cp_setting).performClick();
        // Waits for the return to the login screen before any new login is tried.
        awaitLogin(change);

        // The old password must now be refused and the new one accepted; each attempt starts from
        // a cleared flag and no toast.
        assertFalse(AccountTestSupport.logsInOnScreen(phone, AccountTestSupport.PASSWORD));
        assertTrue(AccountTestSupport.logsInOnScreen(phone, "secret99"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        String phone = AccountTestSupport.newStudent();
        TestSupport.loginThroughApp(phone, AccountTestSupport.PASSWORD);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        set(change, R.id.old_pwd_setting, "wrong-old");
        set(change, R.id.new_pwd_1_setting, "secret99");
        set(change, R.id.new_pwd_2_setting, "secret99");
        change.findViewById(R.id.confirm_cp_setting).performClick();
        // The wait reads lastToast, which also handles ToastUtil's own layout.
        TestSupport.await(() -> "原密码不正确。".equals(TestSupport.lastToast()));
        // The failed change leaves the original password working.
        assertTrue(AccountTestSupport.logsInOnScreen(phone, AccountTestSupport.PASSWORD));
    }

    @Test
    public void aChangedPhoneLogsOutAndTheNewNumberLogsIn() {
        String phone = AccountTestSupport.newStudent();
        TestSupport.loginThroughApp(phone, AccountTestSupport.PASSWORD);
        // A number no student has, so the change collides with no existing account.
        String newPhone = AccountTestSupport.newPhone();
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        set(change, R.id.phone_change_phone, newPhone);
        change.findViewById(R.id.get_code_change_phone).performClick();
        // The stub server writes the code into a system property, so the wait ends once the
        // get-code request has been answered.
        TestSupport.await(() -> code(newPhone) != null);
        set(change, R.id.input_code_change_phone, code(newPhone));
        change.findViewById(R.id.verify_change_phone).performClick();
        awaitLogin(change);

        assertFalse(AccountTestSupport.logsInOnScreen(phone, AccountTestSupport.PASSWORD));
        assertTrue(AccountTestSupport.logsInOnScreen(newPhone, AccountTestSupport.PASSWORD));
    }

    /** Waits for the screen to send the student back to the login screen. */
    private static void awaitLogin(Activity activity) {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, because
        // getNextStartedActivity consumes it.
        TestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Sending the student back to login also clears the stored user info, so this reads null.
        assertNull(InfoUtil.getUserInfo(MyApplication.getInstance()));
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
