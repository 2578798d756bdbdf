/*
 * Replaces the process-wide default uncaught-exception handler and keeps the previous one to
 * delegate to. On a crash, handleException fills the shared infos map with thread, package,
 * framework and selected Build values. saveCrashInfo2File then turns that map plus the cause chain
 * into one text, keeps it in errorInfoResult and, when external storage is mounted, writes it to a
 * timestamped file. uncaughtException then either hands the crash to the previous handler or, when
 * the framework debug flag is on, opens CrashLogActivity with that text. init must run with a
 * Context before any crash, since every step uses mContext.
 */
package com.android.thinkive.framework.util.logger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.thinkive.framework.JalvirexInitializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description
 *             获取报错信息
 *             把Crash的信息存入文件夹
 *             启动CrashLogActivity
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashLogHandler instance;
    //程序的Context对象
    private Context mContext;
    //用来存储设备信息和异常信息
    private LinkedHashMap<String, String> infos = new LinkedHashMap<String, String>();
    //用于格式化日期,作为日志文件名的一部分
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    /**
     * Text of the last handled crash, set by saveCrashInfo2File and read when the activity intent
     * is built.
     */
    private String errorInfoResult;

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashLogHandler getInstance() {
        // Double-checked lock: the outer check skips the monitor once an instance exists, and the
        // inner one keeps two racing threads from each creating one.
        if (instance == null) {
            synchronized (CrashLogHandler.class) {
                if (instance == null) {
                    instance = new CrashLogHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The current default is captured before it is replaced, which is what lets crashes still
        // reach it later.
        mContext = context;
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public synchronized void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so with a real exception the
        // else branch always runs, and the previous handler is reached only through the branches
        // below.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            if (com.android.thinkive.framework.util.Log.isDebug) {
                // On the main thread the activity is started and the crash is still handed to the
                // previous handler. On any other thread only a log entry and the activity follow,
                // and the previous handler is not called.
                if (isMainThread()) {
                    Intent intent = new Intent(mContext, CrashLogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("IS_NEW_THREAD", false);
                    intent.putExtra("CRASH_INFO", errorInfoResult);
                    mContext.startActivity(intent);
                    if (mDefaultHandler != null) {
                        mDefaultHandler.uncaughtException(thread, ex);
                    }
                } else {
                    // 获取错误信息写入日志
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    ex.printStackTrace(pw);
                    Throwable cause = ex.getCause();
                    while (cause != null) {
                        cause.printStackTrace(pw);
                        cause = cause.getCause();
                    }
                    pw.close();
                    String result = sw.toString();
                    Log.e("=======子线程崩溃了===", result);
                    Intent intent = new Intent(mContext, CrashLogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("IS_NEW_THREAD", true);
                    intent.putExtra("CRASH_INFO", errorInfoResult);
                    mContext.startActivity(intent);
                }
            } else {
                // Without the debug flag no screen is shown, and the saved file is all this class
                // leaves besides the previous handler's own handling.
                if (mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(thread, ex);
                }
            }
        }
    }

    /**
     * 自定义错误处理,收集设备信息并保存错误信息.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 收集设备参数信息
        collectDeviceInfo(mContext);
        // 保存日志文件
        saveCrashInfo2File(ex);

        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param context
     */
    public synchronized void collectDeviceInfo(Context context) {
        // infos is never cleared, so each call overwrites keys of the same name and keeps the
        // rest. A package lookup failure is only logged, and the Build fields are still collected
        // afterwards.
        try {
            infos.put("ThreadName", Thread.currentThread().getName());
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
                infos.put("frameworkVersion", JalvirexInitializer.getInstance().getArchivesBaseName() + "-" + JalvirexInitializer.getInstance().getVersion());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occurs when collect package info", e);
        }
        // Build is read by reflection and filtered by name, so only the static ID, USER and
        // FINGERPRINT fields are stored. The try sits inside the loop so that one unreadable field
        // does not stop the others.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String filedNamestr = field.getName();
                if (!TextUtils.isEmpty(filedNamestr)) {
                    if (filedNamestr.equals("ID") || filedNamestr.equals("USER") || filedNamestr.equals("FINGERPRINT")) {
                        infos.put(field.getName(), field.get(null).toString());
                        Log.d(TAG, field.getName() + " : " + field.get(null));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "an error occurs when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件名称, 保存失败时返回null
     */
    private String saveCrashInfo2File(Throwable ex) {
        // Lines come out in insertion order because infos is a LinkedHashMap, for example
        // "ThreadName=main" first, each ending in CRLF and followed by the stack trace text.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // Set before any file I/O, so the activity gets the crash text even if the file cannot be
        // written.
        errorInfoResult = sb.toString();
        long timestamp = System.currentTimeMillis();
        String time = formatter.format(new Date());
        // The formatted time plus the epoch milliseconds keeps names distinct within the same
        // second. The time part contains a space and no colons.
        String fileName = "crash-" + time + "-" + timestamp + ".text";
        // 外部存储可用时存到应用外部文件目录下的crash文件夹中
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                // mkdir creates only one folder level under the app's external files directory,
                // and its result is not checked, so a failure shows up as an exception from the
                // stream constructor.
                File dir = new File(mContext.getExternalFilesDir(null).getPath() + File.separator + "crash");
                Log.i(TAG, dir.toString());
                if (!dir.exists()) {
                    dir.mkdir();
                }
                fos = new FileOutputStream(new File(dir, fileName));
                fos.write(sb.toString().getBytes());
                fos.close();
                return fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally close covers a write that throws after the stream was opened. The
                // method returns the file name, or null when storage is not mounted or writing
                // failed, and handleException ignores this value.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断当前线程是否是主线程
     *
     * @return 是否是主线程
     */
    private boolean isMainThread() {
        // Compares against the thread that owns the main Looper, because this runs on the crashing
        // thread itself.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
