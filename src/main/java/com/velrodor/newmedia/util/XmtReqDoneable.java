/*
 * Lets a list fragment report request completion, whether more pages exist, and its measured
 * height.
 */
package com.velrodor.newmedia.util;

/**
 * 请求完成回调
 *
 */
public interface XmtReqDoneable {

	public void setXmtReqDoneListener(XmtReqDoneListener listener);

	public interface XmtReqDoneListener {
		public void reqDone();
		public void pullDone(boolean isMore);
		public void setHeight(int height);
	}
}
