/*
 * Runs an ID card capture flow for one or two card sides, such as "4" for the portrait side and
 * "5" for the emblem side, chosen one at a time by nextImageType. Each side is recognised either
 * by IDScannerHolder's live scanner or by the OCR engine on a worker thread; worker results reach
 * the main thread through mHandle and go to onRecSuccess. The result is saved as a JPEG and
 * written into idJsonObj, and optionally uploaded with UploadOcrFileRequest, before
 * onUploadSuccess moves to the next side. After the last side, postMessageToH5 sends the merged
 * idJsonObj as message 60050 and finishes. image_type must be set by nextImageType before
 * startScanner or recPhoto run, because both read it.
 */
package com.jalvirex.mobile.account.idscaner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.common.TKOpenPluginManager;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.mobile.account.idscaner.IDScannerHolder;
import com.jalvirex.mobile.account.idscaner.R;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.idscaner.requests.UploadOcrFileRequest;

import exocr.engine.EngineManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TKIDScannerMainActivity extends OpenAcBaseActivity {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int REQ_CODE_TAKEPIC = 101;
	@Deprecated
	private static final int REQ_CODE_CAPTURE = 100;
	private static final int REQ_CODE_ALBUM = 102;
	/**
	 * Values of Message.what handled by mHandle.
	 */
	private static final int MSG_PHOTO_REC_SUCCESS = 0;
	private static final int MSG_PHOTO_REC_FAILED = -1;
	/**
	 * Static, so it is shared by all instances. displayPhoto sets it to the saved JPEG path, and
	 * uploadImg reads it.
	 */
	private static String filePath;
	/**
	 * -1 means no side has been selected yet; nextImageType advances it through image_types.
	 */
	private int currentImageIndex = -1;
	/**
	 * Set to true in onRecSuccess. It makes uploadImg send is_ocr "0" and read filepath/secret
	 * directly instead of passing the response to onOCRResult.
	 */
	private boolean isAutoMode = true;// 是否是快速识别模式
	/**
	 * 1 means each recognised side is uploaded through uploadImg before advancing; any other value
	 * advances immediately.
	 */
	private int uploadType = 1;
	private IDScannerHolder scannerHolder;
	private String image_type;
	private String[] image_types;
	private ImageView image;
	private String PATH;
	String base64Str = null;
	/**
	 * Front and back keys are merged into this single object across both sides, and the whole
	 * object is sent at the end.
	 */
	private JSONObject idJsonObj = new JSONObject();
	public static EXIDCardResult result;

	/**
	 * Bound to the main looper so OCR callbacks from the worker thread update the UI on the main
	 * thread.
	 */
	private Handler mHandle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PHOTO_REC_SUCCESS:
				onRecSuccess((EXIDCardResult) msg.obj);
				break;
			case MSG_PHOTO_REC_FAILED:
				if (null != msg.obj) {
					String tips = String.valueOf(msg.obj);
					Common.tips(TKIDScannerMainActivity.this, tips);
				} else {
					Common.tips(TKIDScannerMainActivity.this, "识别失败");
				}
				// After a failure tip, scanning of the same side resumes after 800 ms.
				restartScannerDelay();
				break;
			}
		}
	};

	/**
	 * For example, "4,5" gives two sides and "4" gives one; more than two entries shows a toast
	 * and finishes.
	 */
	private void dispatchImageType(String imgType) {
		image_types = imgType.split(",");

		if (image_types.length <= 0 || image_types.length > 2) {
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * With isFont, the image is cropped before saving. For 1000x600 the crop starts at (145, 73)
	 * with size 728x458, because corners[2] and [3] are width and height, not right and bottom.
	 * Returns a data URI of the saved file.
	 */
	private String displayPhoto(Bitmap photo, boolean isFont) {
		if (isFont) {
			int[] corners = new int[4];
			int width = photo.getWidth();
			int height = photo.getHeight();
			corners[0] = (int) (width * 0.145);
			corners[1] = (int) (height * 0.123);
			corners[2] = (int) (width * 0.728);
			corners[3] = (int) (height * 0.764);
			photo = Bitmap.createBitmap(photo, corners[0], corners[1], corners[2], corners[3]);
			Log.e("asos", "corners  [ " + corners[0] + ", " + corners[1] + ", " + corners[2] + ", " + corners[3] + "]");
		}

		// For example, user "u1" and side "4" give "u1_4.jpg", so a rescan of the same side
		// overwrites its file.
		String outFileName = transformer.getUserId() + "_" + image_type + ".jpg";
		String path = PictureUtils.saveBitmap(this, photo, PATH, outFileName);

		filePath = path;
		// The bitmap is reloaded from disk so the base64 string matches the file that uploadImg
		// sends.
		Bitmap newBitmap = PictureUtils.loadBitmapWithFile(path);
		String base64Str = BitmapUtils.bitmapToBase64(newBitmap);

		return "data:image/jpg;base64," + base64Str;

	}

	/**
	 * Converts "20150101" to "2015-01-01". If the input cannot be parsed, it is returned
	 * unchanged.
	 */
	private String formatDate(String birth) {
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");

		String newStr = null;
		try {
			Date parse = oldFormat.parse(birth);
			newStr = newFormat.format(parse);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return birth;
		}
		return newStr;
	}

	/**
	 * With ["4","5"], the first call selects "4", the second selects "5", and the third returns
	 * false and leaves image_type at "5". A null or empty array returns false.
	 */
	private boolean nextImageType() {

		if (image_types == null || image_types.length < 1) {
			return false;
		}
		if (currentImageIndex == -1) {
			currentImageIndex = 0;
		} else if (currentImageIndex < image_types.length - 1) {
			currentImageIndex += 1;
		} else {
			return false;
		}
		image_type = image_types[currentImageIndex];
		return true;
	}

	/**
	 * Handles a server OCR response when isAutoMode is false. results[0] fills front or back keys
	 * depending on image_type, and other types are ignored. A non-zero error_no shows the tip and
	 * rescans; malformed JSON finishes the activity.
	 */
	private void onOCRResult(String result_info) {
		Gson gson = new Gson();
		if ("4".equals(image_type)) {

			try {
				JSONObject jsonObj = new JSONObject(result_info);
				String errorNo = jsonObj.getString("error_no");
				String errorInfo = jsonObj.getString("error_info");

				if (!"0".equals(errorNo)) {
					Common.tips(this, errorInfo);
					restartScannerDelay();
				} else {
					JSONObject dataObj = jsonObj.getJSONArray("results").getJSONObject(0);
					IdentityCard idCard = gson.fromJson(dataObj.toString(), IdentityCard.class);
					idJsonObj.put("errorNo", "0");
					idJsonObj.put("idNo", idCard.getIdno());
					idJsonObj.put("custName", idCard.getCustname());
					idJsonObj.put("native", idCard.getNativeAdress());
					idJsonObj.put("birthday", idCard.getBirthday());
					idJsonObj.put("ethnicName", idCard.getEthnicname());
					// Uses the field base64Str from the last displayPhoto call, not a value from
					// the response.
					idJsonObj.put("frontBase64", base64Str);
					idJsonObj.put("frontFilePath", idCard.getFilepath());
					idJsonObj.put("frontSecret", idCard.getSecret());
					onUploadSuccess();
				}
			} catch (JSONException e) {
				Common.tips(this, "获取身份证识别信息出错");
				finish();
			}
		} else if ("5".equals(image_type)) {
			try {
				JSONObject jsonObj = new JSONObject(result_info);
				String errorNo = jsonObj.getString("error_no");
				String errorInfo = jsonObj.getString("error_info");

				if (!"0".equals(errorNo)) {
					Common.tips(this, errorInfo);
					restartScannerDelay();
				} else {
					JSONObject dataObj = jsonObj.getJSONArray("results").getJSONObject(0);
					IdentityCard idCard = gson.fromJson(dataObj.toString(), IdentityCard.class);

					idJsonObj.put("errorNo", "0");
					idJsonObj.put("policeOrg", idCard.getPoliceorg());
					idJsonObj.put("idbeginDate", idCard.getIdbegindate());
					idJsonObj.put("idendDate", idCard.getIdenddate());
					idJsonObj.put("backBase64", base64Str);
					idJsonObj.put("backFilePath", idCard.getFilepath());
					idJsonObj.put("backSecret", idCard.getSecret());
					onUploadSuccess();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Common.tips(this, "获取身份证识别信息出错");
				finish();
			}
		}
	}

	/**
	 * If another side remains, its scanner starts after 800 ms. Otherwise the merged result is
	 * sent.
	 */
	private void onUploadSuccess() {
		String tip = "身份证识别成功";
		setLockTips(tip);

		if (nextImageType()) {
			JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissProgress();
					startScanner();
				}
			}, 800);
		} else {

			postMessageToH5();
		}
	}

	/**
	 * 60050 is the message id the receiving module gets. The 666 ms delay lets the success tip
	 * show before the progress is dismissed and the activity closes.
	 */
	private void postMessageToH5() {
		AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60050, idJsonObj);
		MessageManager.getInstance(this).sendMessage(appMessage);

		JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				finish();
			}
		}, 666);
	}

	/**
	 * Recognises a photo file with the OCR engine on a new thread. The engine is initialised here
	 * and finished in both callbacks.
	 */
	private void recPhoto(String filePath) {

		System.gc();
		final Bitmap bitmap = PictureUtils.loadBitmapWithFile(filePath);
		if (null != bitmap) {

			String tip = "正在识别，请稍等";
			setLockTips(tip);
			showProgress();
			EngineManager.getInstance().initEngine(this);
			new Thread() {
				@Override
				public void run() {
					// The worker thread needs its own Looper for the callback. Both callbacks call
					// quit, which ends Looper.loop and lets the thread exit.
					Looper.prepare();
					final Looper looper = Looper.myLooper();
					IDCardManager.getInstance().recPhoto(bitmap, new IDCardManager.PhotoCallBack() {

						@Override
						public void onPhotoRecSuccess(EXIDCardResult ret) {
							bitmap.recycle();
							System.gc();
							dismissProgress();
							EngineManager.getInstance().finishEngine();
							looper.quit();
							Message message;
							// ret.type 0 means nothing was recognised. A recognised side that does
							// not match image_type is reported as a failure with a prompt.
							if (ret.type == 0) {
								message = mHandle.obtainMessage(MSG_PHOTO_REC_FAILED);
								message.obj = "识别失败";
							} else {
								String checkResult = checkOrientation(ret);
								if (null != checkResult) {
									message = mHandle.obtainMessage(MSG_PHOTO_REC_FAILED);
									message.obj = checkResult;
								} else {
									message = mHandle.obtainMessage(MSG_PHOTO_REC_SUCCESS);
									message.obj = ret;
								}
							}
							// onRecSuccess or the failure tip then runs on the main thread.
							mHandle.sendMessage(message);
						}

						// 检查识别出的证件面是否与当前要求的面一致
						private String checkOrientation(EXIDCardResult ret) {
							// For example, image_type "4" with ret.type 2 returns the
							// portrait-side prompt.
							String type = image_type;
							if (type.equals("4") && ret.type != 1) {
								return "请扫描身份证人像面";
							} else if (type.equals("5") && ret.type != 2) {
								return "请扫描身份证国徽面";
							}
							return null;
						}

						@Override
						public void onPhotoRecFailed(Bitmap headPiture) {
							bitmap.recycle();
							System.gc();
							dismissProgress();
							EngineManager.getInstance().finishEngine();
							looper.quit();
							Message message = mHandle.obtainMessage(MSG_PHOTO_REC_FAILED);
							message.obj = "识别失败";
							mHandle.sendMessage(message);
						}
					});
					Looper.loop();
				}
			}.start();
		} else {
			// An unreadable file goes through the same failure path, which tips and rescans.
			Message message = mHandle.obtainMessage(MSG_PHOTO_REC_FAILED);
			message.obj = "图片读取失败";
			mHandle.sendMessage(message);
		}
	}

	/**
	 * Stores the result in the static field, encodes stdCardIm without cropping, and fills
	 * idJsonObj. A null result finishes the activity. If stdCardIm is null, base64Str is left
	 * unchanged.
	 */
	public void onRecSuccess(EXIDCardResult result) {
		this.result = result;
		if (null != result) {

			isAutoMode = true;
			Bitmap newBitmap = result.stdCardIm;

			try {
				if (newBitmap != null) {
					Log.e("asos", "newBitmap != null");
					base64Str = displayPhoto(newBitmap, false);
				} else {
					Log.e("asos", "newBitmap == null");
				}
			} catch (OutOfMemoryError | Exception e) {
				e.printStackTrace();
				Common.tips(this, "识别失败,请重试!");
				restartScannerDelay();
				return;
			}

			// Type 1 fills the front keys. Any other type is treated as the back side.
			if (this.result.type == 1) {
				try {
					idJsonObj.put("errorNo", "0");
					idJsonObj.put("img_type", "4");
					idJsonObj.put("idNo", this.result.cardnum);
					idJsonObj.put("custName", this.result.name);
					idJsonObj.put("native", this.result.address);
					idJsonObj.put("birthday", this.result.birth);
					idJsonObj.put("ethnicName", this.result.nation);
					idJsonObj.put("userSex", this.result.sex);
					idJsonObj.put("frontBase64", base64Str);
					idJsonObj.put("isComplete", this.result.isComplete);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				String validdate = this.result.validdate;

				try {
					// validdate is expected as "begin-end". For example, "20150101-20350101"
					// becomes "2015-01-01" and "2035-01-01". Without a "-" the end date is empty.
					String[] split = validdate.split("-");
					idJsonObj.put("img_type", "5");
					idJsonObj.put("policeOrg", this.result.office);

					String beginDate = formatDate(split[0]);
					String endDate = split.length > 1 ? formatDate(split[1]) : "";

					idJsonObj.put("idbeginDate", beginDate);
					idJsonObj.put("idendDate", endDate);
					idJsonObj.put("backBase64", base64Str);
					idJsonObj.put("isComplete", this.result.isComplete);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (1 == uploadType) {
				uploadImg();
			} else {
				onUploadSuccess();
			}
		} else {
			Common.tips(this, "识别失败,请重试!");
			finish();
		}
	}

	/**
	 * Posting through mHandle runs startScanner on the main thread.
	 */
	private void restartScannerDelay() {
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				startScanner();
			}
		}, 800);
	}

	/**
	 * Tries ACTION_PICK first and falls back to ACTION_GET_CONTENT if no activity handles it. Both
	 * return under REQ_CODE_ALBUM.
	 */
	private void startAlbum() {

		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		try {
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQ_CODE_ALBUM);

		} catch (ActivityNotFoundException e) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQ_CODE_ALBUM);
		}
	}

	/**
	 * Builds and initialises the holder only once, enabling the album and take-photo buttons when
	 * the transformer flags are "1". Every call restarts scanning, using the front-side mode when
	 * image_type is "4".
	 */
	private void startScanner() {
		if (null == scannerHolder) {
			scannerHolder = new IDScannerHolder(this);
			scannerHolder.setUseAlbum("1".equals(transformer.getIsAlbum()));
			scannerHolder.setUseTake("1".equals(transformer.getIsTake()));
			scannerHolder.setTopTips(transformer.getTopTips());
			scannerHolder.setBottomTips(transformer.getBottomTips());
			scannerHolder.setViewEvent(new IDScannerHolder.ScannerEventListener() {

				@Override
				public void onBack(View v) {
					finish();
				}

				@Override
				public void onSwitchTake(View v) {
					startTakePhoto();
				}

				@Override
				public void onResult(EXIDCardResult result) {
					onRecSuccess(result);
				}

				@Override
				public void onSwitchAlbum(View v) {
					startAlbum();
				}
			});
			scannerHolder.init();
		}
		boolean isFont = "4".equals(image_type);
		scannerHolder.start(isFont);
	}

	/**
	 * IdentityPhotoActivity is expected to return the picture path in the "filePath" extra under
	 * REQ_CODE_TAKEPIC.
	 */
	private void startTakePhoto() {
		Intent intent = new Intent(TKIDScannerMainActivity.this, IdentityPhotoActivity.class);
		intent.putExtra("result_type", 1);

		intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
		startActivityForResult(intent, REQ_CODE_TAKEPIC);
	}

	/**
	 * Uploads the file at the static filePath for the current side. filePath and fileName both
	 * carry that local path.
	 */
	private void uploadImg() {

		if (TextUtils.isEmpty(filePath)) {
			Common.tips(this, "图片路径异常,请重试!");
			finish();
			return;
		}

		String tips = "正在上传身份证照片,请稍后...";
		setLockTips(tips);
		showProgress();

		HashMap<String, String> params = transformer.createParameterMap();
		if ("4".equals(image_type))// 身份证正面
			params.put("image_type", "idfrontimg");
		else
			params.put("image_type", "idbackimg");

		if (isAutoMode) {
			params.put("is_ocr", "0");
		} else {
			params.put("is_ocr", "1");
		}
		params.put("filePath", filePath);
		params.put("fileUploadKey", transformer.getFileUploadKey());
		params.put("fileName", filePath);

		// A missing error_no counts as "-1". "-999" goes to the login-timeout handler, and its own
		// tip shows only if the handler returns false. Every path except success dismisses the
		// progress and finishes.
		startTask(new UploadOcrFileRequest(params, new ResponseListener<JSONObject>() {

			@Override
			public void onErrorResponse(Exception error) {
				dismissProgress();
				Toast.makeText(TKIDScannerMainActivity.this, "网络异常了，请重试！", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onResponse(JSONObject t) {
				try {
					String errorNo = t.optString("error_no", "-1");
					String errorInfo = t.optString("error_info", "上传照片失败");

					if (errorNo.equals("0")) {
						if (isAutoMode) {
							JSONObject dataObj = t.getJSONArray("results").getJSONObject(0);
							IdentityCard idCard = new Gson().fromJson(dataObj.toString(), IdentityCard.class);
							String filepath = idCard.getFilepath();
							String secret = idCard.getSecret();

							if ("4".equals(image_type)) {
								idJsonObj.put("frontFilePath", filepath);
								idJsonObj.put("frontSecret", secret);
							} else if ("5".equals(image_type)) {
								idJsonObj.put("backFilePath", idCard.getFilepath());
								idJsonObj.put("backSecret", idCard.getSecret());
							}

							onUploadSuccess();
						} else {
							dismissProgress();
							onOCRResult(t.toString());
						}
						// Returning here skips the dismiss-and-finish that ends every failure
						// path.
						return;
					} else if (errorNo.equals("-999")) {
						if (!TKOpenPluginManager._notifyLoginTimeout(TKIDScannerMainActivity.this,
								transformer.getUrl())) {
							Common.tips(TKIDScannerMainActivity.this, errorInfo);
						}
					} else {
						Common.tips(TKIDScannerMainActivity.this, errorInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgress();
				finish();
			}

		}));
	}

	/*
	 * 接收activity返回的结果 requestCode 请求时的requestCode resultCode 返回时的resultCode data
	 * 返回的intent数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the camera closes the activity, while cancelling the album returns to the
		// scanner. REQ_CODE_CAPTURE results are ignored.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQ_CODE_CAPTURE:
			break;
		case REQ_CODE_TAKEPIC:
			if (resultCode == RESULT_OK && data != null) {
				// Shadows the static field; recPhoto only reads this file, and displayPhoto later
				// updates the static path.
				String filePath = data.getStringExtra("filePath");
				recPhoto(filePath);
			} else {
				finish();
			}
			break;
		case REQ_CODE_ALBUM:
			if (null != data && null != data.getData()) {
				Uri uri = data.getData();
				String filePath = BitmapUtils.uri2FilePath(this, uri);

				// If the URI cannot be resolved to a path, the app shows a tip and retries the
				// scanner instead of closing.
				if (TextUtils.isEmpty(filePath)) {
					Common.tips(this, "获取照片路径失败，请重试");

					restartScannerDelay();
				} else {
					recPhoto(filePath);
				}
			} else {
				startScanner();
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 and 0 removes the exit animation. The scanner is stopped here, and it is
		// released later in onDestroy.
		overridePendingTransition(0, 0);
		if (null != scannerHolder)
			scannerHolder.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != scannerHolder) {
			scannerHolder.release();
			scannerHolder = null;
		}
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fxc_kh_id_card_view;
	}

	@Override
	protected void setListeners() {
	}

	/**
	 * PATH is the external SD path plus the VIDEO_SAVE_PATH config value; an IOException finishes
	 * the activity.
	 */
	@Override
	protected void initData() {
		super.initData();

		try {
			PATH = DirectoryLoader.getExtSDCardPath() + ConfigManager.getInstance().getSystemConfigValue(
					"VIDEO_SAVE_PATH");
		} catch (IOException e1) {
			Toast.makeText(this, "启动拍照失败，请检查是否开启SD卡读写权限", Toast.LENGTH_SHORT).show();
			finish();
		}

		try {
			if (transformer != null) {
				String imgType = transformer.getImgType();
				Log.e("asos", "img_type == " + imgType);
				dispatchImageType(imgType);

				// An explicit upload_id_type intent extra takes priority over the transformer's
				// setting.
				if (getIntent().hasExtra("upload_id_type")) {
					uploadType = getIntent().getIntExtra("upload_id_type", 1);
				} else {
					uploadType = transformer.getIsAppUpload();
				}
			} else {
				Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected boolean enableStatusBarColor() {
		return false;
	}

	@Override
	protected void initViews() {
		String tips = "正在识别身份证照片,请稍后...";
		setLockTips(tips);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The scan flow starts only on a fresh launch. After the activity is recreated, nothing
		// restarts it here.
		if (null == savedInstanceState) {
			if (nextImageType())
				startScanner();
		}
	}
}
