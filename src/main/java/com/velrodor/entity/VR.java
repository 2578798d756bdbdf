/*
 * Two floats set once through the constructor and read back through getters; there are no setters.
 */
package com.velrodor.entity;

public class VR {
    private float vrval;
    private float vrma;

    public VR(float vrval, float vrma) {
        this.vrval = vrval;
        this.vrma = vrma;
    }

    public float getVrval() {
        return vrval;
    }

    public float getVrma() {
        return vrma;
    }
}
