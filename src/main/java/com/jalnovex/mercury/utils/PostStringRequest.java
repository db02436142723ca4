/*
 * A Volley string POST that carries a given map of form parameters and extra headers.
 */
package com.jalnovex.mercury.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class PostStringRequest extends StringRequest {
    Map<String, String> params;
    Map<String, String> headers;

    public PostStringRequest(String url, Map<String, String> params, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
        this.headers = headers;
    }

    /**
     * Volley form-encodes this map into the request body. The map is the one passed to the
     * constructor, so changes to it before sending take effect.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Starts from Volley's default headers and then adds the custom ones, so the custom value
        // wins on a duplicate key.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (null != this.headers) {
            headers.putAll(this.headers);
        }
        return headers;
    }

}
