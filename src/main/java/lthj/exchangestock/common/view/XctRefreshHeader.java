/*
 * Pull-to-refresh header driven by the PtrFrameLayout callbacks, showing an arrow, a status line
 * and the last refresh time. While the user drags, crossing the refresh offset flips the arrow
 * with a 250 ms half-turn and swaps the prompt between pull and release. Once refreshing begins,
 * the arrow spins with a loaded animation until completion, and reset restores the pull prompt.
 * The time text comes from a shared static value, shown as "--" when it is empty.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lthj.exchangestock.common.ptr.PtrFrameLayout;
import lthj.exchangestock.common.ptr.PtrUIHandler;
import lthj.exchangestock.common.ptr.indicator.PtrIndicator;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AgreementText;
import lthj.exchangestock.trade.utils.StringUtils;

public class XctRefreshHeader extends FrameLayout implements PtrUIHandler {

    private static final String TAG = "XctRefreshHeader";

    private ImageView arrowView;
    private TextView statusText;
    private TextView dateText;
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    public XctRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public XctRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XctRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, then added with full width and content height.
        View header = View.inflate(context, R.layout.pulldown_header, null);
        header.setBackgroundResource(0);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrowView = (ImageView) header.findViewById(R.id.pulldown_header_arrow);
        statusText = (TextView) header.findViewById(R.id.pulldown_header_text);
        dateText = (TextView) header.findViewById(R.id.pulldown_header_date);
        dateText.setVisibility(View.VISIBLE);
        dateText.setText(StringUtils.defaultIfEmpty(AgreementText.refreshTime, "--"));
        // Both rotations pivot on the arrow's center. fillAfter keeps the final angle, so the
        // arrow stays flipped after the animation ends.
        rotateUp = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(250);
        rotateDown.setFillAfter(true);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        dateText.setText(StringUtils.defaultIfEmpty(AgreementText.refreshTime, "--"));
        statusText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulldown_icon);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Clearing first stops any flip still running before the spin starts.
        arrowView.clearAnimation();
        arrowView.startAnimation(rotateAnimation);
        statusText.setText("正在刷新");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Stops the spin and drops any retained rotation.
        arrowView.clearAnimation();
        statusText.setText("刷新成功");
        dateText.setVisibility(View.VISIBLE);
        dateText.setText(StringUtils.defaultIfEmpty(AgreementText.refreshTime, "--"));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = indicator.getCurrentPosY();
        int lastPos = indicator.getLastPosY();
        // Acts only on the move that crosses the refresh offset, judged by comparing the previous
        // and current positions. For example, offset 120, last 125 and current 118 count as moving
        // back up. Changes apply only while touched and when status equals 2.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) { //上滑插值一次
            if (isUnderTouch && status == 2) {
                statusText.setText("下拉刷新");
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateDown);
            }
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) { //下滑插值一次
            if (isUnderTouch && status == 2) {
                statusText.setText("释放刷新");
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUp);
            }
        }
    }
}
