package com.jalnovex.mercury.model;

import com.jalnovex.mercury.utils.HttpUtils;

import org.json.JSONObject;

public final class SysConfig extends BaseModel<SysConfig> {


    String desKey;
    int main_ad;


    String vpn_pkgs;

    int vpn_type;

    String profile;
    String username;
    String password;
    String proxy_address;
    int port;
    long expiration;
    int isVIP;
    //是否是自己的服务器
    int proxy_self;

    //连接耗时
    long connectTime;

    //插屏广告上一次显示的时间
    long last_pop_show;

    //奖励广告上一次显示的时间
    long last_rewards_show;

    //距离下次插屏广告展示的间隔时间
    long gap_time;

    //距离下次奖励广告展示的间隔时间
    long incentive_gap_time;

    //插屏广告当日已展示次数
    int popCount;

    //奖励广告当日已展示次数
    int rewardsCount;

    //是否展示插页广告按钮
    int showPopBtn;

    //是否开启严格奖励广告
    int strictRewards;


    UserInfo userInfo;

    @Override
    public SysConfig parser(String json) {


        try {
            JSONObject obj = new JSONObject(json);
            setDesKey(obj.optString(HttpUtils.decodeString("ZGVzS2V5", "")));
            setMain_ad(obj.optInt(HttpUtils.decodeString("bWFpbl9hZA==", "")));


            setVpn_pkgs(obj.optString(HttpUtils.decodeString("dnBuX3BrZ3M=", "")));

            setVpn_type(obj.optInt(HttpUtils.decodeString("dnBuX3R5cGU=", "")));

            setProfile(obj.optString(HttpUtils.decodeString("cHJvZmlsZQ==", "")));
            setUsername(obj.optString(HttpUtils.decodeString("dXNlcm5hbWU=", "")));
            setPassword(obj.optString(HttpUtils.decodeString("cGFzc3dvcmQ=", "")));
            setProxy_address(obj.optString(HttpUtils.decodeString("cHJveHlfYWRkcmVzcw==", "")));
            setPort(obj.optInt(HttpUtils.decodeString("cG9ydA==", "")));

            setExpiration(obj.optLong(HttpUtils.decodeString("ZXhwaXJhdGlvbg==", "")));

            setIsVIP(obj.optInt(HttpUtils.decodeString("aXNWSVA=", "")));
            setProxy_self(obj.optInt(HttpUtils.decodeString("cHJveHlfc2VsZg==", "")));
            setConnectTime(obj.optLong(HttpUtils.decodeString("Y29ubmVjdFRpbWU=", "")));

            setLast_pop_show(obj.optLong("last_pop_show"));
            setLast_rewards_show(obj.optLong("last_rewards_show"));
            setGap_time(obj.optLong("gap_time"));
            setIncentive_gap_time(obj.optLong("incentive_gap_time"));
            setPopCount(obj.optInt("popCount"));
            setRewardsCount(obj.optInt("rewardsCount"));
            setShowPopBtn(obj.optInt("showPopBtn"));
            setStrictRewards(obj.optInt("strictRewards"));

            UserInfo userInfo=new UserInfo();
            String userInfoStr=obj.optString("userInfo");
            setUserInfo(userInfo.parser(userInfoStr));
            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public JSONObject toJSONObject() {
        try {
            JSONObject json=new JSONObject();
            json.put(HttpUtils.decodeString("ZGVzS2V5", ""),getDesKey());
            json.put(HttpUtils.decodeString("bWFpbl9hZA==", ""),getMain_ad());
            json.put(HttpUtils.decodeString("dnBuX3BrZ3M=", ""),getVpn_pkgs());
            json.put(HttpUtils.decodeString("dnBuX3R5cGU=", ""),getVpn_type());

            json.put(HttpUtils.decodeString("cHJvZmlsZQ==", ""),getProfile());

            json.put(HttpUtils.decodeString("dXNlcm5hbWU=", ""),getUsername());
            json.put(HttpUtils.decodeString("cGFzc3dvcmQ=", ""),getPassword());
            json.put(HttpUtils.decodeString("cHJveHlfYWRkcmVzcw==", ""),getProxy_address());
            json.put(HttpUtils.decodeString("cG9ydA==", ""),getPort());
            json.put(HttpUtils.decodeString("ZXhwaXJhdGlvbg==", ""),getExpiration());
            json.put(HttpUtils.decodeString("aXNWSVA=", ""),getIsVIP());
            json.put(HttpUtils.decodeString("cHJveHlfc2VsZg==", ""),getProxy_self());
            json.put(HttpUtils.decodeString("Y29ubmVjdFRpbWU=", ""),getConnectTime());
            json.put("last_pop_show",getLast_pop_show());
            json.put("last_rewards_show", getLast_rewards_show());
            json.put("gap_time",getGap_time());
            json.put("incentive_gap_time", getIncentive_gap_time());
            json.put("popCount",getPopCount());
            json.put("rewardsCount",getRewardsCount());
            json.put("showPopBtn",getShowPopBtn());
            json.put("strictRewards",getStrictRewards());
            if(getUserInfo()!=null){
                json.put("userInfo",getUserInfo().toString());
            }

            return json;
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.toJSONObject();
    }

    public String getDesKey() {
        return desKey;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    public int getMain_ad() {
        return main_ad;
    }

    public void setMain_ad(int main_ad) {
        this.main_ad = main_ad;
    }


    public String getVpn_pkgs() {
        return vpn_pkgs;
    }

    public void setVpn_pkgs(String vpn_pkgs) {
        this.vpn_pkgs = vpn_pkgs;
    }

    public int getVpn_type() {
        return vpn_type;
    }

    public void setVpn_type(int vpn_type) {
        this.vpn_type = vpn_type;
    }


    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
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

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int VIP) {
        isVIP = VIP;
    }

    public int getProxy_self() {
        return proxy_self;
    }

    public void setProxy_self(int proxy_self) {
        this.proxy_self = proxy_self;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getLast_pop_show() {
        return last_pop_show;
    }

    public void setLast_pop_show(long last_pop_show) {
        this.last_pop_show = last_pop_show;
    }

    public long getLast_rewards_show() {
        return last_rewards_show;
    }

    public void setLast_rewards_show(long last_rewards_show) {
        this.last_rewards_show = last_rewards_show;
    }

    public long getGap_time() {
        return gap_time;
    }

    public void setGap_time(long gap_time) {
        this.gap_time = gap_time;
    }

    public long getIncentive_gap_time() {
        return incentive_gap_time;
    }

    public void setIncentive_gap_time(long incentive_gap_time) {
        this.incentive_gap_time = incentive_gap_time;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getPopCount() {
        return popCount;
    }

    public void setPopCount(int pop_count) {
        this.popCount = pop_count;
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(int rewards_count) {
        this.rewardsCount = rewards_count;
    }

    public int getShowPopBtn() {
        return showPopBtn;
    }

    public void setShowPopBtn(int showPopBtn) {
        this.showPopBtn = showPopBtn;
    }

    public int getStrictRewards() {
        return strictRewards;
    }

    public void setStrictRewards(int strictRewards) {
        this.strictRewards = strictRewards;
    }
}
