package com.velrodor.market;

/**
 * 行情分类项: one entry of the market-type grid (its number, name and block to request), kept in
 * the local database with its group and order, and in the JSON of the local configuration.
 */
public class HqEntity {
    /** row id */
    private int id;
    /** the type's fixed number (0: the pinned entry) */
    private int number;
    private String name;
    /** group the entry is shown in */
    private int grouptype;
    /** position inside the group */
    private int orderid;
    /** market domain of the block request */
    private int setdomain;
    /** block id of the block request */
    private String blockid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(int grouptype) {
        this.grouptype = grouptype;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getSetdomain() {
        return setdomain;
    }

    public String getBlockid() {
        return blockid;
    }
}
