/*
 * Bundles a float height with three boolean switches. The fields are public and also wrapped in
 * getters and setters, so callers can change them either way, and both paths reach the same state.
 */
package com.velrodor.entity;

public class FundControl {
    /**
     * A plain float with no range check; negative or zero values are stored as given.
     */
    public float height; //资金流高度
    public boolean highControl;//高度控制
    public boolean balanceControl;// 多空平衡度控制
    public boolean disorderControl;//杂乱控制

    /**
     * This is the only constructor and it requires all four values, so no instance exists without
     * them; super() is the Object constructor call.
     */
    public FundControl(float height, boolean highControl,
            boolean balanceControl, boolean disorderControl) {
        super();
        this.height = height;
        this.highControl = highControl;
        this.balanceControl = balanceControl;
        this.disorderControl = disorderControl;
    }
    public float getHeight() {
        return height;
    }
    public void setHeight(float height) {
        this.height = height;
    }
    public boolean isHighControl() {
        return highControl;
    }
    public void setHighControl(boolean highControl) {
        this.highControl = highControl;
    }
    public boolean isBalanceControl() {
        return balanceControl;
    }
    public void setBalanceControl(boolean balanceControl) {
        this.balanceControl = balanceControl;
    }
    public boolean isDisorderControl() {
        return disorderControl;
    }
    public void setDisorderControl(boolean disorderControl) {
        this.disorderControl = disorderControl;
    }

    

}
