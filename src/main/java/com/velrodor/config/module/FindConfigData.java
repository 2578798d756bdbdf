/*
 * One node of a category tree read from JSON. It holds a type name, a parent reference in Pid, a
 * sort key, child nodes of the same type in ChildrenType, and the ConfigData entries filed under
 * it in List. Gson matches these capitalised field names to the JSON keys.
 */
package com.velrodor.config.module;

import java.util.List;

public class FindConfigData{

    private String TypeName;
    private String Pid;
    private String Sort;
    private List<FindConfigData> ChildrenType;
    private List<ConfigData> List;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public List<FindConfigData> getChildrenType() {
        return ChildrenType;
    }

    public void setChildrenType(List<FindConfigData> childrenType) {
        ChildrenType = childrenType;
    }

    public List<ConfigData> getList() {
        return List;
    }

    public void setList(List<ConfigData> list) {
        List = list;
    }
}
