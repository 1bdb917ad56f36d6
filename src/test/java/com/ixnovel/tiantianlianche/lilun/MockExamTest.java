/*
 * Robolectric tests of the mock exams for subjects one and four. Every test signs the seeded
 * student in first, so screens can read the stored student info and uploads carry the bearer
 * token. The exam screen loads its questions, runs a countdown that idling advances, moves on
 * after each answer and asks before handing in. The finish screen scores the exam, saves a
 * UserExamGrade and posts it, and myRecentRank reads the posted result back from the ranking
 * service. answer finds the page on screen and clicks the right option, or a wrong one, using the
 * bank's Correct letter.
 */
package com.ixnovel.tiantianlianche.lilun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourexaminationdetailActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourexaminationfinishActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectexaminationActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectexaminationdetailActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectexaminationfinishActivity;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectone;
import com.ixnovel.tiantianlianche.lilun.model.UserExamGrade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 5: the mock exam — drawn questions, the clock, hand-in, the score saved and posted to the ranking. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    @Before
    public void signIn() {
        // Runs before each test, so every screen below finds a signed-in student.
        Lilun.login("13800000001");
    }

    @Test
    public void subjectOneExamIsScoredSavedAndPosted() {
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        SubjectexaminationActivity entry = Lilun.clickAndFollow(theory, theory.findViewById(R.id.subject_one_examination),
                SubjectexaminationActivity.class);
        // The entry screen shows the signed-in student's name from the stored info.
        assertEquals("张伟", ((TextView) entry.findViewById(R.id.examination_name)).getText().toString());
        SubjectexaminationdetailActivity exam = Lilun.clickAndFollow(entry, entry.findViewById(R.id.examination_entrance_start),
                SubjectexaminationdetailActivity.class);
        Lilun.awaitLoaded(exam, R.id.examination_topic);
        // A subject-one exam draws 100 questions.
        assertEquals("1/100", ((TextView) exam.findViewById(R.id.examination_topic)).getText().toString());
        // Idling 2000 ms lets the countdown run for two seconds, so the shown time must have moved
        // into the 44:5x range.
        TestSupport.idle(2000);
        assertTrue("the clock runs down", ((TextView) exam.findViewById(R.id.examination_time)).getText().toString().startsWith("44:5"));

        // Question 1 answered wrongly goes to the mistake book, question 2 answered rightly scores.
        ViewPager pager = exam.findViewById(R.id.exam_pager);
        answer(pager, false);
        TestSupport.idle(1000);
        // Unlike practice, a wrong answer still moves the exam on to the next question after the
        // idle.
        assertEquals(1, pager.getCurrentItem());
        answer(pager, true);
        TestSupport.idle(1000);
        // Only the wrongly answered question goes into the mistake book.
        assertEquals(1, DataSupport.findAll(QuizSubjectone.class).size());

        exam.findViewById(R.id.examination_hand_in).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // 100 questions minus the two answered leaves 98 in the hand-in prompt.
        assertEquals("还有98道题没做，确定交卷?",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(10);
        // Robolectric only records the started intent, so the finish screen is built from it by
        // hand and gets the extras the exam put in.
        Intent next = shadowOf(exam).getNextStartedActivity();
        SubjectexaminationfinishActivity finish = Robolectric.buildActivity(SubjectexaminationfinishActivity.class, next).setup().get();
        // One right answer scores 1 point.
        assertEquals("1分", ((TextView) finish.findViewById(R.id.examination_finish_grade)).getText().toString());
        assertEquals("马路杀手", ((TextView) finish.findViewById(R.id.examination_finish_name)).getText().toString());
        List<UserExamGrade> grades = DataSupport.findAll(UserExamGrade.class);
        assertEquals(1, grades.size());
        assertEquals("1分", grades.get(0).getGrade());
        // Type 1 marks this as a subject-one grade.
        assertEquals(1, grades.get(0).getType());

        // The upload finishes later, so the test waits for its success toast before querying the
        // ranking.
        TestSupport.await(() -> TestSupport.lastToast() != null && TestSupport.lastToast().startsWith("成绩已上传"));
        JsonObject mine = myRecentRank("0");
        assertEquals(1, mine.get("Subject1Score").getAsInt());
        // The grade keeps its time in milliseconds, and the posted value must be the same duration
        // in whole seconds, as 600000 ms posts 600 below.
        assertEquals(grades.get(0).getTime() / 1000, mine.get("Subject1TakenSecond").getAsInt());
    }

    @Test
    public void subjectFourResultShowsDoubleScoreWithItsTitleAndPostsItWithSeconds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectfourexaminationfinishActivity.class)
                .putExtra("time", 600000).putExtra("num", 46);
        SubjectfourexaminationfinishActivity finish = Robolectric.buildActivity(SubjectfourexaminationfinishActivity.class, intent)
                .setup().get();
        // With 46 right answers counting two points each the score is 92; 600000 ms shows as 10:00
        // and posts as 600 seconds.
        assertEquals("92分", ((TextView) finish.findViewById(R.id.examination_finish_grade_four)).getText().toString());
        assertEquals("新手上路", ((TextView) finish.findViewById(R.id.examination_finish_name_four)).getText().toString());
        assertEquals("10:00", ((TextView) finish.findViewById(R.id.examination_finish_time_four)).getText().toString());
        TestSupport.await(() -> TestSupport.lastToast() != null && TestSupport.lastToast().startsWith("成绩已上传"));
        // The ranking query uses code "1" for subject four, against "0" for subject one above.
        JsonObject mine = myRecentRank("1");
        assertEquals(92, mine.get("Subject4Score").getAsInt());   // the score shown
        assertEquals(600, mine.get("Subject4TakenSecond").getAsInt());
    }

    @Test
    public void examClockRunsOnAfterLeavingAndBackAsksBeforeHandingIn() {
        ActivityController<SubjectexaminationdetailActivity> c = Robolectric.buildActivity(SubjectexaminationdetailActivity.class).setup();
        SubjectexaminationdetailActivity exam = c.get();
        Lilun.awaitLoaded(exam, R.id.examination_topic);
        c.pause().stop();                             // the home key
        c.restart().start().resume();                 // and back
        // The time shown right after returning is kept to compare with the time shown two seconds
        // later.
        String shown = TestSupport.text(exam, R.id.examination_time);
        TestSupport.idle(2000);
        assertNotEquals("the clock runs on", shown, TestSupport.text(exam, R.id.examination_time));

        // A full back press is a key down followed by a key up; the exam must stay open and ask
        // first.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.idle(10);
        assertFalse(exam.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing has been answered, so all 100 questions are counted.
        assertEquals("还有100道题没做，确定交卷?",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void examLetsGoWhenOffline() {
        // Both exams must close their loading dialog and report the failure when no connection can
        // be made.
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectexaminationdetailActivity.class).setup().get());
        SubjectfourexaminationdetailActivity four = Lilun.openOffline(() -> Robolectric.buildActivity(SubjectfourexaminationdetailActivity.class).setup().get());
        four.findViewById(R.id.examination_time_four).performClick();   // no clock to pause yet
        // With no questions loaded the clock never started, so the click leaves the starting 30:00
        // in place.
        assertEquals("30:00", TestSupport.text(four, R.id.examination_time_four));
    }

    @Test
    public void subjectFourExamClockRunsAgainOnReturnAndBackAsksFirst() {
        TestSupport.startServer();
        ActivityController<SubjectfourexaminationdetailActivity> controller =
                Robolectric.buildActivity(SubjectfourexaminationdetailActivity.class).setup();
        SubjectfourexaminationdetailActivity exam = controller.get();
        Lilun.awaitLoaded(exam, R.id.examination_topic_four);
        // Two seconds run before leaving, so the shown time has already moved from its start.
        TestSupport.idle(2000);
        controller.pause().stop();                   // the student leaves the app
        String left = TestSupport.text(exam, R.id.examination_time_four);
        // The controller goes from restart straight to resume here, and the clock must still run
        // again.
        controller.restart().resume();               // and comes back
        TestSupport.idle(3000);
        assertNotEquals("the clock runs again", left, TestSupport.text(exam, R.id.examination_time_four));

        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Subject four has 50 questions, and none were answered.
        assertEquals("还有50道题没做，确定交卷?",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse("the exam stays until the student answers", exam.isFinishing());
    }

    /** The signed-in student's row among the results of the last 7 days (the seeded results are older). */
    private static JsonObject myRecentRank(String subject) {
        // Queries the ranking for the given subject code with the stored token; the other query
        // parameters are passed as they stand.
        String body = TestSupport.http("GET", "http://rank-api.example/api/Rank?RegionId=350200&RankTimeMode=1&Subject=" + subject
                + "&RankMode=3", MyApplication.getInstance().getTokenAndType(), null);
        // Scans every returned row for the seeded student's user id; the failure message carries
        // the whole body so the returned data shows up in the test output.
        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
            if (e.getAsJsonObject().getAsJsonObject("Student").get("UserId").getAsString().equals("stu1001")) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("not ranked: " + body);
    }

    /** Answers the page the exam shows, rightly or wrongly. */
    private static void answer(ViewPager pager, boolean right) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children laid out side by side, and the one
            // whose left edge equals the pager's scroll position is the page on screen.
            if (page.getLeft() != pager.getScrollX()) continue;
            String shown = ((TextView) page.findViewById(R.id.question)).getText().toString();
            for (JsonElement e : Lilun.bank("1")) {
                JsonObject o = e.getAsJsonObject();
                // The bank text is trimmed before it is compared with the shown text.
                if (!o.get("Question").getAsString().trim().equals(shown)) continue;
                int[] ids = {R.id.optiona, R.id.optionb, R.id.optionc, R.id.optiond};
                // Correct is a letter, so 'A' maps to index 0 and 'D' to 3.
                int c = o.get("Correct").getAsString().charAt(0) - 'A';
                // For a wrong answer, (c + 1) % 2 always picks A or B and never c: C (2) gives B
                // (1), and B (1) gives A (0).
                page.findViewById(ids[right ? c : (c + 1) % 2]).performClick();
                return;
            }
        }
        throw new AssertionError("the shown page was not found");
    }
}
