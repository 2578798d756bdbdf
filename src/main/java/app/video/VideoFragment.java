/*
 * Builds the video screen from its layout, shows the presenter's title once at creation and runs a
 * single record control through a two-step tap cycle held in the recording flag; finishing is
 * handed to the presenter.
 */
package app.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mvp.BaseFragment;

import app.res.IdRes2;
import app.res.LayoutRes2;

/**
 * Video screen: the title, and one control that starts the recording and then finishes it.
 */
public class VideoFragment<T extends VideoPresenter> extends BaseFragment<T> implements View.OnClickListener {
    /**
     * Assigned in onCreateView just before this fragment becomes its click listener, so taps on it
     * find the field set.
     */
    private TextView recordButton;
    /**
     * Starts false and nothing in this class sets it back, so after the first tap every tap takes
     * the finish branch.
     */
    private boolean recording;

    /**
     * The first tap only flips the flag and relabels the control to the finish text, calling
     * nothing on the presenter; each later tap calls presenter.finishRecording().
     */
    public void onClick(View v) {
        if (!recording) {
            recording = true;
            recordButton.setText("完成录制");
        } else {
            presenter.finishRecording();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutRes2.VIDEO_FRAGMENT, null);
        ((TextView) rootView.findViewById(IdRes2.TITLE)).setText(presenter.getTitle());
        recordButton = rootView.findViewById(IdRes2.RECORD_BUTTON);
        recordButton.setText("开始录制");
        recordButton.setOnClickListener(this);
        return rootView;
    }
}
