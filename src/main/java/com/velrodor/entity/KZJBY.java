/*
 * Holds four floats fixed by the constructor in the order cd, dd, zd, xd; all share one type, so
 * swapped arguments still compile.
 */
package com.velrodor.entity;

public class KZJBY {
    private float cd;
    private float dd;
    private float zd;
    private float xd;

    public KZJBY(float cd, float dd, float zd, float xd) {
        this.cd = cd;
        this.dd = dd;
        this.zd = zd;
        this.xd = xd;
    }

    public float getCd() {
        return cd;
    }

    public float getDd() {
        return dd;
    }

    public float getZd() {
        return zd;
    }

    public float getXd() {
        return xd;
    }
}
