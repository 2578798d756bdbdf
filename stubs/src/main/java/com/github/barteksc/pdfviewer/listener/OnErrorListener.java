package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's error listener: onError(error). */
public interface OnErrorListener {
    void onError(Throwable t);
}
