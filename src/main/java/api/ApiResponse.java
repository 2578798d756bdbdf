package api;

/**
 * Outcome of an app API call: code 0 is success; message and data as the call filled them.
 */
public class ApiResponse<T> {
    private int code = -1;
    private String message;
    private T data;
    private int source;

    public ApiResponse() {
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * Where the data came from; the hot-news screen marks server answers with 0.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Fills in data only when the answer carried none, so a received list is never replaced.
     */
    public void setDefaultData(T defaultData) {
        if (data == null) {
            data = defaultData;
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }
}
