/*
 * Robolectric tests that open the theory screen's guide tiles and check what each guide screen
 * shows. Each test builds TheoryActivity and clicks a tile through Lilun.clickAndFollow, which
 * starts the requested activity as the system would. It then checks back buttons, list and grid
 * sizes and the next started activity. The subject-two and subject-three tiles live in a fragment
 * that the tab buttons swap into the container, so shown fetches that fragment after the tab click
 * and an idle. The light-operation checks install ShadowMediaPlayer hooks before the screen opens,
 * so every player the screen creates is captured in creation order and prepares at once.
 */
package com.ixnovel.tiantianlianche.lilun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.lilun.activity.TheoryActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectselfexamActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectselfexamdetailActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectone.SubjectskillActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectthree.SubjectthreelightoperationActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectthree.SubjectthreeruleActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjectthree.SubjectthreevoiceActivity;
import com.ixnovel.tiantianlianche.lilun.activity.subjecttwo.SubjecttwosafetybeltActivity;
import com.ixnovel.tiantianlianche.view.MyGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Job 9: the guide screens open from their tiles and show what their code sets. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @Test
    public void subjectOneGuidesOpen() {
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        SubjectskillActivity skill = Lilun.clickAndFollow(theory, theory.findViewById(R.id.subject_one_skill), SubjectskillActivity.class);
        // The back button is checked through isFinishing, which turns true as soon as the screen
        // calls finish.
        skill.findViewById(R.id.skill_back).performClick();
        assertTrue(skill.isFinishing());

        SubjectselfexamActivity self = Lilun.clickAndFollow(theory, theory.findViewById(R.id.self_exam_one), SubjectselfexamActivity.class);
        ListView list = self.findViewById(R.id.self_exam_list);
        // The self-exam list must hold 20 entries, and clicking position 3 (the fourth entry) has
        // to start the detail screen.
        assertEquals(20, list.getAdapter().getCount());
        list.performItemClick(null, 3, 0);
        // Idling lets work posted by the click run before the started intent is read; Robolectric
        // only records that intent, so the test compares its class name instead of looking at a
        // live screen.
        TestSupport.idle(10);
        assertEquals(SubjectselfexamdetailActivity.class.getName(),
                shadowOf(self).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectTwoAndThreeGuidesOpenAndLightTilesPlay() {
        TheoryActivity theory = Robolectric.buildActivity(TheoryActivity.class).setup().get();
        // The tab click swaps the subject-two fragment into R.id.container; the 10 ms idle lets
        // that change settle so findFragmentById returns the new fragment.
        theory.findViewById(R.id.rb_subject2).performClick();
        TestSupport.idle(10);
        SubjecttwosafetybeltActivity belt = Lilun.clickAndFollow(theory, shown(theory).getView().findViewById(R.id.two_subjects_safety_belt),
                SubjecttwosafetybeltActivity.class);
        belt.findViewById(R.id.safety_belt_back).performClick();
        assertTrue(belt.isFinishing());

        // Switching to the subject-three tab replaces the fragment, so shown is called again for
        // each tile below instead of keeping an earlier view.
        theory.findViewById(R.id.rb_subject3).performClick();
        TestSupport.idle(10);
        SubjectthreeruleActivity rule = Lilun.clickAndFollow(theory, shown(theory).getView().findViewById(R.id.three_subjects_rule),
                SubjectthreeruleActivity.class);
        rule.findViewById(R.id.rule_back).performClick();
        assertTrue(rule.isFinishing());
        SubjectthreevoiceActivity voice = Lilun.clickAndFollow(theory, shown(theory).getView().findViewById(R.id.three_subjects_voice),
                SubjectthreevoiceActivity.class);
        // The voice guide's grid adapter must offer 18 entries.
        assertEquals(18, ((MyGridView) voice.findViewById(R.id.voice_gridView)).getAdapter().getCount());

        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms duration and a zero preparation delay, so prepare
        // completes at once; the create listener collects players in creation order, and the test
        // relies on players.get(2) being the player behind tile 2.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SubjectthreelightoperationActivity light = Lilun.clickAndFollow(theory,
                shown(theory).getView().findViewById(R.id.three_subjects_lamplight_operation), SubjectthreelightoperationActivity.class);
        MyGridView grid = light.findViewById(R.id.lightoper_gridView);
        // The clicked child view is passed along with its position, as a real tap on the third
        // tile would pass it.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        TestSupport.idle(10);
        // Eight players exist after a single tap, so the screen makes them all up front rather
        // than one per tap.
        assertEquals(8, players.size());
        assertTrue(players.get(2).isPlaying());
        // getView with a null convertView builds a fresh tile from the adapter's current state;
        // while tile 2 plays, its icon must be the voice drawable.
        ImageView icon = grid.getAdapter().getView(2, null, grid).findViewById(R.id.img_item);
        assertEquals(R.drawable.lamplight_voice, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lightTileTogglesReplaysAfterOtherTileAndPlayersAreReleased() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The hooks are set before setup so that players made while the screen sets up are
        // captured too.
        ActivityController<SubjectthreelightoperationActivity> controller = Robolectric.buildActivity(SubjectthreelightoperationActivity.class).setup();
        SubjectthreelightoperationActivity light = controller.get();
        MyGridView grid = light.findViewById(R.id.lightoper_gridView);
        tap(grid, 2);
        // Once the first tap has started tile 2, every player is switched to emulate how a real
        // player reacts to calls made in a wrong state, so the stop and replay paths below run
        // against realistic state checks.
        for (MediaPlayer p : players) shadowOf(p).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // A second tap on the playing tile stops it, and its icon goes back to the lamplight
        // drawable.
        tap(grid, 2);
        assertFalse(players.get(2).isPlaying());
        ImageView icon = grid.getAdapter().getView(2, null, grid).findViewById(R.id.img_item);
        assertEquals(R.drawable.lamplight_lamplight, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Tapping tile 1 while tile 0 plays must stop tile 0; tapping tile 0 again must replay it
        // from stopped and leave tile 1 silent; the count staying at 8 shows the replay made no
        // new player.
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 0);
        assertTrue(players.get(0).isPlaying());
        assertFalse(players.get(1).isPlaying());
        assertEquals(8, players.size());

        // Clicking the rotation layout must reveal the detail layout.
        light.findViewById(R.id.lightoper_rotation_layout).performClick();
        assertEquals(View.VISIBLE, light.findViewById(R.id.lightoper_detail_layout).getVisibility());
        light.findViewById(R.id.lightoper_back).performClick();
        assertTrue(light.isFinishing());
        // Driving the lifecycle through destroy must release every player, which leaves each one
        // in the END state.
        controller.pause().stop().destroy();
        for (MediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
    }

    /**
     * Clicks the tile at the given position and idles 10 ms so the playback work posted by the
     * click runs before the caller asserts; the position must be a laid-out child, or getChildAt
     * returns null.
     */
    private static void tap(MyGridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, 0);
        TestSupport.idle(10);
    }

    /**
     * Returns whatever fragment the theory screen hosts in R.id.container right now; callers must
     * idle after a tab click so the result is the new fragment.
     */
    private static Fragment shown(TheoryActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
