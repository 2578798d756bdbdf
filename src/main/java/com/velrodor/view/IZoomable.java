/*
 * Defines what a zoomable chart of KLineEntity bars exposes: zoom in and out, constants for the
 * zoom baseline, step and state, and three callbacks a host can register. These callbacks receive
 * the bars requested while sliding together with a period code, the bar under the cross cursor
 * with the one before it, a notice when the cursor ends, and button clicks by tag ID.
 */
package com.velrodor.view;

import com.velrodor.entity.KLineEntity;

import java.util.List;

/**
 * 可放大视图接口
 **/
public interface IZoomable {
	// 放大缩小时基准线位置
	public static final int ZOOM_BASE_LINE_CENTER = 0;
	public static final int ZOOM_BASE_LINE_LEFT = 1;
	public static final int ZOOM_BASE_LINE_RIGHT = 2;
	//放大倍数
	public static final int ZOOM_STEP = 8;
	//放大状态
	public static final int ZOOM_NONE = 0;
	public static final int ZOOM_IN = 1;
	public static final int ZOOM_OUT = 2;
	
	/**
	 * 放大
	 */
	public void zoomIn();
	/**
	 * 缩小
	 */
	public void zoomOut();
	
    public void setOnSlipGetDataListener(OnSlipGetDataListerer onSlipGetDataListerer);
    
    public void setOnScrossListener(OnScrossListener onScrossListerer);
    
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener);
	
	
    // K线图滑动时回调
    public interface OnSlipGetDataListerer{
    	public void reqData(List<KLineEntity> list, short periodtype);
    }
    
    // K线图十字光标回调
    public interface OnScrossListener{
    	public void onScross(KLineEntity entity, KLineEntity preEntity, float close);
    	public void afterScross();
    }
    // K线图按钮点击回调
    public interface OnBtnClickListener{
    	// 点击按钮回调 button tag ID 见CommonParams参数
    	public void onClickBtn(int buttonTagID);
    }
}
