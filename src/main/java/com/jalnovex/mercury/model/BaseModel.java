package com.jalnovex.mercury.model;

import org.json.JSONObject;

public abstract class BaseModel<T> {

    public abstract T parser(String str);

    public JSONObject toJSONObject(){
        return null;
    }
    @Override
    public String toString() {
        JSONObject obj=toJSONObject();
        if(obj!=null){
            return obj.toString();
        }
        return super.toString();//默认返回自身类的 toString
    }


}
