/*
 * Carries an id, a name, a server date string and eight independent boolean flags as a
 * serializable bean; each flag has its own is/set pair, and no method reads or combines more than
 * one field. No serialVersionUID is declared, so the JVM derives one from the class's members, and
 * any change to them makes earlier serialized instances unreadable.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * @Description 活动实体
 */

public class ActionEntity implements Serializable {

    /**
     * Defaults to 0 when never set; nothing here checks uniqueness or range.
     */
    private int id;

    private String name;

    /**
     * Kept as a raw String; no date parsing or format check happens in this class.
     */
    private String serverdate;

    /**
     * All eight flags start false, so an instance whose setters were never called reports every
     * flag as false.
     */
    private boolean ACTIVITY_NO_1;
    private boolean ACTIVITY_NO_2;
    private boolean ACTIVITY_NO_3;
    private boolean ACTIVITY_NO_4;
    private boolean ACTIVITY_NO_5;
    private boolean ACTIVITY_NO_6;
    private boolean ACTIVITY_NO_7;
    private boolean ACTIVITY_NO_8;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerdate() {
        return serverdate;
    }

    public void setServerdate(String serverdate) {
        this.serverdate = serverdate;
    }

    public boolean isACTIVITY_NO_1() {
        return ACTIVITY_NO_1;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment writes the field; renaming the parameter to match the field exactly would make
     * this line assign the parameter to itself unless this. is added.
     */
    public void setACTIVITY_NO_1(boolean aCTIVITY_NO_1) {
        ACTIVITY_NO_1 = aCTIVITY_NO_1;
    }

    public boolean isACTIVITY_NO_2() {
        return ACTIVITY_NO_2;
    }

    public void setACTIVITY_NO_2(boolean aCTIVITY_NO_2) {
        ACTIVITY_NO_2 = aCTIVITY_NO_2;
    }

    public boolean isACTIVITY_NO_3() {
        return ACTIVITY_NO_3;
    }

    public void setACTIVITY_NO_3(boolean aCTIVITY_NO_3) {
        ACTIVITY_NO_3 = aCTIVITY_NO_3;
    }

    public boolean isACTIVITY_NO_4() {
        return ACTIVITY_NO_4;
    }

    public void setACTIVITY_NO_4(boolean aCTIVITY_NO_4) {
        ACTIVITY_NO_4 = aCTIVITY_NO_4;
    }

    public boolean isACTIVITY_NO_5() {
        return ACTIVITY_NO_5;
    }

    public void setACTIVITY_NO_5(boolean aCTIVITY_NO_5) {
        ACTIVITY_NO_5 = aCTIVITY_NO_5;
    }

    public boolean isACTIVITY_NO_6() {
        return ACTIVITY_NO_6;
    }

    public void setACTIVITY_NO_6(boolean aCTIVITY_NO_6) {
        ACTIVITY_NO_6 = aCTIVITY_NO_6;
    }

    public boolean isACTIVITY_NO_7() {
        return ACTIVITY_NO_7;
    }

    public void setACTIVITY_NO_7(boolean aCTIVITY_NO_7) {
        ACTIVITY_NO_7 = aCTIVITY_NO_7;
    }

    public boolean isACTIVITY_NO_8() {
        return ACTIVITY_NO_8;
    }

    public void setACTIVITY_NO_8(boolean aCTIVITY_NO_8) {
        ACTIVITY_NO_8 = aCTIVITY_NO_8;
    }

}
