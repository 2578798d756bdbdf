/*
 * Shows the signed-in user's profile screen and handles its actions: changing the head image,
 * nickname or password, binding accounts or a phone, and logging out. onCreate injects the views
 * and builds the DES cipher. Every onResume re-queries the third-party and phone binding state.
 * Requests started here receive this activity, and their results are handled by the public methods
 * ssoHttpReqDone, changePhoneBindStatus, modifyHeadDone and logoutDone, which update the views and
 * flags. A head change runs camera or gallery, then crop, then a saved bitmap and a background
 * upload, with headUri carrying the image between these steps.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.UmengRegistrar;
import com.velrodor.R;
import com.velrodor.personal.fragment.PersonalCenterMainFragment;
import com.velrodor.UpApplication;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.db.DBHelper;
import com.velrodor.find.fragment.FindMainFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.personal.module.SSOResp;
import com.velrodor.personal.module.User;
import com.velrodor.taf.util.FileUtil;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.personal.util.PersonalModul;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ActionSheet;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalInfomationActivity extends BaseFragmentActivity {
	/**
	 * Request codes for startActivityForResult: 1002 to 1007 are all distinct, so the switch in
	 * onActivityResult can tell each returning screen apart.
	 */
	private final int CAMERA_WITH_DATA = 1004;
	private final int PHOTO_PICKED_WITH_DATA = 1005;

	private static final int PHOTO_REQUEST_CUT = 1006;

	private static final int MODIFY_PWD_REQ = 1007;

	@ViewInject(id = R.id.info_nick_name)
	private TextView nickName;
	@ViewInject(id = R.id.info_user_name)
	private TextView userName;
	@ViewInject(id = R.id.info_bind_state)
	private TextView bindtv;
	/**
	 * Same view id as bindtv, so text set through either field lands on the same TextView.
	 */
	@ViewInject(id = R.id.info_bind_state)
	private TextView bindState;
	@ViewInject(id = R.id.personal_info_head_iv)
	private ImageView headIv;
	@ViewInject(click = "onClick", id = R.id.personal_info_head_layout)
	private RelativeLayout headLayout;
	@ViewInject(click = "onClick", id = R.id.personal_info_nick_name_layout)
	private RelativeLayout nickNameLayout;
	@ViewInject(click = "onClick", id = R.id.phone_bind_layout)
	private RelativeLayout bindPhoneLayout;
	@ViewInject(click = "onClick", id = R.id.personal_info_account_bind_layout)
	private RelativeLayout bindLayout;
	@ViewInject(click = "onClick", id = R.id.personal_info_exit_layout)
	private RelativeLayout exitLayout;
	@ViewInject(click = "onClick", id = R.id.personal_info_modify_pwd_layout)
	private RelativeLayout modifyPwdLayout;

	@ViewInject(id = R.id.phone_bind_title)
	private TextView phoneTitle;
	@ViewInject(id = R.id.phone_bind_no)
	private TextView phoneNo;
	@ViewInject(id = R.id.phone_modify)
	private TextView phoneModify;
	@ViewInject(id = R.id.phone_unbind)
	private ImageView phoneUnbind;
	@ViewInject(id = R.id.bind_msg)
	private TextView bindMsg;

	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView progressView;

	@ViewInject(click = "onClick", id = R.id.back_btn)
	private ImageButton backbtn;

	public final static int REQUEST_NICK_CODE = 1002;
	public final static int REQUEST_BIND_CODE = 1003;
	/**
	 * Uri of the head image as it moves from capture or pick, to crop, to upload; it is kept in
	 * the saved instance state so a camera result still finds it if the activity is recreated.
	 */
	private Uri headUri;

	private String name;

	private Context mContext;
	private Gson gson = new Gson();

	private DES des;
	private User user;

	private ImageLoader imageLoader;

	/**
	 * True until the first onResume, so the spinner is shown only on the first display and not on
	 * every return to this screen.
	 */
	private boolean isFirstShow;
	private boolean isThirdLogin;
	private boolean isBindPhone;

	/**
	 * Set by changePhoneBindStatus; until then, taps on the phone-binding row are ignored because
	 * isBindPhone is not yet known.
	 */
	private boolean isLoadedBindStatus;

	private String clientid = "CLIENT_ID_PLACEHOLDER";
	private SharePerfenceUtil spu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "BUGLY_APP_ID_PLACEHOLDER", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		// Restores the capture target so a CAMERA_WITH_DATA result after recreation still crops
		// the right file.
		if (savedInstanceState != null) {
			headUri = savedInstanceState.getParcelable("headUri");
		}
		// One cipher instance both encrypts the binding-state request in initData and decrypts its
		// response in ssoHttpReqDone.
		des = new DES("SECRET_KEY_PLACEHOLDER");
		spu = SharePerfenceUtil.getInstance(mContext);

		user = PersonalModul.getInstance().user;
		isThirdLogin = StockUtils.isThirdLogin(mContext);
		isFirstShow = true;
		initView();

		com.velrodor.activity.StockHelper.LV1 = "05";
		com.velrodor.activity.StockHelper.LV2 = "09";
		StockUtils.record(mContext, 2);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("headUri", headUri);
	}

	/**
	 * Fills the static views once: the uid, the nickname passed in the "nick" extra, and the head
	 * image.
	 */
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		if (user != null)
			userName.setText(user.getUid());
		nickName.setText(getIntent().getStringExtra("nick").toString());
		if (PersonalModul.getInstance().headPath != null) {
			String headUrl = PersonalModul.getInstance().headPath;
			if (headUrl.startsWith("http")) {
				imageLoader.displayImage(headUrl, headIv);
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(headUrl);
				headIv.setImageBitmap(bitmap);
			}
		}
	}

	// 获取三方平台绑定信息
	private void initData() {
		String reqUrl = "https://ssoapi.vendor.example/open/bindstate";
		String param;
		String sign;

		// DES-encrypted JSON payload, signed with HMAC-MD5
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", PersonalCenterApp.getUSER().getUid());
		String prestr = gson.toJson(paramMap);
		param = des.encryptStr(prestr).replaceAll("\r|\n", "");
		sign = HMacMD5.encryptHMAC(param.getBytes(), "SECRET_KEY_PLACEHOLDER").replaceAll(
				"\r|\n", "");

		PersonalCenterRequest.ssoQuery(this, reqUrl, param, clientid, sign);

		if (PersonalCenterApp.getUSER() != null) {
			PersonalCenterRequest.getPhoneNumber(this, PersonalCenterApp
					.getUSER().getUid());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// initData runs on every resume, so binding changes made in the bind screens show up when
		// the user returns.
		if (isFirstShow) {
			isFirstShow = false;
			showDialog();
		}

		initData();
	}

	/**
	 * Expects a response of the form "param=<cipher>&sign=...". For "param=ABC&sign=XYZ", the text
	 * "ABC" is decrypted to JSON. A true result with a non-empty openArr shows bound, a true
	 * result with an empty openArr shows unbound, and a false result clears the label. Empty
	 * responses, responses missing either marker, and parse errors leave the view as it was.
	 */
	public void ssoHttpReqDone(String response) {
		if (StringUtils.isNotEmpty(response)) {
			if (response.indexOf("param=") != -1
					&& response.indexOf("&sign") != -1) {
				try {
					String preStr = response.substring("param=".length(),
							response.indexOf("&sign"));
					String src = des.decryptStr(preStr).replaceAll("\r|\n", "");
					SSOResp sso = gson.fromJson(src, SSOResp.class);

					if (sso.isResult()) {
						List<SSOResp.OpenArr> openArr = sso.getOpenArr();
						if (openArr == null || openArr.isEmpty()) {
							bindtv.setText(getString(R.string.personal_info_unbind));
						} else {
							bindtv.setText(getString(R.string.personal_info_bind));
						}
					} else {
						bindtv.setText("");
					}
				} catch (Exception e) {
					LogUtils.e("---ssoHttpReqDone--" + e);
				}
			}
		}
	}

	public void showActionSheet() {
		// The theme is set before the builder is created so the sheet takes this style; button
		// index 0 is the camera and index 1 is the album.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet.createBuilder(this,
				getSupportFragmentManager());
		builder.setCancelButtonTitle(getResources().getString(R.string.cancel));
		builder.setOtherButtonTitles(
				getResources().getString(R.string.photo),
				getResources().getString(R.string.choose_from_album));
		builder.setCancelableOnTouchOutside(true);
		builder.setListener(mActionSheetListener).show();
	}

	ActionSheet.ActionSheetListener mActionSheetListener = new ActionSheet.ActionSheetListener() {
		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			switch (index) {
			case 0:
				try {
					// Ensures an UP directory exists on external storage. The camera writes its
					// image to Filedata.jpg at the storage root, and that uri is kept in headUri
					// for the crop step.
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File mfile = new File(Environment
							.getExternalStorageDirectory() + "/UP");
					if (!mfile.isDirectory()) {
						mfile.mkdir();
					}
					headUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "Filedata.jpg"));
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, headUri);
					cameraIntent.putExtra("android.intent.extra.screenOrientation",
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					startActivityForResult(cameraIntent, CAMERA_WITH_DATA);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}

	};

	/**
	 * Named in the click attribute of each ViewInject, so all of the injected rows and the back
	 * button are routed here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.personal_info_head_layout:
			EventUtil.onEvent("04110000");
			// The double-click guard stops a quick second tap from opening a second action sheet.
			if (!CommonUtils.isFastDoubleClick()) {
				showActionSheet();
			}
			break;
		case R.id.personal_info_nick_name_layout:
			EventUtil.onEvent("04110100");
			Intent intent = new Intent(this, ModifyNickNameActivity.class);
			intent.putExtra("nick", nickName.getText().toString());
			startActivityForResult(intent, REQUEST_NICK_CODE);
			break;
		case R.id.personal_info_account_bind_layout:
			UMengUtil.onEvent(this, "050902");
			Intent bintent = new Intent(this, BindAccountActivity.class);
			startActivityForResult(bintent, REQUEST_BIND_CODE);
			break;
		case R.id.phone_bind_layout:
			EventUtil.onEvent("04110200");
			if (isLoadedBindStatus) {
				// A bound phone opens the management screen with bindStatus 0; an unbound phone
				// opens validation. isThirdLogin is passed as an int, 1 or 0, rather than a
				// boolean.
				if (isBindPhone) {
					Intent i = new Intent(this, BindMobileActivity.class);
					i.putExtra("isBindPhone", isBindPhone);
					i.putExtra("bindStatus", 0);
					if (isThirdLogin) {
						i.putExtra("isThirdLogin", 1);
					} else {
						i.putExtra("isThirdLogin", 0);
					}
					startActivity(i);
				} else {
					Intent i = new Intent(this, BindMobileValidateActivity.class);
					if (isThirdLogin) {
						i.putExtra("isThirdLogin", 1);
					} else {
						i.putExtra("isThirdLogin", 0);
					}
					i.putExtra("isBindPhone", isBindPhone);
					startActivity(i);
				}
			}
			break;
		case R.id.personal_info_modify_pwd_layout:
			UMengUtil.onEvent(this, "050901");
			EventUtil.onEvent("04110300");
			Intent modiftPwdIntent = new Intent(this, ModifyPwdActivity.class);
			startActivityForResult(modiftPwdIntent, MODIFY_PWD_REQ);
			break;
		case R.id.personal_info_exit_layout:
			EventUtil.onEvent("04110400");
			// On confirmation, the spinner is shown and the device registration is removed for
			// non-visitors (is_visitor != 1). The push token is then reported as logged out, and
			// finally the logout request is sent; logoutDone completes the rest.
			new AlertDialog(this)
					.builder()
					.setMsg(
							getResources().getString(R.string.logout_prompt))
					.setPositiveButton(
							getResources().getString(R.string.yes),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showDialog();
									User user = PersonalCenterApp.getUSER();
									if (user.getIs_visitor() != 1) {
										PersonalCenterMainFragment
												.addRemoveDevice(
														PersonalInfomationActivity.this,
														"1", user.getUid());
									}

									String device_token = UmengRegistrar
											.getRegistrationId(mContext);
									PersonalCenterRequest
											.uploadYMToken(
													"http://apppush.vendor.example/app-push/userInfo/logout",
													device_token, "UP", user
															.getUid(),
													device_token);
									PersonalCenterRequest
											.userLogout(
													PersonalInfomationActivity.this,
													"", user.getToken(),
													user.getUid());
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.no),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
			break;
		}
	}

	/**
	 * The DB deletes read PersonalCenterApp.getUSER() and so must run before it is replaced by the
	 * visitor further down. Afterwards, the profile views, the nickname preference and headPath
	 * are reset, the account-change and message-refresh broadcasts are sent, and the screen
	 * finishes.
	 */
	public void logoutDone(User user) {
		dismissDialog();

		AdvUtils.disRM(mContext);
		EventUtil.onEvent("logout");
		DBHelper.getInstance(this).deleteRight(PersonalCenterApp.getUSER());
		DBHelper.getInstance(this).deleteMemberType(PersonalCenterApp.getUSER());
		DBHelper.getInstance(this).deleteBP(PersonalCenterApp.getUSER());
		DBHelper.getInstance(this).deleteUser(user);

		Toast.makeText(this,
				getResources().getText(R.string.person_logout_succ),
				Toast.LENGTH_SHORT).show();
		User visitor = new User();
		visitor.setIs_visitor(1);
		visitor.setUid(getResources().getString(R.string.visitor_uid));
		PersonalCenterApp.setUSER(this, visitor);
		StockUtils.initMessageData(mContext);
		SharePerfenceUtil.getInstance(this).setStringValue("user_nickname", "");
		headIv.setImageDrawable(getResources().getDrawable(
				R.mipmap.default_head));
		name = "";
		nickName.setText("");
		bindtv.setText("");
		PersonalModul.getInstance().headPath = "";
		FindMainFragment.isReLogin = true;

		sendBroadcast(new Intent("com.velrodor.upapp.UP_CHANGE_ACCOUNT"));
		StockHelper.mHandler.setPersonalInfomationActivity(null);

		UpApplication.getRootContext().sendBroadcast(
				new Intent("com.velrodor.message.refreash"));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick, crop or edit leaves the current state
		// untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_NICK_CODE:
				name = data.getStringExtra("nick");
				nickName.setText(name);
				break;
			case REQUEST_BIND_CODE:
				String bind = data.getStringExtra("bindState");
				bindState.setText(bind);
				break;
			case CAMERA_WITH_DATA:
				// Uses the stored headUri and not data, because the camera was given EXTRA_OUTPUT
				// and wrote straight to that file.
				crop(headUri);
				break;
			case PHOTO_PICKED_WITH_DATA:
				if (data != null) {
					headUri = data.getData();
					crop(headUri);
				}
				break;
			// The crop was started with return-data, so the cropped bitmap arrives in the "data"
			// extra. It is saved to a file, and that file's uri becomes headUri before the image
			// is shown and uploaded.
			case PHOTO_REQUEST_CUT:
				if (data != null) {
					Bitmap bitmap = data.getParcelableExtra("data");
					try {
						headUri = Uri.parse(FileUtil.saveBitmapToFile(bitmap));
						if (headUri != null) {
							String filepath = headUri.toString();
							if (filepath != null && filepath.length() > 0) {
								try {
									headIv.setImageBitmap(bitmap);
								} catch (Exception e) {

								}
								modifyHead(PHOTO_REQUEST_CUT);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			// Leaving after a password change.
			case MODIFY_PWD_REQ:
				finish();
				break;
			}
		}
	}

	private void modifyHead(final int flag) {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				try {
					if (flag == PHOTO_PICKED_WITH_DATA) {
						PersonalCenterRequest.uploadHead(
								PersonalInfomationActivity.this,
								"http://app.vendor.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/usercenter/UploadHeadimg.ashx",
								PersonalCenterApp.getUSER().getUid(),
								geturl(headUri));
					} else if (flag == CAMERA_WITH_DATA
							|| flag == PHOTO_REQUEST_CUT) {
						final String path = headUri.toString().replace(
								"file://", "");
						PersonalCenterRequest.uploadHead(
								PersonalInfomationActivity.this,
								"http://app.vendor.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/usercenter/UploadHeadimg.ashx",
								PersonalCenterApp.getUSER().getUid(), path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Looks up the DATA column for the uri and returns the file path from the first row;
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	private String geturl(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		return path;
	}

	/**
	 * An empty result means failure; any other string counts as success, and headUri is then
	 * recorded as the shared head path.
	 */
	public void modifyHeadDone(String result) {
		dismissDialog();
		if (!"".equalsIgnoreCase(result)) {
			PersonalModul.getInstance().headPath = headUri.toString();
			showToast(R.string.personal_info_head_success);
		} else {
			showToast(R.string.personal_info_head_fail);
		}
	}

	/**
	 * Visibility changes are wrapped in try blocks, so a failure only logs and never interrupts
	 * the callback that called them.
	 */
	private void dismissDialog() {
		try {
			progressView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialog() {
		try {
			progressView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for a square 1:1 crop scaled to 150x150 JPEG, returned inline as a bitmap for the
	 * PHOTO_REQUEST_CUT branch.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Marks the binding status as loaded. When bound, it shows the number masked, so "1234"
	 * becomes "********1234".
	 */
	public void changePhoneBindStatus(boolean isBind, String number) {
		dismissDialog();
		isLoadedBindStatus = true;
		if (isBind) {
			phoneTitle.setText(mContext.getResources().getString(
					R.string.bind_phone_title_2));
			phoneNo.setText("********" + number);
			phoneModify.setVisibility(View.GONE);
			phoneUnbind.setVisibility(View.GONE);
			bindMsg.setVisibility(View.GONE);
			isBindPhone = true;
		} else {
			phoneTitle.setText(mContext.getResources().getString(
					R.string.bind_phone_title));
			phoneNo.setText("");
			phoneModify.setVisibility(View.GONE);
			phoneUnbind.setVisibility(View.VISIBLE);
			bindMsg.setVisibility(View.VISIBLE);
			isBindPhone = false;

			// Shows the bind prompt once per uid, tracked by the preference
			// "UNBIND_PHONE_ACCOUNT"+uid. The flag is set to 1 only after the prompt is launched,
			// and the prompt is launched only while this activity is on top, so a load in the
			// background retries on a later resume.
			int firstIn = spu
					.getIntValue("UNBIND_PHONE_ACCOUNT"
							+ PersonalCenterApp.getUSER().getUid(), 0);
			if (firstIn == 0) {
				try {
					String currentActivity = StockUtils
							.getTopActivity(PersonalInfomationActivity.this);
					if (StringUtils.isNotEmpty(currentActivity)
							&& currentActivity
									.contains("PersonalInfomationActivity")) {
						startActivity(new Intent(
								PersonalInfomationActivity.this,
								PersonalPhoneBindDialogActivity.class));
						spu.setIntValue(
								"UNBIND_PHONE_ACCOUNT"
										+ PersonalCenterApp.getUSER().getUid(),
								1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
