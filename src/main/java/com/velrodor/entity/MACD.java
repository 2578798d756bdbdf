/*
 * Holds three floats fixed by the constructor in the order macd, dif, dea, read back through
 * getters only.
 */
package com.velrodor.entity;

public class MACD {
    private float macd;
    private float dif;
    private float dea;

    public MACD(float macd, float dif, float dea) {
        this.macd = macd;
        this.dif = dif;
        this.dea = dea;
    }

    public float getMacd() {
        return macd;
    }

    public float getDif() {
        return dif;
    }

    public float getDea() {
        return dea;
    }
}
