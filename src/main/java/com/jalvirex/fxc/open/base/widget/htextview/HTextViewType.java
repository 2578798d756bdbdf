package com.jalvirex.fxc.open.base.widget.htextview;

/** How an HTextView brings in new text. */
public enum HTextViewType {
    /** the text is drawn in, with a line running round it */
    LINE
}
