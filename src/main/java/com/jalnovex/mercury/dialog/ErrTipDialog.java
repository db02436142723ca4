/*
 * Non-cancelable error notice whose OK button dismisses it and finishes the owning activity, so
 * that button is the only way out.
 */
package com.jalnovex.mercury.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.jalnovex.mercury.R;

public class ErrTipDialog extends BaseDialog {

    public ErrTipDialog(Context context) {
        super(context);

        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_err_tip, null);
        fullWindowCenter(context);
        setContentView(this.view);
        setCancelable(false);
        findViewById(R.id.ok_btn).setOnClickListener(view -> {
            // A non-Activity context makes the cast throw; the exception is caught after the
            // dismiss has already run.
            try {
                ErrTipDialog.this.dismiss();
                ((Activity) context).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
