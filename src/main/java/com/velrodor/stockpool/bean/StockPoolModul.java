/*
 * Holds the five shared stock-pool lists behind a lazily created single instance from getIns().
 * Callers read and fill these public lists directly, so every screen that goes through getIns()
 * sees the same contents.
 */
package com.velrodor.stockpool.bean;

import java.util.ArrayList;

public class StockPoolModul {
    private static StockPoolModul instance = null;
    public static StockPoolModul getIns() {
        if (instance == null) {
            instance = new StockPoolModul();
        }
        return instance;
    }

    public ArrayList<HardenBean> runBeanList;
    public ArrayList<HardenBean> hardenBeanList;
    public ArrayList<StubBean> strongList;
    public ArrayList<StubBean> fundList;
    public ArrayList<StubBean> huntList;

    /**
     * Each list starts empty rather than null.
     */
    public StockPoolModul(){
        runBeanList = new ArrayList<HardenBean>();
        hardenBeanList = new ArrayList<HardenBean>();
        strongList = new ArrayList<StubBean>();
        fundList = new ArrayList<StubBean>();
        huntList = new ArrayList<StubBean>();

    }


}
