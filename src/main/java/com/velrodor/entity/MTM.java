/*
 * Holds two float values fixed by the constructor; only getters exist, so an instance never
 * changes.
 */
package com.velrodor.entity;

public class MTM {
    private float mtmval;
    private float mtmma;

    public MTM(float mtmval, float mtmma) {
        this.mtmval = mtmval;
        this.mtmma = mtmma;
    }

    public float getMtmval() {
        return mtmval;
    }

    public float getMtmma() {
        return mtmma;
    }
}
