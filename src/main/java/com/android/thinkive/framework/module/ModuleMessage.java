package com.android.thinkive.framework.module;

/**
 * A message from one module to another, told apart by its number.
 */
public class ModuleMessage {
    private final String msgNo;

    public ModuleMessage(String msgNo) {
        this.msgNo = msgNo;
    }

    public String getMsgNo() {
        return msgNo;
    }
}
