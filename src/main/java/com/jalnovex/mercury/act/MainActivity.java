package com.jalnovex.mercury.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.ads.BannerAdView;
import com.jalnovex.mercury.ads.InterstitialAdLoader;
import com.jalnovex.mercury.ads.RewardedAdLoader;
import com.jalnovex.mercury.ads.AdCallback;
import com.jalnovex.mercury.dialog.ErrDialog;
import com.jalnovex.mercury.dialog.Get2HourEndDialog;
import com.jalnovex.mercury.dialog.GetHourEndDialog;
import com.jalnovex.mercury.dialog.GetHourTipDialog;
import com.jalnovex.mercury.dialog.SafeDialog;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.model.VPNProfile;
import com.jalnovex.mercury.utils.DbUtils;
import com.jalnovex.mercury.utils.VPNUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    public static boolean adFlag;

    boolean adFlagIn;

    TextView vpn_profile, leave_time, add_1_hour_hint, add_2_hour_hint;

    DrawerLayout drawerLayout;

    BannerAdView bannerAd;

    Runnable timer = new Runnable() {
        @Override
        public void run() {
            try {
                SysConfig sysConfig = DbUtils.getConfig();

                long now = System.currentTimeMillis();
                long leftTime = sysConfig.getExpiration() - now;
                if (leftTime <= 0 && isVPNRunning()) {
                    stopVPN();
                    handler.postDelayed(() -> startActivity(new Intent(context, ConnectInfoActivity.class)), 1000);
                }
                leftTime = leftTime < 0 ? 0L : leftTime;

                leftTime = leftTime / 1000;

                int h = (int) (leftTime / 3600);
                int s = (int) (leftTime % 60);
                int m = (int) ((leftTime - s) % 3600 / 60);

                String t_h = h < 10 ? "0" + h : String.valueOf(h);
                String t_m = m < 10 ? "0" + m : String.valueOf(m);
                String t_s = s < 10 ? "0" + s : String.valueOf(s);
                leave_time.setText(t_h + ":" + t_m + ":" + t_s);
                if (isVPNRunning()) {
                    handler.postDelayed(this, 1000);
                }
                findViewById(R.id.connected_area).setVisibility(isVPNRunning() ? View.VISIBLE : View.GONE);
                findViewById(R.id.un_connected_area).setVisibility(isVPNRunning() ? View.GONE : View.VISIBLE);

                long add_1_gap_time = sysConfig.getGap_time() - (now - sysConfig.getLast_pop_show()) / 1000;

                findViewById(R.id.add_1_hour).setEnabled(add_1_gap_time <= 0);
                findViewById(R.id.add_1_hour_label).setEnabled(add_1_gap_time <= 0);

                add_1_hour_hint.setText(String.valueOf(add_1_gap_time));
                findViewById(R.id.add_1_hour_hint_root).setVisibility(add_1_gap_time > 0 ? View.VISIBLE : View.GONE);

                add_1_gap_time = sysConfig.getIncentive_gap_time() - (now - sysConfig.getLast_rewards_show()) / 1000;
                if (sysConfig.getRewardsCount() < 3) {
                    add_1_gap_time = 0;
                }
                findViewById(R.id.add_2_hour).setEnabled(add_1_gap_time <= 0);
                findViewById(R.id.add_2_hour_label).setEnabled(add_1_gap_time <= 0);

                add_2_hour_hint.setText(String.valueOf(add_1_gap_time));
                findViewById(R.id.add_2_hour_hint_root).setVisibility(add_1_gap_time > 0 ? View.VISIBLE : View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bannerAd = findViewById(R.id.bannerAd);

        drawerLayout = findViewById(R.id.drawerLayout);

        vpn_profile = findViewById(R.id.vpn_profile);
        leave_time = findViewById(R.id.leave_time);

        findViewById(R.id.menus).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);
        findViewById(R.id.menu_privacy).setOnClickListener(this);
        findViewById(R.id.menu_rate).setOnClickListener(this);
        findViewById(R.id.menu_about).setOnClickListener(this);
        findViewById(R.id.menu_share).setOnClickListener(this);
        findViewById(R.id.menu_feed_back).setOnClickListener(this);
        findViewById(R.id.choose_vpn).setOnClickListener(this);
        findViewById(R.id.tap_to_stop).setOnClickListener(this);
        findViewById(R.id.tap_to_open).setOnClickListener(this);
        findViewById(R.id.add_1_hour).setOnClickListener(this);
        findViewById(R.id.add_2_hour).setOnClickListener(this);
        findViewById(R.id.vpn_profile).setOnClickListener(this);
        findViewById(R.id.fixed_tools).setOnClickListener(this);

        add_1_hour_hint = findViewById(R.id.add_1_hour_hint);
        add_2_hour_hint = findViewById(R.id.add_2_hour_hint);

        SysConfig sysConfig = DbUtils.getConfig();
        findViewById(R.id.add_1_hour).setVisibility(sysConfig.getShowPopBtn() == 1 ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(sysConfig.getProfile())) {
            adFlagIn = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindVPNService();
    }

    @Override
    void onConnect() {
        initUI();
        if (adFlagIn && !isVPNRunning()) {
            adFlagIn = false;
            new InterstitialAdLoader(this, false, new AdCallback() {
                @Override
                public void loaded(InterstitialAdLoader res) {
                    if (res != null) {
                        new SafeDialog(context, res).show();
                    }
                }
            }).load();
        }
    }

    @Override
    void onDisConnect() {
        initUI();
    }

    @Override
    void vpnConnected() {
        initUI();
        if (!adFlag) {
            closeLoading();
            return;
        }
        if (bannerAd != null) {
            bannerAd.load();
        }
        adFlag = false;
        SysConfig sysConfig = DbUtils.getConfig();
        if (sysConfig.getIsVIP() == 1) {
            new RewardedAdLoader(this, new AdCallback() {
                @Override
                public void rewardsLoaded(RewardedAdLoader res) {
                    super.rewardsLoaded(res);
                    closeLoading();
                    if (res != null) {
                        new GetHourTipDialog(context).show();
                    } else {
                        if (sysConfig.getStrictRewards() == 1) {
                            stopVPN();
                        }
                    }
                }

                @Override
                public void rewards(RewardedAdLoader res, boolean rewardItem) {
                    super.rewards(res, rewardItem);

                    if (sysConfig.getStrictRewards() == 1) {
                        if (!rewardItem) {
                            stopVPN();
                        }
                    }
                }
            }).load();
        } else {
            new InterstitialAdLoader(this, new AdCallback() {
                @Override
                public void loaded(InterstitialAdLoader res) {
                    closeLoading();
                    if (res != null) {
                        new GetHourTipDialog(context).show();
                    }
                }
            }).load();
        }

    }

    private final void initUI() {
        try {
            SysConfig sysConfig = DbUtils.getConfig();

            if (!TextUtils.isEmpty(sysConfig.getProfile())) {
                vpn_profile.setText(sysConfig.getProfile());
            }
            findViewById(R.id.connected_area).setVisibility(isVPNRunning() ? View.VISIBLE : View.GONE);
            findViewById(R.id.un_connected_area).setVisibility(isVPNRunning() ? View.GONE : View.VISIBLE);

            if (isVPNRunning()) {
                handler.post(timer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unBindVPNService();
    }

    int tapConnectCount = 0;

    private final void loadData(boolean adFlagNotify) {
        tapConnectCount++;
        if (adFlagNotify) {
            showLoading();
        }
        try {
            VPNUtils.loadVPNDatas(context, data -> {
                if (data == null || data.isEmpty()) {
                    handler.post(() -> {
                        closeLoading();
                        new ErrDialog(context).show();
                    });
                    return;
                }
                String country = VPNUtils.getLastCountry();
                List<VPNProfile> list = null;
                if (!TextUtils.isEmpty(country)) {
                    list = data.get(country);
                }
                if (list == null) {
                    List<String> keys = new ArrayList<>(data.keySet());
                    list = data.get(keys.get(0));
                }
                VPNUtils.chooseVPNItem(list, profile -> {
                    if (profile == null) {
                        handler.post(() -> {
                            if (tapConnectCount < 2) {
                                loadData(false);
                            } else {
                                closeLoading();
                                new ErrDialog(context).show();
                            }
                        });
                        return;
                    }

                    SysConfig sysConfig = DbUtils.getConfig();
                    sysConfig.setProfile(profile.getCountry_code() + "-Line " + 1);
                    sysConfig.setPort(profile.getHttp());
                    sysConfig.setUsername(profile.getUsername());
                    sysConfig.setPassword(profile.getPassword());
                    sysConfig.setProxy_address(profile.getProxy_address());
                    sysConfig.setPopCount(0);
                    sysConfig.setRewardsCount(0);
                    sysConfig.setExpiration(System.currentTimeMillis() + 1000 * 60 * 60 * 2);
                    DbUtils.updateSystemConfig(sysConfig);
                    adFlag = true;
                    startVPN();
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {
                closeLoading();
                new ErrDialog(context).show();
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.menus:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.menu_about:
                drawerLayout.closeDrawers();
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.menu_feed_back:
                drawerLayout.closeDrawers();
                startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case R.id.menu_privacy:
                try {
                    startActivity(new Intent(context, PrivacyPolicyActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_rate:
                drawerLayout.closeDrawers();
                startActivity(new Intent(context, RateActivity.class));
                break;
            case R.id.choose_vpn:
            case R.id.vpn_profile:
                startActivity(new Intent(context, ChooseLineActivity.class));
                break;
            case R.id.menu_setting:
                drawerLayout.closeDrawers();
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.menu_share:
                drawerLayout.closeDrawers();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("text/plain");
                context.startActivity(Intent.createChooser(share, "SHARE"));
                break;
            case R.id.add_1_hour:
                showLoading();
                new InterstitialAdLoader((Activity) context, false, true, new AdCallback() {
                    @Override
                    public void loaded(InterstitialAdLoader res) {
                        closeLoading();
                        if (res != null) {
                            SysConfig sysConfig = DbUtils.getConfig();
                            sysConfig.setExpiration(sysConfig.getExpiration() + 1000 * 60 * 60 * 1L);
                            DbUtils.updateSystemConfig(sysConfig);

                            new GetHourEndDialog(context, res, getString(R.string.add_1_hour)).show();
                        }
                    }
                }).load();
                break;
            case R.id.add_2_hour:
                showLoading();
                new RewardedAdLoader((Activity) context, false, true, new AdCallback() {
                    @Override
                    public void rewardsLoaded(RewardedAdLoader res) {
                        closeLoading();
                        if (res != null) {
                            new Get2HourEndDialog(context, res).show();
                        }
                    }

                    @Override
                    public void rewards(RewardedAdLoader res, boolean rewardItem) {
                        if (rewardItem) {
                            SysConfig sysConfig = DbUtils.getConfig();
                            sysConfig.setExpiration(sysConfig.getExpiration() + 1000 * 60 * 60 * 2);
                            DbUtils.updateSystemConfig(sysConfig);
                        }
                    }
                }).load();
                break;
            case R.id.tap_to_stop:
                stopVPN();
                handler.postDelayed(() -> startActivity(new Intent(context, ConnectInfoActivity.class)), 1000);
                break;
            case R.id.tap_to_open:
                tapConnectCount = 0;
                loadData(true);
                break;
            case R.id.fixed_tools:
                showLoading();
                stopVPN();
                handler.postDelayed(() -> {
                    tapConnectCount = 0;
                    loadData(false);
                }, 1000);
                break;
        }
    }
}
