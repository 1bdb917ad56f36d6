/*
 * Clicks each subject radio button on the theory screen and checks which fragment fills the
 * container. After each click it lets the queued fragment transaction run. It also checks that the
 * graduate tab raises a "coming soon" toast, and that a recreated screen holds exactly one subject
 * fragment rather than one restored and one newly added.
 */
package com.ixnovel.tiantianlianche.lilun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.fragment.GraduateFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectFourFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectOneFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectThreeFragment;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectTwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the theory screen's tabs choose the subject. */
@RunWith(RobolectricTestRunner.class)
public class TheoryActivityTest {

    @Test
    public void eachTabShowsItsSubject() {
        // With no click, the screen opens on subject one.
        TheoryActivity a = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        assertTrue(shown(a) instanceof SubjectOneFragment);

        // The expected fragments pair with the buttons by index. The final click returns to
        // subject one, so switching back is checked too.
        Class<?>[] expected = {SubjectTwoFragment.class, SubjectThreeFragment.class, SubjectFourFragment.class,
                GraduateFragment.class, SubjectOneFragment.class};
        int[] tabs = {R.id.rb_subject2, R.id.rb_subject3, R.id.rb_subject4, R.id.rb_graduate, R.id.rb_subject};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) a.findViewById(tabs[i])).performClick();
            // Fragment changes are queued, so the looper runs before the container is read.
            TestSupport.idle(10);
            assertEquals(expected[i], shown(a).getClass());
        }
        // The graduate tab has no content yet and says so.
        ((RadioButton) a.findViewById(R.id.rb_graduate)).performClick();
        TestSupport.idle(10);
        assertEquals("敬请期待", TestSupport.lastToast());
    }

    @Test
    public void recreatedScreenShowsOneSubject() {
        TheoryActivity a = Robolectric.buildActivity(TheoryActivity.class).setup().recreate().get();
        TestSupport.idle(10);
        // A single fragment shows that recreation did not add a second subject fragment on top of
        // the restored one.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(a) instanceof SubjectOneFragment);
    }

    private static Fragment shown(TheoryActivity a) {
        // Returns whatever fragment currently holds the container, or null if none does.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
