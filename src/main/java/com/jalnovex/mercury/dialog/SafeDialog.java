/*
 * Non-cancelable tip whose text is the safe_tip string formatted with the app name; got_it
 * dismisses the dialog and then shows the given interstitial ad when one was passed.
 */
package com.jalnovex.mercury.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.ads.InterstitialAdLoader;

public class SafeDialog extends BaseDialog {
    TextView safe_tip;
    InterstitialAdLoader interstitialAd;

    public SafeDialog(Context context, InterstitialAdLoader interstitialAd) {
        super(context);
        setCancelable(false);
        this.interstitialAd = interstitialAd;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_safe, null, false);
        fullWindowCenter(context);
        setContentView(this.view);
        safe_tip = findViewById(R.id.safe_tip);
        // The app name fills the format argument of safe_tip.
        safe_tip.setText(context.getString(R.string.safe_tip, context.getString(R.string.app_name)));
        findViewById(R.id.got_it).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.got_it:
                // Dismissing first means the ad appears after this dialog has closed, unlike
                // GetHourEndDialog, which shows the ad before dismissing.
                dismiss();
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
                break;
        }
    }


}
