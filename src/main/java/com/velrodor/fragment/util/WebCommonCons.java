/*
 * Holds string pieces for building command strings: DEVI separates commands, key prefixes such as
 * "fun=" and "id=" end in "=" so a value can be appended directly, and the short uppercase
 * constants are label IDs.
 */
package com.velrodor.fragment.util;

public class WebCommonCons {
	
	public static String DEVI = "&";//各指令之间的分隔符

	public static String FUN = "fun=";// 指令号
	public static String ID = "id=";// 设置id
	public static String EX1 = "ex1=";
	public static String EX2 = "ex2=";// 是否是查资料 yes ; no
	public static String EX3 = "ex3=";
	public static String EX4 = "ex4=";
	public static String EX5 = "ex5=";
	public static String OPENURL_TAG_STOCK = "openurl";// 打开证券内界面

	// 标号的ID
	public static String TG = "TG";
	public static String NR = "NR";
	public static String BJ = "BJ";
	public static String ZB = "ZB";
	public static String ZH = "ZH";
	public static String NQ = "NQ";
	public static String WHKH = "WHKH";//股东人数
}
