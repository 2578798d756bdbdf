/*
 * Map-backed payload that drops null values and null or empty strings, turns its entries into JSON
 * for toString and hashes that JSON text.
 */
package payload;

import util.JsonUtils;
import app.log2.Logger;

import java.util.HashMap;
import java.util.Map;

public class MapPayload implements Payload {

  private final String tag = MapPayload.class.getSimpleName();
  private final HashMap<String, Object> data = new HashMap<>();

  @Override
  public Map getMap() {
    return data;
  }

  public void putValue(String key, Object value) {
    if(value == null) {
      // A null value is logged and skipped, leaving any earlier entry for the key in place.
      Logger.warn(tag, "The keys value is empty, returning without adding key: " + key);
      return;
    }

    data.put(key, value);
  }

  public void putAll(Map<String, Object> map) {
    if(map == null) {
      Logger.warn(tag, "Map passed in is null, returning without adding map.");
      return;
    }

    data.putAll(map);
  }

  @Override
  public String toString() {
    return JsonUtils.toJson(data).toString();
  }

  @Override
  public void putString(String k, String v) {
    // Unlike putValue, empty strings are also skipped.
    if(v == null || v.isEmpty()) {
      Logger.warn(tag, "The keys value is empty, returning without adding key: " + k);
      return;
    }

    data.put(k, v);
  }

  @Override
  public long computeHash() {
    return JsonUtils.checksum(toString());
  }
}
