/*
 * Non-cancelable progress dialog whose hint text view is shown only when a non-empty message is
 * given; the one-argument constructor passes the loading string resource.
 */
package com.jalnovex.mercury.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnovex.mercury.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        this(context, context.getString(R.string.loading));
    }

    public LoadingDialog(Context context, String str) {
        super(context);
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false);
        fullWindowCenter(context);
        setContentView(this.view);
        setCancelable(false);
        // A null or empty message leaves the hint at its layout visibility.
        if (!TextUtils.isEmpty(str)) {
            TextView textView = findViewById(R.id.hint);
            textView.setText(str);
            textView.setVisibility(View.VISIBLE);
        }
    }

}
