/*
 * Mutable holder for a theme's head values, each with a plain getter and setter and no checks.
 */
package com.velrodor.information.module;

/**
 * Head of a theme detail: name, price, change rate and description.
 */
public class ThemeMain {
    private String cn;
    /**
     * As primitives, cp and cr read 0.0 until set, while cn and de read null.
     */
    private double cp;
    private double cr;
    private String de;

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public double getCp() {
        return cp;
    }

    public void setCp(double cp) {
        this.cp = cp;
    }

    public double getCr() {
        return cr;
    }

    public void setCr(double cr) {
        this.cr = cr;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }
}
