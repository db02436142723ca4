package com.jalnovex.mercury.act;

import android.content.Intent;
import android.os.Bundle;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.dialog.ErrTipDialog;
import com.jalnovex.mercury.model.BaseRsp;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;
import com.jalnovex.mercury.utils.HttpUtils;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public class IndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        loadData();
    }

    private final void toMain() {
        if (isDestory) {
            return;
        }
        safedkStartActivity(this, new Intent(context, MainActivity.class));
        finish();
    }

    private final void loadData() {
        try {
            JSONObject params = new JSONObject();
            params.put(HttpUtils.decodeString("dHlwZQ==", ""), HttpUtils.decodeString("Y29uZmln", ""));
            HttpUtils.newPostStringRequest(this, String.format(HttpUtils.decodeString("L2FwaS9jb25maWc/dD0lZA==", ""), System.currentTimeMillis()), params, response -> {
                try {
                    SysConfig sysConfig = DbUtils.getConfig();
                    BaseRsp rsp = new BaseRsp().parser(response);
                    if (rsp != null && rsp.getRetCode() == 0) {
                        JSONObject data = new JSONObject(rsp.getData());
                        int main_ad = data.optInt(HttpUtils.decodeString("bWFpbl9hZA==", ""));
                        int proxy_self = data.optInt(HttpUtils.decodeString("cHJveHlfc2VsZg==", ""));
                        long gap_time = data.optLong("gap_time");
                        long incentive_gap_time = data.optLong("incentive_gap_time");
                        int pop_ad_rule = data.optInt("onehours");
                        int incentive_ad_rule = data.optInt("incentive_ad_rule");
                        sysConfig.setMain_ad(main_ad);
                        sysConfig.setProxy_self(proxy_self);
                        sysConfig.setGap_time(gap_time);
                        sysConfig.setIncentive_gap_time(incentive_gap_time);
                        sysConfig.setShowPopBtn(pop_ad_rule);
                        sysConfig.setStrictRewards(incentive_ad_rule);
                        DbUtils.updateSystemConfig(sysConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toMain();
            }, error -> {
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    new ErrTipDialog(this).show();
                } else {
                    toMain();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void safedkStartActivity(IndexActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jalnovex/mercury/act/IndexActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
