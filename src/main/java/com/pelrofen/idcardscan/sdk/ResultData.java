/*
 * A serializable bean that is filled through its setters during recognition and read through its
 * getters once the result intent arrives. isFront tells which group of text fields applies.
 * Several fields have only a getter, so their values come from elsewhere than the setters shown
 * here.
 */
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

/**
 * One ID-card recognition: the fields read from the front (name, sex, nationality, birthday,
 * address, number) or the back (issuing authority, validity), the time the engine took, the card's
 * rotation and the saved pictures. It travels in the scanner's result intent.
 */
public class ResultData implements Serializable {

    /**
     * Fixed, so that a serialized instance keeps matching this class while the fields stay
     * compatible; change it only when a change breaks that compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Chooses which group applies: the front fields when true, the issuing authority and validity
     * when false.
     */
    private boolean isFront;
    private String name;
    private String sex;
    private String national;
    private String birthday;
    private String address;
    private String id;
    private String issueauthority;
    private String validity;
    private String regtime;
    /**
     * Renaming any field changes the serialized form, and an instance serialized before the change
     * would lose that value.
     */
    private int angel;
    /**
     * Set only through setOriImagePath; this class has no getter for it.
     */
    private String oriImagePath;
    private String trimImagePath;
    private String idShotsPath;
    private boolean colorImage;
    /** Completeness status: 0 not judged, -1..-4 the part that is covered or glaring. */
    private int complete;

    public boolean isFront() {
        return isFront;
    }

    public void setIsFront(boolean isFront) {
        this.isFront = isFront;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssueauthority() {
        return issueauthority;
    }

    public void setIssueauthority(String issueauthority) {
        this.issueauthority = issueauthority;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public int getAngel() {
        return angel;
    }

    public void setAngel(int angel) {
        this.angel = angel;
    }

    public void setOriImagePath(String oriImagePath) {
        this.oriImagePath = oriImagePath;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }

    public String getIdShotsPath() {
        return idShotsPath;
    }

    public boolean isColorImage() {
        return colorImage;
    }

    /**
     * Returns the int status (0 or -1..-4), not a boolean, despite the is prefix.
     */
    public int isComplete() {
        return complete;
    }
}
