/*
 * Covers the personal posts screen. One test checks that every listed post belongs to the
 * logged-in user and that the title's right image starts PostActivity. The other loads posts,
 * switches the session to a fresh student, triggers a pull-to-refresh on the PtrFrameLayout, and
 * waits until no posts are left in the list. The posts helper counts only CarCircleModel items,
 * because the adapter may hold other kinds of rows.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.account.AccountTestSupport;
import com.ixnovel.tiantianlianche.activity.MyExperienceActivity;
import com.ixnovel.tiantianlianche.chat.activity.PostActivity;
import com.ixnovel.tiantianlianche.chat.model.CarCircleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class MyExperienceTest {

    /** My posts are 李娜's own only; "+" opens a new post. */
    @Test
    public void showsOwnPostsAndOpensNewPost() {
        ChatTestSupport.login("13800000002", "123456");
        MyExperienceActivity screen = Robolectric.buildActivity(MyExperienceActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_car_circle);
        TestSupport.await(() -> list.getAdapter() != null);

        int posts = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items of other types are skipped, so only real posts are checked and counted.
            if (list.getAdapter().getItem(i) instanceof CarCircleModel) {
                // substring(1) drops the first character of the poster's full name, so only the
                // rest of the name is compared.
                assertEquals("娜", ((CarCircleModel) list.getAdapter().getItem(i)).getPoster().getFullName().substring(1));
                posts++;
            }
        }
        // Without this check, an empty list would pass the loop above with nothing checked.
        assertTrue(posts > 0);

        screen.findViewById(R.id.img_right_title).performClick();
        assertEquals(PostActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pull-down that finds no posts any more leaves none of the old ones on screen. */
    @Test
    public void refreshFindingNoPostsClearsTheList() throws InterruptedException {
        ChatTestSupport.login("13800000002", "123456");
        // Not laid out: the pull header has no height, so a refresh runs without its scroll animation.
        // The first one's reply is taken after the header's least loading time (500 ms), so it ends at once.
        ActivityController<MyExperienceActivity> controller = Robolectric.buildActivity(MyExperienceActivity.class).create();
        // The activity is only created before the sleep, and started and resumed after it, so the
        // first refresh's reply falls past the header's least loading time.
        Thread.sleep(600);
        MyExperienceActivity screen = controller.start().resume().get();
        ListView list = screen.findViewById(R.id.lv_car_circle);
        // At least one post must be on screen first; otherwise the later wait for zero would prove
        // nothing about the refresh clearing old rows.
        TestSupport.await(() -> posts(list) > 0);

        // The stub server deletes no posts, so the session moves to a new student, who has none.
        TestSupport.login(AccountTestSupport.newStudent(), AccountTestSupport.PASSWORD);
        ((PtrFrameLayout) screen.findViewById(R.id.rotate_header_list_view_frame)).autoRefresh();
        // The refresh runs under the new student's session, so its empty answer must replace the
        // rows rather than be added to them.
        TestSupport.await(() -> posts(list) == 0);
    }

    /**
     * Counts the CarCircleModel items in the adapter. The null check sits in the loop condition,
     * so a list with no adapter yet counts 0 instead of throwing, which lets await poll it safely.
     */
    private static int posts(ListView list) {
        int posts = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CarCircleModel) posts++;
        }
        return posts;
    }
}
