/*
 * Two float values set once in the constructor and exposed through getters; an instance cannot
 * change afterwards.
 */
package com.velrodor.entity;

public class OBV {
    private float obvval;
    private float obvma;

    public OBV(float obvval, float obvma) {
        this.obvval = obvval;
        this.obvma = obvma;
    }

    public float getObvval() {
        return obvval;
    }

    public float getObvma() {
        return obvma;
    }
}
