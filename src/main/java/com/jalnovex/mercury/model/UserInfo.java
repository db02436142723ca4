/*
 * Accepts a string only if it parses as JSON: on success it returns this instance unchanged, on
 * any failure it returns null, and it always serialises to an empty object.
 */
package com.jalnovex.mercury.model;

import org.json.JSONObject;

public final class UserInfo extends BaseModel<UserInfo> {

    @Override
    public UserInfo parser(String json) {
        try {
            new JSONObject(json);
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject();
    }
}
