package com.android.fcsc.dycyhtmlopenaccount.video;

/**
 * What the host hears of a video witness: its end (the agent's result: flag and text) or an error.
 */
public interface IVideoCallback {

    void onVideoFinish(String flag, String message);

    void onError(String message);
}
