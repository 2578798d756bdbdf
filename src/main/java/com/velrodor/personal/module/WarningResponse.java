/*
 * Holds a warning API reply; success is kept as a String rather than a boolean, and neither field
 * is checked when set.
 */
package com.velrodor.personal.module;

/**
 * 预警接口的应答
 */
public class WarningResponse {
    private String success;
    private String reason;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
