/*
 * Non-cancelable countdown dialog: the constructor posts the timer, which reads the stored
 * expiration from DbUtils and writes the remaining time into leave_time, then reposts itself each
 * second while the dialog is showing and time remains. Got it shows the given rewarded ad, if
 * there is one, and then dismisses; the close icon only dismisses.
 */
package com.jalnovex.mercury.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.ads.RewardedAdLoader;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

public class Get2HourEndDialog extends BaseDialog {
    RewardedAdLoader rewardedAd;
    TextView leave_time;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
     * timer runs there.
     */
    private final Handler handler = new Handler();

    public Get2HourEndDialog(Context context, RewardedAdLoader rewardedAd) {
        super(context);
        this.rewardedAd = rewardedAd;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_get_2hour_end, null, false);
        fullWindowCenter(context);
        setContentView(this.view);
        findViewById(R.id.got_it).setOnClickListener(this);
        findViewById(R.id.ic_close).setOnClickListener(this);
        leave_time = findViewById(R.id.leave_time);
        setCancelable(false);
        handler.post(timer);

    }


    // Shows the remaining time as hh:mm:ss, refreshed every second while the dialog is shown
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            try {
                SysConfig config = DbUtils.getConfig();
                long now = System.currentTimeMillis();
                long t = config.getExpiration() - now;
                // An expiration already in the past clamps to zero, which shows 00:00:00 and stops
                // the repost.
                if (t < 0) {
                    t = 0;
                }
                t = t / 1000;
                int second = (int) (t % 60);
                // Example: 3725 s gives second 5, minute (3720 % 3600) / 60 = 2 and hour 1, shown
                // as 01:02:05.
                int minute = (int) (((t - second) % 3600) / 60);
                // Hours are not wrapped, so 100 hours or more prints three digits.
                int hour = (int) (t / 3600);
                String h, m, s;
                if (hour < 10) {
                    h = "0" + hour;
                } else {
                    h = String.valueOf(hour);
                }
                if (minute < 10) {
                    m = "0" + minute;
                } else {
                    m = String.valueOf(minute);
                }
                if (second < 10) {
                    s = "0" + second;
                } else {
                    s = String.valueOf(second);
                }
                leave_time.setText(h + ":" + m + ":" + s);
                // Stops once the dialog is dismissed or the time reaches zero; a later show does
                // not restart it, because only the constructor posts the timer.
                if (Get2HourEndDialog.this.isShowing() && t > 0) {
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.got_it:
                if (rewardedAd != null) {
                    rewardedAd.show();
                }
                dismiss();
                break;
            case R.id.ic_close:
                dismiss();
                break;
        }
    }


}
