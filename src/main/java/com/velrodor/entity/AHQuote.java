/*
 * Holds one row of paired A-share and H-share quote data as a plain serializable bean. Each field
 * is private, is written through its setter and read back through its getter, and there is no
 * validation, conversion or derived value in between. Prices are primitive doubles and the premium
 * rate is a nullable Double. The rates, volumes and turnover figures are kept as text, so any
 * parsing or formatting is left to the code that fills or reads an instance.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * @Description AH行情
 */

public class AHQuote implements Serializable{

    /**
     * Fixed so the serialized form stays readable across builds; changing this value makes
     * previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -2288493199103213287L;
    /**
     * A short that defaults to 0 until setNum is called; nothing in this class assigns or checks
     * it.
     */
    private short num;
    /**
     * a股代码
     */
    private String aCode ;
    /**
     * h股代码
     */
    private String hCode;
    /**
     * a股名称
     */
    private String aName ;
    /**
     *  h股名称
     */
    private String hName ;
    /**
     * a股最新价
     */
    private double aPrice ;
    /**
     * h股最新价
     */
    private double hPrice ;
    /**
     * Boxed rather than primitive, so it stays null until set; getPremiumrate then returns null,
     * and unboxing that result into a double throws a NullPointerException.
     */
    private Double premiumrate;
    /**
     * a股涨跌幅
     */
    private String aIncrease ;
    /**
     * h股涨跌幅
     */
    private String hIncrease ;
    /**
     * a股当前量
     */
    private String aCurrentmarket ;
    /**
     * h股当前量
     */
    private String hCurrentmarket ;
    /**
     * a股总手
     */
    private String aTotalhand ;
    /**
     * h股总手
     */
    private String hTotalhand ;
    /**
     * a股换手率
     */
    private String aTurnrate ;
    /**
     * h股换手率
     */
    private String hTurnrate ;
    /**
     * a股行业
     */
    private short aHyinclude ;
    /**
     * h股行业
     */
    private short hHyinclude ;
    public short getNum() {
        return num;
    }
    /**
     * May return null, unlike the primitive price getters, which return 0.0 when never set.
     */
    public Double getPremiumrate() {
        return premiumrate;
    }
    /**
     * The lower-case letter after get/set in these accessor names gives bean property names such
     * as aCode and hCode under JavaBeans introspection, matching the field names.
     */
    public String getaCode() {
        return aCode;
    }
    public String gethCode() {
        return hCode;
    }
    public String getaName() {
        return aName;
    }
    public String gethName() {
        return hName;
    }
    public double getaPrice() {
        return aPrice;
    }
    public double gethPrice() {
        return hPrice;
    }
    /**
     * Returned exactly as stored; any sign or percent characters in the text are whatever the
     * setter received, since nothing here formats it.
     */
    public String getaIncrease() {
        return aIncrease;
    }
    public String gethIncrease() {
        return hIncrease;
    }
    public String getaCurrentmarket() {
        return aCurrentmarket;
    }
    public String gethCurrentmarket() {
        return hCurrentmarket;
    }
    public String getaTotalhand() {
        return aTotalhand;
    }
    public String gethTotalhand() {
        return hTotalhand;
    }
    public String getaTurnrate() {
        return aTurnrate;
    }
    public String gethTurnrate() {
        return hTurnrate;
    }
    /**
     * Both industry values are shorts that default to 0, so an unset value can't be told apart
     * from a real 0.
     */
    public short getaHyinclude() {
        return aHyinclude;
    }
    public short gethHyinclude() {
        return hHyinclude;
    }
    public void setNum(short num) {
        this.num = num;
    }
    public void setPremiumrate(Double premiumrate) {
        this.premiumrate = premiumrate;
    }
    public void setaCode(String aCode) {
        this.aCode = aCode;
    }
    public void sethCode(String hCode) {
        this.hCode = hCode;
    }
    public void setaName(String aName) {
        this.aName = aName;
    }
    public void sethName(String hName) {
        this.hName = hName;
    }
    public void setaPrice(double aPrice) {
        this.aPrice = aPrice;
    }
    public void sethPrice(double hPrice) {
        this.hPrice = hPrice;
    }
    public void setaIncrease(String aIncrease) {
        this.aIncrease = aIncrease;
    }
    public void sethIncrease(String hIncrease) {
        this.hIncrease = hIncrease;
    }
    public void setaCurrentmarket(String aCurrentmarket) {
        this.aCurrentmarket = aCurrentmarket;
    }
    public void sethCurrentmarket(String hCurrentmarket) {
        this.hCurrentmarket = hCurrentmarket;
    }
    public void setaTotalhand(String aTotalhand) {
        this.aTotalhand = aTotalhand;
    }
    public void sethTotalhand(String hTotalhand) {
        this.hTotalhand = hTotalhand;
    }
    public void setaTurnrate(String aTurnrate) {
        this.aTurnrate = aTurnrate;
    }
    public void sethTurnrate(String hTurnrate) {
        this.hTurnrate = hTurnrate;
    }
    public void setaHyinclude(short aHyinclude) {
        this.aHyinclude = aHyinclude;
    }
    public void sethHyinclude(short hHyinclude) {
        this.hHyinclude = hHyinclude;
    }

    
}
