package com.velrodor.advisor.live.util;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows a live-room message (HTML text) in a TextView.
 */
public class SpanStringUtil {

    public void setMsg(Context context, String msg, TextView textView) {
        textView.setText(msg == null ? "" : Html.fromHtml(msg));
    }
}
