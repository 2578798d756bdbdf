package com.velrodor.information.module;

import java.io.Serializable;

/**
 * Images to show full screen: their urls and the index to open at.
 */
public class MaxImage implements Serializable {
    private String[] url;
    private String idx;

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }
}
