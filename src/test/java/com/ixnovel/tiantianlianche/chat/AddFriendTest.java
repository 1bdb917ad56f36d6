/*
 * Tests the add-friend screen against the stub server: a phone search with its add button, hidden
 * buttons for the user himself and for existing friends, an empty result, and the scan entry. Each
 * test logs in first through ChatTestSupport.login. The search helper clears the result list
 * before each search, so results cannot carry over from the last one.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.activity.AddFriendActivity;
import com.ixnovel.tiantianlianche.chat.activity.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

    /** 王芳 finds 陈静 by phone and adds her: the server holds the request for 陈静. */
    @Test
    public void findByPhoneAndSendRequest() {
        ChatTestSupport.login("13800000003", "123456");
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();

        View row = ChatTestSupport.search(screen, "13800000005");
        assertEquals("静", ((TextView) row.findViewById(R.id.name_item_lv_contact_friend)).getText().toString());
        TextView add = row.findViewById(R.id.add_item_lv_contact_friend);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Sending is asynchronous, so the test waits until the button text changes to 已发送.
        TestSupport.await(() -> "已发送".contentEquals(add.getText()));

        boolean found = false;
        // The friend requests are read as the target student, who is the one the request was sent
        // to.
        for (JsonElement r : ChatTestSupport.server("GET", "/api/Social/FriendRequests", "13800000005", "123456").getAsJsonArray()) {
            // The test ORs over every request, so it passes if any request comes from stu1003,
            // whatever the order or any duplicates.
            found |= "stu1003".equals(r.getAsJsonObject().get("UserId").getAsString());
        }
        assertTrue(found);
    }

    /** Neither the user himself nor a friend (李娜) gets an add button; a search with no match says so. */
    @Test
    public void noAddButtonForSelfOrFriend() {
        ChatTestSupport.login("13800000003", "123456");
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();

        // Both cases expect INVISIBLE rather than GONE, so the row keeps the button's space.
        assertEquals(View.INVISIBLE, ChatTestSupport.search(screen, "13800000003").findViewById(R.id.add_item_lv_contact_friend).getVisibility());
        assertEquals(View.INVISIBLE, ChatTestSupport.search(screen, "娜").findViewById(R.id.add_item_lv_contact_friend).getVisibility());

        // The test calls enter instead of search, because search waits for exactly one row and a
        // no-match search gives none.
        ChatTestSupport.enter(screen, "13899999999");
        TestSupport.await(() -> screen.findViewById(R.id.empty_view_lv_add_friend).getVisibility() == View.VISIBLE);
    }

    /** The scan entry opens the scan screen. */
    @Test
    public void scanOpensScanScreen() {
        ChatTestSupport.login("13800000003", "123456");
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        screen.findViewById(R.id.scan_add_friend).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The scan screen is built separately, because the click above only records the intent.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals("扫一扫", ((TextView) scan.findViewById(R.id.txt_title)).getText().toString());
    }
}
