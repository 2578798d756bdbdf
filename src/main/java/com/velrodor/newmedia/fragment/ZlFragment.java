/*
 * Shows one columnist's article list, fetched page by page, and opens an article when a row is
 * tapped. The host must call setEntity and setXmtReqDoneListener before the view is created,
 * because initview requests the first page at once and every response callback reports to the
 * listener. Each successful response adds to zllist and passes it to the adapter. It then posts a
 * handler message that measures the list and hands its height to the listener. Each request
 * carries a cursor built from the last loaded item, so the server returns the items that follow
 * it.
 */
package com.velrodor.newmedia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.newmedia.adapter.ZlAdapter;
import com.velrodor.newmedia.entity.ZlEntity;
import com.velrodor.newmedia.entity.ZlzzEntity;
import com.velrodor.newmedia.util.XmtHelper;
import com.velrodor.newmedia.util.XmtReqDoneable;
import com.velrodor.newmedia.util.XmtUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 专栏
 */
public class ZlFragment extends MediaBaseFragment implements XmtReqDoneable,AdapterView.OnItemClickListener{

	@ViewInject(R.id.mlistview) ListView mlistview;
	private List<ZlEntity> zllist;
	private ZlAdapter adapter;
	private ZlzzEntity entity;

	private XmtReqDoneListener listener;

	public void setEntity(ZlzzEntity entity){
		this.entity=entity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept when the view is recreated; on reuse it is first detached from
		// its old parent so the new container can add it again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.pro_zl_layout, container, false);
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void initview(){
		super.initview();
		adapter = new ZlAdapter(new ArrayList<ZlEntity>(),mContext);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
		reqdata(true);
	}


	/**
	 * With pulldown true the list starts over empty and is sent as type 0 with last 0; with false
	 * the existing items are kept and type 1 asks for items after the last one. No request is sent
	 * when no entity id is set, although the loading indicator is still shown.
	 */
	public void reqdata(final boolean pulldown){

		showLoading(true);
		if(entity !=null&&entity.getId()!=null){
			HttpUtils http = new HttpUtils();
			http.configDefaultHttpCacheExpiry(0);
			if(pulldown){
				zllist = new ArrayList<ZlEntity>();
			}

			long last =0;
			int type = 0;//区分查新还是加载更多
			if(zllist!=null&&zllist.size()>0){
				type = 1;
				ZlEntity bean = zllist.get(zllist.size()-1);
				// The cursor combines the item's publish time and id, as computed by
				// XmtUtils.getLast.
				last = XmtUtils.getLast(bean.getPublish_Time(), bean.getId());
			}
			http.send(HttpRequest.HttpMethod.GET, XmtHelper.pro_zl_list+entity.getId()+"/"+type+"/"+last+"/"+XmtHelper.pagesize, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					showLoading(false);
					listener.reqDone();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					try {
						showLoading(false);
						listener.reqDone();
						if(responseInfo!=null && responseInfo.result!=null && !"null".equals(responseInfo.result)){
							Type type = new TypeToken<LinkedTreeMap<String, Object>>(){}.getType();
							LinkedTreeMap<String,Object> map =mGson.fromJson(responseInfo.result, type);
							Type type2 = new TypeToken<ArrayList<ZlEntity>>(){}.getType();
							List<ZlEntity> mlist = mGson.fromJson(mGson.toJson(map.get("list")), type2);

							if(mlist!=null&&!mlist.isEmpty()){
								zllist.addAll(mlist);

								// Past MAX_NUMBER the list is cut to its first items and paging
								// stops; otherwise a full page suggests more may follow.
								if(zllist.size()>XmtHelper.MAX_NUMBER){
									zllist = zllist.subList(0, XmtHelper.MAX_NUMBER);
									listener.pullDone(false);
								}else{
									listener.pullDone(mlist.size()>=XmtHelper.pagesize);
								}
								
								adapter.setList(zllist);
								adapter.notifyDataSetChanged();
								// Height is measured through the handler, so it runs after this
								// callback returns rather than inside it.
								Message message = Message.obtain();
								mhandler.sendMessage(message);
							}else{
								listener.pullDone(false);
							}

							if(zllist.isEmpty()||zllist==null){
								showNoData(true);
							}else{
								showNoData(false);
							}
						}else{
							showNoData(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showNoData(zllist==null||zllist.isEmpty());
					}
				}
			});
		}
		
	}

	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int height = StockUtils.getViewHeight(adapter, mlistview);
			listener.setHeight(height);
		}
	};

	@Override
	public void setXmtReqDoneListener(XmtReqDoneListener listener) {
		this.listener=listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Opens the tapped article with media type 1.
			ZlEntity entity = adapter.getItem(position);
			XmtUtils.showMsg(mContext, entity.getId(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



}
