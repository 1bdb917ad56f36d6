/*
 * Loads the first coach from the server and opens the coach detail screen with it. The test checks
 * the name, the overall score ring, the chat that opens for that coach, and that the coach's
 * course screen lists only that coach's courses. A second test opens the detail screen with no
 * coach and checks that the flag and article buttons still start their screens.
 */
package com.ixnovel.tiantianlianche.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.ArticleActivity;
import com.ixnovel.tiantianlianche.activity.CoachCourseActivity;
import com.ixnovel.tiantianlianche.activity.CoachDetailActivity;
import com.ixnovel.tiantianlianche.activity.FlagActivity;
import com.ixnovel.tiantianlianche.model.CoachItem;
import com.ixnovel.tiantianlianche.model.OnSellCourseItem;
import com.ixnovel.tiantianlianche.view.RoundProgressBar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the coach's detail with its overall score ring, chat with the coach, and the coach's own
 * courses.
 */
@RunWith(RobolectricTestRunner.class)
public class CoachDetailTest {

    @Test
    public void detailScoresTheCoachAndListsOnlyItsCourses() {
        MapTestSupport.login();
        // A page size of 1 with empty filters asks the server for just the first coach.
        Object[] reply = MapTestSupport.server("POST", "/api/Account/TrainerDetails/Filter?pageIndex=1&pageSize=1",
                "CarType=&Subject=&CourseType=");
        // The body is a JSON array, so it is parsed as a list and its first entry is taken.
        CoachItem coach = new Gson().<List<CoachItem>>fromJson((String) reply[1],
                new TypeToken<List<CoachItem>>() {
                }.getType()).get(0);
        Intent intent = new Intent(MapTestSupport.appContext(), CoachDetailActivity.class)
                .putExtra("KEY_COACH_INFO", coach);
        // The screen reads the coach from this extra when it is created.
        CoachDetailActivity activity = Robolectric.buildActivity(CoachDetailActivity.class, intent).setup().get();
        assertEquals("王建国教练", ((TextView) activity.findViewById(R.id.name_coach)).getText().toString());
        // Two ratings: service 5 and 4, technique 5 and 5, design 4 and 4: (4.5 + 5 + 4) * 100 / 15.
        RoundProgressBar score = activity.findViewById(R.id.circle_progress_bar_coach_detail);
        assertEquals(90, score.getProgress());
        assertEquals("4.5分", ((TextView) activity.findViewById(R.id.service_score_coach_detail)).getText().toString());

        activity.findViewById(R.id.contact_online_coach).performClick();
        // The chat is looked up by the coach's user id, so the chat opened for that coach must
        // carry the expected title.
        assertEquals("建国", MapTestSupport.chatTitle(coach.getUserId()));

        activity.findViewById(R.id.txt_course_coach_detail).performClick();
        // Robolectric only records the started intent, so the course screen is built by hand from
        // that same intent.
        Intent courses = shadowOf(activity).getNextStartedActivity();
        assertEquals(coach.getUserId(), courses.getStringExtra("KEY_COACH_ID"));
        CoachCourseActivity courseScreen = Robolectric.buildActivity(CoachCourseActivity.class, courses).setup().get();
        ListView list = courseScreen.findViewById(R.id.lv_course_list);
        // The coach's two courses of today; the seed has seven today in all.
        TestSupport.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        OnSellCourseItem first = (OnSellCourseItem) list.getAdapter().getItem(0);
        // The first course's trainer must be the same coach, which proves the list was filtered by
        // the id passed on.
        assertEquals(coach.getUserId(), first.getTrainerViewModel().getTrainer().getUserId());
    }

    @Test
    public void theFlagAndTheArticlesOpenFromTheDetail() {
        // No coach extra is given; these two buttons must work without one.
        CoachDetailActivity activity = Robolectric.buildActivity(CoachDetailActivity.class).setup().get();
        activity.findViewById(R.id.btn_flag_coach).performClick();
        TestSupport.follow(activity, FlagActivity.class);
        activity.findViewById(R.id.txt_article_coach_detail).performClick();
        TestSupport.follow(activity, ArticleActivity.class);
    }
}
