/*
 * Keeps one shared loading dialog in a static field. A show call builds and shows a new dialog
 * only when none is currently showing, and dismissProgressDialog closes whichever dialog was built
 * last.
 */
package com.ixnovel.tiantianlianche.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;

public class ProgressUtil {

    public static Dialog progressDialog = null;

    public static void showProgressDialog(Context context) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new Dialog(context, R.style.WinDialog);
            progressDialog.setContentView(R.layout.de_ui_dialog_loading);
            // A finishing activity gets a dialog that is built but never shown; non-activity
            // contexts are shown without this check.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public static void showProgressDialog(Context context, String message) {
        // While a dialog is showing, this call changes nothing, so the new message is not applied.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new Dialog(context, R.style.WinDialog);
            progressDialog.setContentView(R.layout.de_ui_dialog_loading);
            TextView messageView = progressDialog.findViewById(R.id.message);
            messageView.setText(message);
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
