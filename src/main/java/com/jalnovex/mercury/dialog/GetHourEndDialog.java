/*
 * Non-cancelable notice that shows a caller-supplied title; its only button shows the given
 * interstitial ad, when one was passed, and then dismisses the dialog.
 */
package com.jalnovex.mercury.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.ads.InterstitialAdLoader;

public class GetHourEndDialog extends BaseDialog {
    InterstitialAdLoader interstitialAd;
    TextView add_time_title;

    public GetHourEndDialog(Context context, InterstitialAdLoader interstitialAd, String title) {
        super(context);
        this.interstitialAd = interstitialAd;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_get_hour_end, null, false);
        fullWindowCenter(context);
        setContentView(this.view);
        add_time_title = findViewById(R.id.add_time_title);
        add_time_title.setText(title);
        findViewById(R.id.got_it).setOnClickListener(this);
        // Back presses and outside touches are ignored, so got_it is the only way out.
        setCancelable(false);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.got_it:
                // A null loader just skips the ad, so the button still closes the dialog.
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
                dismiss();
                break;
        }
    }


}
