/*
 * Drives a scan of one or two identity-card sides, uploads each photo, gathers the card fields and
 * sends them to the H5 layer in one message. onCreate starts the recognition engine and calls
 * startScanner. That calls openDetecte, which asks h to recognize the side named by
 * image_types[currentImageIndex], with this activity as the callback. onRecSuccess saves the
 * photo, fills idJsonObj and calls uploadImg. The upload response goes straight to
 * onUploadSuccess, or first through onOCRResult when the server ran recognition. onUploadSuccess
 * either scans the next side or calls postMessageToH5, which sends idJsonObj and then closes the
 * screen.
 */
package com.jalvirex.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.ImageState;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.a.a_2;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.h;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements h.a_2 so that recognizeWithSide reports back through onRecSuccess, onRecCanceled,
 * onRecFailed and onCameraDenied.
 */
public class TKIDScannerMainActivity3 extends OpenAcBaseActivity implements
        h.a_2 {


    private String photo_image_path;
    /**
     * Filled by dispatchImageType from the comma-separated img_type; for example "4,5" gives two
     * entries, so two sides are scanned in order.
     */
    private String[] image_types;
    /**
     * Counts the sides captured so far. onRecSuccess raises it before uploading, so
     * image_types[currentImageIndex - 1] is the side being handled during upload and server
     * recognition.
     */
    private int currentImageIndex = 0;
    private String img_type;
    /**
     * Set in onRecSuccess: true when the recognizer returned a result, false otherwise. It picks
     * the is_ocr flag and how the upload response is read.
     */
    private boolean isAutoMode = true; // 是否自动模式
    private View customView;
    private ImageView image;
    private PhotoViewAttacher mAttacher;


    // OCR 授权 key
    private static String ocrAppKey = "YOUR_OCR_APP_KEY";
    /**
     * Path of the most recently saved photo. onRecSuccess resets it to null before saving, so
     * uploadImg's empty check catches a photo that was never written.
     */
    private static String filePath;

    private static final int REQ_CODE_CAPTURE = 100;

    private EXIDCardResult result;
    /**
     * Data URI of the last saved photo, copied into frontBase64 or backBase64.
     */
    String base64Str = null;
    /**
     * Collects fields from every side across scans, and postMessageToH5 sends it as the message
     * body.
     */
    private JSONObject idJsonObj = new JSONObject();
    // 身份证照片保存目录
    private String PATH;
    /**
     * Passed to recognizeWithSide as the side flag.
     */
    private boolean font = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_id_card_view2;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {
    }

    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引擎初始化
        a_2.getInstance().initEngine(this);
        h.getInstance().setView(null);
        h.getInstance().setUseLog(false);
        // Scan only on a fresh start. A recreated instance with saved state does not launch a
        // second scan; it closes, as its layout is empty.
        if (savedInstanceState == null && !isFinishing()) {
            startScanner();
        } else {
            finish();
        }
    }

    // 开启身份证扫描
    private void startScanner() {
        // openDetecte reads image_types, so dispatchImageType must already have run.
        openDetecte(customView);
    }

    private void dispatchImageType(String type) {
        image_types = type.split(",");
        // split never returns an empty array for a String, so only more than two entries trigger
        // this, e.g. "4,5,6".
        if (image_types.length <= 0 || image_types.length > 2) {
            Toast.makeText(TKIDScannerMainActivity3.this,
                    "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initViews() {
        setLockTips("正在上传身份证照片,请稍后...");
    }

    @Override
    protected void initData() {
        super.initData();
    	// Photos are saved under the first external storage path joined with the configured
    	// VIDEO_SAVE_PATH; get(0) needs that list to be non-empty.
    	PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH"); //系统配置文件中指定的存储目录
        try {
            if (transformer != null) {
                img_type = transformer.getImgType();
                OpenLogger.e("asos", "img_type == " + img_type);
            } else {
                Toast.makeText(TKIDScannerMainActivity3.this, "参数异常!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(TKIDScannerMainActivity3.this, "参数异常!", Toast.LENGTH_SHORT).show();
        }
        // Without an image type there is nothing to scan, so the screen closes here.
        if (img_type == null) {
            finish();
            return;
        }
        dispatchImageType(img_type);
        // Gives the upload helper the cookie string gathered for the upload URL, ahead of any
        // upload to that URL.
        FileUploadHelper.getInstance(TKIDScannerMainActivity3.this).syncCookies(CommonUtils.getWebViewCookieStrings(TKIDScannerMainActivity3.this, transformer.getUrl()), transformer.getUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 666 with RESULT_OK closes the screen; other results are ignored.
            if (requestCode == 666) {
                finish();
            }
        }
    }

    // 上传图片到服务器
    private void uploadImg() {
        if (TextUtils.isEmpty(filePath)) {
            CommonUtils.tips(this, "图片路径异常,请重试!");
            finish();
            return;
        }
        HashMap<String, String> params = transformer.createParameterMap();
        // Any type other than "4" is uploaded as idbackimg.
        if (image_types[currentImageIndex - 1].equals("4")) {
            params.put("image_type", "idfrontimg");
        } else {
            params.put("image_type", "idbackimg");
        }
        // is_ocr "0" when local recognition succeeded; "1" asks the server to recognize the photo.
        if (isAutoMode) {
            // 已在本地自动识别，无需服务端识别
            params.put("is_ocr", "0");
        } else {
            params.put("is_ocr", "1");
        }
        OpenLogger.e("asos", image_types[currentImageIndex - 1]);
        params.put("filePath", filePath);
    	params.put("fileUploadUrl", transformer.getUrl());
        params.put("filePath", filePath);
    	params.put("fileUploadKey", transformer.getFileUploadKey());
        params.put("fileName", filePath);
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress(); // 上传图片之前显示进度条
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress(); // 网络异常时取消进度条
                CommonUtils.tips(TKIDScannerMainActivity3.this, "网络异常了，请重试！");
                finish();
            }

            @Override
            public void onResponse(String responseStr, int id) {
                try {
                    JSONObject jsonObj = new JSONObject(responseStr);
                    OpenLogger.e("asos", jsonObj.optString("error_no", "-1"));
                    String error_no = jsonObj.optString("error_no", "-1");
                    String error_info = jsonObj.optString("error_info", "上传照片失败");
                    if (error_no.equals("0")) {
                        // In auto mode, the fields were already filled locally, so only the stored
                        // file path and secret from results[0] are kept. Types other than "4" and
                        // "5" store nothing but still advance.
                        if (isAutoMode) {
                            JSONArray array = jsonObj.getJSONArray("results");
                            JSONObject object = array.getJSONObject(0);
                            IdentityCard card = new Gson().fromJson(object.toString(), IdentityCard.class);
                            String filepath = card.getFilepath();
                            String secret = card.getSecret();
                            if (image_types[currentImageIndex - 1].equals("4")) {
                                idJsonObj.put("frontFilePath", filepath);
                                idJsonObj.put("frontSecret", secret);
                            } else if (image_types[currentImageIndex - 1].equals("5")) {
                                idJsonObj.put("backFilePath", card.getFilepath());
                                idJsonObj.put("backSecret", card.getSecret());
                            }
                            onUploadSuccess();
                        } else {//成功之后contine 继续
                            onOCRResult(jsonObj.toString());
                        }
                    } else {
                        dismissProgress();
                        CommonUtils.tips(TKIDScannerMainActivity3.this, error_info);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    CommonUtils.tips(TKIDScannerMainActivity3.this, "上传照片失败");
                    finish();
                }
            }
        });
    }

    // 处理服务端识别结果
    private void onOCRResult(String responseStr) {
        Gson gson = new Gson();
        if (image_types[currentImageIndex - 1].equals("4")) {
            try {
                JSONObject jsonObj = new JSONObject(responseStr);
                String error_no = jsonObj.getString("error_no");
                // getString, unlike optString in uploadImg, throws when a key is absent; that
                // lands in the catch and closes the screen.
                String error_info = jsonObj.getString("error_info");
                if ("0".equals(error_no)) {
                    JSONArray array = jsonObj.getJSONArray("results");
                    JSONObject object = array.getJSONObject(0);
                    IdentityCard card = gson.fromJson(object.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("idNo", card.getIdno());
                    idJsonObj.put("custName", card.getCustname());
                    idJsonObj.put("native", card.getNativeAdress());
                    idJsonObj.put("birthday", card.getBirthday());
                    idJsonObj.put("ethnicName", card.getEthnicname());
                    idJsonObj.put("frontBase64", base64Str);
                    idJsonObj.put("frontFilePath", card.getFilepath());
                    idJsonObj.put("frontSecret", card.getSecret());
                    onUploadSuccess();
                } else {
                    CommonUtils.tips(TKIDScannerMainActivity3.this, error_info);
                    // Stepping the index back makes openDetecte scan the same side again. For
                    // example, a front at index 0 was raised to 1, and goes back to 0 here.
                    currentImageIndex--;
                    startScanner(); // 重启拍摄
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgress();
                finish();
            }
        } else if (image_types[currentImageIndex - 1].equals("5")) {
            try {
                JSONObject jsonObj = new JSONObject(responseStr);
                String error_no = jsonObj.getString("error_no");
                String error_info = jsonObj.getString("error_info");
                if ("0".equals(error_no)) {
                    JSONArray array = jsonObj.getJSONArray("results");
                    JSONObject object = array.getJSONObject(0);
                    IdentityCard card = gson.fromJson(object.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("policeOrg", card.getPoliceorg());
                    idJsonObj.put("idbeginDate", card.getIdbegindate());
                    idJsonObj.put("idendDate", card.getIdenddate());
                    idJsonObj.put("backBase64", base64Str);
                    idJsonObj.put("backFilePath", card.getFilepath());
                    idJsonObj.put("backSecret", card.getSecret());
                    onUploadSuccess();
                } else {
                    CommonUtils.tips(TKIDScannerMainActivity3.this, error_info);
                    currentImageIndex--;
                    startScanner(); // 重启拍摄
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgress();
                finish();
            }
        }
    }

    //图片上传成功调用方法
    private void onUploadSuccess() {
        setLockTips("身份证上传成功");
        // With "4,5", the index is 1 after the front, which is below 2, so the next side is
        // scanned after 666 ms. After the back it is 2, so the data is sent.
        if (currentImageIndex >= image_types.length) {
            postMessageToH5();
        } else {
            JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    startScanner();
                }
            }, 666);
        }
    }

    //发送消息给h5
    private void postMessageToH5() {
        // The body is the accumulated idJsonObj, sent to the module named by transformer under
        // message number 60050. The screen closes 1666 ms later.
        AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60050, idJsonObj);
        MessageManager.getInstance(this).sendMessage(appMessage);
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        }, 1666);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both arguments turns off the closing animation.
        overridePendingTransition(0, 0);
    }

    // 展示截取到的身份证图片
    private String displayPhoto(Bitmap bitmap, boolean isCrop) {
        // Crop worked example: a 1000x1000 bitmap gives left 145, top 123, width 728 and height
        // 764, so the region ends at 873 and 887, inside the source.
        if (isCrop) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int ltx = (int) (bitmapWidth * 0.145);// 距左边margin的比例
            int lty = (int) (bitmapHeight * 0.123);
            int roiWidth = (int) (bitmapWidth * 0.728);
            int roiHeight = (int) (bitmapHeight * 0.764);
            bitmap = Bitmap.createBitmap(bitmap, ltx, lty, roiWidth, roiHeight);
            OpenLogger.e("asos", "corners  [ " + ltx + ", " + lty + ", " + roiWidth + ", " + roiHeight + "]");
        }
        // 保存身份证照片到本地
        filePath = PictureUtils.saveBitmap(this, bitmap, PATH, transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");
        // The saved file is loaded back and encoded, so the returned string reflects what was
        // written to disk.
        String bitMapstr = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(PictureUtils.loadBitmapWithFile(filePath));
        return bitMapstr;
    }

    /**
     * 图片点击响应事件
     */
    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {
        }

        @Override
        public void onOutsidePhotoTap() {
        }

    }

    /**
     * 图片变化响应事件
     */
    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    /**
     * 图片快速滑动
     */
    private class SingleFlingListener implements PhotoViewAttacher.OnSingleFlingListener {

        /**
         * Returning true reports the fling as handled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.getInstance().finishEngine();
    }

    @Override
    public void onCameraDenied() {
    }

    /**
     * 开始扫描身份证
     */
    public void openDetecte(View view) {
        PackageManager pm = this.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm
                .checkPermission("android.permission.CAMERA",
                        this.getPackageName()));
        // Without camera permission the screen shows a tip and closes, and no scan starts.
        if (permission) {
            // This is true only when the side about to be scanned is "4".
            font = "4".equals(image_types[currentImageIndex]);
            h.getInstance().setView(null);
            // Configures h before recognition: scan mode, no logo or photo view, package name and
            // automatic flash.
            h.getInstance().setScanMode(2, 30);
            h.getInstance().setShowLogo(false);
            h.getInstance().setShowPhoto(false);
            h.getInstance().setPackageName("com.jalvirex.mobile.accountdyqh");
            // 开启自动闪光灯
            h.getInstance().setAutoFlash(true);
            h.getInstance().recognizeWithSide(this, this, font);
        } else {
            CommonUtils.tips(TKIDScannerMainActivity3.this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    /**
     * 返回逻辑实现
     */
    public void back(View view) {
        finish();
    }

    /**
     * 将日期数据转换为约定的格式如 yyyyMMdd 转换为yyyy-MM-dd
     *
     * @param data 日期数据
     * @return 转换后的日期，解析失败时为原文
     */
    private String formatDate(String data) {
        // Example: "20200115" becomes "2020-01-15". Text that cannot be parsed is kept as it is.
        // The parser is lenient by default, so "20201301" rolls over to "2021-01-01".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Each call builds its own two formatters; parse reads the compact form and format
            // writes the dashed one.
            return format2.format(format.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onRecSuccess(int i, EXIDCardResult result) {
        // A null result is treated as a manual capture: the photo comes from ImageState and
        // recognition is left to the server.
        this.result = result;
        if (this.result != null) {
            isAutoMode = true;
            Bitmap bitmap = this.result.n;
            // Raised before displayPhoto, because displayPhoto names the file from
            // image_types[currentImageIndex - 1].
            currentImageIndex++;
            filePath = null;
            // A failed save or encode is only logged; filePath then stays null and uploadImg ends
            // the screen.
            try {
                if (null != bitmap) {
                    OpenLogger.e("asos", "newBitmap != null");
                    base64Str = displayPhoto(bitmap, false);
                } else {
                    OpenLogger.e("asos", "newBitmap == null");
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When d is 1 the front fields are filled; any other value fills the back fields.
            if (this.result.d == 1) {
                try {
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("img_type", "4"); // 身份证正面
                    idJsonObj.put("idNo", this.result.e);
                    idJsonObj.put("custName", this.result.f);
                    idJsonObj.put("native", this.result.h);
                    idJsonObj.put("birthday", this.result.j);
                    idJsonObj.put("ethnicName", this.result.i);
                    idJsonObj.put("userSex", this.result.g);
                    idJsonObj.put("frontBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The value is split on "-". Part 0 becomes idbeginDate and part 1 becomes
                // idendDate, each reformatted to yyyy-MM-dd; a missing part 1 leaves it empty.
                String[] lLocation = this.result.l.split("-");
                try {
                    idJsonObj.put("img_type", "5"); // 身份证反面
                    idJsonObj.put("policeOrg", this.result.k);
                    String begin = formatDate(lLocation[0]);
                    String end = lLocation.length > 1 ? formatDate(lLocation[1]) : "";
                    idJsonObj.put("idbeginDate", begin);
                    idJsonObj.put("idendDate", end);
                    idJsonObj.put("backBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            isAutoMode = false;
            currentImageIndex++;
            // The stored image bytes are decoded via getSmallBitmap with 500 and 500, then cropped
            // by displayPhoto before saving.
            Bitmap bitmap = PictureUtils.getSmallBitmap(ImageState.getImageState().getImageBytes(), 500, 500);
            base64Str = displayPhoto(bitmap, true);
        }
        // Recognition stops before the upload so the next side starts from a fresh
        // recognizeWithSide call.
        h.getInstance().stopRecognize();
        uploadImg();
    }

    @Override
    public void onRecCanceled(int i) {
        finish();
    }

    @Override
    public void onRecFailed(int i, Bitmap bitmap) {
        // A recognition failure closes the screen without retrying.
        CommonUtils.tips(TKIDScannerMainActivity3.this, "识别失败");
        h.getInstance().stopRecognize();
        finish();
    }
}
