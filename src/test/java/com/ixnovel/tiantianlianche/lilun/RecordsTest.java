/*
 * Covers the subject-one and subject-four record screens: the exam history built from
 * UserExamGrade rows and the practice statistics built from ExeNum rows. Each test seeds both
 * subjects, checks each subject's screen counts only its own rows, then presses one subject's
 * clear button. Each clear must delete only that subject's rows, which the test confirms by
 * reading the database directly. Other tests cover a result screen rebuilt by rotation and the
 * statistics screens opened with no server.
 */
package com.ixnovel.tiantianlianche.lilun;

import static com.ixnovel.tiantianlianche.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourchartActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourperformanceActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectchartActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectexaminationfinishActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectperformanceActivity;
import com.ixnovel.tiantianlianche.lilun.model.ExeNum;
import com.ixnovel.tiantianlianche.lilun.model.UserExamGrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 6 and 7: the exam history and the practice statistics, each shown and cleared, each subject its own. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * The intent carries the elapsed time in milliseconds and the number of right answers: 1805000
     * ms is 1805 s, which is 30 minutes and 5 seconds, so the row reads 30:05 and the grade reads
     * 95分.
     */
    @Test
    public void examHistoryListsTheSavedGradesAndClearsThem() {
        // An exam handed in with 95 right answers in 30:05 saves its grade.
        Intent done = new Intent(RuntimeEnvironment.getApplication(), SubjectexaminationfinishActivity.class)
                .putExtra("time", 1805000).putExtra("num", 95);
        // Building the finish screen is what saves the subject-one grade; nothing else in this
        // test writes it.
        Robolectric.buildActivity(SubjectexaminationfinishActivity.class, done).setup();
        new UserExamGrade("01-01", "92分", 600000, "新手上路", 4).save();   // and a subject-four grade
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        SubjectperformanceActivity history = Lilun.clickAndFollow(theory, theory.findViewById(R.id.subject_one_performance),
                SubjectperformanceActivity.class);
        ListView list = history.findViewById(R.id.performance_list);
        // Only one row appears although two grades are stored, so the subject-four grade, type 4,
        // is kept out of this list.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("95分", text(row, R.id.performance_grade));
        assertEquals("30:05", text(row, R.id.performance_time));
        assertEquals("新手上路", text(row, R.id.performance_name));
        assertEquals(View.GONE, history.findViewById(R.id.performance_empty_layout).getVisibility());
        // Subject four's history counts only its own grade.
        SubjectfourperformanceActivity four = Robolectric.buildActivity(SubjectfourperformanceActivity.class).setup().get();
        assertEquals(1, ((ListView) four.findViewById(R.id.performance_list_four)).getAdapter().getCount());

        // After clearing, the list is empty, the empty-state layout shows, and the subject-four
        // grade is the only row left.
        history.findViewById(R.id.performance_clean).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.performance_empty_layout).getVisibility());
        assertEquals(4, only(DataSupport.findAll(UserExamGrade.class)).getType());
        // Each clear button deletes its own subject's grades only.
        Robolectric.buildActivity(SubjectexaminationfinishActivity.class, done).setup();
        four.findViewById(R.id.performance_clean_four).performClick();
        // The one row left is the new subject-one grade.
        assertEquals(1, only(DataSupport.findAll(UserExamGrade.class)).getType());
    }

    @Test
    public void statisticsCountRightWrongAndUndoneAndClear() {
        // The charts compare answer counts with the question bank's size, which comes from the
        // test server.
        TestSupport.startServer();
        // Three subject-one answers (two right, one wrong) and one subject-four answer.
        new ExeNum("right", 1).save();
        new ExeNum("right", 1).save();
        new ExeNum("wrong", 1).save();
        new ExeNum("wrong", 4).save();   // and a subject-four answer
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        SubjectchartActivity chart = Lilun.clickAndFollow(theory, theory.findViewById(R.id.subject_one_chart),
                SubjectchartActivity.class);
        // The expected texts are built from the real bank size instead of a fixed number.
        int total = Lilun.bank("1").size();
        // Accuracy reads as right answers over the bank size; the counts are loaded after the bank
        // arrives, so the text is awaited.
        TestSupport.await(() -> text(chart, R.id.accuracy).equals("2/" + total));
        // Undone is the bank size less the three answered questions, wrong and right together.
        assertEquals(String.valueOf(total - 3), text(chart, R.id.undonum));
        assertEquals("2", text(chart, R.id.rightnum));
        assertEquals("1", text(chart, R.id.wrongnum));
        // The percentages use the screen's own div, so rounding to two places matches. With 500
        // questions, the wrong share is 1 × 100 / 500 = 0.2.
        assertEquals(SubjectchartActivity.div(100.0, total, 2) + "%", text(chart, R.id.wrongnum_per));
        assertEquals(SubjectchartActivity.div((total - 3) * 100.0, total, 2) + "%", text(chart, R.id.undonum_per));
        SubjectfourchartActivity four = Robolectric.buildActivity(SubjectfourchartActivity.class).setup().get();
        // Only the bank size is checked here, because subject four has no right answers.
        TestSupport.await(() -> text(four, R.id.accuracy_four).endsWith("/" + Lilun.bank("4").size()));
        assertEquals("1", text(four, R.id.wrongnum_four));

        // After clearing, the counts go to zero, the accuracy percent reads 0%, and only the
        // subject-four answer is left in the database.
        chart.findViewById(R.id.chart_clean).performClick();
        assertEquals("0", text(chart, R.id.rightnum));
        assertEquals("0%", text(chart, R.id.accuracy_per));
        assertEquals(4, only(DataSupport.findAll(ExeNum.class)).getType());
        // Each clear button deletes its own subject's answers only.
        new ExeNum("right", 1).save();
        four.findViewById(R.id.chart_clean_four).performClick();
        assertEquals(1, only(DataSupport.findAll(ExeNum.class)).getType());
    }

    /**
     * Recreating the finish screen, as a rotation does, runs its creation a second time with the
     * same intent. The grade must still be saved only once.
     */
    @Test
    public void examResultRecreatedByRotationSavesItsGradeOnce() {
        Intent done = new Intent(RuntimeEnvironment.getApplication(), SubjectexaminationfinishActivity.class)
                .putExtra("time", 1805000).putExtra("num", 95);
        SubjectexaminationfinishActivity finish = Robolectric.buildActivity(SubjectexaminationfinishActivity.class, done)
                .setup().recreate().get();
        assertEquals("95分", text(finish, R.id.examination_finish_grade));
        assertEquals(1, DataSupport.findAll(UserExamGrade.class).size());
    }

    @Test
    public void statisticsLetGoWhenOffline() {
        // Each statistics screen is handed to Lilun.openOffline separately, so both subjects are
        // checked.
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectchartActivity.class).setup().get());
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectfourchartActivity.class).setup().get());
    }

    /** The one row of the list. */
    private static <T> T only(List<T> rows) {
        assertEquals(1, rows.size());
        return rows.get(0);
    }
}
