/*
 * Encodes and decodes a request for service addresses: a header at tag 0, an MD5 string at tag 1
 * and a client-type int at tag 2. readFrom requires tag 0, and writeTo always writes the header,
 * so stHeader must be set before encoding. The MD5 is written only when it is non-null, and eType
 * keeps its current value when tag 2 is absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 行情服务地址请求包
 */
public final class HServerListReq extends JceStruct {

	static HeaderInfo cache_stHeader = new HeaderInfo();
	static int cache_eType = 0;
	public HeaderInfo stHeader = null; // 公共头
	public String sMD5 = ""; // MD5
	public int eType = 0; // 客户机类型

	public HServerListReq() {

	}

	public HServerListReq(HeaderInfo stHeader, String sMD5, int eType) {
		this.stHeader = stHeader;
		this.sMD5 = sMD5;
		this.eType = eType;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		stHeader = (HeaderInfo) _is.readStruct(cache_stHeader, 0, true);
		sMD5 = _is.readString(1, false);
		eType = _is.readInt(eType, 2, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeStruct(stHeader, 0);
		if (null != sMD5) {
			_os.writeString(sMD5, 1);
		}
		_os.writeInt(eType, 2);
		_os.endWrite();
	}

}
