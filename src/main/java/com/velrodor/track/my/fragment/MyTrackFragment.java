/*
 * Shows the signed-in user's followed traders in a pull-to-refresh list backed by
 * MyTradeSuperiorAdapter. reqdata posts the user id, parses the JSON reply into FansEntity records
 * and switches between the list, the empty view and the load-fail view. Deleting goes through the
 * adapter's op click into delfans, which posts a signed request; a reply of "1" triggers reqdata
 * again. Visitor accounts see a login prompt instead of the list. The host activity toggles edit
 * mode through showEdit, and edit mode both shows the delete controls and blocks navigation on
 * item clicks.
 */
package com.velrodor.track.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.track.SuperiorActivity;
import com.velrodor.track.TrackActivity;
import com.velrodor.track.bean.FansEntity;
import com.velrodor.track.my.adapter.MyTradeSuperiorAdapter;
import com.velrodor.track.util.TrackHelper;
import com.velrodor.track.util.TrackOnclick;
import com.velrodor.trade.util.MD5;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class MyTrackFragment extends Fragment implements TrackHelper {
    private       String                tag = "MyTrackFragment";
    PullToRefreshListView mlistview;
    private       MyTradeSuperiorAdapter    adapter;
    private View rootview;
    private ProgressBar mProgressBar;
    private LinearLayout unloginview;
    private LinearLayout nodataview;
    /**
     * Fragment-side edit flag; it must match the adapter's flag, which showEdit keeps in step.
     */
    private boolean showedit = false;
    private Context mcontext = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused across view recreation. A View can have only one
        // parent, so the cached root is detached from its old parent before being returned, which
        // avoids an IllegalStateException when it is attached again. Analytics events fire only on
        // the first inflation.
        mcontext = getActivity();
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.track_my_track_fragment, container, false);
            initview();
            UMengUtil.onEvent(getActivity(), "060203");
            EventUtil.onEvent("05020300");
        } else {
            if (rootview.getParent() != null) {
                ((ViewGroup)rootview.getParent()).removeView(rootview);
            }
        }
        return rootview;
    }

    private void initview() {
        // The retry action on the load-fail view reloads only when a network connection is
        // reported; otherwise tapping it does nothing.
        LoadingUtil.init(mcontext, rootview);
        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
            @Override
            public void onLoadFailRefreash() {
                if (StockUtils.isNetWorkConnected(mcontext)) {
                    reqdata();
                }
            }
        });
        adapter = new MyTradeSuperiorAdapter(new ArrayList<FansEntity>(), getActivity());
        // The adapter's op click delivers the row's FansEntity, which is passed straight to
        // delfans.
        adapter.setTrackOnClickListener(new TrackOnclick.TrackOnClickListener() {
            @Override
            public void onClick(Object o) {
                FansEntity entity = (FansEntity) o;
                delfans(entity);
            }
        });
        mProgressBar = (ProgressBar) rootview.findViewById(R.id.progressbar_loading);
        mlistview    = (PullToRefreshListView) rootview.findViewById(R.id.pulltorefresh_listview);
        // A footer tip row is added to the inner ListView, with a height taken from the common_40
        // dimension.
        TextView footview = new TextView(mlistview.getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                              (int)getResources().getDimension(R.dimen.common_40));
        footview.setLayoutParams(params);
        footview.setGravity(Gravity.CENTER);
        footview.setBackgroundResource(R.drawable.btn_selector);
        footview.setText(getResources().getString(R.string.track_my_tip));
        footview.setTextColor(getResources().getColor(R.color.common_font_d_gray));
        mlistview.getRefreshableView().addFooterView(footview);
        unloginview = (LinearLayout) rootview.findViewById(R.id.track_my_unlogin_tip);
        nodataview  = (LinearLayout) rootview.findViewById(R.id.track_my_undata_tip);
        // Only a non-null user with is_visitor 1 gets the login prompt; every other case,
        // including a null user, shows the list.
        if (PersonalCenterApp.getUSER() != null && PersonalCenterApp.getUSER().getIs_visitor() == 1) {
            mlistview.setVisibility(View.GONE);
            unloginview.setVisibility(View.VISIBLE);
            nodataview.setVisibility(View.GONE);
            if (!isHidden()) {
                adapter.setShowedit(true);
            } else {
                adapter.setShowedit(false);
            }
        } else {
            mlistview.setVisibility(View.VISIBLE);
            unloginview.setVisibility(View.GONE);
            nodataview.setVisibility(View.GONE);
        }
        // A pull reloads only for is_visitor 0; getUSER() must be non-null here.
        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                    reqdata();
                }
            }
        });
        mlistview.setOnItemClickListener(mOnItemClickListener);
        mlistview.setAdapter(adapter);
        unloginview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengUtil.onEvent(getActivity(), "060201");
                EventUtil.onEvent("05020100");
                startActivity(new Intent(getActivity(), PersonalCenterLoginActivity.class));
            }
        });
        // Tapping the empty view assumes the host is a TrackActivity and forwards a click on its
        // superiortext control.
        nodataview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackActivity activity = (TrackActivity) getActivity();
                activity.btnclick(activity.superiortext);
            }
        });
    }

    /**
     * Runs each time the fragment starts. For a signed-in user it resets the host's edit button
     * text, turns the adapter's edit mode off and reloads. Any exception, such as a null user or a
     * missing host view, is caught and printed.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (PersonalCenterApp.getUSER().getIs_visitor() == 0) {
                TextView opedit = (TextView) this.getActivity().findViewById(R.id.track_my_op_edit);
                opedit.setText(getString(R.string.track_my_op_edit));
                adapter.setShowedit(false);
                reqdata();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress bar stays visible until a callback hides it. The sign is the lowercase MD5 of
     * username + trimmed fans name + tracetag + a fixed key, so the same trimmed name must also be
     * sent as fansname.
     */
    protected void delfans(FansEntity entity) {
        mProgressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        String tracetag = entity.getUserType();
        params.addBodyParameter("tracetag", tracetag);
        params.addBodyParameter("username", entity.getUserName());
        params.addBodyParameter("fansname", entity.getUserFans().trim());
        params.addBodyParameter("sign", MD5.MD5Encoder(entity.getUserName() +
                entity.getUserFans().trim() + tracetag + "SIGN_KEY_PLACEHOLDER").toLowerCase());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.stocktrack.example/uprest/mobliecontest/deletefans", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null)
                        Toast.makeText(getActivity(), getActivity().getString(R.string.stock_fall_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo == null || responseInfo.result == null) {
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        handleResult(responseInfo.result);
                    }
                });
    }

    /**
     * Only the exact body "1" counts as success and reloads the list; any other body, including
     * "1" with surrounding whitespace, shows the failure toast.
     */
    protected void handleResult(String result) {
        if (result.equals("1")) {
            reqdata();
        } else {
            if (mcontext != null)
            Toast.makeText(mcontext, mcontext.getString(R.string.stock_fall_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Navigation happens only when edit mode is off. getItem applies a one-slot position offset,
     * and a null bean or bad cast is caught and logged instead of crashing.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (showedit == false) {
                try {
                    FansEntity bean   = (FansEntity) adapter.getItem(position);
                    Intent     intent = new Intent(getActivity(), SuperiorActivity.class);
                    intent.putExtra("fansname", bean.getUserFans());
                    intent.putExtra("tracetag", bean.getUserType());
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.d("onItemClick error", e);
                }
            }
        }
    };

    /**
     * Requires a non-null current user, whose uid is posted as username.
     */
    protected void reqdata() {
        mProgressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", PersonalCenterApp.getUSER().getUid());
        HttpUtils      http     = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.stocktrack.example/uprest/mobliecontest/getfansdatalist", params,
                new RequestCallBack<String>() {

                    // On failure the refresh indicator is closed and the empty view is hidden, so
                    // only the load-fail view remains as the retry path.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mProgressBar.setVisibility(View.GONE);
                        mlistview.onRefreshComplete();
                        nodataview.setVisibility(View.GONE);
                        LoadingUtil.showLoadFailView();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The fail view is hidden before the null check, so an empty response
                        // clears it but leaves the progress bar and refresh indicator running.
                        LoadingUtil.hideLoadFailView();
                        if (responseInfo == null || responseInfo.result == null) {
                            return ;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        mlistview.onRefreshComplete();
                        String             jsonstr  = responseInfo.result;
                        ArrayList<FansEntity> trades = null;
                        Gson               gson     = new Gson();
                        // A body that is not a JSON array of FansEntity throws here; the load-fail
                        // view is shown and the adapter keeps its previous data.
                        try {
                            trades = gson.fromJson(jsonstr, new TypeToken<ArrayList<FansEntity>>() {
                            }.getType());
                        } catch (Exception e) {
                            Log.d(tag, "onSuccess json解析异常");
                            nodataview.setVisibility(View.GONE);
                            LoadingUtil.showLoadFailView();
                            return;
                        }
                        // A non-null result shows the list, even when empty: "[]" leaves the list
                        // visible with no rows. A null result, which Gson returns for an empty
                        // body, clears the adapter and shows the empty view.
                        if (trades != null) {
                            unloginview.setVisibility(View.GONE);
                            nodataview.setVisibility(View.GONE);
                            mlistview.setVisibility(View.VISIBLE);
                            adapter.setDatalist(trades);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setDatalist(new ArrayList<FansEntity>());
                            adapter.notifyDataSetChanged();
                            unloginview.setVisibility(View.GONE);
                            nodataview.setVisibility(View.VISIBLE);
                            mlistview.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Setting both flags and notifying makes every row redraw with the op text shown or hidden,
     * and stops item clicks from opening SuperiorActivity while edit mode is on.
     */
    public void showEdit(boolean flag) {
        showedit = flag;
        adapter.setShowedit(flag);
        adapter.notifyDataSetChanged();
    }

    /**
     * The root view is not released here, so onCreateView reuses the same views and adapter when
     * the fragment returns.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
