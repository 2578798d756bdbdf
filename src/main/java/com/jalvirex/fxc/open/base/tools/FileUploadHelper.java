/*
 * Uploads a local file as a multipart POST through OkHttpUtils and copies cookies from a string
 * into the shared client's in-memory cookie store. getInstance builds the singleton and, on its
 * first call only, configures the global OkHttp client with 30-second connect and read timeouts,
 * logging and user-agent interceptors, and a CookieJarImpl over a MemoryCookieStore. syncCookies
 * writes into that jar only when the client's jar is a CookieJarImpl. doFileUploadWithOkHttp reads
 * the field name, file name, path and URL from the params map keyed by the public constants.
 */
package com.jalvirex.fxc.open.base.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.okhttp.OkHttpUtils;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.okhttp.cookie.CookieJarImpl;
import com.jalvirex.fxc.open.base.okhttp.cookie.store.MemoryCookieStore;
import com.jalvirex.fxc.open.base.okhttp.interceptor.UserAgentInterceptor;
import com.jalvirex.fxc.open.base.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class FileUploadHelper {
    public static final String FILE_UPLOAD_KEY = "fileUploadKey";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_PATH = "filePath";
    public static final String FILE_UPLOAD_URL = "fileUploadUrl";
    /**
     * Set on the first getInstance call, which keeps that call's context; contexts passed to later
     * calls are ignored.
     */
    private static FileUploadHelper mHelper;
    private Context mContext;

    private FileUploadHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Splits the string on ';' and parses each piece as its own cookie for the URL, skipping
     * pieces Cookie.parse rejects; "a=1;b=2" yields two cookies.
     */
    private List<Cookie> assembleMyCookies(HttpUrl url, String serverCookie) {
        List<Cookie> cookies = new ArrayList<>();
        String[] split = serverCookie.split(";");
        for (int i = 0; i < split.length; i++) {
            String myCookie = split[i];
            Cookie cookie = Cookie.parse(url, myCookie);
            if (cookie == null) {
                continue;
            }
            MyLogger.e("cookie name:" + cookie.name());
            cookies.add(cookie);
        }
        return cookies;
    }

    public static FileUploadHelper getInstance(Context context) {
        if (mHelper == null) {
            mHelper = new FileUploadHelper(context);
            // The global client is configured only when the singleton is first created, so later
            // calls reuse the same client and cookie store.
            initOkHttpclient();
        }
        return mHelper;
    }

    private static void initOkHttpclient() {
        CookieJarImpl cookieJar = new CookieJarImpl(new MemoryCookieStore());
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TKOpen"))
                .addNetworkInterceptor(new UserAgentInterceptor())
                .cookieJar(cookieJar)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    public void doFileUploadWithOkHttp(Map<String, String> params, StringCallback callback) {
        String fileUploadKey = params.get(FILE_UPLOAD_KEY);
        String fileName = params.get(FILE_NAME);
        String realPath = params.get(FILE_PATH);
        String url = params.get(FILE_UPLOAD_URL);

        // FILE_PATH must be present in params, because new File(null) throws NullPointerException.
        File file = new File(realPath);
        if (!file.exists()) {
            Common.tips(mContext, "上传的文件实体不存在！");
            return;
        }

        // The whole params map, including the four control keys, is also sent as form fields
        // alongside the file.
        OkHttpUtils.post()
                .addFile(fileUploadKey, fileName, file)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 将cookie同步到原生网络请求
     */
    public void syncCookies(String serverCookie, String serverUrl) {
        Log.e("asos", "serverUrl == " + serverUrl);

        // An empty or null cookie string leaves the store untouched.
        if (!TextUtils.isEmpty(serverCookie)) {
            HttpUrl url = HttpUrl.parse(serverUrl);
            MyLogger.e(url.toString());
            CookieJar cookieJar = OkHttpUtils.getInstance().getOkHttpClient().cookieJar();

            if (cookieJar instanceof CookieJarImpl) {
                CookieJarImpl cookieJarImpl = (CookieJarImpl) cookieJar;
                MemoryCookieStore memoryCookieStore = cookieJarImpl.getCookieStore();
                // Adds the parsed cookies under the given URL in the in-memory store.
                memoryCookieStore.add(url, assembleMyCookies(url, serverCookie));
            }
        }
    }
}
