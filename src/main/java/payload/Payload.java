/*
 * Contract shared by payloads: expose the backing map, accept string entries and produce a hash.
 */
package payload;

import java.util.Map;

public interface Payload {
  Map getMap();
  void putString(String k, String v);
  long computeHash();
}
