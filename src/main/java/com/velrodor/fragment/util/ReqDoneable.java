/*
 * Contract for a fragment to accept a listener with two callbacks, reqDone() and reqData(), tied
 * to its data requests.
 */
package com.velrodor.fragment.util;

/**
 * Fragement 中 数据请求是否完成回调
 */
public interface ReqDoneable {
	
	public void setReqDoneListener(ReqDoneListener listener);
	 
	public interface ReqDoneListener{
		public void reqDone();
		public void reqData();
	}

}
