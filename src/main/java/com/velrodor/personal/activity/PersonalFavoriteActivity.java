/*
 * Shows the signed-in user's favorite news list, fetched page by page from a server and mirrored
 * into a local database. loadDBData reads the stored favorites on a worker thread and then calls
 * queryData. queryData sends the HTTP request, writes each page to the database on a second
 * thread, and then merges the page into mList on the UI thread, where updateAdapter refreshes the
 * list. In edit mode, isCheckedMap holds checkbox state by list position; mSelectList is rebuilt
 * from it and drives deletion. A registered receiver keeps mList in step with favorite changes
 * made on other screens.
 */
package com.velrodor.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.personal.module.Favorite;
import com.velrodor.personal.module.FavoriteResp;
import com.velrodor.personal.module.FavoriteResponse;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalFavoriteActivity extends FragmentActivity {

	public static final String TAG = "PersonalFavoriteActivity";

	/**
	 * 显示出正在加载状态
	 */
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;

	@ViewInject(id = R.id.title)
	private TextView mTitle;

	@ViewInject(id = R.id.pull_list_view)
	private PullToRefreshListView mPullListView;

	/**
	 * Favorites read from the database by the latest loadDBData; queryData checks each server item
	 * against it by equals to choose between update and insert.
	 */
	private List<Favorite> mDBList;
	/** 资讯列表中的数据信息(一般添加或者删除操作中) */
	private List<Favorite> mList;

	/**
	 * Items currently checked in edit mode, rebuilt from isCheckedMap by the row checkbox
	 * listener; its ids are sent by the delete button and its items are removed from mList after a
	 * successful delete.
	 */
	private List<Favorite> mSelectList;

	/**
	 * Holds only the most recent server page; updateAdapter(1) uses its size to add matching
	 * unchecked entries to isCheckedMap.
	 */
	private List<Favorite> mMoreList;

	@ViewInject(id = R.id.select_text)
	private TextView mSelectTextView;

	@ViewInject(id = R.id.no_data_txt)
	private TextView mNoDataTextView;

	@ViewInject(id = R.id.selectall_checkbox)
	private CheckBox mAllCheckBox;

	/**
	 * ListView中Item是否为编辑状态
	 */
	private boolean isEditStatus;
	/** 单项勾选时屏蔽全选监听的标志 */
	private boolean isSignChecked;

	@ViewInject(id = R.id.delete_layout)
	private RelativeLayout mDeleteLayout;

	@ViewInject(click = "btnclick", id = R.id.edit_btn)
	private Button mEditbtn;

	@ViewInject(click = "btnclick", id = R.id.delete_btn)
	private ImageButton mDeletebtn;

	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton backbtn;

	/** 页面恢复配置资源/上下文 */
	private Resources mResources;
	private Context mContext;

	private PersonalFavoriteListAdapter mAdapter;

	private MessageReceiver mMessageReceiver;

	/**
	 * 第一次加载和下啦刷新标志
	 */
	private int pullFlag;

	/**
	 * PullToRefreshListView的当前页面,1--20条数据
	 */
	private int pageIndex = 1;
	/**
	 * PullToRefreshListView的每页数据的大小
	 */
	private int pageSize = 20;

	/**
	 * Sent as the time parameter of each list query; after every page it becomes the earliest
	 * createTime in that page, and it returns to this initial value on pull-down and after a
	 * successful delete.
	 */
	private String dateTime = "20000206120203";

	/**
	 * Shared by the query callback and the adapter; server createTime strings must match this
	 * pattern or parsing throws.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Used only when parsing the delete response; the list query creates its own Gson.
	 */
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(PersonalFavoriteActivity.this).inflate(R.layout.personal_warning_manager, null);
		setContentView(view);
		// Initialises crash reporting before the views are injected and the first load starts.
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(PersonalFavoriteActivity.this, "YOUR_BUGLY_APP_ID", false);
		// Binds the @ViewInject fields and their btnclick handlers; it must run after
		// setContentView, or the lookups find no views.
		net.tsz.afinal.FinalActivity.initInjectedView(this);
		// 获取上下文
		mContext = PersonalFavoriteActivity.this;
		// 获取资源
		mResources = mContext.getResources();
		// LoadingUtil gets the root view here, before initview registers the retry listener on it.
		LoadingUtil.init(mContext, view);
		initview();
		loadDBData();
		// 统计事件
		UMengUtil.onEvent(this, "0505");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 注册广播接收对象，对应收藏更新
	 */
	public void registerMessageReceiver() {
		// Registered in initview and unregistered in onDestroy, so it is active for the life of
		// the activity.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velrodor.favorite");
		filter.setPriority(1000);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * 页面初始化
	 */
	private void initview() {
		LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {

			@Override
			public void onLoadFailRefreash() {
				// A retry after a failed load only reloads when a network is connected; otherwise
				// the tap does nothing.
				if (StockUtils.isNetWorkConnected(mContext)) {
					loadDBData();
				}
			}
		});
		/** 恢复标题下资源文件 */
		mTitle.setText(mResources.getString(R.string.favorite_title));
		mNoDataTextView.setText(mResources.getString(R.string.favorite_no_data));
		// isCheckedMap must exist before the adapter and listeners are created, because they read
		// it whenever rows are bound or clicked.
		isCheckedMap = new HashMap<Integer, Boolean>();
		mList = new ArrayList<Favorite>();
		mSelectList = new ArrayList<Favorite>();
		mMoreList = new ArrayList<Favorite>();
		mAdapter = new PersonalFavoriteListAdapter(mList);
		mPullListView.setAdapter(mAdapter);
		// Only pulling from the end is enabled, so the list grows by loading more pages; the
		// pull-down handler is not reached in this mode.
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullListView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mPullListView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		/** 设置PullToRefreshListView上提加载操作 */
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging to the first page and the query time to its initial value, so the
				// next load starts over.
				pullFlag = 0;
				pageIndex = 1;
				dateTime = "20000206120203";
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Marks the next result as an append, then requests the following page; with
				// pageIndex 1 this pull asks for page 2.
				pullFlag = 1;
				++pageIndex;
				loadDBData();
			}

		});

		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header row as position 0, so subtracting one
				// gives the index into mList; a header click gives -1 and is ignored.
				int pos = position - 1;
				if (pos >= 0) {
					if (isEditStatus) {
						if (isCheckedMap != null) {
							// Toggles this row's checked state in edit mode; the redraw fires the
							// row checkbox listener, which updates mSelectList.
							boolean flag = isCheckedMap.get(pos);
							if (flag) {
								isCheckedMap.put(pos, false);
							}
							else {
								isCheckedMap.put(pos, true);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
					else {
						// Outside edit mode, a tap opens the favorite's detail screen; stale
						// positions past the end of mList are ignored.
						if (mList.isEmpty() || pos >= mList.size()) {
							return;
						}
						Intent intent = new Intent(PersonalFavoriteActivity.this, MessageShowActivity.class);
						intent.putExtra("favorite", (Serializable) mList.get(pos));
						startActivity(intent);
					}
				}
			}
		});
		mAllCheckBox.setOnCheckedChangeListener(allCheckListener);
		mSelectTextView.setText(mResources.getString(R.string.optional_select, "" + mSelectList.size()));
		/** 初始化广播接收器 */
		registerMessageReceiver();
	}

	/**
	 * 全选勾选监听
	 */
	private CompoundButton.OnCheckedChangeListener allCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// isSignChecked is true while a row listener syncs this checkbox to the selection, so
			// that sync does not overwrite every row's state.
			if (!isSignChecked) {
				Set<Integer> set = isCheckedMap.keySet();
				Iterator<Integer> iterator = set.iterator();
				if (isChecked) {
					// Puts new values for existing keys only, so the key set does not change while
					// it is being iterated.
					while (iterator.hasNext()) {
						Integer keyId = iterator.next();
						isCheckedMap.put(keyId, true);
					}
				}
				else {
					while (iterator.hasNext()) {
						Integer keyId = iterator.next();
						isCheckedMap.put(keyId, false);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 装载本地数据库中的数据
	 */
	private void loadDBData() {
		/** 将进度条显示在UI上 */
		mProgressBar.setVisibility(View.VISIBLE);
		// The database read runs off the UI thread; queryData is then called from this worker
		// thread, so mDBList is fresh before any server items are compared with it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mDBList = DBHelper.getInstance(mContext).queryFavorites();
				queryData(pageIndex);
			}
		}).start();

	}

	/**
	 * 从服务器分页获取收藏列表
	 * 
	 * @param pageIndexStr
	 */
	private void queryData(int pageIndexStr) {
		// The query carries the current time cursor, the user id, the 1-based page number and the
		// page size of 20.
		String url = "http://api.newsfavorites.example/uprest/mobileAPP/getNewsFavoriteList?time=" + dateTime + "&userName="
				+ PersonalCenterApp.getUSER().getUid() + "&pageIndex=" + pageIndexStr + "&pageSize=" + pageSize;

		HttpUtils http = new HttpUtils();
		// A cache expiry of zero makes each request reach the server instead of reusing an earlier
		// response.
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				mProgressBar.setVisibility(View.GONE);
				mPullListView.onRefreshComplete();
				LoadingUtil.showLoadFailView();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo == null || responseInfo.result == null) {
					return;
				}
				try {
					if (responseInfo != null && responseInfo.result != null) {
						String response = responseInfo.result;
						Gson gson = new Gson();
						if (StringUtils.isNotEmpty(response)) {
							try {
								// Line breaks are removed from the body before Gson parses it.
								response = response.replaceAll("\r|\n", "");
								FavoriteResponse message = gson.fromJson(response, FavoriteResponse.class);
								final List<Favorite> serverList = message.getMsg();
								// An empty page means nothing more to load: pulling is disabled
								// and the list is redrawn with what it already holds.
								if (serverList == null || serverList.isEmpty()) {
									mPullListView.onRefreshComplete();
									mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
									updateAdapter(0);
									return;
								}
								// Tracks the earliest createTime in the page; if its items have
								// three different times, the smallest of the three becomes the
								// next dateTime.
								long minTime = sdf.parse(serverList.get(0).getCreateTime()).getTime();
								for (Favorite f : serverList) {
									// Every received item is stamped with the current user and
									// status 1, which marks it as an active favorite.
									f.setUserId(PersonalCenterApp.getUSER().getCid());
									f.setUserName(PersonalCenterApp.getUSER().getUid());
									f.setStatus(1);
									long tempTime = sdf.parse(f.getCreateTime()).getTime();
									if (minTime > tempTime) {
										minTime = tempTime;
									}
								}
								mMoreList.clear();
								mMoreList.addAll(serverList);
								// A short page ends paging; for example, 13 items with pageSize 20
								// disables pulling, while a full page of 20 keeps pull-from-end
								// enabled.
								if (serverList.size() < pageSize) {
									mPullListView.onRefreshComplete();
									mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);

								}
								else {
									mPullListView.onRefreshComplete();
									mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								}
								dateTime = sdf.format(new Date(minTime));
								// Database writes run on their own thread; only after they finish
								// is the page merged into mList on the UI thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										ArrayList<Favorite> needAddItems = new ArrayList<Favorite>();
										ArrayList<Favorite> needUpdateItems = new ArrayList<Favorite>();
										for (Favorite fa : serverList) {
											// Items already stored are updated in place and new
											// ones are saved, so a favorite seen twice does not
											// become a duplicate row.
											if (!mDBList.contains(fa)) {
												needAddItems.add(fa);
											}
											else {
												needUpdateItems.add(fa);
											}
										}
										// 把需要更新的状态更新成1
										for (Favorite fa : needUpdateItems) {
											fa.setStatus(1);
											DBHelper.getInstance(mContext).updateFavoriteByWhere(fa);
										}
										for (Favorite fa : needAddItems) {
											fa.setStatus(1);
											DBHelper.getInstance(mContext).saveFavorite(fa);
										}
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
										/** 为第一次加载 ，更新list值 */
										if (mList != null && !mList.isEmpty()) {
											// When pullFlag is 0, the page replaces the list and
											// the checked map is rebuilt; when it is 1, the page
											// is appended and updateAdapter(1) only adds map
											// entries for the new rows.
											if (pullFlag == 0) {
												mList.clear();
												mList.addAll(serverList);
												updateAdapter(0);
											}
											// 实现PullToRefreshListView上提刷新数据的功能,拼接数据
											else {
												for (Favorite fa : serverList) {
													mList.add(fa);
												}
												updateAdapter(1);
											}
										}
										else {
											// An empty list takes the page as is, whatever the
											// pull flag.
											mList.addAll(serverList);
											updateAdapter(0);
										}
											}
										});

									}
								}).start();

							} catch (Exception e) {
								// A parse or date-format failure still redraws the list so the
								// spinner and empty state update.
								LogUtils.e(TAG + "---onSuccess--" + e);
								updateAdapter(0);
							}

						}
					}
				} catch (Exception e) {
					updateAdapter(0);
					e.printStackTrace();
				} finally {
					// Runs on every path past the first null check, so the pull indicator stops
					// and the failure view is hidden even when parsing fails.
					mPullListView.onRefreshComplete();
					LoadingUtil.hideLoadFailView();
				}

			}
		});

	}

	/**
	 * Keys are positions 0 to mList.size()-1 and values are checkbox states; it is rebuilt
	 * whenever list positions shift.
	 */
	private Map<Integer, Boolean> isCheckedMap;

	/**
	 * 删除收藏
	 * 
	 * @param keyID
	 */
	private void deleteFavorite(String keyID) {
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0L);
		// objId holds the comma-joined ids of every selected favorite, so one request deletes them
		// all.
		String reqUrl = "http://api.newsfavorites.example/uprest/mobileAPP/delNewsFavorite?objId=" + keyID + "&userName="
				+ PersonalCenterApp.getUSER().getUid();
		http.send(HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(mContext, mResources.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mProgressBar.setVisibility(View.GONE);
				if (responseInfo == null || responseInfo.result == null) {
					return;
				}
				try {
					String response = responseInfo.result;
					FavoriteResp message = gson.fromJson(response, FavoriteResp.class);
					if (message != null) {
						// Only the exact code 100000 counts as success; any other code, or an
						// unparsable body, shows the failure message.
						if ("100000".equals(message.getRetCode())) {
							// The time cursor is reset so the next list query starts from the
							// beginning after items are removed.
							dateTime = "20000206120203";
							if (mList != null && mSelectList != null) {
								updateDB(mSelectList);
							}
							Toast.makeText(mContext, mResources.getString(R.string.delete_succ), Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(mContext, mResources.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
						}
					}
					else {
						Toast.makeText(mContext, mResources.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					LogUtils.e(TAG + "---deleteFavorite--" + e);
				}

			}

		});
	}

	private void updateDB(final List<Favorite> lists) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (Favorite entity : lists) {
					// Status 0 marks each deleted favorite in the database; the rows are updated
					// rather than removed.
					entity.setStatus(0);
					DBHelper.getInstance(mContext).updateFavoriteByWhere(entity);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				if (mSelectList != null) {
					// Removal relies on Favorite equality; the selection is cleared so the count
					// label shows zero after updateAdapter.
					mList.removeAll(mSelectList);
					mSelectList.clear();
				}
				// Checked before updateAdapter, because updateAdapter disables pulling for an
				// empty list; if the list became empty while more pages might exist, the next page
				// is loaded.
				boolean needLoad = mList.isEmpty() && mPullListView.getMode() != PullToRefreshBase.Mode.DISABLED;
				updateAdapter(0);
				if (needLoad) {
					loadDBData();
				}
					}
				});
			}
		}).start();

	}

	public void btnclick(View view) {
		// Called for the three buttons bound through @ViewInject(click = "btnclick").
		if (view == backbtn) {
			finish();
		}
		// 点击编辑/完成按钮事件
		else if (view == mEditbtn) {
			// A visible delete bar means edit mode is on, so this click leaves it, clearing the
			// selection and unchecking every row and the select-all box.
			if (mDeleteLayout.getVisibility() == View.VISIBLE) {
				// 恢复
				mEditbtn.setText(mResources.getString(R.string.person_edit));
				isEditStatus = false;
				mDeleteLayout.setVisibility(View.GONE);
				if (mSelectList != null) {
					mSelectList.clear();
				}
				if (isCheckedMap != null) {
					isCheckedMap.clear();
					for (int i = 0; i < mList.size(); i++) {
						isCheckedMap.put(i, false);
					}
				}
				mAllCheckBox.setChecked(false);
			}
			else {
				// Edit mode cannot be entered while the list is empty.
				if (mList != null && mList.isEmpty()) {
					return;
				}
				mEditbtn.setText(mResources.getString(R.string.complete));
				isEditStatus = true;
				mDeleteLayout.setVisibility(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
		}
		// 点击删除按钮 事件
		else if (view == mDeletebtn) {
			if (mSelectList == null || mSelectList.isEmpty()) {
				Toast.makeText(mContext, mResources.getString(R.string.delete_prompt), Toast.LENGTH_SHORT).show();
			}
			else {
				new AlertDialog(this).builder().setMsg(mResources.getString(R.string.delete_comfirm))
						.setPositiveButton(mResources.getString(R.string.yes), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mProgressBar.setVisibility(View.VISIBLE);
								// Joins the selected ids with commas; ids 7, 9 and 12 become
								// "7,9,12".
								StringBuffer deleteID = new StringBuffer();
								for (int i = 0; i < mSelectList.size(); i++) {
									if (i == 0) {
										deleteID.append(mSelectList.get(i).getId());
									}
									else {
										deleteID.append("," + mSelectList.get(i).getId());
									}
								}
								String ids = deleteID.toString();
								deleteFavorite(ids);
							}
						}).setNegativeButton(mResources.getString(R.string.no), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		}
	}

	/**
	 * isAddMore 0 rebuilds the checked map for the whole list; 1 only adds entries for the rows
	 * appended from mMoreList.
	 */
	private void updateAdapter(final int isAddMore) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 重置isCheckedMap
				if (isAddMore == 0 && isCheckedMap != null) {
					isCheckedMap.clear();
					for (int i = 0; i < mList.size(); i++) {
						isCheckedMap.put(i, false);
					}
				}
				if (isAddMore == 1 && mMoreList.size() > 0) {
					int mapSize = isCheckedMap.size();
					// New keys continue from the current map size; a 20-entry map with a 20-item
					// page gains keys 20 to 39, matching the appended rows' positions.
					for (int i = 0; i < mMoreList.size(); i++) {
						isCheckedMap.put(mapSize + i, false);
					}
				}
				// 列表中没有数据
				if (mList.isEmpty()) {
					// Clicking edit on an empty list leaves edit mode if it is on; if it is off,
					// btnclick returns early, so edit mode is never entered here.
					mEditbtn.performClick();
					mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
					mNoDataTextView.setVisibility(View.VISIBLE);
					mEditbtn.setVisibility(View.GONE);
				}
				else {
					mNoDataTextView.setVisibility(View.GONE);
					mEditbtn.setVisibility(View.VISIBLE);
				}
				// 数据不足一页时禁用上拉加载
				if (mList.size() < pageSize) {
					mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				mProgressBar.setVisibility(View.GONE);
				mSelectTextView.setText(mResources.getString(R.string.optional_select, "" + mSelectList.size()));
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Listview中的数据适配器
	 * 
	 */
	class PersonalFavoriteListAdapter extends BaseAdapter {

		private List<Favorite> mDataList;
		/**
		 * Rows are inflated with the activity context, so the adapter works only as an inner class
		 * of this activity.
		 */
		private LayoutInflater mInflater = LayoutInflater.from(mContext);
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		private FinalBitmap fbm;

		private Bitmap mbitmap;

		public PersonalFavoriteListAdapter(List<Favorite> list) {
			this.mDataList = list;
			fbm = FinalBitmap.create(mContext);
			// The default icon is decoded once and passed to every image load as its placeholder.
			mbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_defalut);

		}

		public void setList(List<Favorite> list) {
			if (list != null) {
				this.mDataList = list;
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// With no data the recycled view is returned as is; getCount is 0 then, so this is
			// normally not reached.
			if (mDataList == null || mDataList.size() == 0) {
				return convertView;
			}
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.personal_favorite_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.from = (TextView) convertView.findViewById(R.id.from);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_checkbox);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				holder.name.setText(mDataList.get(position).getTitle());
				holder.from.setText(mDataList.get(position).getArticleSource());
				if (StringUtils.isNotEmpty(mDataList.get(position).getImgUrl())) {
					fbm.display(holder.img, "http://img.newsfavorites.example" + mList.get(position).getImgUrl(), mbitmap, null);
					holder.img.setVisibility(View.VISIBLE);
				}
				else {
					holder.img.setVisibility(View.GONE);
				}
				// The listener is set again on each bind so it captures this row's position; it is
				// set before setChecked below, so that call also runs it and keeps mSelectList in
				// step.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							isCheckedMap.put(position, true);
						}
						else {
							isCheckedMap.put(position, false);
						}
						Set<Integer> set = isCheckedMap.keySet();
						Iterator<Integer> iterator = set.iterator();
						// Rebuilds the selection from the whole map, adding checked items that are
						// missing and removing unchecked ones, so a row's entry is never in
						// mSelectList twice.
						while (iterator.hasNext()) {
							Integer keyId = iterator.next();
							if (isCheckedMap.get(keyId)) {
								if (!mSelectList.contains(mDataList.get(keyId))) {
									mSelectList.add(mDataList.get(keyId));
								}
							}
							else {
								if (mSelectList.contains(mDataList.get(keyId))) {
									mSelectList.remove(mDataList.get(keyId));
								}
							}
						}
						mSelectTextView.setText(mResources.getString(R.string.optional_select, "" + mSelectList.size()));
						// Turns off the select-all listener while the select-all box follows the
						// selection: checked only when every listed item is selected.
						isSignChecked = true;
						if (mSelectList.size() == mList.size()) {
							mAllCheckBox.setChecked(true);
						}
						else {
							mAllCheckBox.setChecked(false);

						}
						isSignChecked = false;
					}
				});
				if (isEditStatus) {
					if (isCheckedMap != null) {

						try {
							// A position with no map entry gives null, whose unboxing throws; the
							// catch then shows the box unchecked.
							holder.checkBox.setChecked(isCheckedMap.get(position));
						} catch (Exception e) {
							e.printStackTrace();
							holder.checkBox.setChecked(false);
						}

					}
					else {
						holder.checkBox.setChecked(false);
					}
					holder.checkBox.setVisibility(View.VISIBLE);
				}
				else {
					holder.checkBox.setVisibility(View.GONE);
				}
				// The server's yyyyMMddHHmmss createTime is shown as yyyy-MM-dd; a parse failure
				// is caught and printed, leaving the date text as it was.
				long tempTime = sdf.parse(mDataList.get(position).getCreateTime()).getTime();
				holder.date.setText(format.format(new Date(tempTime)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView from;
			TextView date;
			CheckBox checkBox;
			ImageView img;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as item ids, so ids change whenever rows are added or removed.
			return position;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session statistics are reported on resume and pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** 取消广播注册 */
		unregisterReceiver(mMessageReceiver);
	}

	/************************* 广播接收器，用于接收收藏状态的变化 **************************/
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.velrodor.favorite")) {
				// Status 0 removes the item by equals; any other status inserts it at the top,
				// which shifts every position, so the checked map is rebuilt with all rows
				// unchecked.
				Favorite entity = (Favorite) intent.getSerializableExtra("favorite");
				if (entity != null) {
					DBHelper.getInstance(mContext).updateFavoriteByWhere(entity);
					if (entity.getStatus() == 0) {
						mList.remove(entity);
					}
					else {
						mList.add(0, entity);
					}
					if (isCheckedMap != null) {
						isCheckedMap.clear();
						for (int i = 0; i < mList.size(); i++) {
							isCheckedMap.put(i, false);
						}
					}
					mAdapter.notifyDataSetChanged();
				}

			}
		}
	}
}
