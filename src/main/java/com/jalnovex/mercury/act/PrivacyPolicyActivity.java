/*
 * Shows the privacy policy by inflating its layout on top of the shared base activity; the screen
 * adds no behaviour of its own.
 */
package com.jalnovex.mercury.act;

import android.os.Bundle;

import com.jalnovex.mercury.R;

public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
