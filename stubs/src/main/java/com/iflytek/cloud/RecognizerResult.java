/*
 * Stand-in for the iFlytek speech SDK's RecognizerResult: a piece of recognised text as JSON. The
 * stand-in recognises nothing, so it makes none.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
