/*
 * Serializable data holder for one stock entry: its name, code, a float change value, a range
 * string, an ordering index and the id of the tips record it belongs to. Its natural ordering
 * sorts entries by the change value, largest first.
 */
package com.velrodor.home.bean;

import java.io.Serializable;

public class AdviceStockEntity implements Serializable, Comparable<AdviceStockEntity>{
    private static final long serialVersionUID = 3753871676416904392L;
    private int id  ;
    private int stockTipsId  ;
    private String stockName  ;
    private String stockCode  ;
    private float stockchange  ;
    private String stockrange  ;
    private int orderIndex  ;
    public float getStockchange() {
        return stockchange;
    }
    public void setStockchange(float stockchange) {
        this.stockchange = stockchange;
    }
    public String getStockrange() {
        return stockrange;
    }
    public void setStockrange(String stockrange) {
        this.stockrange = stockrange;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getStockTipsId() {
        return stockTipsId;
    }
    public void setStockTipsId(int stockTipsId) {
        this.stockTipsId = stockTipsId;
    }
    public String getStockName() {
        return stockName;
    }
    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
    public String getStockCode() {
        return stockCode;
    }
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
    public int getOrderIndex() {
        return orderIndex;
    }
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }
    
    /**
     * Returns 1 when the other entry's change is larger, so this entry sorts after it. With this
     * at 2.0 and another at 5.0, temp is 3.0 and the result is 1, which gives descending order.
     * Equal values or a NaN difference leave 0. A null argument throws inside the try, the
     * exception is printed, and the result is also 0.
     */
    @Override
    public int compareTo(AdviceStockEntity another) {
       int i = 0 ;
        try{
            float temp = another.getStockchange() - stockchange;
            if(temp > 0){
                i= 1 ;
            }else if(temp < 0){
                i = -1 ;
            }        
        }catch(Exception e){
            e.printStackTrace();
        }
        return i ;
    }
}
