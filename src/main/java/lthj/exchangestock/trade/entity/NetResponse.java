/*
 * Holds the response code and description shared by replies; parse copies both from JSON and
 * leaves the fields unchanged when given null.
 */
package lthj.exchangestock.trade.entity;

import org.json.JSONObject;

/**
 * XCT返回公用字段
 */
public class NetResponse {
    public String responseCode;
    public String responseDes;

    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString yields "" for a missing key, so both fields end non-null after a parse of
            // a non-null object.
            responseCode = jsonObject.optString("responseCode");
            responseDes = jsonObject.optString("responseDes");
        }
    }
}
