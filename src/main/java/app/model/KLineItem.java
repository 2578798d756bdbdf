/*
 * Just a date and a time as ints, no logic.
 */
package app.model;

public class KLineItem {
    public int date;
    public int time;
}
