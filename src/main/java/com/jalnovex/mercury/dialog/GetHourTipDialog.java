/*
 * Non-cancelable offer that starts the rewarded-ad flow. get_1_hour dismisses it, shows a
 * LoadingDialog and loads a RewardedAdLoader; once the ad is loaded, the loading dialog closes and
 * Get2HourEndDialog opens with that loader. The rewards callback adds two hours to the stored
 * expiration that this countdown reads, and get_later only dismisses.
 */
package com.jalnovex.mercury.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.ads.AdCallback;
import com.jalnovex.mercury.ads.RewardedAdLoader;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

public class GetHourTipDialog extends BaseDialog {
    LoadingDialog loadingDialog;

    public GetHourTipDialog(Context context) {
        super(context);
        setCancelable(false);
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_get_hour_tip, null, false);
        fullWindowCenter(context);
        setContentView(this.view);
        findViewById(R.id.get_later).setOnClickListener(this);
        findViewById(R.id.get_1_hour).setOnClickListener(this);
        SysConfig config = DbUtils.getConfig();
        // add_1_hour is visible only when the showPopBtn flag equals 1; any other value hides it
        // without keeping its space.
        findViewById(R.id.add_1_hour).setVisibility(config.getShowPopBtn() == 1 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.get_1_hour:
                dismiss();
                // Built on the stored context, which the cast below requires to be an Activity.
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
                new RewardedAdLoader((Activity) context, false, new AdCallback() {
                    @Override
                    public void rewardsLoaded(RewardedAdLoader rewardedAdLoader) {
                        super.rewardsLoaded(rewardedAdLoader);
                        GetHourTipDialog.this.loadingDialog.dismiss();
                        if (rewardedAdLoader != null) {
                            new Get2HourEndDialog(GetHourTipDialog.this.context, rewardedAdLoader).show();
                        }
                    }

                    @Override
                    public void rewards(RewardedAdLoader rewardedAdLoader, boolean rewarded) {
                        super.rewards(rewardedAdLoader, rewarded);
                        SysConfig config = DbUtils.getConfig();
                        // 2 hours = 60 * 60 * 1000 * 2 = 7,200,000 ms, which fits in an int. It is
                        // added to the existing expiration rather than to the current time, and
                        // the rewarded flag is not consulted.
                        config.setExpiration(config.getExpiration() + (60 * 60 * 1000 * 2));
                        DbUtils.updateSystemConfig(config);
                    }
                }).load();
                break;
            case R.id.get_later:
                dismiss();
                break;
        }
    }


}
