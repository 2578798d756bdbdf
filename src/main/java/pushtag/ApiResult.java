/*
 * Carries a status code and optional payload; code 0 means success.
 */
package pushtag;

public class ApiResult<T> {

    public int code;
    public T data;

    public ApiResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
