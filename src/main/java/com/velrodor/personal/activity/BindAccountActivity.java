/*
 * Lists three third-party accounts (row 0 Weibo, row 1 WeChat, row 2 QQ, matching the positions
 * handled in onItemClick) and lets the user bind or unbind each against their personal-center
 * account. On create it builds the rows and asks the server which accounts are already bound;
 * ssoHttpReqDone fills in nicknames and open IDs from that reply. Tapping an unbound row starts
 * ShareSDK authorization, and paListener then collects the profile and sends a bind request.
 * Tapping a bound row asks for confirmation before sending an unbind request. Both requests go
 * through bindReq, and ssoHttpReqBindDone reads the shared status, bindPlatform and unbindPlatform
 * fields to choose the message and update the row, so those fields must be set before bindReq is
 * called.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.personal.adapter.BindAccountListAdapter;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.personal.module.SSOResp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.MD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 绑定第三方账户界面
 */
public class BindAccountActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	public static final String TAG = "BindAccountActivity";
	@ViewInject(id = R.id.title)
	private TextView titletext;
	@ViewInject(click = "btnclick", id = R.id.stock_backbtn)
	private ImageButton backbtn;
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;
	@ViewInject(id = R.id.listview)
	private ListView mlistview;

	// 活动标题
	private String[] titles;
	private String[] applys;
	// 适配器
	private BindAccountListAdapter adapter;
	private List<CenterItem> datas;
	private Context mContext;
	private Resources mResources;

	// 类库
	private Gson gson = new Gson();
	/**
	 * Used to encrypt request JSON and to decrypt both kinds of server reply, so requests and
	 * replies must use the same key.
	 */
	private DES des = new DES("CHANGEME");
	private String uid = "";
	/**
	 * Sent with every query as the client identifier, next to the encrypted param and its
	 * signature.
	 */
	private String clientid = "YOUR_CLIENT_ID";

	// 绑定参数
	private String openID = "";
	private String campaignId = "5001";
	private String platform = "A";
	private String thirdplatfrom = "";
	private String nickName = "";
	private String picLink = "";
	private String sex = "1";
	private String country = "";
	private String province = "";
	private String city = "";
	private String phone = "";
	private String email = "";
	private String pwd = "";

	// 状态，1：绑定，2：解绑
	private int status;
	/**
	 * Captured when a request is sent and applied to the matching row only after
	 * ssoHttpReqBindDone sees a successful result.
	 */
	private String bindNickname,unbindPlatform;
	private String bindPlatform, bindOpenApply, bindOpenID;

	/**
	 * Receives the outcome of startThirdAuthentication; onComplete is the only path that leads to
	 * a bind request.
	 */
	PlatformActionListener paListener = new PlatformActionListener() {
		@Override
		public void onError(Platform plat, int errorCode, Throwable throwable) {
			System.out.println("onError..." + plat.getDb().getPlatformNname());
			String platform = plat.getDb().getPlatformNname();
			// Only WeChat failures are reported to the user; runOnUiThread puts the toast on the
			// main thread whatever thread delivers the callback.
			if ("Wechat".equalsIgnoreCase(platform)) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.wx_notexit_fail), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		@Override
		public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String openid = SharePerfenceUtil.getInstance(mContext).getStringValue("openid");
					// 弹出对话框选择绑定到个人中心账号上
					String title = mResources.getString(R.string.bind_account_prompt2);
					// A stored openid selects the alternative prompt text; the dialog is otherwise
					// the same and its edit box collects the password.
					if (StringUtils.isNotEmpty(openid)) {
						title = mResources.getString(R.string.bind_account_prompt4);
					}
					final AlertDialog dialog = new AlertDialog(BindAccountActivity.this).builder().setMsgPadding(10);
					dialog.setTitle(title).setEditTxt().setNegativeButton(mResources.getString(R.string.no), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton(mResources.getString(R.string.yes), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								pwd = dialog.getEditTextValue();
								// An empty entry falls back to a fixed default, so the request
								// always carries a password hash.
								if (StringUtils.isEmpty(pwd)) {
									pwd = "888888";
								}

								thirdplatfrom = plat.getDb().getPlatformNname();
								openID = plat.getDb().getUserId();
								bindOpenID = openID;
								if (!datas.isEmpty()) {
									for (CenterItem item : datas) {
										if (thirdplatfrom.equalsIgnoreCase(item.getOpenApply())) {
											item.setOpenApply(openID);
										}
									}
									adapter.notifyDataSetChanged();
								}
								nickName = plat.getDb().getUserName();
								bindNickname = nickName;
								picLink = plat.getDb().getUserIcon();
								sex = "1";
								country = "";
								// Normalizes each platform to the short code the server and
								// ssoHttpReqBindDone use: QQ becomes "qq" with gender "男" mapped
								// to "1" and anything else to "0"; SinaWeibo becomes "wb" with "m"
								// mapped to "1" and anything else to "0"; Wechat becomes "wx" and
								// passes its own sex and country values through unchanged.
								if ("QQ".equalsIgnoreCase(thirdplatfrom)) {
									String gender = res.get("gender").toString();
									if ("男".equals(gender)) {
										sex = "1";
									} else {
										sex = "0";
									}
									thirdplatfrom = "qq";
								} else if ("Wechat".equalsIgnoreCase(thirdplatfrom)) {
									sex = res.get("sex").toString();
									country = res.get("country").toString();
									thirdplatfrom = "wx";
								} else if ("SinaWeibo".equalsIgnoreCase(thirdplatfrom)) {
									String gender = res.get("gender").toString();
									if ("m".equals(gender)) {
										sex = "1";
									} else {
										sex = "0";
									}
									thirdplatfrom = "wb";
								}
								bindPlatform = thirdplatfrom;
								province = res.get("province").toString();
								city = res.get("city").toString();
								phone = "";
								email = "";

								// 记录须绑定的申请
								bindOpenApply = thirdplatfrom;

								// 加密
								String reqPwd = "";
								// The password is sent as its MD5 digest in lower case; for
								// example, a mixed-case hex digest is lowered before it goes into
								// the userpass field.
								if (StringUtils.isNotEmpty(pwd)) {
									// MD5一次
									reqPwd = MD5.MD5Encoder(pwd);
									if (StringUtils.isNotEmpty(reqPwd)) {
										reqPwd = reqPwd.toLowerCase();
									}
								}
								Map<String, String> map = new HashMap<String, String>();
								map.put("thirdplatfrom", thirdplatfrom);// 第三方平台
								map.put("openid", openID);// 第三方用户ID
								map.put("nickName", nickName);// 呢称
								map.put("picLink", picLink);// 头像的地址
								map.put("sex", sex);// 性别
								map.put("province", province);// 省
								map.put("city", city);// 市
								map.put("country", country);// 国籍
								map.put("phone", phone);// 电话
								map.put("email", email);// 邮箱
								map.put("username", PersonalCenterApp.getUSER().getUid());// 用户帐号
								map.put("userpass", reqPwd);// 密码

								String reqUrl = "https://r2.service.example/SoftUserService.svc/usermod";

								bindReq(map, reqUrl);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).show();
				}
			});
		}

		@Override
		public void onCancel(Platform plat, int action) {
			System.out.println("onCancel...");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and views can only be
		// injected after the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_bind_account);
		// 启动Crashlytics
		Fabric.with(this, new Crashlytics());
		// 启动bugly
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);

		// These must be set before initview, because the adapter and later callbacks read mContext
		// and mResources.
		mContext = this;
		mResources = mContext.getResources();

		/**
		 * SDK初始化
		 */
		ShareSDK.initSDK(this);
		// 初始化视图
		initview();
		// 初始化数据
		initdata();
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		// 初始化标题
		datas = new ArrayList<CenterItem>();
		// titles and applys are parallel arrays: applys needs at least as many entries as titles,
		// and their order fixes the row-index mapping used in onItemClick and ssoHttpReqBindDone.
		titles = getResources().getStringArray(R.array.bindaccount);
		applys = getResources().getStringArray(R.array.bindaccountApply);
		for (int i = 0; i < titles.length; i++) {
			CenterItem item = new CenterItem();
			item.setTitle(titles[i]);
			item.setOpenApply(applys[i]);
			datas.add(item);
		}

		adapter = new BindAccountListAdapter(mContext, datas);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		String reqUrl = "https://ssoapi.service.example/open/bindstate";
		Map<String, String> map = new HashMap<String, String>();
		// The query body is {"uid": ...}. It is DES-encrypted with line breaks stripped, then
		// signed with HMAC-MD5 over the ciphertext. Unlike bindReq, param and sign are not
		// URL-encoded here.
		map.put("uid", PersonalCenterApp.getUSER().getUid());
		String json = gson.toJson(map);
		String param = des.encryptStr(json).replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC(param.getBytes(), "CHANGEME").replaceAll("\r|\n", "");
		HttpTransportClient.ssoQuery(this, reqUrl, param, clientid, sign);
	}

	public void btnclick(View view) {
		if (view == backbtn) {
			finish();
		}
	}

	/**
	 * 网络请求返回
	 */
	public void ssoHttpReqDone(String response) {
		// The reply must contain both "param=" and "&sign". The payload is taken from index 6 up
		// to "&sign", so "param=ABC&sign=XYZ" yields "ABC". This assumes "param=" starts the
		// string.
		if (StringUtils.isNotEmpty(response) && response.indexOf("param=") != -1 && response.indexOf("&sign") != -1) {
			try {
				String s = response.substring("param=".length(), response.indexOf("&sign"));
				String decryptResponse = des.decryptStr(s).replaceAll("\r|\n", "");
				SSOResp sso = gson.fromJson(decryptResponse, SSOResp.class);
				if (sso.isResult()) {
					List<SSOResp.OpenArr> openArr = sso.getOpenArr();
					if (openArr != null) {
						System.out.println("BindAccountActivity--------------");
						// For each bound account the server returns, the row with the same
						// open_apply code (case-insensitive) gets the nickname and open ID. Its
						// value then becomes non-empty, which is what onItemClick treats as bound.
						for (SSOResp.OpenArr oa : openArr) {
							for (CenterItem item : datas) {
								if (oa.getOpen_apply().equalsIgnoreCase(item.getOpenApply())) {
									item.setValue(oa.getNickname());
									item.setOpenID(oa.getOpen_id());
									item.setOpenApply(oa.getOpen_apply());
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mContext, sso.getErrormsg(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Decryption or JSON errors are only logged; the rows keep their unbound state.
				LogUtils.e("TAG--ssoHttpReqDone");
			}
		}
	}

	public void ssoHttpReqBindDone(String response) {
		// Hides the spinner that bindReq showed. Unlike ssoHttpReqDone, the whole reply is
		// decrypted without extracting a param part.
		mProgressBar.setVisibility(View.GONE);
		// status 1为绑定，2为解绑
		String showMsg = "";
		if (StringUtils.isNotEmpty(response)) {
			try {
				String desResponse = des.decryptStr(response);
				SSOResp sso = gson.fromJson(desResponse, SSOResp.class);
				if (status == 1) {
					if (sso.isResult()) {
						showMsg = mContext.getResources().getString(R.string.bind_account_succ);
						CenterItem item = new CenterItem();
						// Maps the short code back to its row index: wb is 0, wx is 1 and qq is 2.
						// For any other code the fresh CenterItem is updated instead, and no row
						// changes.
						if ("wb".equals(bindPlatform)) {
							item = datas.get(0);
						} else if ("wx".equals(bindPlatform)) {
							item = datas.get(1);
						} else if ("qq".equals(bindPlatform)) {
							item = datas.get(2);
						}
						item.setOpenApply(bindOpenApply);
						item.setOpenID(bindOpenID);
						item.setValue(bindNickname);
						adapter.notifyDataSetChanged();
					} else {
						showMsg = sso.getErrormsg();
					}
				} else if (status == 2) {
					if (sso.isResult()) {
						showMsg = mContext.getResources().getString(R.string.unbind_account_succ);
						CenterItem item = new CenterItem();
						if ("wb".equals(unbindPlatform)) {
							item = datas.get(0);
						} else if ("wx".equals(unbindPlatform)) {
							item = datas.get(1);
						} else if ("qq".equals(unbindPlatform)) {
							item = datas.get(2);
						}
						// Clearing the value makes the row count as unbound again, so the next tap
						// starts authorization.
						item.setOpenApply("");
						item.setOpenID("");
						item.setValue("");
						adapter.notifyDataSetChanged();
					} else {
						showMsg = sso.getErrormsg();
					}
				}
			} catch (Exception e) {
				// A reply that cannot be decrypted or parsed is shown as the generic failure for
				// the current status. If status is neither 1 nor 2, an empty toast is shown.
				LogUtils.e("BindAccountActivity---ssoHttpReqBindDone");
				if (status == 1) {
					showMsg = mContext.getResources().getString(R.string.bind_account_fail);
				} else if (status == 2) {
					showMsg = mContext.getResources().getString(R.string.unbind_account_fail);
				}
			}
			Toast.makeText(mContext, showMsg, Toast.LENGTH_SHORT).show();
		} else {
			if (status == 1) {
				showMsg = mContext.getResources().getString(R.string.bind_account_fail);
			} else if (status == 2) {
				showMsg = mContext.getResources().getString(R.string.unbind_account_fail);
			}
			Toast.makeText(mContext, showMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解绑
	 * 
	 * @param prompt
	 * @param platfrom
	 * @param openid
	 * @param uid
	 */
	private void showUnbindAlertDialog(String prompt, final String platfrom, final String openid, final String uid) {
		new AlertDialog(this).builder().setMsg(prompt).setMsgPadding(10).setNegativeButton(mResources.getString(R.string.no), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).setPositiveButton(mResources.getString(R.string.yes), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set only on confirmation, so cancelling leaves status as it was; unbindPlatform
				// tells ssoHttpReqBindDone which row to clear.
				status = 2;
				Map<String, String> map = new HashMap<String, String>();
				unbindPlatform = platfrom;
				map.put("thirdplatfrom", platfrom);
				map.put("openid", openid);
				map.put("username", uid);
				String reqUrl = "https://r2.service.example/SoftUserService.svc/userdel";
				bindReq(map, reqUrl);
			}
		}).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rapid repeated taps are ignored so a second authorization or dialog is not started.
		if (!CommonUtil.isFastDoubleClick()) {
			switch (position) {
			// 微博
			case 0:
				// A non-empty value means the row is already bound, so the tap offers unbinding;
				// an empty value starts binding with status set to 1.
				if (StringUtils.isNotEmpty(datas.get(position).getValue())) {
					UMengUtil.onEvent(mContext, "050802");
					// 解绑
					if (datas != null && datas.size() >= 1) {
						showUnbindAlertDialog(mResources.getString(R.string.unbind_account_wb_prompt), "wb", datas.get(0).getOpenID(), PersonalCenterApp.getUSER().getUid());
					}
				} else {
					UMengUtil.onEvent(mContext, "050801");
					// 绑定
					status = 1;
					Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
					startThirdAuthentication(sinaPlatform);
				}
				break;
			// 微信
			case 1:
				if (StringUtils.isNotEmpty(datas.get(position).getValue())) {
					UMengUtil.onEvent(mContext, "050804");
					// 解绑
					if (datas != null && datas.size() >= 2) {
						showUnbindAlertDialog(mResources.getString(R.string.unbind_account_wx_prompt), "wx", datas.get(1).getOpenID(), PersonalCenterApp.getUSER().getUid());
					}
				} else {
					UMengUtil.onEvent(mContext, "050803");
					// 绑定
					status = 1;
					Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
					startThirdAuthentication(wechatPlatform);
				}
				break;
			// QQ
			case 2:
				if (StringUtils.isNotEmpty(datas.get(position).getValue())) {
					UMengUtil.onEvent(mContext, "050806");
					// 解绑
					if (datas != null && datas.size() >= 3) {
						showUnbindAlertDialog(mResources.getString(R.string.unbind_account_qq_prompt), "qq", datas.get(2).getOpenID(), PersonalCenterApp.getUSER().getUid());
					}
				} else {
					UMengUtil.onEvent(mContext, "050805");
					// 绑定
					status = 1;
					Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
					startThirdAuthentication(qqPlatform);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * removeAccount drops any stored authorization so the user signs in again. showUser(null) then
	 * requests the signed-in user's own profile, which arrives in paListener.
	 */
	private void startThirdAuthentication(Platform platform) {
		platform.removeAccount();
		platform.setPlatformActionListener(paListener); // 设置授权回调
		platform.showUser(null);
	}

	/**
	 * 绑定，解绑请求
	 */
	private void bindReq(Map map, String reqUrl) {
		// The spinner stays visible until ssoHttpReqBindDone hides it.
		mProgressBar.setVisibility(View.VISIBLE);
		Gson gson = new Gson();
		DES des = new DES("CHANGEME");
		String clientid = "YOUR_CLIENT_ID";
		String json = gson.toJson(map);
		String param = des.encryptStr(json);
		// Line breaks are stripped before signing so the signature covers exactly the ciphertext
		// that is sent.
		param = param.trim().replaceAll("\r|\n", "");
		String sign = HMacMD5.encryptHMAC(param.getBytes(), "CHANGEME").replaceAll("\r|\n", "");

		// 对参数和签名进行url编码
		try {
			// URL encoding happens after signing, so the server has to decode param before
			// checking sign. If encoding fails, the unencoded values are sent.
			param = URLEncoder.encode(param, "UTF8");
			sign = URLEncoder.encode(sign, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpTransportClient.thirdPersonalBind(this, reqUrl, param, clientid, sign);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics session covers exactly the time the screen
		// is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
