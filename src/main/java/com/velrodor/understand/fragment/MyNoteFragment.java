/*
 * Shows the current user's notes for one fixed room as a paged pull-to-refresh list and lets the
 * user add a note. The view is inflated once, and the first request runs from onMResume whenever
 * totallist is empty. reqdata's callback appends each page, passes totallist to NoteAdapter and
 * calls refreshLayout. Pull-down and a successful return from NoteAddActivity both go through
 * initreq, which clears the list and reloads from page one, while pull-up asks for the next page.
 */
package com.velrodor.understand.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.util.HTMLSplit;
import com.velrodor.understand.activity.NoteAddActivity;
import com.velrodor.understand.activity.UnderStandActivity;
import com.velrodor.understand.adapter.NoteAdapter;
import com.velrodor.understand.entity.NoteEntity;
import com.velrodor.understand.entity.ResultEntity;
import com.velrodor.understand.helper.UnderstandHelper;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

/**
 * 我的小纸条fragment 我的版面
 *
 */
public class MyNoteFragment extends BaseFragment implements UnderstandHelper{
    private View rootview;
    @ViewInject(R.id.bottom_layout)
    RelativeLayout bottom_layout;//未登录 登陆 在登陆 按钮
    @ViewInject(R.id.top_layout)
    RelativeLayout top_layout;//已登录后页面正常
    @ViewInject(R.id.layout1)
    LinearLayout layout1;//mlistview 外层的linearlayout
    @ViewInject(R.id.nodate_img)
    ImageView nodate_img;// 无数据的背景图片
    @ViewInject(R.id.progressbar)
    ProgressBar progressbar;
    @ViewInject(R.id.btn1)
    TextView btn1;
    @ViewInject(R.id.mlistview)
    PullToRefreshListView mlistview;//分页的listview
    private int pageindex = 1;
    private NoteAdapter adapter;
    private ArrayList<NoteEntity> totallist = new ArrayList<NoteEntity>();//分页加载数据 listview的totallist

    /**
     * Both btn1 and back_img run this handler: visitor accounts, where getIs_visitor() is 1, log
     * an analytics event and go to login, and everyone else opens NoteAddActivity.
     */
    @OnClick({R.id.btn1, R.id.back_img})
    public void btnclick(View view) {
        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
            UMengUtil.onEvent(getActivity(), "1907");
            goActivity(PersonalCenterLoginActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // The 1 passed here is the request code that onActivityResult checks before reloading.
            goActivity(NoteAddActivity.class, bundle, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unlike LiveFragment, no request is sent here, because onMResume starts the loading.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.understand_note_fragment, container, false);
            initview();
            EventUtil.onEvent("16040000");
        } else {
            // The cached view is detached from its old container, since Android will not add a
            // view that still has a parent.
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
        }
        return rootview;
    }

    public void reqdata() {
        progressbar.setVisibility(View.VISIBLE);
        //如果totallist 没有数据  pageindex=1
        if (totallist != null && !totallist.isEmpty()) {
            // With 10 notes per page, 30 loaded notes request page 4, and an empty list falls to
            // the else branch and page 1.
            pageindex = totallist.size() / 10 + 1;
        } else {
            pageindex = 1;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("roomId", "1161");
        params.addBodyParameter("pageIndex", String.valueOf(pageindex));
        params.addBodyParameter("pageSize", "10");
        // Notes are filtered by user: the uid is sent under the UserName key, with the room id and
        // page size fixed.
        params.addBodyParameter("UserName", PersonalCenterApp.getUSER().getUid());
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/api/littlenote/getusernotebypage",params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    progressbar.setVisibility(View.GONE);
                    // Stopping the spinner and refresh header first means they end even when
                    // parsing fails.
                    mlistview.onRefreshComplete();
                    if (responseInfo.result == null || "".equals(responseInfo.result)) {
                        // An empty body returns here, which also skips refreshLayout.
                        return;
                    }
                    Gson gson = new Gson();
                    // Tags are stripped before parsing into the envelope, and a null RetCode
                    // throws and lands in the catch.
                    ResultEntity resultentity = gson.fromJson(HTMLSplit.delHTMLTag(responseInfo.result), new TypeToken<ResultEntity>() {}.getType());
                    if (resultentity.getRetCode().equals("100000") && resultentity.getMsg() != null) {
                        // Msg is re-serialized and parsed with a typed token, turning Gson's
                        // generic maps into NoteEntity objects.
                        ArrayList<NoteEntity> mlist = gson.fromJson(gson.toJson(resultentity.getMsg()), new TypeToken<ArrayList<NoteEntity>>() {}.getType());
                        if (mlist != null || !mlist.isEmpty()) {
                            // A page shorter than 10 notes is the last one, so pull-up is disabled
                            // by allowing only pull-from-start.
                            if (mlist.size() < 10) {
                                mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            totallist.addAll(mlist);
                            adapter.setList(totallist);
                            adapter.notifyDataSetChanged();
                       } else {
                            mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else if (resultentity.getCodeMsg() != null && !"".equals(resultentity.getCodeMsg())) {
                        showToast(resultentity.getCodeMsg());
                    }
                } catch (Exception e) {
                    // The error is logged, and refreshLayout still runs after the catch.
                    e.printStackTrace();
                    LogUtils.d("reqdata onSuccess error", e);
                }
                refreshLayout();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressbar.setVisibility(View.GONE);
                mlistview.onRefreshComplete();
                refreshLayout();
            }
        });
    }

    private void refreshLayout() {
        // A non-empty list shows top_layout and hides layout1, and an empty list does the reverse.
        if (null != totallist && !totallist.isEmpty()) {
            layout1.setVisibility(View.GONE);
            top_layout.setVisibility(View.VISIBLE);
        } else {
            layout1.setVisibility(View.VISIBLE);
            top_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMResume() {
        super.onMResume();
        // Loads only while nothing is held, so returning to the fragment keeps the pages already
        // fetched instead of fetching them again.
        if (totallist == null || totallist.isEmpty()) {
            reqdata();
        }
    }

    private void initview() {
        ViewUtils.inject(this, rootview);
        UnderStandActivity activity = ((UnderStandActivity) getActivity());
        adapter = new NoteAdapter(new ArrayList<NoteEntity>(), getActivity(),activity);
        mlistview.setAdapter(adapter);
        mlistview.getRefreshableView().setCacheColorHint(0);
        mlistview.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.up_pull));
        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initreq();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is ignored until a first page is present.
                if (totallist != null && !totallist.isEmpty()) {
                    reqdata();
                }
            }
        });
    }

    private void initreq() {
        // BOTH turns pull-up back on after a short page switched it off, and the new list resets
        // the page to 1. The adapter keeps the old list until the reply calls setList.
        mlistview.setMode(PullToRefreshBase.Mode.BOTH);
        totallist = new ArrayList<NoteEntity>();
        reqdata();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning with RESULT_OK reloads the list, so a cancelled add leaves
        // the list unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initreq();
        }
    }
}
