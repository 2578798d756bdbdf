package com.velrodor.data;

/**
 * 请求结果回调接口
 */
public abstract class SocketReqCallBack {
	/**
	 * 数据请求成功的回调函数，需要覆写。
	 * @param data 返回的数据以HQResultData类的形式返回，根据自定义请求结果类的形式从中解析需要的数据
	 */
	public abstract void onSuccess(HQResultData data);
}
