package com.velrodor.sdk.news.model;

/**
 * The tag of a stock dynamic: its kind and the rule value the tag view shows.
 */
public class RecommTagInfo {
    public int type;
    public int value;
}
