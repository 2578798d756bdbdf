/*
 * A static helper without instances; parseResult keeps no state, so each result string is parsed
 * on its own.
 */
package com.velrodor.smartrobot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析：结果 JSON 的 ws 数组每段取第一个候选词 cw[0].w，按顺序拼成文本。
 */
final class BrokerInfo {

    private BrokerInfo() {
    }

    /**
     * 例如 {"sn":1,"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"股市"}]}]} 得到 "今天股市"；无法解析时得到空串。
     */
    static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate is taken. A missing field or an empty cw array stops
                // the loop, and the words appended so far are kept.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
