package com.velrodor.information.module;

/**
 * A sub-item of an economic-calendar event: its number ("index" or "index_sub") in the event list.
 */
public class EconomicCalendaSub {
    private String num;

    public String getNum() {
        return num;
    }
}
