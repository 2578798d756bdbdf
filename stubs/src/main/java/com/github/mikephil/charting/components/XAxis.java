package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 2: the x axis of a chart (where its labels go and how many are skipped). */
public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Labels skipped between two drawn ones. */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
