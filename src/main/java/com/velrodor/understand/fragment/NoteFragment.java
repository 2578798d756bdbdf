/*
 * Shows a paged list of notes for one room, loaded from the server by POST and added page by page
 * to a growing list that backs the adapter. initview injects the views and wires two pulls:
 * pull-down resets and reloads from page 1, and pull-up fetches the next page. onMResume starts
 * the first load only while nothing is loaded yet. Each response is parsed, filtered to notes with
 * state 0 and appended, then refreshLayout switches between the empty layout and the top layout.
 * Visitors who tap either add button are sent to login instead of the note editor.
 */
package com.velrodor.understand.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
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
import java.util.Iterator;

public class NoteFragment extends BaseFragment implements UnderstandHelper{
	@ViewInject(R.id.mlistview)
	PullToRefreshListView mlistview;
	private NoteAdapter adapter;
	@ViewInject(R.id.btn1)
	TextView btn1;
	@ViewInject(R.id.bottom_layout)
	RelativeLayout bottom_layout;
	@ViewInject(R.id.top_layout)
	RelativeLayout top_layout;
	@ViewInject(R.id.progressbar)
	ProgressBar progressbar;
	@ViewInject(R.id.layout1)
	LinearLayout layout1;
	@ViewInject(R.id.nodate_img)
	ImageView nodate_img;
	private View rootview;
	/**
	 * One-based index of the next page to request; it goes up after each non-empty page and
	 * reqdata resets it to 1 whenever totallist is empty.
	 */
	private  int pageindex=1;
	/**
	 * All notes loaded so far, already filtered; pull-down replaces it with a new empty list,
	 * which is what makes reqdata start over at page 1.
	 */
	private ArrayList<NoteEntity> totallist=new ArrayList<NoteEntity>();
	@OnClick({R.id.btn1,R.id.btn2})
	public void btnclick(View view){
		// Visitor accounts (is_visitor 1) log two analytics events and go to login; any other user
		// opens the add screen with request code 1.
		if(PersonalCenterApp.getUSER().getIs_visitor()==1){//游客
			UMengUtil.onEvent(getActivity(),"1907");
			EventUtil.onEvent("16070000");
			goActivity(PersonalCenterLoginActivity.class);
		}else{
			goActivity(NoteAddActivity.class,new Bundle(),1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so loaded notes survive view
		// recreation; a reused view is first detached from its old parent, because a View can have
		// only one parent and adding it again throws IllegalStateException.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.understand_note_fragment,
					container, false);
			initview();
			EventUtil.onEvent("16030000");
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
		}
		return rootview;
	}

	public void reqdata(){
		progressbar.setVisibility(View.VISIBLE);
		// An empty list means a fresh load, so paging restarts at 1 even if an earlier load
		// advanced pageindex.
		if(totallist==null||totallist.isEmpty()){
			this.pageindex=1;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter(PARAM_ROOMID, TEST_ROOM_ID);
		params.addBodyParameter(PARAM_PAGEINDEX, String.valueOf(pageindex));
		params.addBodyParameter("pageSize", DEFAULT_PAGESIZE);
		http.send(HttpRequest.HttpMethod.POST,
				GET_ALLNOTEBYPAGE,
				params, new RequestCallBack<String>() {


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try{
							progressbar.setVisibility(View.GONE);
							mlistview.onRefreshComplete();
							// An empty body returns before refreshLayout runs, so the layouts keep
							// their previous visibility.
							if(responseInfo.result==null||"".equals(responseInfo.result))
								return;

							Gson gson=new Gson();

							// HTML tags are stripped from the raw body before it is parsed as
							// JSON.
							ResultEntity resultentity=gson.fromJson(HTMLSplit.delHTMLTag(responseInfo.result), new TypeToken<ResultEntity>() {
							}.getType());
							if(resultentity.getRetCode().equals(RET_CODE_SUCCESS)&&resultentity.getMsg()!=null){//success
								// The msg payload is turned back into JSON and parsed again so
								// that whatever generic form Gson first gave it becomes a typed
								// NoteEntity list.
								ArrayList<NoteEntity> mlist=gson.fromJson(gson.toJson(resultentity.getMsg()), new TypeToken<ArrayList<NoteEntity>>() {
								}.getType());

								if(mlist!=null&&!mlist.isEmpty()){
									pageindex++;
									// The short-page check uses the size before filtering: a page
									// of 7 items turns pull-up off, while a page of 10 with 3
									// notes of non-zero state leaves pull-up on although only 7
									// are added.
									if(mlist.size()<pagesize){
										mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}
									// Notes whose state is not 0 are removed through the iterator,
									// which avoids ConcurrentModificationException during the
									// loop.
									Iterator<NoteEntity> iterator=mlist.iterator();
									while(iterator.hasNext()){
										if(iterator.next().getState()!=0){
											iterator.remove();
										}
									}
									totallist.addAll(mlist);
									adapter.setList(totallist);
									adapter.notifyDataSetChanged();

								}else{
									// An empty page means the end was reached, so only pull-down
									// stays available.
									mlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
							}else if(resultentity.getCodeMsg()!=null&&!"".equals(resultentity.getCodeMsg())){
								showToast(resultentity.getCodeMsg());
							}
						}catch(Exception ex){
							// Parsing failures are logged and swallowed, and refreshLayout still
							// runs after them.
							ex.printStackTrace();
							LogUtils.d("reqdata onSuccess error",ex);
						}
						refreshLayout();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request leaves pageindex unchanged, so the next pull asks for
						// the same page again.
						progressbar.setVisibility(View.GONE);
						mlistview.onRefreshComplete();
						refreshLayout();
					}
				});
	}

	private void refreshLayout(){
		// layout1 shows only while no notes are loaded; top_layout shows otherwise.
		if(totallist==null||totallist.isEmpty()){
			layout1.setVisibility(View.VISIBLE);
		    top_layout.setVisibility(View.GONE);
		}else{
			layout1.setVisibility(View.GONE);
		    top_layout.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onMResume() {
		super.onMResume();
		// Loads only when nothing is loaded yet, so resuming keeps the pages already fetched.
		if(totallist==null||totallist.isEmpty()){	
			try{
				reqdata();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
	}

	private void initview() {
		// Injection must come first, since every @ViewInject field used below is null until it
		// runs.
		ViewUtils.inject(this,rootview);
		UnderStandActivity activity=(UnderStandActivity)getActivity();
		adapter = new NoteAdapter(new ArrayList<NoteEntity>(),
				getActivity(),activity);
		mlistview.setAdapter(adapter);
		ListView actualListView = mlistview.getRefreshableView();
		actualListView.setCacheColorHint(0x00000000);
		// The arguments (false, true) select the end loading layout, so despite the variable name
		// this sets the label shown for pull-up.
		ILoadingLayout startLabels = mlistview.getLoadingLayoutProxy(false, true);
		startLabels.setPullLabel(getResources().getText(R.string.up_pull));
		mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Mode BOTH turns pull-up back on after a short or empty page turned it off.
				mlistview.setMode(PullToRefreshBase.Mode.BOTH);
				// A new empty list makes reqdata reset pageindex to 1; the adapter keeps showing
				// the old list until a successful response calls setList.
				totallist =new ArrayList<NoteEntity>();
				reqdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Pull-up with nothing loaded sends no request.
				if(totallist!=null&&!totallist.isEmpty())
				  reqdata();
			}
		});
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
