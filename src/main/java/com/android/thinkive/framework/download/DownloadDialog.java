/*
 * The constructor inflates tk_download_dialog and looks up every view at once, so each setter
 * works before or after show(); a caller sets the scale with setProgressBarMax and then moves the
 * bar with setProgressBarVaule.
 */
package com.android.thinkive.framework.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.thinkive.framework.R;

/**
 * Progress of a framework download (of the url given): a title, the bar, the finished size and the percentage; on a
 * failure the right button (e.g. "我知道了") closes it.
 */
public class DownloadDialog extends Dialog {

    private TextView mTitle;
    private ProgressBar mProgressBar;
    private TextView mFinishedSize;
    private TextView mPercent;
    private Button mRightButton;

    public DownloadDialog(Context context, String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tk_download_dialog);
        // Not cancelable, so back presses and outside taps do nothing; once setRightButtonContent
        // has shown the right button, that button is how the user closes the dialog.
        setCancelable(false);
        mTitle = (TextView) findViewById(R.id.tk_download_title);
        mProgressBar = (ProgressBar) findViewById(R.id.tk_download_progress);
        mFinishedSize = (TextView) findViewById(R.id.tk_download_finished);
        mPercent = (TextView) findViewById(R.id.tk_download_percent);
        mRightButton = (Button) findViewById(R.id.tk_download_right_btn);
        // The click always dismisses, whatever text setRightButtonContent gave the button.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setProgressBarMax(int max) {
        mProgressBar.setMax(max);
    }

    /**
     * The value is read on the scale set by setProgressBarMax; for example, with a max of 100 a
     * value of 42 fills 42 percent of the bar.
     */
    public void setProgressBarVaule(int value) {
        mProgressBar.setProgress(value);
    }

    public void setTitleContent(String title) {
        mTitle.setText(title);
    }

    /**
     * The text is shown as given, so the caller formats the size.
     */
    public void setDownLoadFinishedSize(String text) {
        mFinishedSize.setText(text);
    }

    public void setDownloadPercent(String text) {
        mPercent.setText(text);
    }

    /** Shows the button that closes the dialog, with this text. */
    public void setRightButtonContent(String text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(View.VISIBLE);
    }
}
