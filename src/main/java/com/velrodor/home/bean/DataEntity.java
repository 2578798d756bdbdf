package com.velrodor.home.bean;

/**
 * An item of a model (策略模型) list answer.
 */
public class DataEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
