package com.velrodor.common.subject.model;

/**
 * One change of a subject (theme) board: the kind of move ({@code type}: 3 rapid rise, 4 quick
 * rebound, 5 quick fall), when it happened ("HH:mm") and the board's name.
 */
public class SubjectChangeInfo {
    public int type;
    public String time;
    public String name;
}
