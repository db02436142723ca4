package com.jalnovex.mercury.act;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnovex.mercury.R;
import com.jalnovex.mercury.utils.HttpUtils;

import org.json.JSONObject;

public class RateActivity extends BaseActivity {

    RatingBar rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);

        rate = findViewById(R.id.rate);

        findViewById(R.id.submit).setOnClickListener(v -> {
            if (rate.getRating() <= 0) {
                return;
            }
            submit(rate.getRating());

        });
    }

    private final void submit(float val) {
        showLoading();
        try {

            JSONObject body = new JSONObject();
            body.put(HttpUtils.decodeString("dHlwZQ==", ""), HttpUtils.decodeString("cmF0ZQ==", ""));
            body.put("stars", val);

            String url = String.format(HttpUtils.decodeString("L2FwaS9yYXRlP3Q9JWQ=", ""), System.currentTimeMillis());
            HttpUtils.newPostStringRequest(this, url, body, res -> {

                Toast.makeText(context, R.string.successful, Toast.LENGTH_LONG).show();

                finish();

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(context, R.string.successful, Toast.LENGTH_LONG).show();

                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
