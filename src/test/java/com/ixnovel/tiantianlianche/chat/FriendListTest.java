/*
 * Logs in, finds the friend-list row whose name view reads the target name, and clicks it. It then
 * reads the chat client's conversation list directly and expects exactly one private conversation
 * with that friend's id.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.chat.activity.FriendListActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    /** A tap on a friend starts a private chat with him. */
    @Test
    public void tapStartsPrivateChat() {
        ChatTestSupport.login("13800000003", "123456");
        FriendListActivity screen = Robolectric.buildActivity(FriendListActivity.class).setup().get();

        ListView list = screen.findViewById(R.id.lv_friend_list);
        // The position stays -1 when no row matches, and the loop does not break, so the last
        // matching row wins if several match.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("李娜".contentEquals(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.name_item_lv_friend)).getText())) {
                position = i;
            }
        }
        // A null view is passed, and both the position and the id are the matched index, so the
        // click listener must rely only on those numbers.
        list.performItemClick(null, position, position);

        // The conversation list is read right after the click with no await, so the click must
        // create the conversation before it returns.
        List<Conversation> conversations = RongIM.getInstance().getRongIMClient().getConversationList();
        assertEquals(1, conversations.size());
        assertEquals("stu1002", conversations.get(0).getTargetId());
        assertEquals(Conversation.ConversationType.PRIVATE, conversations.get(0).getConversationType());
    }
}
