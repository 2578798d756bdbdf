/*
 * Holds three floats set once by the constructor, in the order bollval, upper, lower; there are no
 * setters, so a change needs a new instance.
 */
package com.velrodor.entity;

public class BOLL {
    private float bollval;
    private float upper;
    private float lower;

    public BOLL(float bollval, float upper, float lower) {
        this.bollval = bollval;
        this.upper = upper;
        this.lower = lower;
    }

    public float getBollval() {
        return bollval;
    }

    public float getUpper() {
        return upper;
    }

    public float getLower() {
        return lower;
    }
}
