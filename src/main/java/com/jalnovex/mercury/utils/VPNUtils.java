/*
 * Loads server line profiles grouped by country from the backend, picks one of them, and checks
 * connectivity by fetching CHECK_URL, either through a profile's HTTP proxy or directly. Both
 * checks run on AdConfig.EXECUTOR_SERVICE and report through VPNCheckListener on that worker
 * thread. Loading goes through HttpUtils and reports through VPNLoadListener, where null means
 * failure. getLastCountry reads the stored SysConfig from DbUtils.
 */
package com.jalnovex.mercury.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalnovex.mercury.AdConfig;
import com.jalnovex.mercury.listener.VPNCheckListener;
import com.jalnovex.mercury.listener.VPNChooseListener;
import com.jalnovex.mercury.listener.VPNLoadListener;
import com.jalnovex.mercury.model.BaseRsp;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.model.VPNProfile;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class VPNUtils {
    public static final String CHECK_URL = "https://www.bing.com";
    /**
     * Returns the first two characters of the stored profile string, so "USx" gives "US". An empty
     * profile, or one of two characters or fewer, gives null.
     */
    public static final String getLastCountry() {
        SysConfig config = DbUtils.getConfig();
        return TextUtils.isEmpty(config.getProfile()) || config.getProfile().length() <= 2 ? null : config.getProfile().substring(0, 2);
    }
    /**
     * Builds a new OkHttpClient on each call with one-minute connect and read timeouts, routed
     * through the HTTP proxy at the profile's address and getHttp port. The listener gets true
     * only for a successful 2xx response; any other response or any exception gives false.
     */
    public static final void connectTest(VPNProfile profile, VPNCheckListener listener) {
        AdConfig.EXECUTOR_SERVICE.submit(() -> {
            try {
                // createUnresolved skips the DNS lookup here, so OkHttp resolves the proxy host
                // itself when it connects.
                Response response = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).proxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(profile.getProxy_address(), profile.getHttp()))).proxyAuthenticator((route, response1) -> {
                    // OkHttp calls this authenticator when the proxy answers 407; it retries with
                    // Basic credentials taken from the profile.
                    String credential = Credentials.basic(profile.getUsername(), profile.getPassword());
                    return response1.request().newBuilder().header("Proxy-Authorization", credential).build();
                }).build().newCall(new Request.Builder().url(CHECK_URL).build()).execute();
                if (null != response && response.isSuccessful()) {
                    if (null != listener) {
                        listener.onVPNStatusChecked(true);
                    }
                } else {
                    if (null != listener) {
                        listener.onVPNStatusChecked(false);
                    }
                }
                // Closing the response releases the connection and happens after the listener has
                // been told the result.
                if (null != response) {
                    response.close();
                }
            } catch (Exception e) {
                if (null != listener) {
                    listener.onVPNStatusChecked(false);
                }
            }
        });
    }

    /**
     * Fetches CHECK_URL directly without a proxy, and only a final status of exactly 200 counts as
     * success. Only a connect timeout is set, so reads use the connection's default timeout.
     */
    public final static void connectTestNoProxy(VPNCheckListener listener){
        AdConfig.EXECUTOR_SERVICE.submit(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(CHECK_URL).openConnection();
                c.setDoInput(true);
                c.setDoOutput(false);
                c.setConnectTimeout(1000 * 60);
                c.connect();
                if(c.getResponseCode() == 200){
                    if (null != listener) {
                        listener.onVPNStatusChecked(true);
                    }
                }else{
                    if (null != listener) {
                        listener.onVPNStatusChecked(false);
                    }
                }
                c.disconnect();
            } catch (Exception e) {
                if (null != listener) {
                    listener.onVPNStatusChecked(false);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and hands the listener the first profile, or null
     * for a null or empty list.
     */
    public final static void chooseVPNItem(List<VPNProfile> list, VPNChooseListener listener){
        if(null != listener){
            listener.onVPNChoose(null == list || list.isEmpty() ? null : list.get(0));
        }
    }

    /**
     * Posts a one-field JSON request to a path built by String.format with the current time in
     * milliseconds as its argument. Only building that JSON can throw out of this method; network
     * and parse errors reach the listener as null.
     */
    public final static void loadVPNDatas(Context c, VPNLoadListener listener) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put(HttpUtils.decodeString("dHlwZQ==", ""), HttpUtils.decodeString("bGluZXM=", ""));
        HttpUtils.newPostStringRequest(c, String.format(HttpUtils.decodeString("L2FwaS9saW5lcz90PSVk", ""), System.currentTimeMillis()), jo, response -> {
            try {
                BaseRsp rsp = new BaseRsp().parser(response);
                // A retCode of 0 means the data is a JSON object mapping each key to an array of
                // profile strings; any other code is reported as null.
                if (rsp.getRetCode() == 0) {
                    JSONObject jo1 = new JSONObject(rsp.getData());
                    // LinkedHashMap keeps the keys in the order that jo1.keys() returned them.
                    LinkedHashMap<String, List<VPNProfile>> map = new LinkedHashMap<>();
                    for (Iterator<String> it = jo1.keys(); it.hasNext(); ) {
                        String key = it.next();
                        JSONArray jsonArray = jo1.getJSONArray(key);
                        List<VPNProfile> profileList = new ArrayList<>();
                        // The index i also sets the ad flag below: for a seven-entry array,
                        // entries 0 to 4 are ads and entries 5 and 6 are not.
                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            VPNProfile profile = new VPNProfile().parser(jsonArray.getString(i));
                            // The first five profiles of each country are marked as ad profiles
                            profile.setAd(i < 5);
                            profileList.add(profile);
                        }
                        // Keys whose arrays are empty are dropped, so the listener never receives
                        // an empty list.
                        if (!profileList.isEmpty()) {
                            map.put(key, profileList);
                        }
                    }
                    if(null != listener){
                        listener.onVPNLoaded(map);
                    }
                } else if (null != listener) {
                    listener.onVPNLoaded(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(null != listener){
                    listener.onVPNLoaded(null);
                }
            }
        }, error -> {
            if(null != listener){
                listener.onVPNLoaded(null);
            }
        });
    }
}
