package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.HostInterceptor;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for afinal's FinalHttp: download() fetches the URL with OkHttp 3 into the target file
 * (through a ".tmp" file, so a failed download leaves no partial file) and calls the AjaxCallBack
 * on the main thread.
 */
public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Only onSuccess or onFailure is ever called, once per download, on the main thread. afinal's
     * FinalHttp also calls the callback's onStart and reports progress through onLoading; this
     * stub has neither.
     */
    public void download(String url, final String target, final AjaxCallBack<File> callBack) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, e, 0, e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        String message = response.code() + " " + response.message();
                        fail(callBack, new IOException(message), response.code(), message);
                        return;
                    }
                    final File file = new File(target);
                    File tmp = new File(target + ".tmp");
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    if (!tmp.renameTo(file)) {
                        tmp.delete();
                        throw new IOException("cannot write " + target);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    new File(target + ".tmp").delete();
                    fail(callBack, e, 0, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo,
                             final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, message);
            }
        });
    }
}
