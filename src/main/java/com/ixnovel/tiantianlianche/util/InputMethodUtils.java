/*
 * Wraps InputMethodManager to toggle, show and hide the soft keyboard, and estimates whether it is
 * open from how far the window's visible frame falls short of the root view's bottom.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    public static void toggleIM(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 for showing and HIDE_NOT_ALWAYS for hiding, so the toggle does not hide a
        // keyboard that was opened with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showIM(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public static void hideIM(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No flag, so a keyboard opened with SHOW_FORCED is hidden too.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 128;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The gap must exceed 128 dp in pixels: at density 3.0 the threshold is 384 px, so a 300
        // px gap reads as closed and a 700 px gap as open.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
