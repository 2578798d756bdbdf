/*
 * Lets a web page pick or shoot pictures, optionally upload them, and get them back as base64
 * text. handlerMessage copies the request options into instance fields with defaults, and it
 * caches the extra upload parameters per server address in a static map. It then opens a bottom
 * menu or goes straight to toMultiImageSelect. That method asks for permissions and starts the
 * selector activity, whose result reaches uploadImages. uploadImages either posts the files as
 * multipart or reports at once. Answers leave through sendMessage50274 (single) or
 * sendMessage50278 (multi), which compress on worker threads and deliver to the stored callback or
 * to the web view; all callbacks read the fields from the latest handlerMessage call.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选图上传图片
 */
public class Message50273 implements IMessageHandler {
    /**
     * Status bar colour handed to the selector activity; reset from the request on every
     * handlerMessage call.
     */
    private String statusColor = "#ffffffff";
    private String statusStyle = "0";
    private String titleColor = "#ff333333";
    /**
     * Selection mode from the request: "0" shows the menu, "1" opens the album, "2" opens the
     * camera; any other value returns without opening anything.
     */
    private String mMode = "0";
    /**
     * Crop flag; only the exact string "1" turns cropping on when the intent is built.
     */
    private String crop;
    /**
     * Quality as a fraction, kept as text until handlerMessage turns it into compressInt.
     */
    private String compress;
    private String compressSize;
    private String height;
    private String width;
    /**
     * Passed to the selector as "fileName"; the upload itself uses the "fileName" extra read back
     * from the result intent.
     */
    private String mFileName;
    /**
     * Server address; used both as the key into paramExtCache and as the "serverAddr" extra for
     * the selector.
     */
    private String mServerAddr;
    /**
     * Raw paramExt text; it is parsed again whenever a single-picture answer is built, and its
     * keys are merged into the upload result.
     */
    private String mParamExt;
    private MyWebView mWebView;
    /**
     * Set only when the request asks for a JS callback; when it is null, results go to the web
     * view as a new AppMessage instead.
     */
    private ICallBack mICallback;

    private int compress1 = 1;

    /**
     * Picked image paths; written by the selector result and by uploadImages, and read by every
     * answer path.
     */
    private ArrayList<String> paths;//选中的图片
    /**
     * Static, so it is shared by all handler instances; it maps server address to string
     * parameters, and the value is null when the request had no paramExt object.
     */
    private static final Map<String, Map<String, String>> paramExtCache = new HashMap<String, Map<String, String>>();

    @Override
    public String handlerMessage(Context context, final AppMessage appMessage) {
        final Activity curActivity = JalvirexInitializer.getInstance().getCurActivity();
        final JSONObject msg = appMessage.getContent();
        mWebView = appMessage.getWebView();
        msg.optString("moduleName");
        // The stored callback is used only when isJsCallBack is exactly "1".
        String isCallBack = appMessage.getIsJsCallBack();
        if (!TextUtils.isEmpty(isCallBack) && "1".equals(isCallBack)) {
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
        //负责处理选择类型，默认为0
        mMode = msg.optString("mode");
        if (TextUtils.isEmpty(mMode)) {
            mMode = "0";
        }
        // The fallback "1" covers only a missing key; an empty value is handled by the check
        // below.
        crop = msg.optString("cutFlag", "1");
        if (TextUtils.isEmpty(crop)) {
            crop = "1";
        }
        //压缩质量 0 - 1
        compress = msg.optString("compress");
        if (TextUtils.isEmpty(compress)) {
            compress = "1";
        }
        //压缩大小
        compressSize = msg.optString("compressSize");
        if (TextUtils.isEmpty(compressSize)) {
            compressSize = "0";
        }
        //裁剪高
        height = msg.optString("height");
        if (TextUtils.isEmpty(height)) {
            height = "0";
        }
        //裁剪宽
        width = msg.optString("width");
        if (TextUtils.isEmpty(width)) {
            width = "0";
        }
        //获取地址
        mServerAddr = msg.optString("serverAddr");
        //获取名称
        mFileName = msg.optString("fileName");
        if (TextUtils.isEmpty(mFileName)) {
            mFileName = "image50273";
        }
        //附加参数
        mParamExt = msg.optString("paramExt");
        //put it into cache
        Map<String, String> paramExt4Map = jsonToMap(msg.optJSONObject("paramExt"));
        // Stored under the server address so that uploadImages can find the parameters again from
        // the "serverAddr" extra of the result intent.
        paramExtCache.put(mServerAddr, paramExt4Map);

        final ArrayList<BottomMenu> vlbMenuBeanList = new ArrayList<>();
        // Quality fraction to percent, e.g. "0.8" gives 80 and the default "1" gives 100;
        // non-numeric text throws NumberFormatException out of this method.
        compressInt = (int) (Float.parseFloat(compress) * 100);
        // Fractions are truncated, e.g. "200.7" gives 200; 0 means quality-based compression is
        // used instead of size-based.
        compressSizeInt = (int) Float.parseFloat(compressSize);
        // Mode "2" maps to scene 0 (camera) and mode "1" to scene 1 (album); both return at once,
        // while the selection goes on asynchronously.
        if ("2".equals(mMode)) {
            toMultiImageSelect(curActivity, msg, 0);
            return MessageManager.getInstance().buildMessageReturn(1, null, null);
        } else if ("1".equals(mMode)) {
            toMultiImageSelect(curActivity, msg, 1);
            return MessageManager.getInstance().buildMessageReturn(1, null, null);
        } else if ("0".equals(mMode)) {
            BottomMenu menuCamera = new BottomMenu();
            menuCamera.setTitle("拍照");
            menuCamera.setTag("camera");
            vlbMenuBeanList.add(menuCamera);

            BottomMenu menuSelected = new BottomMenu();
            menuSelected.setTitle("从相册中选取");
            menuSelected.setTag("selected");
            vlbMenuBeanList.add(menuSelected);

            BottomMenu menuCancel = new BottomMenu();
            menuCancel.setTitle("取消");
            menuCancel.setTag("cancel");
            vlbMenuBeanList.add(menuCancel);

            // The bottom menu needs a FragmentManager, so other activities fall through to scene
            // 2.
            if (curActivity instanceof FragmentActivity) {
                TkBottomMenu.with().setMenus(vlbMenuBeanList).setOnMenuClickListener(new TkBottomMenu.OnMenuClickListener() {
                    @Override
                    public void onClick(View view, BottomMenu item) {
                        // Mode starts at 2 for the cancel tag, but cancel never calls
                        // toMultiImageSelect.
                        int mode = 2;
                        if ("selected".equals(item.getTag())) {
                            mode = 1;
                        } else if ("camera".equals(item.getTag())) {
                            mode = 0;
                        }
                        if (!"cancel".equals(item.getTag())) {
                            toMultiImageSelect(curActivity, msg, mode);
                        }
                    }
                }).show(((FragmentActivity) curActivity).getSupportFragmentManager());
            } else {
                toMultiImageSelect(curActivity, msg, 2);
            }
            // The return value only acknowledges the request; the picture data arrives later
            // through the callback or the web view.
            return MessageManager.getInstance().buildMessageReturn(1, null, null);
        } else {

            return MessageManager.getInstance().buildMessageReturn(1, null, null);
        }
    }

    /**
     * Derived in handlerMessage and read by the compression on worker threads.
     */
    private int compressInt;
    private int compressSizeInt;

    /**
     * A positive compressSize selects BitmapUtil's size-bounded compression and ignores quality;
     * otherwise the quality percent is used, e.g. (bitmap, 0, 80) gives quality 80.
     */
    private static byte[] compressBitmapByteArray(Bitmap bitmap, int compressSize, int compress) {
        byte[] bitmapBytes;
        if (compressSize > 0) {
            bitmapBytes = BitmapUtil.compressBitmapByteArraySize(bitmap, compressSize);
        } else {
            bitmapBytes = BitmapUtil.compressBitmapByteArrayQuality(bitmap, compress);
        }
        return bitmapBytes;
    }


    /**
     * Reads the whole file into memory in 1024-byte chunks; both streams are closed in finally
     * even when reading throws, and the exception still propagates.
     */
    private byte[] getFileBytes(String filePath) throws Exception {
        FileInputStream in = null;
        ByteArrayOutputStream bos = null;
        try {
            in = new FileInputStream(filePath);
            bos = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = in.read(cache)) != -1) {
                bos.write(cache, 0, nRead);
            }
            byte[] p = bos.toByteArray();
            return p;
        } finally {
            if (in != null) {
                in.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
    }


    /**
     * A null jsonObject means the upload failed and produces a "-1" answer. Otherwise the first
     * "results" entry is enriched with the paramExt keys and picurl before being passed on.
     */
    private void handleUploadResult(JSONObject jsonObject, ArrayList<String> paths, boolean isMultiImageSelect) {
        if (jsonObject != null) {
            //服务器节点上传的结果
            String picUrl = jsonObject.optString("picurl");
            try {
                if (mParamExt != null) {
                    JSONObject json = null;
                    JSONArray array = jsonObject.optJSONArray("results");
                    if (array != null) {
                        // An empty results array makes get(0) throw JSONException, which ends in
                        // the failure answer below.
                        json = (JSONObject) array.get(0);
                        // Example: paramExt {"a":"1"} and results [{"id":"x"}] yield
                        // {"id":"x","a":"1","picurl":...}; values are copied as strings through
                        // optString.
                        JSONObject paramExtJson = TextUtils.isEmpty(mParamExt) ? new JSONObject() : new JSONObject(mParamExt);
                        if (json != null) {
                            Iterator<String> iterator = paramExtJson.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = paramExtJson.optString(key);
                                json.put(key, value);
                            }
                        } else {
                            json = paramExtJson;
                        }
                    } else {
                        // Without a results array the answer carries only the paramExt keys plus
                        // picurl.
                        json = TextUtils.isEmpty(mParamExt) ? new JSONObject() : new JSONObject(mParamExt);
                    }
                    // picurl is read from the top level of the response and is empty when absent.
                    json.put("picurl", picUrl);
                    if (!isMultiImageSelect) {
                        sendMessage50274("0", paths.get(0), json);
                    } else {
                        // The multi-picture answer sends only the local paths; the merged json is
                        // not passed on.
                        sendMessage50278("0", paths);
                    }
                }
            } catch (JSONException e) {
                // Bad paramExt text or a bad results entry ends here and is reported as "-1".
                e.printStackTrace();
                if (!isMultiImageSelect) {
                    sendMessage50274("-1", paths.get(0), null);
                } else {
                    sendMessage50278("-1", paths);
                }
            }
        } else {
            if (!isMultiImageSelect) {
                sendMessage50274("-1", paths.get(0), null);
            } else {
                sendMessage50278("-1", paths);
            }
        }
    }

    /**
     * Json to map
     *
     * @param jsonObject
     * @return
     */
    private Map<String, String> jsonToMap(JSONObject jsonObject) {
        // Returns null for a null object, so a request without a paramExt object caches null.
        Map<String, String> valueMap = null;
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            valueMap = new HashMap<String, String>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value is stringified, e.g. {"uid":12} becomes {"uid":"12"}.
                String value = jsonObject.optString(key);
                valueMap.put(key, value);
            }
        }
        return valueMap;
    }

    /**
     * 将解析完的结果 post 到主线程
     *
     * @param jsonObject
     * @param paths
     */
    private void postResult2Main(final JSONObject jsonObject, final ArrayList<String> paths, final boolean isMultiImageSelect) {
        if (TKHelper.isMainlooper()) {
            handleUploadResult(jsonObject, paths, isMultiImageSelect);
        } else {
            TKHelper.getManilooper().post(new Runnable() {
                @Override
                public void run() {
                    handleUploadResult(jsonObject, paths, isMultiImageSelect);
                }
            });
        }
    }

    /**
     * 将信息返回给H5
     *
     * @param appMessage APP消息
     */
    private void sendMessage2H5(final AppMessage appMessage) {
        // Posted to the framework handler so that evaluateJavascript is called from that handler's
        // thread.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (appMessage != null && appMessage.getWebView() != null) {
                    JSONObject jsonObj = appMessage.getContent();
                    if (jsonObj != null) {
                        try {
                            //函数号
                            jsonObj.put("funcNo", appMessage.getMsgId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The page must define callMessage; the empty ValueCallback ignores
                        // whatever the script returns.
                        appMessage.getWebView().evaluateJavascript("javascript:callMessage(" + jsonObj.toString() + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
            }
        });

    }


    /**
     * 发送选择结果到h5 //多选
     *
     * @param error_no 错误码
     * @param paths
     */
    private void sendMessage50278(final String error_no, ArrayList<String> paths) {
        // Each worker stores one entry under its index as a string, e.g. "0", "1", and the
        // collector counts those entries.
        final ConcurrentHashMap<String, String> imgBase64Map = new ConcurrentHashMap<>();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                final int finalI = i;
                // One thread per picture, so decoding and compressing run in parallel.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bm = BitmapFactory.decodeFile(paths.get(finalI));
                        String base64Image = "";
                        if (bm != null) {
                            byte[] bitmapBytes = compressBitmapByteArray(bm, compressSizeInt, compressInt);
                            base64Image = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                        }
                        // An entry is stored even when decoding failed, with an empty string, so
                        // the count still reaches the number of paths.
                        imgBase64Map.put("" + finalI, base64Image);
                    }
                });
                thread.start();
            }
        }
        final ArrayList<String> finalPaths = paths;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //判断是否完成转换数据
                while (finalPaths != null && imgBase64Map.size() < finalPaths.size()) {
                }
                JSONArray array = new JSONArray();
                for (String key : imgBase64Map.keySet()) {
                    array.put(imgBase64Map.get(key));
                }
                final JSONObject json = new JSONObject();
                try {
                    json.put("error_no", error_no);
                    json.put("error_info", "");
                    // Multi-picture answers carry empty error_info and paramExt; only error_no and
                    // the image array vary.
                    json.put("paramExt", "");
                    json.put("base64Image", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mICallback != null) {
                    // Callback answers are built on the UI thread, wrapped in a one-element array
                    // with return code 0.
                    JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray array = new JSONArray();
                            array.put(json);
                            String strings = MessageManager.getInstance().buildMessageReturn(0, null, array);
                            mICallback.callback(strings);
                        }
                    });
                } else {
                    // Without a callback, the answer is pushed to the page as message 50278.
                    AppMessage appMessage = new AppMessage(50278, json);
                    appMessage.setWebView(mWebView);
                    sendMessage2H5(appMessage);
                }
            }
        }).start();
    }

    /**
     * 发送选择结果到h5 /单选
     *
     * @param error_no 错误码
     * @param path
     * @param jsonObject 附加参数
     */
    private void sendMessage50274(final String error_no, final String path, final JSONObject jsonObject) {
        // Decoding and compressing can be slow, so the whole answer is built on a new thread.
        new Thread(new Runnable() {//需要在子线程中处理
            @Override
            public void run() {
                try {
                    String base64Image = "";
                    // A null or empty path skips decoding and sends an empty base64Image.
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            byte[] bitmapBytes = compressBitmapByteArray(bitmap, compressSizeInt, compressInt);
                            // NO_WRAP keeps the base64 text on one line, so it can be embedded in
                            // JSON and passed to JavaScript unchanged.
                            base64Image = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                        }
                    }
                    final JSONObject json = new JSONObject();
                    json.put("error_no", error_no);
                    // error_info follows error_no: "0" gives the success text and anything else
                    // gives the failure text.
                    if ("0".equals(error_no)) {
                        json.put("error_info", "调用成功");
                    } else {
                        json.put("error_info", "调用失败");
                    }
                    // paramExt is the merged JSON object when one was given, otherwise an empty
                    // string.
                    json.put("paramExt", jsonObject != null ? jsonObject : "");
                    json.put("base64Image", base64Image);
                    Log.d("sendMessage50274");
                    if (mICallback != null) {
                        JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONArray array = new JSONArray();
                                array.put(json);
                                String strings = MessageManager.getInstance().buildMessageReturn(0, null, array);
                                mICallback.callback(strings);
                            }
                        });
                    } else {
                        // Without a callback, the answer is pushed to the page as message 50274.
                        AppMessage appMessage = new AppMessage(50274, json);
                        appMessage.setWebView(mWebView);
                        sendMessage2H5(appMessage);
                    }
                } catch (Exception e) {
                    // Exceptions from decoding, compressing or building the JSON land here, and
                    // the retry below starts a thread of its own.
                    e.printStackTrace();
                    // the failure answer: no picture, no extra parameters
                    sendMessage50274("-1", null, null);
                }
            }
        }).start();

    }


    /**
     * 发送选择结果到h5
     *
     * @param isMultiImageSelect
     */
    private void sendMessageToH5(boolean isMultiImageSelect) {
        // Used when nothing is uploaded; the first path decides success, and an empty or missing
        // path gives "-1".
        if (!isMultiImageSelect) {
            String path = paths != null && paths.size() > 0 ? paths.get(0) : "";
            try {
                // A paramExt text that is not valid JSON drops to the catch, which still answers
                // with "-1" and an empty object.
                sendMessage50274((TextUtils.isEmpty(path)) ? "-1" : "0", path, TextUtils.isEmpty(mParamExt) ? new JSONObject() : new JSONObject(mParamExt));
            } catch (JSONException e) {
                sendMessage50274("-1", path, new JSONObject());
            }
        } else {
            // Multi mode reports "-1" for a null or empty list; otherwise every path is encoded.
            if (paths == null || paths.size() == 0) {
                sendMessage50278("-1", paths);
            } else {
                sendMessage50278("0", paths);
            }
        }
    }

    /**
     * 多图选择
     * sceneMode 0 拍照 1 相册 2 默认
     */
    private void toMultiImageSelect(final Activity curActivity, final JSONObject msg, final int sceneMode) {
        // Scene 0 asks for the camera permission and scene 1 for media or storage read access;
        // scene 2 matches neither, so it ends at the toast without opening the selector.
        String[] permissions = null;
        String eventKey = null;
        if (sceneMode == 0) {
            permissions = new String[]{Manifest.permission.CAMERA};
            eventKey = "camera_50273";
        } else if (sceneMode == 1) {
            //适配安卓13 图片权限
            permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            //如果targetSDk 小于 33或者系统版本小于33 申请旧版本存储权限
            final String[] readVersionStorage = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            // Example: target SDK 34 on a level 30 device fails the second test, so only
            // READ_EXTERNAL_STORAGE is requested.
            if (curActivity.getApplicationContext().getApplicationInfo().targetSdkVersion < 33 || Build.VERSION.SDK_INT < 33) {
                permissions = readVersionStorage;
            }
            eventKey = "image_select_50273";
        }
        if (permissions == null) {
            Toast.makeText(curActivity, "请打开拍照或相册存储权限!", Toast.LENGTH_SHORT).show();
            return;
        }
        final String[] finalPermissions = permissions;
        final String finalEventKey = eventKey;
        // The permission request is posted to the framework handler instead of running on the
        // caller's thread.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The event key passed below is forwarded with the request through
                // addInterceptEventKey.
                TKPermission.with(curActivity).callback(new IPermissionCallback() {
                    @Override
                    public void needShowRationale(List<String> list) {
                        // Denied or rationale cases only show a toast, and the page gets no
                        // answer.
                        String eventDetail = TkPermissionUtil.permissionDeniedPrompt(list);
                        Toast.makeText(curActivity, eventDetail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDenied(List<String> list) {
                        String eventDetail = TkPermissionUtil.permissionDeniedPrompt(list);
                        Toast.makeText(curActivity, eventDetail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onGrant() {
                        boolean canNext = true;
                        if (sceneMode == 1) {
                            // In album mode on level 33+ with target 33+, all-files access is also
                            // checked after the runtime grant.
                            if (curActivity.getApplicationContext().getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
                                try {
                                    // Without that access, the settings screen is opened and the
                                    // selector is not started; the user must trigger the request
                                    // again.
                                    if (!Environment.isExternalStorageManager()) {
                                        //对于 targetSDKVersion>=11 && Android系统版本>=11的时候，MANAGE_EXTERNAL_STORAGE 才有用
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        Uri uri = Uri.fromParts("package", curActivity.getPackageName(), null);
                                        intent.setData(uri);
                                        curActivity.startActivity(intent);
                                        canNext = false;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (!canNext) {
                            Toast.makeText(curActivity, "安卓11及以上系统需要先授予所有文件权限！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A parse failure keeps whatever was already parsed, e.g. height "300" and
                        // width "abc" give 300 and 0.
                        int heightInt = 0;
                        int widthInt = 0;
                        try {
                            heightInt = Integer.parseInt(height);
                            widthInt = Integer.parseInt(width);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        // Started by class name, so the selector activity must exist in the app
                        // under exactly this name.
                        intent.setClassName(curActivity, "com.android.thinkive.viewlibrary.imageselector.MultiImageSelectorActivity");
                        intent.putExtra("statusColor", statusColor);
                        intent.putExtra("statusStyle", statusStyle);
                        intent.putExtra("titleColor", titleColor);
                        // The selector gets quality 100; the requested compression is applied
                        // later, when the returned files are base64-encoded.
                        intent.putExtra("compress", 100);
                        intent.putExtra("crop", "1".equals(crop));
                        intent.putExtra("width", widthInt);
                        intent.putExtra("height", heightInt);
                        intent.putExtra("serverAddr", mServerAddr);
                        intent.putExtra("fileName", mFileName);
                        //选图场景
                        intent.putExtra("scene_mode", sceneMode);
                        //需要在当前界面启动Activity 获取返回结果
                        TKHelper.startActivityForResult(curActivity, intent, 666, new IRequestCallback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // A result without data clears paths and is always reported as a
                                // single-picture failure.
                                if (data != null) {
                                    uploadImages(resultCode, data);
                                } else {
                                    paths = null;
                                    sendMessageToH5(false);
                                }
                            }
                        });
                    }
                }).permissions(finalPermissions).addInterceptEventKey(finalEventKey).request();
            }
        });
    }

    /*服务器*/
    private void uploadImages(int resultCode, Intent data) {
        // Only RESULT_OK is handled, and any other result code returns without answering the page.
        if (resultCode == Activity.RESULT_OK) {
            final String serverAddr = data.getStringExtra("serverAddr");
            final String fileName = data.getStringExtra("fileName");
            final boolean isMultiImageSelect = data.getBooleanExtra("multi", false);
            Map<String, ContentBody> contentBodysMap = new HashMap<String, ContentBody>();
            // The cached map is copied, so the map handed to the request is separate from the
            // cached one.
            Map<String, String> paramExt4Map = paramExtCache.get(serverAddr);
            if (paramExt4Map != null) {
                Map<String, String> tmpMap = new HashMap<String, String>(paramExt4Map);
                paramExt4Map = tmpMap;
            } else {
                paramExt4Map = new HashMap<String, String>();
            }

            if (paths == null) {
                paths = new ArrayList<String>();
            }

            // A non-empty "path" replaces the list with that single path; an empty one falls back
            // to "select_result". Without a "path" extra, paths keeps what it held before.
            if (data.hasExtra("path")) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) { //当选择的是单个图片的时候
                    paths.clear();
                    paths.add(path);
                } else if (data.hasExtra("select_result")) { //当选择的是多个图片的时候
                    paths = data.getStringArrayListExtra("select_result");
                }
            }

            if (paths != null) {
                // One file uses fileName as its field name; several get indexed names, e.g.
                // "image50273" becomes image502730, image502731.
                if (paths.size() == 1) {
                    contentBodysMap.put(fileName, new FileBody(new File(paths.get(0))));
                } else {
                    for (int i = 0; i < paths.size(); i++) {
                        contentBodysMap.put(fileName + i, new FileBody(new File(paths.get(i))));
                    }
                }
            }
            // With no server address or no pictures, nothing is uploaded and the local files are
            // reported directly.
            if (!TextUtils.isEmpty(serverAddr)) {
                if (paths != null && paths.size() > 0) {
                    // Both outcomes go through postResult2Main, so the answer is built on the main
                    // looper whatever thread the response arrives on.
                    HttpService.getInstance().multiPartRequest(serverAddr, contentBodysMap, paramExt4Map, 1000000, 1, new ResponseListener<JSONObject>() {

                        @Override
                        public void onErrorResponse(Exception e) {
                            postResult2Main(null, paths, isMultiImageSelect);
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            postResult2Main(jsonObject, paths, isMultiImageSelect);
                        }

                    });
                } else {
                    sendMessageToH5(isMultiImageSelect);
                }
            } else {
                sendMessageToH5(isMultiImageSelect);
            }
        }
    }
}
