/*
 * Message record: only the read flag has a setter, and nothing here assigns the four string
 * fields, so they stay null until something outside this class fills them.
 */
package com.velrodor.entity;

public class MsgEntity {
    private String no;
    private boolean readed;
    private String dt;
    private String tn;
    private String ds;

    public String getNo() {
        return no;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getDt() {
        return dt;
    }

    public String getTn() {
        return tn;
    }

    public String getDs() {
        return ds;
    }
}
