/*
 * Feedback screen that collects a message of at least 10 characters, an optional contact and an
 * optional gallery image, asks for confirmation, then submits on a worker thread. With an image,
 * the scaled file is uploaded first and the path the server returns is sent with the form; without
 * one, the form is posted straight away. The result of the final post comes back through mHandler,
 * which hides the spinner and either closes the screen or shows a toast. cutUri is the state that
 * links picking, removing and submitting the image.
 */
package com.velrodor.feedback.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.ServerEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.OkHttpUtils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AddFeedbackActivity extends FragmentActivity {
	public static final String TAG = "FeedbackActivity";

	/**
	 * The annotated views exist only after the injection call in onCreate, and each click field is
	 * routed to btnclick.
	 */
	@ViewInject(id = R.id.title)
	TextView titletext;
	@ViewInject(id = R.id.progressbar_loading)
	CircularProgressView progrressBar;
	@ViewInject(id = R.id.edittext)
	EditText content;
	@ViewInject(id = R.id.contact_et)
	EditText contactEt;
	@ViewInject(click = "btnclick", id = R.id.submit_btn)
	Button submitBtn;
	@ViewInject(click = "btnclick", id = R.id.cut_iv)
	ImageView cutIv;
	@ViewInject(click = "btnclick", id = R.id.del_iv)
	ImageView delIv;
	@ViewInject(click = "btnclick", id = R.id.cut_tv)
	TextView cutTv;

	/**
	 * Request code that onActivityResult matches to recognise the gallery pick.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1001;

	private ImageLoader imageLoader; // 声明一个 ImageLoader

	@ViewInject(id = R.id.stock_backbtn, click = "btnclick")
	ImageButton backbtn;

	
	private Context mContext;

	private ContentResolver resolver;

	/**
	 * Uri of the picked image; null means no attachment, which makes addFeedback skip the upload.
	 */
	private Uri cutUri;

	/**
	 * A single Toast is reused, so a new message replaces the visible one.
	 */
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_add);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

		// Injection has to follow setContentView because it looks views up in the inflated layout,
		// and it has to precede initview, which uses those views.
		FinalActivity.initInjectedView(this);

		mContext = this;
		resolver = this.getContentResolver();

		initview();
	}

	private void initview() {
		// The message is capped at 400 characters and the contact field at 50.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(400) });
		contactEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		titletext.setText("意见反馈");

		imageLoader = ImageLoader.getInstance();
		// The shared loader must be initialised here before it shows the chosen image in cutIv.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public void btnclick(View view) {

		switch (view.getId()) {
		case R.id.stock_backbtn:
			finish();
			break;

		/************ 图片 *****************/

		case R.id.cut_iv:
		case R.id.cut_tv:
			// The picked image comes back in onActivityResult under PHOTO_REQUEST_GALLERY.
			Intent intent = new Intent(Intent.ACTION_PICK);// 选图片方式
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			EventUtil.onEvent("05020101");
			break;

		case R.id.del_iv:
			// Clearing cutUri is what removes the attachment from submission; the other lines only
			// restore the unselected look.
			cutUri = null;
			imageLoader.displayImage("", cutIv);
			delIv.setVisibility(View.GONE);
			cutTv.setText(mContext.getText(R.string.feedback_add_cut_img));
			EventUtil.onEvent("05020102");
			break;

		case R.id.submit_btn:
			EventUtil.onEvent("05020104");

			// All whitespace is stripped before measuring, so "a b c d e f g h i" counts as 9
			// characters and is rejected. This stripped text, not the raw input, is what gets
			// submitted.
			String s = content.getText().toString().replaceAll("\\s*", "");
			if (StringUtils.isEmpty(s) || s.length() < 10) {
				showToast(mContext.getResources().getString(R.string.submit_error_000005));
				return;
			}

			AlertDialog dialog = new AlertDialog(mContext).builder()
					.setMsg(mContext.getResources().getString(R.string.submit_comfirm))
					.setPositiveButton(mContext.getResources().getString(R.string.yes), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								UMengUtil.onEvent(mContext, "050201");
								progrressBar.setVisibility(View.VISIBLE);

								// The thread does the database query and the image scaling; the
								// surrounding catch only covers starting the thread, not errors
								// inside run.
								new Thread(new Runnable() {

									@Override
									public void run() {
										String tel = contactEt.getText().toString().replaceAll("\\s*", "");

										String sv = String.valueOf(StockUtils.getUserCampaignIdGroupType());

										String svno = AppConfigRequest.getAppVersion(mContext);
										String ms = Build.MODEL;

										// Uses the first row marked current; if there is none, se
										// stays a freshly created ServerEntity.
										List<ServerEntity> ls = DBHelper.getInstance(mContext).queryWhere(ServerEntity.class, " current = 1");

										ServerEntity se = new ServerEntity();
										if (ls != null && ls.size() > 0) {
											se = ls.get(0);
										}

										if (StringUtils.isEmpty(tel)) {
											tel = "";
										}
										User u = PersonalCenterApp.getUSER();

										// For model "AB1" on release "12" this gives "-AB1-12",
										// which becomes "Android-AB1-12" at the call below.
										String os = "-" + ms.trim() + "-" + Build.VERSION.RELEASE;

										String imgUrl = "";
										File f = null;
										// imgUrl only signals that an image exists and is replaced
										// by the uploaded path; f is the scaled file that is
										// actually sent.
										if (cutUri != null) {
											imgUrl = cutUri.toString();
											f = DataUtils.scal(cutUri);
										}

										String cid;

										String cname;

										String hv;

										// Signed-in non-visitor users are identified by cid and
										// uid. Visitors, or a missing user, send an empty cid and
										// the device UUID as the name.
										if (u != null && u.getIs_visitor() != 1) {
											cid = u.getCid();
											cname = u.getUid();
											hv = "Android" + PersonalCenterApp.getUSER().getUid();
										} else {
											cid = "";
											cname = DeviceUuidFactory.getDeviceUUID();
											hv = "Android";
										}

										// se.getName() fills the ms parameter, and bv is always
										// passed empty.
										addFeedback(s, cid, cname, imgUrl, f, tel, sv, svno, hv, se.getName(), "Android" + os, "");
									}

								}).start();

							} catch (Exception e) {
								progrressBar.setVisibility(View.GONE);
								showToast(mContext.getResources().getString(R.string.submit_error_other1));
							}
						}
					});

			dialog.setNegativeButton(mContext.getResources().getString(R.string.no), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			}).show();

			break;
		default:
			break;
		}
	}

	/**
	 * A non-empty imgUrl means the file is uploaded first and the form is posted with the returned
	 * path; an empty one posts directly with an empty ImgUrl.
	 */
	private void addFeedback(String msgContent, final String cid, final String cname, String imgUrl, File file, String tel, String sv, String svno, String hv, String ms, String os, String bv) {
		if (StringUtils.isNotEmpty(imgUrl)) {
			try {

				String imgUploadUrl = "https://app.feedback.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/popup/AjaxSendMessage/UploadPic.cspx";

				HttpUtils http = new HttpUtils();
				http.configDefaultHttpCacheExpiry(0);
				RequestParams params = new RequestParams();
				// The scaled file is sent as the multipart body field Filedata.
				params.addBodyParameter("Filedata", file);

				http.send(HttpRequest.HttpMethod.POST, imgUploadUrl, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						progrressBar.setVisibility(View.GONE);
						showToast(mContext.getResources().getString(R.string.submit_error_other));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The raw response text itself is treated as the stored image path.
						if (arg0 != null && arg0.result != null) {
							try {
								String path = arg0.result;
								if (StringUtils.isNotEmpty(path)) {

									addFeedbackReq(msgContent, cid, cname, path, tel, sv, svno, hv, ms, os, bv);
								} else {
									progrressBar.setVisibility(View.GONE);
									showToast(mContext.getResources().getString(R.string.submit_error_other));
									return;
								}

							} catch (Exception e) {
								progrressBar.setVisibility(View.GONE);
								showToast(mContext.getResources().getString(R.string.submit_error_other));
								e.printStackTrace();
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			addFeedbackReq(msgContent, cid, cname, imgUrl, tel, sv, svno, hv, ms, os, bv);
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, here the main one,
	 * so the OkHttp callbacks post here to touch views. what 1 carries the body of a successful
	 * response in obj; what 0 marks any failure.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner is hidden for every message, whatever the outcome.
			progrressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				try {
					// a numeric response means the feedback was accepted
					Integer.parseInt(String.valueOf(msg.obj));
					showToast(mContext.getResources().getString(R.string.feedback_succ));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					// A non-numeric body is shown as the toast text, and the screen stays open.
					showToast(String.valueOf(msg.obj));
				}
				break;
			case 0:
				showToast(mContext.getResources().getString(R.string.submit_error_other));
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Builds the form fields and posts them asynchronously; MsgTypeId is the same fixed value on
	 * every request.
	 */
	private void addFeedbackReq(String msgContent, final String cid, final String cname, String imgUrl, String tel, String sv, String svno, String hv, String ms, String os, String bv) {
		try {
			new Gson();
			String url = "https://app.feedback.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/popup/AjaxSendMessage/AddApplicants.cspx";
			Map<String, String> map = new HashMap<String, String>();
			map.put("MsgTypeId", "9");
			map.put("MsgContent", msgContent);
			map.put("QuCustomerId", cid);
			map.put("QuCustomerName", cname);
			map.put("ImgUrl", imgUrl);
			map.put("Tel", tel);
			map.put("SoftwareVersion", sv);
			map.put("SoftwareVersionNo", svno);
			map.put("HardwareVersion", hv);
			map.put("MasterStation", ms);
			map.put("OperatingSystem", os);
			map.put("BrowserVersion", bv);

			OkHttpUtils.getInstance().post(url, map, new com.squareup.okhttp.Callback() {

				@Override
				public void onFailure(Request arg0, IOException arg1) {
					System.out.println("response onFailure---->");
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onResponse(Response response) throws IOException {
					Message msg = mHandler.obtainMessage();
					if (response.isSuccessful()) {
						msg.what = 1;
						// string() reads the body and closes it, so only the unsuccessful branch
						// closes it explicitly.
						msg.obj = response.body().string();

						mHandler.sendMessage(msg);
					} else {
						msg.what = 0;
						mHandler.sendMessage(msg);
						response.body().close();
					}
				}
			});
		} catch (Exception e) {
			showToast(mContext.getResources().getString(R.string.submit_error_other));
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across the two lifecycle methods.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			// Null data, as on a cancelled pick, leaves any earlier selection unchanged.
			if (data != null) {
				try {
					cutUri = data.getData();
					imageLoader.displayImage(cutUri.toString(), cutIv);
					cutTv.setText(mContext.getText(R.string.feedback_modify_cut_img));
					delIv.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The toast is created lazily on first use, then updated and shown again for later messages.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
