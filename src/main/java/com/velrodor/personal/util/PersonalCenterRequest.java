/*
 * Sends the account requests for the personal center and passes each reply back to the screen that
 * asked for it. Password, token and registration-check logins go through the shared StockHelper
 * runnable and handler: each call fills in a request, sets a numeric tag and starts a new thread.
 * Every other call goes through xUtils HttpUtils or XUtils with callbacks that hand the raw reply
 * string to a callback on the calling screen, usually passing an empty string on failure. Most
 * account-service calls build their payload the same way: a JSON map is encrypted with BlowFish or
 * the shared DES instance, CR/LF is stripped, the result is signed with HMAC-MD5 under KEY, and
 * both are URL-encoded. After a successful user-info fetch, getToken requests a chat token, stores
 * it, opens any pending push target and then connects through ConnectRM.
 */
package com.velrodor.personal.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.ConnectRm;
import com.velrodor.advisor.lair.activity.LairChatActivity;
import com.velrodor.advisor.lair.activity.MyLairActivity;
import com.velrodor.advisor.lair.activity.TtnHelperListActivity;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.data.req.HttpReq;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.HomeFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.personal.activity.ModifyNickNameActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterBaseActivity;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.activity.PersonalCenterMainActivity;
import com.velrodor.personal.fragment.PersonalCenterMainFragment;
import com.velrodor.personal.activity.PersonalCenterRegistActivity;
import com.velrodor.personal.activity.PersonalInfomationActivity;
import com.velrodor.personal.activity.ThirdBindMobileActivity;
import com.velrodor.personal.module.BindMobileCodeBean;
import com.velrodor.personal.module.MyUserInfo;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.SSOResp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.MD5;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.SsoEncrypts;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class PersonalCenterRequest {

	/**
	 * Tag used for every Log call in this class.
	 */
	public static final String TAG = "PersonalCenterRequest";
	public static final String CLIENT_ID = "YOUR_CLIENT_ID";
	public static final String KEY = "YOUR_API_KEY";

	public static final String SMS_SOFT_VERIFYUSER = "sms_soft_verifyuser";
	public static final String SMS_CJXMH_CODE = "sms_cjxmh_getcode";

	/**
	 * CodeType value that getAuthCode and AuthTheCode put in their payload; validateCommonCode
	 * takes its own codeType parameter, which hides this field.
	 */
	private static String codeType = "Sms_soft_verifyuser";
	/**
	 * Shared DES cipher keyed with KEY. It is used by the open-platform login, by buildUser to
	 * decrypt that reply, and by getAuthCode, AuthTheCode and getThePhone; the other signed calls
	 * use BlowFish instead, so a reply must be decrypted with the same cipher that encoded its
	 * request.
	 */
	private static DES des = new DES(KEY);

	/**
	 * Shared Gson instance; getPhoneNumber, bindUnionid, getAuthCode, AuthTheCode and getThePhone
	 * create local ones that hide it.
	 */
	static Gson gson = new Gson();

	/**
	 * 用户登录
	 *
	 * @param mContext
	 * @param username
	 * @param pwd
	 */
	public static void userLogin(PersonalCenterLoginActivity mContext, String username, String pwd) {
		// The password leaves the device only as its MD5 digest; the digest, not the plain text,
		// is stored in the request.
		pwd = MD5.MD5Encoder(pwd);
		HttpReq httpReq = new HttpReq();
		httpReq.setContext(mContext);
		httpReq.setUsername(username);
		httpReq.setPwd(pwd);
		// StockHelper.mRunnable is one object shared by every login-style method here, so each
		// call overwrites the request and tag set by the one before. The tag (30 here) is how the
		// runnable picks the request to run, and the handler receives the activity so the reply
		// can reach it.
		StockHelper.mRunnable.setHttpReq(httpReq);
		StockHelper.mRunnable.setReqtag(30);
		StockHelper.mHandler.setPersonalCenterLoginActivity(mContext);
		// The request and tag must be set before the thread starts, because the runnable reads
		// them when it runs.
		new Thread(StockHelper.mRunnable).start();
	}

	/**
	 * 用户验证登陆
	 *
	 * @param mContext
	 * @param username
	 * @param pwd
	 */
	public static void userValidateLogin(PersonalCenterBaseActivity mContext, String username, String pwd) {
		pwd = MD5.MD5Encoder(pwd);
		HttpReq httpReq = new HttpReq();
		httpReq.setContext(mContext);
		httpReq.setUsername(username);
		httpReq.setPwd(pwd);
		StockHelper.mRunnable.setHttpReq(httpReq);
		// Same flow as userLogin, but with tag 160 and the reply routed to a
		// PersonalCenterBaseActivity.
		StockHelper.mRunnable.setReqtag(160);
		StockHelper.mHandler.setPersonalCenterBaseActivity(mContext);
		new Thread(StockHelper.mRunnable).start();
	}

	/**
	 * 用户验证登陆
	 *
	 * @param mContext
	 * @param username
	 * @param pwd
	 */
	public static void userValidateLogin(PersonalCenterRegistActivity mContext, String username, String pwd) {
		pwd = MD5.MD5Encoder(pwd);
		HttpReq httpReq = new HttpReq();
		httpReq.setContext(mContext);
		httpReq.setUsername(username);
		httpReq.setPwd(pwd);
		StockHelper.mRunnable.setHttpReq(httpReq);
		// Overload for the register screen: tag 301, and the handler is given the
		// PersonalCenterRegistActivity.
		StockHelper.mRunnable.setReqtag(301);
		StockHelper.mHandler.setPersonalCenterRegistActivity(mContext);
		new Thread(StockHelper.mRunnable).start();
	}

	/**
	 * 退出登录
	 */
	public static void userLogout(PersonalInfomationActivity mContext, String clientid, String token, String username) {
		// Loginresult is reset to -1 before the logout request is sent, so the local login state
		// is cleared even if the request fails. The request uses the CLIENT_ID constant rather
		// than the clientid argument.
		StockHelper.Loginresult = -1;
		HttpReq httpReq = new HttpReq();
		httpReq.setContext(mContext);
		httpReq.setClientID(CLIENT_ID);
		httpReq.setToken(token);
		httpReq.setUsername(username);
		StockHelper.mRunnable.setHttpReq(httpReq);
		StockHelper.mRunnable.setReqtag(31);
		StockHelper.mHandler.setPersonalInfomationActivity(mContext);
		new Thread(StockHelper.mRunnable).start();
	}

	/**
	 * 验证用户
	 */
	public static void userValidate(PersonalCenterRegistActivity mContext, String username) {
		HttpReq httpReq = new HttpReq();
		httpReq.setContext(mContext);
		httpReq.setUsername(username);
		StockHelper.mRunnable.setHttpReq(httpReq);
		StockHelper.mRunnable.setReqtag(32);
		StockHelper.mHandler.setPersonalCenterRegistActivity(mContext);
		new Thread(StockHelper.mRunnable).start();
	}

	/**
	 * 用户注册
	 */
	public static void userRegist(final PersonalCenterBaseActivity mContext, String url, String param, String clientid, String sign) {
		// Parameters are appended to the URL exactly as given, so the caller must supply content
		// and sign that are already URL-safe.
		url = url + "?content=" + param + "&clientid=" + clientid
		+ "&sign=" + sign + "&encypttype=1";
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 makes every call go to the server instead of returning a cached
		// reply.
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the screen receives an empty string, so userRegistDone must treat ""
				// as a failed registration.
				mContext.userRegistDone("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// If the reply or its body is null, no callback is made and the screen is never
				// told.
				if (responseInfo != null && responseInfo.result != null)
					try {
						String response = responseInfo.result;
						mContext.userRegistDone(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

		});
	}


	/**
	 * 登录
	 */
	public static void userLoginPublic(final Context mContext, String pwd, String token) {
		// A stored third-party platform together with an open id chooses the open-platform login;
		// if either one is empty, the code falls through to token login below.
		String thirdplatfrom = SharePerfenceUtil.getInstance(mContext).getStringValue("thirdplatfrom");
		final String openID = SharePerfenceUtil.getInstance(mContext).getStringValue("openid");
		boolean isOpenUser = false;
		// Example: if thirdplatfrom is stored but openid is "", this branch is skipped, isOpenUser
		// stays false and the tag-34 token login runs instead.
		if (StringUtils.isNotEmpty(thirdplatfrom) && StringUtils.isNotEmpty(openID)) {

			Map<String, String> param = new HashMap<String, String>();
			param.put("open_apply", thirdplatfrom);
			param.put("open_id", openID);

			String json = gson.toJson(param);

			// The JSON is DES-encrypted and then stripped of CR/LF, so the sign on the next line
			// is computed over the same single-line text that is sent.
			String content = des.encryptStr(json).replaceAll("\r|\n", "");
			// The sign is HMAC-MD5 over the encrypted content with KEY. Unlike the GET calls
			// further down, the values are not URL-encoded here, because they go into a POST form
			// body.
			String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
			RequestParams paramTemp = new RequestParams();
			paramTemp.addBodyParameter("param", content);
			paramTemp.addBodyParameter("clientId", CLIENT_ID);
			paramTemp.addBodyParameter("sign", sign);
			// Set before the asynchronous send returns, so the token-login branch below is skipped
			// whatever the reply turns out to be.
			isOpenUser = true;
			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0L);
			http.send(HttpRequest.HttpMethod.POST, "https://login-service.example/open/login", paramTemp, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					if (res != null && res.result != null) {
						try {
							final String response = res.result;

							// buildUser reads the rights database and saves the user, so it runs
							// on its own thread rather than inside the callback.
							new Thread(new Runnable() {
								@Override
								public void run() {
									User user = buildUser(mContext,response,openID);
									PersonalCenterApp.setUSER(mContext,user);
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed open login clears the stored platform, open id and union id, so the
					// next call to this method takes the token-login path.
					SharePerfenceUtil.getInstance(mContext).setStringValue("thirdplatfrom","");
					SharePerfenceUtil.getInstance(mContext).setStringValue("openid", "");
					SharePerfenceUtil.getInstance(mContext).setStringValue("unionid", "");
				}

			});
		}
		// This path is identical to userTokenLogin. Tag 34 is used, and the handler is registered
		// only when the context is a StockMainActivity or the UpApplication.
		if (!isOpenUser) {
			HttpReq httpReq = new HttpReq();
			httpReq.setContext(mContext);
			httpReq.setClientID(CLIENT_ID);
			httpReq.setToken(token);
			httpReq.setPwd(pwd);
			StockHelper.mRunnable.setHttpReq(httpReq);
			StockHelper.mRunnable.setReqtag(34);
			// For any other kind of Context no handler target is set here, so the reply goes to
			// whatever target was set earlier.
			if (mContext instanceof StockMainActivity) {
				StockHelper.mHandler.setLaunchActivity((StockMainActivity) mContext);
			} else if (mContext instanceof UpApplication) {
				StockHelper.mHandler.setUpApplication((UpApplication) mContext);
			}
			new Thread(StockHelper.mRunnable).start();
		}
	}

	/**
	 * Turns the open-login reply into a User. It returns null when the server reports failure, a
	 * User carrying a connection-error message when the reply is empty, and an empty User when the
	 * reply lacks the param/sign markers. On success it merges stored rights, saves the login and
	 * broadcasts the account change.
	 */
	private static User buildUser(Context mContext,String response,String openID) {
		User mUser = new User();
		if (StringUtils.isNotEmpty(response)) {
			// The reply is expected in the form param=<cipher>&sign=<mac>; both markers must be
			// present before anything is cut out.
			if (response.indexOf("param=") != -1 && response.indexOf("&sign") != -1) {
				// The substring starts at the length of "param=", which assumes the reply begins
				// with that prefix. Example: "param=ABC&sign=XYZ" gives "ABC".
				response = response.substring("param=".length(), response.indexOf("&sign"));
				// The extracted text is DES-decrypted with the shared key and stripped of CR/LF
				// before it is parsed as JSON.
				response = des.decryptStr(response).replaceAll("\r|\n", "");
				SSOResp ssoResp = gson.fromJson(response, SSOResp.class);
				// A result flag of false makes buildUser return null, so PersonalCenterApp.setUSER
				// then receives null.
				if (!ssoResp.isResult()) {
					mUser = null;
				} else {
					// The decrypted JSON is parsed a second time, this time into a full User, with
					// the stored open id attached.
					mUser = StockUtils.parseUser(mContext, response,openID);
					if (mUser != null) {
						String password = "";
						if (mUser.isResult()) {
							// Rights stored for this user are read from the database, deduplicated
							// and merged into the User before it is saved.
							List<Rights> listRights = DBHelper.getInstance(mContext).queryAllRights(mUser);
							List<Rights> rightsList = DataUtils.removeDuplicate(listRights);
							mUser = StockUtils.buildUserRight(mUser, rightsList);
							if (StringUtils.isEmpty(password))
								password = "888888";
							mUser.setPwd(MD5.MD5Encoder(password));
							StockUtils.updateLoginUser(mContext, mUser);
							// The broadcast tells any registered receivers that the logged-in
							// account has changed.
							mContext.sendBroadcast(new Intent("com.velrodor.upapp.UP_CHANGE_ACCOUNT"));
						} else {
							showFastLoginFail(mContext);
						}
					} else {
						showFastLoginFail(mContext);
					}
				}
			}
		} else {
			// An empty reply still returns a non-null User, whose error message is the
			// connection-error string.
			mUser.setErr_msg(mContext.getResources().getString(R.string.connect_error).toString());
		}
		return mUser;
	}

	/**
	 * buildUser runs on a worker thread, so the toast is posted to the main looper rather than
	 * shown directly.
	 */
	private static void showFastLoginFail(final Context mContext) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.person_fast_login_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Retry guard for getToken, shared by all its calls. It is set when the one retry starts and
	 * cleared only by a reply with code 200, so after a failed retry, later calls get no further
	 * retry until a token request succeeds.
	 */
	static boolean isTwoReq = false;
	/**
	 * 密钥登录
	 * @param mContext
	 * @param pwd
	 * @param token
	 */
	public static void userTokenLogin(Context mContext, String pwd, String token) {
		// Token login: the same request and tag 34 as the fallback branch of userLoginPublic, with
		// the handler chosen by the type of context.
		HttpReq httpReq = new HttpReq();
		httpReq.setContext(mContext);
		httpReq.setClientID(CLIENT_ID);
		httpReq.setToken(token);
		httpReq.setPwd(pwd);
		StockHelper.mRunnable.setHttpReq(httpReq);
		StockHelper.mRunnable.setReqtag(34);
		if (mContext instanceof StockMainActivity) {
			StockHelper.mHandler.setLaunchActivity((StockMainActivity) mContext);
		} else if (mContext instanceof UpApplication) {
			StockHelper.mHandler.setUpApplication((UpApplication) mContext);
		}
		new Thread(StockHelper.mRunnable).start();
	}

	/**
	 * 获取个人中心账户信息
	 * @param mContext
	 * @param url
	 * @param userName
	 * @param hqrights
	 * @param cipher
	 */
	public static void getUserInfo(final PersonalCenterMainFragment mContext, String url, String userName, String hqrights,
			String cipher) {
		// The three fields go in the POST body, and the raw reply is passed to setUserInfo. This
		// overload wraps both callbacks in try/catch, so an exception thrown by the fragment is
		// only printed.
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("hqrights", hqrights);
		params.addBodyParameter("cipher", cipher);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					mContext.setUserInfo(arg0.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the fragment receives an empty string instead of an error.
				try {
					mContext.setUserInfo("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same request as the fragment overload, but an exception thrown in setUserInfo is not caught
	 * here.
	 */
	public static void getUserInfo(final PersonalCenterMainActivity mContext, String url, String userName, String hqrights,
			String cipher) {
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("hqrights", hqrights);
		params.addBodyParameter("cipher", cipher);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mContext.setUserInfo(arg0.result);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mContext.setUserInfo("");
			}
		});
	}

	public static void getUserInfo(final HomeFragment mContext, String url, String userName, String hqrights,
	                               String cipher) {
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("hqrights", hqrights);
		params.addBodyParameter("cipher", cipher);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	/**
	 * 获取个人中心账户信息--RM
	 *
	 * @param cxt
	 * @param user
	 */
	public static boolean getUserInfo(final Context cxt, User user) {
		// Returns false only for a null user or a visitor (is_visitor 1); in every other case it
		// returns true. It returns before any request when the user has no rd value, and otherwise
		// returns before the asynchronous reply arrives.
		boolean canRegistRM = true;
		if (user == null ||
				user.getIs_visitor() == 1) {    // 游客暂不注册
			return canRegistRM = false;
		}
		String hqrights = user.getHqrights();
		// With no rd value there is nothing to build the cipher from, so no info request is sent
		// and no chat token is requested.
		if(TextUtils.isEmpty(user.getRd())) {
			return canRegistRM = true;
		}
		// The cipher is rd with spaces trimmed and newlines removed, then BlowFish-encrypted with
		// the user's uid as the key and stripped of newlines again.
		String cipher = user.getRd().trim().replaceAll("\n", "");
		cipher = BlowFish.encrypt(cipher, user.getUid()).replaceAll("\n", "");

		String url = "https://member-portal.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/GetUserInfo.cspx";
		Map<String, String> params = new HashMap<>();
		params.put("userName", user.getUid());
		params.put("hqrights", hqrights);
		params.put("cipher", cipher);
		final User user2 = user;
		// The query is posted through XUtils with a plain map, unlike the getUserInfo overloads
		// above, which use a RequestParams body.
		XUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e(TAG, "onSuccess: --- 获取个人信息成功----");
				try {
					Gson mGson = new Gson();
					MyUserInfo myUserInfo = mGson.fromJson(arg0.result, MyUserInfo.class);
					PersonalCenterApp.setMyUserInfo(myUserInfo);
					// The chat token name is chosen in order: the user's nickname, then the
					// server's name, then the uid; the server's head picture becomes the portrait.
					// For example, an empty nickname with a server name of "Ann" gives "Ann".
					String nickName = "";
					String upid = "";
					if (user2 != null) {
						nickName = user2.getNickname();
						upid = user2.getUid();
						if (myUserInfo != null) {
							if (StringUtil.isEmpty(nickName)) {
								nickName = myUserInfo.getName();
							}
							if (StringUtil.isEmpty(nickName)) {
								nickName = user2.getUid();
							}
							getToken(cxt, user2.getCid(), nickName, upid, myUserInfo.getHeadpic());
						} else {
							if (StringUtil.isEmpty(nickName)) {
								nickName = user2.getUid();
							}
							getToken(cxt, user2.getCid(), nickName, upid, "");
						}
					}

				} catch (Exception e) {
					// If the reply cannot be parsed, a token is still requested, using the
					// nickname (or the uid) and no portrait.
					Log.e(TAG, "onSuccess: "+e);
					if (user2 != null) {
						String nickName = user2.getNickname();
						if (StringUtil.isEmpty(nickName)) {
							nickName = user2.getUid();
						}
						getToken(cxt, user2.getCid(), nickName, user2.getUid(), "");
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.e(TAG, "onSuccess: --- 获取个人信息失败----");
				// user2 cannot be null here because of the early return, so the flag only checks
				// is_visitor: a token is requested on failure only when is_visitor is 0.
				boolean flag = true;
				if (user2 != null) {
					if (user2.getIs_visitor() != 0) {
						flag = false;
					}
				}
				if (flag) {
					String nickName;
					if (user2 != null) {
						nickName = user2.getNickname();
						if (StringUtil.isEmpty(nickName)) {
							nickName = user2.getUid();
						}
						getToken(cxt, user2.getCid(), nickName, user2.getUid(), "");
					}
				}
			}
		});
		return canRegistRM;
	}

	/**
	 * 获取RM token
	 */
	public static void getToken(final Context mContext, final String userId, final String name, final String upName, final String portraitUri) {
		// The chat token is requested with the cid as userId and the uid as upName; the map is
		// encrypted by SsoEncrypts before it is sent.
		String url = "http://chat-token.example/userInfo/getToken";
		Map<String, Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("name", name);
		map.put("upName", upName);
		map.put("portraitUri", portraitUri);
		XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (!StringUtils.isEmpty(responseInfo.result)) {
					JSONObject json;
					try {
						json = new JSONObject(responseInfo.result);
						// The outer resultCode must be "0000" and the inner code must be "200" for
						// a token to be stored. Every other parsed reply ends early, but the
						// finally block below still runs connectRM.
						if (!json.getString("resultCode").equalsIgnoreCase("0000")) {
							return;
						}
						JSONObject resultDataJO = json.getJSONObject("resultData");
						if (resultDataJO == null) {
							return;
						}
						String code = resultDataJO.getString("code");
						if (code.equals("200")) {
							// Success clears both the retry guard and the token-error flag, so a
							// later failure can retry again.
							isTwoReq = false;
							HomeHelper.RM_TOKEN_ERROT = false;
							JSONObject jsonObject = resultDataJO.getJSONObject("result");
							String token = jsonObject.getString("token");
							SharePerfenceUtil.getInstance(mContext).setStringValue("TOKEN", token);
							Log.e(TAG, "------获取Token成功");
							// Type 1 logs the user out and shows a refusal toast. Any other type
							// closes the login screen when the context is a
							// PersonalCenterLoginActivity.
							int accountType = resultDataJO.getInt("type");
							Log.e(TAG, "onSuccess: 帐号类型为 - " + accountType + " (1-投顾，2-用户)");
							if (accountType == 1) {
								StockUtils.userLogout(mContext);
								Toast.makeText(mContext, "您的帐号不符合登录条件，请重新注册使用", Toast.LENGTH_SHORT).show();
							} else {
								if (mContext != null && mContext instanceof PersonalCenterLoginActivity) {
									((PersonalCenterLoginActivity) mContext).finish();
								}
							}

							//处理消息推送
							SharePerfenceUtil util = SharePerfenceUtil.getInstance(mContext);
							// A pending push notification is kept in preferences as objectName,
							// conversationType, targetId and data. If no objectName is stored,
							// there is nothing to open.
							String objectName = util.getStringValue("objectName");
							String conversationType = util.getStringValue("conversationType");
							if(StringUtil.isEmpty(objectName)){
								return;
							}
							// objectName is cleared before the screen is opened, so one
							// notification opens at most one screen.
							util.setStringValue("objectName", "");

							Intent intent = null;
							// One message type opens the helper list with the saved data.
							// Otherwise GROUP opens the group chat for the saved targetId and
							// PRIVATE opens MyLairActivity; any other conversation type opens
							// nothing.
							if(objectName.equalsIgnoreCase("RC:TxtVelroDorMsg")){
								intent = new Intent(mContext,TtnHelperListActivity.class);
								intent.putExtra("isNotification",true);
								intent.putExtra("data",util.getStringValue("data"));
							} else {
								if (conversationType.equals("GROUP")) {
									intent = new Intent(mContext, LairChatActivity.class);
									intent.putExtra("groupId", util.getStringValue("targetId"));
								}
								if (conversationType.equals("PRIVATE")) {
									intent = new Intent(mContext, MyLairActivity.class);
								}
							}
							Log.e(TAG, "onSuccess: ---------on - " + objectName + " ct - " + conversationType);
							if (intent != null) {
								mContext.startActivity(intent);
							}
						} else {
							// A non-200 code retries once with the same arguments. A second
							// non-200 code stops without a further retry, and the token-error flag
							// stays set.
							if (isTwoReq) {
								return;
							}
							isTwoReq = true;
							HomeHelper.RM_TOKEN_ERROT = true;
							PersonalCenterRequest.getToken(mContext, userId, name, upName, portraitUri);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						// connectRM runs after every reply that was parsed, including the one that
						// triggered a retry, so it can run twice in a retry sequence.
						if (mContext != null) {
							ConnectRm.getInstance().connectRM(mContext);
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.e(TAG, "------获取Token失败: " + e.getMessage());
				// The first transport failure retries once. A second failure only sets the error
				// flag and connects to RM without a token update.
				if (!isTwoReq) {
					isTwoReq = true;
					HomeHelper.RM_TOKEN_ERROT = true;
					PersonalCenterRequest.getToken(mContext, userId, name, upName, portraitUri);
				} else {
					HomeHelper.RM_TOKEN_ERROT = true;
					if(mContext != null){
						ConnectRm.getInstance().connectRM(mContext);
					}
				}
			}
		});
	}

	/**
	 * 新增个人账户信息
	 * @param mContext
	 * @param url
	 * @param hqrights
	 * @param cipher
	 * @param name
	 * @param userName
	 * @param userid
	 */
	public static void addUserInfo(final ModifyNickNameActivity mContext, String url, String hqrights, String cipher,
			String name, String userName, String userid) {
		// The server's add call receives the name and ids, and every other profile field is sent
		// as an empty string. The reply goes to reqDone, and a failure shows a network toast
		// through mOnFailure.
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addBodyParameter("hqrights", hqrights);
		params.addBodyParameter("cipher", cipher);
		params.addBodyParameter("Name", name);
		params.addBodyParameter("UserName", userName);
		params.addBodyParameter("Userid", userid);
		params.addBodyParameter("Sex", "");
		params.addBodyParameter("Birthday", "");
		params.addBodyParameter("Stockage", "");
		params.addBodyParameter("Investtype", "");
		params.addBodyParameter("Province", "");
		params.addBodyParameter("City", "");
		params.addBodyParameter("Remarks", "");
		params.addBodyParameter("Headpic", "");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				if (arg0 != null && arg0.result != null)
					try {
						mContext.reqDone(arg0.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mOnFailure(mContext);
			}
		});
	}

	/**
	 * 修改个人账户信息
	 * @param mContext
	 * @param url
	 * @param hqrights
	 * @param cipher
	 * @param name
	 * @param userName
	 * @param userid
	 */
	public static void modifyUserInfo(final ModifyNickNameActivity mContext, String url, String hqrights, String cipher,
			String name, String userName, String userid) {
		// Same body and callbacks as addUserInfo, but the cache expiry is not set to 0 on this
		// HttpUtils instance.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("hqrights", hqrights);
		params.addBodyParameter("cipher", cipher);
		params.addBodyParameter("Name", name);
		params.addBodyParameter("UserName", userName);
		params.addBodyParameter("Userid", userid);
		params.addBodyParameter("Sex", "");
		params.addBodyParameter("Birthday", "");
		params.addBodyParameter("Stockage", "");
		params.addBodyParameter("Investtype", "");
		params.addBodyParameter("Province", "");
		params.addBodyParameter("City", "");
		params.addBodyParameter("Remarks", "");
		params.addBodyParameter("Headpic", "");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				if (arg0 != null && arg0.result != null)
					try {
						mContext.reqDone(arg0.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mOnFailure(mContext);
			}

		});
	}

	/**
	 * The same boundary is used in the Content-Type header and in the MultipartEntity below; the
	 * two must match for the server to split the parts.
	 */
	private static final String BOUNDARY = "----------HV2ymHFg03ehbqgZCaKO6jyH";

	/**
	 * Post方式上传
	 * @param mContext
	 * @param uploadUrl
	 * @param userName
	 * @param file
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public static void uploadHeadImg(PersonalInfomationActivity mContext, String uploadUrl, String userName, File file)
			throws Exception {
		// Unlike the other calls, this upload runs synchronously on DefaultHttpClient and blocks
		// the calling thread until the whole reply has been read.
		HttpPost request = new HttpPost(app.network.HttpClient.route(uploadUrl));
		request.addHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// The file is sent as the single multipart field Filedata, in browser-compatible mode with
		// UTF-8 part headers.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, BOUNDARY, Charset.forName("UTF-8"));
		entity.addPart("Filedata", new FileBody(file));
		request.setEntity(entity);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		InputStream is = null;
		BufferedReader in = null;
		String respString = null;
		try {
			HttpResponse response = httpClient.execute(request);
			is = response.getEntity().getContent();
			in = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			// Reply lines are joined without separators, so a multi-line reply becomes one string.
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
			respString = buffer.toString();

		} catch (Exception e) {
			throw e;
		} finally {
			// The nested finally shuts down the connection manager even if closing the stream
			// throws. Any exception from the request is rethrown to the caller after this cleanup.
			try {
				if (is != null) {
					is.close();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		}
		// An empty reply means the upload failed. Any other reply is treated as the stored image
		// path and passed to modifyHeadImg to update the profile picture.
		if (respString == null || "".equalsIgnoreCase(respString)) {
			Toast.makeText(mContext, mContext.getString(R.string.personal_info_head_fail), Toast.LENGTH_SHORT).show();
		} else {
			modifyHeadImg(mContext,
					"http://member-portal.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/UpdateHeadPic.cspx",
					userName, respString);
		}
	}

	public static void uploadHead(final PersonalInfomationActivity mContext, String url, final String userName, final String src)
			throws Exception {
		// Asynchronous version of uploadHeadImg: the file at src is posted as Filedata, and a
		// non-empty reply path is passed on to modifyHeadImg.
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addBodyParameter("Filedata", new File(src));
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (arg0 != null && arg0.result != null)
					try {
						String path = arg0.result;
					// An empty path shows the head-upload failure toast; a null reply or body
					// produces no message at all.
					if(!"".equalsIgnoreCase(path)){
						modifyHeadImg(mContext,
								"http://member-portal.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/UpdateHeadPic.cspx",
								userName, path);
					}else{
						Toast.makeText(mContext, mContext.getString(R.string.personal_info_head_fail), Toast.LENGTH_SHORT).show();
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mOnFailure(mContext);
			}
		});
	}

	/**
	 * Sets the uploaded path as the user's head picture. The id and crop fields are sent empty,
	 * and the reply goes to modifyHeadDone.
	 */
	public static void modifyHeadImg(final PersonalInfomationActivity mContext, String url, final String userName, final String src) {
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("src", src);
		params.addBodyParameter("userId", "");
		params.addBodyParameter("xPosition", "");
		params.addBodyParameter("yPosition", "");
		params.addBodyParameter("width", "");
		params.addBodyParameter("height", "");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (arg0 != null && arg0.result != null)
					try {
						String path = arg0.result;
						mContext.modifyHeadDone(path);
					} catch (Exception e) {
						e.printStackTrace();
					}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mOnFailure(mContext);
			}
		});
	}

	/**
	 * 查询SSO
	 * @param context
	 * @param reqUrl
	 * @param param
	 * @param clientid
	 * @param sign
	 */
	public static void ssoQuery(final PersonalInfomationActivity context, String reqUrl, String param, String clientid, String sign) {
		// The caller supplies the encrypted param and its sign already built; they are posted as
		// form fields without further encoding.
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		params.addBodyParameter("clientId", clientid);
		params.addBodyParameter("sign", sign);
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.POST, reqUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				context.ssoHttpReqDone("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null)
					try {
						String response = responseInfo.result;
						context.ssoHttpReqDone(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

		});
	}

	/**
	 * UP Token
	 * @param reqUrl
	 * @param channelId
	 * @param appId
	 * @param upUserid
	 * @param token
	 */
	public static void uploadYMToken(final String reqUrl,final String channelId, final String appId, String upUserid, String token) {
		// Posts the push token with deviceType fixed to "0"; no screen is notified of the result.
		RequestParams params = new RequestParams();
		params.addBodyParameter("channelId", channelId);
		params.addBodyParameter("appId", appId);
		params.addBodyParameter("upUserid", upUserid);
		params.addBodyParameter("token", token);
		params.addBodyParameter("deviceType", "0");
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.POST, reqUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (arg0 != null && arg0.result != null) {
					try {
						String resString = arg0.result;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("upload fail...");
			}
		});
	}

	/**
	 * The toast depends on connectivity: with no network the timeout message is shown, and with a
	 * network the ID-verify timeout message is shown.
	 */
	public static void mOnFailure(Context mContext) {
		if (!(StockUtils.isNetWorkConnected(mContext.getApplicationContext()))) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.openaccount_timeout), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.openaccount_idverify_timeout), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 验证手机验证码
	 * @param context
	 * @param mobile
	 * @param code
	 * @param codeType
	 */
	public static void validateCommonCode(final PersonalCenterBaseActivity context, String mobile, String code,String codeType) {
		// The device UUID is part of the encrypted payload, so the server sees which device asks
		// to confirm the code.
		String deviceId = DeviceUuidFactory.getDeviceUUID();
		Map<String, String> param = new HashMap<>();
		param.put("mobile", mobile);
		param.put("code", code);
		param.put("CodeType", codeType);
		param.put("deviceId", deviceId);
		String json = gson.toJson(param);
		// BlowFish is applied with its default key here, and CR/LF is then stripped so the value
		// fits in one query parameter.
		String content = BlowFish.encrypt(json);
		content = content.trim().replaceAll("\r|\n", "");
		// The HMAC is computed over the encrypted text before URL encoding, so the server must
		// decode the query before checking the sign.
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			// If "UTF8" encoding fails, the exception is only printed and the unencoded values are
			// put in the URL.
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For this endpoint the payload goes in the key parameter; the bind, update and reset
		// calls below use content instead.
		String url = "https://account-service.example/SoftUserService.svc/ConfirmCode?key=" + content
				+ "&clientid=" + CLIENT_ID
				+ "&sign=" + sign + "&encypttype=1";
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A null context skips the callback. On success the body is passed through as it
				// is, even if it is null.
				if (null != context) {
					context.validateCodeDone("");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != context) {
					context.validateCodeDone(responseInfo.result);
				}
			}

		});
	}

	/**
	 * 发送手机验证码
	 * @param context
	 * @param cid
	 * @param mobile
	 * @param type
	 */
	public static void sendCode(final PersonalCenterBaseActivity context, String cid, String mobile, String type) {
		// Same signing path as validateCommonCode, but the payload names the account as username
		// and the device as EquipCode.
		String deviceId = DeviceUuidFactory.getDeviceUUID();
		Map<String, String> param = new HashMap<>();
		param.put("username", cid);
		param.put("mobile", mobile);
		param.put("type", type);
		param.put("EquipCode", deviceId);
		String json = gson.toJson(param);
		String content = BlowFish.encrypt(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The code-sending endpoint takes its payload in key, like ConfirmCode.
		String url = "https://account-service.example/SoftUserService.svc/GetNumberCode?key=" + content
				+ "&clientid=" + CLIENT_ID
				+ "&sign=" + sign + "&encypttype=1";
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (null != context) {
					context.sendCodeDone("");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != context) {
					context.sendCodeDone(responseInfo.result);
				}
			}

		});
	}

	/**
	 * 手机绑定
	 * @param context 上下文
	 * @param username 账号
	 * @param mobile 手机号
	 * @param code 验证码
	 */
	public static void bindPhone(final PersonalCenterBaseActivity context, String username, String mobile, String code) {
		// Binds a mobile number with a verification code. The payload is BlowFish-encrypted,
		// signed and sent in the content parameter.
		String deviceId = DeviceUuidFactory.getDeviceUUID();
		Map<String, String> param = new HashMap<>();
		param.put("userName", username);
		param.put("mobile", mobile);
		param.put("code", code);
		param.put("deviceId", deviceId);
		String json = gson.toJson(param);
		String content = BlowFish.encrypt(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply, or "" on failure, goes to bindPhoneDone.
		String url = "https://account-service.example/SoftUserService.svc/MobileBind?content=" + content
				+ "&clientid=" + CLIENT_ID
				+ "&sign=" + sign + "&encypttype=1";
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (null != context) {
					context.bindPhoneDone("");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != context) {
					context.bindPhoneDone(responseInfo.result);
				}
			}

		});
	}

	/**
	 * 更换绑定手机
	 * @param context 上下文
	 * @param username 账号
	 * @param oldMobile 原手机号
	 * @param newMobile 新手机号
	 * @param code 验证码(新)
	 */
	public static void bindPhoneChange(final PersonalCenterBaseActivity context, String username, String oldMobile,
	                                   String newMobile, String code) {
		// Changing the bound number sends both the old and the new number. The code is the one
		// sent to the new number.
		String deviceId = DeviceUuidFactory.getDeviceUUID();
		Map<String, String> param = new HashMap<>();
		param.put("userName", username);
		param.put("oldMobile", oldMobile);
		param.put("newMobile", newMobile);
		param.put("code", code);
		param.put("deviceId", deviceId);
		String json = gson.toJson(param);
		String content = BlowFish.encrypt(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "https://account-service.example/SoftUserService.svc/UpdateMobile?content=" + content
				+ "&clientid=" + CLIENT_ID
				+ "&sign=" + sign + "&encypttype=1";
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (null != context) {
					context.bindPhoneChangeDone("");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != context) {
					context.bindPhoneChangeDone(responseInfo.result);
				}
			}

		});
	}

	/**
	 * 重置密码
	 * @param context 上下文
	 * @param pwd 新密码
	 * @param mobile 电话号码
	 * @param code 验证码
	 */
	public static void resetPwd(final PersonalCenterBaseActivity context, String pwd, String mobile, String code) {
		// The new password is put in the payload as given, with no MD5, and BlowFish then encrypts
		// the whole JSON.
		String deviceId = DeviceUuidFactory.getDeviceUUID();
		Map<String, String> param = new HashMap<>();
		param.put("mobile", mobile);
		param.put("pwd", pwd);
		param.put("code", code);
		param.put("deviceId", deviceId);
		String json = gson.toJson(param);
		String content = BlowFish.encrypt(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "https://account-service.example/SoftUserService.svc/ResetPassWord?content=" + content
				+ "&clientid=" + CLIENT_ID
				+ "&sign=" + sign + "&encypttype=1";
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (null != context) {
					context.resetPwdDone("");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != context) {
					context.resetPwdDone(responseInfo.result);
				}
			}

		});
	}

	/**
	 * 获取绑定手机号信息
	 * @param context 上下文
	 */
	public static void getPhoneNumber(final PersonalInfomationActivity context, String userId) {
		// Asks which mobile number is bound to the user. The reply is BlowFish-encrypted and is
		// decrypted below.
		Map<String, String> param = new HashMap<>();
		param.put("username", userId);
		Gson gson = new Gson();
		String json = gson.toJson(param);
		String content = BlowFish.encrypt(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This request uses HttpUtil's shared default HttpUtils instead of a new instance with
		// cache expiry 0.
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"https://account-service.example/SoftUserService.svc/GetMobileNumber?content=" + content
						+ "&clientid=" + CLIENT_ID
						+ "&sign=" + sign + "&encypttype=1",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.changePhoneBindStatus(false, "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// An empty reply produces no callback, so the screen keeps its previous
						// bind status.
						if (StringUtils.isNotEmpty(result)) {
							String desResponse = BlowFish.decrypt(result);
							BindMobileCodeBean bean = gson.fromJson(desResponse, BindMobileCodeBean.class);
							// The number counts as bound only when result is true and retnum is
							// not empty. Example: result true with retnum "" reports unbound.
							if (bean.isResult()) {
								if (StringUtils.isNotEmpty(bean.getRetnum())) {
									context.changePhoneBindStatus(true, bean.getRetnum());
								} else {
									context.changePhoneBindStatus(false, "");
								}
							} else {
								context.changePhoneBindStatus(false, "");
							}
						}
					}
				});
	}

	/**
	 * 绑定授权登录第三平台id
	 * @param context 上下文
	 * @param open_apply 第三方平台
	 * @param open_id 第三方id
	 * @param unionid 联合id
	 * @param userId  用户id
	 */
	public static void bindUnionid(final PersonalCenterBaseActivity context, String open_apply, String open_id,
	                               String unionid, String userId) {
		// Links a third-party open id and union id to the account uid. The reply goes to
		// bindUnionidDone, with "" on failure.
		Map<String, String> param = new HashMap<>();
		param.put("uid", userId);
		param.put("open_apply", open_apply);
		param.put("open_id", open_id);
		param.put("unionid", unionid);
		Gson gson = new Gson();
		String json = gson.toJson(param);
		String content = BlowFish.encrypt(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"https://account-service.example/SoftUserService.svc/UnionIdBind?content=" + content
						+ "&clientid=" + CLIENT_ID
						+ "&sign=" + sign + "&encypttype=1",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (null != context) {
							context.bindUnionidDone("");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (null != context) {
							context.bindUnionidDone(responseInfo.result);
						}
					}

				});
	}

	/**
	 * 获取验证码
	 * @param context 上下文
	 */
	public static void getAuthCode(final ThirdBindMobileActivity context, String userId, String mobile) {
		// Sends nothing itself: it builds the DES-encrypted payload and sign and hands the URL and
		// values to the screen, which sends the request.
		Map<String, String> param = new HashMap<>();
		param.put("username", userId);
		param.put("mobile", mobile);
		param.put("CodeType", codeType);
		String url = "https://account-service.example/SoftUserService.svc/GetSignCode";
		Gson gson = new Gson();
		String json = gson.toJson(param);
		// DES, not BlowFish, encrypts this payload, so the screen's request must go to the
		// endpoint that expects DES.
		String content = des.encryptStr(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");

		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.getCode(url, content, CLIENT_ID, sign);
	}

	/**
	 * 对验证码进行验证
	 * @param context 上下文
	 */
	public static void AuthTheCode(final ThirdBindMobileActivity context, String userId, String code) {
		// Same hand-off as getAuthCode; here the user id goes in the usercardno field for
		// ConfirmCode.
		Map<String, String> param = new HashMap<>();
		param.put("usercardno", userId);
		param.put("code", code);
		param.put("CodeType", codeType);
		String url = "https://account-service.example/SoftUserService.svc/ConfirmCode";
		Gson gson = new Gson();
		String json = gson.toJson(param);
		String content = des.encryptStr(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");
		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		context.toAuthTheCode(url, content, CLIENT_ID, sign);

	}


	/**
	 * 获取绑定手机号信息
	 * @param context 上下文
	 */
	public static void getThePhone(final PersonalInfomationActivity context, String userId) {
		// DES version of getPhoneNumber that asks GetActiveNumber. The query carries key, clientid
		// and sign, with no encypttype.
		Map<String, String> param = new HashMap<>();
		param.put("username", userId);
		String url = "https://account-service.example/SoftUserService.svc/GetActiveNumber";
		Gson gson = new Gson();
		String json = gson.toJson(param);
		String content = des.encryptStr(json);
		content = content.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC((content).getBytes(), KEY).replaceAll("\r|\n", "");

		try {
			content = URLEncoder.encode(content, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		// The payload is sent as key; the reply is decrypted with the shared DES key before it is
		// parsed.
		http.send(HttpRequest.HttpMethod.GET,url + "?key=" + content + "&clientid=" + CLIENT_ID
						+ "&sign=" + sign ,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						context.changePhoneBindStatus(false, "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (StringUtils.isNotEmpty(result)) {
							Gson gson = new Gson();
							// Decryption must use DES here to match the request; the bind-status
							// rules after it are the same as in getPhoneNumber.
							String desResponse = des.decryptStr(result);
							BindMobileCodeBean bean = gson.fromJson(desResponse, BindMobileCodeBean.class);
							if (bean.isResult()) {
								if (StringUtils.isNotEmpty(bean.getRetnum())) {
									context.changePhoneBindStatus(true, bean.getRetnum());
								} else {
									context.changePhoneBindStatus(false, "");
								}
							} else {
								context.changePhoneBindStatus(false, "");
							}
						}
					}
				});
	}

}
