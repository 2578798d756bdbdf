/*
 * Plain holder for one fund-flow category: a type label, the image reference shown for it, and the
 * inflow and outflow amounts. All four are strings, displayed without numeric parsing.
 */
package com.velrodor.fund.module;

/**
 * One fund-flow category row: its type name, icon and money in/out.
 */
public class FundFlow {
    private String type;
    private String typeImg;
    private String fundIn;
    private String fundOut;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public String getFundIn() {
        return fundIn;
    }

    public void setFundIn(String fundIn) {
        this.fundIn = fundIn;
    }

    public String getFundOut() {
        return fundOut;
    }

    public void setFundOut(String fundOut) {
        this.fundOut = fundOut;
    }
}
