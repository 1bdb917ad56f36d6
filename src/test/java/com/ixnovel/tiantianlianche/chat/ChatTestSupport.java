/*
 * Shared steps for the chat tests. The login step submits the login and waits until the background
 * work it starts has finished. That work includes the chat user id and token in DemoContext's
 * preferences and one LitePal UserInfos row with status "1" for each friend the server reports.
 * The server step calls the stub server as a student and parses the reply. The search steps type
 * into the add-friend screen's box and wait for exactly one result row.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.activity.AddFriendActivity;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;

import org.litepal.crud.DataSupport;

/**
 * The chat tests' shared steps: a student logged in on the login screen (token, stored user, chat
 * connection, friends in LitePal), the server asked directly as a student, and a search on 添加朋友.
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
        // The friend count is read from the server first, so the wait below knows how many rows to
        // expect. With no friends, only the two preferences matter.
        int friends = server("GET", "/api/Social/Friends", phone, password).getAsJsonArray().size();
        TestSupport.await(() -> DemoContext.getInstance().getSharedPreferences().getString("DEMO_USERID", null) != null
                && DemoContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", null) != null
                && DataSupport.where("status = ?", "1").find(UserInfos.class).size() == friends);
    }

    /** The server's JSON answer (status 200) to a student's request (a path with its query). */
    static com.google.gson.JsonElement server(String method, String path, String phone, String password) {
        Object[] reply = TestSupport.asStudent(method, path, phone, password, null);
        // The path is the assertion message. reply[0] holds the status and reply[1] the body.
        assertEquals(path, 200, reply[0]);
        String body = (String) reply[1];
        // An empty body gives null, not a parse error.
        return body.isEmpty() ? null : JsonParser.parseString(body);
    }

    /** Types the keyword into 添加朋友's search box and presses Enter. */
    static void enter(AddFriendActivity screen, String keyword) {
        EditText input = screen.findViewById(R.id.txt_input_add_friend);
        input.setText(keyword);
        // Enter on key up is what starts the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The one row a search on 添加朋友 finds. */
    static View search(AddFriendActivity screen, String keyword) {
        ListView list = screen.findViewById(R.id.lv_result_add_friend);
        // Clearing the adapter means the wait below cannot pass on the previous search's results.
        list.setAdapter(null);
        enter(screen, keyword);
        // Holds only once a new adapter with exactly one row is set.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }
}
