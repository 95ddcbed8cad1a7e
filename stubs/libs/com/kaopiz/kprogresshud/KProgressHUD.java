/*
 * Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which no package registry here serves.
 * Written from the app's calls: a small progress dialog, a platform spinner on a dimmed screen,
 * built in code (no resources).
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class KProgressHUD {

    /** The app asks only for the spinner. */
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(new ProgressBar(context));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The spinner is all this dialog shows. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** true lets the back key close the dialog. */
    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner turns at its own speed. */
    public KProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    /** How dark the screen behind goes: 0 not at all, 1 black. */
    public KProgressHUD setDimAmount(float dim) {
        mDialog.getWindow().setDimAmount(dim);
        return this;
    }

    public KProgressHUD show() {
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
