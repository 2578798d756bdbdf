/*
 * Holds one dynamic item and serializes it under tags 0 to 7. It carries an id, a stock name, code
 * and market, a message, a data name, a nested NewsTagInfo and a 64-bit creation time. Reads and
 * writes walk the tags in the same order. The nested tag at 6 is read through the shared static
 * cache_tag sample, and the returned object replaces the field.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 *  
 * 一条动态信息
 */

public final class OneDynamicData extends JceStruct
{

	/**
	 *  
	 * 动态信息Id
	 */
	public int id;

	/**
	 *  
	 * 股票名
	 */
	public String stockName;

	/**
	 *  
	 * 股票代码
	 */
	public String stockCode;

	/**
	 *  
	 * 股票market
	 */
	public int market;

	/**
	 *  
	 * 内容
	 */
	public String message;

	/**
	 *  
	 * 数据名
	 */
	public String dataName;

	/**
	 *  
	 * 标签
	 */
	public NewsTagInfo tag;

	/**
	 *  
	 * messageCreatetime
	 */
	public long createTime;

	public OneDynamicData()
	{
		id = 0;
		stockName = "";
		stockCode = "";
		market = 0;
		message = "";
		dataName = "";
		// Only tag defaults to null and every string starts empty, so a default instance writes
		// seven of its eight tags, with tag 6 left out.
		tag = null;
		createTime = 0;
	}

	public OneDynamicData(int id, String stockName, String stockCode, int market, String message, String dataName, NewsTagInfo tag, long createTime)
	{
		this.id = id;
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.market = market;
		this.message = message;
		this.dataName = dataName;
		this.tag = tag;
		this.createTime = createTime;
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

	@Override
	public void readFrom(JceInput _is)
	{
		_is.readTag();
		id = _is.readInt32(id, 0, false);
		stockName = _is.readString(1, false);
		stockCode = _is.readString(2, false);
		market = _is.readInt32(market, 3, false);
		message = _is.readString(4, false);
		dataName = _is.readString(5, false);
		tag = _is.read(cache_tag, 6, false);
		// createTime is a long on both sides, so it goes through readInt64 here and the long
		// overload of write, not the 32-bit calls used for id and market.
		createTime = _is.readInt64(createTime, 7, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os)
	{
		_os.resetTag(_jce_double_precision_);
		_os.write(id, 0);
		if(null!=stockName)
			_os.write(stockName, 1);
		if(null!=stockCode)
			_os.write(stockCode, 2);
		_os.write(market, 3);
		if(null!=message)
			_os.write(message, 4);
		if(null!=dataName)
			_os.write(dataName, 5);
		if(null!=tag)
			_os.write(tag, 6);
		_os.write(createTime, 7);
		_os.sync();
	}

	static NewsTagInfo cache_tag = new NewsTagInfo();

}
