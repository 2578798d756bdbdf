/*
 * Serializable holder for a module's integer type, a sort value and a list of DataEntity items;
 * the accessors read and replace these fields with no checks.
 */
package com.velrodor.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelEntity implements Serializable{
    private int mtype ;
    private int sort ;
    private ArrayList<DataEntity> datalist  ;
    
    public int getMtype() {
        return mtype;
    }
    public void setMtype(int mtype) {
        this.mtype = mtype;
    }
    public int getSort() {
        return sort;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    public ArrayList<DataEntity> getDatalist() {
        return datalist;
    }
    public void setDatalist(ArrayList<DataEntity> datalist) {
        this.datalist = datalist;
    }        
}
