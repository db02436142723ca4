package com.jalnovex.mercury.model;

import com.jalnovex.mercury.utils.HttpUtils;

import org.json.JSONObject;

public class VPNProfile extends BaseModel<VPNProfile> {

    String username;
    String password;
    String proxy_address;

    int http;
    int socks5;

    String country_code;
    String city;

    boolean isAd;

    @Override
    public VPNProfile parser(String json) {
        try {

            JSONObject obj = new JSONObject(json);

            setUsername(obj.optString(HttpUtils.decodeString("dXNlcm5hbWU=", "")));
            setPassword(obj.optString(HttpUtils.decodeString("cGFzc3dvcmQ=", "")));
            setProxy_address(obj.optString(HttpUtils.decodeString("cHJveHlfYWRkcmVzcw==", "")));
            JSONObject portobj=obj.optJSONObject(HttpUtils.decodeString("cG9ydA==", ""));
            if(portobj!=null){
                setHttp(portobj.optInt(HttpUtils.decodeString("aHR0cA==", "")));
                setSocks5(portobj.optInt(HttpUtils.decodeString("c29ja3M1", "")));
            }
            setCountry_code(obj.optString(HttpUtils.decodeString("Y291bnRyeV9jb2Rl", "")));
            setCity(obj.optString(HttpUtils.decodeString("Y2l0eQ==", "")));
            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProxy_address() {
        return proxy_address;
    }

    public void setProxy_address(String proxy_address) {
        this.proxy_address = proxy_address;
    }

    public int getHttp() {
        return http;
    }

    public void setHttp(int http) {
        this.http = http;
    }

    public int getSocks5() {
        return socks5;
    }

    public void setSocks5(int socks5) {
        this.socks5 = socks5;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }
}
