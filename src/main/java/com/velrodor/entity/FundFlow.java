/*
 * Stores a fund value, a ma3 value and an int day count taken from the constructor; it does not
 * compute ma3 from fund and keeps whatever it receives.
 */
package com.velrodor.entity;

/**
 * @Description 资金流ma3
 */

public class FundFlow {

    /**资金流*/
    private float fund;
    /**资金流ma3*/
    private float ma3;
    /**多少根k线*/
    private int day;

    /**
     * The only constructor needs all three values, though the setters can still replace each one
     * later.
     */
    public FundFlow(float fund, float ma3, int day) {
        super();
        this.fund = fund;
        this.ma3 = ma3;
        this.day = day;
    }
    public float getMa3() {
        return ma3;
    }
    public void setMa3(float ma3) {
        this.ma3 = ma3;
    }
    public int getDay() {
        return day;
    }
    public void setDay(int day) {
        this.day = day;
    }
    public float getFund() {
        return fund;
    }
    public void setFund(float fund) {
        this.fund = fund;
    }

    
}
