/*
 * Builds a bottom-anchored menu dialog with one 50 dp row per BottomMenu from a list set before
 * showing, and picks each row's background by its position. It adds 15 dp spacers around the last
 * row unless hideLastItemEmployArea was called. Selected items use the selected color and the rest
 * use the unselected color, both parsed from color strings. Tapping a row dismisses the dialog and
 * then passes the view and the item to the click listener.
 */
package com.jalvirex.framework.support.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvirex.framework.support.R;
import com.jalvirex.framework.support.model.BottomMenu;
import com.jalvirex.framework.support.util.TKDensityUtil;

import java.util.ArrayList;

/**
 * 底部弹出菜单(适用于iOS风格)
 */
public class TkBottomMenu extends BaseNiceDialog<TkBottomMenu> {

    public interface OnMenuClickListener {
        void onClick(View view, BottomMenu bottomMenu);
    }

    private OnMenuClickListener mOnMenuClickListener;
    private ArrayList<BottomMenu> menuArrayList;
    private String type;
    private boolean hideLastItemEmployArea;
    private String mTextDefColor = "#ff598ef3";//默认google风格字体颜色
    private String selectedTextColor = "#ffE14F3C";
    /**
     * Copied from mTextDefColor's starting value; afterwards only setTextDefColor and
     * setUnSelectedTextColor change it.
     */
    private String unSelectedTextColor = mTextDefColor;

    /**
     * Returns a menu that cancels on outside touch and sits at the bottom, which in the base class
     * also picks the default animation when none is set.
     */
    public static TkBottomMenu with() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type");
        TkBottomMenu frg = new TkBottomMenu();
        frg.setArguments(bundle);
        frg.setOutCancel(true);
        frg.setShowBottom(true);
        return frg;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // Stores the type argument; convertView does not read it.
        type = arguments.getString("type");
    }

    @Override
    public int intLayoutId() {
        return R.layout.tk_framework_support_dialog_bottom_menu_layout;
    }

    /**
     * Must be called before the view is created; a null list leaves the menu empty.
     */
    public TkBottomMenu setMenus(ArrayList<BottomMenu> menuArrayList) {
        this.menuArrayList = menuArrayList;
        return this;
    }

    public TkBottomMenu setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
        return this;
    }

    /**
     * Switches to the alternate row layout, removes the spacers, gives only the first row a
     * background, and shows a divider under every row except the last.
     */
    public TkBottomMenu hideLastItemEmployArea() {
        this.hideLastItemEmployArea = true;
        return this;
    }

    public TkBottomMenu setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public TkBottomMenu setUnSelectedTextColor(String unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
        return this;
    }

    public TkBottomMenu setTextDefColor(String textDefColor) {
        this.mTextDefColor = textDefColor;
        setUnSelectedTextColor(textDefColor);
        return this;
    }

    @Override
    public void convertView(ViewHolder holder, TkBottomMenu menu) {
        LinearLayout ll_parent = holder.getView(R.id.ll_parent);
        if (menuArrayList != null) {

            for (int i = 0; i < menuArrayList.size(); i++) {
                RelativeLayout fik = null;
                if (hideLastItemEmployArea){
                    // Rows are inflated without a parent and sized explicitly below, to full width
                    // and 50 dp high.
                    fik = (RelativeLayout) mInflater.inflate(R.layout.tk_framework_support_menu_item_textview1, null);
                }else {
                    fik = (RelativeLayout) mInflater.inflate(R.layout.tk_framework_support_menu_item_textview, null);
                }
                RelativeLayout.LayoutParams layoutParamsFIK = new RelativeLayout.LayoutParams(-1, TKDensityUtil.dp2px(50));
                fik.setLayoutParams(layoutParamsFIK);


                RelativeLayout fikParent = (RelativeLayout) fik.findViewById(R.id.rl_contentParent);

                BottomMenu tkMenu = menuArrayList.get(i);

                TextView textView = (TextView) fik.findViewById(R.id.tv_textView);
                textView.setText(tkMenu.getTitle());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading '#'.
                textView.setTextColor(Color.parseColor(tkMenu.isSelected() ? selectedTextColor : unSelectedTextColor));
                if (menuArrayList.size() > 1) {
                    if (!hideLastItemEmployArea) {
                        // Example with three items and no hiding: row 0 gets the gray-cornered
                        // shape, row 1 (size - 2) the white-cornered one, and row 2 (size - 1) the
                        // rounded dialog background; with two items both rows get the rounded
                        // background, because row 0 is matched first.
                        if (i == 0) {
                            if (menuArrayList.size() == 2) {//只有两个的情况
                                fikParent.setBackgroundResource(R.drawable.tk_framework_shape_conner_radius_dialog_background);
                            } else {
                                fikParent.setBackgroundResource(R.drawable.tk_framework_shape_bottom_gray_cornner_bg);
                            }
                        } else if (i == menuArrayList.size() - 2) {
                            fikParent.setBackgroundResource(R.drawable.tk_framework_shape_bottom_white_cornner_bg);
                        } else if (i == menuArrayList.size() - 1) {
                            fikParent.setBackgroundResource(R.drawable.tk_framework_shape_conner_radius_dialog_background);
                        }
                    } else {
                        if (i == 0) {
                            fikParent.setBackgroundResource(R.drawable.tk_framework_shape_bottom_gray_cornner_bg);
                        }
                    }

                    // A divider shows below rows before size - 2 normally, or before size - 1 when
                    // the spacers are hidden; for three items that is row 0 only, and for two
                    // items it is none.
                    if (i < (hideLastItemEmployArea ? menuArrayList.size() - 1 : menuArrayList.size() - 2)) {
                        View viewById = fik.findViewById(R.id.line_divider);
                        viewById.setVisibility(View.VISIBLE);
                    } else if (i == menuArrayList.size() - 1) {
                        //最后一个防爆区
                        if (!hideLastItemEmployArea) {
                            // Adds a spacer before the last row is attached; the check after
                            // addView adds a second spacer below that row.
                            addEmployArea(ll_parent);
                        }
                    }
                } else {
                    // A single item gets the rounded background, or the gray-cornered one when the
                    // spacer area is hidden.
                    if (!hideLastItemEmployArea) {
                        fikParent.setBackgroundResource(R.drawable.tk_framework_shape_conner_radius_dialog_background);
                    } else {
                        fikParent.setBackgroundResource(R.drawable.tk_framework_shape_bottom_gray_cornner_bg);
                    }
                }
                ll_parent.addView(fik);

                // Spacer below the last row; with more than one item there is also one above it.
                if (i == menuArrayList.size() - 1 && !hideLastItemEmployArea) {
                    addEmployArea(ll_parent);
                }

                // The click goes on the inner content container, not on the whole row.
                fikParent.setOnClickListener(new MyOnClickListener(tkMenu));
            }
        }
    }

    private void addEmployArea(LinearLayout ll_parent) {
        View employView = new View(getContext());
        // Full width and 15 dp tall.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, TKDensityUtil.dp2px(15));
        employView.setLayoutParams(lp);
        ll_parent.addView(employView);
    }

    private class MyOnClickListener implements View.OnClickListener {

        private BottomMenu bottomMenu;

        public MyOnClickListener(BottomMenu bottomMenu) {
            this.bottomMenu = bottomMenu;
        }

        @Override
        public void onClick(View view) {
            // Dismisses before calling back, so the listener runs while the dialog is already
            // closing.
            dismiss();
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onClick(view, bottomMenu);
            }
        }
    }
}
