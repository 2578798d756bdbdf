/*
 * Runs the app's HTTP calls to its login, watch-list, alert, feedback and content services as
 * static helpers. Two styles coexist. The synchronous helpers fill a BaseRequest through
 * envelopeRequest, pass it to ParserFactory.getResponseForJson and return the parsed source as a
 * string, or "" when anything fails, so the caller waits for the result. The asynchronous helpers
 * each create a fresh xUtils HttpUtils with caching off and hand the body, or a failure marker, to
 * a callback method on the given screen or interface. The two deleteWarning overloads run Apache
 * HttpClient on a thread of their own, and no state is shared between calls apart from the TAG
 * constant.
 */
package com.velrodor.httpclient;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velrodor.bohailive.activity.BohaiLiveDetailActivity;
import com.velrodor.bohailive.fragment.BohaiAllFragment;
import com.velrodor.bohailive.fragment.StockBohaiLiveFragment;
import com.velrodor.find.Activity.EconomicCalendaActivity;
import com.velrodor.find.Activity.EconomicCalendaDetailActivity;
import com.velrodor.find.Activity.YMSAActivity;
import com.velrodor.fragment.WebViewUtil;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.personal.activity.BindAccountActivity;
import com.velrodor.personal.activity.FeedbackActivity;
import com.velrodor.personal.activity.ModifyPwdActivity;
import com.velrodor.personal.activity.PersonalCenterFastRegistActivity;
import com.velrodor.personal.activity.PersonalCenterForgetPwdActivity;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.activity.WarningManagerActivity;
import com.velrodor.personal.activity.WarningSettingActivity;
import com.velrodor.personal.interfaces.WarningInterface;
import com.velrodor.trade.transport.BaseRequest;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.HttpType;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.transport.ParserFactory;
import com.velrodor.trade.util.MD5;

import format.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Every member is static, so callers use the helpers without creating an instance.
 */
public class HttpTransportClient {

	/**
	 * Log tag for the parser error in httpPostRequest and for the messages written when a failure
	 * callback itself throws.
	 */
	public final static String TAG = "HttpTransportClient";

	/**
	 * Builds a query-style string of user id, operation time and selection number and passes it as
	 * jsonPara, so how it is attached to the GET depends on the request object; for example userID
	 * "u1", op_time 0 and sel_num "5" give "USER_ID=u1&OP_TIME=0&SEL_NUM=5".
	 */
	public static String optionalSearch(Context mContext, String userID, long op_time, String sel_num){
		String jsonPara = "USER_ID=" + userID + "&OP_TIME=" +op_time+ "&SEL_NUM=" + sel_num;
		String URL = "http://loginapi.stockapp.example/uprest/optionalstock/getoptionalstock";
		return httpRequest(mContext, jsonPara, URL, HttpType.GET);		
	}

	/**
	 * The user id is appended straight to the URL and jsonPara stays empty, so the whole request
	 * is carried by the URL.
	 */
	public static String optionalSort(Context mContext, String userID){
		String URL="http://loginapi.stockapp.example/uprest/optionalstock/getoptionalstockorder?userId=" + userID;
		return httpRequest(mContext, "", URL, HttpType.GET);		
	}
	
	/**
	 * The date is formatted as yyyy-MM-dd in the device's default time zone, so every call on one
	 * local calendar day produces the same sign, and the sign changes at local midnight.
	 */
	public static String optionalSortUpdate(Context mContext, String params, String userID) {
		String sign = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String theTime = format.format(new Date());
		// daily signature: MD5 of date, user id and the service key
		sign = MD5.MD5Encoder(theTime + userID + "SIGN_SALT_PLACEHOLDER");
		// The form fields go in the order param, userId, sign; params is also passed as jsonPara,
		// so it travels both ways on the same request.
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("param", params));
		values.add(new BasicNameValuePair("userId", userID));
		values.add(new BasicNameValuePair("sign", sign));

		String URL = "http://loginapi.stockapp.example/uprest/optionalstock/updataoptionalstockorder";
		return httpPostRequest(mContext, params, URL, HttpType.POST, values);		
	}
	
	/**
	 * Sends only the param field, with no date-based signature, unlike optionalSortUpdate.
	 */
	public static String optionalUpdate(Context mContext, String params){
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("param", params));

		String URL = "http://loginapi.stockapp.example/uprest/optionalstock/updataoptionalstock";
		return httpPostRequest(mContext, params, URL, HttpType.POST, values);		
	}	
	
	/**
	 * Plain GET with no parameters; the caller gets the response text, or "" if the request or
	 * parsing fails.
	 */
	public static String getTime(Context mContext){
		String URL = "http://loginapi.stockapp.example/uprest/optionalstock/gettime";
		return httpRequest(mContext, "", URL, HttpType.GET);		
	}
	
	/**
	 * The caller computes sign and supplies clientID; this method only packs the three values into
	 * form fields and posts them to the HTTPS SSO endpoint.
	 */
	public static String userLogin(Context mContext, String params, String sign, String clientID){
		
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("param", params));
		values.add(new BasicNameValuePair("sign", sign));
		values.add(new BasicNameValuePair("clientId", clientID));
		
		String URL = "https://ssoapi.stockapp.example/sso/uv/";		
		
		return httpPostRequest(mContext, params, URL, HttpType.POST, values);
	}
	
	/**
	 * Client id and token become path segments, and the DELETE verb is what tells this call apart
	 * from userTokenLogin, which uses the same path with "/info/" added.
	 */
	public static String userLogout(Context mContext, String clientID, String token){
		
		String URL = "https://api.stockapp.example/sso/clientId/" + clientID + "/tk/" + token + "/";
		return httpRequest(mContext, "", URL, HttpType.DELETE);
	}	
	
	/**
	 * Posts only the user name as a form field, with empty jsonPara; the answer comes back as raw
	 * response text.
	 */
	public static String userValidate(Context mContext, String username){
		
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("UserName", username));
		
		String URL = "http://app.stockapp.example/upos_service/checkusernameisexist";		
		
		return httpPostRequest(mContext, "", URL, HttpType.POST, values);
	}	
	
	/**
	 * Each argument becomes one form field under a fixed name, and none of them is checked here
	 * before sending.
	 */
	public static String userRegist(Context mContext, String username, String pwd, String phone, String campaignID, String acceptSms, String platform){
		
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("UserName", username));
		values.add(new BasicNameValuePair("Password", pwd));
		values.add(new BasicNameValuePair("Mobile", phone));
		values.add(new BasicNameValuePair("CampaignId", campaignID));
		values.add(new BasicNameValuePair("AcceptSms", acceptSms));
		values.add(new BasicNameValuePair("Platform", platform));
		
		String URL = "https://app.stockapp.example/upos_service/register";		
		
		return httpPostRequest(mContext, "", URL, HttpType.POST, values);
	}		
	
	/**
	 * Same client id and token path as userLogout, extended with "/info/" and fetched with GET
	 * instead of DELETE.
	 */
	public static String userTokenLogin(Context mContext, String clientID, String token){
		
		String URL = "https://api.stockapp.example/sso/clientId/" + clientID + "/tk/" + token + "/info/";
		return httpRequest(mContext, "", URL, HttpType.GET);
	}	
	
	/**
	 * Returns "" in three cases: an exception anywhere, a null response, or a response with no
	 * parse source. A caller cannot tell these apart from an empty body.
	 */
	private static String httpRequest(Context mContext, String jsonPara, String URL, HttpType type) {
		// Request and response objects are new on every call, so concurrent calls share no request
		// state.
		BaseResponse baseRes = new JsonResponse();
		BaseRequest baseReq = new JsonRequest();
		String resultStr = "";
		try {
			baseReq = envelopeRequest(baseReq, mContext, jsonPara, URL, type);
			// The response object passed in may be replaced by the returned one, which is why the
			// null check below tests the returned value.
			baseRes = ParserFactory.getResponseForJson(baseReq, baseRes);
			if (baseRes != null && baseRes.getParseSource() != null)
				resultStr = baseRes.getParseSource().toString();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultStr;
	}
	
	/**
	 * Same flow as httpRequest, with the form pairs attached to the request before it is executed.
	 * Parser failures get a one-line log entry holding their message, and any other exception is
	 * printed with its stack trace.
	 */
	private static String httpPostRequest(Context mContext, String jsonPara, String URL, HttpType type, List<NameValuePair> nvp){
		BaseResponse baseRes = new JsonResponse();
		BaseRequest baseReq = new JsonRequest();
		String resultStr = "";
		try {			
			baseReq = envelopeRequest(baseReq, mContext, jsonPara, URL, type);
			// The form pairs are added on top of the fields envelopeRequest set. They must be
			// attached before getResponseForJson runs, because that call sends the request.
			baseReq.setParams(nvp);
			baseRes = ParserFactory.getResponseForJson(baseReq, baseRes);	
			if (baseRes != null && baseRes.getParseSource() != null)
				resultStr = baseRes.getParseSource().toString();
		} catch (ParserException e) {
			Log.e(TAG, "Exception:" + e.getMessage() );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultStr;		
	}
		
	/**
	 * Fills the given request in place and returns the same instance, so assigning the result in
	 * the callers keeps the same object.
	 */
	private static BaseRequest envelopeRequest(BaseRequest baseReq, Context mContext, String para, String URL, HttpType type)
	{
		// An empty string is passed through as is for calls that carry nothing but a URL or form
		// fields.
		baseReq.setJsonParams(para);
		baseReq.setHttpType(type);
		baseReq.setPrefUrl(URL);
		baseReq.setContext(mContext);
		
		return baseReq;
	}

	/**
	 * urlStr is not a full URL here but the value of the package query parameter. The result
	 * reaches the screen only when context is a YMSAActivity; any other context gets no callback
	 * at all.
	 */
	public static void getYMSUserInformation(final Context context, String urlStr){
		HttpUtils http = new HttpUtils();
		// A cache expiry of zero keeps xUtils from answering this GET from its cache, so each call
		// goes to the network; every asynchronous helper below sets it the same way.
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpMethod.GET, "http://api.stockapp.example/uprest/mobliecontest/getymslist?package="+urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							if(context instanceof YMSAActivity) {
								YMSAActivity yms=(YMSAActivity) context;
								// A failed request is reported as null, which the activity can
								// tell apart from any body text.
								yms.queryDateDone(null);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}	
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						// A success whose result is null calls nothing, so in that case the screen
						// is never told the request finished; the same check appears in every
						// success handler below.
						if(msg != null && msg.result != null){
							try{								
								String result = msg.result;
								if(context instanceof YMSAActivity) {
									YMSAActivity yms=(YMSAActivity) context;
									yms.queryDateDone(result);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * The failure is reported as an empty string, the same value an empty response body would
	 * produce.
	 */
	public static void getStockMsg(final WebViewUtil context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.queryDateDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.queryDateDone(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Same flow as getStockMsg, but the callback target is a MessageShowActivity: the body on
	 * success and "" on failure.
	 */
	public static void getStockMsgContent(final MessageShowActivity context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.queryDateDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.queryDateDone(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Identical in behaviour to getStockMsgContent, offered as a separate entry point for the same
	 * activity type.
	 */
	public static void getOptionaMsgContent(final MessageShowActivity context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.queryDateDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.queryDateDone(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * The result is routed by fragment type. A BohaiAllFragment receives "error" on a failed
	 * request while a StockBohaiLiveFragment receives null; any other fragment type gets no
	 * callback.
	 */
	public static void getBohaiLive(final Fragment fragment, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		if(fragment instanceof BohaiAllFragment){
			BohaiAllFragment baf = (BohaiAllFragment)fragment;
		}
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The try guards only the callback into the fragment; if that callback
						// throws, a log line is written and the exception is dropped.
						try {
							if(fragment instanceof BohaiAllFragment){
								BohaiAllFragment baf = (BohaiAllFragment)fragment;
								baf.queryDateDone("error");
							}
							if(fragment instanceof StockBohaiLiveFragment){
								StockBohaiLiveFragment baf = (StockBohaiLiveFragment)fragment;
								baf.queryDateDone(null);
							}
						} catch (Exception e) {
							Log.e(TAG, "渤海直播查询失败！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								if(fragment instanceof BohaiAllFragment){
									BohaiAllFragment baf = (BohaiAllFragment)fragment;
									baf.queryDateDone(result);
								}
								if(fragment instanceof StockBohaiLiveFragment){
									StockBohaiLiveFragment baf = (StockBohaiLiveFragment)fragment;
									baf.queryDateDone(result);
								}
							}catch(Exception e){
								// If delivering the result throws, each matching fragment is
								// called again with "" so it still receives a final value, and
								// only then is the stack trace printed.
								if(fragment instanceof BohaiAllFragment){
									BohaiAllFragment baf = (BohaiAllFragment)fragment;
									baf.queryDateDone("");
								}
								if(fragment instanceof StockBohaiLiveFragment){
									StockBohaiLiveFragment baf = (StockBohaiLiveFragment)fragment;
									baf.queryDateDone("");
								}
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Both a failed request and a throwing success callback lead to queryDateDone("error"), so the
	 * activity gets one marker for every failure.
	 */
	public static void getBohaiLiveAnalyst(final BohaiLiveDetailActivity context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							context.queryDateDone("error");
						} catch (Exception e) {
							Log.e(TAG, "渤海直播分析师查询失败！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.queryDateDone(result);
							}catch(Exception e){
								// This second call sits outside any try, so if it throws as well,
								// the exception leaves onSuccess.
								context.queryDateDone("error");
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * The seven feedback values are sent as POST body fields under the names shown. The activity's
	 * httpReqDone receives the body on success and null on failure.
	 */
	public static void submitPersonalFeedback(final FeedbackActivity context, String urlStr, String MsgTypeId,
			String MsgContent, String PhoneOrEmail, String HardwareVersion, String SoftwareVersionNo, 
			String MasterStation, String OperatingSystem){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("MsgTypeId", MsgTypeId);
		params.addBodyParameter("MsgContent", MsgContent); 
		params.addBodyParameter("PhoneOrEmail", PhoneOrEmail);
		params.addBodyParameter("HardwareVersion", HardwareVersion); 
		params.addBodyParameter("SoftwareVersionNo", SoftwareVersionNo); 
		params.addBodyParameter("MasterStation", MasterStation); 
		params.addBodyParameter("OperatingSystem", OperatingSystem); 

		http.send(HttpMethod.POST, urlStr, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							context.httpReqDone(null);
						} catch (Exception e) {
							Log.e(TAG, "意见反馈失败！");
						}	
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.httpReqDone(result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * urlStr is requested exactly as given, so the caller has to build any query parameters into
	 * it; httpReqDone receives null on failure.
	 */
	public static void findPersonalPwd(final PersonalCenterForgetPwdActivity context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							context.httpReqDone(null);
						} catch (Exception e) {
							Log.e(TAG, "找回密码失败！");
						}	
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.httpReqDone(result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * The three values are posted as the fields username, oldpass and newpass, and the result goes
	 * to httpReqDone exactly as in findPersonalPwd.
	 */
	public static void modifyPersonalPwd(final ModifyPwdActivity context, String urlStr, String username,
			String oldPwd, String newPwd){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("username", username);
		params.addBodyParameter("oldpass", oldPwd); 
		params.addBodyParameter("newpass", newPwd);

		http.send(HttpMethod.POST, urlStr, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							context.httpReqDone(null);
						} catch (Exception e) {
							Log.e(TAG, "修改密码失败！");
						}	
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.httpReqDone(result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Fire-and-forget: no caller is told the outcome. Failures are ignored completely, and a
	 * successful body is only printed to standard output.
	 */
	public static void addDevice(String urlStr, String clientid){
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("deviceinfo", clientid);

		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.POST, urlStr, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								System.out.println("addDevice:" + result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}

	/**
	 * A general GET for any HttpResponse implementer, reporting null on failure. The failure
	 * callback is not wrapped in a try, so an exception thrown there leaves onFailure.
	 */
	public static void fetchHttpData(final HttpResponse context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.httpReqDone(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.httpReqDone(result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * This screen's callback is queryDataDone, not queryDateDone, and it receives "" on failure
	 * and the body on success.
	 */
	public static void getEconomicCalendaList(final EconomicCalendaActivity context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.queryDataDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.queryDataDone(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Same flow as getEconomicCalendaList, aimed at the detail screen's queryDataDone.
	 */
	public static void getEconomicCalenda(final EconomicCalendaDetailActivity context, String urlStr){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.GET, urlStr, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.queryDataDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.queryDataDone(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Always a POST. The three values data, sign and clientId are sent as a UTF-8 form-encoded
	 * body built with UrlEncodedFormEntity instead of xUtils body parameters.
	 */
	public static void setWarning(final WarningInterface util, String url, String param, String sign, String clientId){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		UrlEncodedFormEntity urlEncodedFormEntity = null;
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("data", param));
			parameters.add(new BasicNameValuePair("sign", sign));
			parameters.add(new BasicNameValuePair("clientId", clientId));
			// UTF-8 is a charset every Java platform must support, so this constructor is not
			// expected to reach the catch below.
			urlEncodedFormEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		params.setBodyEntity(urlEncodedFormEntity);
		// The content type is set by hand to match the form-encoded entity placed in the body just
		// above.
		params.setContentType("application/x-www-form-urlencoded");
		HttpMethod method = HttpMethod.POST;
		
		http.send(method, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						util.handlerDataDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								util.handlerDataDone(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Sends only the data field with no sign or clientId, and picks the HTTP verb from flag; for
	 * example flag 0 posts, while flag 1 or -1 both lead to PUT.
	 */
	public static void setWarning(final WarningInterface util, String url, String param, int flag){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		UrlEncodedFormEntity urlEncodedFormEntity = null;
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("data", param));
			urlEncodedFormEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		params.setBodyEntity(urlEncodedFormEntity);
		params.setContentType("application/x-www-form-urlencoded");
		// This default is always replaced by the flag check below.
		HttpMethod method = HttpMethod.POST;
		
		// flag 0 creates a warning, anything else updates one
		if(flag == 0) method = HttpMethod.POST;
		else method = HttpMethod.PUT; 
		
		http.send(method, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						util.handlerDataDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								util.handlerDataDone(result);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Each call starts its own thread. The id, sign and clientId are sent as a form body on a
	 * DELETE, which the xUtils path in this class does not build.
	 */
	public static void deleteWarning(final WarningInterface util, final String url, final String param, final String sign, final String clientId){
		
		// DELETE with a form body, sent off the main thread; the result is posted back on the UI thread
		new Thread(new Runnable() {			
			public void run() {
				
				try{
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("id", param));
					parameters.add(new BasicNameValuePair("sign", sign));
					parameters.add(new BasicNameValuePair("clientId", clientId));
					UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
					HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(url);
					httpDelete.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					httpDelete.setHeader("X-Requested-With", "XMLHttpRequest");
					httpDelete.setEntity(urlEncodedFormEntity);
					// 15000 ms for both connecting and reading is set on the request and again on
					// the client, so the same limits apply whichever set of parameters the client
					// consults.
					httpDelete.getParams().setParameter("http.connection.timeout", 15000); 
					httpDelete.getParams().setParameter("http.socket.timeout", 15000); 
					HttpParams httpParams = new BasicHttpParams();
			        // A new client is built for every call. Its connection manager is shut down in
			        // the finally block, so connections are released even when execute or reading
			        // the body throws.
			        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			        httpClient.getParams().setParameter("http.connection.timeout", 15000);
			        httpClient.getParams().setParameter("http.socket.timeout", 15000);
					final String responseString;
					try {
						org.apache.http.HttpResponse response = httpClient.execute(httpDelete);
						// The body is read inside the try, before the finally shuts the connection
						// manager down, because the entity's stream depends on that connection.
						responseString = EntityUtils.toString(response.getEntity(), "utf-8");
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
					// A successful result reaches only the two activity types checked here. Any
					// other WarningInterface implementer gets no success callback, although
					// failures still reach it through postHandlerDataDone.
					if(util instanceof WarningManagerActivity){
						WarningManagerActivity activity = (WarningManagerActivity)util;
						activity.runOnUiThread (new Runnable (){   
					        public void run (){    
					        	util.handlerDataDone(responseString);
					        }
					    });
					}else if(util instanceof WarningSettingActivity){
						WarningSettingActivity activity = (WarningSettingActivity)util;
						activity.runOnUiThread (new Runnable (){   
					        public void run (){    
					        	util.handlerDataDone(responseString);
					        }
					    });
					}
				}catch(Exception e){
					// The failure path goes through postHandlerDataDone, which needs no Activity
					// and so works for any WarningInterface.
					postHandlerDataDone(util, "");
					e.printStackTrace();
				}				
			}
		}).start();
	}	
	
	/**
	 * Same DELETE-with-body flow as the overload above, but the form carries only the id field,
	 * with no sign or clientId.
	 */
	public static void deleteWarning(final WarningInterface util, final String url, final String param){
		new Thread(new Runnable() {			
			public void run() {
				
				try{
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("id", param));
					UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
					HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(url);
					httpDelete.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					httpDelete.setHeader("X-Requested-With", "XMLHttpRequest");
					httpDelete.setEntity(urlEncodedFormEntity);
					httpDelete.getParams().setParameter("http.connection.timeout", 15000); 
					httpDelete.getParams().setParameter("http.socket.timeout", 15000); 
					HttpParams httpParams = new BasicHttpParams();
					DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
					httpClient.getParams().setParameter("http.connection.timeout", 15000);
					httpClient.getParams().setParameter("http.socket.timeout", 15000);
					final String responseString;
					try {
						org.apache.http.HttpResponse response = httpClient.execute(httpDelete);
						responseString = EntityUtils.toString(response.getEntity(), "utf-8");
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
					if(util instanceof WarningManagerActivity){
						WarningManagerActivity activity = (WarningManagerActivity)util;
						activity.runOnUiThread (new Runnable (){   
							public void run (){    
								util.handlerDataDone(responseString);
							}
						});
					}else if(util instanceof WarningSettingActivity){
						WarningSettingActivity activity = (WarningSettingActivity)util;
						activity.runOnUiThread (new Runnable (){   
							public void run (){    
								util.handlerDataDone(responseString);
							}
						});
					}
				}catch(Exception e){
					// As in the other overload, any exception, including a timeout, is turned into
					// an empty result passed on through ThreadUtils.
					postHandlerDataDone(util, "");
					e.printStackTrace();
				}				
			}
		}).start();
		
	}
	
	/**
	 * Hands the callback to ThreadUtils.post instead of calling handlerDataDone directly on the
	 * worker thread that deleteWarning started.
	 */
	private static void postHandlerDataDone(final WarningInterface util, final String result){
		ThreadUtils.post(new Runnable(){
			public void run(){
				util.handlerDataDone(result);
			}
		});
	}
	
	/**
	 * Requests url as given with GET; queryDataDone gets "" on failure and the body on success.
	 * Unlike most handlers here, the success callback is not wrapped in a try.
	 */
	public static void queryWarning(final WarningInterface util, String url, String param){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				util.queryDataDone("");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> msg) {
				if(msg != null && msg.result != null){
					String result = msg.result;
					util.queryDataDone(result);
				}
			}
		}
		);
	}
	
	/**
	 * Appends content, clientid and sign as query parameters in that order, followed by a fixed
	 * encypttype=1; for example url "u", content "c", clientid "i" and sign "s" give
	 * "u?content=c&clientid=i&sign=s&encypttype=1".
	 */
	public static void thirdPersonalBind(final PersonalCenterFastRegistActivity context, String url, String content, String clientid, String sign){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.GET, url + "?content=" + content + "&clientid=" + clientid + "&sign=" + sign + "&encypttype=1", new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
							context.httpReqDone(null);				
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.httpReqDone(result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Builds the same query as the overload above but without encypttype. The result goes to
	 * ssoHttpReqBindDone, with null on failure.
	 */
	public static void thirdPersonalBind(final BindAccountActivity context, String url, String content, String clientid, String sign){
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.GET, url + "?content=" + content + "&clientid=" + clientid + "&sign=" + sign, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.ssoHttpReqBindDone(null);				
					}

					@Override
					public void onSuccess(ResponseInfo<String> msg) {
						if(msg != null && msg.result != null){
							try{
								String result = msg.result;
								context.ssoHttpReqBindDone(result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
	
	/**
	 * Posts param, clientId and sign as body fields. ssoHttpReqDone receives "" on failure and the
	 * body on success.
	 */
	public static void ssoLogin(final PersonalCenterLoginActivity context, String reqUrl, String param, String clientid, String sign){
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("param", param);
		params.addBodyParameter("clientId", clientid);
		params.addBodyParameter("sign", sign);
		
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.POST, reqUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				context.ssoHttpReqDone("");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null && responseInfo.result != null){
					try{
						String result = responseInfo.result;
						context.ssoHttpReqDone(result);			
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		);
	}
	
	/**
	 * Same body fields and callback name as ssoLogin, aimed at BindAccountActivity, which gets
	 * query results through ssoHttpReqDone and bind results through ssoHttpReqBindDone.
	 */
	public static void ssoQuery(final BindAccountActivity context, String reqUrl, String param, String clientid, String sign){
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("param", param);
		params.addBodyParameter("clientId", clientid);
		params.addBodyParameter("sign", sign);
		
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		
		http.send(HttpMethod.POST, reqUrl, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.ssoHttpReqDone("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(responseInfo != null && responseInfo.result != null){
							try{
								String result = responseInfo.result;
								context.ssoHttpReqDone(result);			
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		);
	}
}
