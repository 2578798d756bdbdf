package com.velrodor.optional.module;

/**
 * A news item of the watch-list news page: number, date, source and title.
 */
public class OptionalInformation {
    private String no;
    private String dt;
    private String ds;
    private String tn;
    private String score;

    public String getNo() {
        return no;
    }

    public String getDt() {
        return dt;
    }

    public String getDs() {
        return ds;
    }

    public String getTn() {
        return tn;
    }

    /** Paging key of the item: the next page starts after the last item's score. */
    public String getScore() {
        return score;
    }
}
