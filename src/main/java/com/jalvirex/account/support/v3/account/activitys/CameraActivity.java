/*
 * Lets the user take a photo with PhotographActivity or pick one from the gallery, compresses it
 * to a local JPEG, shows it under a title chosen by image type, and then either returns its base64
 * form in an app message or uploads it as a multipart request. initData reads the
 * IntentTransformer JSON from the intent, sets the compression size, save path and file name, and
 * launches the camera or the picker. onActivityResult processes the returned image in a task and
 * posts builderRootPanel through mHandler. The upload button uses the Parameter built in initData
 * and the FileBody built in onActivityResult, so both must exist before it is tapped. transformer
 * and base64Str are static, so every instance shares them and other classes can read them.
 */
package com.jalvirex.account.support.v3.account.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.DialogFrame;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;
import com.google.gson.Gson;
import com.jalvirex.account.support.v3.account.base.State;
import com.jalvirex.account.support.v3.account.entity.IntentTransformer;
import com.jalvirex.account.support_v3.R;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.PictureUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序：制作一个照片上传的界面
 */
public class CameraActivity extends OpenAcBaseActivity {
    /**
     * Multipart body for PATH/filename, created in onActivityResult on a RESULT_OK result and sent
     * under the img_data key.
     */
    private FileBody fileBody;
    /**
     * Upload parameters from transformer.createParameter() in initData; the file name and the
     * upload both read from this object.
     */
    private Parameter param;
    /**
     * Image as a data URI with the "data:image/jpg;base64," prefix, filled by the image task and
     * read by the upload click and the response handler; it is static, so a later instance
     * replaces it.
     */
    public static String base64Str;
    private String base64;
    /**
     * Save directory: the first external SD path plus /opensdk; static, so all instances share it.
     */
    private static String PATH;
    /**
     * Compression target passed to qualityCompressAndSaveBitmap; taken from the IMG_SIZE config
     * unless the transformer supplies a compress size.
     */
    private int IMG_SIZE;
    private String filename;
    /**
     * what codes for mHandler: 1 reports a failed gallery pick and 2 a failed camera capture; each
     * shows its own toast and then finishes the activity.
     */
    private static final int MSG_SELECT_FAILED = 1;
    private static final int MSG_TAKE_FAILED = 2;
    /**
     * Raw capture bytes read from State after PhotographActivity returns.
     */
    private byte[] byteImage;

    private String errorNo;                                         //errorNo :返回的错误号
    private String errorInfo;                                       //errorInfo:返回的错误信息
    public static IntentTransformer transformer;                    //管理普通影像的实体类
    private DialogFrame dialog;

    /**
     * The Handler is created with the activity, so failure toasts and posted Runnables run on that
     * thread even when the image task sends them.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SELECT_FAILED:
                   try {
                       Toast.makeText(CameraActivity.this, "获取图片失败,请重新从相册选择", Toast.LENGTH_LONG).show();
                       finish();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                    break;
                case MSG_TAKE_FAILED:
                    try {
                        Toast.makeText(CameraActivity.this, "获取图片失败，请重新调用系统相机进行拍摄", Toast.LENGTH_LONG).show();
                        finish();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                    break;
            }
        };
    };

    /**
     * 显示图片并构建上传界面
     * @param icon 要显示的图片
     */
    private void builderRootPanel(Bitmap icon){
        // This view becomes the whole content through setContentView at the end, replacing any
        // earlier panel.
        final View upLoadPic = LayoutInflater.from(CameraActivity.this).inflate(R.layout
                .fxc_kh_v3_uploadcard,null);
        TextView tv_upload = (TextView) upLoadPic.findViewById(R.id.tv_upload);
        ImageView iv_photo = (ImageView) upLoadPic.findViewById(R.id.image_photo);
        TextView tv_title = (TextView) upLoadPic.findViewById(R.id.tv_title);
        ImageView image_delete = (ImageView) upLoadPic.findViewById(R.id.image_delete);


        // The title depends on the image type: "3", "4" and "5" each get their own caption and any
        // other value gets the auxiliary-photo caption; getImgType() must not be null, since
        // equals is called on it.
        if (transformer.getImgType().equals("3")) {
            tv_title.setText("大头照");
        }else if(transformer.getImgType().equals("4")){
            tv_title.setText("身份证人像面照");
        }else if(transformer.getImgType().equals("5")){
            tv_title.setText("身份证国徽面照");
        }else{
            tv_title.setText("辅助照片");
        }

        // A null bitmap, for example when decodeFile cannot read the saved file, leaves the
        // ImageView with its layout default.
        if(icon!=null){
            iv_photo.setImageBitmap(icon);
        }
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameter param = getParameter();
                // An IsUpload value of "0" skips the network: the base64 is wrapped in JSON, sent
                // as message 60050 with target "open", and the activity closes. Any other value,
                // including null, goes to uploadImage.
                if("0".equals(transformer.getIsUpload())){

                    JSONObject json = new JSONObject();             //json对象
                    try {
                        json.put("base64",base64Str);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    AppMessage message = new AppMessage("open",
                            60050, json);
                    MessageManager.getInstance(CameraActivity.this).sendMessage(message);
                    finish();
                }else {
                    //调用文件上传的方法
                    dialog = new DialogFrame(CameraActivity.this);
                    // The dialog is stored in a field so the upload callbacks and onDestroy can
                    // dismiss it.
                    dialog.waitDialog("请稍等...", "影像上传中.", false);
                    // img_data holds the FileBody built in onActivityResult; uploadImage reads the
                    // same body again for its own file-part map.
                    param.addParameter("img_data", getFileBody());

                    uploadImage(param);
                }
            }
        });
        image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result code of 0 equals Activity.RESULT_CANCELED, so the caller sees a
                // cancelled result.
                CameraActivity.this.setResult(0);
                finish();
            }
        });
        setContentView(upLoadPic);
    }
    public FileBody getFileBody() {
        return fileBody;
    }

    public Parameter getParameter() {
        return param;
    }
    /**
     * Gives the base activity the transformer's URL for its cookie handling.
     */
    @Override
    protected String getCookieUrl() {
        return transformer.getUrl();
    }

    /**
     * 初始化数据
     * 利用传递过来的transformer决定是跳转到拍照界面进行拍摄还是直接跳转到手机相册进行选择照片
     */
    @Override
    protected void initData(){
        // The IMG_SIZE config value must be an integer string; otherwise Integer.parseInt throws
        // before the intent is read.
        IMG_SIZE = Integer.parseInt(ConfigManager.getInstance(this).getSystemConfigValue("IMG_SIZE"));
        String stringExtra = getIntent().getStringExtra("intent_trans_params");         //获取Intent传过来的参数
        // Gson returns null for a missing or empty extra; the activity then shows a toast and
        // finishes without launching anything.
        transformer = new Gson().fromJson(stringExtra, IntentTransformer.class);        //将json格式的转化为我定义的实体格式的
        if(transformer == null){
            Toast.makeText(getApplicationContext(),"数据异常",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A non-empty compress size overrides the config value, so "200" sets IMG_SIZE to 200; it
        // must also parse as an integer.
        if(!TextUtils.isEmpty(transformer.getCompressSize())){
            //判断是否传递指定的影像参数
            IMG_SIZE = Integer.parseInt(transformer.getCompressSize());
        }

        // get(0) needs at least one external path; every saved photo goes under this directory.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + "/opensdk";               //照片路径

        transformer.setCurrentImageType(transformer.getImgType());   //设置影像类型
        param = transformer.createParameter();                      //获取影像上传时需要上传的参数
        // There is one file per user and image type: user_id "1001" with type "4" gives
        // "1001_4.jpg". deletePicture and the FileBody use the same name.
        filename = param.getString("user_id") + "_" + transformer.getImgType() +".jpg";  //存在本地的文件名称

        // Request code 2 marks the gallery path and 1 the camera path, and onActivityResult
        // switches on them. Any action other than "phone" or "pai" starts nothing, and a null
        // action throws in the string switch.
        switch (transformer.getAction()){
            case "phone":
                Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");

                try{
                    startActivityForResult(innerIntent,2);
                }catch(ActivityNotFoundException e){
                    //没有可处理ACTION_PICK的应用时改用ACTION_GET_CONTENT
                    Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent3.setType("image/*");
                    startActivityForResult(intent3, 2);// 启动得到图片的Activity
                }
                break;
            case "pai":
                //调用拍照界面
                gotoTakePicture(transformer.getImgType());
                break;
        }
    }
    /**
     * 拍照前跳转到拍照界面
     */
    public void gotoTakePicture(String type) {
        // The capture screen receives img_type, and its bytes come back through State, not through
        // the result Intent.
        Intent intent = new Intent(this,PhotographActivity.class);      //调用拍照界面
        intent.putExtra("img_type",type);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK processes an image; RESULT_CANCELED removes any saved file and closes the
        // activity, and any other code just closes it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //拍摄完成后返回
                    try {
                        // 在后台任务中处理图片
                        startTask(new CallBack.SchedulerCallBack() {
                            @Override
                            public void handler(MessageAction ma) {
                                // The capture bytes are read from shared State; null means nothing
                                // was captured, so the capture-failure message closes the
                                // activity.
                                byteImage = State.getState().getByteImage();           //得到字节类型的图片
                                String filepath = null;

                                try {
                                    System.gc();
                                    if (byteImage == null) {
                                        mHandler.sendEmptyMessage(MSG_TAKE_FAILED);
                                        return;
                                    }
                                    Bitmap bitmap = PictureUtils.getSmallBitmap(byteImage, 500, 500);
                                    // For type "3", a landscape image is turned 90 degrees
                                    // clockwise into portrait, so 400x300 becomes 300x400. The
                                    // source bitmap is recycled once the rotated copy exists.
                                    if ("3".equals(transformer.getImgType())) {
                                        if (bitmap.getWidth() > bitmap.getHeight()) {
                                            Matrix m = new Matrix();
                                            m.postRotate(90);   //顺时针旋转
                                            Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                                    bitmap.getHeight(), m, true);
                                            bitmap.recycle();
                                            bitmap = bmp2;
                                        }
                                    }
                                    // An empty path from the save counts as a failure and stops
                                    // the task before any base64 is made.
                                    filepath = PictureUtils.qualityCompressAndSaveBitmap(bitmap, IMG_SIZE, PATH, filename);
                                    if(TextUtils.isEmpty(filepath)){
                                        mHandler.sendEmptyMessage(MSG_TAKE_FAILED);
                                        return;
                                    }

                                    // Base64 comes from the saved, compressed file decoded again,
                                    // not from the in-memory bitmap, and then gets the JPEG data
                                    // URI prefix.
                                    base64Str = BitmapUtils.bitmapToBase64(PictureUtils.getSmallBitmap(filepath, 500, 500));

                                    base64Str = "data:image/jpg;base64," + base64Str;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mHandler.sendEmptyMessage(MSG_TAKE_FAILED);
                                    return;
                                }

                                // The path is copied into a final local for the Runnable;
                                // builderRootPanel touches views, so it is posted through
                                // mHandler.
                                final String finalFilepath = filepath;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        builderRootPanel(BitmapFactory.decodeFile(finalFilepath));
                                    }
                                });
                            }
                        });
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(MSG_TAKE_FAILED);
                    }
                    break;
                case 2:
                    //从相册选择图片之后回调
                    try {
                        // A null data Intent reports a failure; break only leaves the switch, so
                        // the FileBody below is still created.
                        if (data == null) {
                            mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
                            break;
                        }
                        startTask(new CallBack.SchedulerCallBack() {
                            @Override
                            public void handler(MessageAction ma) {
                                try {
                                    //获取图片uri然后转成bitmap
                                    Uri uri = data.getData();
                                    System.gc();
                                    // The URI is decoded into a bitmap bounded by the 800 and 480
                                    // arguments; a null result reports a failure.
                                    Bitmap bitmap = BitmapUtils.loadBitmapWithUri(
                                            CameraActivity.this, uri, 800, 480);
                                    if (bitmap == null) {
                                        mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
                                        return ;
                                    }
                                    try {
                                        System.gc();
                                        // On this path base64 comes from the loaded bitmap before
                                        // compression, unlike the camera path; if encoding fails
                                        // the error is only logged and the save still runs.
                                        base64Str = BitmapUtils.bitmapToBase64(bitmap);
                                        base64Str = "data:image/jpg;base64," + base64Str;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //图片压缩
                                    final String filepath = PictureUtils.qualityCompressAndSaveBitmap(bitmap, IMG_SIZE, PATH, filename);
                                    // The panel is shown only when the save returns a non-empty
                                    // path.
                                    if(TextUtils.isEmpty(filepath)){
                                        mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
                                    }else{
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                builderRootPanel(BitmapFactory.decodeFile(filepath));
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception inside the task reports a gallery failure and
                                    // closes the activity.
                                    mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
                                }
                            }
                        });
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(MSG_SELECT_FAILED);
                    }
                    break;
            }
            // This is built as soon as the task starts, from the same PATH and filename given to
            // the save call, so it names the file the task writes.
            File file = new File(PATH, filename);
            fileBody = new FileBody(file);

        } else if (resultCode == Activity.RESULT_CANCELED) {
            deletePicture();
            finish();
        }else {
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 删除本地保存的照片
     */
    private void deletePicture() {
        File file = new File(PATH, filename);
        // The saved image is removed only when it exists as a regular file; a missing file is
        // ignored.
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
    //重写生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup happens here, including launching the camera or picker; the content view is
        // set only later, by builderRootPanel, once an image is ready.
        initData();

    }
    @Override
    protected void onDestroy() {
        // A wait dialog that is still showing is closed so it is not left attached to the
        // destroyed activity's window.
        if(dialog!=null){
            dialog.unWaitDialog();
        }
        super.onDestroy();
    }
    /**
     * 上传影像
     */
    private void uploadImage(Parameter param) {
        String url = param.getString("url");
        // When the session id is absent, every "?" is removed and ";jsessionid=<id>?" is appended,
        // so "path/json?" becomes "path/json;jsessionid=<id>?". A null url throws here.
        if(!url.contains(";jsessionid")){
            url = param.getString("url").replace("?", "");
            url = url + ";jsessionid=" + transformer.getJsessionId() + "?";
        }
        final String imgType = param.getString("img_type");
        // The form fields are copied from param; img_type is also kept in imgType to decide how
        // the response is read.
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", param.getString("uuid"));
        params.put("user_id", param.getString("user_id"));
        params.put("r", param.getString("r"));
        params.put("signMsg", param.getString("signMsg"));
        params.put("img_type", imgType);
        params.put("clientinfo", param.getString("clientinfo"));
        params.put("jsessionid", param.getString("jsessionid"));
        params.put("mobile_no", param.getString("mobile_no"));
        /**
         * 参数控制是否加密
         */
        if (!TextUtils.isEmpty(transformer.getIs_encryption())) {
            params.put("is_encryption", transformer.getIs_encryption());
        }
        /**
         * 发送funcNo参数
         */
        params.put("funcNo", param.getString("funcNo"));
        Log.e("asos","upload pic funcNo == " + params.get("funcNo") + "image_type== " + imgType);
        // The file part repeats the img_data FileBody under the same key.
        HashMap<String, FileBody> fileParts = new HashMap<>();
        fileParts.put("img_data", getFileBody());
        HttpService.getInstance().multiPartRequest(url, fileParts, params, 15000, 1,
                new ResponseListener<JSONObject>() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        // On a network error the dialog closes, a toast appears and the activity
                        // finishes without sending a result message.
                        dialog.unWaitDialog();
                        Toast.makeText(CameraActivity.this, "网络异常了，请重试~.~", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {

                            // pareJson is parsed from response text captured before base64 was
                            // added to jsonObject, so it holds only the server's fields.
                            String wrapped = jsonObject.toString();
                            Map<String, Object> responseStr = new HashMap<String, Object>();
                            responseStr.put("wrapped", wrapped);
                            jsonObject.put("base64",base64Str);
                            JSONObject json = new JSONObject();
                            JSONObject pareJson = new JSONObject((String) responseStr.get("wrapped"));
                            // getString throws JSONException when error_no or error_info is
                            // missing; the catch below only logs it, and the final unWaitDialog
                            // still runs, leaving the activity open.
                            errorNo = pareJson.getString("error_no");
                            errorInfo = pareJson.getString("error_info");

                            // For ID-card types "4" and "5", recognised fields sit in the first
                            // entry of results. They are renamed to camelCase keys such as idNo,
                            // and optString gives an empty string for absent ones.
                            if (imgType.equals("4") || imgType.equals("5")) {
                                if ("0".equals(errorNo)) {
                                    JSONArray jsonArray = pareJson.getJSONArray("results");
                                    JSONObject obj = jsonArray.getJSONObject(0);

                                    // 【身份证号：idno】【客户姓名：custname】【证件地址：native】【民族：ethnicname】
                                    // 【出生日期：birthday】【发证机关：policeorg】【证件开始日期：idbegindate】【证件结束日期：idenddate】
                                    String idno = obj.optString("idno");
                                    String custname = obj.optString("custname");
                                    String nativePlace = obj.optString("native");
                                    String ethnicname = obj.optString("ethnicname");
                                    String birthday = obj.optString("birthday");
                                    String policeOrg = obj.optString("policeorg");
                                    String idbeginDate = obj.optString("idbegindate");
                                    String idendDate = obj.optString("idenddate");
                                    String usersex = obj.optString("usersex");

                                    json.put("error_no", "0");
                                    json.put("idNo", idno);
                                    json.put("custName", custname);
                                    json.put("native", nativePlace);
                                    json.put("ethnicName", ethnicname);
                                    json.put("birthday", birthday);
                                    json.put("policeOrg", policeOrg);
                                    json.put("idbeginDate", idbeginDate);
                                    json.put("idendDate", idendDate);
                                    json.put("userSex", usersex);
                                    base64 = base64Str;
                                    json.put("base64", base64);
                                    AppMessage message = new AppMessage("open", 60050, json);
                                    MessageManager.getInstance(CameraActivity.this).sendMessage(message);
                                    finish();
                                } else {
                                    // A non-zero error_no shows the server's error_info and closes
                                    // the activity without sending a message.
                                    dialog.unWaitDialog();
                                    Toast.makeText(CameraActivity.this, errorInfo, Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            } else {
                                // On success, other types send only error_no and base64, under the
                                // same message number.
                                if ("0".equals(errorNo)) {
                                    base64 = base64Str;
                                    json.put("error_no", "0");
                                    json.put("base64", base64);
                                    AppMessage message = new AppMessage("open", 60050, json);
                                    MessageManager.getInstance(CameraActivity.this).sendMessage(message);
                                    finish();
                                } else {
                                    dialog.unWaitDialog();
                                    Toast.makeText(CameraActivity.this, errorInfo, Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // This runs after each branch once the try block finishes or a
                        // JSONException is caught, so the dialog closes even when parsing failed.
                        dialog.unWaitDialog();
                    }
                });
    }
}
