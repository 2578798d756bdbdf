/*
 * One instrument's index data: a short market code, a string code and a map from int keys to
 * SNrgIndexData, under tags 1 to 3 in both writeTo and readFrom.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 综合指数单条数据
 */
public final class SNrgIndex extends JceStruct {

	/**
	 * Prototype map with one entry, key 0 mapped to an empty SNrgIndexData, passed to read to
	 * describe the key and value types; it is built in the static block at the end.
	 */
	static Map<Integer, SNrgIndexData> cache_mData;
	
	public short shtMarket = 0;
	public String sCode = "";
	public Map<Integer, SNrgIndexData> mData = null;

	public SNrgIndex() {
	}

	public SNrgIndex(short shtMarket, String sCode, Map<Integer, SNrgIndexData> mData) {
		this.shtMarket = shtMarket;
		this.sCode = sCode;
		this.mData = mData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(shtMarket, 1);
		// Null sCode and mData are skipped on write, while shtMarket, a primitive, is always
		// written.
		if (null != sCode) {
			_os.write(sCode, 2);
		}
		if (null != mData) {
			_os.write(mData, 3);
		}
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		shtMarket = _is.read(shtMarket, 1, false);
		sCode = _is.readString(2, false);
		mData = _is.read(cache_mData, 3, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	static {
		cache_mData = new HashMap<>();
		int _edata = 0;
		SNrgIndexData _vdata = new SNrgIndexData();
		cache_mData.put(_edata, _vdata);
	}
}
