/*
 * Single-method callback that receives the ApiResult of an operation.
 */
package pushtag;

public interface Callback2<T> {

    void onResult(ApiResult<T> result);
}
