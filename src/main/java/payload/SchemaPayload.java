/*
 * Two-entry payload: the schema under "sa" and the data under "dt", serialized to JSON by toString
 * and hashed from that text. String entries are not accepted.
 */
package payload;

import util.JsonUtils;
import app.log2.Logger;
import util.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class SchemaPayload implements Payload {
  private final String tag = SchemaPayload.class.getSimpleName();
  private final HashMap<String, Object> payload = new HashMap<>();

  public SchemaPayload(String schema, Object data) {
    // The schema is checked first, so a null or empty schema fails construction; null data just
    // leaves "dt" absent.
    setSchema(schema);
    putData(data);
  }

  @Override
  public Map<String, Object> getMap() {
    return payload;
  }

  public SchemaPayload putData(Object data) {
    if(data == null) {
      // Null data keeps any earlier "dt" value; the method returns this for chaining either way.
      return this;
    }

    payload.put("dt", data);
    return this;
  }

  public SchemaPayload setSchema(String schema) {
    Preconditions.checkNotNull(schema, "schema cannot be null");
    Preconditions.checkArgument(!schema.isEmpty(), "schema cannot be empty.");

    payload.put("sa", schema);
    return this;
  }

  @Override
  public String toString() {
    return JsonUtils.toJson(payload).toString();
  }

  @Override
  @Deprecated
  public void putString(String k, String v) {
    Logger.warn(tag, "Payload: add(String, String) method called - Doing nothing.");
  }

  @Override
  public long computeHash() {
    return JsonUtils.checksum(toString());
  }
}
