/*
 * Shows the settings screen, whose two entries open the proxy-type screen and the language screen.
 */
package com.jalnovex.mercury.act;

import android.content.Intent;
import android.os.Bundle;

import com.jalnovex.mercury.R;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // context is a field inherited from BaseActivity and serves as the source of each Intent.
        findViewById(R.id.proxy_type).setOnClickListener(v -> startActivity(new Intent(context, SettingProxyTypeActivity.class)));
        findViewById(R.id.language).setOnClickListener(v -> startActivity(new Intent(context, LanguageActivity.class)));
    }
}
