/*
 * Holds three floats fixed by the constructor in the order kvalue, dvalue, jvalue; there are no
 * setters, so each instance keeps its values.
 */
package com.velrodor.entity;

public class KDJ {
    private float kvalue;
    private float dvalue;
    private float jvalue;

    public KDJ(float kvalue, float dvalue, float jvalue) {
        this.kvalue = kvalue;
        this.dvalue = dvalue;
        this.jvalue = jvalue;
    }

    public float getKvalue() {
        return kvalue;
    }

    public float getDvalue() {
        return dvalue;
    }

    public float getJvalue() {
        return jvalue;
    }
}
