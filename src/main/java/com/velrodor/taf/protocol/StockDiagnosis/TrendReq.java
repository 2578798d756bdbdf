/*
 * Encodes a trend request holding a stock code at tag 0 and a market number at tag 1, both marked
 * required when read and both written unconditionally.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 趋势请求
 * 
 **/
public final class TrendReq extends JceStruct {

	public String stockCode = "";
	public int market = 0;

	public TrendReq() {
	}

	public TrendReq(String stockCode, int market) {
		this.stockCode = stockCode;
		this.market = market;
	}

	/**
	 * display appends nothing, so debug printing shows none of these fields.
	 */
	@Override
	public void display(StringBuilder sb, int level) {
	}

	@Override
	public void readFrom(JceInput ji) {
		ji.beginRead();
		stockCode = ji.readString(0, true);
		// The current market value is the default handed to readInt.
		market = ji.readInt(market, 1, true);
		_jce_double_precision_ = ji.isDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput jo) {
		jo.beginWrite(_jce_double_precision_);
		jo.writeString(stockCode, 0);
		jo.writeInt(market, 1);
		jo.endWrite();
	}
}
