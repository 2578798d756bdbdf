package com.android.thinkive.framework.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame the framework shows an opened document in (ReaderViewManager hands documents to a viewer app). */
public class MyReaderView extends FrameLayout {

    public MyReaderView(Context context) {
        super(context);
    }
}
