/*
 * Draws the message icon with a red oval badge in its top-end corner and keeps the badge in step
 * with the counts the listener hears. startMonitoring registers unreadListener with the
 * MessageService2 instance, and stopMonitoring unregisters it. The monitoring flag keeps either
 * call from acting twice. onHostCreate and onHostDestroy map a host's lifecycle onto these two
 * calls, and each count heard is passed to showCount.
 */
package com.velrodor.fragment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;

import messaging.MessageService2;
import provider.PositionListener;

/**
 * Message-centre icon of the home and mine pages with the unread count on it: while monitoring
 * it listens to MessageService2, whose value listeners hear the count of unread messages.
 * Icon styles: 0 light, 1 dark, 2 member (gold).
 */
public class MessageMonitorView extends FrameLayout {
    private final ImageView icon;
    private final TextView badge;
    /**
     * True between a startMonitoring and the next stopMonitoring; repeated host callbacks
     * therefore add or remove the listener at most once.
     */
    private boolean monitoring;

    /**
     * An inner-class instance, so it holds a reference to this view for as long as it stays
     * registered.
     */
    private final PositionListener unreadListener = new PositionListener() {
        @Override
        public void onChanged(int count) {
            showCount(count);
        }
    };

    public MessageMonitorView(Context context) {
        this(context, null);
    }

    public MessageMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.up_message_monitor_icon);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        // Hidden until a positive count arrives.
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Shows the count (99+ above 99); hides the badge at 0. */
    void showCount(int count) {
        if (count <= 0) {
            badge.setVisibility(GONE);
        } else {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        }
    }

    /**
     * Any style other than 1 or 2, such as 0 or 7, gets the light icon.
     */
    public void setIconStyle(Context context, int style) {
        switch (style) {
            case 1:
                icon.setImageResource(R.drawable.up_message_monitor_icon_dark);
                break;
            case 2:
                icon.setImageResource(R.drawable.up_message_monitor_icon_member);
                break;
            default:
                icon.setImageResource(R.drawable.up_message_monitor_icon);
                break;
        }
    }

    public void startMonitoring() {
        if (!monitoring) {
            monitoring = true;
            MessageService2.getInstance(getContext()).addValueListener(unreadListener);
        }
    }

    /**
     * Removes the same listener instance that startMonitoring added, which is why unreadListener
     * is a final field rather than created per call.
     */
    public void stopMonitoring() {
        if (monitoring) {
            monitoring = false;
            MessageService2.getInstance(getContext()).removeValueListener(unreadListener);
        }
    }

    /** The host (fragment) was created: monitor while it lives. */
    public void onHostCreate() {
        startMonitoring();
    }

    public void onHostDestroy() {
        stopMonitoring();
    }
}
