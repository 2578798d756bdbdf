/*
 * Captures a heap dump when the app crashes from running out of memory and later uploads it
 * zipped. installHandler wraps the current default uncaught-exception handler with
 * OomCrashHandler, which writes oom_dump.hprof to the external cache directory before passing the
 * crash on. uploadOomDump, called separately, zips that file with an optional xua.txt, sends it
 * through UploadFileClient, and on success records the time and deletes the dump.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.text.TextUtils;

import com.velrodor.taf.protocol.COMM.UploadFileClient;
import com.velrodor.taf.protocol.COMM.UploadFileReq;

import com.velrodor.base.utils.AppInfo;

import format.AppContextProvider;
import format.NetworkUtils;

import app.util2.IoUtils;

import rpc.Response2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 监控oom，发生oom时输出dump文件，之后压缩并上传该dump文件。
 */
public class OomMonitor {

    public static void installHandler(Context context) {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Skips wrapping when the default handler is already an OomCrashHandler, so repeated calls
        // do not chain it twice.
        if (!(defaultHandler instanceof OomCrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new OomCrashHandler(context, defaultHandler));
        }
    }

    public static void uploadOomDump(Context context) {
        // Continues only when getNetworkType returns 1.
        if (NetworkUtils.getNetworkType(context) != 1) {
            return;
        }
        long current = System.currentTimeMillis();
        SharedPreferences pref = context.getSharedPreferences("up_oom_monitor", Context.MODE_PRIVATE);
        // The window is 5 × 24 × 3600 × 1000 = 432,000,000 ms; the default of 0 lets the first
        // upload through, and Math.abs also blocks a clock set back by up to five days.
        if (Math.abs(current - pref.getLong("last_upload_time", 0)) <= 5 * 24 * 3600 * 1000L) {
            // 5天内不重复上传
            return;
        }
        File file = new File(context.getExternalCacheDir(), "oom_dump.hprof");
        if (file.exists()) {
            FileInputStream is = null;
            ByteArrayOutputStream os = null;
            try {
                is = new FileInputStream(file);
                os = new ByteArrayOutputStream();
                // The whole archive is built in memory, so the request carries the full compressed
                // dump as one byte array.
                ZipOutputStream zip = new ZipOutputStream(os);

                ZipEntry entry = new ZipEntry("oom_dump.hprof");
                zip.putNextEntry(entry);
                IoUtils.copy(is, zip);
                zip.closeEntry();

                String xua = AppInfo.getXua(context);
                if (!TextUtils.isEmpty(xua)) {
                    entry = new ZipEntry("xua.txt");
                    zip.putNextEntry(entry);
                    IoUtils.copy(new ByteArrayInputStream(xua.getBytes()), zip);
                    zip.closeEntry();
                }
                // Closing finishes the zip before toByteArray reads the bytes; reading earlier
                // would give an incomplete archive.
                zip.close();

                byte[] content = os.toByteArray();
                final UploadFileReq req = new UploadFileReq();
                req.sBusId = "UPGPT";
                req.sBucket = "upweb1";
                req.sOrgFileName = "oom_dump.hprof" + ".zip";
                req.sPath = context.getPackageName();
                req.vContent = content;
                UploadFileClient client = new UploadFileClient(context, "fileupload");
                Response2<UploadFileClient.UploadFileResult> resp = client.createUploadTask(req).execute();
                // The time is stored and the file deleted only on a successful response with ret
                // 0; otherwise the file stays and the next call retries without the five-day wait.
                if (resp.isSuccessful() && resp.result.ret == 0) {
                    pref.edit().putLong("last_upload_time", current).apply();
                    file.delete();
                }

            } catch (Throwable e) {
                // Ignore
            } finally {
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(os);
            }
        }
    }

    static class OomCrashHandler implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final Thread.UncaughtExceptionHandler defaultHandler;

        OomCrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
            this.context = AppContextProvider.getAppContext(context);
            this.defaultHandler = defaultHandler;
        }

        /**
         * Walks the cause chain so an OutOfMemoryError wrapped in another exception still counts.
         */
        private boolean isOOM(Throwable e) {
            while (e != null) {
                if (e instanceof OutOfMemoryError) {
                    return true;
                }
                e = e.getCause();
            }
            return false;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            if (isOOM(e)) {
                try {
                    File dump = new File(context.getExternalCacheDir(), "oom_dump.hprof");
                    // 每次oom都覆盖上一次的dump文件
                    dump.delete();
                    Debug.dumpHprofData(dump.getAbsolutePath());
                } catch (Throwable e2) {
                    // Ignore
                }
            }

            // Forwarded after the dump attempt so the earlier handler still sees the crash; for a
            // non-OOM crash only this step runs.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
}
