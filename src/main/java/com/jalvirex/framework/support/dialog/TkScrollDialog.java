/*
 * A TkNormalDialog variant whose content layout is always the scrollable one. After the base class
 * inflates and binds that layout, the ScrollView height is set from the screen height. The height
 * depends on the text length recorded by setContentText, so the text must be set before the view
 * is built.
 */
package com.jalvirex.framework.support.dialog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalvirex.framework.support.R;
import com.jalvirex.framework.support.util.TKDensityUtil;

/**
 * 与TkNormalDialog不同的是，内容布局是含有滚动效果的，弹框添加内容也分两种，一种是普通含有标题和内容的弹窗，一种是将内容替换成动态布局，根据传入的资源id设置.
 * 自定义的弹窗通过with（）的方式去创建。返回TkScrollDialog对象，支持链式调用。
 */
public class TkScrollDialog extends TkNormalDialog {

    private boolean isSetMaxHeight;

    public static TkScrollDialog with() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type");

        TkScrollDialog tkCustomDialog = new TkScrollDialog();
        tkCustomDialog.setArguments(bundle);
        tkCustomDialog.setMargin(37);
        tkCustomDialog.setOutCancel(false);
        return tkCustomDialog;
    }

    /**
     * Because this id is fixed, the normal branch of convertView always inflates this layout and
     * setContentLayoutResId has no effect there.
     */
    @Override
    public int onContentLayoutResId(){
        return R.layout.tk_framework_scroll_dialog_content;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        super.convertView(holder, dialog);
        ScrollView scrollView = holder.getView(R.id.sv_ScrollView);
        if (scrollView != null){
            // For example, a screen height of 1800 gives 900 for long text and 600 otherwise.
            if (isSetMaxHeight){
                scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,TKDensityUtil.getScreenHeight() / 2));
            }else {
                scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,TKDensityUtil.getScreenHeight() / 3));
            }
        }
    }

    @Override
    public TkNormalDialog setContentText(String contentText) {
        // Text of 201 characters sets the flag, while exactly 200 characters does not.
        isSetMaxHeight = (contentText.length() > 200);
        return super.setContentText(contentText);
    }
}
