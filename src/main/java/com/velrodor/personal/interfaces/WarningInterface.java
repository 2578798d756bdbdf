package com.velrodor.personal.interfaces;

/**  
 *   Function:   股价预警的接口回调. 
 */
public interface WarningInterface {

	/**
	 * 执行增加、删除、查询、等的结果
	 * @param getJsonResp
	 */
	public void handlerDataDone(String getJsonResp);
	
	/**
	 * 查询股价预警的设置
	 * @param getJsonResp
	 */
	public void queryDataDone(String getJsonResp);
}
