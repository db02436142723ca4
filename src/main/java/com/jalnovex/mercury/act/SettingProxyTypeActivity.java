package com.jalnovex.mercury.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.adapter.AppListAdapter;
import com.jalnovex.mercury.model.AppInfo;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.model.VPNType;
import com.jalnovex.mercury.utils.AppUtils;
import com.jalnovex.mercury.utils.DbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingProxyTypeActivity extends BaseActivity {

    AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_proxy_type);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter = new AppListAdapter(context));

        RadioGroup radioGroup = findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            SysConfig sysConfig = DbUtils.getConfig();
            switch (checkedId) {
                case R.id.allow_app:
                    sysConfig.setVpn_type(VPNType.ALLOW_APP);
                    break;
                case R.id.prohibit_app:
                    sysConfig.setVpn_type(VPNType.PROHIBIT_APP);
                    break;
            }
            DbUtils.updateSystemConfig(sysConfig);
        });

        int vpnType = DbUtils.getConfig().getVpn_type();
        switch (vpnType) {
            case VPNType.ALLOW_APP:
                radioGroup.check(R.id.allow_app);
                break;
            case VPNType.PROHIBIT_APP:
                radioGroup.check(R.id.prohibit_app);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }


    private final void loadData() {
        try {
            List<AppInfo> appInfos = AppUtils.queryAppList(context);
            SysConfig sysConfig = DbUtils.getConfig();
            adapter.clear();
            if (!TextUtils.isEmpty(sysConfig.getVpn_pkgs())) {
                List<AppInfo> noSelectArray = new ArrayList<>();
                for (AppInfo appInfo : appInfos) {
                    if (Arrays.asList(sysConfig.getVpn_pkgs().split(",")).contains(appInfo.getPkgName())) {
                        adapter.add(appInfo);
                    } else {
                        noSelectArray.add(appInfo);
                    }
                }
                adapter.addAll(noSelectArray);
            } else {
                adapter.addAll(appInfos);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
