/*
 * Tests the car circle feed: the rows and picture grids of posts, and like and comment through a
 * post's pop-up. Rows are found by post text through the list adapter. The like and comment checks
 * poll the server: each call to likedBy or commentedBy fetches the post again as the commenting
 * student. This means the awaits finish only once the server holds the change.
 */
package com.ixnovel.tiantianlianche.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.TestSupport;
import com.ixnovel.tiantianlianche.chat.activity.BigPhotoActivity;
import com.ixnovel.tiantianlianche.chat.activity.CarCircleActivity;
import com.ixnovel.tiantianlianche.chat.model.CarCircleModel;
import com.ixnovel.tiantianlianche.chat.view.ExpandableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CarCircleTest {

    /**
     * The fixture post that both tests look for, both in the adapter and in the server's feed.
     */
    private static final String POST = "今天第一次上车练倒车入库，教练很耐心，终于找到点感觉了！";

    /** The feed shows the posts; a tap on one of a post's pictures opens them all, from that one. */
    @Test
    public void feedShowsPostsAndOpensPictures() {
        ChatTestSupport.login("13800000001", "123456");
        CarCircleActivity screen = Robolectric.buildActivity(CarCircleActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_car_circle);
        // The feed loads asynchronously, so the adapter appears only after the server replies.
        TestSupport.await(() -> list.getAdapter() != null);

        View row = row(list, POST);
        GridView pictures = row.findViewById(R.id.gv_item_lv_car_circle);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getCount());
        // A click on position 1, the second picture, must open all pictures starting from index 1,
        // so the second URL ends in circle2.png.
        pictures.performItemClick(null, 1, 1);

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<?> urls = (ArrayList<?>) intent.getSerializableExtra("KEY_IMAGES_URL");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).toString().endsWith("/uploads/circle2.png"));
        assertEquals(1, intent.getIntExtra("KEY_IMAGES_INDEX", -1));
    }

    /** Like and comment through the post's pop-up reach the server. */
    @Test
    public void likeAndCommentReachServer() {
        // This student's FullName is the one the like and the comment are checked against.
        ChatTestSupport.login("13800000005", "123456");
        CarCircleActivity screen = Robolectric.buildActivity(CarCircleActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_car_circle);
        TestSupport.await(() -> list.getAdapter() != null);

        // The row is fetched again from the adapter, because getView with no convertView builds a
        // fresh row from the current data.
        row(list, POST).findViewById(R.id.img_comment_item_lv_car_circle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.like_item_dialog_car_circle).performClick();
        TestSupport.await(() -> likedBy("陈静"));

        row(list, POST).findViewById(R.id.img_comment_item_lv_car_circle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_item_dialog_car_circle).performClick();
        EditText input = screen.findViewById(R.id.input_comment_car_circle);
        input.setText("一起加油");
        // Enter on key up is what submits the comment.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestSupport.await(() -> commentedBy("陈静", "一起加油"));
    }

    private static View row(ListView list, String content) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The instanceof check skips adapter items that are not posts.
            if (adapter.getItem(i) instanceof CarCircleModel && content.equals(((CarCircleModel) adapter.getItem(i)).getContent())) {
                View row = adapter.getView(i, null, list);
                assertEquals(content, ((ExpandableTextView) row.findViewById(R.id.content_name_item_lv_car_circle)).getText().toString());
                return row;
            }
        }
        // Fails the test if the adapter holds no such post.
        throw new AssertionError("no post " + content);
    }

    private static JsonObject serverPost() {
        // The server's feed is read with page 1 and page size 100, so the fixture post must be
        // within the first 100.
        for (JsonElement p : ChatTestSupport.server("GET", "/api/Social?pageIndex=1&pageSize=100&studyProgress=-1", "13800000005", "123456").getAsJsonArray()) {
            if (POST.equals(p.getAsJsonObject().get("Content").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        // Thrown if the fixture post is missing from the server's feed.
        throw new AssertionError("no post on the server");
    }

    /**
     * Matches by FullName in LikedUsers and returns false if no one matches.
     */
    private static boolean likedBy(String name) {
        for (JsonElement u : serverPost().getAsJsonArray("LikedUsers")) {
            if (name.equals(u.getAsJsonObject().get("FullName").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both the name and the text must match on the same comment.
     */
    private static boolean commentedBy(String name, String content) {
        for (JsonElement c : serverPost().getAsJsonArray("Comments")) {
            JsonObject o = c.getAsJsonObject();
            if (name.equals(o.get("FullName").getAsString()) && content.equals(o.get("Content").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
