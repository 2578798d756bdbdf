/*
 * Holds six free-text strings describing a calendar entry, reached through the Description field
 * of EconomicCalendaModule; every accessor stores or returns the value as given, with no parsing,
 * trimming or null checks.
 */
package com.velrodor.information.module;

public class Description {

    /**
     *下次更新时间
     */
    private String NextTime;

    /**
     *原发布机构
     */
    private String Organization;

    /**
     * 发布频率
     */
    private String Frequency;

    /**
     *市场影响力
     */
    private String Influence;

    /**
     *字段释义
     */
    private String Paraphrase;

    /**
     *储意义
     */
    private String Cause;

    /**
     * Package-private like the Charts constructor, so new Description() can only be written from
     * inside this package.
     */
    Description() {
        super();
    }

    /**
     * The next-update time is kept as a raw string; no date format is checked or converted here.
     */
    public String getNextTime() {
        return NextTime;
    }

    public void setNextTime(String nextTime) {
        NextTime = nextTime;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getFrequency() {
        return Frequency;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public String getInfluence() {
        return Influence;
    }

    public void setInfluence(String influence) {
        Influence = influence;
    }

    public String getParaphrase() {
        return Paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        Paraphrase = paraphrase;
    }

    public String getCause() {
        return Cause;
    }

    public void setCause(String cause) {
        Cause = cause;
    }
}
