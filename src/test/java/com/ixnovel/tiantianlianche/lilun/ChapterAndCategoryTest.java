/*
 * Checks theory practice by chapter and by category. The expected numbers are computed from the
 * question bank that Lilun.bank returns, then compared with the tiles' "N题" labels after they
 * load. Clicking a tile is followed into its practice screen, whose title and "1/N" position are
 * checked, and a multiple-choice question is answered by ticking its correct boxes. The offline
 * test only builds each screen inside Lilun.openOffline.
 */
package com.ixnovel.tiantianlianche.lilun;

import static com.ixnovel.tiantianlianche.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourchapterexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectfour.SubjectfourspecialexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectchapterexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectorderexeActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectspecialexeActivity;
import com.ixnovel.tiantianlianche.lilun.fragment.SubjectFourFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: practice by chapter and by category — the counts, and each tile opening its questions. */
@RunWith(RobolectricTestRunner.class)
public class ChapterAndCategoryTest {

    @Test
    public void chapterCountsAndChapterPractice() {
        // The stub server must be running before TheoryActivity is built, because the counts and
        // questions are loaded from it.
        TestSupport.startServer();
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        SubjectchapterexeActivity chapters = Lilun.clickAndFollow(theory, theory.findViewById(R.id.chapter_exe_one),
                SubjectchapterexeActivity.class);
        // The counts are indexed by the Chapter value, so the array covers chapters 1 to 4, and a
        // Chapter of 5 or more would throw ArrayIndexOutOfBoundsException.
        int[] counts = new int[5];
        for (JsonElement e : Lilun.bank("1")) counts[e.getAsJsonObject().get("Chapter").getAsInt()]++;
        // The labels read "0题" until loading ends, so the test waits for chapter 1 to change
        // before comparing any label.
        TestSupport.await(() -> !text(chapters, R.id.num_chapter1).equals("0题"));
        assertEquals(counts[1] + "题", text(chapters, R.id.num_chapter1));
        assertEquals(counts[4] + "题", text(chapters, R.id.num_chapter4));

        SubjectorderexeActivity practice = Lilun.clickAndFollow(chapters, chapters.findViewById(R.id.chapter_2),
                SubjectorderexeActivity.class);
        assertEquals("第二章节", text(practice, R.id.orderexe_title));
        Lilun.awaitLoaded(practice, R.id.orderexe_table);
        // The practice screen starts at the first question, so a chapter of 12 questions shows
        // "1/12".
        assertEquals("1/" + counts[2], text(practice, R.id.orderexe_table));
    }

    @Test
    public void multipleChoiceCategoryOfSubjectFour() {
        TestSupport.startServer();
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        theory.findViewById(R.id.rb_subject4).performClick();
        TestSupport.idle(10);
        // After the subject-four button is clicked and the looper is idled, the container must
        // hold SubjectFourFragment, or this cast throws.
        SubjectFourFragment four = (SubjectFourFragment) theory.getSupportFragmentManager().findFragmentById(R.id.container);
        SubjectfourspecialexeActivity special = Lilun.clickAndFollow(theory, four.getView().findViewById(R.id.special_exe_four),
                SubjectfourspecialexeActivity.class);
        int much = 0, photo = 0;
        JsonObject first = null;
        for (JsonElement e : Lilun.bank("4")) {
            JsonObject o = e.getAsJsonObject();
            // A photo question is one whose MediaUri ends in ".jpg".
            if (o.get("MediaUri").getAsString().endsWith(".jpg")) photo++;
            // A question with more than one correct letter, such as "AB", counts as multiple
            // choice; the first one found is kept so it can be answered below.
            if (o.get("Correct").getAsString().length() > 1) {
                much++;
                if (first == null) first = o;
            }
        }
        TestSupport.await(() -> !text(special, R.id.num_shape_four7).equals("0题"));
        assertEquals(much + "题", text(special, R.id.num_shape_four7));
        assertEquals(photo + "题", text(special, R.id.num_shape_four2));

        SubjectfourorderexeActivity practice = Lilun.clickAndFollow(special, special.findViewById(R.id.special_four_7),
                SubjectfourorderexeActivity.class);
        assertEquals("多选题", text(practice, R.id.orderexe_title_four));
        Lilun.awaitLoaded(practice, R.id.orderexe_table_four);
        assertEquals("1/" + much, text(practice, R.id.orderexe_table_four));
        // Lilun.page returns the pager page whose question view shows this text, so the answer
        // goes on the right question whatever its position.
        View page = Lilun.page((ViewPager) practice.findViewById(R.id.pager_four), R.id.question_four,
                first.get("Question").getAsString());
        // Each correct letter picks its box by its offset from 'A'; for example, 'C' - 'A' = 2
        // picks optionc_four_mach. Only A to D are mapped, so an 'E' would throw.
        int[] boxes = {R.id.optiona_four_mach, R.id.optionb_four_mach, R.id.optionc_four_mach, R.id.optiond_four_mach};
        for (char c : first.get("Correct").getAsString().toCharArray()) {
            ((CheckBox) page.findViewById(boxes[c - 'A'])).performClick();
        }
        // Submitting after ticking exactly the correct boxes must count as one right answer and no
        // wrong answers.
        page.findViewById(R.id.img_mach_button).performClick();
        assertEquals("1", text(practice, R.id.right));
        assertEquals("0", text(practice, R.id.wrong));
    }

    @Test
    public void chapterAndCategoryScreensLetGoWhenOffline() {
        // Each screen is built inside Lilun.openOffline, so a screen that fails to open while the
        // server cannot be reached fails that call.
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectchapterexeActivity.class).setup().get());
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectspecialexeActivity.class).setup().get());
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectfourchapterexeActivity.class).setup().get());
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectfourspecialexeActivity.class).setup().get());
        // The order screen is given the "code_four" extra set to "order", so it opens in that
        // mode.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), SubjectfourorderexeActivity.class).putExtra("code_four", "order");
        Lilun.openOffline(() -> Robolectric.buildActivity(SubjectfourorderexeActivity.class, order).setup().get());
    }
}
