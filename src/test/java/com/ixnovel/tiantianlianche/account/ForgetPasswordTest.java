/*
 * Runs the forgot-password flow against the stub server. The first step takes a phone number. If
 * the server knows it as a student, the container moves to ForgetPasswordFragment2Apply, which
 * asks for a code and the new password twice. Finishing returns result code 11 with the phone and
 * password, which the login screen fills in. An unknown number, and a number turned into a
 * coach's, both stay on the first step with a toast.
 */
package com.ixnovel.tiantianlianche.account;

import static com.ixnovel.tiantianlianche.account.AccountTestSupport.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.ForgetPasswordActivity;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.fragment.ForgetPasswordFragment2Apply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Account;

/** Job 3: forgot password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void aStudentResetsThePasswordWithACodeAndLogsInWithTheNewOne() {
        String phone = AccountTestSupport.newStudent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget_password).performClick();
        // The login screen opens the reset screen for a result, so its intent is kept and later
        // fed back through receiveResult.
        ShadowActivity.IntentForResult toForget = shadowOf(login).getNextStartedActivityForResult();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, toForget.intent)
                .setup().get();

        ((EditText) forget.findViewById(R.id.txt_forget_phone_1)).setText(phone);
        forget.findViewById(R.id.btn_forget_next_1).performClick();
        // The step changes only after the server replies, so the test waits on the fragment in the
        // container.
        TestSupport.await(() -> forget.getFragmentManager().findFragmentById(R.id.container_forget_password)
                instanceof ForgetPasswordFragment2Apply);
        // The hint shows the number masked; only the 139 prefix and the stars are checked, since
        // every test phone begins with 139.
        assertTrue(TestSupport.text(forget, R.id.hint_2_forget_password).contains("139****"));

        forget.findViewById(R.id.get_code_fragment_forget_password).performClick();
        // The get-code button is disabled the moment it is clicked, before any reply arrives.
        assertFalse(forget.findViewById(R.id.get_code_fragment_forget_password).isEnabled());
        TestSupport.await(() -> code(phone) != null);
        ((EditText) forget.findViewById(R.id.code_2_forget_password)).setText(code(phone));
        ((EditText) forget.findViewById(R.id.password_1_fragment_forget_password)).setText("newpass1");
        ((EditText) forget.findViewById(R.id.password_2_fragment_forget_password)).setText("newpass1");
        forget.findViewById(R.id.btn_done_2_forget_password).performClick();
        // The screen finishing is the sign that the server accepted the code and the new password.
        TestSupport.await(forget::isFinishing);

        assertEquals(11, shadowOf(forget).getResultCode());
        // Robolectric does not pass the result back by itself, so the test delivers it; 11 matches
        // the code the screen set.
        shadowOf(login).receiveResult(toForget.intent, 11, shadowOf(forget).getResultIntent());
        assertEquals(phone, TestSupport.text(login, R.id.txt_login_phone));
        assertEquals("newpass1", TestSupport.text(login, R.id.txt_login_password));
        // The old password is refused and the new one accepted.
        assertFalse(AccountTestSupport.logsInOnScreen(phone, AccountTestSupport.PASSWORD));
        assertTrue(AccountTestSupport.logsInOnScreen(phone, "newpass1"));
    }

    @Test
    public void anUnknownNumberStaysOnTheFirstStepWithTheServersMessage() {
        TestSupport.startServer();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.txt_forget_phone_1)).setText(AccountTestSupport.newPhone());
        forget.findViewById(R.id.btn_forget_next_1).performClick();
        // The button is enabled again once the server's reply has been handled, which marks the
        // end of the check.
        TestSupport.await(() -> forget.findViewById(R.id.btn_forget_next_1).isEnabled());
        assertEquals("该手机号码尚未注册。", TestSupport.lastToast());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void aCoachsNumberStaysOnTheFirstStepWithAMessage() {
        String phone = AccountTestSupport.newStudent();
        // The stub server's record is changed after registration, so the same number now belongs
        // to a coach and gets a different message from an unknown one.
        Account.byPhone(phone).UserType = "Coach";
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.txt_forget_phone_1)).setText(phone);
        forget.findViewById(R.id.btn_forget_next_1).performClick();
        TestSupport.await(() -> forget.findViewById(R.id.btn_forget_next_1).isEnabled());
        assertEquals("信息有误", TestSupport.lastToast());
        // The container must not have moved on to the second step.
        assertFalse(forget.getFragmentManager().findFragmentById(R.id.container_forget_password)
                instanceof ForgetPasswordFragment2Apply);
    }
}
