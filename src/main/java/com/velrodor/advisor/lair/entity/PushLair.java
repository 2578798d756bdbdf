/*
 * Row type that an afinal FinalDb maps to the pushLair table, storing per group whether views are
 * pushed: an integer key, a group id, a push status string and a group name. FinalDb builds
 * instances reflectively through the no-argument constructor, while callers use the two- and
 * three-argument constructors to build rows before saving them.
 */
package com.velrodor.advisor.lair.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 控制观点是否推送
 */
//table注解表示 表名为 pushLair
@Table(name = "pushLair")
public class PushLair {
    //id注解指定主键  column指定列名，可省略，默认就所属性名为列名
    @Id(column = "id")
    private int id;

    //Property注解指定非主键的列
    @Property(column = "groupId")
    private String groupId;
    /**
     * Push status is free text; the code here does not restrict it to any set of values.
     */
    @Property(column = "pushStatus")
    private String pushStatus;

    /**
     * Stays null when a row is built with the two-argument constructor.
     */
    @Property(column = "groupName")
    private String groupName;

    @Override
    public String toString() {
        // groupName is left out of this text, so two rows that differ only by name print the same.
        return "PushLair{" +
                "id=" + id +
                ", groupId='" + groupId + '\'' +
                ", pushStatus='" + pushStatus + '\'' +
                '}';
    }

    //finalDB中需要无参构造，必须写上
    public PushLair() {
    }

    /**
     * Leaves id at its default of 0 and groupName null.
     */
    public PushLair(String groupId, String pushStatus) {
        this.groupId = groupId;
        this.pushStatus = pushStatus;
    }

    public PushLair(String groupId, String groupName, String pushStatus) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.pushStatus = pushStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }
}
