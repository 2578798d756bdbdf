/*
 * Drives ID-card capture for one or two card sides. It starts a camera recognizer, turns each
 * recognized card image into a JPEG file and a base64 data URI, optionally uploads the file, and
 * finally sends the collected fields to a module as a message. The requested sides come from the
 * transformer's image type string, split into image_types. currentImageIndex counts the sides
 * captured so far, so image_types[currentImageIndex] is the next side to scan and
 * image_types[currentImageIndex - 1] is the side just captured. Control runs onCreate,
 * startScanner, openDetecte, then the callback onRecSuccess, then uploadImg or onUploadSuccess,
 * which either rescans for the next side or calls postMessageToH5.
 */
package com.jalvirex.mobile.account.idscaner.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.mobile.account.idscaner.IDCardManagerCompat;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKIDScannerMainActivity_Backup extends OpenAcBaseActivity implements IDCardManager.IDCallBack{

    /**
     * Base directory for saved card images: the external storage path followed by the configured
     * VIDEO_SAVE_PATH value, set in initData.
     */
    private String PATH;
    private ImageView image;
    /**
     * Path of the file written for the most recently captured side; uploadImg stops with an error
     * when it is null or empty. Being static, it is shared by every instance of this activity.
     */
    private static String filePath;
    /**
     * Number of sides captured so far. It is raised in onRecSuccess when a card image arrives, and
     * lowered again in onOCRResult when server recognition fails so that the same side is scanned
     * again.
     */
    private int currentImageIndex = 0;
    private boolean isAutoMode = true; // 是否为自动录入模式
    private View customView;
    /**
     * Read from the upload_id_type intent extra; any value other than 1 skips uploadImg and goes
     * straight to onUploadSuccess.
     */
    private int uploadType = 1; // 插件上传标示,1为插件上传
    /**
     * Data URI of the last captured image, written by onRecSuccess and copied into idJsonObj as
     * frontBase64 or backBase64.
     */
    String base64Str = null;
    private EXIDCardResult result;
    /**
     * Result collected across all sides and sent only in postMessageToH5. Front and back use
     * different keys, so the second side adds to the first side's fields instead of replacing
     * them.
     */
    private JSONObject idJsonObj = new JSONObject();
    private String img_type;// 需要上传的照片类型,4为身份证正面,5为身份证反面
    /**
     * Sides to capture in order; for example img_type "4,5" gives ["4", "5"], which means front
     * first, then back.
     */
    private String[] image_types;
    private Handler mHandler = new Handler();
    /**
     * True means the side of type "4" is scanned; set in openDetecte before each recognition.
     */
    private boolean font = true;

    @Override
    public void onCameraDenied() {
    }

    /**
     * Closes the screen without a transition animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_id_card_view;
    }

    @Override
    protected void initData() {
        super.initData();

        try {
            // If the external path cannot be read, the user is told and the activity finishes.
            PATH = DirectoryLoader.getExtSDCardPath()
                    + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        } catch (IOException e1) {
            Toast.makeText(this, "启动拍照失败，请检查是否开启SD卡读写权限", Toast.LENGTH_SHORT).show();
            finish();
        }

        try {
            // img_type comes from the transformer and the upload mode from the launching intent;
            // upload_id_type defaults to 1, which means the image is uploaded.
            if (null != transformer) {
                img_type = transformer.getImgType();
                uploadType = getIntent().getIntExtra("upload_id_type", 1);
                Log.e("asos", "img_type == " + img_type);
            } else {
                Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "参数异常!", Toast.LENGTH_SHORT).show();
        }

        dispatchImageType(img_type);
    }

    /**
     * Splits the comma-separated side list; more than two entries finishes the activity with a
     * data error tip.
     */
    private void dispatchImageType(String data) {
        image_types = data.split(",");

        if (image_types.length <= 0 || image_types.length > 2) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initViews() {
        setLockTips("正在识别身份证照片,请稍后...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity started with request code 666 that returns RESULT_OK also ends this
        // screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The recognition engine is started here and released in onDestroy. The scanner starts
        // only on a fresh create, not when the activity is being restored.
        EngineManager.getInstance().initEngine(this);
        IDCardManager.getInstance().setView(null);

        if (null == savedInstanceState)
            startScanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EngineManager.getInstance().finishEngine();
    }

    /**
     * Saves the bitmap under PATH and returns it as a JPEG data URI. It must run after
     * currentImageIndex has been raised, because the file name uses image_types[currentImageIndex
     * - 1]; for example user id "u1" and side "4" give "u1_4.jpg".
     */
    private String displayPhoto(Bitmap base64pic64, boolean iscrop) {

        // The crop keeps a fixed fraction of the image; for a 1000x600 bitmap it starts at (145,
        // 73) and is 728x458 pixels.
        if (iscrop) {
            int w = base64pic64.getWidth(), h = base64pic64.getHeight();
            final int startX = (int) (0.145d * w);
            final int startY = (int) (0.123d * h);
            int beWith = (int) (0.728d * w);
            int beHeitht = (int) (0.764d * h);
            base64pic64 = Bitmap.createBitmap(base64pic64, startX, startY, beWith, beHeitht);
            Log.e("asos", "corners  [ " + startX + ", " + startY + ", " + beWith + ", " + beHeitht + "]");
        }

        // 先将bitmap->File
        filePath = PictureUtils.saveBitmap(this, base64pic64, PATH,
                transformer.getUserId() + "_" + image_types[currentImageIndex - 1] + ".jpg");
        // 再将File->Base64String;
        Bitmap bit = PictureUtils.loadBitmapWithFile(filePath);
        String base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bit);// 在base64前加上data:image/jpg;base64前缀

        return base64Str;
    }

    private String formatDate(String data) {
        // Converts "yyyyMMdd" to "yyyy-MM-dd", for example "20200101" becomes "2020-01-01". Input
        // that cannot be parsed is returned unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = data;
        try {
            Date date = simpleDateFormat.parse(curDate);
            String formatDateTime = SDF.format(date);
            return formatDateTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Handles a server recognition response for the side just captured; uploadImg calls it when
     * isAutoMode is false. On error_no "0" it copies the first entry of results into idJsonObj as
     * front ("4") or back ("5") fields and continues. Otherwise it shows error_info, steps
     * currentImageIndex back by one and rescans the same side. A JSON parse error is only logged,
     * so the flow stops there.
     */
    private void onOCRResult(String response) {
        Gson gson = new Gson();
        if (image_types[currentImageIndex - 1].equals("4")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String error_no = jsonObject.getString("error_no");
                String error_info = jsonObject.getString("error_info");
                if ("0".equals(error_no)) {
                    JSONArray results = jsonObject.getJSONArray("results");
                    JSONObject jsonR = results.getJSONObject(0);
                    IdentityCard userInfo = gson.fromJson(jsonR.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("idNo", userInfo.getIdno());
                    idJsonObj.put("custName", userInfo.getCustname());
                    idJsonObj.put("native", userInfo.getNativeAdress());
                    idJsonObj.put("birthday", userInfo.getBirthday());
                    idJsonObj.put("ethnicName", userInfo.getEthnicname());
                    idJsonObj.put("frontBase64", base64Str);
                    idJsonObj.put("frontFilePath", userInfo.getFilepath());
                    idJsonObj.put("frontSecret", userInfo.getSecret());

                    onUploadSuccess();
                } else {
                    Common.tips(TKIDScannerMainActivity_Backup.this, error_info);
                    currentImageIndex -= 1;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (image_types[currentImageIndex - 1].equals("5")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String error_no = jsonObject.getString("error_no");
                String error_info = jsonObject.getString("error_info");
                if ("0".equals(error_no)) {
                    JSONArray results = jsonObject.getJSONArray("results");
                    JSONObject jsonR = results.getJSONObject(0);
                    IdentityCard userInfo = gson.fromJson(jsonR.toString(), IdentityCard.class);
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("policeOrg", userInfo.getPoliceorg());
                    idJsonObj.put("idbeginDate", userInfo.getIdbegindate());
                    idJsonObj.put("idendDate", userInfo.getIdenddate());
                    idJsonObj.put("backBase64", base64Str);
                    idJsonObj.put("backFilePath", userInfo.getFilepath());
                    idJsonObj.put("backSecret", userInfo.getSecret());

                    onUploadSuccess();
                } else {
                    Common.tips(TKIDScannerMainActivity_Backup.this, error_info);
                    currentImageIndex -= 1;
                    startScanner();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs after each side is complete. Once every requested side has been captured, the result is
     * sent; otherwise, after 666 ms, the progress is hidden and the scanner reopens for
     * image_types[currentImageIndex].
     */
    private void onUploadSuccess() {
        setLockTips("身份证识别成功");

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

    private void postMessageToH5() {
        // Sends idJsonObj to the module named by the transformer with message number 60050, then
        // hides progress and closes after 666 ms.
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
     * Recognizer callback for a recognized side. A result of type 1 fills the front fields with
     * img_type "4", and any other type fills the back fields with img_type "5". Recognition is
     * stopped before the image is uploaded or the next step runs.
     */
    @Override
    public void onRecSuccess(int i, EXIDCardResult exidCardResult) {
        // 成功
        this.result = exidCardResult;
        // A null result skips field filling but still stops recognition and goes on to upload or
        // completion; without a new card image there is no file to upload.
        filePath = null;
        if (exidCardResult != null) {
            isAutoMode = true;
            Bitmap newBitmap = exidCardResult.stdCardIm;
            try {
                if (newBitmap != null) {
                    Log.e("asos", "newBitmap != null");
                    // Counting the side here makes image_types[currentImageIndex - 1] refer to it
                    // in displayPhoto, uploadImg and onOCRResult.
                    currentImageIndex += 1;
                    base64Str = displayPhoto(newBitmap, false);
                } else {
                    Log.e("asos", "newBitmap == null");
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                filePath = null;
                base64Str = null;
            }

            if (result.type == 1) {
                try {
                    idJsonObj.put("errorNo", "0");
                    idJsonObj.put("img_type", "4");
                    idJsonObj.put("idNo", result.cardnum);
                    idJsonObj.put("custName", result.name);
                    idJsonObj.put("native", result.address);
                    idJsonObj.put("birthday", result.birth);
                    idJsonObj.put("ethnicName", result.nation);
                    idJsonObj.put("userSex", result.sex);
                    idJsonObj.put("frontBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // validdate holds the start and end dates joined by "-", for example
                // "20200101-20300101". Each part is reformatted separately; without a "-" the end
                // date is empty.
                String[] idbeginDate = result.validdate.split("-");
                String idbeginDateStart = null;
                String idbeginDateEnd = null;
                try {
                    idJsonObj.put("img_type", "5");
                    idJsonObj.put("policeOrg", result.office);
                    idbeginDateStart = formatDate(idbeginDate[0]);
                    idbeginDateEnd = idbeginDate.length > 1 ? formatDate(idbeginDate[1]) : "";
                    idJsonObj.put("idbeginDate", idbeginDateStart);
                    idJsonObj.put("idendDate", idbeginDateEnd);
                    idJsonObj.put("backBase64", base64Str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        IDCardManager.getInstance().stopRecognize();

        if (1 == uploadType) {
            uploadImg();
        } else {
            onUploadSuccess();
        }
    }

    @Override
    public void onRecFailed(int i, Bitmap bitmap) {
        // A local recognition failure ends the whole capture, not only the current side.
        Common.tips(TKIDScannerMainActivity_Backup.this, "识别失败");
        IDCardManager.getInstance().stopRecognize();
        finish();
    }

    @Override
    public void onRecCanceled(int i) {
        finish();
    }

    /**
     * Opens the recognizer for the next side; image_types must be set and currentImageIndex must
     * be below its length. Without camera permission it shows a tip and finishes instead of asking
     * for the permission.
     */
    public void openDetecte(View v) {
        boolean cameraPermission = getPackageManager().checkPermission(Manifest.permission.CAMERA,
                getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (cameraPermission) {

            // font is true only when the next side to scan is "4", which selects the side passed
            // to recognizeWithSide.
            if ("4".equals(image_types[currentImageIndex])) {
                font = true;
            } else {
                font = false;
            }

            IDCardManager.getInstance().setView(null);
            IDCardManagerCompat.setScanMode(2, 30);
            IDCardManager.getInstance().setShowLogo(false);
            IDCardManager.getInstance().setShowPhoto(true);
            IDCardManager.getInstance().setPackageName("com.jalvirex.mobile.account.idscaner");
            IDCardManager.getInstance().setAutoFlash(true);
            IDCardManager.getInstance().setScanFrameColor(getResources().getColor(R.color.fxc_kh_idscaner_pink));
            IDCardManager.getInstance().setTipRightColor(getResources().getColor(R.color.fxc_kh_idscaner_pink));
            IDCardManager.getInstance().setTipErrorColor(getResources().getColor(R.color.fxc_kh_idscaner_pink));
            IDCardManager.getInstance().setScanLine(
                    getResources(),
                    R.drawable.fxc_kh_idscaner_scanline
            );
            // This activity is both the context and the callback, so results come back to
            // onRecSuccess, onRecFailed or onRecCanceled.
            IDCardManager.getInstance().recognizeWithSide(this, this, font);
        } else {
            Common.tips(TKIDScannerMainActivity_Backup.this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    private void startScanner() {
        openDetecte(customView);
    }

    /**
     * Uploads the saved file for the side just captured. image_type is idfrontimg for side "4" and
     * idbackimg otherwise, and is_ocr is "0" in auto mode and "1" otherwise. filePath is sent as
     * both filePath and fileName.
     */
    private void uploadImg() {

        if (TextUtils.isEmpty(filePath)) {
            Common.tips(TKIDScannerMainActivity_Backup.this, "图片路径异常,请重试!");
            finish();
            return;
        }

        setLockTips("正在上传身份证照片,请稍后...");
        showProgress();
        HashMap<String, String> map = transformer.createParameterMap();
        if (image_types[currentImageIndex - 1].equals("4")) {
            map.put("image_type", "idfrontimg");
        } else {
            map.put("image_type", "idbackimg");
        }

        if (isAutoMode) {
            map.put("is_ocr", "0");
        } else {
            map.put("is_ocr", "1");
        }

        map.put("filePath", filePath);
        map.put("fileUploadKey", transformer.getFileUploadKey());
        map.put("fileName", filePath);

        startTask(new UploadOcrFileRequest(map, new ResponseListener<JSONObject>() {

            @Override
            public void onErrorResponse(Exception error) {
                // A network error only hides progress and shows a toast; the activity stays open
                // and does not rescan.
                dismissProgress();
                Toast.makeText(TKIDScannerMainActivity_Backup.this, "网络异常了，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final JSONObject response) {
                JSONObject idJsonObj = null;
                try {
                    // results[0] is read before error_no is checked, so a failed response without
                    // results lands in the catch block, which shows error_info and finishes.
                    JSONArray results = response.getJSONArray("results");
                    idJsonObj = results.getJSONObject(0);
                    Gson gson = new Gson();
                    IdentityCard userInfo = gson.fromJson(idJsonObj.toString(), IdentityCard.class);
                    String fileRelPath = userInfo.getFilepath(); // 照片地址
                    String secret = userInfo.getSecret(); // 加密串
                    String errorNo = response.optString("error_no", "-1");
                    String errorInfo = response.optString("error_info", "上传照片失败");

                    if (errorNo.equals("0")) {
                        // In auto mode only the stored file path and secret are added, since the
                        // other fields came from local recognition; otherwise onOCRResult takes
                        // all fields from the server response.
                        if (isAutoMode) {
                            if (image_types[currentImageIndex - 1].equals("4")) {
                                TKIDScannerMainActivity_Backup.this.idJsonObj.put("frontFilePath", fileRelPath);
                                TKIDScannerMainActivity_Backup.this.idJsonObj.put("frontSecret", secret);
                            } else if (image_types[currentImageIndex - 1].equals("5")) {
                                TKIDScannerMainActivity_Backup.this.idJsonObj.put("backFilePath", userInfo.getFilepath());
                                TKIDScannerMainActivity_Backup.this.idJsonObj.put("backSecret", userInfo.getSecret());
                            }
                            onUploadSuccess();
                        } else {
                            onOCRResult(response.toString());
                        }
                    } else {
                        // A non-zero error_no ends the activity instead of rescanning.
                        dismissProgress();
                        Common.tips(TKIDScannerMainActivity_Backup.this, errorInfo);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    Common.tips(TKIDScannerMainActivity_Backup.this, response.optString("error_info", "上传照片失败"));
                    finish();
                }

            }
        }));
    }

}
