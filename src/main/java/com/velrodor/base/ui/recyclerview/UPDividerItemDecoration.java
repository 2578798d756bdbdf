package com.velrodor.base.ui.recyclerview;

import android.content.Context;

/**
 * The list divider of the news lists: the common divider
 * ({@link com.velrodor.common.widget.UPDividerItemDecoration}) indented on the left.
 */
public class UPDividerItemDecoration extends com.velrodor.common.widget.UPDividerItemDecoration {

    public UPDividerItemDecoration(Context context, int paddingLeft) {
        super(context, paddingLeft);
    }
}
