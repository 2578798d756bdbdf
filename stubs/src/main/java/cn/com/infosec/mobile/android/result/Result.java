package cn.com.infosec.mobile.android.result;

/** Stand-in for the InfoSec mobile SDK: the result of one SDK call, a code ("000000" = success) and its text. */
public class Result {
    private final String resultID;
    private final String resultDesc;

    public Result(String resultID, String resultDesc) {
        this.resultID = resultID;
        this.resultDesc = resultDesc;
    }

    public String getResultID() {
        return resultID;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
