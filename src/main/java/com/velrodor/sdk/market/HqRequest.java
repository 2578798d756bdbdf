package com.velrodor.sdk.market;

/**
 * A quote or minute-trend request for one index or stock. setDate asks for a past day's minutes
 * (yyyyMMdd); without it the minute request is the live one.
 */
public class HqRequest extends BaseRequest {

    public HqRequest() {
        super();
    }

    public HqRequest(int setCode, String code) {
        super(setCode, code);
    }

    /**
     * The engine's minute request reads a positive sort type as the history date.
     */
    public void setDate(int date) {
        params.setSortType(date);
    }
}
