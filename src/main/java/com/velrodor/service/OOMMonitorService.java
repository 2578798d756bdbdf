/*
 * Captures a heap dump when the app crashes from an out-of-memory error, later uploads it, and
 * also prunes old log files. The static setup method installs a default uncaught-exception handler
 * that writes oom_dump.hprof into the external cache directory before passing the crash on. When
 * this IntentService runs, it zips that file, uploads it and deletes it on success. The upload and
 * the log trim share one SharedPreferences file, each with its own timestamp key. Each step is
 * skipped while its last success is within five days.
 */
package com.velrodor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Debug;
import android.text.TextUtils;

import com.velrodor.base.util.NetworkUtil;
import com.velrodor.base.util.StatusBarUtil;
import com.velrodor.taf.TafUtil;
import com.velrodor.taf.network.ServiceResponse;
import com.velrodor.taf.protocol.COMM.CommRequest;
import com.velrodor.taf.protocol.COMM.UploadFileReq;
import com.velrodor.taf.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * OOM dump监控服务
 */
public class OOMMonitorService extends IntentService {

    public OOMMonitorService() {
        super("OOMMonitorService");
    }

    /**
     * Runs the upload before the trim on the service's worker thread; neither step throws, since
     * each catches Throwable.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        uploadOomDump();
        trimBuglyLogs();
    }

    private void uploadOomDump() {
        // Returns unless the reported network type is 1; nothing is recorded, so a later run tries
        // again.
        if (NetworkUtil.getNetworkType(this) != 1) {
            return;
        }
        long now = System.currentTimeMillis();
        SharedPreferences sp = getSharedPreferences("up_oom_monitor", 0);
        // Skips if the last successful upload is within 5 days (432,000,000 ms, which still fits
        // in an int). Math.abs also skips when the stored time is up to 5 days in the future, e.g.
        // after the clock is set back. With no stored time the default 0 makes the gap huge, so
        // the first run proceeds.
        if (Math.abs(now - sp.getLong("last_upload_time", 0)) <= 5 * 24 * 60 * 60 * 1000) {
            return;
        }
        File file = new File(getExternalCacheDir(), "oom_dump.hprof");
        if (file.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                fis = new FileInputStream(file);

                // The archive is built entirely in memory, so the whole compressed dump is held as
                // a byte array before the upload.
                bos = new ByteArrayOutputStream();
                ZipOutputStream zos = new ZipOutputStream(bos);
                ZipEntry entry = new ZipEntry("oom_dump.hprof");
                zos.putNextEntry(entry);
                StreamUtil.copy(fis, zos);
                zos.closeEntry();

                // A second entry carries the getXUA string, added only when it is non-empty.
                String xua = TafUtil.getXUA(this);
                if (!TextUtils.isEmpty(xua)) {
                    entry = new ZipEntry("xua.txt");
                    zos.putNextEntry(entry);
                    StreamUtil.copy(new ByteArrayInputStream(xua.getBytes()), zos);
                    zos.closeEntry();
                }

                // Closing the zip stream finishes the archive; toByteArray must come after this or
                // the uploaded bytes would be an incomplete zip.
                zos.close();

                byte[] vContent = bos.toByteArray();

                UploadFileReq req = new UploadFileReq();
                req.sBusId = "UPGPT";
                req.sBucket = "upweb1";
                req.sOrgFileName = "oom_dump.hprof.zip";
                req.sPath = getPackageName();
                req.vContent = vContent;
                ServiceResponse rsp = new CommRequest(this, "fileupload").newUploadFileRequest(req).execute();
                // The cast runs only when the response reports success. Only a resultCode of 0
                // records the time and deletes the dump, so after a failed upload the file stays
                // for the next run.
                if (rsp.isSuccessful() && ((CommRequest.UploadFileResponse) rsp.result).resultCode == 0) {
                    sp.edit().putLong("last_upload_time", now).apply();
                    file.delete();
                }
            } catch (Throwable e) {
                // Ignored
            } finally {
                StreamUtil.closeQuietly(fis);
                StreamUtil.closeQuietly(bos);
            }
        }
    }

    private void trimBuglyLogs() {
        long now = System.currentTimeMillis();
        SharedPreferences sp = getSharedPreferences("up_oom_monitor", 0);
        // Same five-day window as the upload, kept under its own key.
        if (Math.abs(now - sp.getLong("last_bugly_log_trim_time", 0)) <= 5 * 24 * 60 * 60 * 1000) {
            return;
        }

        Process process = null;
        DataOutputStream os = null;
        try {
            // getDir creates the app-private directory if it does not exist and returns it.
            String logDir = getDir("bugly", Context.MODE_PRIVATE).getAbsolutePath();
            String newLine = System.getProperty("line.separator");
            // Starts a shell and writes commands to its stdin; each is ended with the line
            // separator so the shell executes it.
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            // Commands are fed to the shell's stdin. find's -mtime +1 selects files whose age,
            // rounded down to whole days, is 2 or more.
            os.writeBytes("find " + logDir + " -mtime +1 -type f | xargs rm -rf");
            os.writeBytes(newLine);
            os.flush();

            // exit ends the shell so waitFor can return. The trim time is recorded once waitFor
            // returns, whatever the command's outcome.
            os.writeBytes("exit");
            os.writeBytes(newLine);
            os.flush();
            process.waitFor();

            sp.edit().putLong("last_bugly_log_trim_time", now).apply();
        } catch (Throwable e) {
            // Ignored
        } finally {
            StreamUtil.closeQuietly(os);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 自定义异常处理器
     */
    static class OomDumpHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Handler that was installed before this one; every crash, out-of-memory or not, is
         * forwarded to it.
         */
        private final Thread.UncaughtExceptionHandler previousHandler;
        private final Context appContext;

        public OomDumpHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
            this.appContext = StatusBarUtil.getAppContext(context);
            this.previousHandler = previousHandler;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Dumps the heap only for out-of-memory crashes, deleting any old dump first so the
            // file holds the latest one. Failures while dumping are ignored, so the crash still
            // reaches the previous handler.
            if (isOutOfMemory(e)) {
                try {
                    File file = new File(appContext.getExternalCacheDir(), "oom_dump.hprof");
                    file.delete();
                    Debug.dumpHprofData(file.getAbsolutePath());
                } catch (Throwable tt) {
                    // Ignored.
                }
            }
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
        }

        /**
         * Walks the cause chain: a RuntimeException whose cause is an OutOfMemoryError returns
         * true, and a chain that reaches null without one returns false.
         */
        private boolean isOutOfMemory(Throwable e) {
            Throwable t = e;
            while (t != null) {
                if (t instanceof OutOfMemoryError) {
                    return true;
                }
                t = t.getCause();
            }
            return false;
        }
    }

    /**
     * 设置OOM监控
     *
     * @param context Context
     */
    public static void setupOOMMonitor(Context context) {
        // Installs the handler only if the current default is not already one, so repeated calls
        // do not nest handlers; the existing default, possibly null, becomes the one crashes are
        // forwarded to.
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (previousHandler == null || !(previousHandler instanceof OomDumpHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new OomDumpHandler(context, previousHandler));
        }
    }
}
