package com.altetro.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.altetro.android.R;

/**
 * The app's dialogs: the loader, the no-internet notice and a plain message with an OK button.
 */
public class AppAlertDialogs {

    /**
     * A spinner over the screen; the caller shows and dismisses it.
     */
    public static Dialog showDialog(Activity activity, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because asking for a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        if (dialog.getWindow() != null) {
            // Transparent, so only the layout's spinner shows and not the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void showInternetDialog(Activity activity) {
        // Showing a dialog on a finishing activity can fail with a window token error, so nothing
        // is shown in that case.
        if (activity.isFinishing()) {
            return;
        }
        showGeneralDialog(activity, true, "No Internet Connection",
                "Please check your internet connection and try again.").show();
    }

    /**
     * A titled message with an OK button that closes it; the caller shows it.
     */
    public static Dialog showGeneralDialog(Activity activity, boolean cancelable, String title,
                                           String message) {
        // A null listener still dismisses the dialog when OK is pressed, because AlertDialog
        // buttons close it by default.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("OK", null)
                .create();
    }
}
