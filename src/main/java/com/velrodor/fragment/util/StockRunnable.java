/*
 * Runs one request per call of run, picked by the request tag: either a market-data request
 * forwarded to StockHelper.client, or an account action that calls HttpTransportClient on this
 * thread and posts the parsed User to mHandler. Callers set fields on the shared instance (tag,
 * request objects, key string, count, user group, handler) and then run it. Every setting lives in
 * a field of that one instance, so a request must be set up and run before another caller
 * overwrites it. Socket replies are not read here. Each socket call passes a reply tag, which is
 * not always reqtag, and a random id from 1000 to 9999.
 */
package com.velrodor.fragment.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.data.SocClient;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.data.req.FundReq;
import com.velrodor.data.req.HttpReq;
import com.velrodor.data.req.L2UserLoginReq;
import com.velrodor.data.req.MultiReq;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.entity.TradeListReq;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


public class StockRunnable implements Runnable {
	public static final String TAG = "StockRunnable";
	/**
	 * Created on the first getInstance call and then shared, so every setter value stays in place
	 * across runs until it is set again.
	 */
	private static StockRunnable instance = null;
	/**
	 * Chooses the branch of run. Tags 30, 160 and 301 log in with a password, 31 logs out, 32
	 * validates, 33 registers and 34 logs in with a token. The other handled tags send socket
	 * requests, and any unlisted tag does nothing.
	 */
	private int reqtag;
	private Quote entity;
	private MultiReq multireq;
	private TradeListReq tradeListReq;
	/**
	 * Gets every HTTP result Message and the local notices for tags 4, 6 and 7. Both arg1 and what
	 * carry the tag, except for tag 7, which sets only arg1.
	 */
	private Handler mHandler;
	private HttpReq httpReq;
	private FlowsReq flowsReq;
	private FundReq fundReq;
	private L2UserLoginReq userLoginReq;
	/**
	 * Passed unchanged as the code or key string to the search, area and comb requests. Its format
	 * is whatever the client method expects.
	 */
	private String keyStr;
	/**
	 * Cast to short wherever it is sent, so values above 32767 wrap to negative numbers.
	 */
	private int wantnum;
	/**
	 * Read only by case 21. Groups 1, 2 and 3 narrow the board requests, and 0 or any other value
	 * sends all five.
	 */
	private int usergroup;
	
	/**
	 * @param tradeListReq 构造新委托,最近成交的连接请求
	 */
	public void setTradeListReq(TradeListReq tradeListReq) {
		this.tradeListReq = tradeListReq;
	}

	public FundReq getFundReq() {
		return fundReq;
	}
	
	/**
	 * @param userLoginReq 设置l2是否登录请求
	 */
	public void setUserLoginReq(L2UserLoginReq userLoginReq) {
		this.userLoginReq = userLoginReq;
	}

	public void setFundReq(FundReq fundReq) {
		this.fundReq = fundReq;
	}

	public void setUsergroup(int usergroup) {
		this.usergroup = usergroup;
	}
	/**
	 * 设置请求的个数
	 */
	public void setWantnum(int wantnum) {
		this.wantnum = wantnum;
	}

	public void setReqtag(int reqtag) {
		this.reqtag = reqtag;
	}

	
	public int getReqtag() {
		return reqtag;
	}

	public void setEntity(Quote entity) {
		this.entity = entity;
	}

	public void setMultireq(MultiReq multireq) {
		this.multireq = multireq;
	}

	public void setHttpReq(HttpReq httpReq) {
		this.httpReq = httpReq;
	}

	public HttpReq getHttpReq() {
		return httpReq;
	}

	public FlowsReq getFlowsReq() {
		return flowsReq;
	}

	public void setFlowsReq(FlowsReq flowsReq) {
		this.flowsReq = flowsReq;
	}

	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static StockRunnable getInstance() {
		if (instance == null) {
			instance = new StockRunnable();
		}
		return instance;
	}

	/**
	 * Logs in with a password over HTTP and posts the result to mHandler, with both what and arg1
	 * set to the given tag. The request JSON is encrypted with the DES helper, cleared of line
	 * breaks, signed with HMacMD5 and sent as the up_client login. Only the part of the reply
	 * between "param=" and "&sign" is decrypted and parsed into a User.
	 */
	private void userReq(Context context, String username, String pwd, int what) {

		// The channel number is sent as campaign_id.
		String campaignId = AppConfigRequest.getChannelNo(context);
		
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> subMap = new HashMap<String, Object>();
		subMap.put("mac", "");
		subMap.put("cpu", "");
		subMap.put("diskid", "");
		subMap.put("exemd5", "");
		subMap.put("opt", "");
		subMap.put("otherinfo", "");

		map.put("uid", username);
		map.put("campaign_id", campaignId);
		// The server gets the lowercased password, but the User keeps the pwd exactly as given
		// (see setPwd below).
		map.put("pwd", pwd.toLowerCase());
		// client_info is serialized on its own first and stored as a string value. It therefore
		// reaches the outer JSON as a quoted, escaped string, not a nested object.
		map.put("client_info", gson.toJson(subMap));	
		map.put("loginType", "");
		String jsonarams = gson.toJson(map);
		DES des = new DES("DES_KEY_PLACEHOLDER");
		String desStr = des.encryptStr(jsonarams);
		desStr = desStr.trim();
		try {
			// The encrypted text can contain line breaks. Removing them before signing means the
			// signed bytes match the parameter that is sent.
			desStr = desStr.replaceAll("\r|\n", "");
			String hmacMD5 = HMacMD5.encryptHMAC(desStr.getBytes(), "DES_KEY_PLACEHOLDER");
			hmacMD5 = hmacMD5.replaceAll("\r|\n", "");
			String result = HttpTransportClient.userLogin(context, desStr, hmacMD5, "up_client");
			Message msg = mHandler.obtainMessage();
			User user = new User();
			if (StringUtils.isNotEmpty(result)) {
				// Both markers must be present. If either is missing, user stays a fresh User, and
				// its default result decides the branch below.
				if (result.indexOf("param=") != -1 && result.indexOf("&sign") != -1) {
					// Worked example: for "param=ABC&sign=XYZ", the substring runs from index 6 up
					// to the index of "&sign", which gives "ABC".
					result = result.substring("param=".length(), result.indexOf("&sign"));

					String descontent = des.decryptStr(result);
					descontent = descontent.replaceAll("\r|\n", "");
					
					user = StockUtils.parseUser(context, descontent, pwd);
					// If the reply carries no uid, the typed username is used instead.
					if (StringUtils.isEmpty(user.getUid())) {
						user.setUid(username);
					}
					user.setPwd(pwd);
					
					
					// A nickname saved in preferences is used only when the reply has none.
					String nickname =  SharePerfenceUtil.getInstance(context).getStringValue("user_nickname");
					if (StringUtils.isEmpty(user.getNickname())) {
						user.setNickname(nickname);
					}
				}
				
			} else {
				user.setErr_msg(context.getResources().getString(R.string.connect_error).toString());
			}
			// On success the login time is stored and the user is saved. Its rights are then read
			// from the database, duplicates removed, and attached before the user is posted.
			if (user.isResult()) {
				SharePerfenceUtil.getInstance(context).setLongValue("user_login_time", new Date().getTime());
				StockUtils.updateLoginUser(context, user);
				List<Rights> list = DBHelper.getInstance(context).queryAllRights(user);
				list = DataUtils.removeDuplicate(list);
				user = StockUtils.buildUserRight(user, list);		
				msg.obj = user;
			} else {			
				// Only the token-login fallback (tag 34) changes stored accounts when the login
				// fails. For other tags the failed User is posted with whatever error it holds.
				if (what == 34) {
					List<User> users = DBHelper.getInstance(context).queryAllUser();
					// With saved users, deleteAllUser is called with the visitor uid. The failed
					// user's rights, member type and BP rows are deleted, and the app user is set
					// to a fresh visitor. The posted object is still users.get(0), taken from the
					// list read before these deletes.
					if( users != null && users.size() > 0 ) {
						DBHelper.getInstance(context).deleteAllUser(context.getResources().getString(R.string.visitor_uid));
						DBHelper.getInstance(context).deleteRight(user);
						DBHelper.getInstance(context).deleteMemberType(user);
						DBHelper.getInstance(context).deleteBP(user);
						User visitor = new User();
						visitor.setIs_visitor(1);
						visitor.setUid(context.getResources().getString(R.string.visitor_uid));
						PersonalCenterApp.setUSER(context, visitor);
						msg.obj = users.get(0);
					}else {
						// With no saved users, a visitor with is_visitor 1 is created, saved and
						// posted.
						User visitor = new User();
						visitor.setIs_visitor(1);
						visitor.setUid(context.getResources().getString(R.string.visitor_uid));
						DBHelper.getInstance(context).saveUser(visitor);
						msg.obj = visitor;
					}
				} else {
					msg.obj = user;
				}
				
			}
			msg.arg1 = what;
			msg.what = what;
			if (mHandler != null)
				mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the network, decryption or parsing still produces a reply message
			// with the same tag, unless there is no handler.
			if (mHandler != null) {
				Message errMsg = mHandler.obtainMessage();
				User errUser = new User();
				errUser.setErr_msg(context.getResources().getString(R.string.connect_error).toString());
				// A failed token login (34) sends no user, and validateDone falls back to the visitor.
				errMsg.obj = what == 34 ? null : errUser;
				errMsg.arg1 = what;
				errMsg.what = what;
				mHandler.sendMessage(errMsg);
			}
		}
	}
	
	
	@Override
	public void run() {
		// Math.random() * 9000 + 1000 lies in [1000, 10000), so the cast gives an id from 1000 to
		// 9999. Several cases draw a fresh id for each call instead of reusing itag.
		int itag = (int) (Math.random() * 9000 + 1000);
		
		Log.e("====", "run reqtag: " + reqtag);
		
		switch (reqtag) {
		case 0: // 获取分时图
			StockHelper.client.reqLChartJSON(0, itag, StockHelper.CODE_STR, StockHelper.SETCODE_STR);
			break;
		case 1:  // 获取指定周期历史K线
			StockHelper.client.reqKChartJSON(1, itag, StockHelper.CODE_STR, 
					StockHelper.SETCODE_STR, StockHelper.K_TYPE, StockHelper.K_STARTXH, StockHelper.K_NUM, StockHelper.K_REPAIRE);
			break;
		case 2:  // 获取五档买卖盘动态现价和昨收报价
			String newsetcodestr;
			// A set code shorter than two characters gets a leading zero, so "1" becomes "01". The
			// code header from StockUtils is then appended.
			if(StockHelper.SETCODE_STR.length()<2){
				newsetcodestr="0"+StockHelper.SETCODE_STR;
			}else{
				newsetcodestr=StockHelper.SETCODE_STR;
			}
			StockHelper.client.reqCombJSON(2, itag, newsetcodestr 
					+ StockUtils.buildCodeHeader(StockHelper.CODE_STR), StockHelper.COMB_REQ_NUM);
			break;
		case 3: // 获取动态成交明细
			// Short.parseShort throws NumberFormatException if SETCODE_STR is not numeric, and
			// nothing in this case catches it.
			StockHelper.client.reqTickJSON(3, itag, Short.parseShort(StockHelper.SETCODE_STR), 
					StockHelper.CODE_STR, StockHelper.TICK_REQ_STARTXH, StockHelper.TICK_REQ_WANTNUM);
			break;
		case 4: // 刷新成交明细
			// Sends no request. It only tells the handler to refresh under tag 4.
			Message msgktype = Message.obtain();
			msgktype.arg1 = 4;
			msgktype.what = 4;
			if(mHandler!=null)
				mHandler.sendMessage(msgktype);
			break;
		case 5:
			StockHelper.client.reqMultiJSON(5, itag, multireq);
			break;
		case 6: // 线程connect执行完成
			Message conMsg = Message.obtain();
			conMsg.arg1 = 6;
			conMsg.what = 6;
			// connect() blocks this thread, and its return value is posted to the handler.
			// SocClient.mSocket is cleared before the message is sent.
			conMsg.obj = StockHelper.client.connect();
			SocClient.mSocket = null;
			if(mHandler!=null)
				mHandler.sendMessage(conMsg);
			break;
		case 7:  // 刷新画面标示
			if(mHandler!=null){
				// Only arg1 is set. Message.obtain returns a reset message, so what is 0.
				Message refeshMsg = Message.obtain();
				refeshMsg.arg1 = 7;
				mHandler.sendMessage(refeshMsg);
			}
			break;
		case 8:  // 获取搜索栏信息
			// The search returns at most 20 entries, with a fresh random id.
			StockHelper.client.reqSearchJSON(8, (int) (Math.random() * 9000 + 1000), keyStr, 20);
			break;
		case 9:  // 多股现价（简单行情）
			StockHelper.client.reqNewSimpleMultiJSON(9, itag, multireq);
			break;
		case 10:
			StockHelper.client.reqFlowsJSON(10, itag, flowsReq);
			break;
		case 11:
			// One trigger sends five requests, tagged 16, 14, 15, 12 and 13. areareq is reused,
			// and only its sort type changes from 1 to 2 between the two calls.
			StockHelper.client.reqCombSimpleJSON(16, itag, "010000010039900100399300", (short)3);
			MultiReq areareq = new MultiReq();
        	areareq.setSetdomain((short)30);
        	areareq.setColtype(StockUtils.getSortNum(2));
        	areareq.setStartxh((short)0);
        	areareq.setWantnum((short)3);
        	areareq.setSorttype((short)1);
        	StockHelper.client.reqNewSimpleMultiJSON(14, (int)(Math.random() * 9000 + 1000), areareq);
        	
        	areareq.setSorttype((short)2);
        	StockHelper.client.reqNewSimpleMultiJSON(15, (int)(Math.random() * 9000 + 1000), areareq);
        	
        	// 多股排名
        	multireq.setSetdomain((short)6);
        	multireq.setWantnum((short)10);
        	multireq.setSorttype((short)1);
        	StockHelper.client.reqNewSimpleMultiJSON(12, (int)(Math.random() * 9000 + 1000), multireq);
        	
        	multireq.setSetdomain((short)6);
        	multireq.setWantnum((short)10);
        	multireq.setSorttype((short)2);
        	StockHelper.client.reqNewSimpleMultiJSON(13, (int)(Math.random() * 9000 + 1000), multireq);
			break;
		case 17:
			// Sends three requests, tagged 18, 19 and 20. The last two differ only in multireq's
			// sort type, 1 and then 2, and multireq keeps 2 afterwards.
			StockHelper.client.reqCombSimpleJSON(18, itag, keyStr, (short)3);
			multireq.setSorttype((short)1);
			StockHelper.client.reqNewSimpleMultiJSON(19, (int)(Math.random() * 9000 + 1000), multireq);
			multireq.setSorttype((short)2);
			StockHelper.client.reqNewSimpleMultiJSON(20, (int)(Math.random() * 9000 + 1000), multireq);
			break;
		case 21:
			// Tag 25 carries the comb request for keyStr. Each board helper then sets multireq's
			// setdomain and sends it, so multireq ends up holding the domain of the last helper
			// called.
			StockHelper.client.reqCombSimpleJSON(25, (int)(Math.random() * 9000 + 1000), keyStr, (short)3);
			// 按用户分组请求对应的板块
			switch (usergroup) {
			case 0:
				reqTJ();
				reqGD();
				reqDY();
				reqSH();
				reqGJ();
				break;
			case 1:
				reqTJ();
				reqSH();
				reqGJ();
				break;
			case 2:
				reqGD();
				reqSH();
				reqGJ();
				break;
			case 3:
				reqDY();
				reqSH();
				reqGJ();
				break;
			default:
				reqTJ();
				reqGD();
				reqDY();
				reqSH();
				reqGJ();
				break;
			}
			break;
		case 26:
			StockHelper.client.reqAreaJSON(26, itag, keyStr);
			// Builds "0" + set code as an integer + code. For example, set code 1 and code
			// "600000" give "01600000". entity must be set before this case runs.
			String codehead2 = "0" + (int) entity.getSetcode() + entity.getCode();
			StockHelper.client.reqCombSimpleJSON(27, (int)(Math.random() * 9000 + 1000), codehead2, (short)1);
			break;
		case 29:
			// Unlike case 26, this case sends only the area request, under reqtag.
			StockHelper.client.reqAreaJSON(reqtag, itag, keyStr);
			break;
		case 30: // 登录
			// Tags 30, 160 and 301 all call userReq with their own tag, so only the tag of the
			// reply tells them apart.
			if (httpReq != null) {
				Context c = httpReq.getContext();
				String uid = httpReq.getUsername();
				String pwd = httpReq.getPwd();
				userReq(c, uid, pwd, 30);
			}
			break;
		case 31:
			// Logs out with the client id and token. The reply is decoded the same way as in
			// userReq, and result, err_code and err_msg are copied into a User whose uid is the
			// username.
			if (httpReq != null) {
				try {
					DES des = new DES("DES_KEY_PLACEHOLDER");
					Gson gson = new Gson();
					Context context = httpReq.getContext();
					String clientID = httpReq.getClientID();
					String token = httpReq.getToken();
					String username = httpReq.getUsername();
					String result = HttpTransportClient.userLogout(context, clientID, token);
					Message msg = mHandler.obtainMessage();
					User user = new User();
					user.setUid(username);
					if (StringUtils.isNotEmpty(result)) {
						if (result.indexOf("param=") != -1 && result.indexOf("&sign") != -1) {
							result = result.substring("param=".length(), result.indexOf("&sign"));
							String descontent = des.decryptStr(result);
							descontent = descontent.replaceAll("\r|\n", "");
							
							Map<String, Object> map = gson.fromJson(descontent, new TypeToken<Map<String, Object>>() {}.getType());
							if (map != null) {
								Iterator<String> iter = map.keySet().iterator();
								while (iter.hasNext()) {
									String key = iter.next();
									if ("result".equals(key)) {
										String s = map.get(key).toString().toLowerCase();
										// result is compared without regard to case against
										// "true". Any other value counts as failure.
										if ("true".equals(s)) {
											user.setResult(true);
										} else {
											user.setResult(false);
										}
									} else if ("err_code".equals(key)) {
										user.setErr_code(map.get(key).toString());
									} else if ("err_msg".equals(key)) {
										user.setErr_msg(map.get(key).toString());
									}
								}
								// The stored user is deleted whenever the reply decodes to a map,
								// whatever its result value.
								DBHelper.getInstance(context).deleteUser(user);
							}
						}
					} else {
						user.setErr_msg(context.getResources().getString(R.string.connect_error).toString());
					}
					msg.arg1 = 31;
					msg.what = 31;
					msg.obj = user;
					if (mHandler != null)
						mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 32:
			try {
				if (httpReq != null) {
					Gson gson = new Gson();
					User user = new User();
					Message msg = mHandler.obtainMessage();
					Context context = httpReq.getContext();
					String uid = httpReq.getUsername();
					// The validation reply is read as plain JSON, with no param/sign unwrapping
					// and no decryption.
					String smid = HttpTransportClient.userValidate(context, uid);
					if (StringUtils.isNotEmpty(smid)) {
						Map<String, Object> map = gson.fromJson(smid, new TypeToken<Map<String, Object>>() {}.getType());
						if (map != null) {
							Iterator<String> iter = map.keySet().iterator();
							while (iter.hasNext()) {
								String key = iter.next();
								if ("result".equals(key)) {
									String s = map.get(key).toString().toLowerCase();
									//存在小数点情况的数据处理
									if(s.indexOf(".") != -1) {
										s = s.substring(0, s.indexOf("."));
									}
									// 0 means success and 1 means the user already exists. -1 and
									// every other value get the registration exception message.
									if ("0".equals(s)) {
										user.setResult(true);
									} else if ("-1".equals(s)) {
										user.setErr_msg(context.getResources().getText(R.string.person_regist_exception).toString());
										user.setResult(false);
									} else if ("1".equals(s)) {
										user.setErr_msg(context.getResources().getText(R.string.person_regist_user_exist).toString());
										user.setResult(false);
									} else {
										user.setErr_msg(context.getResources().getText(R.string.person_regist_exception).toString());
										user.setResult(false);
									}
								} else if ("retcode".equals(key)) {
									user.setRet_code(map.get(key).toString());
								}
							}
						}
					} else {
						user.setErr_msg(context.getResources().getString(R.string.connect_error).toString());
					}
					msg.arg1 = 32;
					msg.what = 32;
					msg.obj = user;
					if (mHandler != null)
						mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 33:
			if (httpReq != null) {
				Gson gson = new Gson();
				User user = new User();
				Message msg = mHandler.obtainMessage();
				Context c = httpReq.getContext();
				String mobiletag = httpReq.getUsername();
				String pwd = httpReq.getPwd();
				String mobilecontent = httpReq.getPhone();
				String campaignid = httpReq.getCampaignId();
				String sendsms = httpReq.getAcceptSms();
				String platformcode = httpReq.getPlatform();
				// The registration reply is plain JSON. result "true" sets success, and retcode is
				// cut at the dot (1001.0 becomes 1001) and mapped to a message by ErrorCodeUtil.
				String result = HttpTransportClient.userRegist(c, mobiletag, pwd, mobilecontent, campaignid, sendsms, platformcode);
				if (StringUtils.isNotEmpty(result)) {
					Map<String, Object> map = gson.fromJson(result, new TypeToken<Map<String, Object>>() {}.getType());
					if (map != null) {
						Iterator<String> iter = map.keySet().iterator();
						while (iter.hasNext()) {
							String key = iter.next();
							if ("result".equals(key)) {
								String s = map.get(key).toString().toLowerCase();
								if ("true".equals(s)) {
									user.setResult(true);
								} else {
									user.setResult(false);
								}
							} else if ("retcode".equals(key)) {
								String s = map.get(key).toString().toLowerCase();
								//存在小数点情况的数据处理
								if(s.indexOf(".") != -1) {
									s = s.substring(0, s.indexOf("."));
								}
								user.setRet_code(s);

								String errormsg = ErrorCodeUtil.getErrorMsg(c, s);
								user.setErr_msg(errormsg);
							}
						}
					}
				} else {
					user.setErr_msg(c.getResources().getString(R.string.connect_error).toString());
				}
				msg.arg1 = 33;
				msg.what = 33;
				msg.obj = user;
				if (mHandler != null)
					mHandler.sendMessage(msg);
			}
			break;
		case 34: //token登录
			try {
				if (httpReq != null) {
					Context c = httpReq.getContext();
					String token = httpReq.getToken();
					String clientID = httpReq.getClientID();
					String pwd = httpReq.getPwd();
					// Logs in with the stored client id and token. The pwd from httpReq is handed
					// to parseUser and kept on the User if the login succeeds.
					String result = HttpTransportClient.userTokenLogin(c, clientID, token);
	
					Message msg = mHandler.obtainMessage();
					User user = new User();
					Gson gson = new Gson();
					DES des = new DES("DES_KEY_PLACEHOLDER");
					if (StringUtils.isNotEmpty(result)) {
						if (result.indexOf("param=") != -1 && result.indexOf("&sign") != -1) {
							result = result.substring("param=".length(), result.indexOf("&sign"));
							String descontent = des.decryptStr(result);
							descontent = descontent.replaceAll("\r|\n", "");
							user = StockUtils.parseUser(c, descontent, pwd);
						}
					} else {
						user.setErr_msg(c.getResources().getString(R.string.connect_error).toString());
					}
	
					// On success the password and token are attached and the user is saved before
					// it is posted.
					if (user != null && user.isResult()) {
						user.setPwd(pwd);
						user.setToken(token);
						StockUtils.updateLoginUser(c, user);
						msg.obj = user;
					} else {
						List<User> users = DBHelper.getInstance(c).queryAllUser();
						if(users != null && users.size() > 0) {
							// With more than one saved user, a password login is retried with the
							// entry at index 1, under tag 34. The break leaves the switch, so this
							// case posts nothing itself and the only reply comes from userReq.
							if( users.size() > 1 ) {
								// 改用已保存的账号登录，结果由userReq发送
								User user1 = users.get(1);
								userReq(c, user1.getUid(), user1.getPwd(), 34);
								break;
							}
							// With exactly one saved user, that user is posted without another
							// login attempt.
							msg.obj = users.get(0);
						} else {
							User visitor = new User();
							visitor.setIs_visitor(1);
							visitor.setUid(c.getResources().getString(R.string.visitor_uid));
							DBHelper.getInstance(c).saveUser(visitor);
							msg.obj = visitor;
						}
					}
					msg.arg1 = 34;
					msg.what = 34;
					if (mHandler != null)
						mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 36:
		case 37:
		case 40:
			// Tags 36, 37 and 40 send the same comb request. The reply tag is reqtag and the count
			// is wantnum.
			StockHelper.client.reqCombSimpleJSON(reqtag, (int)(Math.random()*9000+1000), keyStr, (short)wantnum);
			break;
		case 38:  // 基本盘口数据
			StockHelper.client.reqNewSimpleMultiJSON(38, itag, multireq);
			break;
		case 43:
		case 91:       //叠加
			// Tags 43 and 91 share one request built from flowsReq.
			StockHelper.client.reqDicJSON(reqtag,(int)(Math.random()*9000+1000),flowsReq);
			break;
		case 44:
		case 74:
			// Tags 44 and 74 pass 0 as the last argument, and tag 45 passes 1. Otherwise the three
			// calls are the same.
			StockHelper.client.reqFundFlowJSON(reqtag,(int)(Math.random()*9000+1000),flowsReq,0);
			break;
		case 45:
			StockHelper.client.reqFundFlowJSON(reqtag,(int)(Math.random()*9000+1000),flowsReq,1);
			break;
		case 47:
			StockHelper.client.reqHistoryDdeJSON(47, (int)(Math.random()*9000+1000), fundReq);
			break;
		case 48:
			StockHelper.client.reqNewMultiJSON(48, (int)(Math.random()*9000+1000), multireq);
			break;
		case 61:
			// Each fixed string is a run of eight-character entries. The count argument matches
			// the number of entries: 6, 6, 6, 5 and 5 for tags 62 to 66.
			StockHelper.client.reqCombSimpleJSON(62, itag, "05ALX0  05BLX0  05BBLX0 05FBLX0 05ILX0  05JLX0  ", (short)6);
			
			StockHelper.client.reqCombSimpleJSON(63, (int)(Math.random()*9000+1000), "06CFLX0 06FGLX0 06JRLX0 06LRLX0 06RMLX0 06RSLX0 ", (short)6);
			
			StockHelper.client.reqCombSimpleJSON(64, (int)(Math.random()*9000+1000), "04AGLX0 04ALLX0 04AULX0 04BULX0 04CULX0 04FULX0 ", (short)6);
			
			// 股指期货
			StockHelper.client.reqCombSimpleJSON(65, (int)(Math.random()*9000+1000), "03IFLX0 03ICLX0 03IHLX0 03TFLX0 03TLX0  ", (short)5);
			
			// 国际期货
			StockHelper.client.reqCombSimpleJSON(66, (int)(Math.random()*9000+1000), "43CLLX0 41GCI   41SII   42CAD3M 42ZSD3M ", (short)5);
			break;
		case 66:
			// Requests two lists of up to 200 entries from index 0, sorted on the same column, for
			// domains 11 and 21, under tags 67 and 68.
			MultiReq reqNoqt = new MultiReq();
			reqNoqt.setColtype(StockUtils.getSortNum(2));
			reqNoqt.setStartxh((short)0); // 起始下标
			reqNoqt.setWantnum((short)200); // 请求的股票总数
			reqNoqt.setSetdomain((short)11);
			StockHelper.client.reqNewSimpleMultiJSON(67, itag, reqNoqt);
			
			MultiReq hugs = new MultiReq();
			hugs.setColtype(StockUtils.getSortNum(2));
			hugs.setStartxh((short)0);
			hugs.setWantnum((short)200);
			hugs.setSetdomain((short)21);
			StockHelper.client.reqNewSimpleMultiJSON(68, (int) (Math.random() * 9000 + 1000), hugs);
			break;
		case 69:
			// Sends four requests, tagged 73, 70, 71 and 72. The two domain-50 lists differ only
			// in sort type, 1 or 2, and both clear blockid to an empty string.
			StockHelper.client.reqCombSimpleJSON(73, itag, "17DJI   17IXIC  17SPX   ", (short)3);
			MultiReq small = new MultiReq();
			small.setBlockid("5004310001");
			small.setWantnum((short)6);
			small.setSorttype((short)1);
			small.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(70, (int) (Math.random() * 9000 + 1000), small);
			
			// 欧美涨幅榜
			MultiReq rise = new MultiReq();
			rise.setSetdomain((short)50);
			rise.setWantnum((short)6);
			rise.setSorttype((short)1);
			rise.setBlockid("");
			rise.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(71, (int) (Math.random() * 9000 + 1000), rise);
			
			// 欧美跌幅榜
			MultiReq fall = new MultiReq();
			fall.setSetdomain((short)50);
			fall.setWantnum((short)6);
			fall.setSorttype((short)2);
			fall.setBlockid("");
			fall.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(72, (int) (Math.random() * 9000 + 1000), fall);
			
			break;
		case 75: // 自选大单dde
			StockHelper.client.reqOptionalDDEJSON(reqtag, (int)(Math.random()*9000+1000), flowsReq);
			break; 
		case 76:  // 港股
			// Sends five requests, tagged 81 and 77 to 80: two block lists of six entries each,
			// then two domain-36 lists that differ only in sort type.
			StockHelper.client.reqCombSimpleJSON(81, itag, "16HSI   16HSCEI 16HSCCI ", (short)3);
			MultiReq reqHK = new MultiReq();
			reqHK.setBlockid("5004230002");
			reqHK.setWantnum((short)6);
			reqHK.setSorttype((short)1);
			reqHK.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(77, (int) (Math.random() * 9000 + 1000), reqHK);
			
			MultiReq reqAH = new MultiReq();
			reqAH.setBlockid("5004210004");
			reqAH.setWantnum((short)6);
			reqAH.setSorttype((short)1);
			reqAH.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(78, (int) (Math.random() * 9000 + 1000), reqAH);
			
			MultiReq hkriseranking = new MultiReq();
			hkriseranking.setSetdomain((short)36); // 涨幅榜
			hkriseranking.setWantnum((short)6);
			hkriseranking.setSorttype((short)1);
			hkriseranking.setBlockid("");
			hkriseranking.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(79, (int) (Math.random() * 9000 + 1000), hkriseranking);
			
			MultiReq hkfallringranking = new MultiReq();
			hkfallringranking.setSetdomain((short)36); // 跌幅榜
			hkfallringranking.setWantnum((short)6);
			hkfallringranking.setSorttype((short)2);
			hkfallringranking.setBlockid("");
			hkfallringranking.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(80, (int) (Math.random() * 9000 + 1000), hkfallringranking);
			break;
		case 82:
			StockHelper.client.reqOptionalFundJSON(reqtag, (int)(Math.random()*9000+1000), flowsReq);
			break;
		case 84:
			// Tags 84 and 85 send their replies under tags 5 and 9, the same tags that cases 5 and
			// 9 use. The handler cannot tell them apart by tag alone.
			StockHelper.client.reqNewMultiJSON(5, itag, multireq);
			break;
		case 85:
			StockHelper.client.reqNewSimpleMultiJSON(9, itag, multireq);
			break;	
		case 86:
			StockHelper.client.reqNewMultiJSON(86, itag, multireq);
			break;
		case 87:
			StockHelper.client.reqNewSimpleMultiJSON(87, itag, multireq);
			break;
		case 88:
			StockHelper.client.reqAHMultiJSON(88, itag, multireq);
			break;
		case 89:
			// A fixed comb request under tag 89 with a count of 25.
			StockHelper.client.reqCombJSON(89, itag, "01000001003990010039930000399006003990050100001001000016010000090100013201000133010000030100001201000013010000110039900200399003003991060039900400399007003990080039910000399550010009050100090301000906", (short) 25);
			break;
		case 90: //时间查询的接口
			// This request needs no request object, only the tag and an id.
			StockHelper.client.reqTimeJSON(reqtag, (int) (Math.random() * 9000 + 1000));
			break;
		case 92:
			StockHelper.client.reqCombJSON(92, itag, "16HSI   17DJI   41GCI   43CLLX0 18NK225 19KOSPI 20TWII  21STI   22KLSE  23SETI  24JKSE  25AORD  26NZSE  27SENSEX28GSPTSE29USDX  30CAC   31DAX   32AEX   33OMX20 34BFX   35SSMI  36IBOVES37RTS   38MIB   39FX    40FTSE  ", (short)27);
			break;
		case 93:
			// Same call and arguments as the 36, 37 and 40 group.
			StockHelper.client.reqCombSimpleJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 94:
			StockHelper.client.reqStallTenJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 95:
			StockHelper.client.reqStallMultiJSON(reqtag,(int) (Math.random() * 9000 + 1000), multireq);
			break;
		case 96:
			StockHelper.client.reqStallBSJSON(reqtag,(int) (Math.random() * 9000 + 1000), multireq);
			break;
		case 97://最新委托成交列表
			StockHelper.client.reqTradeListJSON(reqtag, (int)(Math.random()*9000+1000), tradeListReq);
			break;
		case 98:
			StockHelper.client.reqL2UserLoginJSON(reqtag, (int)(Math.random()*9000+1000), userLoginReq);
			break;	
		case 160: // 登录
			if (httpReq != null) {
				Context c = httpReq.getContext();
				String uid = httpReq.getUsername();
				String pwd = httpReq.getPwd();
				userReq(c, uid, pwd, 160);
			}
			break;
		case 301: // 登录
			if (httpReq != null) {
				Context c = httpReq.getContext();
				String uid = httpReq.getUsername();
				String pwd = httpReq.getPwd();
				userReq(c, uid, pwd, 301);
			}
			break;
		case 460:
			StockHelper.client.reqMultiDdeJSON(460, (int)(Math.random()*9000+1000), keyStr, (short)wantnum);
			break;
		case 461:
			StockHelper.client.reqMultiDdeJSON(461, (int)(Math.random()*9000+1000), keyStr, (short)wantnum);
			break;
		case 471:
			StockHelper.client.reqHistoryDdeOtherJSON(471, (int)(Math.random()*9000+1000), fundReq);
			break;
		case 801:
		case 802:
		case 803:
		case 804:
		case 805:
		case 806:
			// The 800-range tags all send reqCombSimpleJSON with reqtag, keyStr and wantnum,
			// except 820 to 823, which use reqCombJSON.
			StockHelper.client.reqCombSimpleJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 810:
		case 811:
		case 812:
			StockHelper.client.reqCombSimpleJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 820:
		case 821:
		case 822:
		case 823:
			StockHelper.client.reqCombJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 830:
		case 831:
		case 832:
			StockHelper.client.reqCombSimpleJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 840:
		case 841:
			StockHelper.client.reqCombSimpleJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 850:
			StockHelper.client.reqCombSimpleJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 851:
		case 852:
		case 853:
		case 854:
		case 855:
		case 856:
			StockHelper.client.reqCombSimpleJSON(reqtag,(int) (Math.random() * 9000 + 1000), keyStr, (short)wantnum);
			break;
		case 860:// 拖拉机列表
		case 4402://拖拉机涨幅列表
			// Tags 860 and 4402 share the list request. The detail request uses tag 861 only.
			StockHelper.client.reqTractorListJSON(reqtag,(int)(Math.random()*9000+1000), multireq);
			break;	
		case 861:// 拖拉机详情
			StockHelper.client.reqTractorDetailJSON(reqtag,(int)(Math.random()*9000+1000), multireq);
			break;				
		case 862:// 大买卖列表
		case 4404:// 大买卖涨幅列表
			// Tags 862 and 4404 share the list request, and tag 863 sends the detail request.
			StockHelper.client.reqTopBillListJSON(reqtag,(int)(Math.random()*9000+1000), multireq);
			break;
		case 863:// 大买卖详情
			StockHelper.client.reqTopBillDetailJSON(reqtag,(int)(Math.random()*9000+1000), multireq);
			break;	
		case 864://对敲列表
		case 4406://对敲列表涨幅榜
			// Tags 864 and 4406 share the list request, and tag 865 sends the detail request.
			StockHelper.client.reqCancelBillListJSON(reqtag,(int)(Math.random()*9000+1000), multireq);
			break;	
		case 865://对敲详情
			StockHelper.client.reqCancelBillDetailJSON(reqtag,(int)(Math.random()*9000+1000), multireq);
			break;
		case 1001:
			// Tags 1001 and 1002 use the fixed code "000001" and set code "1", starting at 0 and
			// asking for 2 or 1 bars. They use the current K_TYPE and K_REPAIRE.
			StockHelper.client.reqKChartJSON(1001, itag, "000001", "1", StockHelper.K_TYPE, (short)0, (short)2, StockHelper.K_REPAIRE);
			break;
		case 1002:
			StockHelper.client.reqKChartJSON(1002, itag, "000001", "1", StockHelper.K_TYPE, (short)0, (short)1, StockHelper.K_REPAIRE);
			break;
		// Unlisted tags send nothing and post nothing.
		default:
			break;
		}
	}

	
	/**
	 * Each of the five board helpers overwrites multireq's setdomain with one DOMAIN entry and
	 * sends it. This one uses index 20 and tag 23. multireq must already be set.
	 */
	private void reqGJ() {
		multireq.setSetdomain(StockHelper.DOMAIN[20]);
		StockHelper.client.reqNewSimpleMultiJSON(23, (int)(Math.random() * 9000 + 1000), multireq);
	}
	
	/**
	 * Uses index 19 and tag 24.
	 */
	private void reqSH() {
		multireq.setSetdomain(StockHelper.DOMAIN[19]);
		StockHelper.client.reqNewSimpleMultiJSON(24, (int)(Math.random() * 9000 + 1000), multireq);
	}

	
	/**
	 * Uses index 23 and tag 41.
	 */
	private void reqDY() {
		multireq.setSetdomain(StockHelper.DOMAIN[23]);
		StockHelper.client.reqNewSimpleMultiJSON(41, (int)(Math.random() * 9000 + 1000), multireq);
	}
	
	/**
	 * Uses index 24 and tag 42.
	 */
	private void reqGD() {
		multireq.setSetdomain(StockHelper.DOMAIN[24]);
		StockHelper.client.reqNewSimpleMultiJSON(42, (int)(Math.random() * 9000 + 1000), multireq);
	}
	
	/**
	 * Uses index 21 and tag 22. Case 21 calls this helper first whenever the group includes it.
	 */
	private void reqTJ() {
		multireq.setSetdomain(StockHelper.DOMAIN[21]);
		StockHelper.client.reqNewSimpleMultiJSON(22, (int)(Math.random() * 9000 + 1000), multireq);
	}
}
