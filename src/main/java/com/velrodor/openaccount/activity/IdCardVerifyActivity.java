/*
 * Lets the user fill two image slots for an ID card, front and back, from the camera or the
 * gallery. It then uploads both images one after the other and opens the next, web-based step with
 * the parsed result. btnclick records in position which slot was tapped, showActionSheet offers
 * the two sources, and onActivityResult loads the returned image into the slot that position
 * names. On Next, getImgData reads each slot's bitmap into a string; reqdata posts the front image
 * as "6A" and, only after a successful response, calls itself with "6B" for the back. position and
 * imageUri are saved with the instance state, so a result delivered to a recreated activity still
 * targets the right slot and file.
 */
package com.velrodor.openaccount.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import cn.com.solrinix.qualanix.activity.OpenAccountActivity;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.openaccount.entity.UserEntity;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.openaccount.util.MyCookieStore;
import com.velrodor.openaccount.util.OpenAccDataParse;
import com.velrodor.openaccount.util.OpenAccHelper;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.view.ActionSheet;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 身份证照片上传，并进行验证 a面 b面
 * 
 * @category 身份证验证界面
 */
public class IdCardVerifyActivity extends BaseFragmentActivity implements
		OpenAccHelper {
	private ImageLoader imageLoader;
	private Uri imageUri;
	/**
	 * Request codes that tell onActivityResult whether the result came from the camera or from the
	 * gallery picker.
	 */
	private final int CAMERA_WITH_DATA = 1001; // 照相
	private final int PHOTO_PICKED_WITH_DATA = 1002;// 相册
	@ViewInject(id = R.id.back_btn, click = "btnclick")
	ImageButton backBtn;
	@ViewInject(id = R.id.idcard_front, click = "btnclick")
	ImageView idcardFront;
	@ViewInject(id = R.id.idcard_bg, click = "btnclick")
	ImageView idcardBg;
	@ViewInject(id = R.id.next_btn, click = "btnclick")
	Button nextBtn;
	private Uri selectedImageUri;// 用相册选择的图片路径地址
	/**
	 * 0 selects the front slot and 1 the back slot; set before the action sheet opens and read
	 * back in onActivityResult.
	 */
	private int position = 0;
	private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(this);
	private OpenAccDataParse parse = new OpenAccDataParse();
	private UserEntity userinfo = new UserEntity();
	private PopupWindow pWindow;
	/**
	 * Kept in fields because the asynchronous upload callback needs the back image for the second
	 * upload and both images for the next screen.
	 */
	private String imgBase64A;
	private String imgBase64B;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_trade_idcard_verify_layout);
		// 创建Crash统一处理
		Fabric.with(this, new Crashlytics());
		// 腾讯Bugly crash统一处理
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		if (savedInstanceState != null) {
			// Restores the values written in onSaveInstanceState, so a camera result arriving
			// after recreation still knows the file and the slot.
			imageUri = savedInstanceState.getParcelable("imageUri");
			position = savedInstanceState.getInt("position");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
		outState.putInt("position", position);
	}

	public void btnclick(View v) {
		// Ignores rapid repeated taps, so one press cannot open two sheets or start two uploads.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}

		if (v == idcardFront) {
			position = 0;
			showActionSheet();
		} else if (v == idcardBg) {
			position = 1;
			showActionSheet();
		} else if (v == backBtn) {
			finish();
		} else if (v == nextBtn) {
			// The popup is shown before validation, so each validation branch below has to dismiss
			// it again.
			showPopupWindow();
			// 根据drawable获取图片数据
			imgBase64A = getImgData(idcardFront);
			imgBase64B = getImgData(idcardBg);

			// getImgData returns null for a slot that holds no drawable, so an unfilled slot falls
			// into one of these branches.
			if (StringUtil.isEmpty(imgBase64A)) {
				pWindow.dismiss();
				showToast("请选择身份证正面照片");
			} else if (StringUtil.isEmpty(imgBase64B)) {
				pWindow.dismiss();
				showToast("请选择身份证背面照片");
			} else {
				//CRH-KH0012-上传影像
				reqdata("6A", imgBase64A);
				// Gives parseIdCard a fresh UserEntity to fill from the upload response.
				userinfo = new UserEntity();
			}
		}
	}

	/**
	 * Posts one image along with the stored mobile number. imgno decides what a success does next:
	 * "6A" chains the upload of the back image, and "6B" ends the flow.
	 */
	private void reqdata(final String imgno, String imgBase64) {
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile_tel", spu.getStringValue("MOBILE_TEL"));
		params.addBodyParameter("image_no", imgno);
		params.addBodyParameter("image_type", ".jpg");
		params.addBodyParameter("image_data", imgBase64);
		// 使用已保存的cookie
		if (MyCookieStore.cookieStore != null) {
			http.configCookieStore(MyCookieStore.cookieStore);
		}
		http.send(HttpRequest.HttpMethod.POST, "https://api.example/Mserver/CRH-KH0012", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pWindow != null && pWindow.isShowing()) {
							pWindow.dismiss();
						}
						// Picks one message when the device has no network connection and another
						// when it does.
						if (!StockUtils
								.isNetWorkConnected(getApplicationContext())) {
							showToast(R.string.openaccount_timeout);
						} else {
							showToast(R.string.openaccount_idverify_timeout);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (null != response && null != response.result) {
							// parseIdCard fills userinfo from the response text, and an error
							// number of 0 counts as success.
							parse.parseIdCard(response.result, userinfo);
							if (null != userinfo
									&& userinfo.getErrorNo() == 0.0) {
								// Example: the front upload succeeds as "6A", so the back upload
								// starts as "6B"; only when that second call also succeeds does
								// the next screen open.
								if (imgno.equals("6A")) {
									//CRH-KH0012-上传影像
									reqdata("6B", imgBase64B);
								} else if (imgno.equals("6B")) {
									pWindow.dismiss();
									//打点当前流程
									HttpUtil.uploadAccInfo(IdCardVerifyActivity.this, "03", "");
									// The next screen receives the parsed entity as JSON, together
									// with both encoded images.
									Gson gson = new Gson();
									Intent intent = new Intent(
											IdCardVerifyActivity.this,
											OpenAccountActivity.class);
									intent.putExtra("url",
											"Mobile_Open_Account/zllr.html");
									intent.putExtra("result",
											gson.toJson(userinfo));
									intent.putExtra("imgBase64A", imgBase64A);
									intent.putExtra("imgBase64B", imgBase64B);
									startActivity(intent);
								}
							} else {
								// On a nonzero error number the popup is hidden and an alert
								// reports the failure; the user stays on this screen.
								pWindow.dismiss();
								new AlertDialog(IdCardVerifyActivity.this)
										.builder()
										.setPositiveButton(
												getString(R.string.ok),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {

													}
												})
										.setMsg(
												getString(R.string.openaccount_idverify_error))
										.show();
							}
						}

					}
				});
	}

	public void showActionSheet() {
		// The theme is set before the builder is created, so the action sheet picks up this style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = ActionSheet.createBuilder(this,
				getSupportFragmentManager());
		builder.setCancelButtonTitle(getResources().getString(R.string.cancel));
		builder.setOtherButtonTitles(getResources().getString(R.string.photo),
				getResources().getString(R.string.choose_from_album));
		builder.setCancelableOnTouchOutside(true);
		builder.setListener(mActionSheetListener).show();
	}

	ActionSheet.ActionSheetListener mActionSheetListener = new ActionSheet.ActionSheetListener() {
		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			// Index 0 is the first of the other-button titles (camera), and index 1 is the album.
			switch (index) {
			case 0:
				try {
					// 使用intent调用系统提供的相机功能，使用MediaStore.ACTION_IMAGE_CAPTURE常量
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 将所获得的照片保存在应用自己的文件夹下，离开页面时删除
					File mfile = new File(getExternalFilesDir(null), "UP");
					// Creates the app-specific "UP" directory the first time a photo is taken.
					if (!mfile.isDirectory()) {
						mfile.mkdir();
					}
					// A fixed file name means each capture overwrites the previous one, and
					// imageUri names the file that onActivityResult displays and onDestroy
					// deletes.
					imageUri = Uri.fromFile(new File(mfile, "img.jpg"));
					System.out.println("imageUri=" + imageUri);
					// With EXTRA_OUTPUT the camera writes the image to imageUri, which is why the
					// camera branch of onActivityResult reads imageUri and not the returned
					// intent.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					// 设置照相方向
					cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
							0);
					startActivityForResult(cameraIntent, CAMERA_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					// When no camera app exists, the tap only logs the stack trace.
					e.printStackTrace();
				}
				break;
			case 1:
				// 从相册选择图片
				Intent localIntent = new Intent();
				localIntent.setType("image/*");
				localIntent
						.setAction("android.intent.action.GET_CONTENT");
				// Wraps the GET_CONTENT request in a chooser, so the user picks which app supplies
				// the image.
				Intent localIntent2 = Intent.createChooser(localIntent,
						"选择图片");
				startActivityForResult(localIntent2, PHOTO_PICKED_WITH_DATA);
				break;

			default:
				break;
			}
		}

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the captured photo only when the activity is really finishing, not when it is
		// destroyed to be recreated.
		if (isFinishing() && imageUri != null) {
			new File(imageUri.getPath()).delete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture or pick leaves both slots unchanged.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			if (position == 0) {
				imageLoader.displayImage(imageUri.toString(), idcardFront);
			} else {
				imageLoader.displayImage(imageUri.toString(), idcardBg);
			}
			break;
		case PHOTO_PICKED_WITH_DATA:// 相册
			// The gallery result carries the picked content URI in the returned intent; a null URI
			// is ignored.
			selectedImageUri = data.getData();
			if (selectedImageUri != null) {
				if (position == 0) {
					imageLoader.displayImage(selectedImageUri.toString(),
							idcardFront);
				} else {
					imageLoader.displayImage(selectedImageUri.toString(),
							idcardBg);
				}
			}
			break;
		}
	}

	/*
	 * 获取imgview中图片的数据
	 */
	private String getImgData(ImageView imgview) {
		// The slot's drawable is read as a BitmapDrawable and converted with
		// DataUtils.Bitmap2Bytes; an empty slot returns null.
		String uri = null;
		if (imgview.getDrawable() != null) {
			Bitmap b = ((BitmapDrawable) imgview.getDrawable()).getBitmap();
			uri = DataUtils.Bitmap2Bytes(b);
		}
		return uri;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the upload popup is showing, so the user cannot leave mid-upload;
		// before any popup exists it finishes directly.
		if (pWindow != null) {
			if (!pWindow.isShowing()) {
				finish();
			}
		} else {
			finish();
		}
	}

	private void showPopupWindow() {
		// The popup is created on first use and reused afterwards, and later calls only show it
		// again over the header layout.
		if (pWindow == null) {
			View view = LayoutInflater.from(IdCardVerifyActivity.this).inflate(
					R.layout.popup_window, null);
			// 点击popupWindow空白不消失
			view.setFocusable(true);
			// Together with the non-outside-touchable, focusable window below, this keeps taps
			// outside the content from dismissing the popup.
			view.setFocusableInTouchMode(true);

			pWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			pWindow.setOutsideTouchable(false);
			pWindow.setFocusable(true);
			pWindow.showAtLocation((View) findViewById(R.id.head_layout),
					Gravity.CENTER, 0, 0);
		} else {
			pWindow.showAtLocation((View) findViewById(R.id.head_layout),
					Gravity.CENTER, 0, 0);
		}
	}
}
