/*
 * A Dialog styled with WinDialog that shows the de_ui_dialog_loading layout. setText changes the
 * message TextView found in that layout.
 */
package com.ixnovel.tiantianlianche.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;

/**
 * A loading spinner with a line of text.
 */
public class LoadingDialog extends Dialog {

    private final TextView mText;

    public LoadingDialog(Context context) {
        super(context, R.style.WinDialog);
        setContentView(R.layout.de_ui_dialog_loading);
        // The layout must hold a view with id message; otherwise mText is null and setText fails.
        mText = findViewById(R.id.message);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
