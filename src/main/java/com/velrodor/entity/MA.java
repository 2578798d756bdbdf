/*
 * Holds four floats fixed by the constructor in the order ma1 to ma4; there are no setters, so a
 * new value needs a new instance.
 */
package com.velrodor.entity;

public class MA {
    private float ma1;
    private float ma2;
    private float ma3;
    private float ma4;

    public MA(float ma1, float ma2, float ma3, float ma4) {
        this.ma1 = ma1;
        this.ma2 = ma2;
        this.ma3 = ma3;
        this.ma4 = ma4;
    }

    public float getMa1() {
        return ma1;
    }

    public float getMa2() {
        return ma2;
    }

    public float getMa3() {
        return ma3;
    }

    public float getMa4() {
        return ma4;
    }
}
