/*
 * Holds two floats, zlzj then zlzjx, fixed by the constructor and read through getters.
 */
package com.velrodor.entity;

public class KZLZJ {
    private float zlzj;
    private float zlzjx;

    public KZLZJ(float zlzj, float zlzjx) {
        this.zlzj = zlzj;
        this.zlzjx = zlzjx;
    }

    public float getZlzj() {
        return zlzj;
    }

    public float getZlzjx() {
        return zlzjx;
    }
}
