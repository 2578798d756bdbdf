/*
 * Carries one record of stock fund-flow figures: a code, a name and a set of double metrics.
 * Nothing is computed or validated; each getter returns its field and each setter overwrites it.
 * Unset doubles stay 0.0 and unset strings stay null, so a value that was never filled in cannot
 * be told apart from a real zero. Without equals or hashCode, instances compare by reference, so
 * two records with the same Code are distinct in sets and maps.
 */
package com.velrodor.optional.module;

// 自选股资金流向 接口返回实体
public class OptionalFundFlowEntity {
	/**
	 * A plain int with no link to the size of any collection; it holds only what the caller sets.
	 */
	private int num;
	/**
	 * Fields start with a capital letter and setters take the lower-case form, so the assignments
	 * need no "this.". Giving a parameter the exact field name would shadow the field and make the
	 * setter assign to itself.
	 */
	private String Code;
	private String Name;
	private double Price;
	private double UpDowns;
	private double TurnOver;
	/**
	 * DDX, DDY, DDZ and DDF are separate values, and the 5 and 60 variants are separate fields.
	 * None is computed from another.
	 */
	private double DDX;
	private double DDY;
	private double DDZ;
	private double DDF;
	private double DDX5;
	private double DDY5;
	private double DDX60;
	private double DDY60;
	private double SupBigBuy;
	private double SupBigSell;
	private double BigBuy;
	private double BigSell;
	private double Active5;
	private double Active10;
	private double Active60;
	/**
	 * The LR and ZB fields form pairs under a shared prefix. Each is set on its own, so the pair
	 * can hold values that do not match each other.
	 */
	private double CDDJLR;
	private double CDDJZB;
	private double DDJLR;
	private double DDJZB;
	private double ZDJLR;
	private double ZDJZB;
	private double XDJLR;
	private double XDJZB;
	private double SHJLR;
	private double SHJZB;
	private double ZLJLR;
	private double ZLJZB;
	/**
	 * Declared last, but its accessors come first in the class. The order of accessors does not
	 * follow the order of fields.
	 */
	private double ZDF;
	
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public double getZDF() {
		return ZDF;
	}

	public void setZDF(double zDF) {
		ZDF = zDF;
	}

	public double getZLJLR() {
		return ZLJLR;
	}

	public void setZLJLR(double zLJLR) {
		ZLJLR = zLJLR;
	}

	public double getZLJZB() {
		return ZLJZB;
	}

	public void setZLJZB(double zLJZB) {
		ZLJZB = zLJZB;
	}

	public double getSHJLR() {
		return SHJLR;
	}

	public void setSHJLR(double sHJLR) {
		SHJLR = sHJLR;
	}

	public double getSHJZB() {
		return SHJZB;
	}

	public void setSHJZB(double sHJZB) {
		SHJZB = sHJZB;
	}

	public double getCDDJLR() {
		return CDDJLR;
	}

	public void setCDDJLR(double cDDJLR) {
		CDDJLR = cDDJLR;
	}

	public double getCDDJZB() {
		return CDDJZB;
	}

	public void setCDDJZB(double cDDJZB) {
		CDDJZB = cDDJZB;
	}

	public double getDDJLR() {
		return DDJLR;
	}

	public void setDDJLR(double dDJLR) {
		DDJLR = dDJLR;
	}

	public double getDDJZB() {
		return DDJZB;
	}

	public void setDDJZB(double dDJZB) {
		DDJZB = dDJZB;
	}

	public double getZDJLR() {
		return ZDJLR;
	}

	public void setZDJLR(double zDJLR) {
		ZDJLR = zDJLR;
	}

	public double getZDJZB() {
		return ZDJZB;
	}

	public void setZDJZB(double zDJZB) {
		ZDJZB = zDJZB;
	}

	public double getXDJLR() {
		return XDJLR;
	}

	public void setXDJLR(double xDJLR) {
		XDJLR = xDJLR;
	}

	public double getXDJZB() {
		return XDJZB;
	}

	public void setXDJZB(double xDJZB) {
		XDJZB = xDJZB;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getUpDowns() {
		return UpDowns;
	}

	public void setUpDowns(double upDowns) {
		UpDowns = upDowns;
	}

	public double getTurnOver() {
		return TurnOver;
	}

	public void setTurnOver(double turnOver) {
		TurnOver = turnOver;
	}

	public double getDDX() {
		return DDX;
	}

	public void setDDX(double dDX) {
		DDX = dDX;
	}

	public double getDDY() {
		return DDY;
	}

	public void setDDY(double dDY) {
		DDY = dDY;
	}

	public double getDDZ() {
		return DDZ;
	}

	public void setDDZ(double dDZ) {
		DDZ = dDZ;
	}

	public double getDDF() {
		return DDF;
	}

	public void setDDF(double dDF) {
		DDF = dDF;
	}

	public double getDDX5() {
		return DDX5;
	}

	public void setDDX5(double dDX5) {
		DDX5 = dDX5;
	}

	public double getDDY5() {
		return DDY5;
	}

	public void setDDY5(double dDY5) {
		DDY5 = dDY5;
	}

	public double getDDX60() {
		return DDX60;
	}

	public void setDDX60(double dDX60) {
		DDX60 = dDX60;
	}

	public double getDDY60() {
		return DDY60;
	}

	public void setDDY60(double dDY60) {
		DDY60 = dDY60;
	}

	public double getSupBigBuy() {
		return SupBigBuy;
	}

	public void setSupBigBuy(double supBigBuy) {
		SupBigBuy = supBigBuy;
	}

	public double getSupBigSell() {
		return SupBigSell;
	}

	public void setSupBigSell(double supBigSell) {
		SupBigSell = supBigSell;
	}

	public double getBigBuy() {
		return BigBuy;
	}

	public void setBigBuy(double bigBuy) {
		BigBuy = bigBuy;
	}

	public double getBigSell() {
		return BigSell;
	}

	public void setBigSell(double bigSell) {
		BigSell = bigSell;
	}

	public double getActive5() {
		return Active5;
	}

	public void setActive5(double active5) {
		Active5 = active5;
	}

	public double getActive10() {
		return Active10;
	}

	public void setActive10(double active10) {
		Active10 = active10;
	}

	public double getActive60() {
		return Active60;
	}

	public void setActive60(double active60) {
		Active60 = active60;
	}

}
