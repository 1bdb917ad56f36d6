/*
 * Creates fresh students on the stub server and drives the login screen for the account tests.
 * newStudent first asks for a verify code, reads it back from the system property the stub server
 * writes, then registers with PASSWORD. logsInOnScreen clears the login flag and the toasts
 * beforehand, so its wait reacts only to this attempt's outcome.
 */
package com.ixnovel.tiantianlianche.account;

import static com.ixnovel.tiantianlianche.TestSupport.HOST;
import static org.junit.Assert.assertEquals;

import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowToast;

/**
 * The account tests' shared steps: a new student of their own on the stub server (so that changing
 * a password or a number touches no one else's) and the login screen.
 */
public final class AccountTestSupport {

    public static final String PASSWORD = "123456";
    /**
     * Starts from a clock-derived value below one million, so separate runs rarely begin at the
     * same number.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private AccountTestSupport() {
    }

    /** A phone number no student has yet. */
    static String newPhone() {
        // Eight zero-padded digits after 139; a counter of 42 gives 13900000042. The modulo keeps
        // it to eight digits once the counter passes 99999999.
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** The verify code the stub server last made for the phone (it keeps it in a system property). */
    static String code(String phone) {
        return System.getProperty("stub.server.code." + phone);
    }

    /** Registers a new student with PASSWORD straight on the server and returns the phone. */
    public static String newStudent() {
        TestSupport.startServer();
        String phone = newPhone();
        // The code is requested first so that the stub server has one to check at registration.
        // Email is sent empty.
        call("GET", "/api/Account/VerifyCode/" + phone, null);
        call("POST", "/api/Account/Register", "PhoneNumber=" + phone + "&Email=&UserType=Student&Code="
                + code(phone) + "&Password=" + PASSWORD + "&ConfirmPassword=" + PASSWORD);
        return phone;
    }

    /** Logs in on the login screen; true when it lets the student in, false when it shows an error. */
    static boolean logsInOnScreen(String phone, String password) {
        TestSupport.startServer();
        // A flag left true by an earlier login would end the wait at once, so it is cleared, and
        // old toasts are reset for the same reason.
        InfoUtil.putLoginStatus(MyApplication.getInstance(), false);
        ShadowToast.reset();
        TestSupport.submitLogin(phone, password);
        TestSupport.await(() -> InfoUtil.getLoginStatus(MyApplication.getInstance())
                || ShadowToast.getLatestToast() != null);
        // A toast with the flag still false means the login was refused.
        return InfoUtil.getLoginStatus(MyApplication.getInstance());
    }

    /** A request without a token that the server must answer with 200. */
    private static void call(String method, String path, String form) {
        assertEquals(path, 200, TestSupport.request(method, HOST + path, null, form)[0]);
    }
}
