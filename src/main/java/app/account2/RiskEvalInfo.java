/*
 * Carries risk-evaluation, contract-signing and follow-up data, converting it to and from a flat
 * JSON object and across processes as a Parcelable. Inside that JSON, the contract map is stored
 * as a string field that holds its own array of {moduleId, contractUrl} objects. toContractMapJson
 * writes that array and parseContractMap reads it. toJson and fromJson are a matching pair, as are
 * writeToParcel and the Parcel constructor, which encode the map as a count followed by key-value
 * pairs.
 */
package app.account2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskEvalInfo implements Parcelable {
    public int riskEvalStatus = 0;
    public String riskEvalUrl;
    public String contractUrl;

    /**
     * 合约签署模块 key 模块Id; value 签署合约地址
     */
    public Map<String, String> contractMap;

    public String integrateUrl;

    public int hasFollow;
    public String followUrl;
    public String followContent;

    public RiskEvalInfo() {

    }

    /**
     * Returns "" rather than null for a null or empty map. Example: {"m1":"u1"} gives
     * [{"moduleId":"m1","contractUrl":"u1"}]. Entry order follows the map's iteration order.
     */
    public static String toContractMapJson(Map<String, String> contractMapForm) {
        if(contractMapForm==null || contractMapForm.isEmpty()) return "";
        try {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, String> entry : contractMapForm.entrySet()) {
                if(entry!=null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("moduleId", entry.getKey());
                    jsonObject.put("contractUrl", entry.getValue());
                    array.put(jsonObject);
                }
            }

            return array.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns null for empty input or malformed JSON, and an empty map for "[]". Entries with an
     * empty moduleId or contractUrl are dropped, and a repeated moduleId keeps the last url.
     */
    public static Map<String, String> parseContractMap(String jsonString) {
        if(TextUtils.isEmpty(jsonString)) return null;
        try {
            Map<String, String> map = new HashMap<>();
            JSONArray array = new JSONArray(jsonString);
            if(array.length()>0) {
                for(int i=0;i<array.length();i++) {
                    // optJSONObject yields null for non-object elements, so they are skipped
                    // instead of aborting the parse.
                    JSONObject moduleObj = array.optJSONObject(i);
                    if(moduleObj!=null) {
                        String moduleId = moduleObj.optString("moduleId");
                        String contractUrl = moduleObj.optString("contractUrl");
                        if(!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(contractUrl)) {
                            map.put(moduleId, contractUrl);
                        }
                    }
                }
            }

            return map;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Missing keys fall back to 0 for the ints and "" for the strings, so a string field that was
     * null before toJson comes back as "". An empty contract map comes back as null, because
     * toContractMapJson writes "" and parseContractMap returns null for it.
     */
    public static RiskEvalInfo fromJson(String json) {
        if(TextUtils.isEmpty(json)) return null;
        try {
            RiskEvalInfo item = new RiskEvalInfo();
            JSONObject object = new JSONObject(json);
            item.riskEvalStatus = object.optInt("riskEvalStatus");
            item.riskEvalUrl = object.optString("riskEvalUrl");
            item.contractUrl = object.optString("contractUrl");
            // The contractMap value is JSON text embedded as a string, so it is read with
            // optString and then parsed a second time.
            item.contractMap = parseContractMap(object.optString("contractMap"));
            item.integrateUrl = object.optString("integrateUrl");
            item.hasFollow = object.optInt("hasFollow");
            item.followUrl = object.optString("followUrl");
            item.followContent = object.optString("followContent");
            return item;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Returns "" for a null item or on a JSONException. Null string fields are left out, because
     * org.json's put removes a key that is given a null value.
     */
    public static String toJson(RiskEvalInfo item) {
          if(item==null) return "";

          try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("riskEvalStatus", item.riskEvalStatus);
              jsonObject.put("riskEvalUrl", item.riskEvalUrl);
              jsonObject.put("contractUrl", item.contractUrl);
              jsonObject.put("contractMap", toContractMapJson(item.contractMap));
              jsonObject.put("integrateUrl", item.integrateUrl);
              jsonObject.put("hasFollow", item.hasFollow);
              jsonObject.put("followUrl", item.followUrl);
              jsonObject.put("followContent", item.followContent);
              return jsonObject.toString();
          } catch (JSONException e) {
            return "";
          }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.riskEvalStatus);
        dest.writeString(this.riskEvalUrl);
        dest.writeString(this.contractUrl);
        // Replacing a null map with an empty one changes this object as a side effect, and lets
        // the count below be written as 0.
        if(contractMap==null) {
            contractMap = new HashMap<>();
        }
        dest.writeInt(contractMap.size());
        for (Map.Entry<String, String> entry : contractMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.integrateUrl);
        dest.writeInt(this.hasFollow);
        dest.writeString(this.followUrl);
        dest.writeString(this.followContent);
    }

    protected RiskEvalInfo(Parcel in) {
        this.riskEvalStatus = in.readInt();
        this.riskEvalUrl = in.readString();
        this.contractUrl = in.readString();
        this.contractMap = new HashMap<>();
        int contractMapSize = in.readInt();
        for(int i=0;i<contractMapSize;i++) {
            String key = in.readString();
            String value = in.readString();
            // Both strings of a pair are always read before this check, so dropping an empty key
            // or value keeps the parcel position aligned for the fields that follow.
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                contractMap.put(key, value);
            }
        }

        this.integrateUrl = in.readString();
        this.hasFollow = in.readInt();
        this.followUrl = in.readString();
        this.followContent = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<RiskEvalInfo> CREATOR = new Creator<RiskEvalInfo>() {
        @Override
        public RiskEvalInfo createFromParcel(Parcel source) {
            return new RiskEvalInfo(source);
        }

        @Override
        public RiskEvalInfo[] newArray(int size) {
            return new RiskEvalInfo[size];
        }
    };
}
