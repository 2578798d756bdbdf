/*
 * Pairs an industry name with its proportion, with a natural order that sorts entries by
 * proportion.
 */
package com.velrodor.advisor.portf.entity;

/**
 * 行业
 */
public class IndustryEntity implements Comparable<IndustryEntity> {
    public String industryName;
    public float proportion;

    public IndustryEntity(String industryName, float proportion) {
        this.industryName = industryName;
        this.proportion = proportion;
    }

    /**
     * Orders by proportion, largest first. Equal proportions compare as 0.
     */
    @Override
    public int compareTo(IndustryEntity another) {
        // Swapping the arguments is what reverses the order; a NaN proportion sorts ahead of all
        // numbers.
        return Float.compare(another.proportion, proportion);
    }
}
