/*
 * Holds four floats fixed by the constructor in the order ddx, ddx1, ddx2, ddx3; all share one
 * type, so swapped arguments still compile.
 */
package com.velrodor.entity;

public class KDDX {
    private float ddx;
    private float ddx1;
    private float ddx2;
    private float ddx3;

    public KDDX(float ddx, float ddx1, float ddx2, float ddx3) {
        this.ddx = ddx;
        this.ddx1 = ddx1;
        this.ddx2 = ddx2;
        this.ddx3 = ddx3;
    }

    public float getDdx() {
        return ddx;
    }

    public float getDdx1() {
        return ddx1;
    }

    public float getDdx2() {
        return ddx2;
    }

    public float getDdx3() {
        return ddx3;
    }
}
