/*
 * Holds four floats fixed by the constructor in the order pdi, mdi, adx, adxr; with no setters,
 * the values cannot change after creation.
 */
package com.velrodor.entity;

public class DMI {
    private float pdi;
    private float mdi;
    private float adx;
    private float adxr;

    public DMI(float pdi, float mdi, float adx, float adxr) {
        this.pdi = pdi;
        this.mdi = mdi;
        this.adx = adx;
        this.adxr = adxr;
    }

    public float getPdi() {
        return pdi;
    }

    public float getMdi() {
        return mdi;
    }

    public float getAdx() {
        return adx;
    }

    public float getAdxr() {
        return adxr;
    }
}
