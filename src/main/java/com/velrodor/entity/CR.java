/*
 * Holds four floats fixed by the constructor in the order crval, crma1, crma2, crma3, read back
 * through getters only.
 */
package com.velrodor.entity;

public class CR {
    private float crval;
    private float crma1;
    private float crma2;
    private float crma3;

    public CR(float crval, float crma1, float crma2, float crma3) {
        this.crval = crval;
        this.crma1 = crma1;
        this.crma2 = crma2;
        this.crma3 = crma3;
    }

    public float getCrval() {
        return crval;
    }

    public float getCrma1() {
        return crma1;
    }

    public float getCrma2() {
        return crma2;
    }

    public float getCrma3() {
        return crma3;
    }
}
