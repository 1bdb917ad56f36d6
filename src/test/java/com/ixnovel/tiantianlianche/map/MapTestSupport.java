/*
 * Shared helpers for the map tests. One fixed student account logs in through the app, and the
 * same credentials call the server directly, so a test can compare what a screen shows with what
 * the server holds. get adds a 200-status check and JSON parsing on top of server, and chatTitle
 * reads back the conversation list that RongIM keeps.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.TestSupport;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * The map tests' shared steps: a student logged in on the app (token and stored user, as
 * LoginActivity leaves them), and the server asked directly as that student.
 */
final class MapTestSupport {

    /**
     * Both login and server use these credentials, so the app and the direct calls act as the same
     * student.
     */
    static final String PHONE = "13800000005";
    static final String PASSWORD = "123456";

    private MapTestSupport() {
    }

    static Context appContext() {
        return MyApplication.getInstance();
    }

    static void login() {
        TestSupport.loginThroughApp(PHONE, PASSWORD);
    }

    /** The title of the private chat the RongIM stand-in records with the target, or null. */
    static String chatTitle(String targetId) {
        // Returns the first conversation whose target id matches; if no chat with that id was
        // opened, the result is null.
        for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
            if (targetId.equals(c.getTargetId())) {
                return c.getConversationTitle();
            }
        }
        return null;
    }

    /** The server's answer to the student's request, with its HTTP status. */
    static Object[] server(String method, String path, String form) {
        // reply[0] is the HTTP status and reply[1] the body string; get below reads them that way.
        return TestSupport.asStudent(method, path, PHONE, PASSWORD, form);
    }

    /** The server's JSON answer (status 200) to the student's GET. */
    static JsonElement get(String path) {
        Object[] reply = server("GET", path, null);
        // The path is the assertion message, so a failing status names the endpoint, and the body
        // is parsed only after the check.
        assertEquals(path, 200, reply[0]);
        return JsonParser.parseString((String) reply[1]);
    }
}
