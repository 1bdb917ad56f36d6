/*
 * Checks the theory rankings against seeded server data. Subject one's list is ordered best first,
 * in a city tab and a school tab, and a header shows the logged-in student's own place, name,
 * score and time. Subject four's screen shows the last locally saved subject-four grade and a
 * fixed-size list. A third test opens the ranking with no server reachable. Two empty shadows are
 * registered so the real TabHost code handles tab switching.
 */
package com.ixnovel.tiantianlianche.lilun;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourseniorityActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectseniorityActivity;
import com.ixnovel.tiantianlianche.lilun.model.UserExamGrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Job 8: the rankings — subject one's by city and by school, best first, with the student's own row; subject four's as its code sets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RankingTest.PlainTabHost.class, RankingTest.PlainTabSpec.class})
public class RankingTest {

    /** Lets TabHost run its own code: Robolectric's shadow reports every re-selection of the current tab as a change. */
    @Implements(TabHost.class)
    public static class PlainTabHost extends ShadowViewGroup {
    }

    // Like PlainTabHost, it has no implementation methods, so the real TabSpec code runs alongside
    // the real TabHost.
    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    @Test
    public void cityAndSchoolRankingsBestFirst() {
        // The logged-in phone decides which row the header treats as the student's own; here that
        // row is third in the city list.
        Lilun.login("13800000001");
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        SubjectseniorityActivity rank = Lilun.clickAndFollow(theory, theory.findViewById(R.id.subject_one_seniority),
                SubjectseniorityActivity.class);
        ListView city = rank.findViewById(R.id.seniority_city_list);
        // The list is filled after a server reply, so its adapter stays null until the data
        // arrives.
        TestSupport.await(() -> city.getAdapter() != null);
        // Xiamen's students by their best subject one score: 刘洋 100, 李娜 98, 张伟 92, 王芳 86.
        assertEquals("洋洋,娜娜,阿伟,王芳", names(city));
        assertEquals("100分", text(city, 0, R.id.seniority_item_grade));
        // These header fields describe the logged-in student: third place, a score of 92 with no 分
        // suffix, and a time shown as minutes and seconds.
        assertEquals("3", ((TextView) rank.findViewById(R.id.seniority_num)).getText().toString());
        assertEquals("阿伟", ((TextView) rank.findViewById(R.id.seniority_name)).getText().toString());
        assertEquals("92", ((TextView) rank.findViewById(R.id.seniority_grade)).getText().toString());
        assertEquals("30:00", ((TextView) rank.findViewById(R.id.seniority_time)).getText().toString());

        ((TabHost) rank.findViewById(R.id.tabHost)).setCurrentTab(1);
        ListView school = rank.findViewById(R.id.seniority_school_list);
        TestSupport.await(() -> school.getAdapter() != null);
        // The school tab lists only three of the four city students, still best first.
        assertEquals("娜娜,阿伟,王芳", names(school));
        assertEquals("厦门通达驾驶员培训有限公司", text(school, 0, R.id.seniority_item_schoolname));
    }

    @Test
    public void subjectFourRankingShowsTheLastSavedGrade() {
        // The subject-four grade is saved before the screen opens because the ranking reads the
        // last saved grade when it is created.
        new UserExamGrade("06-12", "94分", 900000, "新手上路", 4).save();
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        // The subject-four ranking button lives in the subject-four fragment, so that tab must be
        // chosen and the fragment transaction run first.
        theory.findViewById(R.id.rb_subject4).performClick();
        TestSupport.idle(10);
        SubjectfourseniorityActivity rank = Lilun.clickAndFollow(theory, theory.findViewById(R.id.subject_four_seniority),
                SubjectfourseniorityActivity.class);
        assertEquals("94分", ((TextView) rank.findViewById(R.id.seniority_grade_four)).getText().toString());
        // Unlike subject one's 30:00, the time appears as the raw stored number with no
        // formatting.
        assertEquals("900000", ((TextView) rank.findViewById(R.id.seniority_time_four)).getText().toString());
        // The list holds 100 rows no matter how few grades exist.
        assertEquals(100, ((ListView) rank.findViewById(R.id.seniority_city_list_four)).getAdapter().getCount());
    }

    @Test
    public void rankingLetsGoWhenOffline() {
        Lilun.login("13800000001");
        // Lilun.openOffline is given only the screen's construction, so the same check works for
        // any screen.
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectseniorityActivity.class).setup().get());
    }

    // Joins each row's name with commas in adapter order; an empty adapter gives an empty string.
    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (i > 0) b.append(',');
            b.append(text(list, i, R.id.seniority_item_name));
        }
        return b.toString();
    }

    private static String text(ListView list, int row, int id) {
        // Passing a null convertView makes the adapter build a new row for every call, so any row
        // can be read whether or not the ListView has laid it out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
