/*
 * Gathers static helpers for the L2 screens: a watch-list check, a market-prefix rewrite of stock
 * codes, a scroll listener that snaps a horizontal table to whole columns and toggles its edge
 * arrows, a fragment swap into R.id.fragment_content, and a tab highlighter. The helpers keep no
 * state of their own and act only on their arguments.
 */
package com.velrodor.l2.util;

import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.util.DataUtils;
import com.velrodor.view.SyncHorizontalScrollView;

import java.util.List;

/**
 * Class Name:L2Utils<BR>
 * Class Description:工具类
 */
public class L2Utils {
    /**
     * 判断是否自选
     * @param context 上下文
     * @param setCode 市场
     * @param code 代码
     * @return 是否自选
     */
	public static boolean isOptional(Context context, short setCode, String code){
		// Only a status of exactly 1 counts as on the watch list; every other value returned by
		// OptionalOperation reads as false.
		int optionStatus = OptionalOperation.getOptionalStatus(context, setCode, code);
    	if(optionStatus == 1){
    		return true;
        } else
        	return false;
	}
	
	public static String setPrefix(String code){
		// String.replace swaps every occurrence, so "SH600000" becomes "01600000"; other codes
		// return unchanged, and a null code throws NullPointerException.
		if(code.startsWith("SH", 0)){
			code = code.replace("SH", "01");
		}else if(code.startsWith("SZ", 0)){
			code = code.replace("SZ", "00");
		}
		return code;
	}

    /**
     * 滚动停止时对齐到列宽，并根据位置显示左右箭头
     * @param view 滚动视图
     * @param rightTitleLayout 标题布局
     * @param columnwidth 列宽
     * @param imageViewL 左箭头
     * @param imageViewR 右箭头
     * @return 滚动视图
     */
    public static SyncHorizontalScrollView initScrollViewListener(
            final SyncHorizontalScrollView view, final View rightTitleLayout,
            final int columnwidth, final View imageViewL, final View imageViewR){
        final SyncHorizontalScrollView scrollView = view;
        scrollView.setHandler(new Handler());
        scrollView.setOnScrollStateChangedListener(new SyncHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(SyncHorizontalScrollView.ScrollType scrollType,
                                        SyncHorizontalScrollView.ScrollDirection scrollDirection, int scrollViewPosition) {
                try {
                    boolean isStop = false;
                    // Only the IDLE state snaps; any other state hides both arrows while the table
                    // moves.
                    if(scrollType == SyncHorizontalScrollView.ScrollType.IDLE){
                        isStop = true;
                    }

                    if (isStop) {

                        int x = columnwidth;
                        int startPosition = scrollViewPosition;
                        // 取当前位置相对列宽的小数部分
                        String positionb = DataUtils.rahToStr2(
                                (double) scrollViewPosition / columnwidth, 2);
                        // Keeps only the text from the dot onward, prefixed with 0, so the
                        // fraction of a column is what gets parsed; with width 100 and position
                        // 225, a result of "2.25" becomes "0.25".
                        if (positionb != null && positionb.indexOf(".") != -1) {
                            int index = positionb.indexOf(".");
                            positionb = "0" + positionb.substring(index);
                        }
                        double dmove = Double.parseDouble(positionb);

                        // Rounds to the nearest column edge, moving forward by the rest of the
                        // column when the fraction is over 0.5 and back otherwise. With width 100,
                        // 225 goes back 25 to 200 and 275 goes forward 25 to 300.
                        if (dmove > 0.5) {
                            dmove = (1 - dmove) * x;
                            scrollViewPosition = (int) (scrollViewPosition + dmove);
                        } else {
                            dmove = dmove * x;
                            scrollViewPosition = (int) (scrollViewPosition - dmove);
                        }

                        scrollView.smoothScrollTo(scrollViewPosition, 0);

                        // The arrows follow the snapped target. At 0 only the right arrow shows;
                        // at the title width minus two columns, or when snapping left the position
                        // unchanged, only the left arrow shows; otherwise both show.
                        if (scrollViewPosition == 0) {
                            imageViewL.setVisibility(View.GONE);
                            imageViewR.setVisibility(View.VISIBLE);
                        } else if ((scrollViewPosition == (rightTitleLayout
                                .getMeasuredWidth() - 2 * columnwidth))
                                || (scrollViewPosition == startPosition)) {
                            imageViewL.setVisibility(View.VISIBLE);
                            imageViewR.setVisibility(View.GONE);
                        } else {
                            imageViewL.setVisibility(View.VISIBLE);
                            imageViewR.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imageViewL.setVisibility(View.GONE);
                        imageViewR.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return scrollView;
    }

    /**
     * 设置默认的fragment
     * @param fragmentActivity 所在的activity
     * @param fragment 要显示的fragment
     */
    public static void setDefaultFragment(FragmentActivity fragmentActivity, Fragment fragment){
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        // Replaces whatever fragment fills R.id.fragment_content. commitAllowingStateLoss lets
        // this run after the activity has saved its state, though the change can then be lost on
        // restore.
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置文本颜色
     * @param context 上下文
     * @param tv 文本列表
     * @param imageView 指示视图列表
     * @param i 选中的下标
     */
    public static void setTextColor(Context context, List<TextView> tv, List<View> imageView, int i) {
        // Tab j is highlighted only when j equals i, so an i out of range leaves every tab plain;
        // imageView needs at least as many entries as tv.
        for(int j = 0;j < tv.size();j++) {
            if (i == j) {
                tv.get(j).setTextColor(context.getResources().getColor(R.color.stock_font_check_color));
                imageView.get(j).setVisibility(View.VISIBLE);
            } else {
                tv.get(j).setTextColor(context.getResources().getColor(R.color.stock_font_uncheck_color2));
                imageView.get(j).setVisibility(View.GONE);
            }
        }
    }

}
