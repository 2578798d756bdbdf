/*
 * Converts quote-server JSON responses into the app's entity and bean objects; the input arrives
 * either as bytes decoded by FormatTransfer.bytesToString or as strings. Most responses share one
 * layout: key "1" holds a record count that is used only for logging, and key "2" holds an array
 * of records whose numbered keys, from "3" up, map field by field onto setters. A few methods read
 * a flat object or other top-level keys instead. Each method builds its own Gson and result,
 * catches exceptions around its parse, and returns the empty or partly filled result rather than
 * throwing; three methods hand the bytes to the Parse9502, Parse9512 and Parse9513 singletons.
 * parseTimeJSON caches its input through SharePerfenceUtil and assigns static TimeData session
 * tables, and parseL2UserLoginJSON sets StockHelper.Loginresult, so these two write state outside
 * the call.
 */
package com.velrodor.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.impl.Parse9502;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.data.impl.Parse9513;
import com.velrodor.entity.AHQuote;
import com.velrodor.entity.BsStackEntity;
import com.velrodor.entity.BsStackMsg;
import com.velrodor.entity.CapitalEntity;
import com.velrodor.entity.CodeEntity;
import com.velrodor.entity.Dictionary;
import com.velrodor.entity.FlowsEntity;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.entity.HistoryDdeEntity;
import com.velrodor.entity.HistoryDdeOther;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.LineEntity;
import com.velrodor.entity.MultiDdeEntity;
import com.velrodor.entity.MultiStall;
import com.velrodor.entity.Quote;
import com.velrodor.entity.StepEntity;
import com.velrodor.entity.Tick;
import com.velrodor.entity.TradeDetailEntity;
import com.velrodor.l2.util.L2CancelBillBean;
import com.velrodor.l2.util.L2CancelBillDetailBean;
import com.velrodor.l2.util.L2TopBillBean;
import com.velrodor.l2.util.L2TopBillDetailBean;
import com.velrodor.l2.util.L2TractorBean;
import com.velrodor.l2.util.L2TractorDetailBean;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.entity.SearchCodeEntity;
import com.velrodor.util.DataUtils;
import com.velrodor.util.FormatTransfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据解析类
 * 
 * 
 */
public class DataParse implements Const {
	/**
	 * Used only as the logging tag; the class has no other fields, and every parse method keeps
	 * its Gson and result in locals.
	 */
	private String tag = "DataParse(解析类)";

	public DataParse() {
	}

	/**
	 * 走势图解析
	 * 
	 * @param zst
	 * @return
	 */
	public ArrayList<LineEntity> parseLChartJson(byte[] zst) {
		// Builds minute-chart rows in the order the server sends them. An empty decoded string
		// skips parsing. Because the list lives outside the try, an error part-way through the
		// loop still returns the rows already added.
		Log.d(tag, "走势图解析..json解析.start...");
		ArrayList<LineEntity> lines = new ArrayList<LineEntity>();
		String jsonstr = FormatTransfer.bytesToString(zst);
		if (!"".equals(jsonstr)) {
			try {
				Gson gson = new Gson();
				// With a Map<String,Object> type token, Gson yields JSON numbers as Double, nested
				// objects as LinkedTreeMap and arrays as ArrayList. Each field below is therefore
				// turned into text such as "570.0" and parsed again.
				Map<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<Map<String, Object>>() {
						}.getType());
				if (result != null) {
					// 读取记录数
					Object keynum = result.get("1");
					// Key "2" holds the record array and key "1" only a count that is logged. The
					// loop walks the array, so a count that disagrees with the array length has no
					// effect.
					ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
							.get("2");
					if (keylist != null && !keylist.isEmpty()) {
						if (keynum != null) {
							Log.d(tag, "走势图,数量=" + keynum);
						}
						// 记录集
						if (keylist != null) {
							for (Map<String, Object> bean : keylist) {
								LineEntity line = new LineEntity();
								// Keys "3" to "9" must be present: a missing one becomes the text
								// "null", Float.parseFloat throws, and the remaining records are
								// lost. Only the amount in key "10" falls back to 0. Integer
								// fields are cast from float, which truncates, so 1234.9 becomes
								// 1234.
								line.setAverage(Float.parseFloat(String
										.valueOf(bean.get("5"))));
								line.setBuyv((int) Float.parseFloat(String
										.valueOf(bean.get("7"))));
								line.setLead(Float.parseFloat(String.valueOf(bean
										.get("9"))));
								line.setMinute((int) Float.parseFloat(String
										.valueOf(bean.get("3"))));
								line.setNow(Float.parseFloat(String.valueOf(bean
										.get("4"))));
								line.setSellv((int) Float.parseFloat(String
										.valueOf(bean.get("8"))));
								line.setNowVol((int) Float.parseFloat(String
										.valueOf(bean.get("6"))));
								line.setAmount(Float.parseFloat(String
										.valueOf(bean.get("10") != null ? bean
												.get("10") : "0")));
								lines.add(line);
							}
						}
					}
				}
			} catch (Exception e) {
				System.out.println("走势图jsonstr=" + jsonstr);
				e.printStackTrace();
			}
		}
		return lines;
	}
	
	/**
	 * 单独获取数量NumberJSON
	 * 
	 * @return
	 */
	public int parseNumJSON(byte[] bytes){
		// Reads only the top-level key "1" as a count: {"1":12} gives 12.0 and returns 12. A
		// missing key, a non-number value or bad JSON ends in the empty catch and returns 0, and
		// so does an empty decoded string.
		int num = 0;
		String jsonstr = FormatTransfer.bytesToString(bytes);
		Gson gson = new Gson();
		if (!"".equals(jsonstr)) {
			try {
				double keynum = (Double) ((Map) gson.fromJson(jsonstr,
						new TypeToken<Map<String, Object>>() {
						}.getType())).get("1");
				num = (int) keynum;
			} catch (Exception e) {
				
			}
		}
		return num;
	}

	/**
	 * K线解析
	 * 
	 * @param fxt
	 * @return
	 */
	public ArrayList<KLineEntity> parseKLineJSON(byte[] fxt, List<KLineEntity> oldData) {
		// Builds K-line bars. The result is the new bars followed by any previously loaded bars,
		// and nothing at all when the response holds no records.
		Log.d(tag, "K线图解析..json解析.start...");
		ArrayList<KLineEntity> klines = new ArrayList<KLineEntity>();
		String jsonstr = FormatTransfer.bytesToString(fxt);
		// Unlike parseLChartJson, this emptiness check trims first, so a string of blanks is
		// skipped too.
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				Map<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<Map<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "K线图,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						KLineEntity line = new KLineEntity();
						// The date in key "3" goes through double before the int cast. Float holds
						// whole numbers exactly only up to 16,777,216, while double does not round
						// an eight-digit value such as 12345678.0.
						line.setKdate(String.valueOf((int) Double
								.parseDouble(String.valueOf(map.get("3"))))); // 日期
						line.setMinute((int) Float.parseFloat(String.valueOf(map
								.get("4")))); // 分钟数
						line.setOpen(Float.parseFloat(String.valueOf(map
								.get("5")))); // 开盘
						line.setHigh(Float.parseFloat(String.valueOf(map
								.get("6")))); // 最大
						line.setLow(Float.parseFloat(String.valueOf(map
								.get("7")))); // 最小
						line.setClose(Float.parseFloat(String.valueOf(map
								.get("8")))); // 收盘
						line.setAmount(Float.parseFloat(String.valueOf(map
								.get("9")))); // 金额
						line.setVolume(Float.parseFloat(String.valueOf(map
								.get("10")))); // 数量
						// Up and down counts are narrowed to short, so they depend on values that
						// fit between -32768 and 32767.
						line.setUp((short) Float.parseFloat(String.valueOf(map
								.get("11")))); // 上涨家数
						line.setDown((short) Float.parseFloat(String.valueOf(map
								.get("12")))); // 下跌家数
						// Key "13" is the only optional field and defaults to 0. Keys "3" through
						// "12" must all be present, or the bar list stops at the record that lacks
						// one.
						line.setZjs(Float
								.parseFloat(String.valueOf(map.get("13") != null ? map
										.get("13") : "0")));

						klines.add(line);
					}

					// Freshly parsed bars come first and oldData is appended behind them: 3 new
					// bars plus 100 old ones give 103 entries, with the new bars at indexes 0 to
					// 2. With no records, or after an exception in the loop, oldData is not
					// appended and the caller gets only what was parsed.
					if (oldData != null && !oldData.isEmpty()) {
						klines.addAll(oldData);
					}
				}

			} catch (Exception e) {
				Log.d("parseKLineJSON", "jsonstr=" + jsonstr);
			}
		}
		return klines;
	}

	/**
	 * comb分时
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<Quote> parseCombJSON(byte[] buffer, int req) {
		// Requests 9502 and 4202 go to the Parse9502 singleton, and its result is cast to
		// ArrayList, so that parser has to return an ArrayList of Quote. Every other req value
		// takes the JSON path below.
		if (req == 9502 || req == 4202) {
			return (ArrayList<Quote>) Parse9502.getInstance().parseData(buffer);
		}
		ArrayList<Quote> quotes = new ArrayList<Quote>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "comb数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						Quote entity = new Quote();

						// now, close, max and min are kept in locals because they feed both the
						// setters and the change, difference and amplitude sums at the end of the
						// loop.
						float now = Float.parseFloat(String.valueOf(map
								.get("11") != null ? map.get("11") : "0"));
						float close = Float.parseFloat(String.valueOf(map
								.get("7") != null ? map.get("7") : "0"));
						float max = Float.parseFloat(String.valueOf(map
								.get("9") != null ? map.get("9") : "0"));
						float min = Float.parseFloat(String.valueOf(map
								.get("10") != null ? map.get("10") : "0"));
						// Setcode in key "3" has no default and must be numeric. The name is
						// trimmed before it is stored.
						entity.setSetcode((short) Float.parseFloat(String
								.valueOf(map.get("3"))));
						entity.setCode(String.valueOf(map.get("4")));
						entity.setName(String.valueOf(map.get("5")) != null ? String
								.valueOf(map.get("5")).trim() : "");
						entity.setItemnum((int) Float.parseFloat(String
								.valueOf(map.get("6") != null ? map.get("6")
										: "0")));
						entity.setClose(close);
						entity.setOpen(Float.parseFloat(String.valueOf(map
								.get("8") != null ? map.get("8") : "0")));
						entity.setMax(max);
						entity.setMin(min);
						entity.setNow(now);
						entity.setBuy(Float.parseFloat(String.valueOf(map
								.get("12") != null ? map.get("12") : "0")));
						entity.setSell(Float.parseFloat(String.valueOf(map
								.get("13") != null ? map.get("13") : "0")));
						entity.setVolume((int) Float.parseFloat(String
								.valueOf(map.get("14") != null ? map.get("14")
										: "0")));
						entity.setNowvol((int) Float.parseFloat(String
								.valueOf(map.get("15") != null ? map.get("15")
										: "0")));
						entity.setAmount(Float.parseFloat(String.valueOf(map
								.get("16") != null ? map.get("16") : "0")));
						entity.setInside((int) Float.parseFloat(String
								.valueOf(map.get("17") != null ? map.get("17")
										: "0")));
						entity.setOutside((int) Float.parseFloat(String
								.valueOf(map.get("18") != null ? map.get("18")
										: "0")));
						entity.setTickdiff(Float.parseFloat(String.valueOf(map
								.get("19") != null ? map.get("19") : "0")));
						entity.setVolInStock((int) Float.parseFloat(String
								.valueOf(map.get("20") != null ? map.get("20")
										: "0")));
						entity.setFhsl(Float.parseFloat(String.valueOf(map
								.get("21") != null ? map.get("21") : "0")));

						// buy
						if (map.get("22") != null) {
							ArrayList<Double> buyp = (ArrayList<Double>) map
									.get("22");
							entity.setBuyp0(Float.parseFloat(String
									.valueOf(buyp.get(0))));
							entity.setBuyp1(Float.parseFloat(String
									.valueOf(buyp.get(1))));
							entity.setBuyp2(Float.parseFloat(String
									.valueOf(buyp.get(2))));
							entity.setBuyp3(Float.parseFloat(String
									.valueOf(buyp.get(3))));
							entity.setBuyp4(Float.parseFloat(String
									.valueOf(buyp.get(4))));
						}
						if (map.get("23") != null) {
							ArrayList<Double> buyv = (ArrayList<Double>) map
									.get("23");
							entity.setBuyv0((int) Float.parseFloat(String
									.valueOf(buyv.get(0))));
							entity.setBuyv1((int) Float.parseFloat(String
									.valueOf(buyv.get(1))));
							entity.setBuyv2((int) Float.parseFloat(String
									.valueOf(buyv.get(2))));
							entity.setBuyv3((int) Float.parseFloat(String
									.valueOf(buyv.get(3))));
							entity.setBuyv4((int) Float.parseFloat(String
									.valueOf(buyv.get(4))));
						}
						// sell
						if (map.get("24") != null) {
							ArrayList<Double> sellp = (ArrayList<Double>) map
									.get("24");
							entity.setSellp0(Float.parseFloat(String
									.valueOf(sellp.get(0))));
							entity.setSellp1(Float.parseFloat(String
									.valueOf(sellp.get(1))));
							entity.setSellp2(Float.parseFloat(String
									.valueOf(sellp.get(2))));
							entity.setSellp3(Float.parseFloat(String
									.valueOf(sellp.get(3))));
							entity.setSellp4(Float.parseFloat(String
									.valueOf(sellp.get(4))));
						}
						if (map.get("25") != null) {
							ArrayList<Double> sellv = (ArrayList<Double>) map
									.get("25");
							entity.setSellv0((int) Float.parseFloat(String
									.valueOf(sellv.get(0))));
							entity.setSellv1((int) Float.parseFloat(String
									.valueOf(sellv.get(1))));
							entity.setSellv2((int) Float.parseFloat(String
									.valueOf(sellv.get(2))));
							entity.setSellv3((int) Float.parseFloat(String
									.valueOf(sellv.get(3))));
							entity.setSellv4((int) Float.parseFloat(String
									.valueOf(sellv.get(4))));
						}
						// Inoutflag is narrowed to byte and restVol to short after the float
						// parse, so both depend on small values.
						entity.setInoutflag((byte) Float.parseFloat(String
								.valueOf(map.get("26") != null ? map.get("26")
										: "0")));
						entity.setRestVol((short) Float.parseFloat(String
								.valueOf(map.get("27") != null ? map.get("27")
										: "0")));

						// For requests 4203 and 4400, key "28" carries a head name and keys "40"
						// and "41" carry tpflag and syl. parseTenStallJSON reads those same two
						// keys as market values instead.
						if (req == 4203 || req == 4400) {
							entity.setHeadname(String.valueOf(map.get("28") != null ? map.get("28")
									: ""));
							entity.setTpflag((int) Float.parseFloat(String.valueOf(map.get("40") != null ? map.get("40")
									: "0")));
							entity.setSyl(Float.parseFloat(String.valueOf(map.get("41") != null ? map.get("41")
									: "0")));
						} else if (req == 4202) {
							entity.setTpflag((int) Float.parseFloat(String
									.valueOf(map.get("28") != null ? map.get("28")
											: "0")));
							entity.setSyl(Float.parseFloat(String.valueOf(map
									.get("29") != null ? map.get("29") : "0")));
							entity.setUpnum(getIntValue(map, "30"));
							entity.setDownnum(getIntValue(map, "31"));
							entity.setLtg(Float.parseFloat(String.valueOf(map
									.get("32") != null ? map.get("32") : "0")));
							// 总市值
							entity.setTotalmarketvalue(getFloatValue(map, "40"));
							// 流通市值
							entity.setCirculationmarketvalue(getFloatValue(map, "41"));
							entity.setErveyhand(getIntValue(map, "42"));
							// 涨幅
							entity.setDayincrease(getFloatValue(map, "43"));
							// cointype
							entity.setCointype(getShortValue(map, "44"));
							// 交易日期
							entity.setTradedate(String.valueOf(getLongValue(map, "46")));
							// 交易时间
							entity.setTradetime(String.valueOf(getLongValue(map, "47")));
							
						}
						
						
						// Keys "29" to "33" are read after the request branch, for every request
						// that reaches this point. For 4203 and 4400 they fill headnow, headclose
						// and the three block counts.
						entity.setHeadnow(Float.parseFloat(String.valueOf(map
								.get("29") != null ? map.get("29") : "0")));
						entity.setHeadclose(Float.parseFloat(String.valueOf(map
								.get("30") != null ? map.get("30") : "0")));
						entity.setBlocknum((int) Float.parseFloat(String
								.valueOf(map.get("31") != null ? map.get("31")
										: "0")));
						entity.setBlockrise((int) Float.parseFloat(String
								.valueOf(map.get("32") != null ? map.get("32")
										: "0")));
						entity.setBlockfall((int) Float.parseFloat(String
								.valueOf(map.get("33") != null ? map.get("33")
										: "0")));

						// 昨收
						float yclose = Float.parseFloat(String.valueOf(map
								.get("34") != null ? map.get("34") : "0"));
						entity.setYclose(yclose);
						entity.setUnit((int) Float.parseFloat(String
								.valueOf(map.get("35") != null ? map.get("35")
										: "0")));
						entity.setCoin((int) Float.parseFloat(String
								.valueOf(map.get("36") != null ? map.get("36")
										: "0")));
						entity.setTax(Float.parseFloat(String.valueOf(map
								.get("37") != null ? map.get("37") : "0")));
						entity.setYvolinstock((int) Float.parseFloat(String
								.valueOf(map.get("38") != null ? map.get("38")
										: "0")));
						entity.setAverageprice(Float.parseFloat(String
								.valueOf(map.get("39") != null ? map.get("39")
										: "0")));

						// Setcodes 3 to 8 measure change and difference against yclose from key
						// "34"; all others measure against close from key "7". With now 10.5 and
						// close 10, change is 5.0 and dval 0.5. With setcode 5, yclose 10 and now
						// 9.8, change is about -2.0 and dval about -0.2. A zero base still leaves
						// dval equal to now.
						if (entity.getSetcode() == 3 || entity.getSetcode() == 4
								|| entity.getSetcode() == 5
								|| entity.getSetcode() == 6
								|| entity.getSetcode() == 7
								|| entity.getSetcode() == 8) {
							entity.setChange(yclose == 0 ? 0 : ((now - yclose) / yclose * 100));
							entity.setDval(now - yclose);
						} else {
							entity.setChange(close == 0 ? 0 : ((now - close) / close * 100));
							entity.setDval(now - close);
						}
						// Amplitude is always taken against close, whatever the setcode. Max 11,
						// min 9.5 and close 10 give 15.0. A base of 0 leaves change and
						// amplitude at 0.
						entity.setAmplitude(close == 0 ? 0 : (max - min) / close * 100);

						quotes.add(entity);
					}
				}
			} catch (Exception e) {
				// The raw JSON is logged, and the quotes completed before the failing record are
				// still returned.
				Log.d(tag, "parseCombJSON=" + jsonstr);
				e.printStackTrace();
			}
		}

		return quotes;
	}
	
	/**
	 * Returns "" for a missing key, otherwise String.valueOf. Numbers therefore come back in
	 * Double form, so a JSON 0 reads as "0.0", which is the spelling parseL2UserLoginJSON compares
	 * against.
	 */
	private String getStringValue(Map<String, Object> map,String key){
		Object obj = map.get(key);
		String result = "";
		if(obj != null){
			result = String.valueOf(obj);
		}
		return result;
	}
	
	/**
	 * Unlike the inline reads that default to 0, these helpers default to -1: a missing key or
	 * text that Float.parseFloat rejects leaves -1, and callers store it as if it were a real
	 * value. 3.7 gives 3 and -2.5 gives -2, because the cast truncates toward zero.
	 */
	private int getIntValue(Map<String, Object> map,String key){
		Object obj = map.get(key);
		int result = -1;
		if(obj != null){
			try{
				result = (int)Float.parseFloat(String.valueOf(obj));
			}catch(Exception e){
				LogUtils.d("getIntValue format error...",e);
			}
		}
		return result;
	}
	/**
	 * Parses through double rather than float, so large whole numbers keep their low digits:
	 * 93015000.0 gives 93015000. A missing key gives -1, which callers turn into the text "-1".
	 */
	private long getLongValue(Map<String, Object> map,String key){
		Object obj = map.get(key);
		long result = -1;
		if(obj != null){
			try{
				result = (long)Double.parseDouble(String.valueOf(obj));
			}catch(Exception e){
				LogUtils.d("getIntValue format error...",e);
			}
		}
		return result;
	}
	
	/**
	 * Returns -1.0 when the key is missing or the value cannot be parsed. A genuine -1 from the
	 * server cannot be told apart from that default.
	 */
	private float getFloatValue(Map<String, Object> map,String key){
		Object obj = map.get(key);
		float result = -1.0f;
		if(obj != null){
			try{
				result = Float.parseFloat(String.valueOf(obj));
			}catch(Exception e){
				LogUtils.d("getFloatValue format error...",e);
			}
		}
		return result;
	}
	
	/**
	 * Parses as float and then narrows to short, with -1 for a missing value. parseTimeJSON uses
	 * it for the setcode that selects a TimeData slot, so a missing setcode matches no case there.
	 */
	private short getShortValue(Map<String, Object> map,String key){
		Object obj = map.get(key);
		short result = -1;
		if(obj != null){
			try{
				result = (short)Float.parseFloat(String.valueOf(obj));
			}catch(Exception e){
				LogUtils.d("getShortValue format error...",e);
			}
		}
		return result;
	}
	

	/**
	 * Tick数据解析
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<Tick> parseTickJSON(byte[] buffer) {
		// Builds trade ticks in server order. Records that fail the zero check below are left out
		// rather than stored.
		ArrayList<Tick> ticks = new ArrayList<Tick>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				Map<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<Map<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "TICK,数量=" + keynum);
					}
					// 记录集
					if (keylist != null) {
						for (Map<String, Object> map : keylist) {
							Tick tick = new Tick();
							tick.setMinute((short) Float.parseFloat(String
									.valueOf(map.get("3"))));
							tick.setNow(Float.parseFloat(String.valueOf(map
									.get("4"))));
							// Ticks whose minute or price is 0 are skipped before keys "5" and "6"
							// are read, so such rows need not carry those keys. Minute 570 with
							// now 10.2 is kept, while minute 0 is dropped.
							if (tick.getMinute() != 0 && tick.getNow() != 0) {
								tick.setNowvol((int) Float.parseFloat(String
										.valueOf(map.get("5"))));
								tick.setInoutflag((short) Float
										.parseFloat(String.valueOf(map
												.get("6"))));
								// Tpflag in key "7" is the only optional tick field and defaults
								// to 0. Volume and inoutflag must be present on any tick that
								// passes the zero check.
								tick.setTpflag((int) Float.parseFloat(String
										.valueOf(map.get("7") != null ? map
												.get("7") : "0")));
								ticks.add(tick);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseTickJSON=" + jsonstr);
			}
		}
		return ticks;
	}
	
	/**
	 * 多股走势 
	 * multi
	 * @param buffer
	 * @return
	 */
	public ArrayList<Quote> parseMultiJSON(byte[] buffer) {
		// Delegates entirely to the Parse9513 singleton; no JSON is read here, and the cast
		// requires that parser to return an ArrayList.
		return (ArrayList<Quote>) Parse9513.getInstance().parseData(buffer);
	}
	
	
	/**
	 * 多股简化 
	 * multi
	 * @param buffer
	 * @return
	 */
	public ArrayList<Quote> parseMultiJSON4213(byte[] buffer) {
		// Reduced multi-stock quote: setcode, code, name, close, now, volume and amount, plus
		// head, suspension and rise/fall count fields. Now in key "7" is required, while close in
		// key "6" may be missing.
		ArrayList<Quote> entitys = new ArrayList<Quote>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim()) && jsonstr != null) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "multi simple,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						Quote bean = new Quote();

						float now = Float.parseFloat(String.valueOf(map
								.get("7")));
						// A missing close stays 0. Outside setcodes 3 to 8 that makes change 0 and
						// dval equal to now.
						float close = 0;
						if(map.get("6")!= null){
							close = Float.parseFloat(String.valueOf(map
									.get("6")));
						}
						float fhsl = Float.parseFloat(String.valueOf(map
								.get("10") != null ? map.get("10") : "0"));
						String headname = String.valueOf(map.get("11") != null ? map.get("11") : "");
						float headnow = Float.parseFloat(String.valueOf(map
								.get("12") != null ? map.get("12") : "0"));
						float headclose = Float.parseFloat(String.valueOf(map
								.get("13") != null ? map.get("13") : "0"));
						float yclose = Float.parseFloat(String.valueOf(map
								.get("14") != null ? map.get("14") : "0"));
						bean.setYclose(yclose);
						// 停牌否
						bean.setTpflag((int) Float.parseFloat(String.valueOf(map
								.get("15") != null ? map.get("15") : "0")));
						
						bean.setSetcode((short) Float.parseFloat(String
								.valueOf(map.get("3"))));
						bean.setCode(String.valueOf(map.get("4")));
						bean.setName(String.valueOf(map.get("5")));
						
						// Rise, common and fall counts use getIntValue, so a response without keys
						// "19" to "21" yields -1 rather than 0.
						bean.setRisenum(getIntValue(map, "19"));
						bean.setCommonnum(getIntValue(map, "20"));
						bean.setFallnum(getIntValue(map, "21"));
						
						bean.setNow(now);
						bean.setVolume((int) Float.parseFloat(String.valueOf(map
								.get("8"))));
						bean.setAmount(Float.parseFloat(String.valueOf(map
								.get("9"))));
						// Same base rule as parseCombJSON, with yclose taken from key "14" here.
						// For setcode 1 with close 20 and now 21, change is 5.0 and dval 1.0. For
						// setcode 4 with yclose 20 and now 19, change is -5.0.
						if (bean.getSetcode() == 3 || bean.getSetcode() == 4
								|| bean.getSetcode() == 5
								|| bean.getSetcode() == 6
								|| bean.getSetcode() == 7
								|| bean.getSetcode() == 8) {
							bean.setChange(yclose == 0 ? 0 : ((now - yclose) / yclose * 100));
							bean.setDval(now - yclose);
						} else {
							bean.setChange(close == 0 ? 0 : ((now - close) / close * 100));
							bean.setDval(now - close);
						}
						
						bean.setFhsl(fhsl);
						bean.setHeadname(headname);
						bean.setHeadnow(headnow);
						bean.setHeadclose(headclose);
						entitys.add(bean);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseMultiJSON=" + jsonstr);
			}
		}
		return entitys;
	}
	
	/**
	 * 地区走势
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<Quote> parseAreaJSON(byte[] buffer) {
		// Regional quote list. Both now ("7") and close ("6") are required here, along with
		// setcode, code, volume and amount; open, high, low, fhsl and tpflag default to 0.
		ArrayList<Quote> entitys = new ArrayList<Quote>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim()) && jsonstr != null) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "area,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						Quote bean = new Quote();

						float now = Float.parseFloat(String.valueOf(map
								.get("7")));
						float close = Float.parseFloat(String.valueOf(map
								.get("6")));
						float fhsl = Float.parseFloat(String.valueOf(map
								.get("13") != null ? map.get("13") : "0"));
						float open = Float.parseFloat(String.valueOf(map
								.get("10") != null ? map.get("10") : "0"));
						float high = Float.parseFloat(String.valueOf(map
								.get("11") != null ? map.get("11") : "0"));
						float low = Float.parseFloat(String.valueOf(map
								.get("12") != null ? map.get("12") : "0"));
						int tpflag = (int) Float.parseFloat(String.valueOf(map
								.get("14") != null ? map.get("14") : "0"));
						bean.setSetcode((short) Float.parseFloat(String
								.valueOf(map.get("3"))));
						bean.setCode(String.valueOf(map.get("4")));
						bean.setName(String.valueOf(map.get("5")));
						bean.setNow(now);
						bean.setVolume((int) Float.parseFloat(String.valueOf(map
								.get("8"))));
						bean.setAmount(Float.parseFloat(String.valueOf(map
								.get("9"))));
						// 无价格时涨幅默认0
						if(now == 0 || close == 0){
							bean.setChange(0);
						}else{
							bean.setChange(((now - close) / close * 100));
						}
						// Dval is computed even when change was forced to 0, so now 0 with close
						// 10 gives change 0 but dval -10.
						bean.setDval(now - close);
						bean.setFhsl(fhsl);
						bean.setClose(close);
						bean.setOpen(open);
						bean.setMax(high);
						bean.setMin(low);
						// 停牌否
						bean.setTpflag(tpflag);
						entitys.add(bean);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseAreaJSON=" + jsonstr);
			}
		}
		return entitys;
	}
	

	/**
	 * 搜索JSON解析
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<CodeEntity> parseSearchJSON(Context context, byte[] buffer) {
		// Symbol search results: each record gives market (key "3"), code ("4") and name ("5"). An
		// empty or missing record array returns an empty list.
		ArrayList<CodeEntity> codelist = new ArrayList<CodeEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				// 记录集
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if ((keylist == null || keylist.isEmpty())) {

				} else {
					if (keynum != null) {
						Log.d(tag, "search,数量=" + keynum);
					}
					// 记录集
					if (keylist != null) {
						for (Map<String, Object> map : keylist) {
							CodeEntity entity = new CodeEntity();
							// 市场
							String setcode = String.valueOf(map.get("3"));
							// 代码
							String code = String.valueOf(map.get("4"));
							// 名称
							String name = String.valueOf(map.get("5"));
							// The setcode text arrives in Double form such as "1.0", so it is
							// parsed as float and then cast to int. A missing setcode reads
							// "null", throws, and ends the loop, keeping the entries added before
							// it.
							entity.setSetcode((int) Float.parseFloat(setcode));
							entity.setCodestr(code);
							entity.setCodename(name);
							codelist.add(entity);
						}
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseSearchJSON=" + jsonstr);
			}
		}
		return codelist;
	}
	
	
	/**
	 * 交易搜索JSON解析
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<SearchCodeEntity> parseTradeSearchJSON(Context context, byte[] buffer) {
		// Same record layout and conversion as parseSearchJSON, but each record fills a
		// SearchCodeEntity from the stock-trade package.
		ArrayList<SearchCodeEntity> codelist = new ArrayList<SearchCodeEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				// 记录集
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if ((keylist == null || keylist.isEmpty())) {

				} else {
					if (keynum != null) {
						Log.d(tag, "search,数量=" + keynum);
					}
					// 记录集
					if (keylist != null) {
						for (Map<String, Object> map : keylist) {
							SearchCodeEntity entity = new SearchCodeEntity();
							// 市场
							String setcode = String.valueOf(map.get("3"));
							// 代码
							String code = String.valueOf(map.get("4"));
							// 名称
							String name = String.valueOf(map.get("5"));
							entity.setSetcode((int) Float.parseFloat(setcode));
							entity.setCodestr(code);
							entity.setCodename(name);
							codelist.add(entity);
						}
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseSearchJSON=" + jsonstr);
			}
		}
		return codelist;
	}

	/**
	 * comb数据简化(多层) II
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<Quote> parseCombSimpleJSON(byte[] buffer) {
		// Delegates entirely to the Parse9512 singleton, and casts the result to ArrayList the
		// same way parseMultiJSON does.
		return (ArrayList<Quote>) Parse9512.getInstance().parseData(buffer);
	}

	/**
	 * comb扩展
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<Quote> parseCombExpandJSON(byte[] buffer) {
		// Extended list quote: setcode, code and trimmed name, then close, now, volume, amount,
		// yclose, tpflag, nowvol, fhsl, syl and total value. Only setcode must be present; the
		// other inline fields default to 0.
		ArrayList<Quote> quotes = new ArrayList<Quote>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "comb expand,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						Quote entity = new Quote();
						entity.setSetcode((short) Float.parseFloat(String
								.valueOf(map.get("3"))));
						entity.setCode(String.valueOf(map.get("4")));
						entity.setName(String.valueOf(map.get("5")) != null ? String
								.valueOf(map.get("5")).trim() : "");
						entity.setClose(Float.parseFloat(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setNow(Float.parseFloat(String.valueOf(map
								.get("7") != null ? map.get("7") : "0")));
						entity.setVolume((int) Float.parseFloat(String
								.valueOf(map.get("8") != null ? map.get("8")
										: "0")));
						entity.setAmount(Float.parseFloat(String.valueOf(map
								.get("9") != null ? map.get("9") : "0")));

						float yclose = Float.parseFloat(String.valueOf(map
								.get("10") != null ? map.get("10") : "0"));
						entity.setYclose(yclose);

						entity.setTpflag((int) Float.parseFloat(String.valueOf(map
								.get("11") != null ? map.get("11") : "0")));

						if (entity.getSetcode() == 3 || entity.getSetcode() == 4
								|| entity.getSetcode() == 5
								|| entity.getSetcode() == 6
								|| entity.getSetcode() == 7
								|| entity.getSetcode() == 8) {
							// Setcodes 3 to 8 use yclose, the rest use close, both read back from
							// the entity. For setcode 6 with yclose 8 and now 8.4, change is 5.0.
							// This method never sets dval.
							entity.setChange(yclose == 0 ? 0 : ((entity.getNow() - yclose)
									/ yclose * 100));
						} else {
							entity.setChange(entity.getClose() == 0 ? 0 : ((entity.getNow() - entity
									.getClose()) / entity.getClose() * 100));
						}

						// 无价格时涨幅显示 0
						if (entity.getNow() == 0) {
							entity.setChange(0);
						}

						entity.setNowvol((int) Float.parseFloat(String
								.valueOf(map.get("12") != null ? map.get("12")
										: "0")));
						entity.setFhsl(Float.parseFloat(String.valueOf(map
								.get("13") != null ? map.get("13") : "0")));
						entity.setSyl(Float.parseFloat(String.valueOf(map
								.get("14") != null ? map.get("14") : "0")));
						// 市值
						entity.setTotalValue(getFloatValue(map,"18"));
						
						// Total value came from key "18" through getFloatValue, so it is -1 when
						// absent while the other numeric fields default to 0. Keys "15" to "17"
						// are not read.
						quotes.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseCombExpandJSON=" + jsonstr);
			}
		}
		return quotes;
	}

	/**
	 * 资金流向
	 * 
	 * @param buffer
	 * @return
	 */
	public FlowsEntity parseFlowsJSON(byte[] buffer) {
		// Reads one flat object rather than the count/record layout. Keys "1" to "5" are period,
		// setcode, code, data length and time; "6" to "13" alternate inflow and outflow for four
		// order sizes. A FlowsEntity is returned in every case, holding whatever was set before
		// any failure.
		FlowsEntity flows = new FlowsEntity();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				if (map != null) {
					flows.setPeriod((int) Float.parseFloat(String.valueOf(map
							.get("1") != null ? map.get("1") : "0")));
					flows.setSetcode((int) Float.parseFloat(String.valueOf(map
							.get("2") != null ? map.get("2") : "0")));
					flows.setCode(String.valueOf(map.get("3") != null ? map
							.get("3") : ""));
					flows.setnDataLen((int) Float.parseFloat(String.valueOf(map
							.get("4") != null ? map.get("4") : "0")));
					// The time is parsed as double before the long cast, so values above 16,777,216
					// keep their low digits.
					flows.setLtime((long) Double.parseDouble(String.valueOf(map
							.get("5") != null ? map.get("5") : "0")));

					// The in/out order super, big, mid, small at keys "6" to "13" matches the
					// per-record keys of parseMultiDdeJSON and the flat keys of parseCapital. Here
					// every value defaults to 0.
					flows.setFsuperin(Float.parseFloat(String.valueOf(map
							.get("6") != null ? map.get("6") : "0")));
					flows.setFsuperout(Float.parseFloat(String.valueOf(map
							.get("7") != null ? map.get("7") : "0")));
					flows.setFbigin(Float.parseFloat(String.valueOf(map
							.get("8") != null ? map.get("8") : "0")));
					flows.setFbigout(Float.parseFloat(String.valueOf(map
							.get("9") != null ? map.get("9") : "0")));
					flows.setFmidin(Float.parseFloat(String.valueOf(map
							.get("10") != null ? map.get("10") : "0")));
					flows.setFmidout(Float.parseFloat(String.valueOf(map
							.get("11") != null ? map.get("11") : "0")));
					flows.setFsmallin(Float.parseFloat(String.valueOf(map
							.get("12") != null ? map.get("12") : "0")));
					flows.setFsmallout(Float.parseFloat(String.valueOf(map
							.get("13") != null ? map.get("13") : "0")));

				}
			} catch (Exception e) {
				Log.d(tag, "parseFlowsJSON=" + jsonstr);
			}
		}
		return flows;
	}

	/**
	 * 字典
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<Dictionary> parseDicJSON(byte[] buffer) {
		// Code dictionary: each record gives setcode, code and name, with defaults 0, "" and "".
		// With no record array the loop fails at once and the catch returns the empty list.
		ArrayList<Dictionary> quotes = new ArrayList<Dictionary>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if ((keylist == null || keylist.isEmpty()) && keynum != null) {
					Log.d(tag, "dic,数量=" + keynum);
				}
				// 记录集
				for (Map<String, Object> map : keylist) {
					Dictionary entity = new Dictionary();
					// Setcode is narrowed to short after the float parse.
					entity.setSetcode((short) Float.parseFloat(String
							.valueOf(map.get("3") != null ? map.get("3")
									: "0")));
					entity.setCodestr(String.valueOf(map.get("4") != null ? map
							.get("4") : ""));
					entity.setCodename(String.valueOf(map.get("5") != null ? map
							.get("5") : ""));
					quotes.add(entity);
				}
			} catch (Exception e) {
				Log.d(tag, "parseCombSimpleJSON=" + jsonstr);
			}
		}
		return quotes;
	}

	/**
	 * 资金流向数据集
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<FundFlowEntity> parseFundFlowJSON(byte[] buffer) {
		// Fund-flow table rows: code in key "3" and name in key "4", with no setcode, then fifteen
		// numeric fields in keys "5" to "19". All default to 0 and are parsed with
		// Double.parseDouble, so no float rounding applies.
		ArrayList<FundFlowEntity> quotes = new ArrayList<FundFlowEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist == null || keylist.isEmpty()) {

				} else {
					if (keynum != null) {
						Log.d(tag, "资金流,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						// The setters after price come in net-amount/ratio pairs, ZLJLR/ZLJZB
						// through XDJLR/XDJZB, with ZD last from key "19".
						FundFlowEntity entity = new FundFlowEntity();
						entity.setCode(String.valueOf(map.get("3") != null ? map
								.get("3") : ""));
						entity.setName(String.valueOf(map.get("4") != null ? map
								.get("4") : ""));
						entity.setPrice(Double.parseDouble(String.valueOf(map
								.get("5") != null ? map.get("5") : "0")));
						entity.setZDF(Double.parseDouble(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setZLJLR(Double.parseDouble(String.valueOf(map
								.get("7") != null ? map.get("7") : "0")));
						entity.setZLJZB(Double.parseDouble(String.valueOf(map
								.get("8") != null ? map.get("8") : "0")));
						entity.setSHJLR(Double.parseDouble(String.valueOf(map
								.get("9") != null ? map.get("9") : "0")));
						entity.setSHJZB(Double.parseDouble(String.valueOf(map
								.get("10") != null ? map.get("10") : "0")));
						entity.setCDDJLR(Double.parseDouble(String.valueOf(map
								.get("11") != null ? map.get("11") : "0")));
						entity.setCDDJZB(Double.parseDouble(String.valueOf(map
								.get("12") != null ? map.get("12") : "0")));
						entity.setDDJLR(Double.parseDouble(String.valueOf(map
								.get("13") != null ? map.get("13") : "0")));
						entity.setDDJZB(Double.parseDouble(String.valueOf(map
								.get("14") != null ? map.get("14") : "0")));
						entity.setZDJLR(Double.parseDouble(String.valueOf(map
								.get("15") != null ? map.get("15") : "0")));
						entity.setZDJZB(Double.parseDouble(String.valueOf(map
								.get("16") != null ? map.get("16") : "0")));
						entity.setXDJLR(Double.parseDouble(String.valueOf(map
								.get("17") != null ? map.get("17") : "0")));
						entity.setXDJZB(Double.parseDouble(String.valueOf(map
								.get("18") != null ? map.get("18") : "0")));
						entity.setZD(Double.parseDouble(String.valueOf(map
								.get("19") != null ? map.get("19") : "0")));

						quotes.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseCombSimpleJSON=" + jsonstr);
			}
		}
		return quotes;
	}

	/**
	 * DDE决策
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<FundFlowEntity> parseDDEJSON(byte[] buffer) {
		// DDE decision rows share the code, name, price start of parseFundFlowJSON. Key "6" is the
		// up/down value, "7" turnover, and "8" to "15" DDX to DDY60, all defaulting to 0.
		ArrayList<FundFlowEntity> quotes = new ArrayList<FundFlowEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist == null || keylist.isEmpty()) {

				} else {
					if (keynum != null) {
						Log.d(tag, "DDE决策,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						// Writes into the same FundFlowEntity type as the fund-flow table, so the
						// ZLJLR-style fields stay at their defaults for these rows.
						FundFlowEntity entity = new FundFlowEntity();
						entity.setCode(String.valueOf(map.get("3") != null ? map
								.get("3") : ""));
						entity.setName(String.valueOf(map.get("4") != null ? map
								.get("4") : ""));
						entity.setPrice(Double.parseDouble(String.valueOf(map
								.get("5") != null ? map.get("5") : "0")));
						entity.setUpDowns(Double.parseDouble(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setTurnOver(Double.parseDouble(String
								.valueOf(map.get("7") != null ? map.get("7")
										: "0")));
						entity.setDDX(Double.parseDouble(String.valueOf(map
								.get("8") != null ? map.get("8") : "0")));
						entity.setDDY(Double.parseDouble(String.valueOf(map
								.get("9") != null ? map.get("9") : "0")));
						entity.setDDZ(Double.parseDouble(String.valueOf(map
								.get("10") != null ? map.get("10") : "0")));
						entity.setDDF(Double.parseDouble(String.valueOf(map
								.get("11") != null ? map.get("11") : "0")));
						entity.setDDX5(Double.parseDouble(String.valueOf(map
								.get("12") != null ? map.get("12") : "0")));
						entity.setDDY5(Double.parseDouble(String.valueOf(map
								.get("13") != null ? map.get("13") : "0")));
						entity.setDDX60(Double.parseDouble(String.valueOf(map
								.get("14") != null ? map.get("14") : "0")));
						entity.setDDY60(Double.parseDouble(String.valueOf(map
								.get("15") != null ? map.get("15") : "0")));

						quotes.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseCombSimpleJSON=" + jsonstr);
			}
		}
		return quotes;
	}

	/**
	 * 多股资金流向
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<MultiDdeEntity> parseMultiDdeJSON(byte[] buffer) {
		// Per-stock money flow: setcode in "3", code in "4", then "6" to "13" as inflow/outflow
		// pairs. Key "5" is not read.
		ArrayList<MultiDdeEntity> multis = new ArrayList<MultiDdeEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result.get("2");
				if ((keylist == null || keylist.isEmpty()) && keynum != null) {
					Log.d(tag, "多股资金流,数量=" + keynum);
				}
				// 记录集
				if (keylist != null && keylist.size() > 0) {
					for (Map<String, Object> map : keylist) {
						MultiDdeEntity entity = new MultiDdeEntity();
						// Setcode goes through double and then int.
						entity.setSetcode((int)Double.parseDouble(String.valueOf(map.get("3"))));
						entity.setCode(String.valueOf(map.get("4")));
						//超大单流进
						entity.setFsuperin(Double.parseDouble(String.valueOf(map.get("6"))));
						//超大单流出
						entity.setFsuperout(Double.parseDouble(String.valueOf(map.get("7"))));
						//大单流进
						entity.setFbigin(Double.parseDouble(String.valueOf(map.get("8"))));
						//大单流出
						entity.setFbigout(Double.parseDouble(String.valueOf(map.get("9"))));
						//中单流进
						entity.setFmidin(Double.parseDouble(String.valueOf(map.get("10"))));
						//中单流出
						entity.setFmidout(Double.parseDouble(String.valueOf(map.get("11"))));
						//小单流进
						if(map.get("12") != null){
							// Small inflow in key "12" is the only optional value. When absent,
							// setFsmallin is not called and the entity keeps its default; any
							// other missing key throws and ends the batch.
							entity.setFsmallin(Double.parseDouble(String.valueOf(map.get("12"))));
						}
						//小单流出
						entity.setFsmallout(Double.parseDouble(String.valueOf(map.get("13"))));
						
						multis.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseMultiDdeJSON=" + jsonstr);
			}
		}
		return multis;
	}

	/**
	 * 历史资金
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<HistoryDdeEntity> parseHisDdeJSON(byte[] buffer) {
		// Historical money flow: time in key "3" and eight in/out values in keys "4" to "11". All
		// keys are required; the catch is silent and returns the rows already built.
		ArrayList<HistoryDdeEntity> list = new ArrayList<HistoryDdeEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist == null || keylist.isEmpty()) {
				} else {
					if (keynum != null) {
					}
				}
				// 记录集
				if (keylist != null && keylist.size() > 0) {
					for (Map<String, Object> map : keylist) {
						HistoryDdeEntity entity = new HistoryDdeEntity();
						// The time is parsed as double and cast to int. Everything else is parsed
						// as float.
						entity.setITime((int)Double.parseDouble(String.valueOf(map.get("3"))));
						// 超大单流进
						entity.setFsuperin(Float.parseFloat(String.valueOf(map
								.get("4"))));
						// 超大单流出
						entity.setFsuperout(Float.parseFloat(String
								.valueOf(map.get("5"))));
						// 大单流进
						entity.setFbigin(Float.parseFloat(String.valueOf(map
								.get("6"))));
						// 大单流出
						entity.setFbigout(Float.parseFloat(String.valueOf(map
								.get("7"))));
						// 中单流进
						entity.setFmidin(Float.parseFloat(String.valueOf(map
								.get("8"))));
						// 中单流出
						entity.setFmidout(Float.parseFloat(String.valueOf(map
								.get("9"))));
						// 小单流进
						entity.setFsmallin(Float.parseFloat(String.valueOf(map
								.get("10"))));
						// 小单流出
						entity.setFsmallout(Float.parseFloat(String
								.valueOf(map.get("11"))));
						list.add(entity);
					}
				}
			} catch (Exception e) {

			}
		}
		return list;
	}

	/**
	 * 历史资金
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<HistoryDdeOther> parseHisDdeJSONOther(byte[] buffer) {
		// Three blocks of nine keys per record, each a time followed by eight in/out values:
		// amounts in "3" to "11", volumes in "12" to "20" and counts in "21" to "29". Every key is
		// required, and the raw JSON is logged at error level before parsing.
		ArrayList<HistoryDdeOther> list = new ArrayList<HistoryDdeOther>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		Log.e("====", "parseHisDdeJSONOther: " + jsonstr);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist == null || keylist.isEmpty()) {
				} else {
					if (keynum != null) {
					}
				}
				// 记录集
				if (keylist != null && keylist.size() > 0) {
					for (Map<String, Object> map : keylist) {
						HistoryDdeOther entity = new HistoryDdeOther();
						// First block, amounts: time in key "3", then super, big, mid and small
						// inflow/outflow pairs in keys "4" to "11".
						entity.setITimeAmt((int) Double.parseDouble(String
								.valueOf(map.get("3"))));
						entity.setFsuperinAmt(Float.parseFloat(String
								.valueOf(map.get("4"))));
						entity.setFsuperoutAmt(Float.parseFloat(String
								.valueOf(map.get("5"))));
						entity.setFbiginAmt(Float.parseFloat(String
								.valueOf(map.get("6"))));
						entity.setFbigoutAmt(Float.parseFloat(String
								.valueOf(map.get("7"))));
						entity.setFmidinAmt(Float.parseFloat(String
								.valueOf(map.get("8"))));
						entity.setFmidoutAmt(Float.parseFloat(String
								.valueOf(map.get("9"))));
						entity.setFsmallinAmt(Float.parseFloat(String
								.valueOf(map.get("10"))));
						entity.setFsmalloutAmt(Float.parseFloat(String
								.valueOf(map.get("11"))));

						entity.setITimeAmt((int) Double.parseDouble(String
								.valueOf(map.get("12"))));
						// Second block, volumes: the same eight in/out slots in keys "13" to "20".
						entity.setFsuperinVol(Float.parseFloat(String
								.valueOf(map.get("13"))));
						entity.setFsuperoutVol(Float.parseFloat(String
								.valueOf(map.get("14"))));
						entity.setFbiginVol(Float.parseFloat(String
								.valueOf(map.get("15"))));
						entity.setFbigoutVol(Float.parseFloat(String
								.valueOf(map.get("16"))));
						entity.setFmidinVol(Float.parseFloat(String
								.valueOf(map.get("17"))));
						entity.setFmidoutVol(Float.parseFloat(String
								.valueOf(map.get("18"))));
						entity.setFsmallinVol(Float.parseFloat(String
								.valueOf(map.get("19"))));
						entity.setFsmalloutVol(Float.parseFloat(String
								.valueOf(map.get("20"))));

						// Third block, counts: lTimeNum in key "21" and the eight in/out counts in
						// keys "22" to "29".
						entity.setlTimeNum((int) Double.parseDouble(String
								.valueOf(map.get("21"))));
						entity.setFsuperinNum(Float.parseFloat(String
								.valueOf(map.get("22"))));
						entity.setFsuperoutNum(Float.parseFloat(String
								.valueOf(map.get("23"))));
						entity.setFbiginNum(Float.parseFloat(String
								.valueOf(map.get("24"))));
						entity.setFbigoutNum(Float.parseFloat(String
								.valueOf(map.get("25"))));
						entity.setFmidinNum(Float.parseFloat(String
								.valueOf(map.get("26"))));
						entity.setFmidoutNum(Float.parseFloat(String
								.valueOf(map.get("27"))));
						entity.setFsmallinNum(Float.parseFloat(String
								.valueOf(map.get("28"))));
						entity.setFsmalloutNum(Float.parseFloat(String
								.valueOf(map.get("29"))));

						list.add(entity);
					}
				}
			} catch (Exception e) {

			}
		}
		return list;
	}

	/**
	 * 热门 - 自选 - 资金流向数据集
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<FundFlowEntity> parseOptionalDDEJSON(byte[] buffer) {
		// Watch-list DDE rows. Setcode sits in key "3", so code, name and price shift to keys "4"
		// to "6", and up/down moves to key "7". There is no turnover, and DDX to DDY60 stay at
		// keys "8" to "15" as in parseDDEJSON.
		ArrayList<FundFlowEntity> quotes = new ArrayList<FundFlowEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist == null || keylist.isEmpty()) {

				} else {
					if (keynum != null) {
						Log.d(tag, "DDE决策,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						FundFlowEntity entity = new FundFlowEntity();
						// Setcode is stored as a double here, not narrowed as in the quote
						// parsers.
						entity.setSetcode(Double.parseDouble(String
								.valueOf(map.get("3") != null ? map.get("3")
										: "0")));
						entity.setCode(String.valueOf(map.get("4") != null ? map
								.get("4") : ""));
						entity.setName(String.valueOf(map.get("5") != null ? map
								.get("5") : ""));
						entity.setPrice(Double.parseDouble(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setUpDowns(Double.parseDouble(String.valueOf(map
								.get("7") != null ? map.get("7") : "0")));
						entity.setDDX(Double.parseDouble(String.valueOf(map
								.get("8") != null ? map.get("8") : "0")));
						entity.setDDY(Double.parseDouble(String.valueOf(map
								.get("9") != null ? map.get("9") : "0")));
						entity.setDDZ(Double.parseDouble(String.valueOf(map
								.get("10") != null ? map.get("10") : "0")));
						entity.setDDF(Double.parseDouble(String.valueOf(map
								.get("11") != null ? map.get("11") : "0")));
						entity.setDDX5(Double.parseDouble(String.valueOf(map
								.get("12") != null ? map.get("12") : "0")));
						entity.setDDY5(Double.parseDouble(String.valueOf(map
								.get("13") != null ? map.get("13") : "0")));
						entity.setDDX60(Double.parseDouble(String.valueOf(map
								.get("14") != null ? map.get("14") : "0")));
						entity.setDDY60(Double.parseDouble(String.valueOf(map
								.get("15") != null ? map.get("15") : "0")));
						quotes.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseCombSimpleJSON=" + jsonstr);
			}
		}
		return quotes;
	}

	/**
	 * 热门-自选-资金数据集
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<FundFlowEntity> parseOptionalFundJSON(byte[] buffer) {
		// Watch-list fund rows: setcode, code, name and price in keys "3" to "6", then ZDZ in "7"
		// and up/down in "8". Keys "9" to "16" hold four pairs feeding DayZLJLR/DayZLJZB and the
		// setters with suffixes 3, 5 and 10, all defaulting to 0.
		ArrayList<FundFlowEntity> quotes = new ArrayList<FundFlowEntity>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist == null || keylist.isEmpty()) {

				} else {
					if (keynum != null) {
						Log.d(tag, "资金,数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						FundFlowEntity entity = new FundFlowEntity();
						entity.setSetcode(Double.parseDouble(String
								.valueOf(map.get("3") != null ? map.get("3")
										: "0")));
						entity.setCode(String.valueOf(map.get("4") != null ? map
								.get("4") : ""));
						entity.setName(String.valueOf(map.get("5") != null ? map
								.get("5") : ""));
						entity.setPrice(Double.parseDouble(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setZDZ(Double.parseDouble(String.valueOf(map
								.get("7") != null ? map.get("7") : "0")));
						entity.setUpDowns(Double.parseDouble(String.valueOf(map
								.get("8") != null ? map.get("8") : "0")));

						entity.setDayZLJLR(Double.parseDouble(String
								.valueOf(map.get("9") != null ? map.get("9")
										: "0")));
						entity.setDayZLJZB(Double.parseDouble(String
								.valueOf(map.get("10") != null ? map.get("10")
										: "0")));
						entity.setDayZLJLR3(Double.parseDouble(String
								.valueOf(map.get("11") != null ? map.get("11")
										: "0")));
						entity.setDayZLJZB3(Double.parseDouble(String
								.valueOf(map.get("12") != null ? map.get("12")
										: "0")));
						entity.setDayZLJLR5(Double.parseDouble(String
								.valueOf(map.get("13") != null ? map.get("13")
										: "0")));
						entity.setDayZLJZB5(Double.parseDouble(String
								.valueOf(map.get("14") != null ? map.get("14")
										: "0")));
						entity.setDayZLJLR10(Double.parseDouble(String
								.valueOf(map.get("15") != null ? map.get("15")
										: "0")));
						entity.setDayZLJZB10(Double.parseDouble(String
								.valueOf(map.get("16") != null ? map.get("16")
										: "0")));

						quotes.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseCombSimpleJSON=" + jsonstr);
			}
		}
		return quotes;
	}

	/**
	 * L2牵引力
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<L2TractorBean> parseTractorJSON(byte[] buffer) {
		// Level-2 tractor list. Setcode, code and trimmed name are in "3" to "5", now and increase
		// in "6" and "7". Keys "8" to "10" hold buy count, volume and amount, and "11" to "13" the
		// same for sell.
		ArrayList<L2TractorBean> beans = new ArrayList<L2TractorBean>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				 result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					// 记录集
					for (Map<String, Object> map : keylist) {
						L2TractorBean entity = new L2TractorBean();
						// Setcode in key "3" is the only field without a default; a missing one
						// ends the loop.
						entity.setSetCode((short) Float.parseFloat(String
								.valueOf(map.get("3"))));
						entity.setCode(String.valueOf(map.get("4")));
						entity.setName(String.valueOf(map.get("5")) != null ? String
								.valueOf(map.get("5")).trim() : "");
						entity.setNow(Float.parseFloat(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setIncrease(Float.parseFloat(String
								.valueOf(map.get("7") != null ? map.get("7")
										: "0")));
						entity.setBuyNum((int) Float.parseFloat(String
								.valueOf(map.get("8") != null ? map.get("8")
										: "0")));
						entity.setBuyCountvol((int) Float.parseFloat(String
								.valueOf(map.get("9") != null ? map.get("9")
										: "0")));
						entity.setBuyCountamt(Float.parseFloat(String
								.valueOf(map.get("10") != null ? map.get("10")
										: "0")));
						entity.setSellNum((int) Float.parseFloat(String
								.valueOf(map.get("11") != null ? map.get("11")
										: "0")));
						entity.setSellCountvol((int) Float.parseFloat(String
								.valueOf(map.get("12") != null ? map.get("12")
										: "0")));
						entity.setSellCountamt(Float.parseFloat(String
								.valueOf(map.get("13") != null ? map.get("13")
										: "0")));
						beans.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseTractorJSON=" + jsonstr);
			}
		}
		return beans;
	}

	
	/**
	 * L2牵引力二级页
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<L2TractorDetailBean> parseTractorDetailJSON(byte[] buffer) {
		// Level-2 tractor detail: one row per order with code, time, in/out flag, price, order
		// count, unit count, total volume, total amount, open and yclose in keys "3" to "12".
		// Every numeric field defaults to 0.
		ArrayList<L2TractorDetailBean> beans = new ArrayList<L2TractorDetailBean>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					// 记录集
					for (Map<String, Object> map : keylist) {
						L2TractorDetailBean entity = new L2TractorDetailBean();
						entity.setCode(String.valueOf(map.get("3")));
						// Order time and counts are cast from float to int, so a time such as
						// 93015.0 becomes 93015.
						entity.setOrderTime((int) Float.parseFloat(String
								.valueOf(map.get("4") != null ? map.get("4")
										: "0")));
						entity.setInOutFlag((int) Float.parseFloat(String
								.valueOf(map.get("5") != null ? map.get("5")
										: "0")));
						entity.setOrderPrice(Float.parseFloat(String
								.valueOf(map.get("6") != null ? map.get("6")
										: "0")));
						entity.setOrderNum((int) Float.parseFloat(String
								.valueOf(map.get("7") != null ? map.get("7")
										: "0")));
						entity.setOrderUnitNum((int) Float.parseFloat(String
								.valueOf(map.get("8") != null ? map.get("8")
										: "0")));
						entity.setOrderCountVol((int) Float.parseFloat(String
								.valueOf(map.get("9") != null ? map.get("9")
										: "0")));
						entity.setOrderCountAmt(Float.parseFloat(String
								.valueOf(map.get("10") != null ? map.get("10")
										: "0")));
						entity.setOpenPrice(Float.parseFloat(String
								.valueOf(map.get("11") != null ? map.get("11")
										: "0")));
						entity.setyClosePrice(Float.parseFloat(String.valueOf(map
								.get("12") != null ? map.get("12") : "0")));
						beans.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseTractorDetailJSON=" + jsonstr);
			}
		}
		return beans;
	}

	
	/**
	 *  L2顶级挂单
	 * @param buffer
	 * @return
	 */
	public ArrayList<L2TopBillBean> parseTopBillJSON(byte[] buffer) {
		// Top-order list with the same key layout as parseTractorJSON, filling L2TopBillBean
		// through its CountVol/CountAmt setters.
		ArrayList<L2TopBillBean> beans = new ArrayList<L2TopBillBean>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					// 记录集
					for (Map<String, Object> map : keylist) {
						L2TopBillBean entity = new L2TopBillBean();
						entity.setSetCode((short) Float.parseFloat(String
								.valueOf(map.get("3"))));
						entity.setCode(String.valueOf(map.get("4")));
						entity.setName(String.valueOf(map.get("5")) != null ? String
								.valueOf(map.get("5")).trim() : "");
						entity.setNow(Float.parseFloat(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setIncrease(Float.parseFloat(String
								.valueOf(map.get("7") != null ? map.get("7")
										: "0")));
						entity.setBuyNum((int) Float.parseFloat(String
								.valueOf(map.get("8") != null ? map.get("8")
										: "0")));
						entity.setBuyCountVol((int) Float.parseFloat(String
								.valueOf(map.get("9") != null ? map.get("9")
										: "0")));
						entity.setBuyCountAmt(Float.parseFloat(String
								.valueOf(map.get("10") != null ? map.get("10")
										: "0")));
						entity.setSellNum((int) Float.parseFloat(String
								.valueOf(map.get("11") != null ? map.get("11")
										: "0")));
						entity.setSellCountVol((int) Float.parseFloat(String
								.valueOf(map.get("12") != null ? map.get("12")
										: "0")));
						entity.setSellCountAmt(Float.parseFloat(String
								.valueOf(map.get("13") != null ? map.get("13")
										: "0")));
						beans.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseTopBillJSON=" + jsonstr);
			}
		}
		return beans;
	}

	
	/**
	 *  L2顶级挂单详情
	 * @param buffer
	 * @return
	 */
	public ArrayList<L2TopBillDetailBean> parseTopBillDetailJSON(byte[] buffer) {
		// Top-order detail with the same key layout as parseTractorDetailJSON, filling
		// L2TopBillDetailBean, whose yclose setter is setyColsePrice.
		ArrayList<L2TopBillDetailBean> beans = new ArrayList<L2TopBillDetailBean>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					// 记录集
					for (Map<String, Object> map : keylist) {
						L2TopBillDetailBean entity = new L2TopBillDetailBean();
						entity.setCode(String.valueOf(map.get("3")));
						entity.setOrderTime((int) Float.parseFloat(String
								.valueOf(map.get("4") != null ? map.get("4")
										: "0")));
						entity.setInOutFlag((int) Float.parseFloat(String
								.valueOf(map.get("5") != null ? map.get("5")
										: "0")));
						entity.setOrderPrice(Float.parseFloat(String
								.valueOf(map.get("6") != null ? map.get("6")
										: "0")));
						entity.setOrderNum((int) Float.parseFloat(String
								.valueOf(map.get("7") != null ? map.get("7")
										: "0")));
						entity.setOrderUnitNum((int) Float.parseFloat(String
								.valueOf(map.get("8") != null ? map.get("8")
										: "0")));
						entity.setOrderCountVol((int) Float.parseFloat(String
								.valueOf(map.get("9") != null ? map.get("9")
										: "0")));
						entity.setOrderCountAmt(Float.parseFloat(String
								.valueOf(map.get("10") != null ? map.get("10")
										: "0")));
						entity.setOpenPrice(Float.parseFloat(String
								.valueOf(map.get("11") != null ? map.get("11")
										: "0")));
						entity.setyColsePrice(Float.parseFloat(String.valueOf(map
								.get("12") != null ? map.get("12") : "0")));
						beans.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseTopBillDetailJSON=" + jsonstr);
			}
		}
		return beans;
	}

	
	/**
	 * L2顶级撤单
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<L2CancelBillBean> parseCancelBillJSON(byte[] buffer) {
		// Top-cancellation list. It shares keys "3" to "7" with parseTopBillJSON but has no
		// amounts: buy count and volume are in "8" and "9", sell count and volume in "10" and
		// "11".
		ArrayList<L2CancelBillBean> beans = new ArrayList<L2CancelBillBean>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					// 记录集
					for (Map<String, Object> map : keylist) {
						L2CancelBillBean entity = new L2CancelBillBean();
						entity.setSetCode((short) Float.parseFloat(String
								.valueOf(map.get("3"))));
						entity.setCode(String.valueOf(map.get("4")));
						entity.setName(String.valueOf(map.get("5")) != null ? String
								.valueOf(map.get("5")).trim() : "");
						entity.setNow(Float.parseFloat(String.valueOf(map
								.get("6") != null ? map.get("6") : "0")));
						entity.setIncrease(Float.parseFloat(String
								.valueOf(map.get("7") != null ? map.get("7")
										: "0")));
						entity.setBuyNum((int) Float.parseFloat(String
								.valueOf(map.get("8") != null ? map.get("8")
										: "0")));
						entity.setBuyCountvol((int) Float.parseFloat(String
								.valueOf(map.get("9") != null ? map.get("9")
										: "0")));
						entity.setSellNum((int) Float.parseFloat(String
								.valueOf(map.get("10") != null ? map.get("10")
										: "0")));
						entity.setSellCountvol((int) Float.parseFloat(String
								.valueOf(map.get("11") != null ? map.get("11")
										: "0")));
						beans.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseCancelBillJSON=" + jsonstr);
			}
		}
		return beans;
	}

	
	/**
	 * L2顶级撤单详情
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<L2CancelBillDetailBean> parseCancelBillDetailJSON(byte[] buffer) {
		// Cancellation detail: code, time and in/out flag in "3" to "5", then order count, unit
		// count and total volume in "6" to "8". There are no price, amount or open/yclose fields.
		ArrayList<L2CancelBillDetailBean> beans = new ArrayList<L2CancelBillDetailBean>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					// 记录集
					for (Map<String, Object> map : keylist) {
						L2CancelBillDetailBean entity = new L2CancelBillDetailBean();
						entity.setCode(String.valueOf(map.get("3")));
						entity.setOrderTime((int) Float.parseFloat(String
								.valueOf(map.get("4") != null ? map.get("4")
										: "0")));
						entity.setInOutFlag((int) Float.parseFloat(String
								.valueOf(map.get("5") != null ? map.get("5")
										: "0")));
						entity.setOrderNum((int) Float.parseFloat(String
								.valueOf(map.get("6") != null ? map.get("6")
										: "0")));
						entity.setOrderUnitNum((int) Float.parseFloat(String
								.valueOf(map.get("7") != null ? map.get("7")
										: "0")));
						entity.setOrderCountVol((int) Float.parseFloat(String
								.valueOf(map.get("8") != null ? map.get("8")
										: "0")));
						beans.add(entity);
					}
				}
			} catch (Exception e) {
				Log.d(tag, "parseCancelBillDetailJSON=" + jsonstr);
			}
		}
		return beans;
	}

	
	
	/**
	 * AH股
	 * 
	 * @param buffer
	 * @return
	 */
	public ArrayList<AHQuote> parseAHJSON(byte[] buffer) {
		ArrayList<AHQuote> quotes = new ArrayList<AHQuote>();
		String jsonstr = FormatTransfer.bytesToString(buffer);
		// The whole response is logged at error level before it is parsed.
		Log.e("Result", jsonstr);
		if (!"".equals(jsonstr.trim())) {
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result
						.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "comb\u93c1\u4f34\u567a=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						// Fields come in A/H pairs after the premium rate in key "3", up to key
						// "19". Only the A-side increase ("10") and A-side turnover ("16") are
						// multiplied by 100 before DataUtils.rahToStr2, so 0.0125 is passed in as
						// 1.25; the H-side keys "11" and "17" go in unscaled. Both turnover
						// strings get a trailing %. Market values and hands ("12" to "15") pass
						// through DataUtils.amount2Str2, so AHQuote holds text, not numbers, for
						// these.
						AHQuote entity = new AHQuote();
						// 溢价率
						entity.setPremiumrate(Double.parseDouble(String
								.valueOf(map.get("3") != null ? map.get("3")
										: "0")));
						// A股代码
						entity.setaCode(String.valueOf(map.get("4") != null ? map
								.get("4") : ""));
						// H股代码
						entity.sethCode(String.valueOf(map.get("5") != null ? map
								.get("5") : ""));
						// A股名称
						entity.setaName(String.valueOf(map.get("6") != null ? map
								.get("6") : ""));
						// H股名称
						entity.sethName(String.valueOf(map.get("7") != null ? map
								.get("7") : ""));
						// A股最新
						entity.setaPrice(Double.parseDouble(String.valueOf(map
								.get("8") != null ? map.get("8") : "0")));
						// H股最新
						entity.sethPrice(Double.parseDouble(String.valueOf(map
								.get("9") != null ? map.get("9") : "0")));
						// A股涨幅
						entity.setaIncrease(DataUtils.rahToStr2(
								Float.parseFloat(String.valueOf(map
										.get("10") != null ? map.get("10")
										: "0")) * 100, 2));
						// H股涨幅
						entity.sethIncrease(DataUtils.rahToStr2(
								Float.parseFloat(String.valueOf(map
										.get("11") != null ? map.get("11")
										: "0")), 2));
						// A股市值
						entity.setaCurrentmarket(DataUtils.amount2Str2(
								Float.parseFloat(String.valueOf(map
										.get("12") != null ? map.get("12")
										: "0")), 2));
						// H股市值
						entity.sethCurrentmarket(DataUtils.amount2Str2(
								Float.parseFloat(String.valueOf(map
										.get("13") != null ? map.get("13")
										: "0")), 2));
						// A股总手
						entity.setaTotalhand(DataUtils.amount2Str2(
								Float.parseFloat(String.valueOf(map
										.get("14") != null ? map.get("14")
										: "0")), 2));
						// H股总手
						entity.sethTotalhand(DataUtils.amount2Str2(
								Float.parseFloat(String.valueOf(map
										.get("15") != null ? map.get("15")
										: "0")), 2));
						// A股换手率
						entity.setaTurnrate(DataUtils.rahToStr2(
								Float.parseFloat(String.valueOf(map
										.get("16") != null ? map.get("16")
										: "0")) * 100, 2)+"%");
						// H股换手率
						entity.sethTurnrate(DataUtils.rahToStr2(
								Float.parseFloat(String.valueOf(map
										.get("17") != null ? map.get("17")
										: "0")), 2)+"%");
						// 当前对应的A股所属行业
						entity.setaHyinclude((short) Float.parseFloat(String
								.valueOf(map.get("18") != null ? map.get("18")
										: "0")));
						// 当前对应的H股所属行业
						entity.sethHyinclude((short) Float.parseFloat(String
								.valueOf(map.get("19") != null ? map.get("19")
										: "0")));
						quotes.add(entity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return quotes;
	}
	
	/**
	 * 解析交易时间段数据
	 * 
	 * @param jsonstr
	 */
	public void parseTimeJSON(String jsonstr,Context mcontext){
		LogUtils.d("时间=" + jsonstr);
		SharePerfenceUtil spu = SharePerfenceUtil.getInstance(mcontext);
		// Null or empty input falls back to the copy stored under TIME_JSON, so passing null
		// rebuilds the session tables from the last saved response. If nothing is stored either,
		// the method returns without touching TimeData.
		if(jsonstr == null || "".equals(jsonstr)){
			jsonstr = spu.getStringValue("TIME_JSON");
		} 
		if(jsonstr != null && !"".equals(jsonstr)){
			try {
				// The string is saved before it is parsed, so the cache always holds the latest
				// non-empty input whether or not parsing succeeds.
				spu.setStringValue("TIME_JSON",jsonstr);
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				getIntValue(result, "1");
				// Key "2" is a signature string, stored under TIME_MD5 only when it is present.
				String md5str = getStringValue(result,"2");
				//数据签名
				if(!"".equals(md5str)){
					spu.setStringValue("TIME_MD5",md5str);
				}
				// Key "3" lists one entry per market: key "4" is the setcode and key "5" a flat
				// list of minute values taken as alternating session starts and ends. A missing
				// "3" throws inside the try, and only the catch's log runs.
				ArrayList<LinkedTreeMap<String, Object>> array = (ArrayList<LinkedTreeMap<String, Object>>) result.get("3");
				
				// These two strings only serve as day prefixes in the generated time strings,
				// marking times that follow a wrap in the minute sequence.
				String ymd1 = "2015-01-01";
				String ymd2 = "2015-01-02";
				for (Map<String, Object> map : array) {
					short setcode = getShortValue(map,"4");
					//分钟
					ArrayList<Double> times = (ArrayList<Double>)map.get("5");
					ArrayList<String> sublist = new ArrayList<String>();
					ArrayList<Double> times2 = new ArrayList<Double>();
					 // Duplicate minutes are removed, keeping the first occurrence and comparing
					 // Double values. [570, 690, 690, 780, 900] becomes [570, 690, 780, 900],
					 // which later pairs into [570, 690] and [780, 900].
					 for (int i = 0; i < times.size(); i++) {  
				            Double obj = times.get(i);
				            if(!times2.contains(obj)){
				            	times2.add(obj);
				            }
				     }  
					// The prefix switches once, after the first minute that is larger than its
					// successor, and never switches back. [1260, 1410, 60, 150] gives the first
					// day for 1260 and 1410 and the second day for 60 and 150.
					String ymd = ymd1;
					for (int i = 0; i < times2.size(); i++) {  
						double minute1 = times2.get(i);
						String timestr = ymd + " " + DataUtils.minuteToTime((int)minute1);
						sublist.add(timestr);
						// On the last element get(i+1) throws IndexOutOfBoundsException, and the
						// empty catch absorbs it. That is how the final step skips the comparison.
						try{
							double minute2 = times2.get(i+1);
							// 时间回绕时跨入次日
							if(minute1 > minute2){
								ymd = ymd2;
							}
						}catch(Exception ex){
						}
					}
					// One row per start/end pair, so size/2 rows. With an odd count the last time
					// is dropped: 5 strings give 2 rows and the fifth is unused. The break keeps
					// get(i+1) inside the list.
					String[][] timearray = new String[sublist.size()/2][2];
					for(int i = 0;i < sublist.size(); i++){
						if( i == sublist.size() - 1){
							break;
						}
						if(i % 2 == 0){
							timearray[i/2] = new String[]{sublist.get(i),sublist.get(i+1)};
						}
					}
					
					// Each setcode writes its table to static TimeData fields read elsewhere.
					// Setcodes 0 and 1 share TIMES_DEFALUT, and 10 fills two fields. 13, 14 and 15
					// also overwrite TIMES_US, so the last of them in the array wins. Setcodes
					// outside 0 to 45, including -1 from a missing key, change nothing.
					switch (setcode) {
					case 0:
						TimeData.TIMES_DEFALUT = timearray;
						break;
					case 1:
						TimeData.TIMES_DEFALUT = timearray;
						break;
					case 2:
						TimeData.TIMES_HK = timearray;
						break;
					case 3:
						TimeData.TIMES_FUTURES_CN = timearray;
						break;
					case 4:
						TimeData.TIMES_FUTURES_SH2 = timearray;
						break;
					case 5:
						TimeData.TIMES_FUTURES_DL = timearray;
						break;
					case 6:
						TimeData.TIMES_FUTURES_ZZ = timearray;
						break;
					case 7:
						TimeData.TIMES_BOHAI = timearray;
						break;
					case 8:
						TimeData.TIMES_METAL_SH = timearray;
						break;
					case 9:
						TimeData.TIMES_METAL_GJ = timearray;
						break;
					case 10:
						TimeData.TIMES_METAL_TJ = timearray;
						TimeData.TIMES_METAL_TJ2 = timearray;
						break;
					case 11:
						TimeData.TIMES_METAL_DY = timearray;
						break;
					case 12:
						TimeData.TIMES_METAL_GD = timearray;
						break;
					case 13:
						TimeData.TIMES_US = timearray;
						TimeData.TIMES_NASDAQ = timearray;
						break;
					case 14:
						TimeData.TIMES_US = timearray;
						TimeData.TIMES_NYSE = timearray;
						break;
					case 15:
						TimeData.TIMES_US = timearray;
						TimeData.TIMES_AMEX = timearray;
						break;
					case 16:
						TimeData.TIMES_HIS = timearray;
						break;
					case 17:
						TimeData.TIMES_USI = timearray;
						break;
					case 18:
						TimeData.TIMES_NK225 = timearray;
						break;
					case 19:
						TimeData.TIMES_KOSPI = timearray;
						break;
					case 20:
						TimeData.TIMES_TWII = timearray;
						break;
					case 21:
						TimeData.TIMES_STI = timearray;
						break;
					case 22:
						TimeData.TIMES_KLSE = timearray;
						break;
					case 23:
						TimeData.TIMES_SETI = timearray;
						break;
					case 24:
						TimeData.TIMES_JKSE = timearray;
						break;
					case 25:
						TimeData.TIMES_AORD = timearray;
						break;
					case 26:
						TimeData.TIMES_NZSE = timearray;
						break;
					case 27:
						TimeData.TIMES_SENSEX = timearray;
						break;
					case 28:
						TimeData.TIMES_GSPTSE = timearray;
						break;
					case 29:
						TimeData.TIMES_USD = timearray;
						break;
					case 30:
						TimeData.TIMES_CAC = timearray;
						break;
					case 31:
						TimeData.TIMES_DAX = timearray;
						break;
					case 32:
						TimeData.TIMES_AEX = timearray;
						break;
					case 33:
						TimeData.TIMES_OMX20 = timearray;
						break;
					case 34:
						TimeData.TIMES_BFX = timearray;
						break;
					case 35:
						TimeData.TIMES_SSMI = timearray;
						break;
					case 36:
						TimeData.TIMES_IBOVES = timearray;
						break;
					case 37:
						TimeData.TIMES_RTS = timearray;
						break;
					case 38:
						TimeData.TIMES_MIB = timearray;
						break;
					case 39:
						TimeData.TIMES_FX = timearray;
						break;
					case 40:
						TimeData.TIMES_FTSE = timearray;
						break;
					case 41:
						TimeData.TIMES_COMEX = timearray;
						break;
					case 42:
						TimeData.TIMES_LME = timearray;
						break;
					case 43:
						TimeData.TIMES_NYMEX = timearray;
						break;
					case 44:
						TimeData.TIMES_CBOT = timearray;
						break;
					case 45:
						TimeData.TIMES_IPE = timearray;
						break;
					}
					
				}
			} catch (Exception e) {
				// An exception stops at the current market. Tables already assigned for earlier
				// markets stay in place.
				LogUtils.d("时间解析 ERROR...",e);
			}
			
		}
	}
	
	
	/**
	 * 解析十档数据
	 * 
	 * @param jsonstr
	 */
	public ArrayList<Quote> parseTenStallJSON(String jsonstr){
		// Ten-level order-book quotes. The key layout matches parseCombJSON up to key "21", but
		// every scalar goes through the helpers, so a missing value is -1, or "" for code and
		// name, instead of 0. The array keys "22" to "25", "54" and "55" must each hold ten
		// numbers when present.
		ArrayList<Quote> mlist = new ArrayList<Quote>();
		if(jsonstr != null && !"".equals(jsonstr)){
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// 读取记录数
				Object keynum = result.get("1");
				ArrayList<LinkedTreeMap<String, Object>> keylist = (ArrayList<LinkedTreeMap<String, Object>>) result.get("2");
				if (keylist != null && !keylist.isEmpty()) {
					if (keynum != null) {
						Log.d(tag, "十档解析数量=" + keynum);
					}
					// 记录集
					for (Map<String, Object> map : keylist) {
						Quote entity = new Quote();
						// Setcode comes through getShortValue, so a record without key "3" gets
						// setcode -1 instead of failing the batch as in parseCombJSON.
						entity.setSetcode(getShortValue(map, "3"));
						entity.setCode(getStringValue(map, "4"));
						entity.setName(getStringValue(map, "5"));
						entity.setItemnum(getIntValue(map, "6"));
						entity.setClose(getFloatValue(map, "7"));
						entity.setOpen(getFloatValue(map, "8"));
						entity.setMax(getFloatValue(map, "9"));
						entity.setMin(getFloatValue(map, "10"));
						entity.setNow(getFloatValue(map, "11"));
						entity.setBuy(getFloatValue(map, "12"));
						entity.setSell(getFloatValue(map, "13"));
						entity.setVolume(getIntValue(map, "14"));
						entity.setNowvol(getIntValue(map, "15"));
						entity.setAmount(getFloatValue(map, "16"));
						entity.setInside(getIntValue(map, "17"));
						entity.setOutside(getIntValue(map, "18"));
						entity.setTickdiff(getFloatValue(map, "19"));
						entity.setVolInStock(getIntValue(map, "20"));
						entity.setFhsl(getFloatValue(map, "21"));
						// 委买 具体价
						if (map.get("22") != null) {
							// Index 9 is read, so each level array needs at least ten elements. A
							// shorter one throws, and the catch returns only the records finished
							// earlier.
							ArrayList<Double> buyp = (ArrayList<Double>) map.get("22");
							entity.setBuyp0(Float.parseFloat(String.valueOf(buyp.get(0))));
							entity.setBuyp1(Float.parseFloat(String.valueOf(buyp.get(1))));
							entity.setBuyp2(Float.parseFloat(String.valueOf(buyp.get(2))));
							entity.setBuyp3(Float.parseFloat(String.valueOf(buyp.get(3))));
							entity.setBuyp4(Float.parseFloat(String.valueOf(buyp.get(4))));
							entity.setBuyp5(Float.parseFloat(String.valueOf(buyp.get(5))));
							entity.setBuyp6(Float.parseFloat(String.valueOf(buyp.get(6))));
							entity.setBuyp7(Float.parseFloat(String.valueOf(buyp.get(7))));
							entity.setBuyp8(Float.parseFloat(String.valueOf(buyp.get(8))));
							entity.setBuyp9(Float.parseFloat(String.valueOf(buyp.get(9))));
						}
						// 委买 量
						if (map.get("23") != null) {
							ArrayList<Double> buyv = (ArrayList<Double>) map.get("23");
							entity.setBuyv0((int) Float.parseFloat(String.valueOf(buyv.get(0))));
							entity.setBuyv1((int) Float.parseFloat(String.valueOf(buyv.get(1))));
							entity.setBuyv2((int) Float.parseFloat(String.valueOf(buyv.get(2))));
							entity.setBuyv3((int) Float.parseFloat(String.valueOf(buyv.get(3))));
							entity.setBuyv4((int) Float.parseFloat(String.valueOf(buyv.get(4))));
							entity.setBuyv5((int) Float.parseFloat(String.valueOf(buyv.get(5))));
							entity.setBuyv6((int) Float.parseFloat(String.valueOf(buyv.get(6))));
							entity.setBuyv7((int) Float.parseFloat(String.valueOf(buyv.get(7))));
							entity.setBuyv8((int) Float.parseFloat(String.valueOf(buyv.get(8))));
							entity.setBuyv9((int) Float.parseFloat(String.valueOf(buyv.get(9))));
						}
						// sell
						if (map.get("24") != null) {
							ArrayList<Double> sellp = (ArrayList<Double>) map.get("24");
							entity.setSellp0(Float.parseFloat(String.valueOf(sellp.get(0))));
							entity.setSellp1(Float.parseFloat(String.valueOf(sellp.get(1))));
							entity.setSellp2(Float.parseFloat(String.valueOf(sellp.get(2))));
							entity.setSellp3(Float.parseFloat(String.valueOf(sellp.get(3))));
							entity.setSellp4(Float.parseFloat(String.valueOf(sellp.get(4))));
							entity.setSellp5(Float.parseFloat(String.valueOf(sellp.get(5))));
							entity.setSellp6(Float.parseFloat(String.valueOf(sellp.get(6))));
							entity.setSellp7(Float.parseFloat(String.valueOf(sellp.get(7))));
							entity.setSellp8(Float.parseFloat(String.valueOf(sellp.get(8))));
							entity.setSellp9(Float.parseFloat(String.valueOf(sellp.get(9))));
						}
						if (map.get("25") != null) {
							ArrayList<Double> sellv = (ArrayList<Double>) map.get("25");
							entity.setSellv0((int) Float.parseFloat(String.valueOf(sellv.get(0))));
							entity.setSellv1((int) Float.parseFloat(String.valueOf(sellv.get(1))));
							entity.setSellv2((int) Float.parseFloat(String.valueOf(sellv.get(2))));
							entity.setSellv3((int) Float.parseFloat(String.valueOf(sellv.get(3))));
							entity.setSellv4((int) Float.parseFloat(String.valueOf(sellv.get(4))));
							entity.setSellv5((int) Float.parseFloat(String.valueOf(sellv.get(5))));
							entity.setSellv6((int) Float.parseFloat(String.valueOf(sellv.get(6))));
							entity.setSellv7((int) Float.parseFloat(String.valueOf(sellv.get(7))));
							entity.setSellv8((int) Float.parseFloat(String.valueOf(sellv.get(8))));
							entity.setSellv9((int) Float.parseFloat(String.valueOf(sellv.get(9))));
						}
						// Inoutflag and restVol are cast from getFloatValue, so each becomes -1
						// when its key is missing.
						entity.setInoutflag((byte) getFloatValue(map, "26"));
						entity.setRestVol((short) getFloatValue(map, "27"));
						entity.setTpflag(getIntValue(map, "28"));
						entity.setSyl(getFloatValue(map, "29"));
						entity.setUpnum(getIntValue(map, "30"));
						entity.setDownnum(getIntValue(map, "31"));
						entity.setLtg(getFloatValue(map, "32"));
						//昨收
						entity.setYclose(getFloatValue(map, "34"));
						entity.setYvolinstock(getFloatValue(map, "38"));
						entity.setAverageprice(getFloatValue(map, "39"));
						// Here keys "40" to "44" are market data (total value, circulating value,
						// lot size, day increase, coin type), where parseCombJSON reads "40" and
						// "41" as tpflag and syl for 4203 and 4400.
						entity.setTotalmarketvalue(getFloatValue(map, "40"));
						entity.setCirculationmarketvalue(getFloatValue(map, "41"));
						// Trade date and time (keys "46" and "47") are read as long and stored as
						// text, so a missing value becomes "-1". Keys "48" to "53" carry bid and
						// ask averages, volumes and order counts.
						entity.setErveyhand(getIntValue(map, "42"));					
						//涨幅
						entity.setDayincrease(getFloatValue(map, "43"));
						//cointype
						entity.setCointype((short) getFloatValue(map, "44"));
						// 交易日期
						entity.setTradedate(String.valueOf(getLongValue(map, "46")));
						// 交易时间
						entity.setTradetime(String.valueOf(getLongValue(map, "47")));
						// 委买买均价
						entity.setBuyAvg(getFloatValue(map, "48"));
						// 5档委买委量
						entity.setBuyVol(getIntValue(map, "49"));
						//委买笔数
						entity.setBuyOrderCount(getIntValue(map, "50"));
						//委卖均价
						entity.setSellAvg(getFloatValue(map, "51"));
						// 5档委卖
						entity.setSellVol(getIntValue(map, "52"));
						// 委卖笔数
						entity.setSellOrderCount(getIntValue(map, "53"));
						
						//委买大单 量
						if (map.get("54") != null) {
							// Keys "54" and "55" are ten-element arrays of large-order volumes for
							// the bid and ask sides, cast from float to int.
							ArrayList<Double> buybig = (ArrayList<Double>) map.get("54");
							entity.setBuybig0((int) Float.parseFloat(String.valueOf(buybig.get(0))));
							entity.setBuybig1((int) Float.parseFloat(String.valueOf(buybig.get(1))));
							entity.setBuybig2((int) Float.parseFloat(String.valueOf(buybig.get(2))));
							entity.setBuybig3((int) Float.parseFloat(String.valueOf(buybig.get(3))));
							entity.setBuybig4((int) Float.parseFloat(String.valueOf(buybig.get(4))));
							entity.setBuybig5((int) Float.parseFloat(String.valueOf(buybig.get(5))));
							entity.setBuybig6((int) Float.parseFloat(String.valueOf(buybig.get(6))));
							entity.setBuybig7((int) Float.parseFloat(String.valueOf(buybig.get(7))));
							entity.setBuybig8((int) Float.parseFloat(String.valueOf(buybig.get(8))));
							entity.setBuybig9((int) Float.parseFloat(String.valueOf(buybig.get(9))));
						}
						//委卖大单 量
						if (map.get("55") != null) {
							ArrayList<Double> sellbig = (ArrayList<Double>) map.get("55");
							entity.setSellbig0((int) Float.parseFloat(String.valueOf(sellbig.get(0))));
							entity.setSellbig1((int) Float.parseFloat(String.valueOf(sellbig.get(1))));
							entity.setSellbig2((int) Float.parseFloat(String.valueOf(sellbig.get(2))));
							entity.setSellbig3((int) Float.parseFloat(String.valueOf(sellbig.get(3))));
							entity.setSellbig4((int) Float.parseFloat(String.valueOf(sellbig.get(4))));
							entity.setSellbig5((int) Float.parseFloat(String.valueOf(sellbig.get(5))));
							entity.setSellbig6((int) Float.parseFloat(String.valueOf(sellbig.get(6))));
							entity.setSellbig7((int) Float.parseFloat(String.valueOf(sellbig.get(7))));
							entity.setSellbig8((int) Float.parseFloat(String.valueOf(sellbig.get(8))));
							entity.setSellbig9((int) Float.parseFloat(String.valueOf(sellbig.get(9))));
						}
						mlist.add(entity);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtils.d("parseTenStallJSON error", ex);
			}
		}
		return mlist;
	}
	
	public MultiStall parseStallMultiJSON(String jsonstr){
		// Reads top-level key "1" as the bid levels and key "2" as the ask levels, each an array
		// of {"1": price, "2": volume, "3": count}. Either side may be absent, which leaves that
		// list empty.
		MultiStall bean = new MultiStall();
		if(jsonstr != null && !"".equals(jsonstr)){
			try {
				ArrayList<StepEntity> buyslist = new ArrayList<StepEntity>();
				ArrayList<StepEntity> sellslist = new ArrayList<StepEntity>();
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				if(result.get("1") != null){
				ArrayList<LinkedTreeMap<String, Object>> buys = (ArrayList<LinkedTreeMap<String, Object>>)result.get("1");
				for (Map<String, Object> map : buys) {
					StepEntity entity = new StepEntity();
					// Level fields use the helpers, so a level without a count reads -1.
					entity.setPrice(getFloatValue(map, "1"));
					entity.setVol(getFloatValue(map, "2"));
					entity.setNum(getIntValue(map, "3"));
					buyslist.add(entity);
				}
				}
				if(result.get("2") != null){
					ArrayList<LinkedTreeMap<String, Object>> sells = (ArrayList<LinkedTreeMap<String, Object>>)result.get("2");
					for (Map<String, Object> map : sells) {
						StepEntity entity = new StepEntity();
						entity.setPrice(getFloatValue(map, "1"));
						entity.setVol(getFloatValue(map, "2"));
						entity.setNum(getIntValue(map, "3"));
						sellslist.add(entity);
					}
				}
				// The lists are attached only after both loops finish. If anything fails, setBuys
				// and setSells are never called, rather than the bean holding a half-filled bid
				// side.
				bean.setBuys(buyslist);
				bean.setSells(sellslist);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.d("parseStallMultiJSON error",e);
			}
		}
		return bean;
	}
	

	/**
	 * 买卖力度
	 * 
	 * @param jsonstr
	 * @return
	 */
	public ArrayList<BsStackEntity> parseBSStackJSON(String jsonstr){
		// Order-strength entries under key "1". Time comes from key "1" of each entry, cast to int
		// and turned into text, so 93000.0 becomes "93000" and a missing time becomes "-1". A
		// missing top-level "1" ends in the catch with an empty list.
		ArrayList<BsStackEntity> list = new ArrayList<BsStackEntity>();
		if(jsonstr != null && !"".equals(jsonstr)){
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				ArrayList<LinkedTreeMap<String, Object>> mlist = (ArrayList<LinkedTreeMap<String, Object>>) result.get("1");
				for (int i = 0; i < mlist.size(); i++) {
					BsStackEntity entity = new BsStackEntity();
					LinkedTreeMap<String, Object> map = mlist.get(i);
					entity.setTime(String.valueOf((int)getFloatValue(map, "1")));
					entity.setPrice(getFloatValue(map, "2"));
					entity.setBsflag(getIntValue(map, "3"));
					entity.setVol(getIntValue(map, "4"));
					entity.setNum(getIntValue(map, "5"));
					entity.setMdss(getFloatValue(map, "6"));
					// Key "7" is an optional nested list of messages, each with wts in key "1" and
					// wtlx in key "2", both -1 when missing. Without it, setMsgs is not called.
					if(map.get("7") != null){
						ArrayList<BsStackMsg> msglist = new ArrayList<BsStackMsg>();
						ArrayList<LinkedTreeMap<String, Object>> sublist = (ArrayList<LinkedTreeMap<String, Object>>)map.get("7");
						for (int j = 0; j < sublist.size(); j++) {
							BsStackMsg subentity = new BsStackMsg();
							LinkedTreeMap<String, Object> submap = sublist.get(j);
							subentity.setWts(getIntValue(submap,"1"));
							subentity.setWtlx(getIntValue(submap,"2"));
							msglist.add(subentity);
						}
						entity.setMsgs(msglist);
					}
					list.add(entity);
				}
			} catch (Exception ex) {
				LogUtils.d("parseBSStackJSON error",ex);
				ex.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Trade-by-trade records under key "2"; the count key is ignored. Time, trade number, price,
	 * volume and type sit in keys "3" to "7", each -1 when missing. A missing "2" ends in the
	 * catch with an empty list.
	 */
	public ArrayList<TradeDetailEntity> parseTradeDetailJSON(String jsonstr){
		ArrayList<TradeDetailEntity> list = new ArrayList<TradeDetailEntity>();
		if(jsonstr != null && !"".equals(jsonstr)){
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				ArrayList<LinkedTreeMap<String, Object>> sublist = (ArrayList<LinkedTreeMap<String, Object>>)result.get("2");
				for (int i = 0; i < sublist.size(); i++) {
					TradeDetailEntity entity = new TradeDetailEntity();
					LinkedTreeMap<String, Object> map = sublist.get(i);
					
					entity.setTime((int)getFloatValue(map,"3"));
					entity.setTradeno(getIntValue(map,"4"));
					entity.setPrice(getFloatValue(map, "5"));
					entity.setVolume((int)getFloatValue(map, "6"));
					entity.setTradetype(getIntValue(map, "7"));
					
					list.add(entity);
				}
			} catch (Exception ex) {
				LogUtils.d("parseTradeDetailJSON error",ex);
				ex.printStackTrace();
			}
		}
		return list;
	}

	
	
	/**
	 * 解析L2登陆返回字段
	 * 
	 * @param jsonstr
	 */
	public boolean parseL2UserLoginJSON(String jsonstr){
		// Login succeeds only when key "1" reads "0.0", which is how getStringValue spells a JSON
		// number 0 after Gson turns it into Double. A string "0", a missing key or any other value
		// counts as failure.
		boolean flag = false;
		if(jsonstr != null && !"".equals(jsonstr)){
			LogUtils.d("l2响应=" + jsonstr);
			try {
				Gson gson = new Gson();
				HashMap<String, Object> result = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				//1是登录结果
				String Loginresult = getStringValue(result,"1");
				//2是错误信息
				String errormsg = getStringValue(result,"2");
				if(Loginresult.equals("0.0")){
					// On success StockHelper.Loginresult is set to 0. The failure path leaves it
					// as it was, so the returned boolean is the only failure signal.
					StockHelper.Loginresult = 0;
					flag = true;
				}else{
					flag = false;
					LogUtils.d("l2登录失败errorMsg=" + errormsg);
				}
			} catch (Exception ex) {
				LogUtils.d("parseL2UserLoginJSON error",ex);
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	public CapitalEntity parseCapital(String jsonstr){
		CapitalEntity entity = new CapitalEntity();
		if(jsonstr != null && !"".equals(jsonstr)){
			try {
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				// Keys "6" to "13" are the same inflow/outflow slots as in parseFlowsJSON, but
				// read through getFloatValue, so a missing one is -1 rather than 0. The same
				// entity is returned after a parse, a failure or an empty input.
				entity.setFsuperin(getFloatValue(map,"6"));
				entity.setFsuperout(getFloatValue(map,"7"));
				entity.setFbigin(getFloatValue(map,"8"));
				entity.setFbigout(getFloatValue(map,"9"));
				entity.setFmidin(getFloatValue(map,"10"));
				entity.setFmidout(getFloatValue(map,"11"));
				entity.setFsmallin(getFloatValue(map,"12"));
				entity.setFsmallout(getFloatValue(map,"13"));
				return entity;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return entity;
	}

}
