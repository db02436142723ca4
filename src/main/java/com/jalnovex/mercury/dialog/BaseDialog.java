/*
 * Base for the app's dialogs: it keeps the Context and display metrics from construction, lays out
 * any content view with its own layoutParams, and shows itself only for a live Activity.
 * Subclasses inflate a layout, call fullWindowCenter or fullWindow so layoutParams become the
 * window's attributes sized from the display, and then call setContentView. The order matters
 * because setContentView reads layoutParams at the moment it is called.
 */
package com.jalnovex.mercury.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.jalnovex.mercury.R;

public class BaseDialog extends Dialog implements View.OnClickListener {

    protected DisplayMetrics displayMetrics;
    public View view;
    /**
     * Full width, height fits the content, until fullWindowCenter or fullWindow replaces them.
     */
    protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    protected Context context;

    public BaseDialog(Context context) {
        this(context, R.style.CustomLoading);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Read once here, so later sizing uses the display metrics from construction time.
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void setContentView(View view) {
        // Passes layoutParams in place of the view's own, so the sizing chosen by the subclass
        // applies.
        super.setContentView(view, this.layoutParams);
    }

    @Override
    public void show() {
        // Only show while the owning activity is still alive
        if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
            super.show();
        }
    }

    protected void fullWindowCenter(Context context) {
        this.layoutParams = getWindow().getAttributes();
        Rect rect = new Rect();

        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Only the width changes; the height keeps the window's current value.
        this.layoutParams.width = this.displayMetrics.widthPixels;
    }

    protected void fullWindow() {
        this.layoutParams = getWindow().getAttributes();
        Rect rect = new Rect();

        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        this.layoutParams.width = this.displayMetrics.widthPixels;
        this.layoutParams.height = this.displayMetrics.heightPixels;
    }
}
