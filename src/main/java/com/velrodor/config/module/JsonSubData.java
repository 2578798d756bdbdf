/*
 * Mirrors the data object of a config reply: MType, Sort and Data are the keys AppConfigRequest
 * cuts out of that object's text by hand, and TreeData holds the category tree as FindConfigData
 * nodes, with field names serving as JSON keys.
 */
package com.velrodor.config.module;

import java.util.List;

public class JsonSubData {

    private String Data;
    private String MType;
    private List<FindConfigData> TreeData;

    private String Sort;

    public String getMType() {
        return MType;
    }

    public void setMType(String MType) {
        this.MType = MType;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public List<FindConfigData> getTreeData() {
        return TreeData;
    }

    public void setTreeData(List<FindConfigData> treeData) {
        TreeData = treeData;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }
}
