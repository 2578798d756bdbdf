/*
 * Fragment built on a pull-to-refresh list layout with a loading spinner, reusing one inflated
 * root view across view recreations. On resume, until the data counts as loaded, a runnable is
 * posted with a 300 ms delay on a static handler shared by all instances, and it marks the data
 * loaded; onPause cancels it if it is still pending. reqMyNoteList posts the page number and size
 * as plain string parameters, retries failures, and after a non-null reply or the final failure
 * calls resetStatus to hide the spinner and end any refresh.
 */
package com.velrodor.advisor.lair.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;

import java.util.HashMap;
import java.util.Map;

public class MyPrivilFragment extends AdvBaseFragment{

    private static Handler hander = new Handler();

    private boolean isDataLoad = false;
    private int pageNum = 1;
    private int pageSize = 10;
    private Gson gson = new Gson();
    //findView
    @ViewInject(R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    @ViewInject(R.id.ptrlv)
    private PullToRefreshListView ptrlv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first creation inflates the layout and injects the views; later calls detach the
        // kept view from its old parent before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_list_fm, container, false);
            super.injectView(rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the runnable sets isDataLoad, so a pause within 300 ms lets the next resume
        // schedule it again.
        if (!isDataLoad)
            hander.postDelayed(dataDownRunnable, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        hander.removeCallbacks(dataDownRunnable);
    }

    private Runnable dataDownRunnable = new Runnable() {
        @Override
        public void run() {
            isDataLoad = true;
        }
    };


    private void initView() {

    }


    /**
     * number counts retries of the same page: 0 through 3, so at most four attempts. flag is
     * passed through unchanged to dealResult.
     */
    private void reqMyNoteList(final int pageNum, final int flag, final int number) {

        String url = "https://api.advisor.example/note/getHotestList";
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        XUtils.send(HttpRequest.HttpMethod.POST, url, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null reply skips resetStatus, so the spinner and refresh keep whatever
                        // state they had.
                        if (responseInfo != null && responseInfo.result != null) {
                            L.e("reqMyNoteList:", responseInfo.result);
                            try {
                                dealResult(responseInfo.result, flag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                resetStatus();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.e("reqMyNoteList", "请求失败");
                        if (number < 3) {
                            reqMyNoteList(pageNum, flag, number + 1);
                        } else {
                            showToast(R.string.adv_notice);
                            resetStatus();
                        }
                    }
                });
    }

    private void dealResult(String s, int flag) {

    }

    /**
     * Needs the injected views: mProgressBar and ptrlv are read with no null check or exception
     * guard.
     */
    private void resetStatus() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (ptrlv.isRefreshing()) {
            ptrlv.onRefreshComplete();
        }
    }

}
