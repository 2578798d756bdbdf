/*
 * Statistics record that adds a code and two performance figures to the base record's JSON; unset
 * figures appear as -1.
 */
package stats;

import logging.Logger3;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterRecord extends BaseRecord {

    public int code;
    public long perfCounts = -1;
    public long perfLatencies = -1;

    public static CounterRecord create() {
        return new CounterRecord();
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject object = super.toJson();
            // A null base object means serialization failed, so this record yields null too.
            if (object == null) {
                return null;
            }

            object.put("code", code);
            object.put("perfCounts", perfCounts);
            object.put("perfLatencies", perfLatencies);
            return object;
        } catch (JSONException e) {
            // A JSON error is logged and the method falls through to return null.
            Logger3.logException(e);
        }
        return null;
    }

    @Override
    public String toJsonString() {
        return super.toJsonString();
    }
}
