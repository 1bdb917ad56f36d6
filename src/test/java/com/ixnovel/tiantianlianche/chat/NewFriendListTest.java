package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.activity.FriendListActivity;
import com.ixnovel.tiantianlianche.chat.activity.NewFriendListActivity;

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

        ListView list = (ListView) screen.findViewById(R.id.lv_new_friend_list);
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("刘洋", ((TextView) row.findViewById(R.id.name_item_lv_contact_friend)).getText().toString());
        TextView add = (TextView) row.findViewById(R.id.add_item_lv_contact_friend);
        assertEquals("确认添加", add.getText().toString());
        add.performClick();
        TestSupport.await(() -> "已添加".contentEquals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.add_item_lv_contact_friend)).getText()));

        boolean found = false;
        for (JsonElement f : ChatTestSupport.server("GET", "/api/Social/Friends", "13800000004", "654321").getAsJsonArray()) {
            found |= "stu1001".equals(f.getAsJsonObject().get("UserId").getAsString());
        }
        assertTrue(found);

        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        ListView friendList = (ListView) friends.findViewById(R.id.lv_friend_list);
        boolean shown = false;
        for (int i = 0; i < friendList.getAdapter().getCount(); i++) {
            shown |= "刘洋".contentEquals(((TextView) friendList.getAdapter().getView(i, null, friendList)
                    .findViewById(R.id.name_item_lv_friend)).getText());
        }
        assertTrue(shown);
    }
}
