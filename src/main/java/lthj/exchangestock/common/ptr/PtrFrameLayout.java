/*
 * Keeps one pull offset in a PtrIndicator. dispatchTouchEvent turns finger moves into that offset
 * and a status byte, moveTo reports each change to the registered PtrUIHandlers and requests a
 * layout, and onLayout places the header just above the offset and the content at it. On release
 * the offset either snaps to the header height and starts the PtrHandler's refresh, or goes back
 * to 0. The owner must call refreshComplete to close the header, because touches are not handled
 * while a refresh is loading.
 */
package lthj.exchangestock.common.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh frame: a header above one content view. Pulling down while the content is at its
 * top moves both down; released past the refresh offset (1.2 header heights) the frame holds the
 * header open and asks its PtrHandler to refresh until refreshComplete.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * Status cycle: INIT, then PREPARE on the first downward move, LOADING on a release past the
     * refresh offset, COMPLETE inside refreshComplete, and back to INIT through reset.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;
    /**
     * Finger travel is divided by this value, so a 34 px drag moves the content 20 px.
     */
    private static final float RESISTANCE = 1.7f;

    private final PtrIndicator indicator = new PtrIndicator();
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private PtrHandler ptrHandler;
    private View headerView;
    private View contentView;
    private byte status = PTR_STATUS_INIT;
    private boolean refreshEnabled = true;
    private float lastY;
    private boolean underTouch;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        this.ptrHandler = handler;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public int getOffsetToRefresh() {
        // With a 100 px header, the pull must reach 120 px before a release starts a refresh.
        // Without a header the offset is 0.
        return (int) ((headerView == null ? 0 : headerView.getMeasuredHeight()) * 1.2f);
    }

    /**
     * Caches the last child that is not the header. Once a content view has been found, the
     * children are not searched again.
     */
    private View content() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    contentView = getChildAt(i);
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // An UNSPECIFIED height lets the header take its natural height, whatever height
                // the frame itself is given.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header's bottom edge sits at the pull offset. At offset 0 the header lies entirely
        // above the frame's top edge.
        int offset = indicator.getCurrentPosY();
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(0, offset - h, r - l, offset);
        }
        View content = content();
        if (content != null) {
            content.layout(0, offset, r - l, offset + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        // Touches go straight to the children while refresh is disabled, while the header or
        // content is missing, or during a refresh, so no new pull can start while loading.
        if (!refreshEnabled || content == null || headerView == null || status == PTR_STATUS_LOADING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                underTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RESISTANCE;
                // Only the whole-pixel part of the move is taken from lastY, so the remainder
                // carries into the next move. Example: a 5 px move gives dy 2.94; the content
                // moves 2 px and lastY advances 3.4 px, leaving 1.6 px for the next move.
                lastY += (int) dy * RESISTANCE;
                boolean pulling = indicator.getCurrentPosY() > 0;
                // The pull is handled when moving down while the content cannot scroll further up,
                // or whenever the header is already showing. In the second case an upward move
                // closes the header instead of scrolling the content.
                if ((dy > 0 && !content.canScrollVertically(-1)) || pulling) {
                    if (status == PTR_STATUS_INIT && dy > 0) {
                        status = PTR_STATUS_PREPARE;
                        for (PtrUIHandler h : uiHandlers) {
                            h.onUIRefreshPrepare(this);
                        }
                    }
                    // Clamped at 0, so pushing up past the closed position does not move the
                    // content above the frame's top.
                    moveTo(Math.max(0, indicator.getCurrentPosY() + (int) dy));
                    // The move is consumed, so the content does not scroll at the same time.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (indicator.getCurrentPosY() > 0) {
                    // At or past the offset, the header snaps to exactly its own height and the
                    // refresh starts. A shorter pull goes back to 0.
                    if (indicator.getCurrentPosY() >= getOffsetToRefresh()) {
                        status = PTR_STATUS_LOADING;
                        moveTo(headerView.getMeasuredHeight());
                        for (PtrUIHandler h : uiHandlers) {
                            h.onUIRefreshBegin(this);
                        }
                        if (ptrHandler != null) {
                            ptrHandler.onRefreshBegin(this);
                        }
                    } else {
                        reset();
                    }
                    return true;
                }
                // Covers a pull that started but was dragged back to 0 before release, so the
                // status returns to INIT.
                if (status == PTR_STATUS_PREPARE) {
                    reset();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int posY) {
        indicator.setCurrentPos(posY);
        for (PtrUIHandler h : uiHandlers) {
            h.onUIPositionChange(this, underTouch, status, indicator);
        }
        // requestLayout makes onLayout place the header and content at the new offset.
        requestLayout();
    }

    private void reset() {
        // Moving to 0 happens before the status is set back, so the handlers' position callback
        // still sees the previous status.
        moveTo(0);
        status = PTR_STATUS_INIT;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIReset(this);
        }
    }

    /**
     * Ends a refresh: the header closes and the frame is ready for the next pull.
     */
    public void refreshComplete() {
        // Calls made when no refresh is loading are ignored.
        if (status == PTR_STATUS_LOADING) {
            status = PTR_STATUS_COMPLETE;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIRefreshComplete(this);
            }
            reset();
        }
    }
}
