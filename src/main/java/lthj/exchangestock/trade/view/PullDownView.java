/*
 * The header sits above the list with a negative top margin, and headerIncremental records how far
 * it has been pulled into view. dispatchTouchEvent takes vertical moves while the list is at its
 * top or the header is open. On release it either starts a refresh or snaps the header shut. While
 * the refreshing flag is set, touches pass through untouched until refreshComplete clears it.
 * Separately, the scroll listener asks for more rows at the list's end.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

/**
 * A list under a pull-down header. Pulling the list down at its top opens the header; released
 * past the header's height it refreshes (onRefresh) until refreshComplete. showMessage shows a
 * message in place of the rows until a list adapter with rows is set.
 */
public class PullDownView extends LinearLayout {
    public interface OnPullDownListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this: a 17 px drag opens the header by 10 px.
     */
    private static final float RESISTANCE = 1.7f;
    private final View header;
    private final ImageView arrowView;
    private final TextView statusText;
    private final ListView listView;
    private final TextView messageView;
    private OnPullDownListener listener;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    /**
     * A value of 0 means hidden; a value equal to the header's measured height means fully shown.
     */
    private int headerIncremental;
    private float lastY;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = inflate(context, R.layout.pulldown_header, null);
        arrowView = (ImageView) header.findViewById(R.id.pulldown_header_arrow);
        statusText = (TextView) header.findViewById(R.id.pulldown_header_text);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        // The list and the message view split the height by weight. setEmptyView shows only one of
        // them at a time: with no adapter, or an empty one, the list is hidden and messageView
        // shows.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        messageView = new TextView(context);
        messageView.setGravity(android.view.Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(messageView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // first + visible == total means the last row is on screen. total > 0 keeps an
                // empty list from asking for more.
                if (loadMoreEnabled && listener != null && total > 0 && first + visible == total) {
                    listener.onLoadMore();
                }
            }
        });
        // The header starts closed, with its top margin equal to minus its own height.
        setHeaderIncremental(0);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    /** whether reaching the last row asks for more (onLoadMore); the page size is the server's */
    public void setLoadMoreEnabled(boolean enabled, int pageSize) {
        loadMoreEnabled = enabled;
    }

    public void configure(boolean loadMore, int pageSize) {
        setLoadMoreEnabled(loadMore, pageSize);
    }

    public ListView getListView() {
        return listView;
    }

    public void showMessage(Context context, String message) {
        messageView.setText(message);
        // Dropping the adapter empties the list, so its empty view, messageView, appears. Rows
        // come back only when an adapter is set again.
        listView.setAdapter(null);
    }

    /** how far the header is pulled open, in pixels */
    public int getMHeaderIncremental() {
        return headerIncremental;
    }

    public void refreshComplete() {
        // refreshing has to be cleared first, because setHeaderIncremental rewrites the label only
        // when not refreshing.
        refreshing = false;
        setHeaderIncremental(0);
    }

    private void setHeaderIncremental(int incremental) {
        headerIncremental = incremental;
        // Measuring with unspecified specs gives the header's natural height. With a height of
        // 120, an incremental of 0 sets the top margin to -120 and hides it; 150 sets +30 and
        // switches the label to the release prompt.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ((LayoutParams) header.getLayoutParams()).topMargin = incremental - header.getMeasuredHeight();
        header.requestLayout();
        if (!refreshing) {
            statusText.setText(incremental > header.getMeasuredHeight() ? "释放刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing, every event goes straight to the children, so the header stays held at
        // its height.
        if (refreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RESISTANCE;
                // lastY is updated on every move, so dy is only the step since the last event. The
                // (int) cast drops steps under one pixel after resistance, such as a 1 px move.
                lastY = ev.getY();
                // The move is taken when pulling down with the list at its top, or in either
                // direction once the header is open, so dragging up closes it, with the value
                // clamped at 0. Returning true keeps the list from scrolling as well.
                if ((dy > 0 && !listView.canScrollVertically(-1)) || headerIncremental > 0) {
                    setHeaderIncremental(Math.max(0, headerIncremental + (int) dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headerIncremental > 0) {
                    // Releasing past the full height with a listener set starts a refresh and
                    // parks the header at exactly its height. Otherwise, including when no
                    // listener is set, the header snaps closed.
                    if (headerIncremental > header.getMeasuredHeight() && listener != null) {
                        refreshing = true;
                        statusText.setText("正在刷新");
                        setHeaderIncremental(header.getMeasuredHeight());
                        listener.onRefresh();
                    } else {
                        setHeaderIncremental(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
