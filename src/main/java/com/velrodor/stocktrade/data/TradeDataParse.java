/*
 * Decrypts reply buffers from the trading server and turns their JSON into entity objects, with
 * one public parse method for each kind of reply. Every parse method first passes the bytes
 * through bufferToStr, which decrypts, cuts off text after the last closing brace and checks the
 * ERMS code; a non-zero code sends a broadcast through mContext, and for most codes the string is
 * blanked so the caller sees "" and returns an empty, default or null result. The id set by
 * setWhat is shared state that only bufferToStr reads, so it must be set before the matching reply
 * is parsed. Parsers read Gson's untyped map field by field with String.valueOf, and most
 * substitute "0" or "" for absent keys.
 */
package com.velrodor.stocktrade.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.velrodor.data.Const;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.entity.ApplyInfoEntity;
import com.velrodor.stocktrade.entity.ApplyLimitEntity;
import com.velrodor.stocktrade.entity.AssignNoEntity;
import com.velrodor.stocktrade.entity.BankEntity;
import com.velrodor.stocktrade.entity.BillEntity;
import com.velrodor.stocktrade.entity.CancelEntity;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.entity.CommissionEntity;
import com.velrodor.stocktrade.entity.DeliverOrderEntity;
import com.velrodor.stocktrade.entity.FundEntity;
import com.velrodor.stocktrade.entity.HisOrderEntity;
import com.velrodor.stocktrade.entity.HisTradeEntity;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.entity.MaxnumEntity;
import com.velrodor.stocktrade.entity.ModifyPwdEntity;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.stocktrade.entity.TransEntity;
import com.velrodor.stocktrade.entity.UserInfoEntity;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.AESCoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易解析类
 *
 */
public class TradeDataParse implements Const {

	private String tag = "TradeDataParse(交易解析类)";
	/**
	 * Used only by bufferToStr to send the error and session broadcasts, so it must be a context
	 * that can call sendBroadcast.
	 */
	private Context mContext;
	public TradeDataParse(Context context) {
		this.mContext = context;
		// The preferences helper is fetched here so that parseClientJSON can store the session id
		// without needing a context of its own.
		spu=SharePerfenceUtil.getInstance(context);
	}
	
	/**
	 * Reply code key: the success test throughout compares text, so only the JSON string "0"
	 * counts as success; a numeric 0 would come out of Gson as 0.0 and fail the test.
	 */
	private String ERMS = "ERMS"; //返回编号
	private String LIST = "list"; //列表
	private String SEID = "SEID"; //session_id
	private String JYSL = "JYSL"; //交易数量
	private SharePerfenceUtil spu=null;
	/**
	 * Id of the request whose reply is being parsed; bufferToStr copies it into the "what" extra
	 * of error broadcasts, and it keeps its value until setWhat is called again.
	 */
	private int what;
	public void setWhat(int what){
		this.what=what;
	}
	/**
	 * 余额查询解析
	 * @param buffer
	 * @return
	 */
	public FundEntity parseMoneyJSON(byte[] buffer){
		// Returns null unless the reply parses and its ERMS is "0"; it does not return an empty
		// entity.
		Log.d(tag, "资金信息查询解析...");
		FundEntity result=null;
		// A non-zero ERMS other than -15 or -9 has already been broadcast and blanked to "" by
		// bufferToStr, which skips this block.
		String jsonstr=bufferToStr(buffer);
		if(jsonstr!=null&&!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map;
			try {
				// Gson maps JSON numbers to Double under this untyped map type, so every numeric
				// field below comes out as text such as "1500.0" rather than "1500".
				map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return null;
			}
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				if("0".equals(errorno)){
					result=new FundEntity();
					// Absent amount fields default to "0" so callers can treat them as numbers;
					// currency and message text default to "".
					result.setKYZJ(String.valueOf(map.get("KYZJ") == null ? "0" : map.get("KYZJ")));//可用金额
					result.setKQJE(String.valueOf(map.get("KQJE") == null ? "0" : map.get("KQJE")));//可取金额
					result.setZCZZ(String.valueOf(map.get("ZCZZ") == null ? "0" : map.get("ZCZZ")));//总资产
					result.setZSZ(String.valueOf(map.get("ZSZ") == null ? "0" : map.get("ZSZ")));//总市值
					result.setBZ(String.valueOf(map.get("BZ") == null ? "" : map.get("BZ")));//币种
					result.setZJYE(String.valueOf(map.get("ZJYE") == null ? "0" : map.get("ZJYE")));//资金余额
					// Inside this branch the stored ERMS is always "0", because the branch is only
					// entered on that value.
					result.setERMS(String.valueOf(map.get(ERMS) == null ? "" : map.get(ERMS)));//返回编号
					result.setERMT(String.valueOf(map.get("ERMT") == null ? "" : map.get("ERMT")));//返回内容
				}
			}
		}
		return result;
	}
	
	/**
	 * 股份查询解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<ShareEntity> parseHoldingJSON(byte[] buffer){
		// Returns null for a blank reply or a non-zero ERMS, an empty list when the list key holds
		// no rows, and one ShareEntity per row otherwise.
		Log.d(tag, "股份查询解析...");
		ArrayList<ShareEntity> result=new ArrayList<ShareEntity>();
		String jsonstr=bufferToStr(buffer);
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			// There is no try block, so a malformed string or an unexpected value type makes the
			// exception reach the caller.
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				// Gson builds nested JSON arrays of objects as ArrayList of LinkedTreeMap, which
				// is why this cast and the row type in the loop match.
				ArrayList<LinkedTreeMap<String,Object>> mlist=(ArrayList<LinkedTreeMap<String,Object>>)map.get(LIST);
				if("0".equals(errorno)&&mlist!=null){
					ShareEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new ShareEntity();
						// Row values are converted one by one; absent numeric fields become "0"
						// and the security name becomes "".
						entity.setCBJ(String.valueOf(tm.get("CBJ") == null ? "0" : tm.get("CBJ")));//成本价
						entity.setDQJG(String.valueOf(tm.get("DQJG") == null ? "0" : tm.get("DQJG")));//当前价格
						entity.setFDYK(String.valueOf(tm.get("FDYK") == null ? "0" : tm.get("FDYK")));//浮动盈亏
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "0" : tm.get("GDDM")));//股东代码
						entity.setKMSL(String.valueOf(tm.get("KMSL") == null ? "0" : tm.get("KMSL")));//可卖数量
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "0" : tm.get("MPS")));//每手数
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "0" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						entity.setZXSZ(String.valueOf(tm.get("ZXSZ") == null ? "0" : tm.get("ZXSZ")));//最新市值
						entity.setZQSL(String.valueOf(tm.get("ZQSL") == null ? "0" : tm.get("ZQSL")));//证券数量
						entity.setERMS(String.valueOf(tm.get(ERMS) == null ? "" : tm.get(ERMS)));//返回编号
						entity.setERMT(String.valueOf(tm.get("ERMT") == null ? "" : tm.get("ERMT")));//返回内容
						result.add(entity);
					}
				}else{
					// The list built above is dropped, so null, not an empty list, means an error
					// or a missing list.
					result=null;
				}
			}
		}else{
			result=null;
		}
		return result;
	}
	
	/**
	 * 客户信息查询解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<UserInfoEntity> parseUserInfoJSON(byte[] buffer){
		// Uses another reply layout than the other parsers: the code is under error_no, and dsName
		// holds the name of the key that carries the rows.
		Log.d(tag, "用户信息查询解析...");
		ArrayList<UserInfoEntity> result=new ArrayList<UserInfoEntity>();
		ArrayList<LinkedTreeMap<String, Object>> mlist = null;
		// Trimmed because a reply that bufferToStr returns is only cut at its last brace, so
		// leading whitespace may remain.
		String jsonstr=bufferToStr(buffer).trim();
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			// A reply with error_no and no ERMS passes through bufferToStr without an ERMS check,
			// so this is the only success test applied to it.
			String errorno=String.valueOf(map.get("error_no"));
			ArrayList<String> dsnames=(ArrayList<String>)map.get("dsName");
			// The first name in dsName picks the row list; for dsName ["ds1"] the rows are read
			// from the key "ds1". Any further names are ignored.
			if(dsnames!=null&&!dsnames.isEmpty()&&dsnames.size()>0)
				mlist=(ArrayList<LinkedTreeMap<String, Object>>)map.get(dsnames.get(0));
			if(mlist!=null&&"0".equals(errorno)){
				UserInfoEntity entity;
				for(Map<String,Object> tm:mlist){
					entity=new UserInfoEntity();
					// These fields have no default, so an absent key becomes the text "null"
					// rather than "".
					entity.setOrg_name(String.valueOf(tm.get("org_name")));//机构名称
					entity.setUser_name(String.valueOf(tm.get("user_name")));//姓名
					entity.setId_code(String.valueOf(tm.get("id_code")));//证件号码
					entity.setId_type(String.valueOf(tm.get("id_type")));//证件类型
					entity.setMobile_tel(String.valueOf(tm.get("mobile_tel")));//移动电话
					result.add(entity);
				}
			}
		}
		// Returns an empty list, never null, when the reply is blank, the code is not "0" or no
		// row list is found.
		return result;
	}
	
	/**
	 * 取最大交易数量解析
	 * @param buffer
	 * @return
	 */
	public MaxnumEntity parseTradeMAXNumJSON(byte[] buffer){
		Log.d(tag, "取最大交易数量解析...");
		// Always returns an entity; a blank reply leaves it with whatever defaults MaxnumEntity's
		// constructor gives.
		MaxnumEntity entity=new MaxnumEntity();
		String jsonstr=bufferToStr(buffer);
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				// The count arrives as a Double such as 300.0, so it is parsed as a double and
				// cast to int; 300.0 gives 300 and a fraction such as 299.7 is cut to 299.
				entity.setJYSL((int)Double.parseDouble(String.valueOf(map.get(JYSL) == null ? "0" : map.get(JYSL))));//交易数量
				// A value that is present but not numeric throws NumberFormatException here, which
				// is not caught in this method.
				entity.setSGJG(Double.parseDouble(String.valueOf(map.get("SGJG") == null ? "0" : map.get("SGJG"))));//申购价格
				entity.setZQMC(String.valueOf(map.get("ZQMC") == null ? "" : map.get("ZQMC")));//证券名称
				entity.setZQDM(String.valueOf(map.get("ZQDM") == null ? "" : map.get("ZQDM")));//证券代码
			}
		}
		return entity;
	}
	
	/**
	 * 历史委托查询解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<HisOrderEntity> parseHisOrderJSON(byte[] buffer){
		// Any exception while reading the reply, including bad casts, gives null; a blank reply or
		// a non-zero ERMS gives an empty list.
		Log.d(tag, "历史委托查询解析...");
		ArrayList<HisOrderEntity> result;
		try{
			result=new ArrayList<HisOrderEntity>();
			String jsonstr=bufferToStr(buffer);
			if(!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				// No null check on map, but any exception here is caught below and turned into
				// null.
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String, Object>> mlist = (ArrayList<LinkedTreeMap<String, Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					HisOrderEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new HisOrderEntity();
						// Missing history fields default to "" rather than "0", so callers must
						// handle empty numeric text.
						entity.setBSFG(String.valueOf(tm.get("BSFG") == null ? "" : tm.get("BSFG")));//买卖方向
						entity.setCJJG(String.valueOf(tm.get("CJJG") == null ? "" : tm.get("CJJG")));//成交价格
						entity.setCJSL(String.valueOf(tm.get("CJSL") == null ? "" : tm.get("CJSL")));//成交数量
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						entity.setWTBH(String.valueOf(tm.get("WTBH") == null ? "" : tm.get("WTBH")));//委托编号
						entity.setWTDA(String.valueOf(tm.get("WTDA") == null ? "" : tm.get("WTDA")));//委托日期
						entity.setWTJG(String.valueOf(tm.get("WTJG") == null ? "" : tm.get("WTJG")));//委托价格
						entity.setWTSL(String.valueOf(tm.get("WTSL") == null ? "" : tm.get("WTSL")));//委托数量
						entity.setWTTI(String.valueOf(tm.get("WTTI") == null ? "" : tm.get("WTTI")));//委托时间
						entity.setWTTP(String.valueOf(tm.get("WTTP") == null ? "" : tm.get("WTTP")));//委托类型
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			// Null here means the reply could not be read at all, as distinct from the empty list
			// for a failed or empty query.
			result=null;
		}
		return result;
	}
	
	/**
	 * 历史成交解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<HisTradeEntity> parseHisTradeJSON(byte[] buffer){
		// Same shape and error handling as the order history parser, but each row fills a
		// HisTradeEntity with deal fields.
		Log.d(tag, "历史成交查询解析...");
		ArrayList<HisTradeEntity> result;
		try{
			result=new ArrayList<HisTradeEntity>();
			String jsonstr=bufferToStr(buffer);
			if(!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					HisTradeEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new HisTradeEntity();
						// Row fields default to "" when absent; numbers arrive as Double text, so
						// a quantity of 100 becomes "100.0".
						entity.setCJSL(String.valueOf(tm.get("CJSL") == null ? "" : tm.get("CJSL")));//成交数量
						entity.setCJJE(String.valueOf(tm.get("CJJE") == null ? "" : tm.get("CJJE")));//成交金额
						entity.setCJBH(String.valueOf(tm.get("CJBH") == null ? "" : tm.get("CJBH")));//成交编号
						entity.setCJJG(String.valueOf(tm.get("CJJG") == null ? "" : tm.get("CJJG")));//成交价格
						entity.setCJTI(String.valueOf(tm.get("CJTI") == null ? "" : tm.get("CJTI")));//成交时间
						entity.setCJDA(String.valueOf(tm.get("CJDA") == null ? "" : tm.get("CJDA")));//成交日期
						entity.setBSFG(String.valueOf(tm.get("BSFG") == null ? "" : tm.get("BSFG")));//买卖方向
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						entity.setBEIZ(String.valueOf(tm.get("BEIZ") == null ? "" : tm.get("BEIZ")));//备注
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
	
	/**
	 * 转账查询解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<TransEntity> parseTransJSON(byte[] buffer){
		// Bank and securities transfer records: an exception gives null, a blank reply or non-zero
		// ERMS gives an empty list.
		Log.d(tag, "银证转账查询查询解析...");
		ArrayList<TransEntity> result;
		try{
			result=new ArrayList<TransEntity>();
			String jsonstr=bufferToStr(buffer);
			if(!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					TransEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new TransEntity();
						// Each row keeps bank name and code together with the transfer serial
						// number, amount and time.
						entity.setYHMC(String.valueOf(tm.get("YHMC") == null ? "" : tm.get("YHMC")));//银行名称
						entity.setYHDM(String.valueOf(tm.get("YHDM") == null ? "" : tm.get("YHDM")));//银行代码
						entity.setCJLB(String.valueOf(tm.get("CJLB") == null ? "" : tm.get("CJLB")));//成交类别
						entity.setZZSM(String.valueOf(tm.get("ZZSM") == null ? "" : tm.get("ZZSM")));//转账说明
						entity.setWTZT(String.valueOf(tm.get("WTZT") == null ? "" : tm.get("WTZT")));//委托状态
						entity.setBZ(String.valueOf(tm.get("BZ") == null ? "" : tm.get("BZ")));//币种
						entity.setZZJE(String.valueOf(tm.get("ZZJE") == null ? "" : tm.get("ZZJE")));//转账金额
						entity.setLSH(String.valueOf(tm.get("LSH") == null ? "" : tm.get("LSH")));//流水号
						entity.setZZTI(String.valueOf(tm.get("ZZTI") == null ? "" : tm.get("ZZTI")));//转账时间
						entity.setZJZH(String.valueOf(tm.get("ZJZH") == null ? "" : tm.get("ZJZH")));//资金帐号
						entity.setFQF(String.valueOf(tm.get("FQF") == null ? "" : tm.get("FQF")));//发起方
						entity.setZZRQ(String.valueOf(tm.get("ZZRQ") == null ? "" : tm.get("ZZRQ")));//转账日期
						entity.setFDYY(String.valueOf(tm.get("FDYY") == null ? "" : tm.get("FDYY")));//废单原因
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						entity.setLBMC(String.valueOf(tm.get("LBMC") == null ? "" : tm.get("LBMC")));//类别名称
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
	
	/**
	 * 对账单查询查询
	 * @param buffer
	 * @return
	 */
	public ArrayList<BillEntity> parseBillJSON(byte[] buffer){
		// Statement records, with the same null, empty-list and row handling as the other history
		// parsers.
		Log.d(tag, "对账单查询解析...");
		ArrayList<BillEntity> result;
		try{
			result=new ArrayList<BillEntity>();
			String jsonstr=bufferToStr(buffer);
			if(jsonstr!=null&&!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					BillEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new BillEntity();
						// Each row keeps the trade date, business name, amounts, balance and
						// security.
						entity.setJYDA(String.valueOf(tm.get("JYDA") == null ? "" : tm.get("JYDA")));//交易日期
						entity.setYWMC(String.valueOf(tm.get("YWMC") == null ? "" : tm.get("YWMC")));//业务名称
						entity.setCJJG(String.valueOf(tm.get("CJJG") == null ? "" : tm.get("CJJG")));//成交价格
						entity.setBZ(String.valueOf(tm.get("BZ") == null ? "" : tm.get("BZ")));//币种
						entity.setFSJE(String.valueOf(tm.get("FSJE") == null ? "" : tm.get("FSJE")));//发生金额
						entity.setBCYE(String.valueOf(tm.get("BCYE") == null ? "" : tm.get("BCYE")));//帐户余额
						entity.setFSSL(String.valueOf(tm.get("FSSL") == null ? "" : tm.get("FSSL")));//发生数量
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						entity.setBSFG(String.valueOf(tm.get("BSFG") == null ? "" : tm.get("BSFG")));//买卖方向
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
						entity.setBEIZ(String.valueOf(tm.get("BEIZ") == null ? "" : tm.get("BEIZ")));//备注
						entity.setLSH(String.valueOf(tm.get("LSH") == null ? "" : tm.get("LSH")));//流水号
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
	
    /**
     * HTML
     * @param buffer
     * @return
     */
	public String parseHtmlJSON(byte[] buffer){
		// Returns the decrypted reply text as is, after bufferToStr's brace cut and error check,
		// so a failed reply comes back as "".
		Log.d(tag, "返回HTML统一解析...");
		return  bufferToStr(buffer);
	}
	
	/**
	 * data 转换成json
	 * @param buffer
	 * @return
	 */
	private String bufferToStr(byte[] buffer){
		// Start from "" so that a decryption failure that throws still leaves callers with a blank
		// reply instead of null.
		String jsonstr="";
		try{
			// Every public parser reaches the server reply only through this call; the key comes
			// from TradeHelper.
			jsonstr=AESCoder.decrypt(buffer, TradeHelper.AES_PWD);
			// Drops any text after the last closing brace so Gson sees only the JSON object; for
			// example {"ERMS":"0"} followed by stray characters becomes just {"ERMS":"0"}. Text
			// with no brace is kept whole.
			if(jsonstr!=null&&!"".equals(jsonstr)&&jsonstr.contains("}"))
				jsonstr=jsonstr.substring(0,jsonstr.lastIndexOf("}")+1);
			// An empty decrypted reply is reported as a general server error, and the string is
			// returned unchanged.
			if(StringUtils.isEmpty(jsonstr)){
				Intent mIntent=new Intent();
				mIntent.setAction("SERVER_OTHER_ERROR_MSG");
				mContext.sendBroadcast(mIntent);	
			}else{
				Gson gson = new Gson();
				// The reply is parsed once here only to read its code; each caller parses it again
				// for its own fields.
				HashMap<String, Object> map = gson.fromJson(jsonstr,new TypeToken<HashMap<String, Object>>() {}.getType());
				// The check runs when ERMS is present, or when neither ERMS nor error_no is
				// present.
				if(map!=null&&(map.get(ERMS)!=null||!map.containsKey("error_no"))){
					String errorno=String.valueOf(map.get(ERMS));
					String errormt=String.valueOf(map.get("ERMT"));
					// A reply that carries error_no instead of ERMS is left to its own parser.
					// Any other missing ERMS becomes the text "null" through String.valueOf, so
					// such a reply is treated as an error, not as a success.
					if(!"0".equals(errorno)){
						// The broadcast carries the request id from setWhat, the message text and
						// the code, so a receiver can tell which request failed.
						Intent mIntent=new Intent();
						mIntent.putExtra("what",what);
						mIntent.putExtra("errormsg", errormt);
						mIntent.putExtra("errorcode", errorno);
						// For -15 and -9 only a SESSION_ID_ERROR broadcast is sent and the text is
						// still returned, so callers parse it and take their own non-zero ERMS
						// paths.
						if("-15".equals(errorno)||"-9".equals(errorno)){
							mIntent.setAction("SESSION_ID_ERROR");
							mContext.sendBroadcast(mIntent);
						}else{
							// Any other non-zero code is broadcast as a server error and the text
							// is blanked, so for example parseHoldingJSON returns null and
							// parseCancelJSON returns an empty list.
							mIntent.setAction("SERVER_ERROR_MSG");
							mContext.sendBroadcast(mIntent);
							jsonstr="";
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception from decryption or from Gson lands here: the stack trace is printed,
			// the socket client is asked to reconnect, and "" is returned.
			System.out.println("解析JSON异常。。。");
			e.printStackTrace();
			TradeSocketClient.getInstance().reConReq();//重连服务器
			jsonstr="";
		}
		return jsonstr;
	}
	
	/**
	 * 登录
	 * @param buffer
	 * @return
	 */
	public ClientInfo parseClientJSON(byte[] buffer){
		// Returns null unless the reply has ERMS "0" and a row list; the client details come only
		// from the first row.
		ClientInfo result=null;
		String jsonstr=bufferToStr(buffer);
		if(jsonstr!=null&&!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				// The session id is read before the success check, so it is stored for any reply
				// that reaches this method; bufferToStr lets through only "0", -15, -9 or a reply
				// without ERMS.
				String seid=String.valueOf(map.get(SEID) == null ? "" : map.get(SEID));
				// An absent or empty SEID leaves the stored SESSION_ID as it was.
				if(spu!=null&&!"".equals(seid))
					spu.setStringValue("SESSION_ID", seid);
				ArrayList<LinkedTreeMap<String, Object>> mlist = (ArrayList<LinkedTreeMap<String, Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					result=new ClientInfo();
					// Only the first row of the list is read; further rows are ignored.
					LinkedTreeMap<String, Object> tm = mlist.get(0);
					result.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
					result.setKHH(String.valueOf(tm.get("KHH") == null ? "" : tm.get("KHH")));//客户号
					result.setKHMC(String.valueOf(tm.get("KHMC") == null ? "" : tm.get("KHMC")));//客户名称
					result.setKHQX(String.valueOf(tm.get("KHQX") == null ? "" : tm.get("KHQX")));//客户权限
					result.setLDA(String.valueOf(tm.get("LDA") == null ? "" : tm.get("LDA")));//登录日期
					result.setLMAC(String.valueOf(tm.get("LMAC") == null ? "" : tm.get("LMAC")));//登录MAC
					result.setLTI(String.valueOf(tm.get("LTI") == null ? "" : tm.get("LTI")));//登录时间
					result.setYYB(String.valueOf(tm.get("YYB") == null ? "" : tm.get("YYB")));//营业部
					result.setZXSJ(String.valueOf(tm.get("ZXSJ") == null ? "" : tm.get("ZXSJ")));//最新时间
					result.setZJZH(String.valueOf(tm.get("ZJZH") == null ? "" : tm.get("ZJZH")));//资金帐号
					result.setLIP(String.valueOf(tm.get("LIP") == null ? "" : tm.get("LIP")));//登录IP
					// HDEX is copied with the same "" default as the other fields.
					result.setHDEX(String.valueOf(tm.get("HDEX") == null ? "" : tm.get("HDEX")));
				}
			}
		}
		return result;
	}
	
	/**
	 * 不带LIST的解析
	 * @param buffer
	 * @return
	 */
	public CommissionEntity parseBuySellJSON(byte[] buffer){
		// Order replies carry no list; the entity returned holds the code, message and order
		// number taken straight from the top-level object.
		String jsonstr=bufferToStr(buffer);
		// Created before parsing, so a blank reply still returns an entity with unset fields
		// instead of null.
		CommissionEntity entity=new CommissionEntity();
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				// No defaults here: absent keys become the text "null", so a caller checking ERMS
				// must treat "null" as failure.
				entity.setERMS(String.valueOf(map.get(ERMS)));
				entity.setERMT(String.valueOf(map.get("ERMT")));
				entity.setWTBH(String.valueOf(map.get("WTBH")));//委托编号
			}
		}
		return entity;
	}
	
	/**
	 * 可撤委托解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<CancelEntity> parseCancelJSON(byte[] buffer){
		// Returns an empty list, never null, when the reply is blank or the code is not "0";
		// exceptions are not caught here.
		String jsonstr=bufferToStr(buffer);
		ArrayList<CancelEntity> result=new ArrayList<CancelEntity>();
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String, Object>> mlist = (ArrayList<LinkedTreeMap<String, Object>>) map.get(LIST);
				if("0".equals(errorno)&&mlist!=null){
					CancelEntity entity;
					for(LinkedTreeMap<String, Object> tm:mlist){
						entity=new CancelEntity();
						// Cancellable orders keep the order number, which is the value a later
						// cancel request needs.
						entity.setCJSL(String.valueOf(tm.get("CJSL") == null ? "" : tm.get("CJSL")));//成交数量
						entity.setCJJG(String.valueOf(tm.get("CJJG") == null ? "" : tm.get("CJJG")));//成交价格
						entity.setWTDA(String.valueOf(tm.get("WTDA") == null ? "" : tm.get("WTDA")));//委托日期
						entity.setWTSL(String.valueOf(tm.get("WTSL") == null ? "" : tm.get("WTSL")));//委托数量
						entity.setBSFG(String.valueOf(tm.get("BSFG") == null ? "" : tm.get("BSFG")));//买卖方向
						entity.setWTTP(String.valueOf(tm.get("WTTP") == null ? "" : tm.get("WTTP")));//委托类型
						entity.setWTBH(String.valueOf(tm.get("WTBH") == null ? "" : tm.get("WTBH")));//委托编号
						entity.setWTJG(String.valueOf(tm.get("WTJG") == null ? "" : tm.get("WTJG")));//委托价格
						entity.setWTTI(String.valueOf(tm.get("WTTI") == null ? "" : tm.get("WTTI")));//委托时间
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						result.add(entity);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 修改一般密码解析
	 * @param buffer
	 * @return
	 */
	public ModifyPwdEntity parseNPWDJSON(byte[] buffer){
		// Returns null for a blank reply; otherwise an entity with the code and message text,
		// which the caller must check.
		String jsonstr=bufferToStr(buffer);
		ModifyPwdEntity result=null;
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				result=new ModifyPwdEntity();
				// Because bufferToStr blanks most errors, a returned entity holds "0", "-15",
				// "-9", or "null" when the reply had no ERMS.
				String errorno=String.valueOf(map.get(ERMS));
				String errorMsg = String.valueOf(map.get("ERMT"));
				result.setERMS(errorno);
				result.setERMT(errorMsg);
			}
		}
		return result;
	}
	
	/**
	 * 转账资金密码修改解析
	 * @param buffer
	 * @return
	 */
	public String parseNZJPWDJSON(byte[] buffer){
		// bufferToStr sends any error broadcast for this reply before the code below reads it.
		String jsonstr=bufferToStr(buffer);
		String result = null;
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				if("0".equals(errorno)){}
			}
		}
		return result;
	}
	
	/**
	 * 银行VS证券资金转账，转股转债 解析
	 * @param buffer
	 * @return
	 */
	public String parseDataJSON(byte[] buffer){
		// As with the password change reply, any non-zero ERMS has already been broadcast by
		// bufferToStr before this point.
		String jsonstr=bufferToStr(buffer);
		String result=null;
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				if("0".equals(errorno)){}
			}
		}
		return result;
	}
	
	/**
	 * 资金转账解析
	 * @param buffer
	 * @return
	 */
	public CommissionEntity parseFundTransJSON(byte[] buffer){
		// Created first, so a blank reply returns an entity with unset fields rather than null.
		CommissionEntity entity=new CommissionEntity();
		String jsonstr=bufferToStr(buffer);
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				entity.setERMS(String.valueOf(map.get(ERMS)));
				entity.setERMT(String.valueOf(map.get("ERMT")));
				// The transfer serial number; like the code and message, an absent key becomes the
				// text "null".
				entity.setLSH(String.valueOf(map.get("LSH")));//流水号
			}
		}
		return entity;
	}
	
	/**
	 * 资金转账的余额解析
	 * @param buffer
	 * @return
	 */
	public String parseBalanceJSON(byte[] buffer){
		// Balance reply after a transfer; error reporting is left to bufferToStr's broadcast.
		String jsonstr=bufferToStr(buffer);
		String result=null;
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				if("0".equals(errorno)){}
			}
		}
		return result;
	}
	
	/**
	 * 委托撤单
	 * @param buffer
	 * @return
	 */
	public String parseCancelOrderJSON(byte[] buffer){
		// Returns null for a blank reply, "0" on success, and otherwise the ERMT text as the error
		// to show.
		String jsonstr=bufferToStr(buffer);
		String result=null;
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			if(map!=null){
				String errorno=String.valueOf(map.get(ERMS));
				// The ERMT branch is reached only for codes bufferToStr does not blank, such as
				// -15 or -9, or for a reply without ERMS, where the code reads "null".
				if("0".equals(errorno))
					result="0";
				else
					result=String.valueOf(map.get("ERMT"));
			}
		}
		return result;
	}
	
	/**
	 * 当日委托解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<HisOrderEntity> parseDayOrderJSON(byte[] buffer){
		// Reuses HisOrderEntity for today's orders, with the same null, empty-list and row
		// handling as parseHisOrderJSON.
		Log.d(tag, "当日委托查询.");
		ArrayList<HisOrderEntity> result;
		try{
			result=new ArrayList<HisOrderEntity>();
			// Trimmed before the blank check, so a reply that is only whitespace counts as blank
			// here.
			String jsonstr=bufferToStr(buffer).trim();
			if(!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String, Object>> mlist = (ArrayList<LinkedTreeMap<String, Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					HisOrderEntity entity;
					for(LinkedTreeMap<String, Object> tm:mlist){
						entity=new HisOrderEntity();
						// Unlike the history parser, this one also fills the buy/sell name and the
						// status name.
						entity.setBSMC(String.valueOf(tm.get("BSMC") == null ? "" : tm.get("BSMC")));//买卖名称
						entity.setCJSL(String.valueOf(tm.get("CJSL") == null ? "" : tm.get("CJSL")));//成交数量
						entity.setCJJG(String.valueOf(tm.get("CJJG") == null ? "" : tm.get("CJJG")));//成交价格
						entity.setWTDA(String.valueOf(tm.get("WTDA") == null ? "" : tm.get("WTDA")));//委托日期
						entity.setWTSL(String.valueOf(tm.get("WTSL") == null ? "" : tm.get("WTSL")));//委托数量
						entity.setBSFG(String.valueOf(tm.get("BSFG") == null ? "" : tm.get("BSFG")));//买卖方向
						entity.setWTTP(String.valueOf(tm.get("WTTP") == null ? "" : tm.get("WTTP")));//委托类型
						entity.setZTMC(String.valueOf(tm.get("ZTMC") == null ? "" : tm.get("ZTMC")));//状态名称
						entity.setWTBH(String.valueOf(tm.get("WTBH") == null ? "" : tm.get("WTBH")));//委托编号
						entity.setWTJG(String.valueOf(tm.get("WTJG") == null ? "" : tm.get("WTJG")));//委托价格
						entity.setWTTI(String.valueOf(tm.get("WTTI") == null ? "" : tm.get("WTTI")));//委托时间
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
	
	/**
	 * 当日成交解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<HisTradeEntity> parseDayTradeJSON(byte[] buffer){
		// Reuses HisTradeEntity for today's deals; unlike the history parser it adds the order
		// number and leaves out the remark field.
		Log.d(tag, "当日成交查询解析...");
		ArrayList<HisTradeEntity> result;
		try{
			result=new ArrayList<HisTradeEntity>();
			String jsonstr=bufferToStr(buffer);
			if(!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					HisTradeEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new HisTradeEntity();
						// Absent fields default to ""; numeric fields come through as Double text.
						entity.setCJSL(String.valueOf(tm.get("CJSL") == null ? "" : tm.get("CJSL")));//成交数量
						entity.setCJJE(String.valueOf(tm.get("CJJE") == null ? "" : tm.get("CJJE")));//成交金额
						entity.setCJBH(String.valueOf(tm.get("CJBH") == null ? "" : tm.get("CJBH")));//成交编号
						entity.setWTBH(String.valueOf(tm.get("WTBH") == null ? "" : tm.get("WTBH")));//委托编号
						entity.setCJJG(String.valueOf(tm.get("CJJG") == null ? "" : tm.get("CJJG")));//成交价格
						entity.setCJTI(String.valueOf(tm.get("CJTI") == null ? "" : tm.get("CJTI")));//成交时间
						entity.setCJDA(String.valueOf(tm.get("CJDA") == null ? "" : tm.get("CJDA")));//成交日期
						entity.setBSFG(String.valueOf(tm.get("BSFG") == null ? "" : tm.get("BSFG")));//买卖方向
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
	
	/**
	 * 股东查询解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<HolderEntity> parseShareholderJSON(byte[] buffer){
		// A blank reply gives an empty list; a failed query gives a one-element list that carries
		// only ERMS and ERMT, so callers must check for that entry.
		Log.d(tag, "股东查询解析...");
		ArrayList<HolderEntity> result=new ArrayList<HolderEntity>();
		String jsonstr=bufferToStr(buffer);
		if(!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			// No null check or try block, so a missing map or a bad cast throws to the caller.
			String errorno=String.valueOf(map.get(ERMS));
			ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
			if(mlist!=null&&"0".equals(errorno)){
				HolderEntity entity;
				for(LinkedTreeMap<String,Object> tm:mlist){
					entity=new HolderEntity();
					// Each row gives one shareholder account with its market, status and
					// permissions.
					entity.setZFBZ(String.valueOf(tm.get("ZFBZ") == null ? "" : tm.get("ZFBZ")));//主副标志
					entity.setZHLB(String.valueOf(tm.get("ZHLB") == null ? "" : tm.get("ZHLB")));//账户类别
					entity.setJYSM(String.valueOf(tm.get("JYSM") == null ? "" : tm.get("JYSM")));//交易市场
					entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
					entity.setGDZT(String.valueOf(tm.get("GDZT") == null ? "" : tm.get("GDZT")));//股东状态
					entity.setGDQX(String.valueOf(tm.get("GDQX") == null ? "" : tm.get("GDQX")));//股东权限
					result.add(entity);
				}
			}else{
				// The failure entry is built for any code other than "0", and also when the code
				// is "0" but the list is missing.
				String errorMsg = String.valueOf(map.get("ERMT"));
				HolderEntity entity=new HolderEntity();
				entity.setERMS(errorno);
				entity.setERMT(errorMsg);
				result.add(entity);
			}
		}
		return result;
	}
	
	/**
	 * 银行账户查询
	 * @param buffer
	 * @return
	 */
	public ArrayList<BankEntity> parseBankAccJSON(byte[] buffer){
		// Returns an empty list, never null, for a blank reply, a non-zero code or a missing list.
		Log.d(tag, "银行账户查询解析...");
		ArrayList<BankEntity> result=new ArrayList<BankEntity>();
		String jsonstr=bufferToStr(buffer);
		if(jsonstr!=null&&!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			String errorno=String.valueOf(map.get(ERMS));
			ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
			if(mlist!=null&&"0".equals(errorno)){
				BankEntity entity;
				for(LinkedTreeMap<String,Object> tm:mlist){
					entity=new BankEntity();
					// Only the bank name, code and account number are read from each row.
					entity.setYHMC(String.valueOf(tm.get("YHMC") == null ? "" : tm.get("YHMC")));//银行名称
					entity.setYHDM(String.valueOf(tm.get("YHDM") == null ? "" : tm.get("YHDM")));//银行代码
					entity.setYHZH(String.valueOf(tm.get("YHZH") == null ? "" : tm.get("YHZH")));//银行帐号
					result.add(entity);
				}
			}
		}
		return result;
	}
	
	/**
	 * 交割单查询解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<DeliverOrderEntity> parseDOJSON(byte[] buffer){
		// Settlement records: an exception gives null, a blank reply or non-zero code gives an
		// empty list.
		Log.d(tag, "交割单查询解析...");
		ArrayList<DeliverOrderEntity> result;
		try{
			result=new ArrayList<DeliverOrderEntity>();
			String jsonstr=bufferToStr(buffer);
			if(jsonstr!=null&&!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					DeliverOrderEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new DeliverOrderEntity();
						// Each row holds the deal plus its fee breakdown: commission, stamp duty,
						// transfer fee and other fees.
						entity.setFSDA(String.valueOf(tm.get("FSDA") == null ? "" : tm.get("FSDA")));//发生日期
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
						entity.setMMBZ(String.valueOf(tm.get("MMBZ") == null ? "" : tm.get("MMBZ")));//买卖标志
						entity.setCJJG(String.valueOf(tm.get("CJJG") == null ? "" : tm.get("CJJG")));//成交价格
						entity.setCJSL(String.valueOf(tm.get("CJSL") == null ? "" : tm.get("CJSL")));//成交数量
						entity.setCJJE(String.valueOf(tm.get("CJJE") == null ? "" : tm.get("CJJE")));//成交金额
						entity.setFSJE(String.valueOf(tm.get("FSJE") == null ? "" : tm.get("FSJE")));//发生金额
						entity.setYJIN(String.valueOf(tm.get("YJIN") == null ? "" : tm.get("YJIN")));//佣金
						entity.setYHSS(String.valueOf(tm.get("YHSS") == null ? "" : tm.get("YHSS")));//印花税
						entity.setGHFY(String.valueOf(tm.get("GHFY") == null ? "" : tm.get("GHFY")));//过户费用
						entity.setQTFY(String.valueOf(tm.get("QTFY") == null ? "" : tm.get("QTFY")));//其他费用
						entity.setCJBH(String.valueOf(tm.get("CJBH") == null ? "" : tm.get("CJBH")));//成交编号
						entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
						entity.setBEIZ(String.valueOf(tm.get("BEIZ") == null ? "" : tm.get("BEIZ")));//备注
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
	
	/**
	 * 新股申购信息解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<ApplyInfoEntity> parseApplyInfoJSON(byte[] buffer){
		// New issue subscription offers; returns an empty list for a blank reply or a failed
		// query, and exceptions are not caught.
		Log.d(tag, "新股申购信息查询解析...");
		ArrayList<ApplyInfoEntity> result=new ArrayList<ApplyInfoEntity>();
		String jsonstr=bufferToStr(buffer);
		if(jsonstr!=null&&!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			String errorno=String.valueOf(map.get(ERMS));
			ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
			if(mlist!=null&&"0".equals(errorno)){
				ApplyInfoEntity entity;
				for(LinkedTreeMap<String,Object> tm:mlist){
					entity=new ApplyInfoEntity();
					entity.setJYSM(String.valueOf(tm.get("JYSM") == null ? "" : tm.get("JYSM")));//交易市场
					entity.setZQMC(String.valueOf(tm.get("ZQMC") == null ? "" : tm.get("ZQMC")));//证券名称
					entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
					// The subscription price stays text here, while parseTradeMAXNumJSON turns
					// SGJG into a double.
					entity.setSGJG(String.valueOf(tm.get("SGJG") == null ? "" : tm.get("SGJG")));//申购价格
					result.add(entity);
				}
			}
		}
		return result;
	}
	
	/**
	 * 新股申购额度信息解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<ApplyLimitEntity> parseApplyLimitJSON(byte[] buffer){
		// Subscription quota per market and shareholder account, with the same empty-list handling
		// as parseApplyInfoJSON.
		Log.d(tag, "新股申购额度信息查询解析...");
		ArrayList<ApplyLimitEntity> result=new ArrayList<ApplyLimitEntity>();
		String jsonstr=bufferToStr(buffer);
		if(jsonstr!=null&&!"".equals(jsonstr)){
			Gson gson = new Gson();
			HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
			String errorno=String.valueOf(map.get(ERMS));
			ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
			if(mlist!=null&&"0".equals(errorno)){
				ApplyLimitEntity entity;
				for(LinkedTreeMap<String,Object> tm:mlist){
					entity=new ApplyLimitEntity();
					// Kept as text from each row, unlike the top-level JYSL that
					// parseTradeMAXNumJSON turns into an int.
					entity.setJYSL(String.valueOf(tm.get("JYSL") == null ? "" : tm.get("JYSL")));//单笔交易数量
					entity.setJYSM(String.valueOf(tm.get("JYSM") == null ? "" : tm.get("JYSM")));//交易市场
					entity.setZJZH(String.valueOf(tm.get("ZJZH") == null ? "" : tm.get("ZJZH")));//资金账号
					entity.setGDDM(String.valueOf(tm.get("GDDM") == null ? "" : tm.get("GDDM")));//股东代码
					entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
					result.add(entity);
				}
			}
		}
		return result;
	}
	
	/**
	 * 配号查询解析
	 * @param buffer
	 * @return
	 */
	public ArrayList<AssignNoEntity> parseAssignNoJSON(byte[] buffer){
		// Allotted number records: an exception gives null, a blank reply or non-zero code gives
		// an empty list.
		Log.d(tag, "历史配号信息查询解析...");
		ArrayList<AssignNoEntity> result;
		try{
			result=new ArrayList<AssignNoEntity>();
			String jsonstr=bufferToStr(buffer);
			if(jsonstr!=null&&!"".equals(jsonstr)){
				Gson gson = new Gson();
				HashMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<HashMap<String, Object>>() {}.getType());
				String errorno=String.valueOf(map.get(ERMS));
				ArrayList<LinkedTreeMap<String,Object>> mlist = (ArrayList<LinkedTreeMap<String,Object>>) map.get(LIST);
				if(mlist!=null&&"0".equals(errorno)){
					AssignNoEntity entity;
					for(LinkedTreeMap<String,Object> tm:mlist){
						entity=new AssignNoEntity();
						// Each row gives the market, quantity, lot size, subscription sequence
						// number and security code.
						entity.setJYSM(String.valueOf(tm.get("JYSM") == null ? "" : tm.get("JYSM")));//交易市场
						entity.setFSSL(String.valueOf(tm.get("FSSL") == null ? "" : tm.get("FSSL")));//发生数量
						entity.setMPS(String.valueOf(tm.get("MPS") == null ? "" : tm.get("MPS")));//每手数
						entity.setSGXH(String.valueOf(tm.get("SGXH") == null ? "" : tm.get("SGXH")));//申购序号
						entity.setZQDM(String.valueOf(tm.get("ZQDM") == null ? "" : tm.get("ZQDM")));//证券代码
						result.add(entity);
					}
				}
			}
		}catch(Exception e){
			result=null;
		}
		return result;
	}
}
