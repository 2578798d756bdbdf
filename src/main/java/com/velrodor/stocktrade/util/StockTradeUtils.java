/*
 * Builds and sends the trade client's requests. Most methods start from baseReq, add their own
 * fields and call send, which hands the request and its tag to a new TradeRunnable on a fresh
 * thread and returns at once. Login builds its request separately and attaches the public key read
 * from the saved cacert.pem. Dictionary pages go through StockRunnable instead, and the helpers at
 * the end compute market prefixes and holder accounts.
 */
package com.velrodor.stocktrade.util;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velrodor.activity.StockHelper;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.activity.StockTradeBaseActivity;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.fragment.TradeAssetFragment;
import com.velrodor.util.DataUtils;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * 证券交易请求：按请求号组装 ClientReq，交给 TradeRunnable 在新线程发出，应答由 TradeHandler 按请求号分发。
 * 公共字段：客户端类型 CLTP 为 "3"，会话 SEID、MAC、营业部 YYB、资金账号 ZJZH、交易密码 JYMM 取当前登录值
 */
public class StockTradeUtils {

	/** 字典数据的有效期：一天 */
	private static final long DIC_EXPIRE_MS = 24L * 60 * 60 * 1000;

	/**
	 * Reads TradeCons and the stored session id at the moment of the call, so values changed later
	 * do not reach requests already built.
	 */
	private static ClientReq baseReq(Context context) {
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		ureq.setSEID(SharePerfenceUtil.getInstance(context).getStringValue("SESSION_ID"));
		ureq.setMAC(DataUtils.getLocalMac(context));
		ureq.setYYB(TradeCons.YYB);
		ureq.setZJZH(TradeCons.ZJZH);
		ureq.setHDEX("");
		ureq.setJYMM(TradeCons.JYMM);
		return ureq;
	}

	private static void send(Context context, ClientReq ureq, int tag) {
		TradeRunnable runnable = new TradeRunnable(context);
		runnable.setReq(ureq);
		runnable.setREQ_TAG(tag);
		// One thread per request; nothing waits for it, so results come back only asynchronously
		// by tag.
		new Thread(runnable).start();
	}

	/** 连接交易服务器 host:port 并启动收包线程 */
	public static void runSocket(Context context, TradeSocketClient client, TradeHandler handler, String host, int port) {
		// The application context is stored in the static field, so it does not keep an Activity
		// alive.
		TradeSocketClient.mContext = context.getApplicationContext();
		client.setHost(host);
		client.setPort(port);
		// These settings precede both starts below; reordering them would let the new thread begin
		// before the target is set.
		client.setISRUNNING(true);
		TradeRunnable runnable = new TradeRunnable(context);
		runnable.setREQ_TAG(14);
		new Thread(runnable).start();
		client.runMainThread();
	}

	/** 请求服务端证书（应答后保存为 cacert.pem） */
	public static void certReq(Context context, int tag) {
		// No request body is sent; only the tag tells the runnable what to do.
		send(context, null, tag);
	}

	/** 把保存的证书（PEM 证书或 Base64 公钥）转成公钥 */
	private static PublicKey readPublicKey(Context context) {
		String key = DataUtils.readKeyFile(context.getApplicationContext(), "cacert.pem");
		try {
			if (key.contains("BEGIN CERTIFICATE")) {
				return CertificateFactory.getInstance("X.509")
						.generateCertificate(new ByteArrayInputStream(key.getBytes("UTF-8"))).getPublicKey();
			}
			// Otherwise the armor lines, such as the BEGIN and END markers, and all whitespace are
			// stripped, leaving Base64 of an X.509-encoded RSA public key.
			String b64 = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(b64, Base64.DEFAULT)));
		} catch (Exception e) {
			Log.e("StockTradeUtils", "cacert.pem unreadable", e);
			return null;
		}
	}

	/** 客户校验（登录）：客户号 khh、交易密码 pwd，请求体用服务端公钥加密 */
	public static void loginValidateReq(Context context, String khh, String pwd, int tag) {
		// Built without baseReq, so no session id or fund account is set; the client number and
		// password come from the arguments.
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		ureq.setMAC(DataUtils.getLocalMac(context));
		ureq.setDISK("");
		ureq.setYYB(TradeCons.YYB);
		ureq.setKHH(khh);
		ureq.setJYMM(pwd);
		ureq.setZHLB("1");
		PublicKey publicKey = readPublicKey(context);
		// Without a key nothing is sent; the broadcast carries the tag as extra "what", so
		// receivers of SERVER_OTHER_ERROR_MSG can tell which request failed.
		if (publicKey == null) {
			Intent mIntent = new Intent("SERVER_OTHER_ERROR_MSG");
			mIntent.putExtra("what", tag);
			context.sendBroadcast(mIntent);
			return;
		}
		ureq.setCVER("");
		ureq.setGVER("");
		ureq.setHDEX("");
		TradeRunnable runnable = new TradeRunnable(context);
		runnable.setReq(ureq);
		runnable.setREQ_TAG(tag);
		runnable.setPublickey(publicKey);
		new Thread(runnable).start();
	}

	/** 资金查询 */
	public static void queryFund(Context context, int tag) {
		ClientReq ureq = baseReq(context);
		ureq.setBZ(TradeCons.BZ);
		send(context, ureq, tag);
	}

	/** 持仓查询 */
	public static void queryHolding(Context context, int tag) {
		ClientReq ureq = baseReq(context);
		ureq.setZQDM("");
		ureq.setGDDM("");
		ureq.setMPS("");
		ureq.setQLEN("100");
		send(context, ureq, tag);
	}

	/** 股东账户查询 */
	public static void queryStockHolder(Context context, int tag) {
		ClientReq ureq = baseReq(context);
		ureq.setMPS("");
		ureq.setQLEN("10");
		send(context, ureq, tag);
	}

	/** 可买/可卖数量：bsfg "1" 买、"2" 卖 */
	public static void reqdataMaxNum(Context context, String code, String price, String bsfg, int tag) {
		// Looked up before building. With no matching holder, GDDM and JYSM go out as empty
		// strings and the request is still sent.
		HolderEntity holder = getHoler(TradeCons.holers, code);
		ClientReq ureq = baseReq(context);
		ureq.setZQDM(code);
		ureq.setWTJG(price);
		ureq.setBSFG(bsfg);
		ureq.setZHLB("1");
		ureq.setGDDM(holder == null ? "" : holder.getGDDM());
		ureq.setJYSM(holder == null ? "" : holder.getJYSM());
		send(context, ureq, tag);
	}

	/** 委托下单：bsfg "1" 买、"2" 卖，jydw 交易单位 */
	public static void commissionReq(Context context, String code, String price, String bsfg, String num, String jydw, int tag) {
		// Same holder lookup as reqdataMaxNum; a code such as "600000" picks the holder with JYSM
		// "1".
		HolderEntity holder = getHoler(TradeCons.holers, code);
		ClientReq ureq = baseReq(context);
		ureq.setZQDM(code);
		ureq.setWTJG(price);
		ureq.setBSFG(bsfg);
		ureq.setWTSL(num);
		ureq.setJYDW(jydw);
		ureq.setZHLB("1");
		ureq.setGDDM(holder == null ? "" : holder.getGDDM());
		ureq.setJYSM(holder == null ? "" : holder.getJYSM());
		send(context, ureq, tag);
	}

	/** 修改交易密码 */
	public static void modifyPwd(Context context, String newPwd) {
		ClientReq ureq = baseReq(context);
		ureq.setNEWM(newPwd);
		// Fixed tag 8, unlike the methods that take a tag argument.
		send(context, ureq, 8);
	}

	/** 新股申购信息 */
	public static void queryApplyInfo(Context context, String code) {
		ClientReq ureq = baseReq(context);
		ureq.setZQDM(code);
		send(context, ureq, 35);
	}

	/** 配号查询（近一月） */
	public static void queryAssignNo(Context context) {
		ClientReq ureq = baseReq(context);
		// BEGD is taken 30 days back from DatePickUtils.systemTime by getDay, and both ends have
		// their dashes removed before sending.
		ureq.setBEGD(DatePickUtils.getDay(DatePickUtils.systemTime, 30).replace("-", ""));
		ureq.setENDD(DatePickUtils.systemTime.replace("-", ""));
		ureq.setMPS("");
		ureq.setQLEN("100");
		send(context, ureq, 36);
	}

	/** 申购额度 */
	public static void queryApplyLimit(Context context) {
		ClientReq ureq = baseReq(context);
		ureq.setMPS("");
		ureq.setQLEN("10");
		send(context, ureq, 37);
	}

	/** 代码字典：未下载或已超过一天时从第 start 条起请求 */
	public static void reqDic(SharePerfenceUtil spu, int start, int num, StockTradeBaseActivity activity, int tag) {
		// The activity is registered on the shared handler before the check, even when no request
		// follows.
		StockHelper.mHandler.setmStockTradeBaseActivity(activity);
		if (needDic(spu)) {
			reqDicData(start, num, tag);
		}
	}

	public static void reqDic(SharePerfenceUtil spu, int start, int num, TradeAssetFragment fragment, int tag) {
		// Same as the activity overload, but it registers the fragment instead.
		StockHelper.mHandler.setTradeAssetFragment(fragment);
		if (needDic(spu)) {
			reqDicData(start, num, tag);
		}
	}

	private static boolean needDic(SharePerfenceUtil spu) {
		// True if the download tag is not 1 or the last request is over a day old. For example, 25
		// hours gives 90,000,000 ms > 86,400,000 ms. Neither key is written here.
		return spu.getIntValue("DIC_DOWNLOAD_TAG") != 1
				|| System.currentTimeMillis() - spu.getLongValue("Dictionary_REQ_TIME") > DIC_EXPIRE_MS;
	}

	/** 请求一页代码字典：从第 start 条起 num 条，应答按 tag 交给登录页(43)或资产页(91) */
	public static void reqDicData(int start, int num, int tag) {
		FlowsReq req = new FlowsReq();
		req.setStartxh(start);
		req.setNum(num);
		// The runnable comes from getInstance and gets its tag and page just before a new thread
		// starts it.
		StockRunnable runnable = StockRunnable.getInstance();
		runnable.setReqtag(tag);
		runnable.setFlowsReq(req);
		new Thread(runnable).start();
	}

	/** 行情请求的代码串：两位市场号 + 代码；setcode 为 -1 时按代码判断（6、5、9 开头为上海 01，其余深圳 00） */
	public static String buildSetCode(int setcode, String code) {
		if (setcode == -1) {
			// For example, "600519" gives "01600519" and "000001" gives "00000001".
			boolean sh = code != null && (code.startsWith("6") || code.startsWith("5") || code.startsWith("9"));
			return (sh ? "01" : "00") + code;
		}
		// Pads to two digits, so 1 becomes "01"; values of 100 or more keep three digits.
		return String.format("%02d", setcode) + code;
	}

	/** 代码 code 所在市场的股东账户：上海代码配交易所 1，深圳配 2；无匹配返回 null */
	public static HolderEntity getHoler(ArrayList<HolderEntity> holders, String code) {
		if (holders == null || code == null) {
			return null;
		}
		// The market comes from the code alone, so "510050" maps to JYSM "1" and "300750" to "2".
		String jysm = buildSetCode(-1, code).startsWith("01") ? "1" : "2";
		for (HolderEntity h : holders) {
			// The first holder with that JYSM wins; later ones are ignored.
			if (jysm.equals(h.getJYSM())) {
				return h;
			}
		}
		return null;
	}

	/** 打开或收起软键盘 */
	public static void openOrCloseInptKeyboard(Context context, View view, boolean open) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		if (open) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
