/*
 * Cancelable error notice inflated from dialog_err and sized to the display width, whose OK button
 * only dismisses it.
 */
package com.jalnovex.mercury.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.jalnovex.mercury.R;

public class ErrDialog extends BaseDialog {

    public ErrDialog(Context context) {
        super(context);

        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_err, null);
        fullWindowCenter(context);
        setContentView(this.view);
        findViewById(R.id.ok_btn).setOnClickListener(view -> {
            ErrDialog.this.dismiss();
        });
    }


}
