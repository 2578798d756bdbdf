/*
 * Lets a scrollable view take one listener, which is given the new and old x and y offsets on each
 * scroll change.
 */
package com.velrodor.view;

/**
 * 可滑动视图接口
 **/
public interface IScrollable {
	/**
	 * 注册OnScrollChangedListener接口
	 * 
	 * @param listener
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener);

	/**
	 * 滚动相关接口
	 **/
	public interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
