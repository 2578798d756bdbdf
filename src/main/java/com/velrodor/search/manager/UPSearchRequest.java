/*
 * Mutable search parameters passed to UPSearchManager and its providers. toString renders them for
 * the search log and spells numeric data types out as names.
 */
package com.velrodor.search.manager;

import androidx.annotation.NonNull;

public class UPSearchRequest {
    public ReqType reqType;
    public String query;
    public String filter;
    public int startNum = 0;
    public int pageSize = 3;
    public int[] dataTypes = null;

    // 1公告、2新闻、3观点、5研报、6投顾
    private String joinDataTypes() {
        // Each code appends its name followed by ", ", including the last one, and an unknown code
        // appends only the separator: {1, 2} gives "ann, news, ". Null dataTypes gives an empty
        // string.
        String type = "";
        if (null != dataTypes) {
            StringBuilder sb = new StringBuilder();
            for (int t : dataTypes) {
                switch (t) {
                    case 5:
                        sb.append("report");
                        break;
                    case 1:
                        sb.append("ann");
                        break;
                    case 2:
                        sb.append("news");
                        break;
                    case 3:
                        sb.append("viewpoint");
                        break;
                    case 6:
                        sb.append("adviser");
                        break;
                }
                sb.append(", ");
            }
            type = sb.toString();
        }

        return type;
    }

    @NonNull
    @Override
    public String toString() {
        // reqType must be set before this is called, because name() is invoked on it.
        return "search request : query: " + this.query + " reqType is " + reqType.name()
                + " startNum: " + startNum + " dataTypes: [" + joinDataTypes() + "]";
    }

    /**
     * 请求类型
     */
    public enum ReqType {
        ALL,
        STOCK, // 股票
        NEWS, // 资讯
    }
}
