/*
 * Flat holder for one advisor-search result. It carries the stock's set and code and name, the
 * type and isadd flags as ints, ids of user, group, record, portfolio, note and live room, and
 * display fields such as names, intro, title, counts and creation time. Most fields have getters
 * only. Setters exist for setcode, codestr, codename, type, isadd, portfid, noteid and liveid.
 */
package com.velrodor.home.bean;

import net.tsz.afinal.annotation.sqlite.Property;

import java.io.Serializable;

/**
 * A search result of the advisor search (stock, advisor, portfolio, note or live room; type tells which).
 */
public class AdvisorEntity implements Serializable {
    private int setcode;
    private String codestr;
    private String codename;
    private int type;
    /**
     * Kept as an int, so callers compare numbers rather than a boolean.
     */
    private int isadd;
    private String userId;
    private String groupId;
    private String id;
    private String userName;
    // a column of its own: SQLite names are case-blind, so "username" would clash with userName
    @Property(column = "creator")
    private String username;
    private String intro;
    private String portfolioName;
    private String name;
    private String title;
    /**
     * Like every int field here, this is 0 until a value is assigned.
     */
    private int peopleNum;
    private int remainedCount;
    private String createTime;
    private String portfid;
    private String noteid;
    private String liveid;

    public int getSetcode() {
        return setcode;
    }

    public void setSetcode(int setcode) {
        this.setcode = setcode;
    }

    public String getCodestr() {
        return codestr;
    }

    public void setCodestr(String codestr) {
        this.codestr = codestr;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsadd() {
        return isadd;
    }

    public void setIsadd(int isadd) {
        this.isadd = isadd;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    /**
     * Two getters differ only in case: getUserName reads userName, while getUsername reads
     * username, the field mapped to the creator column.
     */
    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return username;
    }

    public String getIntro() {
        return intro;
    }

    public String getPortfolioName() {
        return portfolioName;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getRemainedCount() {
        return remainedCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPortfid() {
        return portfid;
    }

    public void setPortfid(String portfid) {
        this.portfid = portfid;
    }

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }
}
