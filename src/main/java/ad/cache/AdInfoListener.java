/*
 * Receives an AdResponse when an ad info request for a position completes.
 */
package ad.cache;

public interface AdInfoListener {
    void onAdInfo(AdResponse response);
}
