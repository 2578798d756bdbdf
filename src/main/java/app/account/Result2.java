/*
 * Pairs a status code with a payload; only code 0 counts as success.
 */
package app.account;

public class Result2<T> {
    private T data;
    private int code;

    public Result2(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Leaves code at 0 and data null, so isSuccess is true until setCode changes it.
     */
    public Result2() {
    }
}
