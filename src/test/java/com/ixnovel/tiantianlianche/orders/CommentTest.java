/*
 * Fills in the rating screen for order 5005, adds one photo through the picker it starts for a
 * result, submits, and then finds the rating among the coach's ratings on the server. The picker
 * is answered by hand with receiveResult twice: once with no Uris, to show that the grid keeps
 * only its add tile, and once with a file copied into the app's files directory. After submitting,
 * the test checks the next screen, the order's new status and the stored rating's fields.
 */
package com.ixnovel.tiantianlianche.orders;

import static com.ixnovel.tiantianlianche.TestSupport.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.activity.CommentActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Job 6: rating an order — good or bad, five marks, text, anonymous, a photo — lands on the coach's ratings. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * UserId of the coach to look up in the trainer list; the new rating must appear under this
     * entry.
     */
    private static final String COACH = "b2e1d4c3f5a64b7e8d1c2b3a4f5e6d04";

    @Test
    public void aRatingGoesToTheCoach() throws Exception {
        Orders.login();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                Orders.withOrder(CommentActivity.class, "5005")).setup().get();
        // Chooses bad and turns anonymous on, so the saved rating must show Feedback 2 and
        // IsAnonymous true.
        comment.findViewById(R.id.bad_comment).performClick();
        comment.findViewById(R.id.anonymous_toggle_comment).performClick();
        ((EditText) comment.findViewById(R.id.content_comment)).setText("灯光 练得很细");

        // A photo from the picker: its add tile starts it for a result. OK with nothing ticked
        // leaves the add tile.
        GridView grid = comment.findViewById(R.id.gv_comment);
        // While no photo is chosen, position 0 is the add tile, and clicking it starts the picker.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_item_gv_comment).performClick();
        Intent picker = shadowOf(comment).getNextStartedActivityForResult().intent;
        // startActivityForResult also records the picker in the plain started list; draining it
        // here keeps the later wait on peekNextStartedActivity from seeing the picker instead of
        // the screen that submit opens.
        shadowOf(comment).getNextStartedActivity();
        shadowOf(comment).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, new ArrayList<Uri>()));
        // An empty pick adds nothing, so the grid holds only the add tile and the count is 1.
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo_item_gv_comment).performClick();
        picker = shadowOf(comment).getNextStartedActivityForResult().intent;
        shadowOf(comment).getNextStartedActivity();
        // The chosen photo must be a readable file, so a stub upload is copied into the app's
        // files directory, replacing any copy an earlier run left.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lamp.png");
        Files.copy(new File("stubs/server/data/uploads/circle1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<Uri> chosen = new ArrayList<>();
        chosen.add(Uri.fromFile(photo));
        shadowOf(comment).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, chosen));
        // One photo plus the add tile makes 2.
        assertEquals(2, grid.getAdapter().getCount());

        comment.findViewById(R.id.submit_comment).performClick();
        // Submitting uploads and posts asynchronously, and the screen starting the order list
        // marks the end.
        TestSupport.await(() -> shadowOf(comment).peekNextStartedActivity() != null);
        Intent next = shadowOf(comment).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The list is asked to open on its last tab, page 4, and the server holds the order at
        // status 9.
        assertEquals(4, next.getIntExtra("KEY_PAGE", 0));
        assertEquals(9, Orders.status("5005"));

        JsonObject rating = null;
        // Ratings are read back through the trainer filter with empty criteria and a page size of
        // 100, so the coach must be on the first page.
        for (JsonElement e : JsonParser.parseString(Orders.http("POST", HOST + "/api/Account/TrainerDetails/Filter?pageIndex=1&pageSize=100",
                "CourseType=&Subject=&CarType=")).getAsJsonArray()) {
            if (!e.getAsJsonObject().get("UserId").getAsString().equals(COACH)) continue;
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("Ratings")) {
                // Matched by the text typed above; the last match is kept.
                if (r.getAsJsonObject().get("Content").getAsString().equals("灯光 练得很细")) rating = r.getAsJsonObject();
            }
        }
        assertNotNull(rating);
        assertEquals(2, rating.get("Feedback").getAsInt());
        assertEquals(true, rating.get("IsAnonymous").getAsBoolean());
        // No mark is clicked in this test, yet the stored quality must be 5.0; exactly one photo
        // was chosen, so one image is expected.
        assertEquals(5.0, rating.get("TrainerQuality").getAsDouble(), 0);
        assertEquals(1, rating.getAsJsonArray("Images").size());
    }
}
