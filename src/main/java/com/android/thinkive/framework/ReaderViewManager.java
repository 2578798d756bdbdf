/*
 * Opens a file in an external viewer app. It uses a VIEW intent typed as a Word .docx document.
 * fromFile and fromFilePath set the path, return the same instance for chaining, and must run
 * before loadTo.
 */
package com.android.thinkive.framework;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.thinkive.framework.view.MyReaderView;

import java.io.File;
import java.util.HashMap;

public class ReaderViewManager {
    @SuppressLint({"StaticFieldLeak"})
    private static ReaderViewManager mInstance;
    private Context mContext;
    private String mFilePath;
    private HashMap<String, String> mParams;
    private MyReaderView readerView;

    /**
     * The single instance is created on the first call, with a second null check inside the lock.
     */
    public static ReaderViewManager getInstance() {
        if (mInstance == null) {
            synchronized (ReaderViewManager.class) {
                if (mInstance == null) {
                    mInstance = new ReaderViewManager();
                }
            }
        }
        return mInstance;
    }

    public ReaderViewManager fromFile(File file) {
        this.mFilePath = file.getAbsolutePath();
        return this;
    }

    public ReaderViewManager fromFilePath(String filePath) {
        this.mFilePath = filePath;
        return this;
    }

    /**
     * A null context only clears mContext and returns. If no path was set, new File(null) throws
     * NullPointerException.
     */
    public void loadTo(Context context, ViewGroup frameLayout) {
        this.mContext = context == null ? null : context.getApplicationContext();
        if (context == null) {
            return;
        }
        File file = new File(this.mFilePath);
        // On API 24 and later a content URI comes from FileProvider, with authority package name
        // plus ".jalvirexFileProvider" (for example com.example.app.jalvirexFileProvider). Older
        // versions use a file URI.
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".jalvirexFileProvider", file) : Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        intent.setFlags(67108865);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "没有可用的文档阅览应用，请到应用市场下载.", Toast.LENGTH_SHORT).show();
        }
    }

    public ReaderViewManager setParams(HashMap<String, String> param) {
        this.mParams = param;
        return this;
    }
}
