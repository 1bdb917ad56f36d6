/*
 * Opens the about, article and flag screens without a server and checks what each sets up. The
 * about title comes from a string resource and the article has a fixed title. The flag screen's
 * send button shows a toast, and its back button finishes the screen.
 */
package com.ixnovel.tiantianlianche.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.AboutUsActivity;
import com.ixnovel.tiantianlianche.activity.ArticleActivity;
import com.ixnovel.tiantianlianche.activity.FlagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the about, article and flag screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void aboutArticleAndFlagShowWhatTheirCodeSets() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_us), title(about));

        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        assertEquals("精品文章", title(article));

        FlagActivity flag = Robolectric.buildActivity(FlagActivity.class).setup().get();
        flag.findViewById(R.id.btn_send_flag).performClick();
        assertEquals("送旗成功", ShadowToast.getTextOfLatestToast());
        flag.findViewById(R.id.img_back_title).performClick();
        assertTrue(flag.isFinishing());
    }

    private static String title(Activity activity) {
        // All three screens use the txt_title id for their title bar, so one helper reads each of
        // them.
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }
}
