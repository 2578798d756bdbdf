/*
 * Keeps the two floats passed to the constructor; with no setters, each instance holds them for
 * its lifetime.
 */
package com.velrodor.entity;

public class ROC {
    private float rocval;
    private float rocma;

    public ROC(float rocval, float rocma) {
        this.rocval = rocval;
        this.rocma = rocma;
    }

    public float getRocval() {
        return rocval;
    }

    public float getRocma() {
        return rocma;
    }
}
