package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's page-change listener. */
public interface OnPageChangeListener {
    /** page is zero-based. */
    void onPageChanged(int page, int pageCount);
}
