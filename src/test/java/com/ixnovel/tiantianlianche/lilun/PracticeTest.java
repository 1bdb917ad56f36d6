/*
 * Robolectric tests of order practice for subjects one and four. Before each test the stub server
 * starts, and subject-one order practice is opened from the theory screen's tile and waited on
 * until its counter shows the loaded bank. Tests take questions and correct letters from
 * Lilun.bank, find the matching pager page and click an option. They then check the counters, the
 * explanation, the saved ExeNum rows, the number-grid jump and photo pages.
 */
package com.ixnovel.tiantianlianche.lilun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.model.ExeNum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 2: practising subject one in order, the questions coming from the server's bank. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Set by openOrderPractice and replaced in the rotation test; text reads its views, so it must
     * point at the live screen.
     */
    private SubjectorderexeActivity practice;
    private ViewPager pager;

    @Before
    public void openOrderPractice() {
        TestSupport.startServer();
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        practice = Lilun.clickAndFollow(theory, theory.findViewById(R.id.order_exe_one), SubjectorderexeActivity.class);
        Lilun.awaitLoaded(practice, R.id.orderexe_table);
        pager = practice.findViewById(R.id.pager);
    }

    @Test
    public void rightAnswerMovesOnAndWrongAnswerExplains() {
        // The counter's total equals the bank size, showing that every bank question loaded.
        assertEquals("1/" + Lilun.bank("1").size(), text(R.id.orderexe_table));
        JsonObject q1 = q(0);
        View page = Lilun.page(pager, R.id.question, q1.get("Question").getAsString());
        // A right answer raises the right counter; the idle then lets the screen's delayed move to
        // the next question run.
        page.findViewById(option(q1.get("Correct").getAsString(), false)).performClick();
        assertEquals("1", text(R.id.right));
        TestSupport.idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/" + Lilun.bank("1").size(), text(R.id.orderexe_table));

        JsonObject q2 = q(1);
        page = Lilun.page(pager, R.id.question, q2.get("Question").getAsString());
        page.findViewById(option(q2.get("Correct").getAsString(), true)).performClick();
        // A wrong answer raises the wrong counter and reveals that question's ErrReason on its
        // page.
        assertEquals("1", text(R.id.wrong));
        assertEquals(View.VISIBLE, page.findViewById(R.id.answer_layout).getVisibility());
        assertEquals(q2.get("ErrReason").getAsString(), ((TextView) page.findViewById(R.id.answer)).getText().toString());
        TestSupport.idle(1000);
        assertEquals("a wrong answer stays", 1, pager.getCurrentItem());

        // One ExeNum row is stored per answer in answering order, so the rows read right and then
        // wrong.
        List<ExeNum> saved = DataSupport.findAll(ExeNum.class);
        assertEquals(2, saved.size());
        assertEquals("right", saved.get(0).getS());
        assertEquals("wrong", saved.get(1).getS());
    }

    @Test
    public void numberGridJumpsToThatQuestionWithItsPicture() {
        int index = -1;
        // Takes the first question whose MediaUri is a .jpg, so the jump lands on a page with a
        // picture.
        for (int i = 0; i < Lilun.bank("1").size(); i++) {
            if (q(i).get("MediaUri").getAsString().endsWith(".jpg")) {
                index = i;
                break;
            }
        }
        // Clicking the counter opens the number grid; the idle lets it appear before the item
        // click.
        practice.findViewById(R.id.orderexe_table).performClick();
        GridView grid = practice.findViewById(R.id.exe_gridView);
        TestSupport.idle(10);
        grid.performItemClick(null, index, 0);
        TestSupport.idle(100);
        // The pager index equals the grid position, and the counter shows that position plus one.
        assertEquals(index, pager.getCurrentItem());
        assertEquals((index + 1) + "/" + Lilun.bank("1").size(), text(R.id.orderexe_table));
        View page = Lilun.page(pager, R.id.question, q(index).get("Question").getAsString());
        ImageView photo = page.findViewById(R.id.photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The picture must actually be decoded into a bitmap, not only made visible.
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertTrue(q(index).get("QuizId").getAsInt() > 0);
    }

    @Test
    public void rotatedPracticeShowsAndAnswersItsQuestions() {
        // The extra makes the screen run order practice when it is built directly instead of from
        // the tile.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), SubjectorderexeActivity.class).putExtra("code", "order");
        ActivityController<SubjectorderexeActivity> c = Robolectric.buildActivity(SubjectorderexeActivity.class, order).setup();
        Lilun.awaitLoaded(c.get(), R.id.orderexe_table);
        // Recreation gives a new instance, so the wait, the practice field and the pager are all
        // taken again from it.
        practice = c.recreate().get();               // the system brings the shown pages back
        Lilun.awaitLoaded(practice, R.id.orderexe_table);
        pager = practice.findViewById(R.id.pager);
        JsonObject q1 = q(0);
        View page = Lilun.page(pager, R.id.question, q1.get("Question").getAsString());
        // Answered wrongly on purpose, so that the explanation opens.
        page.findViewById(option(q1.get("Correct").getAsString(), true)).performClick();
        assertEquals("1", text(R.id.wrong));
        practice.findViewById(R.id.orderexe_detail).performClick();   // hides the explanation again
        assertEquals(View.GONE, page.findViewById(R.id.answer_layout).getVisibility());
    }

    @Test
    public void practiceLetsGoWhenOffline() {
        Intent order = new Intent(RuntimeEnvironment.getApplication(), SubjectorderexeActivity.class).putExtra("code", "order");
        // openOffline itself asserts that the loading dialog closes and the failure toast appears.
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectorderexeActivity.class, order).setup().get());
    }

    @Test
    public void subjectFourGridJumpShowsThatQuestionAndItsExplanation() {
        // Subject four reads its mode from the code_four extra.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), SubjectfourorderexeActivity.class).putExtra("code_four", "order");
        SubjectfourorderexeActivity four = Robolectric.buildActivity(SubjectfourorderexeActivity.class, order).setup().get();
        Lilun.awaitLoaded(four, R.id.orderexe_table_four);
        four.findViewById(R.id.orderexe_table_four).performClick();
        GridView grid = four.findViewById(R.id.exe_gridView);
        TestSupport.idle(10);
        // Grid position 30 is the 31st question, bank entry 30.
        grid.performItemClick(null, 30, 0);
        TestSupport.idle(100);
        JsonObject q31 = Lilun.bank("4").get(30).getAsJsonObject();
        View page = Lilun.page((ViewPager) four.findViewById(R.id.pager_four), R.id.question_four, q31.get("Question").getAsString());
        // The detail button reveals the explanation without any answer being given.
        four.findViewById(R.id.orderexe_detail_four).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.answer_layout_four).getVisibility());
        assertEquals(q31.get("ErrReason").getAsString(), TestSupport.text(page, R.id.answer_four));
    }

    /**
     * Rereads the bank on every call.
     */
    private JsonObject q(int i) {
        return Lilun.bank("1").get(i).getAsJsonObject();
    }

    /** The option button of the correct letter, or of another letter when wrong is asked for. */
    private static int option(String correct, boolean wrong) {
        // For correct "C" the index is 2, which selects optionc; asked for a wrong one it gives (2
        // + 1) % 2 = 1, which selects optionb. A wrong pick is always A or B and never the correct
        // letter.
        int[] ids = {R.id.optiona, R.id.optionb, R.id.optionc, R.id.optiond};
        int i = correct.charAt(0) - 'A';
        return ids[wrong ? (i + 1) % 2 : i];
    }

    /**
     * Reads from the current practice field, so once the rotation test replaces it the reads
     * follow the new screen.
     */
    private String text(int id) {
        return ((TextView) practice.findViewById(id)).getText().toString();
    }
}
