/*
 * Exercises posting to the feed: picking pictures from PickPhotoActivity, dropping one in
 * PreviewActivity, publishing, retrying after a refusal, and the picker's limit. Each screen is
 * built on its own, so the test takes the intent a screen started, builds the next activity from
 * it, and hands that activity's result back with receiveResult, in the order the app would. The
 * picture helper writes small JPEG files into the app's external Pictures folder before the picker
 * is built.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.activity.CarCircleActivity;
import com.ixnovel.tiantianlianche.chat.activity.PickPhotoActivity;
import com.ixnovel.tiantianlianche.chat.activity.PostActivity;
import com.ixnovel.tiantianlianche.chat.activity.PreviewActivity;
import com.ixnovel.tiantianlianche.chat.model.CarCircleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /** A post with its text and a picture picked from the phone; the feed then shows it with the picture. */
    @Test
    public void publishWithPicture() throws IOException {
        ChatTestSupport.login("13800000005", "123456");
        picture("a.jpg");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ((TextView) post.findViewById(R.id.txt_content_post)).setText("第一次发帖");

        pick(post, 0);
        GridView grid = post.findViewById(R.id.gv_post);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid holds one cell per picked picture plus one extra cell, so one picture gives 2
        // cells; two pictures give 3 cells in the preview test.
        assertEquals(2, grid.getAdapter().getCount());

        post.findViewById(R.id.txt_right_title).performClick();
        // Publishing is asynchronous, so the test waits for the screen to finish; it then expects
        // result code 1, not RESULT_OK.
        TestSupport.await(post::isFinishing);
        assertEquals(1, shadowOf(post).getResultCode());

        CarCircleActivity feed = Robolectric.buildActivity(CarCircleActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.lv_car_circle);
        TestSupport.await(() -> list.getAdapter() != null);
        // The item at position 0 must be the post just made, so the feed is expected to list the
        // newest post first.
        CarCircleModel newest = (CarCircleModel) list.getAdapter().getItem(0);
        assertEquals("第一次发帖", newest.getContent());
        assertEquals(1, newest.getImages().size());
        // The image view only shows when the post carries pictures, so this checks the row, not
        // just the model.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list)
                .findViewById(R.id.image_item_lv_car_circle).getVisibility());
    }

    /** The preview's delete drops that picture from the post. */
    @Test
    public void previewDropsPicture() throws IOException {
        ChatTestSupport.login("13800000005", "123456");
        picture("a.jpg");
        picture("b.jpg");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        pick(post, 0, 1);
        GridView grid = post.findViewById(R.id.gv_post);
        assertEquals(3, grid.getAdapter().getCount());

        // Clicking the image in the first cell opens the preview for that picture; the started
        // intent is kept so that the result can be paired with it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_item_gv_post).performClick();
        Intent open = shadowOf(post).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.img_right_title).performClick();
        // Without handing the preview's result back, the post screen would never learn of the
        // deletion, and the grid would keep 3 cells.
        shadowOf(post).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // Two pictures plus the extra cell made 3; dropping one leaves 1 + 1 = 2.
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** A post the server refuses (its only picture dropped, no text) is reported as failed, and the screen stays to send again. */
    @Test
    public void refusedPostStaysOpen() throws IOException {
        ChatTestSupport.login("13800000005", "123456");
        picture("a.jpg");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        pick(post, 0);
        GridView grid = post.findViewById(R.id.gv_post);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_item_gv_post).performClick();
        Intent open = shadowOf(post).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.img_right_title).performClick();
        // After this hand-back, the only picture has been dropped and no text was typed, so the
        // post has nothing to send.
        shadowOf(post).receiveResult(open, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // The toast count is taken before the click so that the wait can tell a new toast from an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        post.findViewById(R.id.txt_right_title).performClick();
        TestSupport.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("发送失败", TestSupport.lastToast());
        // The screen does not finish on failure, so the same screen can send again once text is
        // added.
        assertFalse(post.isFinishing());

        ((TextView) post.findViewById(R.id.txt_content_post)).setText("再发一次");
        // The retry reuses the same PostActivity, so state left by the refused send must not block
        // a second send.
        post.findViewById(R.id.txt_right_title).performClick();
        TestSupport.await(post::isFinishing);
        assertEquals(1, shadowOf(post).getResultCode());
    }

    /** The picker takes no more pictures than the caller allows. */
    @Test
    public void pickerKeepsToMaximum() throws IOException {
        picture("a.jpg");
        picture("b.jpg");
        // The limit of 1 is passed in the "intent_max_num" extra, the same key the post screen
        // uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickPhotoActivity.class).putExtra("intent_max_num", 1);
        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, intent).setup().get();
        GridView grid = pick.findViewById(R.id.gv_pick_photo);
        grid.performItemClick(null, 0, 0);
        // The second tick goes over the limit of 1, so it brings up the limit toast instead of
        // being added.
        grid.performItemClick(null, 1, 1);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());

        pick.findViewById(R.id.txt_right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picked Uris come back in the EXTRA_RETURN_RESULT extra; only the first tick was
        // kept, so there is 1.
        ArrayList<Uri> uris = shadowOf(pick).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
        assertEquals(1, uris.size());
    }

    /** Chooses "album" in the post's picture dialog, ticks the pictures at positions and hands them back. */
    private static void pick(PostActivity post, int... positions) {
        // The photo control opens a dialog, and the latest dialog's album entry then starts the
        // picker.
        post.findViewById(R.id.photo_post).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picture_dialog_post).performClick();
        Intent open = shadowOf(post).getNextStartedActivity();
        // The post screen asks the picker for at most 8 pictures; this is checked on every pick.
        assertEquals(8, open.getIntExtra("intent_max_num", 0));
        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, open).setup().get();
        GridView grid = pick.findViewById(R.id.gv_pick_photo);
        for (int p : positions) {
            grid.performItemClick(null, p, p);
        }
        pick.findViewById(R.id.txt_right_title).performClick();
        // The picker's result is handed back against the intent that opened it, so the post screen
        // can match it to its request.
        shadowOf(post).receiveResult(open, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /**
     * Writes a 40×30 solid blue bitmap as a JPEG at quality 90 under the given name in the app's
     * external Pictures folder. mkdirs creates the folder on first use, and a second call with the
     * same name overwrites the file. The try-with-resources block closes the stream even if
     * compress fails.
     */
    private static void picture(String name) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
