/*
 * Holds shared string constants: names under one common prefix for showing or hiding editing,
 * account changes, dismissing the add dialog, adding or deleting and sorting, plus two short keys.
 */
package com.velrodor.optional.util;

public class OptionalCons {
	public static final String OPTIONAL_SHOW_EDITE = "com.velrodor.upapp.OPTIONAL_SHOW_EDITE";
	public static final String OPTIONAL_HIDE_EDITE = "com.velrodor.upapp.OPTIONAL_HIDE_EDITE";
	public static final String UP_CHANGE_ACCOUNT = "com.velrodor.upapp.UP_CHANGE_ACCOUNT";
	public static final String UP_WEB_CHANGE_ACCOUNT = "com.velrodor.upapp.UP_WEB_CHANGE_ACCOUNT";
	// 弹出和隐藏添加自选对话框
	public static final String DISSMISS_DIALOG = "com.velrodor.upapp.DISSMISS_DIALOG";
	public static final String ADD_OR_DELETE_OPTIONAL = "com.velrodor.upapp.ADD_OR_DELETE_OPTIONAL";
	public static final String SORT_OPTIONAL = "com.velrodor.upapp.SORT_OPTIONAL";
	/**
	 * These two keys carry no prefix, unlike the names above.
	 */
	public static final String OPTIONAL_LIST = "OptionaList";
	public static final String OPTIONAL_TYPE = "OptionaType";

}
