package com.velrodor.trade.util;

/**
 * UI规范，界面布局使用到的数值尽量使用在这里预设的数值
 */
public class UISize {
	/**
	 * 项目总共的宽和高
	 */
	public static final int WIDTH = 640, HEIGHT = 960;
	/**
	 * 顶部导航栏的高度和上边距
	 */
	public static final int TAB_HEIGHT = 88,TAB_MARGIN_TOP = 22;
	/**
	 * 用于按钮或输入框与其上部元素、父布局边距的默认间隔，例如按钮, 不包含底部元素
	 */
	public static final int COMMISION_HEAD_MARGIN = 16;
	/**
	 * 用于按钮或输入框的高度，例如按钮
	 */
	public static final int COMMISION_HEAD_HEIGHT = 140;
	/**
	 * 用于输入范围的宽度
	 */
	public static final int COMMISION_MAKE_NUMBER_WIDTH = 300;
	/**
	 * 用于买入卖出按钮的宽度
	 */
	public static final int COMMISION_MAKE_BUTTON_WIDTH = 150;
	/**
	 * 用于买入卖出文本的宽度
	 */
	public static final int COMMISION_MAKE_TEXT_WIDTH = 155;
	/**
	 * 用于搜索按钮的宽度
	 */
	public static final int COMMISION_SEARCH_BUTTON_WIDTH = 350;
	/**
	 * 用于输入范围距离左边的间隔
	 */
	public static final int COMMISION_MIDDLE_MARGIN_LEFT = 24;
	/**
	 * 用于输入范围的高度
	 */
	public static final int COMMISION_MIDDLE_HEIGHT = 332;
	/**
	 * 用于下部文字显示的高度
	 */
	public static final int COMMISION_BOTTOM_HEIGHT = 136;
	/**
	 * 用于输入范围与其上部的间隔
	 */
	public static final int COMMISION_MIDDLE_MARGIN_BOTTOM = 10;
	/**
	 * 用于下部文字显示与其上部的间隔
	 */
	public static final int COMMISION_BOTTOM_MARGIN_BOTTOM = 22;
	/**
	 * 弹出框大的宽度和高度
	 */
	public static final int DIALOG_BIG_WIDTH = 600, DIALOG_BIG_HEIGHT = 750;
	
	/**
	 * 弹出框小的宽度和高度
	 */
	public static final int DIALOG_SMALL_WIDTH = 600, DIALOG_SMALL_HEIGHT = 200;
	/**
	 * 为弹出框里面的控件而预留的布局大的宽度和高度
	 */
	public static final int DIALOG_WIDTH = 120, DIALOG_HEIGHT = 50;
}
