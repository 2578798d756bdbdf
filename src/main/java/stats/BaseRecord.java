package stats;

import org.json.JSONObject;

/**
 * Base of the statistics records: each adds its fields to the JSON object made here.
 */
public class BaseRecord {

    public JSONObject toJson() {
        return new JSONObject();
    }

    /**
     * Null when the record gives no JSON.
     */
    public String toJsonString() {
        JSONObject object = toJson();
        return object != null ? object.toString() : null;
    }
}
