package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;

import org.litepal.crud.DataSupport;

/**
 * The chat tests' shared steps: a student logged in on the login screen (token, stored user, chat
 * connection, friends in LitePal), and the server asked directly as a student.
 */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /**
     * Logs in on the login screen and waits for what it starts in the background: the chat
     * connection and the friends it then saves.
     */
    static void login(String phone, String password) {
        TestSupport.submitLogin(phone, password);
        int friends = server("GET", "/api/Social/Friends", phone, password).getAsJsonArray().size();
        TestSupport.await(() -> DemoContext.getInstance().getSharedPreferences().getString("DEMO_USERID", null) != null
                && DataSupport.where("status = ?", "1").find(UserInfos.class).size() == friends);
    }

    /** The server's JSON answer (status 200) to a student's request (a path with its query). */
    static com.google.gson.JsonElement server(String method, String path, String phone, String password) {
        Object[] reply = TestSupport.asStudent(method, path, phone, password, null);
        assertEquals(path, 200, reply[0]);
        String body = (String) reply[1];
        return body.isEmpty() ? null : JsonParser.parseString(body);
    }
}
