/*
 * Shared touch constants and a listener hook. They cover a minimum step for horizontal moves, an
 * index for no selection, and distinct touch-mode codes from 0 to 8. The hook takes one listener,
 * which is told whether the view is being touched.
 */
package com.velrodor.view;

/**
 * 可触摸视图接口
 **/
public interface ITouchable {
	// 最小X轴滑动距离，为此的倍数时才动作
	public static final int TOUCH_MOVE_MIN_DISTANCE = 2;
	// 未选中状态
	public static final int TOUCH_NO_SELECTED_INDEX = -1;
	
	// 触指模式
	public static final int TOUCH_MODE_NONE = 0;
	public static final int TOUCH_MODE_SINGLE = 1;
	public static final int TOUCH_MODE_MULTI = 2;
	public static final int TOUCH_MODE_SHOWCROSS = 3;
	public static final int TOUCH_MODE_SLIP = 4;
	public static final int TOUCH_MODE_CHANGE_VIEW = 5;
	public static final int TOUCH_MODE_CLICK_VIEW0 = 6;
	public static final int TOUCH_MODE_CLICK_VIEW1 = 7;
	public static final int TOUCH_MODE_ZOOM = 8;
	
	/**
	 * 注册OnViewTouchListener接口
	 * 
	 * @param listener
	 */
	public void setOnViewTouchListener(OnViewTouchListener listener);
	
	/**
	 * 触摸相关接口
	 **/
	public interface OnViewTouchListener {
		
		public void onViewTouch(boolean isTouch);
	}

}
