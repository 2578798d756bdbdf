/*
 * Groups a sell side and a buy side, each a list of StepEntity levels. The getters return the
 * stored lists themselves, so changes made through them alter this object. Both lists are null
 * until set.
 */
package com.velrodor.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiStall implements Serializable {
    /**
     * 卖盘
     */
    private ArrayList<StepEntity> sells;
    /**
     * 买盘
     */
    private ArrayList<StepEntity> buys;

    public ArrayList<StepEntity> getSells() {
        return sells;
    }

    public void setSells(ArrayList<StepEntity> sells) {
        this.sells = sells;
    }

    public ArrayList<StepEntity> getBuys() {
        return buys;
    }

    public void setBuys(ArrayList<StepEntity> buys) {
        this.buys = buys;
    }
}
