/*
 * Runs a screen that photographs one side of an identity card, crops and saves the shot, hands the
 * bitmap to recPhoto and uploads the saved file. It then forwards the collected fields to the
 * calling module as JSON. The image type from transformer picks the side: "4" for the front and
 * "5" for the back. A comma list such as "4,5" is split, and only its first entry is used. A shot
 * goes through onMyJpegCallback, displayPhoto, postStoragePhoto and handler message 0, then
 * onPhotoFinish, recognizePhoto, uploadImg and postSendH5Message. These steps share photo,
 * photoFilePath, filename, currentImageType, the static base64Str and IDJsonObj.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.Constant;
import com.jalvirex.android.widget.AlphaImageView;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.AppUtils;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoView;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.data.IdentityCard;
import com.jalvirex.mobile.account.data.IdentityCard1;
import com.jalvirex.mobile.accountdyqh.R;

import exocr.a.a_2;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.h;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityTakePhotoActivity2 extends OpenAcBaseActivity implements OpenJpegCallback {

    private OpenPhotoView photoView;//相机预览view
    private Button takePhoto;//拍照按钮
    private TextView selectPhoto;//选择相片
    private Button back;//返回
    private TextView reload;//点击此处重新拍照
    private AlphaImageView rotationPhoto;//旋转照片按钮
    private TextView tv1, tv2;//拍照提示内容
    private Bitmap idCardBM;//用来存放裁剪后的 bitmap
    private PhotoView idCard;//显示裁剪后 idCard的view
    private ImageView touxiang, guohui;//为了区分身份证的正反面 设置的UI
    private FileUploadHelper mHelper;
    private PhotoViewAttacher mAttacher;//大图显示的类
    private String PATH;// 保存到sdcard上的路径
    private String filename;//保存后图片名称

    /**
     * Both fields are static, so they outlive this activity and are shared with any other
     * instance; onDestroy resets base64Str to null, but img_type keeps its last value until
     * initData or onOCRResult assigns it again.
     */
    protected static String img_type;// 当前上传的证件照为哪面
    protected static String base64Str;//当前图片 base64码

    /**
     * Collects keys across steps: recognition adds identity or validity fields, a successful
     * upload adds the file path and secret, and postSendH5Message sends the whole object.
     */
    private JSONObject IDJsonObj = new JSONObject();//用来存放身份证正反面信息的json对象

    /**
     * These values are stored as the shutter button's tag, and its click handler reads the tag to
     * choose between taking a picture and running recognition on the shown photo.
     */
    private static final String ACTION_TAKE_PHOTO = "0";
    private static final String ACTION_RECOGNIZE_PHOTO = "1";
    private String photoFilePath;//自主拍照后 照片本地保存路径
    /**
     * Holds the first entry of img_type once dispatchImageType has run; uploadImg, recognizePhoto
     * and onOCRResult compare it with "4" and "5" to decide which keys to write.
     */
    private String currentImageType = "4";//当前上传类型  4 正面
    /**
     * Degrees turned so far in the current rotation animation; rotaLoop adds 1.5 per step and
     * resets it to 0 when it reaches a nonzero multiple of 90.
     */
    private float rotateCount = 0F;

    /**
     * Set by onMyJpegCallback for a camera shot or by onActivityResult for an album image;
     * recognizePhoto does nothing further while it is null.
     */
    Bitmap photo;//本地相册  or 自主拍摄 选取的图片

    /**
     * Message 0 carries the saved photo path and switches to the preview of the cropped image.
     * Message 1 shows a tip and enables the shutter button again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://照片已保存
                    photoFilePath = (String) msg.obj;
                    onPhotoFinish(photoFilePath);
                    break;
                case 1:
                    AppUtils.tips(IdentityTakePhotoActivity2.this, "获取图片失败,请重新从相册选择");
                    takePhoto.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera permission is checked directly; when it is missing the screen shows a tip and
        // finishes, and initEngine is never called.
        boolean haveCameraPermission = getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) == PackageManager.PERMISSION_GRANTED;//有权限返回true
        if (haveCameraPermission) {//已授权
            a_2.getInstance().initEngine(this);
        } else {
            AppUtils.tips(this, "暂未打开相机权限，请设置允许访问相机");
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_identity_photo2;
    }

    @Override
    protected void findViews() {
        photoView = (OpenPhotoView) findViewById(R.id.fxc_kh_takephoto_surface);
        takePhoto = (Button) findViewById(R.id.fxc_kh_takephoto_btn_takephoto);
        selectPhoto = (TextView) findViewById(R.id.fxc_kh_takephoto_btn_selectphoto);
        back = (Button) findViewById(R.id.fxc_kh_takephoto_btn_back);
        tv1 = (TextView) findViewById(R.id.fxc_kh_takephoto_tv_notice1);
        tv2 = (TextView) findViewById(R.id.fxc_kh_takephoto_tv_notice2);
        idCard = (PhotoView) findViewById(R.id.fxc_kh_iv_takePhoto_idCard);
        reload = (TextView) findViewById(R.id.fxc_kh_takephoto_btn_reload);
        touxiang = (ImageView) findViewById(R.id.fxc_kh_takephoto_img_touxiang);
        guohui = (ImageView) findViewById(R.id.fxc_kh_takephoto_img_guohui);
        rotationPhoto = (AlphaImageView) findViewById(R.id.fxc_kh_takephoto_btn_rotation);
    }

    @Override
    protected void initViews() {
        photoView.setCamera_Orientation(OpenPhotoView.DEFAULT_CAMERA);
        photoView.setMyJpegCallback(this);// 设置监听
        takePhoto.setTag(ACTION_TAKE_PHOTO);
        if (transformer.getIsAlbum().equals("true")) {
            selectPhoto.setVisibility(View.INVISIBLE);
        } else {
            selectPhoto.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initData() {
        OpenLogger.e("IdentityPhotoActivity initData()");
        super.initData();

        // The null check runs after super.initData(), and every later step dereferences
        // transformer, so a missing transformer closes the screen here.
        if (transformer == null) {
            AppUtils.tips(this, "数据异常");
            finish();
            return;
        }

        mHelper = FileUploadHelper.getInstance(this);
        // Hands the cookies the web view holds for the upload URL to the upload helper before any
        // request is made with it.
        mHelper.syncCookies(AppUtils.getWebViewCookieStrings(this, transformer.getUrl()), transformer.getUrl());//同步cookie

        // sdcard/ 指定的目录下   文件保存路径
        PATH = (DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH"));

        // img_type keeps the full string, for example "4,5", while dispatchImageType reduces it to
        // its first entry; onReload later passes the full string back in.
        img_type = transformer.getImgType();
        dispatchImageType(img_type);

        // Turns idCard by one degree and calls rotaLoop again.
        rotateRunnable = new Runnable() {
            @Override
            public void run() {
                idCard.setRotationBy(1);
                rotaLoop();
            }
        };
    }

    /**
     * 重现拍照时  根据当前图片的上传类型（正面 反面） 设置相对的UI
     *
     * @param type 身份证当前上传的是 正面（4）  还是 反面（5）
     */
    private void dispatchImageType(String type) {
        // For "4,5" the split gives ["4", "5"], currentImageType becomes "4" and filename becomes
        // userId_4.jpg; entry "5" then shows the back-side prompt and the national-emblem hint,
        // and any other number closes the screen.
        String[] img_types = type.split(",");

        currentImageType = img_types[0];
        OpenLogger.e("IdentityPhotoActivity  dispatchImageType currentImageType = " + currentImageType);
        // filename is set before the type is checked, so it is overwritten on each call, including
        // the onReload calls that switch sides.
        filename = transformer.getUserId() + "_" + currentImageType + ".jpg";//当前图片的命名 ==== 用户id + 上传类型
        // Only one or two comma-separated entries are accepted; a list such as "4,5,6" has three
        // and closes the screen with a tip.
        if (img_types.length > 0 && img_types.length <= 2) {
            switch (Integer.parseInt(currentImageType)) {
                case 4:
                    tv1.setText("拍摄身份证正面照片");
                    tv2.setText("请将身份证正面置于框内,尽可能对齐边缘");
                    touxiang.setVisibility(View.VISIBLE);
                    guohui.setVisibility(View.GONE);
                    break;
                case 5:
                    tv1.setText("拍摄身份证反面照片");
                    tv2.setText("请将身份证反面置于框内,尽可能对齐边缘");
                    touxiang.setVisibility(View.GONE);
                    guohui.setVisibility(View.VISIBLE);
                    break;
                default:
                    AppUtils.tips(this, "数据异常");
                    finish();
                    break;
            }
        } else {
            AppUtils.tips(this, "数据异常");
            finish();
        }
    }

    @Override
    protected void setListeners() {
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("MissingPermission")
            @Override
            public void onClick(View v) {
                // The tag is ACTION_TAKE_PHOTO until onPhotoFinish switches it to
                // ACTION_RECOGNIZE_PHOTO, and onReload sets it back, so the same button first
                // shoots and then starts recognition.
                if (ACTION_TAKE_PHOTO.equals(takePhoto.getTag())) {//点击 拍照
                    // The button stays disabled until onPhotoFinish re-enables it, which stops a
                    // second takePicture while a shot is being processed. If saving fails, message
                    // 1 re-enables it.
                    takePhoto.setEnabled(false);
                    photoView.takePicture();//自主拍摄
                    if (currentImageType.equals("4")) {
                    }
                } else {
                    if (currentImageType.equals("4")) {
                    }
                    recognizePhoto();//对拍摄好片的照片进行 身份证识别
                }
            }
        });


        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is the one onActivityResult checks; when no activity handles
                // ACTION_PICK, the fallback ACTION_GET_CONTENT intent uses the same code so both
                // answers take one path.
                Intent src_Action = new Intent(Intent.ACTION_PICK, null);
                // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
                src_Action.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                try {//系统常规选择图片操作
                    startActivityForResult(src_Action, 2);
                } catch (ActivityNotFoundException e) {//打不开相册时  则用文件系统选择图片
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 2);
                }
            }
        });

        rotationPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is made unclickable right after the first step is posted, and
                // rotaLoop makes it clickable again once a quarter turn completes, so taps during
                // the animation are ignored.
                rotaLoop();
                rotationPhoto.setClickable(false);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK even though nothing was captured.
                setResult(RESULT_OK);
                finish();
            }
        });

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload(img_type);
            }
        });

    }

    /**
     * Shows a locked progress tip, then passes photo to recPhoto; the success callback either
     * uploads the file or finishes the screen with a tip.
     */
    private void recognizePhoto() {
        setLockTips("识别中...");
        showProgress();
        if (photo == null) {
            return;
        }
        // The callback writes only the keys for the side it detects: either the identity fields or
        // the issuing office and validity dates.
        h.getInstance().recPhoto(photo, new h.c() {
            @Override
            public void onPhotoRecSuccess(EXIDCardResult result) {
                dismissProgress();

                if (result != null) {

                    Bitmap newBitmap = result.n;//裁剪后的图片数据
                    try {
                        if (newBitmap != null) {
                            OpenLogger.e("asos", "newBitmap != null");
                            // base64Str is replaced by the encoding of the returned bitmap,
                            // overriding the value onActivityResult set; the old value stays when
                            // newBitmap is null.
                            base64Str = "data:image/jpg;base64,"
                                    + BitmapUtils.bitmapToBase64(newBitmap);
                        } else {
                            OpenLogger.e("asos", "newBitmap == null");
                        }
                    } catch (OutOfMemoryError oom) {
                        oom.printStackTrace();
                        finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }

                    // A result whose side does not match currentImageType finishes the screen with
                    // a tip that asks for the other side, and nothing is uploaded.
                    if (result.d == 1) {//识别正面
                        if ("4".equals(currentImageType)) {//正常识别正面
                            try {
                                IDJsonObj.put("errorNo", "0");//仅当正面时 才给标记
                                IDJsonObj.put("img_type", "4");//仅当正面时 才给标记
                                IDJsonObj.put("idNo", result.e);
                                IDJsonObj.put("custName", result.f);
                                IDJsonObj.put("native", result.h);
                                IDJsonObj.put("birthday", result.j);
                                IDJsonObj.put("ethnicName", result.i);
                                IDJsonObj.put("userSex", result.g);
                                IDJsonObj.put("frontBase64", base64Str);
                                // Upload runs only after all front-side keys are written, so
                                // IDJsonObj already holds them when onResponse adds the file path.
                                uploadImg();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppUtils.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                                finish();
                            }
                        } else {//应该上传身份证国徽面 而识别出来正面了
                            AppUtils.tips(IdentityTakePhotoActivity2.this, "请上传身份证国徽面");
                            finish();
                        }
                    } else if (result.d == 2) {//识别反面
                        if ("5".equals(currentImageType)) {//正常识别反面
                            String valityData = result.l;//有效期
                            try {
                                // The validity text is split on "-" into start and end, e.g.
                                // "20150101-20350101" gives "2015-01-01" and "2035-01-01". A text
                                // without "-" leaves only validity[0], and the
                                // ArrayIndexOutOfBoundsException is handled like a
                                // JSONException.
                                String[] validity = valityData.split("-");
                                IDJsonObj.put("img_type", "5");//标识上传的是反面
                                IDJsonObj.put("policeOrg", result.k);//发证机关

                                // formatDate returns an empty string when a part is not eight
                                // digits in yyyyMMdd form, so such a date is stored as "" rather
                                // than throwing.
                                String idbeiginDate = formatDate(validity[0]);
                                String idEndDate = formatDate(validity[1]);
                                IDJsonObj.put("idbeginDate", idbeiginDate);//有效起始日期
                                IDJsonObj.put("idendDate", idEndDate);//有效截至日期
                                IDJsonObj.put("backBase64", base64Str);//图片base64 面
                                uploadImg();
                            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                AppUtils.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                                finish();
                            }
                        } else {//应该上传身份证头像面 而识别出来反面了
                            AppUtils.tips(IdentityTakePhotoActivity2.this, "请上传身份证头像面");
                            finish();
                        }
                    } else {
                        AppUtils.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                        finish();
                    }

                }


                // Reached on every success callback except the two early returns in the encoding
                // catch blocks.
                h.getInstance().stopRecognize();
            }

            @Override
            public void onPhotoRecFailed(Bitmap result) {
                dismissProgress();
                AppUtils.tips(IdentityTakePhotoActivity2.this, "识别失败请重试");
                finish();
            }
        });
    }

    /**
     * Converts yyyyMMdd to yyyy-MM-dd, for example "20350101" to "2035-01-01"; on a ParseException
     * it prints the trace and returns "". New formatter objects are built on each call.
     */
    private String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String idbeiginDate = "";
        try {
            idbeiginDate = sdf2.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return idbeiginDate;
    }

    private Runnable rotateRunnable;

    /**
     * Each step is posted 10 ms after the previous one and turns the view by 1.5 degrees, so a
     * quarter turn takes 60 steps. At rotateCount 90 the check stops the loop, resets the count
     * and makes the rotate button clickable again.
     */
    private void rotaLoop() {
        if (rotateCount != 0 && rotateCount % 90 == 0) {
            rotateCount = 0;
            rotationPhoto.setClickable(true);
            mHandler.removeCallbacks(rotateRunnable);
            return;
        }

        // The check above runs before any step is posted, and rotateCount starts at 0, so the
        // first call always schedules a step.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateCount += 1.5;
                idCard.setRotationBy(1.5f);
                rotaLoop();
            }
        }, 10);
    }

    /**
     * Builds the upload request from transformer's parameter map plus the local file, its name and
     * the target URL, then hands it to FileUploadHelper; the callbacks drive the progress dialog
     * and the screen result.
     */
    private void uploadImg() {

        // photoFilePath is assigned only when handler message 0 arrives, so an upload needs a
        // photo saved by the camera path; otherwise the screen closes with a tip.
        if (TextUtils.isEmpty(photoFilePath)) {
            AppUtils.tips(this, "图片路径异常,请重试!");
            finish();
            return;
        }

        // image_type is chosen from currentImageType: "4" sends idfrontimg and any other value
        // sends idbackimg.
        HashMap<String, String> paramMap = transformer.createParameterMap();

        if (currentImageType.equals("4")) {
            paramMap.put("image_type", "idfrontimg");
        } else {//反面
            paramMap.put("image_type", "idbackimg");
        }
        paramMap.put("fileUploadUrl", transformer.getUrl());
        paramMap.put("filePath", photoFilePath);
        paramMap.put("fileUploadKey", transformer.getFileUploadKey());
        paramMap.put("fileName", filename);

        // fileName is the userId_type.jpg name from dispatchImageType, and filePath is the file
        // postStoragePhoto wrote.
        mHelper.doFileUploadWithOkHttp(paramMap, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传身份证照片,请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                AppUtils.tips(IdentityTakePhotoActivity2.this, "网络异常了，请重试！");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                try {
                    JSONObject responseJ = new JSONObject(response);
                    // results[0] is read before error_no is checked. A reply without a results
                    // array therefore lands in the JSONException catch, which prints the
                    // trace and shows a tip; the screen stays open.
                    JSONObject results = responseJ.getJSONArray("results").getJSONObject(0);
                    IdentityCard card = new Gson().fromJson(results.toString(), IdentityCard.class);
                    String filepath = card.getFilepath();
                    String secret = card.getSecret();

                    OpenLogger.e("asos", "error_no = " + responseJ.optString("error_no"));

                    // A missing error_no defaults to "-1" and a missing error_info to a generic
                    // message, so only an explicit "0" counts as success.
                    String error_no = responseJ.optString("error_no", "-1");
                    String error_info = responseJ.optString("error_info", "上传照片失败");
                    // On success the server's file path and secret join IDJsonObj under front or
                    // back keys before the message is sent; the screen finishes here and again in
                    // postSendH5Message's delayed task.
                    if (error_no.equals("0")) {
                        if ("4".equals(currentImageType)) {//身份证正面返回的文件路径
                            IDJsonObj.put("frontFilePath", filepath);
                            IDJsonObj.put("frontSecret", secret);
                        } else if ("5".equals(currentImageType)) {
                            IDJsonObj.put("backFilePath", card.getFilepath());
                            IDJsonObj.put("backSecret", card.getSecret());
                        }
                        postSendH5Message();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On a server error the screen stays open with the returned error_info, so
                        // the user can press recognition again.
                        dismissProgress();
                        AppUtils.tips(IdentityTakePhotoActivity2.this, error_info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.tips(IdentityTakePhotoActivity2.this, "上传照片失败");
                }
            }
        });
    }

    /**
     * 显示拍照裁剪后保存的照片
     *
     * @param filePath 照片本地保存路径
     */
    private void onPhotoFinish(String filePath) {
        // Hides the camera preview and shows the saved crop decoded from disk, at 75 percent
        // scale, in the zoomable idCard view.
        photoView.setVisibility(View.GONE);
        // The decoded bitmap is kept in idCardBM so onDestroy can recycle it; onReload only drops
        // the reference.
        idCardBM = BitmapFactory.decodeFile(filePath);

        idCard.setScaleX(0.75f);
        idCard.setScaleY(0.75f);
        idCard.setImageBitmap(idCardBM);

        // A new attacher is made for each shown photo; onReload and onDestroy call cleanup on it.
        mAttacher = new PhotoViewAttacher(idCard);
        mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
        mAttacher.setOnPhotoTapListener(new PhotoTapListener());
        mAttacher.setOnSingleFlingListener(new SingleFlingListener());
        idCard.setVisibility(View.VISIBLE);

        reload.setVisibility(View.VISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        touxiang.setVisibility(View.GONE);
        guohui.setVisibility(View.GONE);

        // From here the shutter button starts recognition instead of a shot; onReload restores the
        // text and tag.
        takePhoto.setText("识别");
        takePhoto.setTag(ACTION_RECOGNIZE_PHOTO);

        rotationPhoto.setVisibility(View.VISIBLE);
        rotationPhoto.startAlphaAnim();//旋转按钮 开启 透明度渐变动画
        selectPhoto.setVisibility(View.INVISIBLE);
        back.setVisibility(View.INVISIBLE);
        // Re-enables the button the click handler disabled before takePicture.
        takePhoto.setEnabled(true);
    }

    /**
     * Resets the screen to preview mode for the side named by imgType; when transformer's action
     * is "phone" the screen finishes instead.
     */
    private void onReload(String imgType) {//重新拍摄
        if (!TextUtils.isEmpty(transformer.getAction())
                && transformer.getAction().equals("phone")) {
            finish();
            return;
        }
        // The preview restarts at once, but the photo view is hidden only 500 ms later by the
        // posted task.
        photoView.startPreView();
        dispatchImageType(imgType);
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
        idCardBM = null;

        reload.setVisibility(View.INVISIBLE);

        takePhoto.setText("拍照");
        takePhoto.setTag(ACTION_TAKE_PHOTO);

        if (transformer.getIsAlbum().equals("true")) {
            selectPhoto.setVisibility(View.INVISIBLE);
        }

        rotationPhoto.setVisibility(View.INVISIBLE);
        back.setVisibility(View.VISIBLE);

        // Swaps the views after a short delay so the stored image is still shown while the preview
        // restarts.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                IdentityTakePhotoActivity2.this.idCard.setVisibility(View.GONE);
                IdentityTakePhotoActivity2.this.photoView.setVisibility(View.VISIBLE);
            }
        }, 500);

        // mAttacher is dereferenced without a check, so this path expects onPhotoFinish to have
        // run first.
        mAttacher.cleanup();
        rotationPhoto.cancelAlphaAnim();//旋转按钮 关闭 透明度渐变动画
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the album pick; any non-OK result code, including cancel, finishes the
        // screen.
        if (resultCode == RESULT_OK) {// 结果码为成功时
            //读取相册图片
            if (requestCode == 2) {
                if (null != data && null != data.getData()) {
                    Uri uri = data.getData();
                    // An empty or missing path sends handler message 1, which shows the retry tip
                    // and re-enables the shutter button.
                    String path = BitmapUtils.uri2FilePath(this, uri);//从相册中获取图片路径
                    if (TextUtils.isEmpty(path)) {
                        mHandler.sendEmptyMessage(1);//在主线程中告诉用户 相册图片路径异常
                        return;
                    }
                    try {
                        System.gc();
                        // The image is loaded scaled with bounds 800 and 480, the same bounds the
                        // camera path uses in onMyJpegCallback.
                        photo = BitmapUtils.getSmallBitmap(path, 800, 480);

                        base64Str = "data:image/jpg;base64,"
                                + BitmapUtils.bitmapToBase64(photo);
                        // An exception here is only printed, which leaves the screen open with no
                        // feedback.
                        recognizePhoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mHandler.sendEmptyMessage(1);//在主线程中告诉用户 相册图片路径异常
                }

            }
        } else if (resultCode == RESULT_CANCELED) {//用户取消操作
            finish();
        } else {
            finish();
        }
        // Runs after every branch, including those that already called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 对自主拍照产生的原始照片进行裁剪
     *
     * @param bitmap 原始照片
     */
    private void displayPhoto(Bitmap bitmap) {

        // Crops to the card frame as fractions of the bitmap. For a 800x480 bitmap, x = 107, y =
        // 65, width = 559 and height = 366, so the crop ends at 666 and 431, inside the bitmap.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int x = (int) (w * 0.134);
        int y = (int) (h * 0.136);
        int width = (int) (w * 0.699);
        int height = (int) (h * 0.764);

        // createBitmap throws if x + width or y + height exceeds the source size; the fractions
        // sum to 0.833 and 0.9, so they stay below 1.
        Bitmap cropBM = Bitmap.createBitmap(bitmap,
                x,
                y,
                width,
                height);

        postStoragePhoto(cropBM);//将裁剪后的图片保存到SDCard
    }


    /**
     * 保存本地图片到sdcard卡上
     *
     * @param photo 要保存的图片
     */
    private void postStoragePhoto(final Bitmap photo) {
        // The save runs on the thread mHandler is bound to; it then reports through message 0 with
        // the saved path or through message 1 when saveBitmap returns an empty path.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // PATH and filename come from initData and dispatchImageType, so the file for a
                // given user and side is written under the same name each time.
                String path = BitmapUtils.saveBitmap(IdentityTakePhotoActivity2.this, photo, PATH, filename);
                if (!TextUtils.isEmpty(path)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen here and is then still passed to the superclass.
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
        // idCard being visible means a photo is on screen, so the camera is closed on pause only
        // while the preview is showing.
        if (idCard.getVisibility() != View.VISIBLE) {//没有拍出照片
            photoView.close();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        OpenLogger.e("camera activity onResume");
        // Reopening is skipped while a photo is on screen; otherwise the camera opens 88 ms after
        // resume on mHandler.
        if (idCard.getVisibility() != View.VISIBLE) {//没有拍出照片
            //延迟打开相机
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoView.open(OpenPhotoView.DEFAULT_CAMERA);
                }
            }, 88);
        }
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
        // Closes the camera, recycles the cropped bitmap and cleans up the attacher and animation.
        photoView.close();

        dismissProgress();

        if (idCardBM != null) {
            // Recycling is safe here only because the bitmap is no longer drawn once the activity
            // is destroyed.
            idCardBM.recycle();
        }
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
        rotationPhoto.cancelAlphaAnim();
        // Clears the static base64 string so the image data is not held after the activity ends.
        base64Str = null;
    }

    @Override
    public void finish() {
        // finish can be reached several times in one flow, so the camera close and the null check
        // run on each call.
        super.finish();
        if (photoView != null)
            photoView.close();
        // Passing 0 and 0 turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Parses a server OCR reply into IdentityCard1 and writes the fields of the first result under
     * front or back keys. A non-zero error_no shows error_info and resets the screen to the same
     * side.
     */
    private void onOCRResult(String responseJson) {
        IdentityCard1 idc = new Gson().fromJson(responseJson, IdentityCard1.class);
        String error_no = idc.getError_no();
        String error_info = idc.getError_info();

        if (currentImageType.equals("4")) {//正面
            if ("0".equals(error_no)) {
                IdentityCard results = idc.getResults().get(0);

                try {
                    IDJsonObj.put("errorNo", "0");//仅当正面时 才给标记
                    IDJsonObj.put("idNo", results.getIdno());//身份证号
                    IDJsonObj.put("custName", results.getCustname());//姓名
                    IDJsonObj.put("native", results.getNativeAdress());//住址
                    IDJsonObj.put("birthday", results.getBirthday());//出生日期
                    IDJsonObj.put("ethnicName", results.getEthnicname());//民族
                    IDJsonObj.put("frontBase64", base64Str);
                    IDJsonObj.put("frontFilePath", results.getFilepath());
                    IDJsonObj.put("frontSecret", results.getSecret());
                    IDJsonObj.put("userSex", results.getSex());//性别
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // img_type "4" has length 1 and sends at once. For "4,5" the length is 3, so
                // substring(2) yields "5" and onReload moves the screen to the back side.
                if (img_type.length() == 1) {
                    postSendH5Message();
                } else {
                    AppUtils.tips(IdentityTakePhotoActivity2.this, "识别成功");
                    // A two-character img_type shows the tip but neither sends nor reloads.
                    if (img_type.length() > 2) {
                        img_type = img_type.substring(2);
                        onReload(img_type);
                    }
                }
            } else {
                AppUtils.tips(this, error_info);
                onReload(img_type);
            }
        } else if (currentImageType.equals("5")) {//反面
            if ("0".equals(error_no)) {
                IdentityCard results = idc.getResults().get(0);
                try {
                    IDJsonObj.put("errorNo", "0");
                    IDJsonObj.put("policeOrg", results.getPoliceorg());//签发机关
                    IDJsonObj.put("idbeginDate", results.getIdbegindate());//有效期开始日期
                    IDJsonObj.put("idendDate", results.getIdenddate());//有效期截至日期
                    IDJsonObj.put("backBase64", base64Str);//图片base64
                    IDJsonObj.put("backFilePath", results.getFilepath());
                    IDJsonObj.put("backSecret", results.getSecret());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postSendH5Message();
            } else {
                AppUtils.tips(this, error_info);
                onReload(img_type);
            }
        }
    }

    /**
     * 发送消息给原生网页
     */
    private void postSendH5Message() {
        setLockTips("证件信息识别完成,数据提交中...");
        showProgress();
        // The message carries IDJsonObj as it stands, with the recognized fields plus any file
        // path and secret added by onResponse.
        AppMessage message = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, IDJsonObj);
        MessageManager.getInstance(this).sendMessage(message);
        // The delayed finish runs 1888 ms later on the framework's handler, after the progress
        // dialog is dismissed.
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

    /**
     * 自主拍照回调
     *
     * @param data   原始照片数据
     * @param camera 拍照所用相机
     */
    @Override
    public void onMyJpegCallback(byte[] data, Camera camera) {
        // data.length / 1024 is integer division, so the logged size is rounded down to whole
        // kilobytes.
        OpenLogger.e(String.format("拍照原始图片大小为:%sKB", (data.length / 1024)));

        // A failed decode leaves photo null and sends message 1, which shows the retry tip and
        // re-enables the shutter.
        photo = BitmapUtils.getSmallBitmap(data, 800, 480);

        if (photo != null) {
            // The turn is applied to idCard before the cropped image is saved and shown in it
            // through message 0.
            idCard.setRotationBy(180);
            displayPhoto(photo);//展示截取的图片
        } else {
            mHandler.sendEmptyMessage(1);
        }
        System.gc();
    }

    /**
     * These three listeners give the attacher non-null handlers; taps and matrix changes do
     * nothing.
     */
    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public void onOutsidePhotoTap() {
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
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
            // Returning true consumes every single fling on the shown photo.
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity, then RESULT_OK is set and finish is called again.
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }
}
