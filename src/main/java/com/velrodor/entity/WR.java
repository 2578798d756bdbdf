/*
 * Holds two floats given at construction, returned as they are by getWr1 and getWr2.
 */
package com.velrodor.entity;

public class WR {
    private float wr1;
    private float wr2;

    public WR(float wr1, float wr2) {
        this.wr1 = wr1;
        this.wr2 = wr2;
    }

    public float getWr1() {
        return wr1;
    }

    public float getWr2() {
        return wr2;
    }
}
