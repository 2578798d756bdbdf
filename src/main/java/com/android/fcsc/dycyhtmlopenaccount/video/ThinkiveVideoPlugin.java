package com.android.fcsc.dycyhtmlopenaccount.video;

/** Holds the host's callback of the video witness (set before the witness starts). */
public class ThinkiveVideoPlugin {

    private static ThinkiveVideoPlugin sInstance;

    private IVideoCallback mVideoCallback;

    public static synchronized ThinkiveVideoPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new ThinkiveVideoPlugin();
        }
        return sInstance;
    }

    public IVideoCallback getVideoCallback() {
        return mVideoCallback;
    }

    public void setVideoCallback(IVideoCallback videoCallback) {
        mVideoCallback = videoCallback;
    }
}
