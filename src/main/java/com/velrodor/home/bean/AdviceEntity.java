/*
 * Holder for the stock-advice answer: the advised stock list, a lucky-draw flag, and the start,
 * end, service and publish times kept as unparsed strings. Only luckDraw has a setter; the other
 * fields have getters alone.
 */
package com.velrodor.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock-advice answer: advised stocks and the times of the offer.
 */
public class AdviceEntity {
    private ArrayList<AdviceStockEntity> res;
    private boolean luckDraw;
    private String startTime;
    private String endTime;
    private String serviceTime;
    private String publishTime;

    public ArrayList<AdviceStockEntity> getRes() {
        return res;
    }

    public boolean isLuckDraw() {
        return luckDraw;
    }

    public void setLuckDraw(boolean luckDraw) {
        this.luckDraw = luckDraw;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
