/*
 * Sends the lottery-ticket requests for the ticket screens through xUtils HttpUtils: drawing a
 * ticket, opening one, listing a user's tickets, querying a ticket's status, submitting
 * prize-claim details and confirming receipt. Drawing, opening and prize submission share one
 * flow. A server timestamp is fetched from the time endpoint, or taken from SharedPreferences if
 * it was fetched less than six minutes ago, and a JSON payload is built around it. That payload is
 * passed through SsoEncrypts.encryptStr with KEY, signed with encryptHMAC, and POSTed as the param
 * and sign form fields. The preference keys TICKET_SERVER_TIME and TICKET_LAST_REQ_TIME carry the
 * shared state, and results come back asynchronously as toasts, broadcasts, a started activity or
 * callbacks on the calling activity.
 */
package com.velrodor.Ticket.http;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.Ticket.activity.MyTicketAcceptPrizeActivity;
import com.velrodor.Ticket.activity.MyTicketActivity;
import com.velrodor.Ticket.activity.ShowTicketActivity;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.Ticket.bean.TicketSimpleBean;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.CommonHelper;
import com.velrodor.util.DataUtils;
import com.velrodor.util.SsoEncrypts;
import com.velrodor.util.UMengUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.Charsets;
import org.json.JSONObject;

/**
 * Holds no instance state; the cached server time lives in SharedPreferences under the two keys
 * read by addOpenTicket and setInfo.
 */
public class TicketHttpUtil {
	/**
	 * Serves both as the key set on SsoEncrypts and as the HMAC key for the sign field, so
	 * changing it changes both the param and sign values of every signed POST.
	 */
	public static final String KEY = "YOUR_KEY";
	public static final String DEVICE_TYPE = "ANDROID";
	/**
	 * All endpoints share one host and port; getTicket, openTicket and setInfo take the encrypted
	 * param/sign POST body, while the others are plain GETs with query strings.
	 */
	private static final String URL_ADD_TICKET = "http://203.0.113.10:8081/action/getTicket"; // 获取抽奖券
	private static final String URL_OPEN_TICKET = "http://203.0.113.10:8081/userTicket/openTicket"; // 开奖券
	private static final String URL_GET_SERVER_TIME = "http://203.0.113.10:8081/userTicket/time"; // 获取服务器时间
	private static final String URL_GET_TICKET_LIST = "http://203.0.113.10:8081/userTicket/getList"; // 获取抽奖券列表
	private static final String URL_GET_TICKET_STATUS = "http://203.0.113.10:8081/winningOrders/getStatus"; // 获取开奖状况
	private static final String URL_CONFIRM_RECEIPT = "http://203.0.113.10:8081/winningOrders/confirmReceipt"; // 确认收到奖品
	private static final String URL_SET_INFO = "http://203.0.113.10:8081/winningOrders/setInfo"; // 提交领奖信息
	
	/**
	 * Action of the broadcast sent by openTicketReq with the parsed TicketBean in the extra
	 * open_result; receivers must register for this exact string.
	 */
	public static final String TICKET_DIALOG_OPENTICKET = "com.velrodor.ticket.openticket"; // 抽/开奖券广播
	public static final String TICKET_DIALOG_CLOSE = "com.velrodor.ticket.close"; // 关闭抽奖券弹出框
	
	/**
	 * Fires a standalone GET to the time endpoint and gives the caller no result; failures and
	 * malformed bodies are swallowed silently.
	 */
	public static void getServerTime() {
		final HttpUtils http = HttpUtil.getDefaultHttpUtils();
		// Cache expiry 0 stops xUtils from answering this GET from its response cache, so each
		// call reaches the server for a current timestamp.
		http.configDefaultHttpCacheExpiry(0);
		// 请求方法
		http.send(HttpRequest.HttpMethod.GET, URL_GET_SERVER_TIME, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					if (arg0 != null && arg0.result != null) {
						String json = arg0.result;
						Gson gs = new Gson();
						if (StringUtils.isNotEmpty(json)) {
							TicketSimpleBean b = gs.fromJson(json, TicketSimpleBean.class);
							// The time endpoint signals success with result code "0000";
							// resultData then holds the time as a decimal string that must parse
							// as a long.
							if (b != null && "0000".equals(b.getResultCode())) {
								String data = b.getResultData();
								if (StringUtils.isNotEmpty(data)) {
									Long.parseLong(data);
								}
							}
						}
						
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	// 获取抽奖券
	private static void addTicketReq(final HttpUtils http, final Context context, final String activeId, String source, long time) throws Exception {
		// Logged-out users and visitors (is_visitor == 1) get a toast and no request; by this
		// point addOpenTicket may already have fetched and stored a new server time.
		final User user = PersonalCenterApp.getUSER();
		if (user == null || user.getIs_visitor() == 1) {
			String msg = "请先登录，再抽奖";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		
		user.getCid();
		String userName = user.getUid();
		String deviceType = DEVICE_TYPE;
		String deviceId = DataUtils.getUUID(context);

		Gson gson = new Gson();
		
		Map<String, Object> param = new HashMap<String, Object>();
		
		// The uid is lowercased, so mixed-case uids reach the server in one form; a null uid
		// throws here, and the caller's catch shows the generic failure toast.
		param.put("userName", userName.toLowerCase());
		param.put("actionId", activeId);
		param.put("deviceType", deviceType);
		param.put("deviceId", deviceId);
		// Re-reads the default-charset bytes of source as UTF-8, which leaves the text unchanged
		// when the default charset is UTF-8.
		param.put("source", new String(source.getBytes(), Charsets.UTF_8));
		// time is the server timestamp handed down by addOpenTicket, not the device clock, so a
		// wrong device clock does not change the payload time.
		param.put("time", time);
		
		String json = gson.toJson(param);
		
		SsoEncrypts se = new SsoEncrypts();
		String key = KEY;
		se.setKey(key);
		// Line breaks are removed before signing so the HMAC covers exactly the string placed in
		// the param field; stripping them only after signing would make param and sign disagree.
		String strmi = se.encryptStr(json);
		strmi = strmi.replaceAll("\r|\n", "");
		// sign is encryptHMAC over the UTF-8 bytes of the cleaned param string with the same KEY,
		// with its own line breaks stripped as well.
		String sign2 = SsoEncrypts.encryptHMAC(strmi.getBytes(Charsets.UTF_8), key);
		sign2 = sign2.replaceAll("\r|\n", "");
		
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("param", strmi);
		parms.addBodyParameter("sign", sign2);
		
		// 请求方法
		http.send(HttpRequest.HttpMethod.POST, URL_ADD_TICKET, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A transport failure shows the generic my_ticket_fail message; no broadcast is
				// sent and no activity is started.
				String msg = context.getResources().getString(R.string.my_ticket_fail);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String msg = context.getResources().getString(R.string.my_ticket_fail);
				try {
					// A null response or null result skips every toast, so in that case the user
					// sees nothing at all.
					if (arg0 != null && arg0.result != null) {
						String json = arg0.result;
						Gson gs = new Gson();
						if (StringUtils.isNotEmpty(json)) {
							TicketBean b = gs .fromJson(json, TicketBean.class);
							if (b != null) {
								// On "0000" the handler starts from one ticket and id 1 and
								// overrides both from resultData; only the first id of a comma
								// list is kept. Example: ticketCount 3 with ticketIds "57,58,59"
								// gives ticketNum 3 and ticketIds 57, while "57" alone also gives
								// 57.
								if ("0000".equals(b.getResultCode())) {
									int ticketNum = 1;
									int ticketIds = 1;
									TicketBean.ResultData data = b.getResultData();
									if (data != null) {
										ticketNum = data.getTicketCount();
										String sids = data.getTicketIds();
										if (StringUtils.isNotEmpty(sids)) {
											if (sids.contains(",")) {
												String[] s = sids.split(",");
												if (s != null && s.length > 0) {
													// A non-numeric id throws NumberFormatException,
													// caught below, which shows the generic toast and
													// skips the broadcast and activity launch.
													ticketIds = Integer.parseInt(s[0]);
												}
											} else {
												ticketIds = Integer.parseInt(sids);
											}
										}
									}
									// activeId must also parse as an int here. updateAction, the
									// callback broadcast and the analytics event all run before
									// ShowTicketActivity starts.
									CommonHelper.updateAction(context,Integer.parseInt(activeId));
									Intent intent2 = new Intent(CommonHelper.INTENT_ACTION_TICK_CALLBACK);
									context.sendBroadcast(intent2);
									UMengUtil.onEvent(context, "1801");
									Intent intent = new Intent(context, ShowTicketActivity.class);
									// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context
									// is not an Activity, such as an application context.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("ticketNum", ticketNum);
									intent.putExtra("ticketIds", ticketIds);
									context.startActivity(intent);
									
									// Returning here skips the error toast at the end of the
									// branch.
									return;
								} else {
									// A non-success code shows the server's resultMsg, falling
									// back to my_ticket_fail when that message is empty.
									msg = b.getResultMsg();
									if (StringUtils.isEmpty(msg)) {
										msg = context.getResources().getString(R.string.my_ticket_fail);
									}
								}
							}
						}
						// 提示错误
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Entry point for drawing a ticket. Taps within 1000 ms of the last are dropped by
	 * isFastDoubleClick, and unless preference cjcontrol equals "1" the method returns silently;
	 * otherwise it enters addOpenTicket in draw mode (ticket = 0).
	 */
	public static void addTicket(final Context context, final String activeId, final String source) {
		if(CommonUtil.isFastDoubleClick(1000)){
			return;
		}
		SharePerfenceUtil sp = SharePerfenceUtil.getInstance(context);
		String cjControl = sp.getStringValue("cjcontrol");
		// A missing cjcontrol value fails this check too, since equals is called on the literal,
		// and returns without error.
		if(!"1".equals(cjControl)){
			return;
		}
		addOpenTicket(context, activeId, source, 0);
	}
	
	/**
	 * Uses the same login guard, signing and POST as addTicketReq, but sends ticketId instead of
	 * actionId and source and builds the payload with org.json; JSONObject.put throws
	 * JSONException, which reaches the caller's catch.
	 */
	private static void openTicketReq(HttpUtils http, final Context context, String ticketId, long time) throws Exception {
		final User user = PersonalCenterApp.getUSER();
		if (user == null || user.getIs_visitor() == 1) {
			String msg = "请先登录，再刮奖";
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String userName = user.getUid();
		String deviceType = DEVICE_TYPE;
		String deviceId = DataUtils.getUUID(context);

		JSONObject jo = new JSONObject();
		jo.put("userName", userName.toLowerCase());
		jo.put("ticketId", ticketId);
		jo.put("deviceType", deviceType);
		jo.put("deviceId", deviceId);
		jo.put("time", time);

		String json = jo.toString();
		
		SsoEncrypts se = new SsoEncrypts();
		String key = KEY;
		se.setKey(key);
		String strmi = se.encryptStr(json);
		strmi = strmi.replaceAll("\r|\n", "");
		String sign2 = SsoEncrypts.encryptHMAC(strmi.getBytes(Charsets.UTF_8), key);
		sign2 = sign2.replaceAll("\r|\n", "");
		
		RequestParams parms = new RequestParams();
		parms.addBodyParameter("param", strmi);
		parms.addBodyParameter("sign", sign2);
		
		// 请求方法
		http.send(HttpRequest.HttpMethod.POST, URL_OPEN_TICKET, parms, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				String msg = context.getResources().getString(R.string.my_ticket_fail);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String msg = context.getResources().getString(R.string.my_ticket_fail);
				try {
					if (arg0 != null && arg0.result != null) {
						String json = arg0.result;
						Gson gs = new Gson();
						if (StringUtils.isNotEmpty(json)) {
							TicketBean b = gs .fromJson(json, TicketBean.class);
							if (b != null) {
								// Any parsed bean is broadcast whatever its result code, so
								// listeners for TICKET_DIALOG_OPENTICKET must check the code
								// themselves; this putExtra call needs TicketBean to be
								// Serializable or Parcelable.
								Intent intent = new Intent(TicketHttpUtil.TICKET_DIALOG_OPENTICKET);
								intent.putExtra("open_result", b);
								context.sendBroadcast(intent);
								return;
							}
						}
						// 提示错误
						if (StringUtils.isEmpty(msg)) {
							msg = context.getResources().getString(R.string.my_ticket_fail);
						}
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	// 开奖券
	public static void openTicket(final Context context, String ticketId) {
		// Opening reuses addOpenTicket in open mode (ticket = 1) with an empty source; ticketId
		// fills the slot that holds the action id when drawing.
		addOpenTicket(context, ticketId, "", 1);
	}

	// ticket = 0, 抽奖; ticket = 1, 开奖;
	public static void addOpenTicket(final Context context, final String ticketId, final String source, final int ticket) {
		// Dispatcher for both modes: ticket 0 goes to addTicketReq, 1 goes to openTicketReq, and
		// any other value sends nothing after the optional time fetch. msg is captured by the
		// callbacks below for their failure toasts.
		String msg = context.getResources().getString(R.string.my_ticket_fail);
		try {
			final HttpUtils http = HttpUtil.getDefaultHttpUtils();
			http.configDefaultHttpCacheExpiry(0); // http 请求不缓存
			
			final SharePerfenceUtil sp = SharePerfenceUtil.getInstance(context);

			long stime = sp.getLongValue("TICKET_SERVER_TIME");
			long lastReqTime = sp.getLongValue("TICKET_LAST_REQ_TIME");
			long timeDiffer = 1000 * 60 * 6; // 六分钟
			final long reqOpenTime = new Date().getTime();
			// The server time is refetched once six minutes (360000 ms) have passed since the last
			// successful fetch. Example: last fetch at local 100000 ms and now 400000 gives 400000
			// - 100000 - 360000 = -60000, so the stored time is reused; at 460000 the result is 0
			// and a new fetch starts.
			final boolean isReqServer = (reqOpenTime - lastReqTime - timeDiffer) >= 0;
			// 请求方法
			if (isReqServer) {
				http.send(HttpRequest.HttpMethod.GET, URL_GET_SERVER_TIME, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							if (arg0 != null && arg0.result != null) {
								String json = arg0.result;
								Gson gs = new Gson();
								if (StringUtils.isNotEmpty(json)) {
									TicketSimpleBean b = gs .fromJson(json, TicketSimpleBean.class);
									if (b != null && "0000".equals(b.getResultCode())) {
										String data = b.getResultData();
										if (StringUtils.isNotEmpty(data)) {
											long serverTime = Long.parseLong(data);
											// The server time and the local time of this fetch are
											// both stored before dispatching, so calls within the
											// next six minutes skip the time request.
											sp.setLongValue("TICKET_SERVER_TIME", serverTime);
											sp.setLongValue("TICKET_LAST_REQ_TIME", new Date().getTime());
											if (ticket == 0) {
												addTicketReq(http, context, ticketId, source, serverTime);
											} else if (ticket == 1) {
												openTicketReq(http, context, ticketId, serverTime);
											}
											// Returning skips the error toast below; a response
											// without usable time data falls through to it.
											return;
										}
									}
								}
								
								// 如果没有获取到时间，提示错误
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				
				if (ticket == 0) {
					// The cached server time is sent exactly as stored, without adding the time
					// elapsed since it was fetched.
					addTicketReq(http, context, ticketId, source, stime);
				} else if (ticket == 1) {
					openTicketReq(http, context, ticketId, stime);
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds the list query by plain concatenation with no URL encoding, so sidx, sord, userName
	 * and status are placed into the URL as given; a null userName throws here and is only
	 * printed, and reqDone is then not called.
	 */
	public static void getTickets(int pageSize, int pages, String sidx, String sord, String userName, String status, final MyTicketActivity activity) {
		try {
			// Example: pageSize 10 and pages 2 produce "?rows=10&page=2&sidx=...", with rows as
			// the page size and page as the page number.
			String u = URL_GET_TICKET_LIST + "?rows=" + pageSize + "&page=" + pages + "&sidx=" + sidx + "&sord=" + sord + "&userName=" + userName.toLowerCase() + "&status=" + status;
			final HttpUtils http = HttpUtil.getDefaultHttpUtils();
			http.configDefaultHttpCacheExpiry(0); // http 请求不缓存
			// 请求方法
			http.send(HttpRequest.HttpMethod.GET, u, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					activity.reqDone(null);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						// Apart from a null response or result, every path ends in
						// activity.reqDone, which gets null on transport failure, an empty body or
						// a parse error.
						if (arg0 != null && arg0.result != null) {
							String json = arg0.result;
							Gson gs = new Gson();
							if (StringUtils.isNotEmpty(json)) {
								TicketBean b = gs .fromJson(json, TicketBean.class);
								activity.reqDone(b);
							} else {
								activity.reqDone(null);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						activity.reqDone(null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a GET for the status of ticketId with caching disabled; the caller receives no result
	 * and exceptions are only printed.
	 */
	public static void getStatus(int ticketId) {
		String url = URL_GET_TICKET_STATUS + "?ticketId=" + ticketId;
		final HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0); // http 请求不缓存
		// 请求方法
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					if (arg0 != null && arg0.result != null) {
						String json = arg0.result;
						Gson gs = new Gson();
						if (StringUtils.isNotEmpty(json)) {
							TicketBean b = gs .fromJson(json, TicketBean.class);
							if (b != null && "0".equals(b.getResultCode())) {
								
							}
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 提交领奖信息
	public static void setInfoReq(final Context context, String ticketId, String recipient, String contact, 
			String province, String city, String area, String address, long time, final MyTicketAcceptPrizeActivity callback) {
		// Builds the prize-claim payload and POSTs it signed like the ticket requests;
		// callback.submitDone gets true only for result code "0000". An exception while building
		// the request is swallowed, and submitDone is not called in that case.
		try {
			String deviceType = DEVICE_TYPE;
			String deviceId = DataUtils.getUUID(context);
			JSONObject jo = new JSONObject();
			jo.put("ticketId", ticketId);
			jo.put("recipient", recipient);
			jo.put("contact", contact);
			jo.put("province", "HB");
			jo.put("city", "WH");
			jo.put("area", "JH");
			jo.put("address", address);
			jo.put("deviceType", deviceType);
			jo.put("deviceId", deviceId);
			jo.put("time", time);
	
			String json = jo.toString();
			
			SsoEncrypts se = new SsoEncrypts();
			String key = KEY;
			se.setKey(key);
			String strmi = se.encryptStr(json);
			strmi = strmi.replaceAll("\r|\n", "");
			String sign2 = SsoEncrypts.encryptHMAC(strmi.getBytes(Charsets.UTF_8), key);
			sign2 = sign2.replaceAll("\r|\n", "");
			
			RequestParams parms = new RequestParams();
			parms.addBodyParameter("param", strmi);
			parms.addBodyParameter("sign", sign2);
			
			// A fresh HttpUtils instance is used here instead of HttpUtil.getDefaultHttpUtils,
			// with caching likewise disabled.
			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0); // http 请求不缓存
			// 请求方法
			http.send(HttpRequest.HttpMethod.POST, URL_SET_INFO, parms, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					final MyTicketAcceptPrizeActivity a = callback;
					a.submitDone(false);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						if (arg0 != null && arg0.result != null) {
							String json = arg0.result;
							Gson gs = new Gson();
							boolean isok = false;
							if (StringUtils.isNotEmpty(json)) {
								TicketBean b = gs .fromJson(json, TicketBean.class);
								if (b != null && "0000".equals(b.getResultCode())) {
									isok = true;
								}
							}
							// A body that is empty or has any code other than "0000" reports
							// false, the same as a transport failure.
							final MyTicketAcceptPrizeActivity a = callback;
							a.submitDone(isok);
						} else {
							final MyTicketAcceptPrizeActivity a = callback;
							a.submitDone(false);
						}
					} catch (Exception e) {
						final MyTicketAcceptPrizeActivity a = callback;
						a.submitDone(false);
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
		}
	}
	
	public static void setInfo(Context context, String ticketId, String recipient, String contact, 
			String province, String city, String area, String address, final MyTicketAcceptPrizeActivity a) {
		// Applies addOpenTicket's six-minute time rule to the prize-claim submission using the
		// same two preference keys, so a time fetched for drawing or opening also serves this call
		// within the window, and the reverse.
		try {
			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0); // http 请求不缓存
			
			final SharePerfenceUtil sp = SharePerfenceUtil.getInstance(context);

			long stime = sp.getLongValue("TICKET_SERVER_TIME");
			long lastReqTime = sp.getLongValue("TICKET_LAST_REQ_TIME");
			long timeDiffer = 1000 * 60 * 6; // 六分钟
			final long reqOpenTime = new Date().getTime();
			final boolean isReqServer = (reqOpenTime - lastReqTime - timeDiffer) >= 0;
			// 请求方法
			if (isReqServer) {
			
				http.send(HttpRequest.HttpMethod.GET, URL_GET_SERVER_TIME, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed time request is reported to the activity as a failed
						// submission, so the screen gets an answer without the claim being sent.
						a.submitDone(false);
					}
	
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							if (arg0 != null && arg0.result != null) {
								String json = arg0.result;
								Gson gs = new Gson();
								if (StringUtils.isNotEmpty(json)) {
									TicketSimpleBean b = gs .fromJson(json, TicketSimpleBean.class);
									if (b != null && "0000".equals(b.getResultCode())) {
										String data = b.getResultData();
										if (StringUtils.isNotEmpty(data)) {
											long serverTime = Long.parseLong(data);
											sp.setLongValue("TICKET_SERVER_TIME", serverTime);
											sp.setLongValue("TICKET_LAST_REQ_TIME", new Date().getTime());
											// The freshly fetched serverTime goes into the
											// payload; any path that fails to get it reports
											// submitDone(false) instead.
											setInfoReq(context, ticketId, recipient, contact, province, city, area, address, serverTime, a);
											return;
										}
									}
								}
								
								// 如果没有获取到时间，提示错误
								a.submitDone(false);
							}
						} catch (Exception e) {
							a.submitDone(false);
						}
					}
				});
			} else {
				
				// The cached server time is passed unchanged, as in addOpenTicket.
				setInfoReq(context, ticketId, recipient, contact, province, city, area, address, stime, a);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends a GET confirming that the prize for ticketId was received; nothing is reported back to
	 * the caller and exceptions are only printed.
	 */
	public static void confirmReceipt(int ticketId) {
		String url = URL_CONFIRM_RECEIPT + "?ticketId=" + ticketId;
		final HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0); // http 请求不缓存
		// 请求方法
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					if (arg0 != null && arg0.result != null) {
						String json = arg0.result;
						Gson gs = new Gson();
						if (StringUtils.isNotEmpty(json)) {
							TicketBean b = gs .fromJson(json, TicketBean.class);
							if (b != null && "0000".equals(b.getResultCode())) {
								
							}
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
