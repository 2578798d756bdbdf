package com.velrodor.home.bean;

import java.util.ArrayList;

/**
 * The tip config answer: its rows.
 */
public class TipConfigEntity {
    private ArrayList<TipEntity> rows;

    public ArrayList<TipEntity> getRows() {
        return rows;
    }
}
