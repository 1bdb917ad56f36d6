/*
 * Stateless static helpers used across the screens. They check user input such as phone numbers
 * and passwords, mask phone numbers, and parse stored or server positions. They also forget the
 * logged-in user across the login store, the chat preferences and the application, and prepare
 * pictures for upload by shrinking, saving and locating them. The remaining helpers read a stream
 * and size lists or grids that sit inside another scrolling view. Each method works only on its
 * arguments and a few app singletons.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.chat.DemoContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: text checks, the stored user, pictures and list sizes.
 */
public class Utils {

    /**
     * Anchored at both ends, so the whole string must be a 1 followed by exactly ten digits;
     * spaces or a leading +86 fail the match.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * The longest side, in pixels, of a picture prepared for upload.
     */
    private static final int SMALL_BITMAP_SIDE = 800;

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * A password of 6 to 16 characters.
     */
    public static boolean isPasswordAvailable(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * Hides the middle four digits: 13812345678 becomes 138****5678.
     */
    public static String getFuzzyPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Any string of 11 or more characters is masked at positions 3 to 6, so a 12-character
        // input keeps its extra trailing character after the stars.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Parses a position: latitude, a space, then longitude ("24.48 118.09"), as the app stores it,
     * or the server's well-known-text point, longitude first ("POINT (118.09 24.48)"). Null when
     * the text is empty or not two numbers.
     */
    public static LatLng getLatLngFromString(String text) {
        if (isEmpty(text)) {
            return null;
        }
        // The POINT prefix decides both where the numbers are taken from and their order in the
        // LatLng that is returned.
        boolean point = text.trim().startsWith("POINT");
        try {
            // A POINT text without parentheses makes substring throw, and so does a lone closing
            // parenthesis before the opening one; the catch below turns that into null.
            String numbers = point ? text.substring(text.indexOf('(') + 1, text.lastIndexOf(')')) : text;
            // Splitting on runs of whitespace accepts several spaces or a tab between the numbers;
            // a comma-separated pair gives one part and returns null.
            String[] parts = numbers.trim().split("\\s+");
            if (parts.length != 2) {
                return null;
            }
            double first = Double.parseDouble(parts[0]);
            double second = Double.parseDouble(parts[1]);
            // The well-known-text form lists longitude before latitude, so the pair is swapped:
            // "POINT (118.09 24.48)" gives latitude 24.48 and longitude 118.09.
            return point ? new LatLng(second, first) : new LatLng(first, second);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Logs the user out on this device: the stored login, user and chat token are forgotten.
     */
    public static void clearUserData(Context context) {
        InfoUtil.clearUserInfo(context);
        // The chat preferences may not be set up yet, in which case only the other two stores are
        // cleared.
        if (DemoContext.getInstance().getSharedPreferences() != null) {
            DemoContext.getInstance().getSharedPreferences().edit()
                    .remove("DEMO_TOKEN").remove("DEMO_USERID").apply();
        }
        // Clearing the in-memory token last means requests sent after this call carry no
        // credentials, even while the stored login is already gone.
        MyApplication.getInstance().setToken(null, null);
    }

    /**
     * Writes the bitmap as a JPEG named name.jpg in the app's cache and returns its path.
     */
    public static String getSavedBitmapPath(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getCacheDir(), name + ".jpg");
        // Try-with-resources closes the stream even when compress fails; an existing name.jpg in
        // the cache is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null when the file cannot be written, so getSmallBitmapPath can return
            // null too.
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Scales the picture at path down to at most SMALL_BITMAP_SIDE pixels a side and saves it
     * under name; returns the new path.
     */
    public static String getSmallBitmapPath(Context context, String path, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // size is known before any memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until the longer side fits: a 3000x2000 picture gives 3000 at 1,
        // 1500 at 2 and 750 at 4, so it is decoded at 750x500. If the file cannot be read the
        // sizes are -1 and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > SMALL_BITMAP_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // When the file cannot be decoded, the original path is returned unchanged instead of
            // a new one.
            return path;
        }
        return getSavedBitmapPath(context, bitmap, name);
    }

    /**
     * The file path behind a picture's Uri: a file Uri's own path, or the media store's data
     * column for a content Uri.
     */
    public static String getFilePathFromContentUri(Uri uri, Context context) {
        // A file Uri already carries the path, so no content resolver query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // A null cursor or an empty result both fall back to the Uri's own path, which for a
            // content Uri is not a real file path.
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the whole stream as UTF-8 text.
     */
    public static String streamToString(InputStream in) {
        // The \A delimiter matches only the start of input, so the whole stream is one token; an
        // empty stream has no token and gives "". The stream itself is not closed here.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * Sizes a grid inside a scrolling row so that every row of cells, each itemHeight high, shows.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int itemHeight) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Guards against a column count of 0 or less, for example one read before layout, which
        // would otherwise divide by zero.
        int columns = Math.max(1, gridView.getNumColumns());
        // Rounds the row count up: 7 items in 3 columns make (7 + 2) / 3 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing sits only between rows: 3 rows of 100 px with 10 px spacing give 300 + 2 * 10 =
        // 320.
        params.height = rows * itemHeight + Math.max(0, rows - 1) * gridView.getVerticalSpacing();
        gridView.setLayoutParams(params);
    }

    /**
     * Sizes a list inside a scrolling row so that all its rows show, each measured at maxWidth.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxWidth) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // AT_MOST lets each row wrap its text within maxWidth, so rows that wrap to several lines
        // are measured at their real height.
        params.height = measureListHeight(listView,
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST));
        listView.setLayoutParams(params);
    }

    /**
     * The height all the list's rows and dividers take.
     */
    public static int getListViewRealHeight(ListView listView) {
        // With an unspecified width, rows are measured as if on one line, so wrapping rows may
        // come out shorter than they end up on screen.
        return measureListHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Builds and measures every row the adapter offers, not just the visible ones, so the cost
     * grows with the adapter's count.
     */
    private static int measureListHeight(ListView listView, int widthSpec) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is requested for each position with no convertView to reuse; it is only
            // measured and never attached.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows, so n rows add n - 1 dividers and an empty adapter adds
        // none.
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }
}
