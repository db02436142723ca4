package com.jalnovex.mercury.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnovex.mercury.R;
import com.jalnovex.mercury.utils.HttpUtils;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewById(R.id.submit).setOnClickListener(v -> {
            String content = ((EditText) findViewById(R.id.content)).getText().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            submit(content);
        });
    }


    private final void submit(String content) {
        showLoading();
        try {
            JSONObject params = new JSONObject();
            params.put(HttpUtils.decodeString("dHlwZQ==", ""), HttpUtils.decodeString("ZmVlZGJhY2s=", ""));
            params.put("content", content);
            HttpUtils.newPostStringRequest(this, String.format(HttpUtils.decodeString("L2FwaS9mZWVkYmFjaz90PSVk", ""), System.currentTimeMillis()), params, response -> {
                Toast.makeText(context, R.string.successful, Toast.LENGTH_LONG).show();
                finish();
            }, error -> {
                Toast.makeText(context, R.string.successful, Toast.LENGTH_LONG).show();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
