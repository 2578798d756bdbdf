/*
 * Encodes and decodes a paged, sorted list request: a header at tag 0, a start index and a record
 * count as shorts at tags 1 and 2, and a sort column and sort rule as ints at tags 3 and 4.
 * readFrom treats every tag as optional and keeps current values as defaults, so a missing tag 2
 * leaves shtWantNum at 100 on a fresh instance.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
                    A股AH
 */
public final class HStockAHListReq extends JceStruct{

	static HeaderInfo cache_stHeader = new HeaderInfo();
	static int cache_eColumn = 0;
	static int cache_eSort = 0;
	public HeaderInfo stHeader = null;	//公共头
	/**
	 * Both paging values are shorts, so neither can exceed 32767.
	 */
	public short shtStartxh = 0;		//记录下标，从0开始
	public short shtWantNum = 100;	//请求记录数		
	public int eColumn = 0;	//依据列
	public int eSort = 0;		//排序规则

	public HStockAHListReq(){

	}

	public HStockAHListReq(HeaderInfo stHeader, short shtStartxh, short shtWantNum, int eColumn, int eSort){
		this.stHeader = stHeader;
		this.shtStartxh = shtStartxh;
		this.shtWantNum = shtWantNum;
		this.eColumn = eColumn;
		this.eSort = eSort;
	}

	@Override
	public void display(StringBuilder _os, int _level) { }

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		stHeader = (HeaderInfo) _is.readStruct(cache_stHeader, 0, false);
		shtStartxh = _is.readShort(shtStartxh, 1, false);
		shtWantNum = _is.readShort(shtWantNum, 2, false);
		eColumn = _is.readInt(eColumn, 3, false);
		eSort = _is.readInt(eSort, 4, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		if (null != stHeader) {
			_os.writeStruct(stHeader, 0);
		}
		_os.writeShort(shtStartxh, 1);
		_os.writeShort(shtWantNum, 2);
		_os.writeInt(eColumn, 3);
		_os.writeInt(eSort, 4);
		_os.endWrite();
	}

}
