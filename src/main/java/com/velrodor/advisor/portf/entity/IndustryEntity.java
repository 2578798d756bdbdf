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
     * Orders by proportion, largest first. Never returns 0: equal proportions compare as 1.
     */
    @Override
    public int compareTo(IndustryEntity another) {
        return proportion - another.proportion > 0 ? -1 : 1;
    }
}
