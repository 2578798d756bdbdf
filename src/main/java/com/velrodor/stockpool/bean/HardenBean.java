/*
 * Data holder for one limit-up pool stock, sortable through Comparable. compareTo reads the static
 * type field, so one setting governs every comparison in the process and must be chosen before a
 * sort. The package-private compareText is shared with BSBean for its text keys.
 */
package com.velrodor.stockpool.bean;

/**
 * A stock of the limit-up pool: code, quote and when/at what price it was chosen.
 */
public class HardenBean implements Comparable<HardenBean> {
    private String id;
    private String gpCode;
    private String name;
    private String code;
    private String ymd;
    private String chosenTime;
    private String chosenprice;
    private short setCode;
    private float now;
    private float change;
    private boolean red;
    private boolean yellow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGpCode() {
        return gpCode;
    }

    public void setGpCode(String gpCode) {
        this.gpCode = gpCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getChosenTime() {
        return chosenTime;
    }

    public void setChosenTime(String chosenTime) {
        this.chosenTime = chosenTime;
    }

    public String getChosenprice() {
        return chosenprice;
    }

    public void setChosenprice(String chosenprice) {
        this.chosenprice = chosenprice;
    }

    public short getSetCode() {
        return setCode;
    }

    public void setSetCode(short setCode) {
        this.setCode = setCode;
    }

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public boolean isYellow() {
        return yellow;
    }

    public void setYellow(boolean yellow) {
        this.yellow = yellow;
    }

    /** Sort key of compareTo, set before sorting: 0 change, 1 chosen time, 2 price. */
    public static int type;

    /**
     * Any type other than 1 or 2, including the default 0, falls to the change comparison.
     */
    @Override
    public int compareTo(HardenBean another) {
        if (type == 1) {
            // Compares the concatenated strings, so ymd decides first and chosenTime breaks ties
            // only when all ymd values share one length.
            return compareText(ymd + chosenTime, another.ymd + another.chosenTime);
        }
        if (type == 2) {
            // Float.compare orders ascending, puts -0.0 before 0.0 and NaN after every number; for
            // example, 9.8 against 10.1 gives a negative result.
            return Float.compare(now, another.now);
        }
        return Float.compare(change, another.change);
    }

    /**
     * Null sorts before any string and two nulls are equal. Otherwise it uses String.compareTo,
     * which is case-sensitive and orders by UTF-16 code units.
     */
    static int compareText(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
