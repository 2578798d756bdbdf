/*
 * Plain holder for a detail chart's identifier, name and unit, all stored as strings with matching
 * getters and setters; EconomicCalendaModule and each of its Childs entries can point to one
 * instance.
 */
package com.velrodor.information.module;

public class Charts {

    /**
     *详情图表: ID：唯一标识，指数数据必填，指数编号
     */
    private String Id;

    /**
     *详情图表:图表名称，指数数据必填
     */
    private String ChartsName;

    /**
     * 详情图表:图表单位，指数数据必填
     */
    private String ChartsUnit;

    /**
     * Package-private, so only code inside this package can write new Charts().
     */
    Charts() {
        super();
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getChartsName() {
        return ChartsName;
    }

    public void setChartsName(String chartsName) {
        ChartsName = chartsName;
    }

    public String getChartsUnit() {
        return ChartsUnit;
    }

    public void setChartsUnit(String chartsUnit) {
        ChartsUnit = chartsUnit;
    }
}
