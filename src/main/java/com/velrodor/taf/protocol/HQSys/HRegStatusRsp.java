/*
 * Carries the market-status reply: an array of per-type status entries at tag 0 and a long market
 * time at tag 1. writeTo leaves out tag 0 when the array is null. readFrom reads both tags as
 * optional and keeps lMarketTime's current value if tag 1 is missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 市场请求服务应答包
 */
public final class HRegStatusRsp extends JceStruct{
	
	static HTypeStatusData[] cache_vTypeStatus = new HTypeStatusData[1];
	static{
		cache_vTypeStatus[0] = new HTypeStatusData();
	}
	public HTypeStatusData[] vTypeStatus = null;
	public long lMarketTime = 0;
	
	public HRegStatusRsp(){
		
	}
	
	public HRegStatusRsp(HTypeStatusData[] vTypeStatus, long lMarketTime){
		this.vTypeStatus = vTypeStatus;
		this.lMarketTime = lMarketTime;
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		if(null != vTypeStatus){
			_os.writeArray(vTypeStatus, 0);
		}
		_os.writeLong(lMarketTime, 1);
		_os.endWrite();
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		vTypeStatus = _is.readArray(cache_vTypeStatus, 0, false);
		lMarketTime = _is.readLong(lMarketTime, 1, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		
	}

}
