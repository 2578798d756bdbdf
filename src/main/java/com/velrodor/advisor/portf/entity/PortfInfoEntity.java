/*
 * Describes one portfolio with its owner, dates, cost, subscription state and performance figures;
 * PortfListResp rows and RecPortfResp lists both carry it. All fields are read-only, and nothing
 * here checks them or relates one to another.
 */
package com.velrodor.advisor.portf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * PortfInfoEntity (JSON bean of the advisor API).
 */
public class PortfInfoEntity implements Serializable {
    /**
     * Performance figures are floats, which keep about seven significant digits; for example
     * 1234567.89 is stored as 1234567.875.
     */
    private float achieveGoal;
    private String adviserType;
    private String avatar;
    /**
     * A long, so it holds amounts beyond the int limit of about 2.1 billion; it reads 0 when never
     * assigned.
     */
    private long capital;
    private String cost;
    private float dayNetValue;
    /**
     * duration is an int while cost is text, so cost needs parsing before any arithmetic.
     */
    private int duration;
    private String endTime;
    private String fitInvestor;
    private float historyBests;
    private String id;
    private String intro;
    private float maxDrawdown;
    private String portfolioName;
    private String portfolioTarget;
    private float profitRate;
    /**
     * relation, startOrNot and subscribed are strings, so callers compare text rather than
     * booleans and must handle null.
     */
    private String relation;
    private String startOrNot;
    private String startTime;
    private String subscribeCount;
    private String subscribed;
    private float successRate;
    private float target;
    private float totalProfit;
    private String type;
    private String userId;
    private String userIntro;
    /**
     * userName and username are two separate fields whose names differ only in letter case; each
     * has its own getter and neither is filled from the other.
     */
    private String userName;
    private String username;

    public float getAchieveGoal() {
        return achieveGoal;
    }

    public String getAdviserType() {
        return adviserType;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCapital() {
        return capital;
    }

    public String getCost() {
        return cost;
    }

    public float getDayNetValue() {
        return dayNetValue;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFitInvestor() {
        return fitInvestor;
    }

    public float getHistoryBests() {
        return historyBests;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public float getMaxDrawdown() {
        return maxDrawdown;
    }

    public String getPortfolioName() {
        return portfolioName;
    }

    public String getPortfolioTarget() {
        return portfolioTarget;
    }

    public float getProfitRate() {
        return profitRate;
    }

    public String getRelation() {
        return relation;
    }

    public String getStartOrNot() {
        return startOrNot;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public float getSuccessRate() {
        return successRate;
    }

    public float getTarget() {
        return target;
    }

    public float getTotalProfit() {
        return totalProfit;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return username;
    }
}
