package com.jalnovex.mercury.act;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.adapter.VPNProfileAdapter;
import com.jalnovex.mercury.dialog.ErrDialog;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.model.VPNProfile;
import com.jalnovex.mercury.utils.DbUtils;
import com.jalnovex.mercury.utils.VPNUtils;

public class ChooseLineActivity extends BaseActivity {
    ExpandableListView recycler_view;
    VPNProfileAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_vpnactivity);
        this.recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setAdapter(adapter = new VPNProfileAdapter(context));
        adapter.setOnItemSelectedListener(profile -> {
            showLoading();
            if (isVPNRunning()) {
                stopVPN();
            }
            VPNUtils.chooseVPNItem(adapter.get(profile.getCountry_code()), it -> {
                if (it == null) {
                    try {
                        VPNUtils.loadVPNDatas(context, vpnProfileListMap -> {
                            if (vpnProfileListMap != null) {
                                adapter.clear();
                                adapter.putAll(vpnProfileListMap);
                                adapter.notifyDataSetChanged();
                                VPNUtils.chooseVPNItem(adapter.get(profile.getCountry_code()), vpn -> {
                                    if (vpn == null) {
                                        handler.post(() -> {
                                            closeLoading();
                                            new ErrDialog(context).show();
                                        });
                                    } else {
                                        setVPN(vpn);
                                    }
                                });
                            } else {
                                handler.post(() -> {
                                    closeLoading();
                                    new ErrDialog(context).show();
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(() -> {
                            closeLoading();
                            new ErrDialog(context).show();
                        });
                    }
                } else {
                    setVPN(it);
                }
            });
        });
        this.swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
        loadData();
    }

    private final void setVPN(VPNProfile profile) {
        try {
            String name = profile.getCountry_code() + "-" + "Line 1";
            SysConfig config = DbUtils.getConfig();
            config.setProfile(name);
            config.setPort(profile.getHttp());
            config.setUsername(profile.getUsername());
            config.setPassword(profile.getPassword());
            config.setProxy_address(profile.getProxy_address());
            config.setIsVIP(profile.isAd() ? 1 : 0);
            config.setPopCount(0);
            config.setRewardsCount(0);
            config.setExpiration(System.currentTimeMillis() + 7200000);
            DbUtils.updateSystemConfig(config);
            MainActivity.adFlag = true;
            startVPN(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindVPNService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unBindVPNService();
    }

    private final void loadData() {
        try {
            swipeRefreshLayout.setRefreshing(true);
            VPNUtils.loadVPNDatas(context, vpnProfileListMap -> {
                handler.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                });
                if (vpnProfileListMap != null) {
                    adapter.clear();
                    adapter.putAll(vpnProfileListMap);
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (i == 0) {
                            recycler_view.expandGroup(i);
                        } else {
                            recycler_view.collapseGroup(i);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
