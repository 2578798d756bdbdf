/*
 * Holds three floats fixed by the constructor in the order ddz, zdzlc, zdjl, with getters only.
 */
package com.velrodor.entity;

public class KDDZ {
    private float ddz;
    private float zdzlc;
    private float zdjl;

    public KDDZ(float ddz, float zdzlc, float zdjl) {
        this.ddz = ddz;
        this.zdzlc = zdzlc;
        this.zdjl = zdjl;
    }

    public float getDdz() {
        return ddz;
    }

    public float getZdzlc() {
        return zdzlc;
    }

    public float getZdjl() {
        return zdjl;
    }
}
