package app.video;

import android.os.Bundle;

import app.callback.PhotoCallback;
import app.mvp.BaseView;
import app.mvp.PresenterBase;

import cn.com.solrinix.qualanix.h5request.KhDataBean;

/**
 * The video check of the account-opening page. The recorder is a device: this stand-in keeps no
 * file, and finishing the recording tells the page's callback that the check is done.
 */
public class VideoPresenter<T extends BaseView> extends PresenterBase<T> {
    private KhDataBean videoBean;
    private PhotoCallback callback;

    @Override
    protected void onReadBundle(Bundle arguments) {
        videoBean = arguments.getParcelable("PICTRUEBEAN");
        callback = videoBean.createBridge(context);
    }

    public String getTitle() {
        return videoBean.getTitle();
    }

    public void finishRecording() {
        callback.onResult(null, true);
    }
}
