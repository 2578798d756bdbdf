/*
 * Receives the outcome of a position ad load as a single AdResult.
 */
package ad.cache;

public interface AdCallback {
    void onResponse(AdResult result);
}
