/*
 * Holds four floats fixed by the constructor in the order ddy, ddy1, ddy2, ddy3; all share one
 * type, so swapped arguments still compile.
 */
package com.velrodor.entity;

public class KDDY {
    private float ddy;
    private float ddy1;
    private float ddy2;
    private float ddy3;

    public KDDY(float ddy, float ddy1, float ddy2, float ddy3) {
        this.ddy = ddy;
        this.ddy1 = ddy1;
        this.ddy2 = ddy2;
        this.ddy3 = ddy3;
    }

    public float getDdy() {
        return ddy;
    }

    public float getDdy1() {
        return ddy1;
    }

    public float getDdy2() {
        return ddy2;
    }

    public float getDdy3() {
        return ddy3;
    }
}
