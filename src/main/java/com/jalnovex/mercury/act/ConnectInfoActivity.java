package com.jalnovex.mercury.act;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

public class ConnectInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_end);
        initData();
    }

    private final void initData() {
        try {
            SysConfig sysConfig = DbUtils.getConfig();
            long time = System.currentTimeMillis() - sysConfig.getConnectTime();
            long leave_times = 0;
            if (time > 0) {
                leave_times = time / 1000;
            }
            final int hour = (int) (leave_times / 3600);
            final int second = (int) (leave_times % 60);
            final int minute = (int) ((leave_times - second) % 3600) / 60;
            StringBuilder builder = new StringBuilder();
            if (hour < 10) {
                builder.append("0").append(hour);
            } else {
                builder.append(hour);
            }
            builder.append(":");
            if (minute < 10) {
                builder.append("0").append(minute);
            } else {
                builder.append(minute);
            }
            builder.append(":");
            if (second < 10) {
                builder.append("0").append(second);
            } else {
                builder.append(second);
            }
            ((TextView) findViewById(R.id.leave_time)).setText(builder.toString());
            ((TextView) findViewById(R.id.profile)).setText(sysConfig.getProfile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
