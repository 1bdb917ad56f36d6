package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.SplashActivity;
import com.ixnovel.tiantianlianche.chat.activity.AddFriendActivity;
import com.ixnovel.tiantianlianche.chat.activity.ChatMainActivity;
import com.ixnovel.tiantianlianche.chat.activity.FriendListActivity;
import com.ixnovel.tiantianlianche.chat.activity.NewFriendListActivity;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFriendListTest {

    /** 张伟 confirms 刘洋's request: both are friends on the server, and the friend list shows 刘洋. */
    @Test
    public void confirmRequestMakesFriends() {
        ChatTestSupport.login("13800000001", "123456");
        NewFriendListActivity screen = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        // The phone and password are the sender's, because the check afterwards reads the sender's
        // friend list on the server; the last argument is the id expected in that list.
        confirmOnlyRequest(screen, "刘洋", "13800000004", "654321", "stu1001");

        // The friend list is read with no await, so its adapter must already be filled when setup
        // returns.
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        ListView friendList = friends.findViewById(R.id.lv_friend_list);
        boolean shown = false;
        for (int i = 0; i < friendList.getAdapter().getCount(); i++) {
            // The result is OR-ed across all rows, so any one matching row is enough.
            shown |= "刘洋".contentEquals(((TextView) friendList.getAdapter().getView(i, null, friendList)
                    .findViewById(R.id.name_item_lv_friend)).getText());
        }
        assertTrue(shown);
    }

    /**
     * 陈静 asks 刘洋 on 添加朋友, and the chat service delivers 刘洋 the contact notification. Its
     * notification opens the launcher with the rong:// URI, which leads through the chat screen to
     * 新的朋友; confirming there makes them friends.
     */
    @Test
    public void chatNotificationOpensNewFriends() {
        ChatTestSupport.login("13800000005", "123456");
        // ChatTestSupport.search runs a search on the add-friend screen and returns the result row
        // for that phone number.
        View row = ChatTestSupport.search(Robolectric.buildActivity(AddFriendActivity.class).setup().get(), "13800000004");
        TextView add = row.findViewById(R.id.add_item_lv_contact_friend);
        add.performClick();
        // The label only changes once the request has gone through, so the session must not be
        // cleared before this wait ends.
        TestSupport.await(() -> "已发送".contentEquals(add.getText()));
        Utils.clearUserData(MyApplication.getInstance()); // 陈静 logs out; 刘洋 logs in on this device

        ChatTestSupport.login("13800000004", "654321");
        // The contact notification is injected into the client as a system message from the
        // sender's id, the same id that appears in the notification Uri below.
        RongIM.getInstance().getRongIMClient().receiveForTest(Conversation.ConversationType.SYSTEM, "stu1005",
                new ContactNotificationMessage());
        InfoUtil.putFirstEntry(MyApplication.getInstance(), false);
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.ixnovel.tiantianlianche/conversation/system?targetId=stu1005"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // a notification starts it in a new task
        // This checks that the manifest routes this VIEW Uri to SplashActivity. If nothing
        // matched, resolveActivity would return null and this line would throw.
        assertEquals(SplashActivity.class.getName(), push.resolveActivity(MyApplication.getInstance().getPackageManager()).getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        // The splash only starts its next screen after some delay, so the test waits until a
        // started intent is waiting before following it.
        TestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ChatMainActivity chat = TestSupport.follow(splash, ChatMainActivity.class);
        // Each follow takes the intent the previous screen started, so the splash must lead to
        // ChatMainActivity, and that screen must lead to NewFriendListActivity.
        confirmOnlyRequest(TestSupport.follow(chat, NewFriendListActivity.class), "陈静", "13800000005", "123456", "stu1004");
    }

    /** Confirms the one request listed, from name: the server then lists userId among the sender's friends. */
    private static void confirmOnlyRequest(NewFriendListActivity screen, String name, String phone, String password, String userId) {
        ListView list = screen.findViewById(R.id.lv_new_friend_list);
        // Exactly one request row must be listed; any other count keeps the wait going.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.name_item_lv_contact_friend)).getText().toString());
        TextView add = row.findViewById(R.id.add_item_lv_contact_friend);
        assertEquals("确认添加", add.getText().toString());
        add.performClick();
        // A fresh row view is built on each poll because the one taken before the click still
        // holds the old label; the wait ends when the adapter's data shows "已添加".
        TestSupport.await(() -> "已添加".contentEquals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.add_item_lv_contact_friend)).getText()));

        boolean found = false;
        // The stub server answers with a JSON array of friend objects, and each object is expected
        // to carry a string UserId.
        for (JsonElement f : ChatTestSupport.server("GET", "/api/Social/Friends", phone, password).getAsJsonArray()) {
            found |= userId.equals(f.getAsJsonObject().get("UserId").getAsString());
        }
        assertTrue(found);
    }
}
