/*
 * Animates a TextView in a LinearLayout between a short and a full height by rewriting its layout
 * params each frame and requesting layout. EXPAND slides the text in by moving its bottom margin
 * from -mEndHeight up to 0. COLLAPSE shrinks its height from mEndHeight down to textHeight. The
 * constructor sets the starting margin, so the object must be built before the animation runs.
 */
package com.velrodor.view;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandCollapseAnimation extends Animation {

	public static final int EXPAND = 0;// 展开

	public static final int COLLAPSE = 1;// 收起

	private TextView mAnimatedView;
	private int textHeight;
	private int mEndHeight;// 展开后高度
	private LinearLayout.LayoutParams mLayoutParams;
	private int mType;// 类型

	public ExpandCollapseAnimation(TextView view, int type, int lines, int textHeight) {
		mAnimatedView = view;
		// For example, 10 lines at a 20-pixel line height give (10-3)*20 = 140.
		mEndHeight = (lines-3) * mAnimatedView.getLineHeight();
		mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		mType = type;
		if (mType == EXPAND) {
			mLayoutParams.bottomMargin = -mEndHeight;// 折叠时将文本向上移动到不可见
		} else {
			mLayoutParams.bottomMargin = 0;
		}
		this.textHeight = textHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			if (mType == EXPAND) {
				mLayoutParams.bottomMargin = -mEndHeight + (int) (mEndHeight * interpolatedTime);
			} else {
				// For example, with mEndHeight 140 and textHeight 60, time 0.5 gives 140-80*0.5 =
				// 100.
				mLayoutParams.height = (int) (mEndHeight - (mEndHeight-textHeight) * interpolatedTime);
			}
			Log.e("interpolatedTime------>",""+interpolatedTime);
			Log.e("mLayoutParams.height------>",""+mLayoutParams.height);
			mAnimatedView.requestLayout();
		} else {
			if (mType == EXPAND) {
				mLayoutParams.bottomMargin = 0;
				mAnimatedView.requestLayout();
			} else {
				mLayoutParams.height = textHeight;
				mAnimatedView.requestLayout();
			}
		}
	}
}
