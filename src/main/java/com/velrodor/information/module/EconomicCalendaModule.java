/*
 * Models one economic-calendar entry whose values, including the importance and every figure, are
 * held as strings, along with optional sub-entries, a text Description and a Charts reference.
 * Childs repeats the main value fields for each sub-entry and carries its own Charts. No method
 * computes or validates anything. Each getter returns exactly the reference its setter last
 * stored, so fields that were never set stay null.
 */
package com.velrodor.information.module;

import java.util.List;

public class EconomicCalendaModule {

    /**
     *国家
     */
    private String Country;

    /**
     * 名称
     */
    private String Name;

    /**
     *星级
     */
    private String Importance;

    /**
     *前值
     */
    private String BeforeValue;

    /**
     * 至值
     */
    private String CalculatedValue;

    /**
     * 公布值
     */
    private String PublishValue;

    /**
     *波动
     */
    private String WaveValue;

    /**
     *子项
     */
    private List<Childs> ChildsList;

    /**
     *详情文字介绍
     */
    private Description Description;

    /**
     *详情图表
     */
    private Charts Charts;

    /**
     *时间（部分接口获取）
     */
    private String Time;
    /**
     * Public, unlike the package-private constructors of Charts and Description, so an entry can
     * be built from any package.
     */
    public EconomicCalendaModule (){
        super();
    }

    /**
     * Time is only filled when a caller sets it; nothing here derives it from the other fields.
     */
    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImportance() {
        return Importance;
    }

    public void setImportance(String importance) {
        Importance = importance;
    }

    public String getBeforeValue() {
        return BeforeValue;
    }

    public void setBeforeValue(String beforeValue) {
        BeforeValue = beforeValue;
    }

    public String getCalculatedValue() {
        return CalculatedValue;
    }

    public void setCalculatedValue(String calculatedValue) {
        CalculatedValue = calculatedValue;
    }

    public String getPublishValue() {
        return PublishValue;
    }

    public void setPublishValue(String publishValue) {
        PublishValue = publishValue;
    }

    public String getWaveValue() {
        return WaveValue;
    }

    public void setWaveValue(String waveValue) {
        WaveValue = waveValue;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * entry; it is null until setChildsList runs.
     */
    public List<Childs> getChildsList() {
        return ChildsList;
    }

    public void setChildsList(List<Childs> childsList) {
        ChildsList = childsList;
    }

    /**
     * Inside this class the simple name Description in an expression means the field, because Java
     * prefers a variable over a type of the same name; the same holds for Charts.
     */
    public Description  getDescription() {
        return Description;
    }

    public void setDescription(Description  description) {
        Description = description;
    }

    public Charts getCharts() {
        return Charts;
    }

    public void setCharts(Charts charts) {
        Charts = charts;
    }

    /**
     * Childs is a non-static inner class, so each instance needs an enclosing
     * EconomicCalendaModule, is created as entry.new Childs(), and holds a hidden reference to
     * that entry.
     */
    public class Childs{
        /**
         *名称
         */
        private String Name;

        /**
         * 星级
         */
        private String Importance;

        /**
         * 前值
         */
        private String BeforeValue;

        /**
         *至值
         */
        private String CalculatedValue;

        /**
         * 公布值
         */
        private String PublishValue;

        /**
         * 详情图表
         */
        private Charts Charts;


        /**
         * Childs declares its own Name, Importance and value fields, which hide the outer ones;
         * code here must use EconomicCalendaModule.this to reach the entry's own fields.
         */
        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImportance() {
            return Importance;
        }

        public void setImportance(String importance) {
            Importance = importance;
        }

        public String getBeforeValue() {
            return BeforeValue;
        }

        public void setBeforeValue(String beforeValue) {
            BeforeValue = beforeValue;
        }

        public String getCalculatedValue() {
            return CalculatedValue;
        }

        public void setCalculatedValue(String calculatedValue) {
            CalculatedValue = calculatedValue;
        }

        public String getPublishValue() {
            return PublishValue;
        }

        public void setPublishValue(String publishValue) {
            PublishValue = publishValue;
        }

        public Charts getCharts() {
            return Charts;
        }

        public void setCharts(Charts charts) {
            Charts = charts;
        }
        public  Childs(){
            super();
        }
    }
}
