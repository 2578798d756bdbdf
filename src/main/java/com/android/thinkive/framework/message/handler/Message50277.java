/*
 * Handles image-picking requests from a web page: it reads the options from the message, asks for
 * runtime permissions, opens a bottom menu or an image selector activity, can upload the chosen
 * files as a multipart request, and answers the page with Base64 images. On every normal path
 * handlerMessage copies the options into instance fields and returns code 1 at once. The real
 * answer comes later, either through the JS callback or through a callMessage call on the WebView.
 * Selector results go through uploadImages, then postResult2Main and handleUploadResult on the
 * main looper. They end in sendMessage50274 for one image or sendMessage50278 for a list, and both
 * encode the images on worker threads. The static paramExtCache links a request's extra upload
 * fields to the server address that the selector hands back.
 */
package com.android.thinkive.framework.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.ICallBack;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.util.BitmapUtil;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.framework.support.dialog.TkBottomMenu;
import com.jalvirex.framework.support.model.BottomMenu;
import com.android.thinkive.viewlibrary.imageselector.IRequestCallback;
import com.android.thinkive.viewlibrary.imageselector.utils.TKHelper;
import com.android.thinkive.viewlibrary.imageselector.utils.TkPermissionUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.jalvirex.framework.support.grand.IPermissionCallback;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.framework.support.util.TKStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多模式调用参数
 * {
 * moduleName       模块名
 * funcNo           50277
 * mode             模式 0弹出菜单选择 1相册 2拍照
 * serverAddr       上传地址
 * fileName         文件名前缀
 * cutFlag          1裁剪
 * width            宽
 * height           高
 * compressSize     压缩大小
 * compress         压缩比例
 * maxNum           最大选择数量
 *
 * statusColor      安卓状态栏颜色
 * statusStyle      安卓状态栏子图标颜色
 * titleColor       标题栏 颜色
 *
 * paramExt         除文件再往上传一些额外参数
 *
 * isJsCallBack  通过回调方式返回结果
 * }
 *
 * 返回
 * {
 *      error_no: '',
 *      error_info: '',
 *      paramExt: {xx:xx},
 *      base64Image: [base64, base64] 或者 base64;
 * }
 */
public class Message50277 implements IMessageHandler {
    /**
     * Mode as text: "0" shows the camera/album menu, "1" opens the album and "2" opens the camera;
     * any other value opens nothing.
     */
    private String mMode = "0";
    private String mServerAddr;
    private String mFileName;
    private String mParamExt;
    /**
     * The status bar and title colours go unchanged to the selector activity; handlerMessage
     * resets each one to these defaults when the message leaves it empty.
     */
    private String statusColor = "#ffffffff";
    private String statusStyle = "0";
    private String titleColor = "#ff333333";

    /**
     * Raw option text from the message: compress and compressSize are parsed into compressInt and
     * compressSizeInt, crop is compared with "1", and width and height are parsed when the
     * selector starts.
     */
    private String compress;
    private String compressSize;
    private String crop;
    private String width;
    private String height;

    /**
     * Set only when the message asks for a JS callback; while it is non-null, every reply goes
     * through it instead of the WebView.
     */
    private ICallBack mICallback;
    /**
     * WebView of the last message; replies sent as an AppMessage are bound to it.
     */
    private MyWebView mWebView;

    private int compress1 = 1;

    /**
     * Quality percentage and target size applied when each chosen image is encoded for the reply;
     * see compressBitmapByteArray.
     */
    private int compressInt;
    private int compressSizeInt;

    /**
     * Largest number of images the selector may return; it stays 9 unless maxNum parses to another
     * value.
     */
    private int mMaxNum = 9;

    /**
     * Chosen file paths; the field is kept across results, so uploadImages replaces its content
     * instead of starting from null each time.
     */
    private ArrayList<String> paths;

    /**
     * Static, so all instances share it: it maps each server address to the extra form fields of
     * the latest request for that address, because the selector result carries only the address. A
     * second request with the same address overwrites the entry.
     */
    private static final Map<String, Map<String, String>> paramExtCache = new HashMap<>();

    /**
     * Reads every option into fields, using defaults for empty values, then starts the chosen flow
     * and returns code 1 at once; the result reaches the page later and asynchronously.
     */
    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {
        // The current activity hosts the permission request, the menu and the selector.
        final Activity curActivity = JalvirexInitializer.getInstance().getCurActivity();
        final JSONObject msg = appMessage.getContent();
        mWebView = appMessage.getWebView();
        final String moduleName = msg.optString("moduleName");
        // Only an isJsCallBack of "1" selects callback replies; otherwise replies go to the
        // WebView as message 50274 or 50278.
        if (!TextUtils.isEmpty(appMessage.getIsJsCallBack()) && "1".equals(appMessage.getIsJsCallBack())) {
            mICallback = appMessage.getCallBack();
        }

        statusColor = msg.optString("statusColor");
        if (TextUtils.isEmpty(statusColor)) {
            statusColor = "#ffffffff";
        }
        statusStyle = msg.optString("statusStyle");
        if (TextUtils.isEmpty(statusStyle)) {
            statusStyle = "0";
        }
        titleColor = msg.optString("titleColor");
        if (TextUtils.isEmpty(titleColor)) {
            titleColor = "#ff333333";
        }

        mMode = msg.optString("mode");
        if (TextUtils.isEmpty(mMode)) {
            mMode = "0";
        }

        // Cropping is on unless cutFlag is present and is not "1"; an empty value also means crop.
        crop = msg.optString("cutFlag", "1");
        if (TextUtils.isEmpty(crop)) {
            crop = "1";
        }
        compress = msg.optString("compress");
        if (TextUtils.isEmpty(compress)) {
            compress = "1";
        }
        compressSize = msg.optString("compressSize");
        if (TextUtils.isEmpty(compressSize)) {
            compressSize = "0";
        }

        // mMaxNum is passed as the fallback, so a maxNum that does not parse keeps the previous
        // count.
        String maxNum = msg.optString("maxNum");
        if (!TextUtils.isEmpty(maxNum)) {
            mMaxNum = TKStringUtils.stringToInt(maxNum, mMaxNum);
        }

        height =  msg.optString("height");
        if (TextUtils.isEmpty(height)) {
            height = "0";
        }

        width =  msg.optString("width");
        if (TextUtils.isEmpty(width)) {
            width = "0";
        }

        // An empty serverAddr still serves as the cache key; later it turns the upload off.
        mServerAddr = msg.optString("serverAddr");
        mFileName = msg.optString("fileName");
        if (TextUtils.isEmpty(mFileName)) {
            mFileName = "image50273";
        }

        // The raw paramExt text is kept for the reply and its key/value map is cached for the
        // upload; a missing paramExt stores null, which uploadImages treats as no extra fields.
        mParamExt = msg.optString("paramExt");
        Map<String, String> map = jsonToMap(msg.optJSONObject("paramExt"));
        paramExtCache.put(mServerAddr, map);

        final ArrayList<BottomMenu> list = new ArrayList<>();

        // 压缩比例转为百分比
        compressInt = (int) (Float.parseFloat(compress) * 100);
        // A compress of "0.8" becomes 80 and a compressSize of "200.7" becomes 200; a non-numeric
        // value throws NumberFormatException out of handlerMessage before any selector opens.
        compressSizeInt = (int) Float.parseFloat(compressSize);

        // Mode "2" maps to scene 0 (camera) and mode "1" maps to scene 1 (album); both skip the
        // menu.
        if ("2".equals(mMode)) {
            toMultiImageSelect(curActivity, msg, 0);
            return MessageManager.
                    getInstance().
                    buildMessageReturn(1, null, null);
        }

        if ("1".equals(mMode)) {
            toMultiImageSelect(curActivity, msg, 1);
            return MessageManager.
                    getInstance().
                    buildMessageReturn(1, null, null);
        }

        // Mode "0" shows the menu; for any other mode nothing opens, yet code 1 is still returned.
        if ("0".equals(mMode)) {
            toSingleImageSelect(curActivity, msg, list);
        }
        return MessageManager.
                getInstance().
                buildMessageReturn(1, null, null);
    }

    /**
     * 解析和确认对应的模式
     * @param menu
     * @return
     */
    private int getSceneModelByMenu(final BottomMenu menu) {
        // The tag "selected" gives scene 1 (album) and "camera" gives 0; any other tag, such as
        // "cancel", gives 2, which toMultiImageSelect turns away with a toast.
        int sceneMode = 0;
        if ("selected".equals(menu.getTag())) {
            sceneMode = 1;
        }else if ("camera".equals(menu.getTag())) {
            sceneMode = 0;
        }else {
            sceneMode = 2;
        }
        return  sceneMode;
    }

    /**
     * 用 图片选择器进行检索
     * @param curActivity
     * @param msg
     * @param sceneMode
     */
    private void toMultiImageSelect(final Activity curActivity, final JSONObject msg, final int sceneMode) {
        // Scene 0 needs the camera permission and scene 1 needs storage read access; scene 2
        // leaves permission null.
        String[] permission  = null;
        String permEventKey = null;
        if (sceneMode == 0) {
            permission =  new String[]{Manifest.permission.CAMERA};
            permEventKey = "camera_50277";
        } else if (sceneMode == 1) {
            permission =  new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            permEventKey = "image_select_50277";
            // When both the target SDK and the device are at API 33 or higher, the three media
            // permissions replace storage read access.
            if (curActivity.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission =  new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            }
        }

        // Scene 2, and any scene other than 0 and 1, stops here with a toast and sends no reply.
        if (permission == null) {
            Toast.makeText(curActivity, "请打开拍照或相册存储权限!", Toast.LENGTH_SHORT).show();
            return;
        }
        final String[] finalPermission1 = permission;
        final String finalPermEventKey = permEventKey;
        // The permission request runs through the initializer's runOnUiThread, and the selector
        // opens only from onGrant; needShowRationale and onDenied just show a toast and send
        // nothing to the page.
        JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TKPermission
                        .with(curActivity)
                        .callback(new IPermissionCallback() {
                            @Override
                            public void needShowRationale(List<String> rationaleList) {
                                Toast.makeText(curActivity, TkPermissionUtil.permissionDeniedPrompt(rationaleList), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDenied(List<String> whiteList) {
                                Toast.makeText(curActivity, TkPermissionUtil.permissionDeniedPrompt(whiteList), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onGrant() {
                                boolean canGoOn = true;
                                // On API 33+ the album also needs all-files access. Without it the
                                // settings screen opens and this call ends, so the page has to
                                // call again after the user grants access.
                                if (sceneMode == 1 && curActivity.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    // 需要先打开所有文件访问权限
                                    try {
                                        if (!Environment.isExternalStorageManager()) {
                                            canGoOn = false;
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            Uri uri = Uri.fromParts("package", curActivity.getPackageName(), null);
                                            intent.setData(uri);
                                            curActivity.startActivity(intent);
                                        }
                                    } catch (Exception ex) {
                                        // If the check or the settings screen fails, the selector
                                        // opens anyway.
                                        canGoOn = true;
                                    }
                                }

                                if (!canGoOn) {
                                    Toast.makeText(curActivity, "安卓11及以上系统需要先授予所有文件权限！", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                int hei = 0;
                                int wid = 0;
                                // Each parse that fails leaves its value at 0: a height of "300"
                                // with a width of "abc" gives hei 300 and wid 0.
                                try {
                                    hei = Integer.parseInt(height);
                                    wid = Integer.parseInt(width);
                                } catch (Exception ex) {}
                                Intent multiImageSelectIntent = new Intent();
                                multiImageSelectIntent.setClassName(curActivity, "com.android.thinkive.viewlibrary.imageselector.MultiImageSelectorActivity");
                                multiImageSelectIntent.putExtra("statusColor", statusColor);
                                multiImageSelectIntent.putExtra("statusStyle", statusStyle);
                                multiImageSelectIntent.putExtra("titleColor", titleColor);
                                // The selector always gets quality 100; compressInt and
                                // compressSizeInt apply only when the Base64 reply is encoded.
                                multiImageSelectIntent.putExtra("compress", 100);
                                multiImageSelectIntent.putExtra("crop", "1".equals(crop));
                                multiImageSelectIntent.putExtra("width", wid);
                                multiImageSelectIntent.putExtra("height", hei);
                                // serverAddr and fileName go to the selector and come back in its
                                // result, where uploadImages uses them to find the cached fields
                                // and to name the form parts.
                                multiImageSelectIntent.putExtra("serverAddr", mServerAddr);
                                multiImageSelectIntent.putExtra("fileName", mFileName);
                                multiImageSelectIntent.putExtra("scene_mode", sceneMode);
                                multiImageSelectIntent.putExtra("select_count_mode", 1);
                                multiImageSelectIntent.putExtra("max_select_count", mMaxNum); // 默认 9个文件
                                multiImageSelectIntent.putStringArrayListExtra("default_result", new ArrayList<>());
                                // All scenes use request code 666. If a result intent comes back,
                                // the files are uploaded; if none comes back, the page gets a list
                                // reply built from the current paths.
                                TKHelper.startActivityForResult(curActivity, multiImageSelectIntent, 666, new IRequestCallback() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        if (data != null) {
                                            uploadImages(resultCode, data);
                                        } else {
                                            sendMessageToH5(true);
                                        }
                                    }
                                });
                            }
                        })
                        .permissions(finalPermission1)
                        .addInterceptEventKey(finalPermEventKey)
                        .request();
            }
        });
    }

    /**
     * 选择 拍照类型
     * @param curActivity
     * @param msg
     * @param list
     */
    private void toSingleImageSelect(final Activity curActivity, final JSONObject msg, final ArrayList<BottomMenu> list) {
        //添加菜单
        BottomMenu cameraMenu = new BottomMenu();
        cameraMenu.setTitle("拍照");
        cameraMenu.setTag("camera");
        list.add(cameraMenu);

        BottomMenu selectedMenu = new BottomMenu();
        selectedMenu.setTitle("从相册中选取");
        selectedMenu.setTag("selected");
        list.add(selectedMenu);

        BottomMenu cancelMenu = new BottomMenu();
        cancelMenu.setTitle("取消");
        cancelMenu.setTag("cancel");
        list.add(cancelMenu);

        // The bottom menu needs a FragmentManager; any other activity goes straight to scene 2,
        // which only shows the permission toast.
        if (curActivity instanceof FragmentActivity) {
            TkBottomMenu
                    .with()
                    .setMenus(list)
                    .setOnMenuClickListener(new TkBottomMenu.OnMenuClickListener() {
                        @Override
                        public void onClick(View view, BottomMenu menu) {
                            int sceneMode = getSceneModelByMenu(menu);
                            // Choosing cancel sends no reply to the page.
                            if (!"cancel".equals(menu.getTag())) {
                                toMultiImageSelect(curActivity, msg, sceneMode);
                            }
                        }
                    })
                    .show(((FragmentActivity) curActivity).getSupportFragmentManager());
        } else {
            toMultiImageSelect(curActivity, msg, 2);
        }
    }

    /**
     * 压缩方式处理
     * @param bitmap
     * @return
     */
    private static byte[] compressBitmapByteArray(final Bitmap bitmap, int compressSizeInt, int compressInt) {
        // A positive size target takes priority over the quality percentage: a compressSizeInt of
        // 200 ignores compressInt, while 0 compresses at compressInt, which is 100 by default.
        if (compressSizeInt > 0) {
            return BitmapUtil.compressBitmapByteArraySize(bitmap, compressSizeInt);
        } else {
            return BitmapUtil.compressBitmapByteArrayQuality(bitmap, compressInt);
        }
    }

    /**
     * 读取文件所有字节数组
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    private byte[] getFileBytes(String filePath) throws Exception {
        // Reads the file into memory in 1 KB chunks and closes both streams in finally, even when
        // reading throws; exceptions pass to the caller.
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(filePath);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 上传图像
     * @param resultCode
     * @param data
     */
    private void uploadImages(int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code sends nothing back to the page, even
        // when data is present.
        if (resultCode == Activity.RESULT_OK) {
            String serverAddr = data.getStringExtra("serverAddr");
            String fileName = data.getStringExtra("fileName");
            // A result with no "multi" extra is treated as a list.
            boolean multi = data.getBooleanExtra("multi", true);

            Map<String, FileBody> files = new HashMap<String, FileBody>();
            // The cached map is copied so the request cannot change the shared cache entry; a
            // missing entry becomes an empty map.
            Map<String, String> paramExt = paramExtCache.get(serverAddr);
            if (paramExt != null) {
                paramExt = new HashMap<>(paramExt);
            } else {
                paramExt = new HashMap<>();
            }

            if (paths == null) {
                paths = new ArrayList<>();
            }
            // A non-empty "path" extra wins as the single file; otherwise "select_result" is used,
            // either here or in the fallback below when the list is still empty.
            if (data.hasExtra("path")) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    this.paths.clear();
                    this.paths.add(path);
                } else {
                    if (data.hasExtra("select_result")) {
                        paths = data.getStringArrayListExtra("select_result");
                    }
                }
            }

            if (paths.size() == 0) {
                if (data.hasExtra("select_result")) {
                    paths = data.getStringArrayListExtra("select_result");
                }
            }

            if (paths != null) {
                for (int i = 0; i < paths.size(); i++) {
                    // Parts are named fileName plus the index: a fileName of "image50273" with two
                    // paths gives "image502730" and "image502731".
                    files.put(fileName + i, new FileBody(new File(paths.get(i))));
                }
            }

            // Without a server address or without any path, nothing is uploaded and the paths are
            // answered directly.
            if (!TextUtils.isEmpty(serverAddr) && paths != null && paths.size() > 0) {
                // Both success and failure go through postResult2Main; a failure passes null,
                // which becomes error -1.
                HttpService.getInstance().multiPartRequest(serverAddr, files, paramExt, 1000000, 1, new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        postResult2Main(jsonObject, paths, multi);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        postResult2Main(null, paths, multi);
                    }
                });
            } else {
                sendMessageToH5(multi);
            }

        }
    }

    /**
     *  JSONObject  转为 map
     * @param jsonObj
     */
    private Map<String,String> jsonToMap(final JSONObject jsonObj){
        // Null input returns null, not an empty map; every value is stored as text through
        // optString, so nested objects become JSON text.
        if (jsonObj == null) {
            return null;
        }
        Iterator<String> it = jsonObj.keys();
        Map<String,String> map=new HashMap<String,String>();
        while(it.hasNext()) {
            String key = it.next();
            String value = jsonObj.optString(key);
            map.put(key,value);
        }
        return map;
    }

    private void postResult2Main(
            final JSONObject jsonObject,
            final ArrayList<String> paths,
            final boolean multi) {
        // Network callbacks may arrive on any thread, so the result is always handled on the main
        // looper and is posted there when needed.
        if (TKHelper.isMainlooper()) {
            handleUploadResult(jsonObject, paths, multi);
        } else {
            TKHelper.getManilooper().post(new Runnable() {
                @Override
                public void run() {
                    handleUploadResult(jsonObject, paths, multi);
                }
            });
        }
    }

    /**
     * 处理图片上传结果
     * @param jsonObject
     * @param paths
     * @param multi
     */
    private void handleUploadResult(final JSONObject jsonObject, final ArrayList<String> paths, boolean multi) {
        // A null response means the upload failed, and the page receives error -1 together with
        // the local paths.
        if (jsonObject != null) {
            String picurl = jsonObject.optString("picurl");
            try {
                // mParamExt holds the raw paramExt text, which is merged into the server result
                // for a single-image reply.
                if (mParamExt != null) {
                    JSONObject temp2 = null;
                    // When a "results" array is present, each paramExt key is copied onto its
                    // first element and overwrites equal keys: results [{"id":"7"}], paramExt
                    // {"a":"1"} and picurl "u" give {"id":"7","a":"1","picurl":"u"}. An empty
                    // array throws JSONException, which leads to error -1.
                    JSONArray results = jsonObject.optJSONArray("results");
                    if (results != null) {
                        temp2 = (JSONObject) results.get(0);
                        // 需要特殊处理
                        JSONObject temp = TextUtils.isEmpty(mParamExt) ? new JSONObject() : new JSONObject(mParamExt);
                        if (temp2 != null) {
                            Iterator<String> tempKeys = temp.keys();
                            while(tempKeys.hasNext()) {
                                String key = tempKeys.next();
                                String value = temp.optString(key);
                                temp2.put(key, value);
                            }
                        } else {
                            temp2 = temp;
                        }
                    } else {
                        // Without "results" the reply object is just paramExt plus picurl.
                        temp2 = TextUtils.isEmpty(mParamExt) ? new JSONObject() : new JSONObject(mParamExt);
                    }
                    temp2.put("picurl", picurl);
                    // 响应返回
                    if (!multi) {
                        sendMessage50274(
                                "0",
                                paths.get(0),
                                temp2
                        );
                    } else {
                        sendMessage50278(
                                "0",
                                paths
                        );
                    }
                }
            } catch (JSONException e) {
                // Malformed paramExt text or a malformed results array leads to the same error -1
                // reply as a failed upload.
                e.printStackTrace();
                if (!multi) {
                    sendMessage50274(
                            "-1",
                            paths.get(0),
                            null
                    );
                } else {
                    sendMessage50278(
                            "-1",
                            paths
                    );
                }
            }
        } else {
            if (!multi) {
                sendMessage50274(
                        "-1",
                        paths.get(0),
                        null
                );
            } else {
                sendMessage50278(
                        "-1",
                        paths
                );
            }
        }
    }

    /**
     * 子线程处理  不要 卡住死UI线程
     *
     * @param errorCode
     * @param jsonObject
     */
    private void sendMessage50274(final String errorCode, final String path, final JSONObject jsonObject) {
        // Decoding and compression run on a new thread. The reply then goes through the callback
        // via runOnUiThread, or else it is posted to the WebView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String base64Image = "";
                    // An empty path, or a file that does not decode, leaves base64Image empty, yet
                    // the reply is still sent.
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            byte[] bytes = compressBitmapByteArray(bitmap, compressSizeInt, compressInt);
                            // NO_WRAP keeps the Base64 text on one line inside the JSON reply.
                            base64Image = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        }
                    }
                    final JSONObject param = new JSONObject();
                    param.put("error_no", errorCode);
                    if ("0".equals(errorCode)) {
                        param.put("error_info", "调用成功");
                    } else {
                        param.put("error_info", "调用失败");
                    }

                    // paramExt holds the merged object, or an empty string when there is none.
                    param.put("paramExt", jsonObject != null ? jsonObject : "");

                    // 添加 base64图像
                    param.put("base64Image", base64Image);

                    Log.d("sendMessage50274");

                    // 回调方式返回
                    if (mICallback != null) {
                        JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(param);
                                String messageReturn = MessageManager.getInstance().buildMessageReturn(0, null, jsonArray);
                                mICallback.callback(messageReturn); //回调返回结果
                            }
                        });
                    } else {
                        // 正常走消息返回
                        AppMessage appMessage = new AppMessage(50274, param);
                        appMessage.setWebView(mWebView);
                        sendMessage2H5(appMessage);
                    }
                } catch (Exception ex) {
                }
            }
        }).start();

    }

    /**
     * 子线程处理  不要 卡住死UI线程
     *
     * @param errorCode 错误code
     */
    private void sendMessage50278(final String errorCode, final ArrayList<String> paths) {
        // Each image is encoded on its own thread and stored under its index as text, so the order
        // can be rebuilt whichever thread finishes first.
        final ConcurrentHashMap<String, String> imgBase64Map = new ConcurrentHashMap<>();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                final int finalI = i;
                // 在子线程中处理
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode or encode stores an empty string, so every index still
                        // gets an entry and the wait below can end.
                        String base64Image = "";
                        try {
                            String path = paths.get(finalI);
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            byte[] bytes = compressBitmapByteArray(bitmap, compressSizeInt, compressInt);
                            base64Image = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        //Map 线程安全
                        imgBase64Map.put(finalI + "", base64Image);
                    }
                }).start();
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls until every worker has stored its entry; a null list skips the wait.
                while ((paths != null && imgBase64Map.size() < paths.size())) {

                }
                JSONArray jsonArray = new JSONArray();

                // The array is rebuilt in index order: paths [a, b] where b fails give [Base64 of
                // a, ""], and a null list gives an empty array.
                for (int i = 0; paths != null && i < paths.size(); i++) {
                    String value = imgBase64Map.get(i + "");
                    jsonArray.put(value);
                }

                final JSONObject param = new JSONObject();

                try {
                    param.put("error_no", errorCode);
                    // List replies always send an empty error_info and an empty paramExt; only
                    // error_no tells success from failure.
                    param.put("error_info", "");
                    param.put("paramExt", "");

                    // 添加 base64图像
                    param.put("base64Image", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 回调方式返回
                if (mICallback != null) {
                    JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(param);
                            String messageReturn = MessageManager.getInstance().buildMessageReturn(0, null, jsonArray);
                            mICallback.callback(messageReturn); //回调返回结果
                        }
                    });
                } else {
                    // 正常走消息返回
                    AppMessage appMessage = new AppMessage(50278, param);
                    appMessage.setWebView(mWebView);
                    sendMessage2H5(appMessage);
                }


            }
        }).start();

    }

    /**
     * 发送选择结果
     * @param multi
     */
    private void sendMessageToH5(final boolean multi) {
        // Single mode answers with the first path, and error -1 when there is none; list mode
        // answers with all paths, and error -1 when the list is null or empty.
        if (!multi) {
            String path = "";
            if (paths != null && paths.size() > 0) {
                path = paths.get(0);
            }
            try {
                String code = "0";
                if (TextUtils.isEmpty(path)) code = "-1";

                // If the paramExt text is not valid JSON, a reply is still sent, as error -1 with
                // an empty object.
                JSONObject temp2 = TextUtils.isEmpty(mParamExt) ? new JSONObject() : new JSONObject(mParamExt);
                // 响应返回
                sendMessage50274(
                        code,
                        path,
                        temp2
                );
            } catch (JSONException e) {
               sendMessage50274(
                       "-1",
                       path,
                       new JSONObject()
               );
            }
        } else {
            // 多相册模式
            if (paths != null && paths.size() != 0) {
                sendMessage50278("0", paths);
            } else {
               sendMessage50278("-1", paths);
            }
        }
    }

    /**
     * 主线程触发消息
     *
     * @param appMessage
     */
    private void sendMessage2H5(final AppMessage appMessage) {
        // Posted to the framework handler; nothing is sent when the message has no WebView or no
        // content.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            public void run() {
                if (appMessage != null && appMessage.getWebView() != null) {
                    // 异常判定
                    JSONObject object = appMessage.getContent();
                    if (object != null) {
                        try {
                            // funcNo carries the message id, 50274 or 50278, so the page's
                            // callMessage can tell the two replies apart.
                            object.put("funcNo", appMessage.getMsgId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The value the page returns is ignored.
                        appMessage.getWebView().evaluateJavascript("javascript:callMessage(" + object.toString() + ")",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        //此处为 js 返回的结果
                                    }
                                });
                    }
                }
            }
        });
    }
}
