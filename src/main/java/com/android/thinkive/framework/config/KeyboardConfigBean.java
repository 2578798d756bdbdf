package com.android.thinkive.framework.config;

/**
 * One entry of the keyboard configuration (res/xml/tk_keyboard_config): the keyboard type it
 * answers, the keyboard xml to show and optionally the header class to put above it.
 */
public class KeyboardConfigBean {
    private int xmlId;
    private String type;
    private String description;
    private String configHeader;

    public int getXmlId() {
        return xmlId;
    }

    public void setXmlId(int xmlId) {
        this.xmlId = xmlId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Class name of a BaseKeyHeader with a (Context) constructor, or null. */
    public String getConfigHeader() {
        return configHeader;
    }

    public void setConfigHeader(String configHeader) {
        this.configHeader = configHeader;
    }
}
