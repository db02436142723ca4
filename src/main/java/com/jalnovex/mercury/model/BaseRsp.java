package com.jalnovex.mercury.model;

import com.jalnovex.mercury.utils.HttpUtils;

import org.json.JSONObject;

public final class BaseRsp extends BaseModel<BaseRsp> {
    int retCode;
    String data;

    @Override
    public BaseRsp parser(String json) {


        try {
            JSONObject obj = new JSONObject(json);
            setRetCode(obj.optInt(HttpUtils.decodeString("cmV0Q29kZQ==", "")));
            setData(obj.optString(HttpUtils.decodeString("ZGF0YQ==", "")));
            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


}
