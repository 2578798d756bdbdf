/*
 * Picks a photo of an ID card from the gallery, recognizes it with the exocr IDCardRecognizer,
 * uploads the image and sends the recognized fields to the H5 module as an AppMessage. onCreate
 * opens the picker, onActivityResult turns the returned URI into a scaled Bitmap, and
 * recognizePhoto fills IDJsonObj for the side named by currentImageType. It then calls uploadImg,
 * whose success reply adds the server file path and secret before postSendH5Message sends
 * IDJsonObj. Almost every failure shows a tip and finishes the activity, so each instance handles
 * one photo.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.engine.EngineManager;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.IDCardRecognizer;

import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityPhotoActivity2 extends OpenAcBaseActivity {
    /**
     * 识别后证件图片的 Base64
     */
    protected static String base64Str;
    /**
     * This holds the full image type string from transformer. The side checks in recognizePhoto
     * compare against currentImageType, the first entry of this string.
     */
    protected static String img_type;

    /**
     * Scaled copy of the picked image; recognizePhoto returns at once while it is null.
     */
    private Bitmap photo;

    /**
     * Save directory: the first external storage path plus the VIDEO_SAVE_PATH config value, built
     * in initData.
     */
    private String PATH;
    /**
     * Upload and save name of the form userId_type.jpg, set by dispatchImageType.
     */
    private String filename;

    private FileUploadHelper mHelper;

    // 照片地址(文件)
    private String photoFilePath;
    /**
     * Side being captured, "4" or "5"; it picks which recognition result is accepted, which JSON
     * keys are filled and the image_type sent on upload.
     */
    private String currentImageType = "4";
    /**
     * Collects the fields of one recognized side plus the upload reply, and is the payload of the
     * message sent in postSendH5Message.
     */
    private JSONObject IDJsonObj = new JSONObject();

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity; what 0 stores the saved file path, what 1 shows the gallery failure
     * tip.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    photoFilePath = (String) msg.obj;
                    break;
                case 1:
                    CommonUtils.tips(IdentityPhotoActivity2.this, "获取图片失败,请重新从相册选择");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenLogger.e("IdentityPhotoActivity onCreate");

        // The recognition engine is initialized before the picker opens, since recPhoto runs as
        // soon as a picked photo comes back.
        EngineManager.getInstance().initEngine(this);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // Request code 2 must match the only case handled in onActivityResult.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException exception) {
            // When no app handles ACTION_PICK, the broader GET_CONTENT chooser for images is tried
            // instead.
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_identity_photo3;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * Keeps only the first comma-separated entry, so an image type of "4,5" gives currentImageType
     * "4" and a filename of userId_4.jpg.
     */
    private void dispatchImageType(String image_type) {
        String[] strings = image_type.split(",");
        currentImageType = strings[0];

        filename = transformer.getUserId() + "_" + currentImageType + ".jpg";
    }

    @Override
    protected void initData() {
        super.initData();
        // transformer is needed for the URL, user id and upload parameters, so without it the page
        // finishes.
        if (null == transformer) {
            CommonUtils.tips(this, "数据异常");
            finish();
            return;
        }

        this.mHelper = FileUploadHelper.getInstance(this);
        // Copies the WebView cookies for the upload URL into the upload helper so the file upload
        // carries the same session.
        mHelper.syncCookies(
                CommonUtils.getWebViewCookieStrings(this, transformer.getUrl()),
                transformer.getUrl());
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        img_type = transformer.getImgType();
        dispatchImageType(img_type);

    }

    /**
     * Runs recognition on photo, then checks that the detected side matches currentImageType
     * before uploading; a wrong side shows a prompt for the other side and finishes.
     */
    private void recognizePhoto() {
        if (photo == null) {
            return ;
        }
        // 开始识别图片
        IDCardRecognizer.getInstance().recPhoto(photo,
                new IDCardRecognizer.PhotoRecCallback() {
                    @Override
                    public void onPhotoRecSuccess(EXIDCardResult result) {
                        // The progress shown in onActivityResult stays up until recognition
                        // answers.
                        dismissProgress();
                        // 识别成功
                        if (result != null) {
                            Bitmap newBitmap = result.cardBitmap;

                            try {
                                if (newBitmap != null) {
                                    OpenLogger.e("asos", "newBitmap != null");
                                    // base64Str holds the cropped card image from the recognizer,
                                    // while the file saved next is the scaled full photo, which
                                    // becomes the upload path; when cardBitmap is null both keep
                                    // their earlier values.
                                    base64Str = "data:image/jpg;base64,"
                                            + BitmapUtils.bitmapToBase64(newBitmap);
                                    photoFilePath = BitmapUtils.saveBitmap(
                                            IdentityPhotoActivity2.this, photo,
                                            PATH, filename);
                                } else {
                                    OpenLogger.e("asos", "newBitmap == null");
                                }
                            } catch (OutOfMemoryError outofError) {
                                outofError.printStackTrace();
                                finish();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                                return;
                            }

                            // Type 1 is the portrait side, accepted only for image type "4".
                            if (result.type == 1) { // 人像面
                                if ("4".equals(currentImageType)) {
                                    try {
                                        IDJsonObj.put("errorNo", "0");
                                        IDJsonObj.put("img_type", "4"); // 4是身份证正面  5是身份证反
                                        IDJsonObj.put("idNo", result.idNumber); // 身份证号码
                                        IDJsonObj.put("custName", result.name); // 姓名
                                        IDJsonObj.put("native", result.address); // 地址
                                        IDJsonObj.put("birthday", result.birthday); // 出生日期
                                        IDJsonObj.put("ethnicName", result.nation); // 民族
                                        IDJsonObj.put("userSex", result.sex); // 性别
                                        IDJsonObj.put("frontBase64", base64Str); // 身份证正面图片Base64

                                        uploadImg();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        CommonUtils.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                                        finish();
                                    }
                                } else {
                                    CommonUtils.tips(IdentityPhotoActivity2.this, "请上传身份证国徽面");
                                    finish();
                                }


                            } else if (result.type == 2) { // 国徽面
                                if ("5".equals(currentImageType)) {
                                    String date = result.validDate;
                                    // validDate is expected as two yyyyMMdd dates joined by "-",
                                    // for example "20150101-20350101"; a null date or one without
                                    // "-" makes splitStr[1] throw ArrayIndexOutOfBoundsException,
                                    // which the catch turns into the retry tip.
                                    String[] splitStr = date == null ? new String[0] : date.split("-");
                                    try {
                                        IDJsonObj.put("img_type", "5"); // 4是身份证正面  5是身份证反
                                        IDJsonObj.put("policeOrg", result.issuingAuthority); // 发证机关
                                        // formatDate turns "20150101" into "2015-01-01".
                                        String idBeginDate = formatDate(splitStr[0]);
                                        String idEndDate = formatDate(splitStr[1]);
                                        IDJsonObj.put("idbeginDate", idBeginDate); // 有效开始日期
                                        IDJsonObj.put("idendDate", idEndDate); // 有效结束日期
                                        IDJsonObj.put("backBase64", base64Str); // 身份证反面图片Base64

                                        uploadImg();
                                    } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                        CommonUtils.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                                        finish();
                                    }

                                } else {
                                    CommonUtils.tips(IdentityPhotoActivity2.this, "请上传身份证头像面");
                                    finish();
                                }

                            } else { // 解析识别失败
                                CommonUtils.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                                finish();
                            }

                        }
                        // The recognizer is stopped after every success callback, whatever side
                        // was found.
                        IDCardRecognizer.getInstance().stopRecognize();
                    }

                    @Override
                    public void onPhotoRecFailed(Bitmap srcRGBAImgData) {

                        dismissProgress();
                        CommonUtils.tips(IdentityPhotoActivity2.this, "识别失败请重试");
                        finish();
                    }
                });
    }

    /**
     * Parses yyyyMMdd and rewrites it as yyyy-MM-dd; on a ParseException the empty string is
     * returned, so a bad date reaches IDJsonObj as "".
     */
    private String formatDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");
        String str = "";
        try {
            str = newformat.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uploads photoFilePath through FileUploadHelper with the transformer's parameters; the reply
     * adds file path and secret to IDJsonObj before the message to H5 is sent.
     */
    private void uploadImg() {
        if (TextUtils.isEmpty(photoFilePath)) {
            CommonUtils.tips(IdentityPhotoActivity2.this, "图片路径异常,请重试!");
            finish();
            return;
        }
        HashMap<String, String> map = transformer.createParameterMap();

        // Any type other than "4" is uploaded as idbackimg.
        if (currentImageType.equals("4")) {
            map.put("image_type", "idfrontimg");
        } else {
            map.put("image_type", "idbackimg");
        }

        map.put("fileUploadUrl", transformer.getUrl());
        map.put("filePath", photoFilePath);
        map.put("fileUploadKey", transformer.getFileUploadKey());
        map.put("fileName", filename);

        mHelper.doFileUploadWithOkHttp(map, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();

                CommonUtils.tips(IdentityPhotoActivity2.this, "网络异常了，请重试！");
                // A network error still returns RESULT_OK to the caller, the same result as a
                // successful upload.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();

                try {
                    // error_no is checked before results[0] is read, so an error reply shows
                    // error_info even without a results array.
                    JSONObject object = new JSONObject(response);
                    OpenLogger.e("asos", "upload error_no = " + object.optString("error_no", "-1"));
                    //判断上传状态
                    String error_no = object.optString("error_no", "-1");
                    String error_info = object.optString("error_info", "上传照片失败");
                    // Only error_no "0" reads the first results entry, mapped through Gson onto
                    // IdentityCard for its file path and secret.
                    if (error_no.equals("0")) {
                        JSONArray resultsArray = object.getJSONArray("results");
                        JSONObject resultsObject = resultsArray.getJSONObject(0);
                        IdentityCard identityCard = new Gson().fromJson(resultsObject.toString(), IdentityCard.class);
                        String filepath = identityCard.getFilepath();
                        String secret = identityCard.getSecret();
                        if ("4".equals(currentImageType)) {
                            IDJsonObj.put("frontFilePath", filepath);
                            IDJsonObj.put("frontSecret", secret);
                        } else if ("5".equals(currentImageType)) {
                            IDJsonObj.put("backFilePath", identityCard.getFilepath());
                            IDJsonObj.put("backSecret", identityCard.getSecret());
                        }

                        // The message is sent before finish, which runs right after, so the
                        // delayed finish queued in postSendH5Message acts on an already finishing
                        // activity.
                        postSendH5Message();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dismissProgress();
                        CommonUtils.tips(IdentityPhotoActivity2.this, error_info);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or a success reply without results, ends here
                    // without a tip.
                    finish();
                }
            }
        });
    }

    /**
     * 向相册请求后获取图片返回的数据
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    Intent data) {

        // Any result other than RESULT_OK finishes the page, whether the picker was cancelled or
        // failed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2:
                    if (data != null && data.getData() != null) {
                        setLockTips("正在识别中...");
                        showProgress();

                        // The picked URI is resolved to a file path first; this path is replaced
                        // later by the saved copy in recognizePhoto.
                        photoFilePath = BitmapUtils.uri2FilePath(this, data.getData());
                        if (TextUtils.isEmpty(photoFilePath)) {
                            mHandler.sendEmptyMessage(1);
                            dismissProgress();
                            return;
                        }

                        try {
                            // Asks for garbage collection before decoding the picked image into a
                            // scaled Bitmap.
                            System.gc();
                            // 进行图片压缩，获得Bitmap
                            photo = BitmapUtils.getSmallBitmap(photoFilePath, 800, 480);
                            if (photo == null) {
                                dismissProgress();
                                mHandler.sendEmptyMessage(1);
                                finish();
                                return;
                            }

                            // 识别图片
                            recognizePhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgress();
                            mHandler.sendEmptyMessage(1);
                            finish();
                        }

                    } else {
                        // A result without data only shows the failure tip and leaves the page
                        // open.
                        mHandler.sendEmptyMessage(1);
                    }
                    break;
            }

        } else {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes bitmap as JPEG at quality 100 to the given path and returns that path, or null if
     * opening, compressing or closing fails.
     */
    public String saveBitmapToSDCard(Bitmap bitmap, String file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Crops a fixed share of the bitmap: for 1000 by 600 pixels it starts at x 134, y 81 and takes
     * 699 by 458 pixels.
     */
    private Bitmap displayPhoto(Bitmap mBitmap) {
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        return Bitmap.createBitmap(
                mBitmap,
                (int) (bitmapWidth * 0.134),
                (int) (bitmapHeight * 0.136),
                (int) (bitmapWidth * 0.699),
                (int) (bitmapHeight * 0.764));
    }

    /***
     * 保存图片并通过 mHandler 回传保存后的文件路径
     *
     * @param photo 要保存的图片
     */
    private void postStoragePhoto(final Bitmap photo) {
        // The save runs on the handler's own thread, and its outcome comes back as what 0 with the
        // path or what 1 when saveBitmap returns an empty path.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String filePath = BitmapUtils.saveBitmap(
                        IdentityPhotoActivity2.this, photo, PATH, filename);
                if (!TextUtils.isEmpty(filePath)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = filePath;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page and is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        OpenLogger.e("camera activity onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        OpenLogger.e("camera activity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        OpenLogger.e("camera activity onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        OpenLogger.e("camera activity onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        OpenLogger.e("IdentityPhotoActivity activity onDestroy");

        super.onDestroy();

        dismissProgress();

        // base64Str is static, so it is cleared here to keep the next instance from seeing this
        // card's image.
        base64Str = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the page close without a transition.
        overridePendingTransition(0, 0);
    }

    private void postSendH5Message() {
        setLockTips("证件信息识别完成,数据提交中...");
        showProgress();
        // IDJsonObj is sent to the module named by transformer under FUNCTION_60050 through
        // MessageManager.
        AppMessage appMessage = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, IDJsonObj);
        MessageManager.getInstance(this).sendMessage(appMessage);

        // 延迟关闭提示并结束页面
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        }, 1888);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back reports RESULT_OK to the caller, as a completed flow does.
        setResult(RESULT_OK);
        finish();
    }
}
