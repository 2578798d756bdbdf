/*
 * Shows a pull-to-refresh page with a strip of columnist avatars and a paged list of column
 * entries. initview first replays the last cached JSON for both from preferences after a 100 ms
 * delay, then requests both from the network. reqZlzz and reqZlList never touch views directly:
 * they post the raw response to mhandler as message what 0 (authors, rendered by handleData and
 * addView) or what 1 (list page, merged into zllist). reqDone counts finished requests so a
 * pull-down refresh ends only after both return, while a pull-up ends on its single response. A
 * scroll listener shows a pinned copy of the author strip once the page scrolls past zl_02_height.
 */
package com.velrodor.newmedia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.newmedia.activity.ZzActivity;
import com.velrodor.newmedia.adapter.ZlAdapter;
import com.velrodor.newmedia.entity.ZlEntity;
import com.velrodor.newmedia.entity.ZlzzEntity;
import com.velrodor.newmedia.util.XmtUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaColumnFragment extends MediaBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener { 
	/**
	 * Outer pull-to-refresh container: pulling down reloads authors and the first page, pulling up
	 * loads the next page of the list.
	 */
	@ViewInject(R.id.mscrollview)
	PullToRefreshScrollView mscrollview;
	private ScrollView scrollView;
	/**
	 * Pinned header, visible only while the scroll offset exceeds zl_02_height.
	 */
	@ViewInject(R.id.top_layout)
	LinearLayout top_layout;
	
	@ViewInject(R.id.zlzz_top_layout)
	LinearLayout zlzz_top_layout;
	/**
	 * hscrollview_1 and hscrollview_2 are kept in step on each scroll event: while the pinned
	 * header shows, hscrollview_1 follows hscrollview_2, otherwise the reverse.
	 */
	@ViewInject(R.id.hscrollview_1)
	HorizontalScrollView hscrollview_1;
	@ViewInject(R.id.hscrollview_2)
	HorizontalScrollView hscrollview_2;
	@ViewInject(R.id.zlzz_layout)
	LinearLayout zlzz_layout;
	@ViewInject(R.id.subScrollView)
	ScrollView subScrollView;
	@ViewInject(R.id.scrollview_top_img)
	ImageView scrollview_top_img;
	@ViewInject(R.id.top_img)
	ImageView top_img;
	@ViewInject(R.id.sub_layout)
	LinearLayout sub_layout;

	@ViewInject(R.id.mlistview)
	ListView mlistview;
	private ZlAdapter adapter;
	/**
	 * Rows loaded so far; its last element supplies the paging cursor for reqZlList, and it is
	 * replaced by a new list on pull-down and on a first-page response.
	 */
	private List<ZlEntity> zllist;
	private DisplayImageOptions options;
	private ImageLoader imageloader;
	@ResInject(id = R.dimen.zl_02_height, type = ResType.Dimension)
	float zl_02_height;
	@ResInject(id = R.string.up_pull, type = ResType.String)
	String up_pull;
	@ResInject(id = R.string.zl_nodata_more, type = ResType.String)
	String zl_nodata_more;

	private SharePerfenceUtil spu;
	/**
	 * Number of finished counted requests since the last refresh completion; reqDone resets it to
	 * 0 when it reaches 2.
	 */
	private int count =0;
	/**
	 * Preference keys holding the raw JSON of the last author response and of the last first list
	 * page.
	 */
	private String ZLZZ_CACHE = "ZLZZ_CACHE";
	private String ZLLIST_CACHE = "ZLLIST_CACHE";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView survives repeated onCreateView calls; a reused view is detached from its old
		// parent first, because a view already holding a parent cannot be added to another.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.newmedia_column, container,
					false);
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
	public void onClick(View view) {
	}

	@Override
	public void initview() {
		super.initview();
		spu = SharePerfenceUtil.getInstance(mContext);
		zllist = new ArrayList<ZlEntity>();
		imageloader = XmtUtils.getImageLoader(mContext);
		options = XmtUtils.getOptions(R.drawable.icon_defalut, 90);
		mscrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A new empty list makes reqZlList see no rows, so it asks for offset 0
						// and cursor 0, the first page.
						zllist = new ArrayList<ZlEntity>();
						reqdata();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Passing true makes reqDone finish the refresh on this one response
						// without touching count.
						reqZlList(true);
					}
				});
		scrollView = mscrollview.getRefreshableView();
		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {

					@Override
					public void onScrollChanged() {
						int scrolly = scrollView.getScrollY();
						// Example: with zl_02_height 200 px and scrolly 250, the header shows and
						// hscrollview_1 takes hscrollview_2's X position.
						if (scrolly > zl_02_height) {
							top_layout.setVisibility(View.VISIBLE);
							hscrollview_1.smoothScrollTo(
									hscrollview_2.getScrollX(),
									hscrollview_2.getScrollY());
						} else {

							top_layout.setVisibility(View.GONE);
							hscrollview_2.smoothScrollTo(
									hscrollview_1.getScrollX(),
									hscrollview_1.getScrollY());

						}
						// subScrollView moves at a quarter of the main scroll, so scrolly 400 puts
						// it at 100.
						subScrollView.smoothScrollTo(0, scrolly / 4);
						// top_img replaces scrollview_top_img once the page has scrolled more than
						// 1 px.
						if (scrolly > 1) {
							top_img.setVisibility(View.VISIBLE);
							scrollview_top_img.setVisibility(View.INVISIBLE);
						} else {
							scrollview_top_img.setVisibility(View.VISIBLE);
							top_img.setVisibility(View.GONE);
						}

					}

				});
		mscrollview.getLoadingLayoutProxy(false, true).setPullLabel(up_pull);
		// The adapter starts with its own empty list; mhandler later hands it zllist through
		// setList.
		adapter = new ZlAdapter(new ArrayList<ZlEntity>(), mContext);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
		// Cached strings are read now but replayed 100 ms later through mhandler, the same path
		// network responses take.
		final String zlzzStr = spu.getStringValue(ZLZZ_CACHE);
		final String zllistStr = spu.getStringValue(ZLLIST_CACHE);
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!"".equals(zlzzStr) && zlzzStr != null ){
					Message msg0 = Message.obtain();
					msg0.what = 0;
					msg0.obj = zlzzStr;
					mhandler.sendMessage(msg0);
				}
				// The cached list is applied only while zllist is still empty, so a network page
				// that arrived during the delay is not overwritten; arg1 stays 0, so these rows
				// are appended to the empty list.
				if(!"".equals(zllistStr) && zllistStr != null && zllist.isEmpty()){
					Message msg1 = Message.obtain();
					msg1.what = 1;
					msg1.obj = zllistStr;
					mhandler.sendMessage(msg1);
				}
				
			}
		},100);
		reqdata();
	}

	/**
	 * Neither call passes true, so reqDone completes the refresh only after both have reported.
	 */
	private void reqdata() {
		reqZlzz();
		reqZlList(false);

	}

	/**
	 * flag is true only for pull-up. With no rows loaded the request uses offset 0 and cursor 0;
	 * otherwise offset 1 and a cursor from XmtUtils.getLast on the last row's publish time and id,
	 * with 20 rows per page.
	 */
	private void reqZlList(final boolean flag) {
		showLoading(true);
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0);
		long last = 0;
		int offset = 0;
		if (zllist != null && zllist.size() > 0) {
			offset = 1;
			ZlEntity bean = zllist.get(zllist.size() - 1);
			last = XmtUtils.getLast(bean.getPublish_Time(), bean.getId());
		}
		// Captured at request time, because zllist can change before the callback runs.
		final boolean firstPage = offset == 0;
		http.send(HttpRequest.HttpMethod.GET,
				"http://www.columnsite.example/media/columnist_art/listAll/" + "/"
						+ offset + "/" + last + "/" + 20,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String message) {
						reqDone(flag);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							reqDone(flag);
							if (responseInfo == null
									|| responseInfo.result == null
									|| "null".equals(responseInfo.result)) {
								// A missing body or the literal text "null" switches to the
								// no-data state.
								showNoData(true);
								return;
							}
							// Only the first page is cached, i.e. a response to a request made
							// while no rows were loaded.
							if(firstPage){
								spu.setStringValue(ZLLIST_CACHE, responseInfo.result);
							}
							
							Message msg = Message.obtain();
							msg.what = 1;
							// arg1 1 tells mhandler to replace zllist instead of appending to it.
							msg.arg1 = firstPage ? 1 : 0;
							msg.obj = responseInfo.result;
							mhandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Sends no flag to reqDone, so this response counts toward the pair started by reqdata; the
	 * raw result is cached before being posted as what 0.
	 */
	private void reqZlzz() {
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://www.columnsite.example/media/tag/columnist",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String message) {
						reqDone();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							reqDone();
							if (responseInfo == null
									|| responseInfo.result == null) {
								return;
							}
							spu.setStringValue(ZLZZ_CACHE, responseInfo.result);
							Message msg = Message.obtain();
							msg.what = 0;
							msg.obj = responseInfo.result;
							mhandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * what 0 carries a JSON array of authors; what 1 carries an object whose "list" entry is
	 * re-serialized and parsed into ZlEntity rows.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				if(msg.what ==0){
					String result = String.valueOf(msg.obj);
					handleData(result);
				}else if(msg.what ==1 ){
					String result = String.valueOf(msg.obj);
					// 数据解析
					LinkedTreeMap<String, Object> map = mGson.fromJson(
							result,
							new TypeToken<LinkedTreeMap<String, Object>>() {
							}.getType());
					List<ZlEntity> mlist = mGson.fromJson(
							mGson.toJson(map.get("list")),
							new TypeToken<ArrayList<ZlEntity>>() {
							}.getType());
					if (msg.arg1 == 1) {
						zllist = new ArrayList<ZlEntity>();
					}

					if (mlist != null && !mlist.isEmpty()) {
						zllist.addAll(mlist);
						// Caps the list at 200 rows: 180 loaded plus 20 gives 200 and keeps both
						// modes, while 200 plus 20 gives 220, trimmed to the first 200 with
						// pull-up turned off.
						if (zllist.size() > 200) {
							zllist = zllist.subList(0, 200);
							mscrollview
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mscrollview.setMode(PullToRefreshBase.Mode.BOTH);
							mscrollview.getLoadingLayoutProxy(false, true)
									.setPullLabel(up_pull);
						}

						adapter.setList(zllist);
						adapter.notifyDataSetChanged();
						// The list sits inside a scroll view, so its full height is computed from
						// the adapter and set on both sub_layout and mlistview to lay out every
						// row.
						int height = StockUtils.getViewHeight(adapter,
								mlistview);
						XmtUtils.setLayoutHeight(sub_layout, height);
						XmtUtils.setLayoutHeight(mlistview, height);
					} else {
						// An empty page turns off pull-up and changes its label to zl_nodata_more.
						mscrollview
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						mscrollview.getLoadingLayoutProxy(false, true)
								.setPullLabel(zl_nodata_more);
					}
					if (!zllist.isEmpty()  && zllist !=null) {
						showNoData(false);
					} else {
						showNoData(true);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// On a parse failure the no-data state is shown only if no rows are loaded.
				showNoData(zllist.isEmpty());
			}

		};
	};

	/**
	 * The same author array fills both the scrolling strip and the pinned header; each is cleared
	 * first, so a cached replay followed by a network response does not duplicate items.
	 */
	private void handleData(String result) {
		Gson gson = new Gson();
		List<ZlzzEntity> mlist = gson.fromJson(result,
				new TypeToken<ArrayList<ZlzzEntity>>() {
				}.getType());
		// 获取专栏作者的顶部,添加数据到界面
		zlzz_layout.removeAllViews();
		zlzz_top_layout.removeAllViews();
		addView(zlzz_layout, mlist);
		addView(zlzz_top_layout, mlist);
	}

	/**
	 * Inflates one item per author, loads the avatar only when its path is non-null, and stores
	 * the entity as the view's tag for zzOnClickListener.
	 */
	private void addView(LinearLayout layout, List<ZlzzEntity> mlist) {
		for (int i = 0; i < mlist.size(); i++) {
			final ZlzzEntity entity = mlist.get(i);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.zlzz_item_layout, layout, false);

			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView name = (TextView) view.findViewById(R.id.name);
			String avatarstr = entity.getAvatar();
			String namestr = entity.getName();
			if (avatarstr != null) {
				imageloader.displayImage(
						"http://www.columnsite.example/upload/author" + avatarstr,
						img, options);
			}
			view.setTag(entity);
			view.setOnClickListener(zzOnClickListener);
			name.setText(namestr);
			layout.addView(view);
		}
	}

	/**
	 * Trace of a pull-down: reqZlzz finishes and count becomes 1, reqZlList(false) finishes and
	 * count becomes 2, so the refresh completes and count returns to 0.
	 */
	private void reqDone(boolean...flag) {
		showLoading(false);
		if(flag!=null && flag.length >0 && flag[0]){
			mscrollview.onRefreshComplete();
		}else{
			count++;
			if(count>=2){
				mscrollview.onRefreshComplete();
				count = 0;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			ZlEntity entity = adapter.getItem(position);
			// Opens the tapped entry by its id, with 1 as the third argument.
			XmtUtils.showMsg(mContext, entity.getId(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the author stored as the tag in addView and passes it under "entity" to ZzActivity.
	 */
	View.OnClickListener zzOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ZlzzEntity entity = (ZlzzEntity) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", entity);
			goActivity(ZzActivity.class, bundle);
		}
	};

}
