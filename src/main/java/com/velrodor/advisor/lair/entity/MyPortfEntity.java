/*
 * Serializable bean describing one portfolio record, with a title, summary, capital and a set of
 * float performance figures, plus start, end and creation times held as plain strings. It has no
 * logic: every field is a private value with a getter and setter, so any parsing, checking or
 * formatting happens in the callers. Because the class is Serializable, its field set is part of
 * the serialized form.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes copies serialized with the old shape fail to deserialize.
 */
public class MyPortfEntity implements Serializable {
    private String portfolioId;
    private String iaUserId;
    private String title;
    private String summary;
    /**
     * Whole capital is a long, while target and the ratio-like figures below are floats, so mixing
     * them in arithmetic widens to float and can lose precision for large capital values.
     */
    private float target;
    private long capital;
    private float totalProfit;
    private float maxDrawdown;
    private float historyBests;
    private float achieveGoal;
    private float successRate;
    /**
     * Kept as a String rather than a boolean, so callers must agree on the exact text values that
     * are compared.
     */
    private String startOrNot;
    /**
     * The three times and the duration are stored exactly as received; nothing here parses or
     * validates them, and they may be null until set.
     */
    private String startTime;
    private String endTime;
    private String createTime;
    private String duration;

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public String getIaUserId() {
        return iaUserId;
    }

    public void setIaUserId(String iaUserId) {
        this.iaUserId = iaUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public long getCapital() {
        return capital;
    }

    public void setCapital(long capital) {
        this.capital = capital;
    }

    public float getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(float totalProfit) {
        this.totalProfit = totalProfit;
    }

    public float getMaxDrawdown() {
        return maxDrawdown;
    }

    public void setMaxDrawdown(float maxDrawdown) {
        this.maxDrawdown = maxDrawdown;
    }

    public float getHistoryBests() {
        return historyBests;
    }

    public void setHistoryBests(float historyBests) {
        this.historyBests = historyBests;
    }

    public float getAchieveGoal() {
        return achieveGoal;
    }

    public void setAchieveGoal(float achieveGoal) {
        this.achieveGoal = achieveGoal;
    }

    public float getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(float successRate) {
        this.successRate = successRate;
    }

    public String getStartOrNot() {
        return startOrNot;
    }

    public void setStartOrNot(String startOrNot) {
        this.startOrNot = startOrNot;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
