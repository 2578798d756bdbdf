/*
 * Carries one portfolio's performance figures: net values over several periods, drawdown, rates,
 * win, draw and loss tallies, rank and identifiers. PortfDetailResp uses it both for a ranking
 * record and for each point of its net-value list. Fields are package-private and read only
 * through getters, so instances are filled by reflection or by code in this package; absent values
 * stay 0 or null.
 */
package com.velrodor.advisor.portf.entity;

/**
 * 组合实体
 */
public class PortfDataEntity {
    String zhid;
    double daynetvalue;
    double monthnetvalue;
    double weeknetvalue;
    double newnetvalue;
    double maxdrawdown;
    double successRate;
    /**
     * Counts such as weeks, totalnum, rank, unfinished and dayofweek are ints; every other metric
     * is a double.
     */
    int weeks;
    double profitRate;
    double dayIncrease;
    double weekIncrease;
    int totalnum;
    int dayofweek;
    /**
     * The update time is kept as an unparsed string.
     */
    String updatetime;
    double totalprofit;
    String userid;
    String usercode;
    String id;
    int rank;
    int unfinished;
    /**
     * win, draw and lose sit beside totalwin, totaldraw and totallose as doubles, each with its
     * own getter.
     */
    double win;
    double draw;
    double lose;
    double totalwin;
    double totallose;
    double totaldraw;
    double exceed;

    public String getId() {
        return id;
    }

    public int getWeeks() {
        return weeks;
    }

    public int getDayofweek() {
        return dayofweek;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getZhid() {
        return zhid;
    }

    public double getTotalprofit() {
        return totalprofit;
    }

    public double getMonthnetvalue() {
        return monthnetvalue;
    }

    public double getWeeknetvalue() {
        return weeknetvalue;
    }

    public double getDaynetvalue() {
        return daynetvalue;
    }

    public double getNewnetvalue() {
        return newnetvalue;
    }

    public double getMaxdrawdown() {
        return maxdrawdown;
    }

    public double getWin() {
        return win;
    }

    public double getLose() {
        return lose;
    }

    public double getDraw() {
        return draw;
    }

    public double getTotalwin() {
        return totalwin;
    }

    public double getTotallose() {
        return totallose;
    }

    public double getTotaldraw() {
        return totaldraw;
    }

    public int getUnfinished() {
        return unfinished;
    }

    public int getRank() {
        return rank;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public double getWeekIncrease() {
        return weekIncrease;
    }

    public double getDayIncrease() {
        return dayIncrease;
    }

    public double getSuccessRate() {
        return successRate;
    }

    public double getProfitRate() {
        return profitRate;
    }

    public double getExceed() {
        return exceed;
    }
}
