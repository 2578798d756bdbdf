/*
 * Immutable pair of floats, given to the constructor in getter order and read back unchanged.
 */
package com.velrodor.entity;

public class PSY {
    private float psy;
    private float psyma;

    public PSY(float psy, float psyma) {
        this.psy = psy;
        this.psyma = psyma;
    }

    public float getPsy() {
        return psy;
    }

    public float getPsyma() {
        return psyma;
    }
}
