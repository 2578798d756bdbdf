/*
 * Statistics record for a single event, adding its id, type, time and content to the base record's
 * JSON.
 */
package stats;

import logging.Logger3;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord extends BaseRecord {

    public String eventId;

    public int eventType;

    public long eventTime;

    public String eventContent;

    @Override
    public JSONObject toJson() {
        try {
            JSONObject object = super.toJson();
            // Returns null when the base serialization produced nothing.
            if (object == null) {
                return null;
            }
            object.put("eventId", eventId);
            object.put("eventType", eventType);
            object.put("eventTime", eventTime);
            // Null content is written as an empty string, since putting null would leave the key
            // out of the object.
            object.put("eventContent", eventContent != null ? eventContent : "");
            return object;
        } catch (JSONException e) {
            Logger3.logException(e);
        }
        return null;
    }

    @Override
    public String toJsonString() {
        return super.toJsonString();
    }
}
