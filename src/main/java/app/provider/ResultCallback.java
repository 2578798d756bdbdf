/*
 * Single-method callback through which DataCenter queries deliver their DataBundle result.
 */
package app.provider;

public interface ResultCallback {
    public void onResult(DataBundle bundle);
}
