package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's load-complete listener: loadComplete(page count). */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
