package com.velrodor.config.module;

import java.util.List;

/**
 * The discovery configuration answer: its data items.
 */
public class JsonData {
    private List<JsonSubData> data;

    public List<JsonSubData> getData() {
        return data;
    }
}
