/*
 * Shows a PDF whose address arrives as the url query parameter of the launching Intent's data URI.
 * onCreate reads that parameter, binds the views and calls downloadAndDisplayPDF, which looks for
 * a copy in the external cache "pdf" folder and either renders it at once or starts an
 * HttpDownloader with this activity as its listener. The download callbacks update the tip and
 * loading views and, on success, render the same file through showPDFViewFromFile. mPDFFile is
 * shared by all of these steps, so getPDFSavePath must set it before any download or render.
 */
package com.velrodor.common.pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UPResourceIds;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.StringRes;

import app.network.HttpDownloader;

import format.NumberFormat2;

import java.io.File;

public class UPPDFViewerActivity extends UPBaseActivity implements View.OnClickListener, HttpDownloader.DownloadListener2 {
    /**
     * Read from the Intent once in onCreate and also used to name the cache file, so it must be
     * set before getPDFSavePath runs.
     */
    private String mDownloadUrl;
    private TextView mTitle;
    private View mLoadView;
    private TextView mPageCount;
    private TextView mDownloadTips;
    private PDFView mPDFView;
    private HttpDownloader mDownloadTask;
    private File mPDFFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.getQueryParameter("url");
            }
        }
        // Without an address nothing can be fetched, so the activity closes before inflating any
        // layout; mDownloadTask then stays null and onDestroy does nothing.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mDownloadUrl = url;

        setContentView(LayoutRes2.pdf_viewer_activity);
        findViewById(UPResourceIds.pdf_viewer_back).setOnClickListener(this);
        mTitle = (TextView) findViewById(UPResourceIds.pdf_viewer_title);
        mPageCount = (TextView) findViewById(UPResourceIds.pdf_viewer_page_count);
        mLoadView = findViewById(UPResourceIds.pdf_viewer_loading);
        mDownloadTips = (TextView) findViewById(UPResourceIds.pdf_viewer_tips);
        mPDFView = (PDFView) findViewById(UPResourceIds.pdf_viewer_view);
        downloadAndDisplayPDF();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running when the screen closes is cancelled and its partial file
        // deleted, so a later visit does not find an incomplete file and render it as a cached
        // copy.
        if (mDownloadTask != null && mDownloadTask.getStatus() != HttpDownloader.STATUS_FINISHED) {
            mDownloadTask.cancel();
            mPDFFile.delete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UPResourceIds.pdf_viewer_back) {
            finish();
        }
    }

    @Override
    public void onHttpDownloaderFailed(HttpDownloader task, Exception error) {
        mDownloadTips.setText(StringRes.pdf_download_failed);
        // The tip view stays visible with the failure message; only the loading indicator is
        // hidden.
        mLoadView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHttpDownloaderFinished(HttpDownloader task) {
        mDownloadTips.setVisibility(View.GONE);
        mLoadView.setVisibility(View.GONE);
        showPDFViewFromFile();
    }

    @Override
    public void onHttpDownloaderProgress(HttpDownloader task, int progress) {
        mDownloadTips.setText(getString(StringRes.pdf_download_progress, progress));
    }

    private void downloadAndDisplayPDF() {
        // When the file already exists no network request is made, and mDownloadTask stays null.
        mPDFFile = getPDFSavePath();
        if (mPDFFile.exists()) {
            showPDFViewFromFile();
        } else {
            downloadFile();
        }
    }

    private void downloadFile() {
        File pdfFile = mPDFFile;

        mDownloadTask = new HttpDownloader(mDownloadUrl, pdfFile, this);
        mDownloadTask.execute();

        mDownloadTips.setVisibility(View.VISIBLE);
        mDownloadTips.setText(StringRes.pdf_downloading);
        mLoadView.setVisibility(View.VISIBLE);
    }

    private File getPDFSavePath() {
        File save = new File(getExternalCacheDir(), "pdf");
        if (!save.exists()) {
            save.mkdirs();
        }
        // The file name is NumberFormat2.encode of the URL plus ".pdf", so opening the same URL
        // again points at the same path and reuses the cached copy.
        return new File(save, NumberFormat2.encode(mDownloadUrl) + ".pdf");
    }

    private void showPDFViewFromFile() {
        mPDFView.fromFile(mPDFFile)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .spacing(4)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        mTitle.setText(mPDFView.getDocumentMeta().getTitle());
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mPageCount.setVisibility(View.VISIBLE);
                        // The page reported here is zero-based, so the first of 12 pages shows as
                        // "1/12".
                        mPageCount.setText((page + 1) + "/" + pageCount);
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        mDownloadTips.setVisibility(View.VISIBLE);
                        mDownloadTips.setText(StringRes.pdf_load_failed);
                        // The file that failed to load is deleted so the next visit downloads it
                        // again instead of reusing a copy that cannot be read.
                        mPDFFile.delete();
                    }
                })
                .load();
    }
}
