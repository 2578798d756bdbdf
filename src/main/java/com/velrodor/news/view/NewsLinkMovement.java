/*
 * Turns a touch point into a character offset and, on ACTION_UP, clicks the first ClickableSpan
 * found there. Taps away from a link clear the selection and return false, and any action other
 * than DOWN or UP is left unhandled.
 */
package com.velrodor.news.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 资讯标题中的股票链接：点在链接上时由链接处理，点在别处时交给列表项。
 */
public class NewsLinkMovement extends LinkMovementMethod {
    private static NewsLinkMovement sInstance;

    public static NewsLinkMovement getInstance() {
        if (sInstance == null) {
            sInstance = new NewsLinkMovement();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Maps the touch into layout coordinates by removing the padding and adding the scroll: x
        // of 50 with left padding 12 and no scroll gives 38.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        // ACTION_DOWN on a link returns true without clicking so the gesture is claimed; the click
        // fires only on UP.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        return true;
    }
}
