/*
 * Sends form-encoded POST requests to the configured server through one lazily created Volley
 * queue, and holds the Base64 helpers used for both stored and sent data. newPostStringRequest
 * reads SysConfig from DbUtils for the key, encodes the JSON into one parameter, wraps it in a
 * PostStringRequest and adds it to the queue. Results come back only through the listeners passed
 * in.
 */
package com.jalnovex.mercury.utils;

import android.content.Context;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnovex.mercury.R;
import com.jalnovex.mercury.model.SysConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HttpUtils {
    /**
     * Created on the first request from the application context and reused by all later requests.
     */
    private static RequestQueue queue;

    /**
     * A null context returns without calling either listener. Exceptions during setup are wrapped
     * in VolleyError and given to errorListener, so the caller sees the same path as a network
     * failure.
     */
    public static final void newPostStringRequest(final Context c, String url, JSONObject jo, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (null == c){
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, String> headers = new HashMap<>();
            if (null != jo) {
                SysConfig config = DbUtils.getConfig();
                // The whole JSON body becomes one Base64 form value; the config key is passed in
                // but encode ignores it.
                params.put(decodeString("ZGF0YQ==", "YOUR_KEY"), encodeString(jo.toString(), config.getDesKey()));
            }
            Request<String> request = new PostStringRequest(c.getString(R.string.server_url) + url, params, headers, listener, errorListener);
            // Sets a 60-second timeout with one retry, and the backoff multiplier of 1 keeps the
            // retry at 60 seconds too.
            request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1f));
            if (null == queue) {
                queue = Volley.newRequestQueue(c.getApplicationContext());
            }
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != errorListener) {
                errorListener.onErrorResponse(new VolleyError(e));
            }
        }
    }

    // The key argument is not used; data is only Base64 coded
    static final byte[] decode(byte[] data, String key) {
        // On invalid Base64 the input bytes come back unchanged, so decoding plain text yields
        // that same text.
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static final byte[] decode(String data, String key) {
        return decode(data.getBytes(), key);
    }

    /**
     * Bytes become a String in the platform default charset, which is UTF-8 on Android.
     */
    public static final String decodeString(String data, String key) {
        return new String(decode(data, key));
    }

    public static final String decodeString(byte[] data, String key) {
        return new String(decode(data, key));
    }

    public static final String encodeString(String data, String key) {
        return new String(encode(data, key));
    }

    public static final String encodeString(byte[] data, String key) {
        return new String(encode(data, key));
    }

    public static final byte[] encode(byte[] data, String key) {
        try {
            // NO_WRAP emits no line breaks, so the encoded text stays on one line.
            return Base64.encode(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static final byte[] encode(String data, String key) {
        return encode(data.getBytes(), key);
    }

}
