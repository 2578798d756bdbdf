/*
 * A ScrollView that, while scrolled to the top, lets the user pull its first child down, then on
 * release either requests a refresh or springs the child back. Finger movement is divided by size,
 * so the pull feels heavy. normal holds the child's resting bounds while it is displaced. A
 * release below TOP_PADDING calls reqData, parks the child at TOP_PADDING and sets flag, which
 * swallows touches until reqDone clears it and animates the child back. Both listeners must be set
 * before touches arrive.
 */
package com.velrodor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.velrodor.R;
import com.velrodor.fragment.util.ReqDoneable;
import com.velrodor.fragment.util.Scrollable;

/**
 * 首页根视图
 */
public class HomeScrollView extends ScrollView implements ReqDoneable, Scrollable {
	private View mRoot; // 根视图，如果不存在，则设置为null
	private Rect normal = new Rect();
	/**
	 * While this is true, onTouchEvent returns true at once, so touches are consumed without
	 * scrolling. It is set on every release and cleared by reqDone.
	 */
	private boolean flag = false;
	private ReqDoneListener listener;
	private ScrollAableLietener scrollaablelietener;
	private boolean scrollMode = false;
	/**
	 * The child must be pulled below this offset, read from resources at construction, to trigger
	 * a refresh. It stays at this offset while the refresh runs.
	 */
	private float TOP_PADDING = getResources().getDimension(R.dimen.common_50);
	private static final int size = 4; // 滚动系数，该值越大，手指拖着滚动越吃力
	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeScrollView(Context context) {
		super(context);
	}

	/** 当填充布局完成时触发该方法 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			mRoot = getChildAt(0);
		}
		super.onFinishInflate();
	}

	public void animation() {
		// Animates from the current offset relative to normal, then lays the child out at normal
		// at once. Emptying normal makes the next pull record fresh bounds.
		TranslateAnimation ta = new TranslateAnimation(0,0, mRoot.getTop()-normal.top, 0);
		ta.setDuration(300);
		mRoot.startAnimation(ta);
		// 设置回到正常的布局位置
		mRoot.layout(normal.left, normal.top, normal.right, normal.bottom);
		normal.setEmpty();
	}

	public boolean isNeedAnimation() {
		return normal.isEmpty()==false;
	}

	public boolean isNeedMove() {
		int scrollY = getScrollY();
		return scrollY == 0;
	}

	private float y;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (flag) {
			return flag;
		}
		if (mRoot == null) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction(); // 获取事件行为

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			y = ev.getY();
			scrollaablelietener.pause(false);
			break;

		case MotionEvent.ACTION_UP:
			scrollMode = false;
			scrollaablelietener.pause(true);
			flag = true;
			// A refresh needs the child below TOP_PADDING and the view within 10 pixels of the
			// top. For example, a child at 90 with TOP_PADDING 50 gives fromYDelta 40.
			if(mRoot.getTop()>TOP_PADDING&&this.getScrollY()<10){
				listener.reqData();
				int fromYDelta = mRoot.getTop()-(int)TOP_PADDING;
				scrollaablelietener.scroll(fromYDelta);
				// 开始动画
				TranslateAnimation ta = new TranslateAnimation(0, 0, fromYDelta, 0);
				ta.setDuration(300);// 动画的执行时间
				mRoot.startAnimation(ta);
				// 设置回到正常的布局位置
				mRoot.layout(mRoot.getLeft(), (int)TOP_PADDING, mRoot.getRight(), normal.bottom);
				break;
			}
			// 重置参数
			reqDone();
			break;

		case MotionEvent.ACTION_MOVE:
			float preY = y;
			float nowY = ev.getY();
			// A drag downward gives a negative value. For example, a 40-pixel drag down gives -10,
			// which then lowers the child by 10.
			int deltaY = (int) (preY - nowY) / size; // 滚动偏移量
			int scrollY = this.getScrollY(); // 滚动距离
			y = nowY;
			if (isNeedMove()) {
				// 当滚动到最上时就不会再滚动，这时移动布局
				scrollMode = scrollY == 0 && mRoot.getTop() != 0; // 是否移动了scrollview
				// The first move at the top only records the resting bounds and leaves the event
				// to ScrollView. Moving the child starts on the next move.
				if (normal.isEmpty()) {
					// 保存正常的布局位置
					normal.set(mRoot.getLeft(), mRoot.getTop(), mRoot.getRight(), mRoot.getBottom());
					return super.onTouchEvent(ev);
				}
				scrollaablelietener.scroll(deltaY);
				int yy = mRoot.getTop() - deltaY;
				// 移动布局
				mRoot.layout(mRoot.getLeft(), yy, mRoot.getRight(), mRoot.getBottom() - deltaY);
				// While the child is below TOP_PADDING, the listener's reqDone is called on each
				// move.
				if(mRoot.getTop()>TOP_PADDING){
					listener.reqDone();
				}
			} else if (scrollMode) {
				if (scrollY > 0) {
					return true;
				}
			} else {
				scrollMode = false;
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setReqDoneListener(ReqDoneListener listener) {
		this.listener = listener;
	}

	public void reqDone() {
		flag = false;
		scrollMode = false;
		if(isNeedAnimation()){
			animation();
		}
	}

	@Override
	public void setScrollAableLietener(ScrollAableLietener listener) {
		scrollaablelietener = listener;
	}

}
