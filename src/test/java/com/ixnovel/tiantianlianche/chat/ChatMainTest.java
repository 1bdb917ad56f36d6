/*
 * Tests the chat home screen: its tabs, the "+" menu, and how it handles a chat notification
 * replayed with a push token. The content helper idles the main looper before it reads the
 * container fragment, so pending fragment transactions are applied first. The replay helper builds
 * the screen from the extras the launcher would pass and idles the main looper, so that work
 * posted there has run before the test checks. The friend names are sorted before comparison, so
 * the adapter's order does not matter.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.chat.activity.AddFriendActivity;
import com.ixnovel.tiantianlianche.chat.activity.CarCircleActivity;
import com.ixnovel.tiantianlianche.chat.activity.ChatMainActivity;
import com.ixnovel.tiantianlianche.chat.activity.FriendListActivity;
import com.ixnovel.tiantianlianche.chat.activity.ScanActivity;
import com.ixnovel.tiantianlianche.chat.fragment.ContactsFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMainTest {

    /** Conversations first; the friends tab lists the friends and follows the search box; the third tab opens the car circle. */
    @Test
    public void tabs() {
        ChatTestSupport.login("13800000003", "123456");
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        assertTrue(content(screen) instanceof ConversationListFragment);

        RadioGroup tabs = screen.findViewById(R.id.bottom_nav_chat_main);
        tabs.getChildAt(1).performClick();
        // Idling lets the tab's fragment transaction commit before the title and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(screen) instanceof ContactsFragment);
        assertEquals("车友", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(List.of("张伟", "李娜"), names(screen));
        ((EditText) screen.findViewById(R.id.search_chat_main)).setText("娜");
        assertEquals(List.of("李娜"), names(screen));

        // The third tab starts an activity instead of swapping the fragment.
        tabs.getChildAt(2).performClick();
        assertEquals(CarCircleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The "+" menu opens the friend list, add friend and scan screens. */
    @Test
    public void plusMenu() {
        ChatTestSupport.login("13800000003", "123456");
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        int[] items = {R.id.txt_group_chat_dialog, R.id.txt_add_friend_dialog, R.id.txt_scan_dialog};
        Class<?>[] opened = {FriendListActivity.class, AddFriendActivity.class, ScanActivity.class};
        // The menu is opened again for each item, and each click must start the matching screen at
        // the same index in opened.
        for (int i = 0; i < items.length; i++) {
            screen.findViewById(R.id.img_right_title).performClick();
            ShadowDialog.getLatestDialog().findViewById(items[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A stored chat notification, replayed after reconnecting, opens its private conversation, also on a Turkish phone. */
    @Test
    @Config(qualifiers = "tr-rTR")
    public void replayedPushOpensConversation() {
        ChatTestSupport.login("13800000003", "123456");
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "stu1001", "张伟");
        // The token saved by the login is replayed, so the chat service accepts it.
        ChatMainActivity screen = replay(DemoContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", null));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The conversation is opened by a VIEW intent whose URI query carries the targetId from
        // the notification's URI.
        assertEquals("stu1001", open.getData().getQueryParameter("targetId"));
    }

    /** A token the chat service refuses closes the connecting dialog. */
    @Test
    public void refusedPushTokenClosesDialog() {
        ChatTestSupport.login("13800000003", "123456");
        // The stub chat service refuses this token.
        replay("expired");
        // After the refusal, the connecting dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the chat screen as the launcher hands a chat notification on, with the token and the notification's URI. */
    private static ChatMainActivity replay(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMainActivity.class).putExtra("PUSH_TOKEN", token)
                .putExtra("PUSH_INTENT", Uri.parse("rong://com.ixnovel.tiantianlianche/conversation/private?targetId=stu1001"));
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Fragment content(ChatMainActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.container_chat_main);
    }

    private static List<String> names(ChatMainActivity screen) {
        ListView list = screen.findViewById(R.id.lv_contacts);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name_item_lv_friend)).getText().toString());
        }
        // Sorting with null uses natural String order.
        names.sort(null);
        return names;
    }
}
