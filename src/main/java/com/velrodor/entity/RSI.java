/*
 * Three float values, fixed at construction in the order rsi1, rsi2, rsi3 and returned unchanged
 * by the matching getters; there are no setters.
 */
package com.velrodor.entity;

public class RSI {
    private float rsi1;
    private float rsi2;
    private float rsi3;

    public RSI(float rsi1, float rsi2, float rsi3) {
        this.rsi1 = rsi1;
        this.rsi2 = rsi2;
        this.rsi3 = rsi3;
    }

    public float getRsi1() {
        return rsi1;
    }

    public float getRsi2() {
        return rsi2;
    }

    public float getRsi3() {
        return rsi3;
    }
}
