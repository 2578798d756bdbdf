/*
 * A compound view that combines a ProgressBar with a text line, inflated from
 * popup_upgrade_progress_view into itself. setProgress moves the bar and writes the formatted
 * progress number into the text view. setText writes free text into that same view, so whichever
 * call comes last decides what is shown.
 */
package com.velrodor.upgrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.R;

/**
 * 软件升级时候的进度条
 *
 */
public class AppUpgradeProgressBar extends LinearLayout {
    /**
     * 进度条控件
     */
    private ProgressBar progressBar;
    /**
     * 显示进度数字的控件
     */
    private TextView numberText;

    public AppUpgradeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppUpgradeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // With attachToRoot true, the inflated children are added straight into this LinearLayout,
        // so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.popup_upgrade_progress_view, this, true);
        progressBar = (ProgressBar)findViewById(R.id.upgrade_progress_bar);
        numberText = (TextView)findViewById(R.id.upgrade_progress_number);
    }

    /**
     * 设置进度
     *
     * @param progress 进度值
     */
    public void setProgress(int progress){
        progressBar.setProgress(progress);
        // The progress int fills the format argument of up_common_upgrade_download_progress. This
        // replaces any text set earlier through setText.
        numberText.setText(getContext().getString(R.string.up_common_upgrade_download_progress, progress));
    }

    /**
     * 设置文本
     *
     * @param text 文本
     */
    public void setText(String text) {
        numberText.setText(text);
    }
}
