/*
 * Builds one ad material from a JSON object by copying the top-level id, tag and name, then
 * reading the display fields from the first entry of a "list" array inside the "info" value, which
 * is itself a JSON text held in a string. Parsing stops early when "info" is empty or the list is
 * missing or empty, leaving the later fields at their defaults.
 */
package com.velrodor.common.ad;

import android.text.TextUtils;

import ad.cache.AdPrefs;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据类
 *
 */
public class UPADMaterial implements Serializable {

    private static final long serialVersionUID = -5466151880900444129L;

    public String adId;
    public String position;
    public String id;
    public String tag;
    public String name;
    public String image;
    public String title;
    public String content;
    public String color;
    public boolean bold;
    public int width;
    public int height;
    public String url;
    public String extra;

    /**
     * 解析广告数据
     *
     * @param jsonObj JSON对象
     * @return 广告数据, 如果jsonObj为null, 则返回null
     * @throws JSONException 解析错误时，抛出该异常
     */
    public static UPADMaterial parse(JSONObject jsonObj, String position, String adId) throws JSONException {
        if (jsonObj == null) {
            return null;
        }
        UPADMaterial material = new UPADMaterial();
        material.position = position;
        material.adId = adId;
        material.id = jsonObj.optString("id");
        material.tag = jsonObj.optString("tag");
        material.name = jsonObj.optString("name");

        // optString gives an empty string for a missing key, so an absent "info" takes the early
        // return with only id, tag, name, position and adId set.
        String info = jsonObj.optString("info");
        if (TextUtils.isEmpty(info)) {
            return material;
        }

        // Literal backslash-n sequences are stripped before the embedded text is parsed; malformed
        // text makes this constructor throw JSONException out of parse.
        JSONObject infoObj = new JSONObject(info.replace("\\n", ""));
        JSONArray listArr = infoObj.optJSONArray("list");
        if (listArr == null || listArr.length() == 0) {
            return material;
        }

        JSONObject itemObj = listArr.optJSONObject(0);
        // An item may wrap its real fields in a nested "json" string; when present, it is parsed
        // and replaces the item, so every lookup below reads the inner object.
        if (!itemObj.isNull("json")) {
            itemObj = new JSONObject(itemObj.optString("json"));
        }
        // Each field is guarded by isNull, so a missing or JSON-null key keeps the default (null,
        // false or 0) instead of the empty string optString would give.
        if (!itemObj.isNull("pic")) {
            material.image = itemObj.optString("pic");
        }

        // This is read after "pic", so when both keys are present picUrl wins.
        if (!itemObj.isNull("picUrl")) {
            material.image = itemObj.optString("picUrl");
        }

        if (!itemObj.isNull("title")) {
            material.title = itemObj.optString("title");
        }
        if (!itemObj.isNull("content")) {
            material.content = itemObj.optString("content");
        }
        if (!itemObj.isNull("fontBold")) {
            material.bold = itemObj.optBoolean("fontBold");
        }
        if (!itemObj.isNull("fontColor")) {
            material.color = itemObj.optString("fontColor");
        }
        if (!itemObj.isNull("width")) {
            material.width = itemObj.optInt("width");
        }
        if (!itemObj.isNull("height")) {
            material.height = itemObj.optInt("height");
        }
        if (!itemObj.isNull("link")) {
            material.url = itemObj.optString("link");
        }
        if (!itemObj.isNull("extra")) {
            material.extra = itemObj.optString("extra");
            // For the three text positions named in AdPrefs, the extra value also overwrites
            // image, taking precedence over both pic and picUrl.
            if(TextUtils.equals(AdPrefs.textClose, position) || TextUtils.equals(AdPrefs.textAgree, position) || TextUtils.equals(AdPrefs.textRetry, position)) {
                material.image = material.extra;
            }
        }

        return material;
    }
}
