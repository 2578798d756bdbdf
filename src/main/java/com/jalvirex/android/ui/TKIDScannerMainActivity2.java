/*
 * Drives an ID-card capture flow. The on-device OCR engine scans one or two card sides named by
 * the image type list, and each captured image is saved as a JPEG and uploaded. startScanner
 * builds the scan view and starts side recognition. onCardDetected saves the image and fills
 * idJsonObj from the engine result; when the engine gives no result, it crops a stored photo
 * instead and the server is asked for OCR. uploadImg then posts the file and records the returned
 * path and secret, or passes the reply to onOCRResult. currentImageIndex, checked against
 * image_types, decides whether to scan the next side or send idJsonObj as an app message and
 * close.
 */
package com.jalvirex.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.widget.IDCardCustomView;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.activitys.IdentityTakePhotoActivity2;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.ImageState;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.base.ExocrEngine;
import exocr.base.RecognizeListener;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IdCardRecognizer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RecognizeListener so the recognizer reports cards to onCardDetected; the engine is
 * started in onCreate and released in onDestroy.
 */
public class TKIDScannerMainActivity2 extends OpenAcBaseActivity implements RecognizeListener{

	private static final int REQ_CODE_CAPTURE = 100;
	private static String ocrAppKey = "YOUR_OCR_APP_KEY";
	/**
	 * Number of sides already taken. openDetecte reads image_types[currentImageIndex] to choose
	 * the next side, and once onCardDetected adds one, image_types[currentImageIndex - 1] names
	 * the side being saved and uploaded. onOCRResult subtracts one again to retry a side.
	 */
	private int currentImageIndex = 0;
	private IDCardCustomView viewFrame;//身份证取景框
	private CheckBox cb_flash_id;
	private Button back, btn_photo_id,btn_take_photo_id;
	/**
	 * True when the engine itself read the card; false when the image came from ImageState, which
	 * makes uploadImg send is_ocr "1" and route the reply to onOCRResult.
	 */
	private boolean isAutoMode = true;
	private View customView;
	private ImageView image;
	/**
	 * img_type is the comma-separated list from transformer.getImgType(); throughout, "4" is
	 * handled as the front and "5" as the back.
	 */
	private String photo_image_path,img_type;
	private EXIDCardResult result;
	private String[] image_types;
	private String PATH;
	private PhotoViewAttacher mAttacher;
	/**
	 * Data URI of the last saved image, written by displayPhoto and stored as frontBase64 or
	 * backBase64.
	 */
	String base64Str = null;
	private Handler mHandler = new Handler();
	/**
	 * Passed to recognizeWithSide to choose the side; set in openDetecte.
	 */
	private boolean font = true;
	
	/**
	 * Path of the last saved JPEG, static and so shared by every instance of this activity.
	 * displayPhoto sets it, a null engine bitmap clears it, and uploadImg refuses to run when it
	 * is empty.
	 */
	private static String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine started here is released in onDestroy.
		ExocrEngine.getInstance().initEngine(this);
		// Only a fresh start opens the scanner here; after recreation onRestoreInstanceState does
		// it instead, so the scanner is not started twice.
		if (savedInstanceState == null) {
			startScanner();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Marks the saved state so onRestoreInstanceState reopens the scanner after the activity
		// is recreated.
		outState.putBoolean("reOpenCamera", true);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getBoolean("reOpenCamera")) {
			startScanner();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fxc_kh_id_card_view;
	}

	/**
	 * Inflates a new scan view on every call, wires its buttons and starts recognition through
	 * openDetecte. It runs again for each later side and for each retry, so listeners are attached
	 * to the new views each time.
	 */
	private void startScanner() {
		customView = getLayoutInflater().inflate(R.layout.fxc_kh_id_card_view, null);
		// 返回按钮
		back = (Button) customView.findViewById(R.id.btn_back_id);
		// 闪光灯 设置按钮
		cb_flash_id = (CheckBox) customView.findViewById(R.id.cb_flash_id);
		// 中间自定义的方框的View
		viewFrame = (IDCardCustomView) customView.findViewById(R.id.customFrame);
		//选择相册图片识别
		btn_photo_id = (Button) customView.findViewById(R.id.btn_photo_id);
		//拍照按钮
		btn_take_photo_id = (Button) customView.findViewById(R.id.btn_take_photo_id);
		
		openDetecte(customView);
		btn_photo_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IdCardRecognizer.getInstance().openPhoto();
			}
		});
		//返回按钮的点击事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IdCardRecognizer.getInstance().stopRecognize();
				finish();
			}
		});
		
		cb_flash_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				IdCardRecognizer.getInstance().setFlash(isChecked);
			}

		});
		btn_take_photo_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands capture to IdentityTakePhotoActivity2 with the same transformer; request
				// code 666 is matched in onActivityResult, which closes this activity only when
				// that screen returns RESULT_OK.
				Intent intent = new Intent();
				intent.setClass(TKIDScannerMainActivity2.this,IdentityTakePhotoActivity2.class);
				intent.putExtra(OpenModuleNames.KEY_TRANSFORMER, transformer);
				startActivityForResult(intent, 666);
			}
		});
	}


	/**
	 * Accepts one or two side codes: "4,5" gives two sides, front then back, and "5" the back
	 * only. Three or more entries show an error toast and close the activity.
	 */
	private void dispatchImageType(String img_type) {
		image_types = img_type.split(",");
		if (image_types.length > 0 && image_types.length <= 2) {

		} else {
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initViews() {
		setLockTips("正在上传身份证照片,请稍后...");
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void initData() {
		super.initData();
		// Images are saved under the first external storage path joined with the VIDEO_SAVE_PATH
		// system config value; displayPhoto writes there.
		PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
		try {
			// The toasts do not stop the flow by themselves; the img_type null check below closes
			// the activity.
			if (transformer != null) {
				img_type = transformer.getImgType();// 是否是正反面
				OpenLogger.e("asos", "img_type == " + img_type);
			} else {
				Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
		}
		// Without an image type there is nothing to scan, so the activity closes here.
		if (img_type == null) {
			finish();
			return;
		}
		dispatchImageType(img_type);
		// Copies the WebView cookies for the upload URL into the upload helper before any upload
		// takes place.
		FileUploadHelper.getInstance(this).syncCookies(CommonUtils.getWebViewCookieStrings(this, transformer.getUrl()), transformer.getUrl());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 666) {
			finish();
		}
	}

	/**
	 * Posts the saved image with the transformer's parameters. A server error_no other than "0", a
	 * network error or unreadable JSON each end with the activity closing.
	 */
	private void uploadImg() {
		if (TextUtils.isEmpty(filePath)) {
			CommonUtils.tips(this, "图片路径异常,请重试!");
			finish();
			return;
		}
		HashMap<String, String> parameterMap = transformer.createParameterMap();
		// Any code other than "4" is uploaded as idbackimg.
		if (image_types[currentImageIndex - 1].equals("4")) {
			parameterMap.put("image_type", "idfrontimg");
		} else {
			parameterMap.put("image_type", "idbackimg");
		}
		if(isAutoMode){
			parameterMap.put("is_ocr", "0");
		}
		else{
			parameterMap.put("is_ocr", "1");
		}
		OpenLogger.e("asos", image_types[currentImageIndex - 1]);
		parameterMap.put("filePath", filePath);
		parameterMap.put("fileUploadUrl", transformer.getUrl());
		parameterMap.put("filePath", filePath);
		parameterMap.put("fileUploadKey", transformer.getFileUploadKey());
		parameterMap.put("fileName", filePath);
		FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(parameterMap, new StringCallback() {

			@Override
			public void onBefore(Request request, int id) {
				setLockTips("正在上传身份证照片,请稍后...");
				showProgress();
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				dismissProgress();
				CommonUtils.tips(TKIDScannerMainActivity2.this, "网络异常了，请重试！");
				finish();
			}



			@Override
			public void onResponse(String response, int id) {
				JSONObject object;
				try {
					object = new JSONObject(response);

					OpenLogger.e("asos", object.toString());
					/** 上传照片解析 */
					String error_no = object.optString("error_no", "-1");
					String error_info = object.optString("error_info", "上传照片失败");
					// error_no defaults to "-1" when absent, so a reply without it counts as a
					// failure.
					if (error_no.equals("0")) {
						// Only the first element of results is read; a missing array throws
						// JSONException and the activity closes.
						JSONObject result = object.getJSONArray("results").getJSONObject(0);
						IdentityCard id_card = new Gson().fromJson(result.toString(), IdentityCard.class);
						String filepath = id_card.getFilepath();
						String secret = id_card.getSecret();
						// In auto mode the card fields were already filled from the engine result,
						// so only the server file path and secret are added; a code other than "4"
						// or "5" adds nothing but still counts the side as done.
						if(isAutoMode){
							if (image_types[currentImageIndex - 1].equals("4")) {
								idJsonObj.put("frontFilePath", filepath);
								idJsonObj.put("frontSecret", secret);

							} else if (image_types[currentImageIndex - 1].equals("5")) {
								idJsonObj.put("backFilePath", id_card.getFilepath());
								idJsonObj.put("backSecret", id_card.getSecret());
							}
							onUploadSuccess();
						}
						else{
							// In manual mode the full reply is parsed again by onOCRResult to take
							// the card fields from the server.
							onOCRResult(object.toString());
						}
					} else {
						dismissProgress();
						CommonUtils.tips(TKIDScannerMainActivity2.this, error_info);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgress();
					finish();
				}
			}
		});
	}

	/**
	 * Fills idJsonObj from the server's OCR reply for the side just uploaded: number, name,
	 * address, birthday and ethnicity for "4", issuing office and validity dates for "5". A reply
	 * with error_no other than "0" shows error_info and restarts the scanner for the same side; a
	 * reply lacking error_no or error_info throws and closes the activity.
	 */
	private void onOCRResult(String  json){
		Gson gson = new Gson();
		if(image_types[currentImageIndex - 1].equals("4")){
			try {
				JSONObject jsonObject = new JSONObject(json);
				String errNo = jsonObject.getString("error_no");
				String error_info = jsonObject.getString("error_info");
				if ("0".equals(errNo)) {
					String resultString = jsonObject.getJSONArray("results").getJSONObject(0).toString();
					IdentityCard id_card = gson.fromJson(resultString, IdentityCard.class);
					idJsonObj.put("errorNo", "0");
					idJsonObj.put("idNo", id_card.getIdno());
					idJsonObj.put("custName", id_card.getCustname());
					idJsonObj.put("native", id_card.getNativeAdress());
					idJsonObj.put("birthday", id_card.getBirthday());
					idJsonObj.put("ethnicName", id_card.getEthnicname());
					idJsonObj.put("frontBase64", base64Str);
					idJsonObj.put("frontFilePath", id_card.getFilepath());
					idJsonObj.put("frontSecret", id_card.getSecret());
					onUploadSuccess();
				} else {
					CommonUtils.tips(TKIDScannerMainActivity2.this, error_info);
					// Stepping back makes openDetecte choose this same side again.
					currentImageIndex -= 1;
					startScanner();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissProgress();
				finish();
			}
		}
		else if(image_types[currentImageIndex - 1].equals("5")){
			try {
				JSONObject jsonObject = new JSONObject(json);
				String errNo = jsonObject.getString("error_no");
				String error_info = jsonObject.getString("error_info");
				if ("0".equals(errNo)) {
					String resultString = jsonObject.getJSONArray("results").getJSONObject(0).toString();
					IdentityCard id_card = gson.fromJson(resultString, IdentityCard.class);
					idJsonObj.put("errorNo", "0");
					idJsonObj.put("policeOrg", id_card.getPoliceorg());
					idJsonObj.put("idbeginDate", id_card.getIdbegindate());
					idJsonObj.put("idendDate", id_card.getIdenddate());
					idJsonObj.put("backBase64", base64Str);
					idJsonObj.put("backFilePath", id_card.getFilepath());
					idJsonObj.put("backSecret", id_card.getSecret());
					onUploadSuccess();
				} else {
					CommonUtils.tips(TKIDScannerMainActivity2.this, error_info);
					currentImageIndex -= 1;
					startScanner();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dismissProgress();
				finish();
			}
		}
	}
	/**
	 * When currentImageIndex reaches the number of sides, for example 2 with "4,5", the collected
	 * fields are sent; otherwise the progress is hidden and the next side is scanned after 666 ms.
	 */
	private void onUploadSuccess() {
		setLockTips("身份证上传成功");
		if (currentImageIndex >= image_types.length) {
			postMessageToH5();
		} else {
			JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissProgress();
					startScanner();
				}

			},666L);
		}

	}

	/**
	 * Collects fields from every side; it is sent only by postMessageToH5 after the last side.
	 */
	private JSONObject idJsonObj = new JSONObject();

	private void postMessageToH5() {
		// Sends idJsonObj as message 60050 to the module named by transformer, then hides the
		// progress and closes after 1666 ms.
		AppMessage message = new AppMessage(transformer.getModuleName(), 60050, idJsonObj);
		MessageManager.getInstance(this).sendMessage(message);
		JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				TKIDScannerMainActivity2.this.finish();
			}
		}, 1666L);
	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
		}

		@Override
		public void onOutsidePhotoTap() {
		}
	}

	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}

	private class SingleFlingListener implements PhotoViewAttacher.OnSingleFlingListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

	}
	/**
	 * Saves the bitmap as userId_side.jpg under PATH and returns it, re-read from the file, as
	 * base64 with a "data:image/jpg;base64," prefix. With isCutImage a central region is cut: for
	 * a 1000x800 image, x = 145, y = 98 (0.123 * 800 = 98.4, truncated), width 728 and height 611,
	 * so the crop ends at 873 and 709, inside the image.
	 */
	private String displayPhoto(Bitmap photo, boolean isCutImage) {
		Bitmap bmp = photo;
		if (isCutImage) {
			int w = photo.getWidth();
			int h = photo.getHeight();
			int x = (int) (0.145 * w);
			int y = (int) (0.123 * h);
			int tv_w = (int) (0.728 * w);
			int tv_h = (int) (0.764 * h);
			bmp = Bitmap.createBitmap(photo, x, y, tv_w, tv_h);
			OpenLogger.e("asos","corners  [ " + x +", " + y + ", " + tv_w + ", " + tv_h + "]");
		}
		filePath = PictureUtils.saveBitmap(TKIDScannerMainActivity2.this, bmp, PATH, transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");
		String base64AddPrefix = BitmapUtils.bitmapToBase64(PictureUtils.loadBitmapWithFile(filePath));
		base64AddPrefix = "data:image/jpg;base64," + base64AddPrefix;
		return base64AddPrefix;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExocrEngine.getInstance().finishEngine();
	}

	/**
	 * Camera permission is checked first; without it a tip is shown and the activity closes. The
	 * side code comes from image_types, or from the raw img_type while image_types has not yet
	 * been split.
	 */
	public void openDetecte(View view) {
		/**
		 * 图像检测
		 */
			boolean permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(
					"android.permission.CAMERA", getPackageName()));
			if (permission) {
				// font is true only when the current image_types entry is exactly "4". Any other
				// value selects the other side.
				if ("4".equals(image_types != null ? image_types[currentImageIndex] : img_type)) {
					font = true;
				} else {
					font = false;
				}
				IdCardRecognizer.getInstance().setView(customView);
				IdCardRecognizer.getInstance().setUseLog(false);
				IdCardRecognizer.getInstance().setScanMode(2, 30);
				IdCardRecognizer.getInstance().setShowPhoto(false);
				IdCardRecognizer.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
				//按正反面识别
				IdCardRecognizer.getInstance().recognizeWithSide(this, this, font);
		} else {
			CommonUtils.tips(this, "暂未打开相机权限，请设置允许访问相机");
			finish();
		}
	}

	public void back(View view) {
		finish();
	}

	/**
	 * 识别成功回调
	 * 
	 * @param r
	 */
	@Override
	public void onCardDetected(Parcelable r) {
		// Recognition is paused while this result is handled and fully stopped before uploadImg
		// runs.
		IdCardRecognizer.getInstance().pauseRecognizeWithStopStream(true);
		result = (EXIDCardResult) r;
		// A non-null result means the engine read the card; a null one takes the manual path,
		// which reads the photo bytes kept in ImageState.
		if(result!=null){
			isAutoMode = true;
			Bitmap newBitmap = result.cardBitmap;
			try {
				// currentImageIndex counts sides taken and is advanced before displayPhoto, so
				// image_types[currentImageIndex - 1] is the side being handled. If the bitmap
				// is null, no file is kept for this side.
				currentImageIndex += 1;
				if (newBitmap != null) {
					OpenLogger.e("asos","newBitmap != null");
					base64Str = displayPhoto(newBitmap, false);
				} else {
					OpenLogger.e("asos","newBitmap == null");
					filePath = null;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			}
			// Type 1 is stored as the front with img_type "4"; any other type is handled as the
			// back with img_type "5".
			if (result.type == 1) {
				try {
					idJsonObj.put("errorNo", "0");
					idJsonObj.put("img_type", "4");
					idJsonObj.put("idNo", result.cardNumber);
					idJsonObj.put("custName", result.name);
					idJsonObj.put("native", result.address);
					idJsonObj.put("birthday", result.birthday);
					idJsonObj.put("ethnicName", result.nation);
					idJsonObj.put("userSex", result.sex);
					idJsonObj.put("frontBase64", base64Str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// validDate is split on "-". The first part is the start date and the second part
				// is the end date, each converted from yyyyMMdd; text that is not such a date is
				// kept as it is, and a missing second part leaves the end date empty.
				String[] split = result.validDate.split("-");
				String policeOrg = result.issuingAuthority;
				try {
					idJsonObj.put("img_type", "5");
					idJsonObj.put("policeOrg", policeOrg);
					String begionTime = formatDate(split[0]);
					String endTime = split.length > 1 ? formatDate(split[1]) : "";
					idJsonObj.put("idbeginDate", begionTime);
					idJsonObj.put("idendDate", endTime);
					idJsonObj.put("backBase64", base64Str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else{
			isAutoMode = false;
			currentImageIndex += 1;
			byte[] image =  ImageState.getImageState().getImageBytes();
			// The stored bytes are decoded through getSmallBitmap with 500 by 500 arguments, then
			// cropped to the central card region by displayPhoto.
			base64Str = displayPhoto(PictureUtils.getSmallBitmap(image,500,500), true);
		}
		IdCardRecognizer.getInstance().stopRecognize();
		uploadImg();
	}

	/**
	 * 日期格式转换器
	 * @param date
	 * @return
	 */
	private String formatDate(String date){
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return sdf2.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * The remaining RecognizeListener callbacks take no action, and getRectByOrientation returns
	 * null for every orientation; only onCardDetected moves the flow forward.
	 */
	@Override
	public void onLightChanged(float arg0) {

	}

	@Override
	public void onRecoErrorWithWrongSide() {

	}

	@Override
	public void onTimeOut() {
	}

	@Override
	public void onCameraDenied() {

	}

	@Override
	public Rect getRectByOrientation(int arg0) {
		return null;
	}

	@Override
	public void invalideView(int arg0) {

	}

	@Override
	public void onPauseRecognize() {
	}

	@Override
	public void refreshScanViewByRecoContnueWithSide(boolean arg0) {
	}


}
