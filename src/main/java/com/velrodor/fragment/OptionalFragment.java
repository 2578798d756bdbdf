/*
 * Hosts two child tabs, a personal stock list (ZxFragment, tag zx_tag) and a market list
 * (HqFragment, tag hq_tag), inside R.id.fragment_content, and switches between them with hide/show
 * transactions. The top bar's edit button, refresh area and search button act on whichever child
 * is visible. A shared ReqDoneListener lets either child drive the refresh spinner. The text of
 * edit_btn doubles as the sort-mode flag: it reads optional_title_sort while sorting and
 * optional_title_left otherwise, and several handlers check it before acting.
 */
package com.velrodor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.ReqDoneable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.HqEntity;
import com.velrodor.market.fragment.HqFragment;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.optional.activity.ZxEditActivity;
import com.velrodor.optional.fragment.ZxFragment;
import com.velrodor.optional.util.Sortable;

import java.util.List;

/**
 * 自选
 */
public class OptionalFragment extends UpBaseFragment {
	//自选
	public static final String zx_tag = "zx";
	//行情
	public static final String hq_tag = "hq";
	/**
	 * Tab indexes passed to showTab; any other value changes only the static position field and
	 * hides every child.
	 */
	private int ZX_INDEX = 0;
	private int HQ_INDEX = 1;
	/**
	 * Static, so it holds the index of the last tab shown by showTab across all instances.
	 */
	public static int position = 0;
	private DBHelper dbHelper;
	@ViewInject(R.id.top_tab_layout)
	LinearLayout top_tab_layout;
	@ViewInject(R.id.edit_btn)
	TextView edit_btn;
	@ViewInject(R.id.loading_bar)
	View loading_bar;
	@ViewInject(R.id.stock_searchbtn)
	LinearLayout stock_searchbtn;
	@ViewInject(R.id.zx_text)
	TextView zx_text;
	@ViewInject(R.id.hq_text)
	TextView hq_text;
	@ResInject(id = R.string.optional_title_left, type = ResType.String)
	String optional_title_left;
	@ResInject(id = R.string.optional_title_sort, type = ResType.String)
	String optional_title_sort;
	//编辑
	public static final int REQ_OPTIONAL_EDIT = 0x000b;
	//开始刷新
	@ViewInject(R.id.refesh_btn)
	ImageView refesh_btn;
	@ViewInject(R.id.refresh_layout)
	RelativeLayout refresh_layout;
	
	@OnClick(R.id.refresh_layout)
	public void refreshClick(View view){
		// Sets the global auto-refresh flag before asking the visible child to reload.
		if(view==refresh_layout){
			HqUtils.AUTO_REFRESH = true;
			reqdata();
		}
	}

	/**
	 * 编辑
	 * 
	 * @param view
	 */
	@OnClick(R.id.edit_btn)
	public void editClick(View view) {
		if (view == edit_btn) {
			String name = edit_btn.getText().toString();
			Fragment fragment = getChildFragmentManager().findFragmentByTag(zx_tag);
			if(fragment != null && fragment instanceof ZxFragment){
				ZxFragment zxFragment = (ZxFragment) fragment;
				StockHelper.LV1 = "02";
				// In sort mode the button ends sorting and restores its edit label; otherwise it
				// opens the editor.
				if (optional_title_sort.equals(name)) { // 排序
					zxFragment.sortDone();
					edit_btn.setText(optional_title_left);
					StockHelper.LV2 = "37";
				} else { // 编辑
					StockHelper.LV2 = "38";
					// The editor only opens when the list has entries; an empty or null list shows
					// a prompt instead.
					if(zxFragment.showOptionals != null && (!zxFragment.showOptionals.isEmpty())){
						Bundle bundle = new Bundle();
						bundle.putSerializable("OptionaList", zxFragment.showOptionals);
						bundle.putInt("OptionaType", zxFragment.getStockType());
						Intent intent = new Intent();
						intent.setClass(mContext, ZxEditActivity.class);
						intent.putExtras(bundle);
						if (getActivity() != null) {
							// Started through the host activity with REQ_OPTIONAL_EDIT, so the
							// result arrives at the activity and not at this fragment's
							// onActivityResult.
							getActivity().startActivityForResult(intent, REQ_OPTIONAL_EDIT);
						}
					}else {
						showToast(mContext.getResources().getString(R.string.optional_edit_prompt));
					}
				}
					StockUtils.record(mContext, 2);
			}
		}
	}

	/**
	 * 隐藏所有的fragment
	 * 
	 * @param fm
	 * @param ft
	 */
	private void hideAllFragment(FragmentManager fm, FragmentTransaction ft) {
		List<Fragment> list = fm.getFragments();
		for (int ii = 0; ii < list.size(); ii++) {
			ft.hide(list.get(ii));
		}
	}

	/**
	 * 自选行情切换
	 * 
	 * @param view
	 */
	@OnClick({R.id.zx_text, R.id.hq_text})
	public void tabClick(View view) {
		try{
		if (view == zx_text) {
			showTab(ZX_INDEX);
			StockHelper.LV1 = "03";
			StockHelper.LV2 = "16";
			StockUtils.record(mContext, 2);
		} else if (view == hq_text) {
			showTab(HQ_INDEX);
			StockHelper.LV1 = "02";
			StockHelper.LV2 = "99";
			StockUtils.record(mContext, 2);
		}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 跳转到股票检索界面
	 * 
	 * @param view
	 */
	@OnClick(R.id.stock_searchbtn)
	public void searchClick(View view) {
		if (view == stock_searchbtn) {
			goActivity(SearchActivity.class);

			// Leaving for search while sorting simulates an edit click, which runs the sort-done
			// branch of editClick.
			if (optional_title_sort.equals(edit_btn.getText().toString())) {
				edit_btn.performClick();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused; on later calls it is detached from its old parent,
		// since a view that still has a parent cannot be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_optional_layout, container, false);
			super.injectView(rootView);
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	protected void reqdata() {
		try{
			// When offline no child is asked to reload, and the spinner is turned off.
			if(StockUtils.isNetWorkConnected(mContext)){
				showloading(true);
				FragmentManager fm = getChildFragmentManager();
				List<Fragment> list = fm.getFragments();
				for (int ii = 0; ii < list.size(); ii++) {
					Fragment fragment = list.get(ii);
					// Only the visible child reloads, so a hidden tab is not refreshed.
					if (fragment != null && fragment.isVisible()) {
						if (fragment instanceof ZxFragment) {
							ZxFragment zxFragment = (ZxFragment) fragment;
							zxFragment.reqHq();
						} else if (fragment instanceof HqFragment) {
							HqFragment hqFragment = (HqFragment) fragment;
							hqFragment.reqdata();
						}
					}
				}
			}else{
				showloading(false);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initview() {
		dbHelper = DBHelper.getInstance(mContext);
		initTab();
	}

	private void hqEvent(HqFragment hqFragment) {
		hqFragment.setReqDoneListener(mReqDoneListener);
	}

	private void initTab() {
		try{
			// Only the list tab is created here; the market tab is built lazily the first time
			// showTab selects HQ_INDEX.
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ZxFragment fragment = new ZxFragment();
			fragment.setReqDoneListener(mReqDoneListener);
			// Keeps the edit button label in step with the child's sort mode, which the other
			// handlers read as the mode flag.
			fragment.setOnSortListener(new Sortable.OnSortListener() {
				@Override
				public void sort() {
					edit_btn.setText(optional_title_sort);
				}
				@Override
				public void sortDone() {
					edit_btn.setText(optional_title_left);
				}
			});
			ft.add(R.id.fragment_content, fragment, zx_tag);
			ft.commitAllowingStateLoss();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Shared by both children so that the start and end of their requests toggle the same spinner.
	 */
	ReqDoneable.ReqDoneListener mReqDoneListener = new ReqDoneable.ReqDoneListener() {
		@Override
		public void reqDone() {
			showloading(false);
		}

		@Override
		public void reqData() {
			showloading(true);
		}
	};

	/**
	 * 显示or隐藏加载进度
	 * 
	 * @param isLoading
	 */
	private void showloading(final boolean isLoading) {
		// Returns quietly once the fragment is detached, because runOnUiThread needs the activity.
		if(getActivity()==null){
			return;
		}
		// Posted to the UI thread so callers on any thread can use it.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The spinner shows only while loading and connected; otherwise the refresh icon
				// comes back.
				if (isLoading && StockUtils.isNetWorkConnected(mContext)) {
					refesh_btn.setVisibility(View.INVISIBLE);
					loading_bar.setVisibility(View.VISIBLE);
				} else {
					refesh_btn.setVisibility(View.VISIBLE);
					loading_bar.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A "REFRESH" result rebuilds the market tab; a non-refresh result only moves the existing
		// tab to the returned page.
		if (requestCode == HqFragment.REQ_CODE) {
			boolean isRefresh = data.getBooleanExtra("REFRESH", false);
			// 产品在指数界面点击某产品，进入详情返回时，返回指数界面需要到这个位置
			int backPosition = data.getIntExtra("POSITION", -1);
			FragmentManager fm = getChildFragmentManager();
			Fragment hqFragment = fm.findFragmentByTag(hq_tag);
			if (isRefresh) {
				HqUtils.REFRESH = false;
				FragmentTransaction ft = fm.beginTransaction();
				if (hqFragment != null) {
					ft.remove(hqFragment);
					// A missing POSITION gives -1, which is opened at page 0; for example 3
					// reopens page 3 and -1 reopens page 0.
					int tempPosition = backPosition == -1 ? 0 : backPosition;
					hqFragment = new HqFragment(tempPosition);
					((HqFragment) hqFragment).setReqDoneListener(mReqDoneListener);
					hqEvent((HqFragment) hqFragment);
					// The new fragment reuses hq_tag so that later lookups by tag find it.
					ft.add(R.id.fragment_content, hqFragment, hq_tag);
					ft.commitAllowingStateLoss();
					// Writes every entry of HqUtils.hqList to the database on a background thread,
					// matching rows by number, so the UI thread is not blocked.
					new Thread(new Runnable() {
						public void run() {
							try {
								List<HqEntity> list = HqUtils.hqList;
								for (HqEntity entity : list) {
									dbHelper.update(entity, "number=" + entity.getNumber());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else {
				// -1 means no page was returned, so the current page is kept.
				if (backPosition != -1) {
					((HqFragment) hqFragment).setPositionPage(backPosition);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 进入行情栏目
		if (HqUtils.FRAM_HOME) {
			showTab(HQ_INDEX);
			HqUtils.FRAM_HOME = false;
		} else {
			FragmentManager fm = getChildFragmentManager();
			Fragment zxFragment = fm.findFragmentByTag(zx_tag);
			Fragment hqFragment = fm.findFragmentByTag(hq_tag);
			// Re-applies whichever tab is currently visible so its styling and manual resume run
			// again.
			if (zxFragment.isVisible()) {
				showTab(ZX_INDEX);
			}else{
				showTab(HQ_INDEX);
			}
		}

	}

	/**
	 * 自选 行情切换
	 * 
	 * @param _position
	 */
	private void showTab(int _position) {
		position = _position;
		FragmentManager fm = getChildFragmentManager();
		Fragment zxFragment = fm.findFragmentByTag(zx_tag);
		Fragment hqFragment = fm.findFragmentByTag(hq_tag);
		FragmentTransaction ft = fm.beginTransaction();
		List<Fragment> fList = fm.getFragments();
		// Hides every child first so that exactly the chosen tab is shown once the transaction
		// commits.
		for (Fragment f : fList) {
			if (f != null) {
				ft.hide(f);
			}
		}
		if (_position == ZX_INDEX) {
			edit_btn.setVisibility(View.VISIBLE);
			// Recreates the list tab if it was lost, with the shared listener attached.
			if (zxFragment == null) {
				zxFragment = new ZxFragment();
				((ZxFragment) zxFragment).setReqDoneListener(mReqDoneListener);
				ft.add(R.id.fragment_content, zxFragment, zx_tag);
			}
			ft.show(zxFragment);
			top_tab_layout.setBackgroundResource(R.mipmap.tab_check1);
			zx_text.setTextColor(Color.parseColor("#ff4900"));
			hq_text.setTextColor(Color.parseColor("#ffffff"));
			// Hide and show do not run the children's lifecycle callbacks, so the shown tab is
			// resumed and the other paused by hand.
			zxFragment.onResume();
			if (hqFragment != null)
				hqFragment.onPause();
		} else if (_position == HQ_INDEX) {
			// 行情列表，如果是排序状态，要采用退出排序状态
			if (optional_title_sort.equals(edit_btn.getText().toString())) {
				edit_btn.performClick();
			}
			if (hqFragment == null) {
				hqFragment = new HqFragment();
				hqEvent((HqFragment) hqFragment);
				((HqFragment) hqFragment).setReqDoneListener(mReqDoneListener);
				ft.add(R.id.fragment_content, hqFragment, hq_tag);
			}
			ft.show(hqFragment);
			top_tab_layout.setBackgroundResource(R.mipmap.tab_check2);
			hq_text.setTextColor(Color.parseColor("#ff4900"));
			zx_text.setTextColor(Color.parseColor("#ffffff"));
			edit_btn.setVisibility(View.GONE);
			if (zxFragment != null)
				zxFragment.onPause();
			hqFragment.onResume();
		}
		// Commits even after state is saved, which risks losing this tab change instead of
		// throwing.
		ft.commitAllowingStateLoss();
	}
}
