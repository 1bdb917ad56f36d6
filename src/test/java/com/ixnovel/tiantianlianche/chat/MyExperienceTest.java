package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.MyExperienceActivity;
import com.ixnovel.tiantianlianche.chat.activity.PostActivity;
import com.ixnovel.tiantianlianche.chat.model.CarCircleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyExperienceTest {

    /** My posts are 李娜's own only; "+" opens a new post. */
    @Test
    public void showsOwnPostsAndOpensNewPost() {
        ChatTestSupport.login("13800000002", "123456");
        MyExperienceActivity screen = Robolectric.buildActivity(MyExperienceActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_car_circle);
        TestSupport.await(() -> list.getAdapter() != null);

        int posts = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CarCircleModel) {
                assertEquals("娜", ((CarCircleModel) list.getAdapter().getItem(i)).getPoster().getFullName().substring(1));
                posts++;
            }
        }
        assertTrue(posts > 0);

        screen.findViewById(R.id.img_right_title).performClick();
        assertEquals(PostActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
