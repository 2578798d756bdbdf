/*
 * Encodes and decodes a per-code request: an optional header at tag 0, written only when it is
 * set, and a code string at tag 1 that readFrom requires. writeTo writes sCode every time, so
 * sCode is expected to be non-null before encoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHReq extends JceStruct{

	static HeaderInfo cache_stHeader = new HeaderInfo();
	public HeaderInfo stHeader = null;	//公共头
	public String sCode = "";			         //代码

	public HStockAHReq(){

	}

	public HStockAHReq(HeaderInfo stHeader, String sCode){
		this.stHeader = stHeader;
		this.sCode = sCode;
	}

	@Override
	public void display(StringBuilder _os, int _level) { }

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		stHeader = (HeaderInfo) _is.readStruct(cache_stHeader, 0, false);
		sCode = _is.readString(1, true);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		if (null != stHeader) {
			_os.writeStruct(stHeader, 0);
		}
		_os.writeString(sCode, 1);
		_os.endWrite();
	}

}
