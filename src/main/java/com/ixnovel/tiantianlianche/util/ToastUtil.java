/*
 * Holds one lazily created custom-layout toast in a static field, built from the first context
 * passed; later calls reuse it and only change the text.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovel.tiantianlianche.R;

public class ToastUtil {

    private Toast toast;
    private TextView textView;
    private static ToastUtil ourInstance;

    public static ToastUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ToastUtil(context);
        }
        return ourInstance;
    }

    /**
     * The layout is inflated without a parent, and R.id.tv_toast is the view that every message is
     * written to.
     */
    private ToastUtil(Context context) {
        toast = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
        textView = v.findViewById(R.id.tv_toast);
        // Every message uses the short duration set here.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
    }

    public void showToast(String msg) {
        textView.setText(msg);
        toast.show();
    }

    /**
     * Shortcut for getInstance(context).showToast(msg).
     */
    public static void showToast(Context context, String msg) {
        getInstance(context).showToast(msg);
    }
}
