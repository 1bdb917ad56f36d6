/*
 * Robolectric tests for the mistake books of subjects one and four. The practice screens add or
 * remove the current question with their toggle, which writes or deletes LitePal rows
 * (QuizSubjectone, QuizSubjectfour). The book screens read those rows into a pager with a counter
 * and a number grid. Several tests skip the practice screens and save parsed bank entries
 * directly, so the book starts from known rows. Rows stay in the database across screens within a
 * test, which is what lets a later session find a question saved earlier.
 */
package com.ixnovel.tiantianlianche.lilun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourerrorexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjecterrorexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectfour;
import com.ixnovel.tiantianlianche.lilun.model.QuizSubjectone;
import com.ixnovel.tiantianlianche.lilun.util.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 4: the mistake book — adding and removing the current question, then practising and deleting its questions. */
@RunWith(RobolectricTestRunner.class)
public class MistakeBookTest {

    @Test
    public void addRemoveAndDeleteFromTheBook() {
        // The practice screen fetches its questions from the stub server.
        TestSupport.startServer();
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        SubjectorderexeActivity practice = Lilun.clickAndFollow(theory, theory.findViewById(R.id.order_exe_one),
                SubjectorderexeActivity.class);
        Lilun.awaitLoaded(practice, R.id.orderexe_table);
        practice.findViewById(R.id.orderexe_toerro).performClick();
        assertEquals("已加入错题本", TestSupport.lastToast());
        // Finishing this screen leaves the saved row in the database for the next session.
        practice.finish();

        // Another practice session gets the question anew from the server, and removes the saved row.
        practice = Lilun.clickAndFollow(theory, theory.findViewById(R.id.order_exe_one), SubjectorderexeActivity.class);
        Lilun.awaitLoaded(practice, R.id.orderexe_table);
        View toggle = practice.findViewById(R.id.orderexe_toerro);
        // The toggle on the freshly loaded question must notice the row already saved and delete
        // it rather than add a second one.
        toggle.performClick();
        assertEquals("已取消加入错题本", TestSupport.lastToast());
        assertEquals("the saved row is gone", 0, DataSupport.findAll(QuizSubjectone.class).size());

        toggle.performClick();                       // question 1 into the book
        ((ViewPager) practice.findViewById(R.id.pager)).setCurrentItem(1);
        // After each page change the idle lets the pager settle, so the toggle acts on the new
        // current question.
        TestSupport.idle(100);
        toggle.performClick();                       // question 2 into the book
        ((ViewPager) practice.findViewById(R.id.pager)).setCurrentItem(2);
        TestSupport.idle(100);
        toggle.performClick();                       // question 3 into the book
        // Three rows, one per question, show that each toggle saved a different question.
        assertEquals(3, DataSupport.findAll(QuizSubjectone.class).size());

        // Built directly, since the book only reads the saved rows.
        SubjecterrorexeActivity book = Robolectric.buildActivity(SubjecterrorexeActivity.class).setup().get();
        TestSupport.idle(100);
        // The counter shows position/total: the first of three.
        assertEquals("1/3", ((TextView) book.findViewById(R.id.error_table)).getText().toString());
        ViewPager pager = book.findViewById(R.id.error_pager);
        // Moves to the second saved question before deleting.
        pager.setCurrentItem(1);
        TestSupport.idle(100);
        book.findViewById(R.id.error_delete).performClick();   // question 2 out: question 3 shows, 2nd of 2
        TestSupport.idle(100);
        assertEquals("删除成功", TestSupport.lastToast());
        assertEquals("2/2", ((TextView) book.findViewById(R.id.error_table)).getText().toString());
        String third = Lilun.bank("1").get(2).getAsJsonObject().get("Question").getAsString();
        // After the delete the adapter holds two pages, and the pager stays on index 1, which now
        // shows the former third question.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Throws if no kept page shows the third question.
        Lilun.page(pager, R.id.question, third);
        assertEquals(2, DataSupport.findAll(QuizSubjectone.class).size());
        // The second remaining row must carry quiz id 3, the id of the third question.
        assertEquals(3, (int) DataSupport.findAll(QuizSubjectone.class).get(1).getQuizId());
    }

    @Test
    public void subjectFourBookCountsTheQuestionShownAfterADelete() {
        // Parsing the bank into model objects and saving them fills the book without the server.
        List<QuizSubjectfour> bank = GsonUtils.parseJSONArray(Lilun.bank("4").toString(), new TypeToken<List<QuizSubjectfour>>() {
        }.getType());
        for (int i = 0; i < 3; i++) bank.get(i).save();   // three questions in the book, as practice saves them
        SubjectfourerrorexeActivity book = Robolectric.buildActivity(SubjectfourerrorexeActivity.class).setup().get();
        ViewPager pager = book.findViewById(R.id.error_pager_four);
        pager.setCurrentItem(1);
        TestSupport.idle(100);
        book.findViewById(R.id.error_delete_four).performClick();   // question 2 out: question 3 shows, 2nd of 2
        TestSupport.idle(100);
        // Deleting at index 1 of three must leave the pager on index 1 and the counter at 2/2, so
        // the counter follows the question now shown.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", TestSupport.text(book, R.id.error_table_four));
    }

    @Test
    public void subjectFourBookDeleteMovesTheLaterQuestionsAndTheirColours() {
        List<QuizSubjectfour> bank = fourBank();
        for (int i = 0; i < 4; i++) bank.get(i).save();
        SubjectfourerrorexeActivity book = Robolectric.buildActivity(SubjectfourerrorexeActivity.class).setup().get();
        ViewPager pager = book.findViewById(R.id.error_pager_four);
        TestSupport.idle(100);
        // Option B is clicked on the first question's page; the trailing comment takes this as a
        // wrong answer, which colours that question's grid cell.
        Lilun.page(pager, R.id.question_four, bank.get(0).getQuestion()).findViewById(R.id.optionb_four).performClick();  // answered wrongly
        book.findViewById(R.id.error_delete_four).performClick();   // question 1 out: question 2 is the first, unanswered
        TestSupport.idle(100);
        GridView grid = book.findViewById(R.id.exe_gridView);
        // Cell 0 now belongs to the former second question, so it must show the plain round
        // background and not keep the deleted question's colour.
        View cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.exam_num);
        assertEquals(R.drawable.examination_shape_roundness, shadowOf(cell.getBackground()).getCreatedFromResId());
        // Pages 1 and 2 must show bank entries 2 and 3: every later question moved down one place.
        pager.setCurrentItem(1);
        TestSupport.idle(100);
        Lilun.page(pager, R.id.question_four, bank.get(2).getQuestion());
        pager.setCurrentItem(2);
        TestSupport.idle(100);
        Lilun.page(pager, R.id.question_four, bank.get(3).getQuestion());
    }

    @Test
    public void subjectFourBookPageKeepsItsQuestionWhenTheScreenIsRecreated() {
        List<QuizSubjectfour> bank = fourBank();
        for (int i = 0; i < 2; i++) bank.get(i).save();
        ActivityController<SubjectfourerrorexeActivity> controller = Robolectric.buildActivity(SubjectfourerrorexeActivity.class).setup();
        controller.recreate();                       // e.g. the device turned
        TestSupport.idle(100);
        // After recreation the first page must still show the first saved question.
        Lilun.page((ViewPager) controller.get().findViewById(R.id.error_pager_four), R.id.question_four, bank.get(0).getQuestion());
    }

    @Test
    public void subjectFourQuestionSavedInAnEarlierSessionLeavesTheBook() {
        TestSupport.startServer();
        // The extra selects order practice for subject four; the same intent is reused for the
        // second session.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), SubjectfourorderexeActivity.class).putExtra("code_four", "order");
        SubjectfourorderexeActivity practice = Robolectric.buildActivity(SubjectfourorderexeActivity.class, order).setup().get();
        Lilun.awaitLoaded(practice, R.id.orderexe_table_four);
        practice.findViewById(R.id.orderexe_toerro_four).performClick();
        assertEquals("已加入错题本", TestSupport.lastToast());
        // Finishing keeps the saved row for the next session.
        practice.finish();
        practice = Robolectric.buildActivity(SubjectfourorderexeActivity.class, order).setup().get();
        Lilun.awaitLoaded(practice, R.id.orderexe_table_four);
        // A new session loaded from the server must recognise the saved question, and its toggle
        // removes the row.
        practice.findViewById(R.id.orderexe_toerro_four).performClick();
        assertEquals("已取消加入错题本", TestSupport.lastToast());
        assertEquals("the saved row is gone", 0, DataSupport.findAll(QuizSubjectfour.class).size());
    }

    /**
     * Each call returns new, unsaved objects parsed from the subject-four bank.
     */
    private static List<QuizSubjectfour> fourBank() {
        return GsonUtils.parseJSONArray(Lilun.bank("4").toString(), new TypeToken<List<QuizSubjectfour>>() {
        }.getType());
    }
}
