/*
 * Drives the online-application screen to its contact control, then builds the chat main screen
 * and checks that its conversation list holds exactly one entry, titled "客服". A login and a saved
 * user region are put in place before ApplyActivity is built, as the home screen would have left
 * them. The main looper is idled after each screen step so that posted work runs before the next
 * lookup or assertion.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.ApplyActivity;
import com.ixnovel.tiantianlianche.chat.activity.ChatMainActivity;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatWithServiceTest {

    /** "Contact us" on the online application starts a chat with customer service; the conversations tab shows it. */
    @Test
    public void customerServiceChatShowsInConversations() {
        ChatTestSupport.login("13800000003", "123456");
        // the region the home screen saves once it has located the user
        InfoUtil.putUserRegion(RuntimeEnvironment.getApplication(), "{\"Province\":\"福建省\",\"City\":\"厦门市\"}");
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        ((ViewPager) apply.findViewById(R.id.pager_apply)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.contact_online_apply).performClick();

        // The chat screen is built on its own rather than from an intent the click started, so the
        // test only relies on the click having recorded the conversation somewhere
        // ChatMainActivity reads it.
        ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in container_chat_main is cast straight to ListView, so its root view must
        // be the list itself; the cast fails if the fragment wraps the list in another layout.
        ListView conversations = (ListView) chat.getSupportFragmentManager()
                .findFragmentById(R.id.container_chat_main).getView();
        assertEquals(1, conversations.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row, so the title is read
        // from the adapter's current data rather than from a recycled view.
        assertEquals("客服", ((TextView) conversations.getAdapter().getView(0, null, conversations)
                .findViewById(android.R.id.text1)).getText().toString());
    }
}
