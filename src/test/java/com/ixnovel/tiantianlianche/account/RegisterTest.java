/*
 * Tests the registration screen. The tests cover sending a verification code, refusing bad input
 * on the device before any server call, keeping the code countdown running across a trip through
 * the lifecycle, and the terms link. A shared screen is built after the stub server starts. The
 * fill and assertRefused helpers always overwrite all five form fields, so no value carries from
 * one case to the next. The first test also drives the login screen, which must get the new phone
 * and password back through the activity result.
 */
package com.ixnovel.tiantianlianche.account;

import static com.ixnovel.tiantianlianche.account.AccountTestSupport.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.LoginActivity;
import com.ixnovel.tiantianlianche.activity.RegisterActivity;
import com.ixnovel.tiantianlianche.activity.ServiceTermsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Account;

/** Job 2: register. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private RegisterActivity register;

    @Before
    public void setUp() {
        // The server must run before the screen is built, in case the screen talks to it during
        // setup.
        TestSupport.startServer();
        // The shared screen used by every test; the countdown test replaces it with one whose
        // controller it keeps.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void aNewStudentRegistersWithTheCodeAndLoginGetsTheNumberBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_user_register).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), toRegister.intent.getComponent().getClassName());

        String phone = AccountTestSupport.newPhone();
        // The code is left blank because it only exists once the server has sent it.
        fill(phone, "", "abc123", "abc123", true);
        register.findViewById(R.id.get_code_register).performClick();
        // The stub server records the code it sent for this phone, and the test types that code
        // in.
        TestSupport.await(() -> code(phone) != null);
        ((EditText) register.findViewById(R.id.txt_register_code)).setText(code(phone));
        register.findViewById(R.id.btn_register_phone).performClick();
        TestSupport.await(register::isFinishing);

        assertNotNull(Account.byPhone(phone));
        // Result code 11 is what the login screen expects with the result intent. The login screen
        // then fills the phone and password fields from that intent.
        assertEquals(11, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        shadowOf(login).receiveResult(toRegister.intent, 11, result);
        assertEquals(phone, TestSupport.text(login, R.id.txt_login_phone));
        assertEquals("abc123", TestSupport.text(login, R.id.txt_login_password));
    }

    @Test
    public void theCodeCountdownEndsEvenIfTheStudentLeftTheScreenMeanwhile() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        register = controller.get();
        fill(AccountTestSupport.newPhone(), "", "", "", false);
        TextView getCode = register.findViewById(R.id.get_code_register);
        getCode.performClick();
        // One second into the countdown the button must be disabled.
        TestSupport.idle(1000);
        assertFalse(getCode.isEnabled());

        // A full pause, stop, restart, start and resume cycle leaves the screen and then brings it
        // back.
        controller.pause().stop().restart().start().resume();
        // With 62 seconds past the click in all, the button must be enabled again and show its
        // original label.
        TestSupport.idle(61_000);
        assertTrue(getCode.isEnabled());
        assertEquals(register.getString(R.string.get_validate_code), getCode.getText().toString());
    }

    @Test
    public void theFormRefusesBadInputBeforeAskingTheServer() {
        String phone = AccountTestSupport.newPhone();
        // Each case fixes the previous case's fault and breaks one more field, in this order:
        // empty phone, malformed phone, short password, passwords that differ, terms not accepted.
        assertRefused("", "1234", "abc123", "abc123", true, R.string.ysh_telephone_empty);
        assertRefused("1234", "1234", "abc123", "abc123", true, R.string.publish_info_phone_check_toast);
        assertRefused(phone, "1234", "abc", "abc", true, R.string.hint_register_password);
        assertRefused(phone, "1234", "abc123", "abc124", true, R.string.password_not_inconformity);
        assertRefused(phone, "1234", "abc123", "abc123", false, R.string.hint_agree_register);
        // After all the refusals the register button must still be enabled.
        assertTrue(register.findViewById(R.id.btn_register_phone).isEnabled());
    }

    @Test
    public void theTermsLinkShowsTheServiceTerms() {
        CheckBox agree = register.findViewById(R.id.agree_cb_register);
        // The first ClickableSpan in the checkbox text is the terms link. If the text has no span,
        // the array index throws.
        ClickableSpan link = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0];
        link.onClick(agree);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(ServiceTermsActivity.class.getName(), next.getComponent().getClassName());
        ServiceTermsActivity terms = Robolectric.buildActivity(ServiceTermsActivity.class, next).setup().get();
        WebView web = terms.findViewById(R.id.web_view_service_terms);
        // The terms screen loads this URL into its WebView.
        assertEquals("http://service.example/uploads/aaa.txt", shadowOf(web).getLastLoadedUrl());
    }

    private void fill(String phone, String code, String password, String password2, boolean agree) {
        ((EditText) register.findViewById(R.id.txt_register_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.txt_register_code)).setText(code);
        ((EditText) register.findViewById(R.id.txt_register_password)).setText(password);
        ((EditText) register.findViewById(R.id.txt_register_password_2)).setText(password2);
        ((CheckBox) register.findViewById(R.id.agree_cb_register)).setChecked(agree);
    }

    private void assertRefused(String phone, String code, String password, String password2, boolean agree,
                               int message) {
        fill(phone, code, password, password2, agree);
        register.findViewById(R.id.btn_register_phone).performClick();
        // Only the toast text is checked, so the last toast shown must be the one from this click.
        assertEquals(register.getString(message), TestSupport.lastToast());
    }
}
