/*
 * Shows a room screen with a pager of two or three fragments, tab headers, and like, share, search
 * and box buttons. onCreate injects views and decides visitor status from the current user, then
 * builds matching fragments and tab headers. It then requests room info, whose counts fill the
 * share and like labels and whose lottery flag, together with a stored setting and a helper check,
 * controls the box button. Like state is kept in shared preferences keyed to the user's uid so the
 * shown count stays raised. Non-visitors also post likes and shares to the server, and two
 * receivers react to share-success and ticket broadcasts.
 */
package com.velrodor.understand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.Ticket.http.TicketHttpUtil;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.information.activity.ImagePagerActivity;
import com.velrodor.information.module.MaxImage;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.understand.adapter.TabPageIndicatorAdapter;
import com.velrodor.understand.entity.ResultEntity;
import com.velrodor.understand.entity.RoomEntity;
import com.velrodor.understand.fragment.LiveFragment;
import com.velrodor.understand.fragment.MyNoteFragment;
import com.velrodor.understand.fragment.NoteFragment;
import com.velrodor.understand.helper.UnderstandHelper;
import com.velrodor.understand.helper.UnderstandParam;
import com.velrodor.util.CommonHelper;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UMengUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UnderStandActivity extends BaseFragmentActivity implements
		UnderstandHelper {
	/**
	 * Set in initview to one of the two injected title arrays; onResume reads its length to tell
	 * whether the visitor layout was built.
	 */
	private String[] titles;
	@ViewInject(R.id.tab_layout)
	LinearLayout tab_layout;
	@ViewInject(R.id.btn_back)
	LinearLayout btn_back;
	@ViewInject(R.id.btn_search)
	LinearLayout btn_search;
	@ViewInject(R.id.like_layout)
	LinearLayout like_layout;
	@ViewInject(R.id.like_icon)
	ImageView like_icon;
	@ViewInject(R.id.share_layout)
	LinearLayout share_layout;
	@ViewInject(R.id.btn_box)
	LinearLayout btn_box;
	@ViewInject(R.id.text1)
	TextView text1;
	@ViewInject(R.id.text2)
	TextView text2;
	@ViewInject(R.id.text_1)
	TextView text_1;
	@ViewInject(R.id.text_2)
	TextView text_2;
	@ViewInject(R.id.mviewpager)
	ViewPager mviewpager;
	private LiveFragment liveFragment;
	private NoteFragment noteFragment;
	private MyNoteFragment mynoteFragment;
	/**
	 * Page order matches the tab headers: index 0 is the live fragment, 1 the note fragment, and 2
	 * the my-note fragment, which exists only for non-visitors.
	 */
	private List<BaseFragment> mFragmentList;
	private SharePerfenceUtil spu;
	/**
	 * Stays null until reqdata gets a success code; the like, share and box logic check it before
	 * use.
	 */
	private RoomEntity roomentity;
	private TabPageIndicatorAdapter adapter;
	@ResInject(id = R.array.understand_tab_titles, type = ResType.StringArray)
	String[] understand_tab_titles;
	@ResInject(id = R.array.understand_tab_titles2, type = ResType.StringArray)
	String[] understand_tab_titles2;
	@ResInject(id = R.color.understand_tab_bg, type = ResType.Color)
	int understand_tab_bg;
	@ResInject(id = R.color.understand_tab_checked_bg, type = ResType.Color)
	int understand_tab_checked_bg;
	@ResInject(id = R.string.understand_title, type = ResType.String)
	String understand_title;
	private MyBroadcastReceiver mreceiver;
	/**
	 * Starts true, so if reading the user fails in initview the screen keeps the visitor layout
	 * and makes no like or share server calls.
	 */
	private boolean visitor = true;
	private TickReceiver tickreceiver;

	/**
	 * One handler for five buttons; it tells them apart by comparing the clicked view with the
	 * injected fields.
	 */
	@OnClick({ R.id.btn_back, R.id.btn_search, R.id.like_layout,
			R.id.share_layout, R.id.btn_box })
	public void btnclick(View v) {
		if (v == btn_back) {
			finish();
		} else if (v == btn_search) {
			goActivity(SearchActivity.class);
		} else if (v == like_layout) {
			UMengUtil.onEvent(UnderStandActivity.this, "1902");
			EventUtil.onEvent("16020000");
			// A like is already recorded only when the stored flag is 1 and the stored uid equals
			// the current uid; in that case the tap does nothing, so the count is not raised
			// twice. A different logged-in uid can like again.
			if (1 == spu.getIntValue("LIKE_FLAG", -1)
					&& spu.getStringValue("USER_NAME")
							.equals(PersonalCenterApp.getUSER().getUid())) {
				return;
			}
			if (roomentity != null) {
				// The label shows the server count plus one, e.g. a like count of 41 is shown as
				// 42 through formatVolStr2. The room entity itself keeps 41, so the plus-one must
				// be reapplied wherever the label is refilled.
				like_icon.setBackgroundResource(R.mipmap.understand_like_icon);
				text2.setText(DataUtils.formatVolStr2(
						roomentity.getLikeConut() + 1, 2));
				spu.setIntValue("LIKE_FLAG", 1);
				spu.setStringValue("USER_NAME",
						PersonalCenterApp.getUSER().getUid());
				// Visitors get only the local label change and the stored flag; only logged-in
				// users reach the server call.
				if (!visitor) {
					reqaddlike();
				}
			}
		} else if (v == share_layout) {
			// Sharing needs the live content held in UnderstandParam.liveentity; without it the
			// tap is ignored and no event is recorded.
			if (UnderstandParam.liveentity == null
					|| UnderstandParam.liveentity.getContent() == null) {
				return;
			}
			UMengUtil.onEvent(UnderStandActivity.this, "1901");
			String sharecontext = UnderstandParam.liveentity.getContent();
			ShareUtil.showShare(UnderStandActivity.this,
					"http://share.sharesite.example/cf/ssjp?tlogo=up",
					understand_title, sharecontext, new int[] { 2 });
			EventUtil.onEvent("16010000");
		} else if (v == btn_box) {			
				// Drops rapid repeated taps so one tap sends one ticket request.
				if (CommonUtils.isFastDoubleClick()) {
		            return;
		        }
				TicketHttpUtil.addTicket(this,
						CommonHelper.ACTIVITY_NO_3,
						CommonHelper.ACTIVITY_SOURCE_3);
		
		}
	}

	/**
	 * Posts the room id, the URL-encoded rights string and a cipher built by BlowFish.encrypt from
	 * the trimmed rd value and the uid. A success code changes nothing because the label was
	 * already raised; any other code shows its message as a toast, and parse errors are only
	 * logged.
	 */
	private void reqaddlike() {
		String url = "https://api.liveapi.example/api/live/roomaddlike";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("roomId", "1161");
		params.addBodyParameter("hqrights",
				URLEncoder.encode(PersonalCenterApp.getUSER()
						.getHqrights()));
		params.addBodyParameter("cipher",
				URLEncoder.encode(BlowFish.encrypt(PersonalCenterApp.getUSER()
						.getRd().trim(), PersonalCenterApp.getUSER().getUid())));
		
		
		
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty or missing body is treated as no answer and ignored.
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					
					return;
				}
				try {
					Gson gson = new Gson();
					ResultEntity resultentity = gson.fromJson(responseInfo.result,
							new TypeToken<ResultEntity>() {
							}.getType());
					if (resultentity.getRetCode()
							.equals("100000")) {

					} else {
						showToast(resultentity.getCodeMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.d("reqdata onSuccess error", e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtils.d(msg, exception);
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must be set before initview so injection finds the views, and initview must run
		// before reqdata because the callback uses spu and the text views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.understand_layout);

		initview();
		reqdata();
		UMengUtil.onEvent(UnderStandActivity.this, "19");
		EventUtil.onEvent("16000000");
		// Registration failures are swallowed so the screen still opens; onDestroy likewise wraps
		// unregistering.
		try {
			mreceiver = new MyBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(UnderstandParam.ACTION_SHARE_SUCCESS);
			registerReceiver(mreceiver, intentFilter);
			tickreceiver = new TickReceiver();
			IntentFilter tickfilter = new IntentFilter();
			tickfilter.addAction(CommonHelper.INTENT_ACTION_TICK_CALLBACK);
			registerReceiver(tickreceiver, tickfilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads room info for the fixed room id; on a success code it fills the room entity, the like
	 * and share labels, and may show the box button.
	 */
	private void reqdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("roomId",
				"1161");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.liveapi.example/api/live/getRoomInfo", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					
					return;
				}
				try {
					Gson gson = new Gson();
					ResultEntity resultentity = gson.fromJson(responseInfo.result,
							new TypeToken<ResultEntity>() {
							}.getType());
					if (resultentity.getRetCode()
							.equals("100000")) {
						// The msg field is turned back into JSON and parsed again as RoomEntity,
						// so whatever form Gson gave it inside ResultEntity ends up as a typed
						// object.
						roomentity = gson.fromJson(
								gson.toJson(resultentity.getMsg()),
								new TypeToken<RoomEntity>() {
								}.getType());
						// Same like rule as in btnclick: if this uid already liked, show the
						// server count plus one so the label agrees with the local like.
						if (1 == spu.getIntValue("LIKE_FLAG", -1)
								&& spu.getStringValue(
										"USER_NAME").equals(
										PersonalCenterApp.getUSER().getUid())) {
							text2.setText(DataUtils.formatVolStr2(
									roomentity.getLikeConut() + 1, 2));
						} else {
							text2.setText(DataUtils.formatVolStr2(
									roomentity.getLikeConut(), 2));
						}
						text1.setText(DataUtils.formatVolStr2(
								roomentity.getShareCount(), 2));
						// The box is shown only when showBox passes for ACTION_NO_3, the room has
						// a lottery and the stored cjcontrol value is "1"; this callback never
						// hides it, which onResume and updateBoxVisibility do.
						if (CommonHelper.showBox(getApplicationContext(),
								HomeHelper.servicetime,
								CommonHelper.ACTION_NO_3)) {
							if (roomentity != null
									&& roomentity.isHaveLottery()) {
								if (spu.getStringValue("cjcontrol")
										.equals("1")) {
									btn_box.setVisibility(View.VISIBLE);
								}
							}
						}
					} else {
						showToast(resultentity.getCodeMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.d("reqdata onSuccess error", e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtils.d(msg, exception);
			}
		});
	}

	private void initview() {
		// Injection fills both the views and the resource fields such as the tab title arrays and
		// colours, so it has to come first.
		ViewUtils.inject(UnderStandActivity.this);
		try {
			Typeface fontFace = Typeface.createFromAsset(getAssets(),
					"fonts/FZDHTK.TTF");
			text_1.setTypeface(fontFace);
			text_2.setTypeface(fontFace);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		spu = SharePerfenceUtil.getInstance(UnderStandActivity.this);
		try {
			// An exception here leaves visitor at its default of true.
			visitor = PersonalCenterApp.getUSER().getIs_visitor() == 1 ? true
					: false;
		} catch (Exception e1) {
			LogUtils.d("", e1);
			e1.printStackTrace();
		}

		// Must follow the visitor check, since visitor decides both the fragment count and the
		// title array, and the adapter needs the two to match in size.
		initFragment();
		titles = understand_tab_titles;
		if (!visitor) {
			titles = understand_tab_titles2;
		}
		// A limit of 3 covers every page (at most three), so no fragment is torn down while
		// swiping.
		mviewpager.setOffscreenPageLimit(3);
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
				mFragmentList, titles);
		mviewpager.setAdapter(adapter);
		mviewpager.setOnPageChangeListener(mOnPageChangeListener);
		// Each header is tagged with its index; tabOnClickListener reads the tag back to switch
		// the pager page.
		for (int i = 0; i < titles.length; i++) {
			View view = LayoutInflater.from(UnderStandActivity.this).inflate(
					R.layout.understand_tab_item_layout, tab_layout, false);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(titles[i]);
			view.setOnClickListener(tabOnClickListener);
			view.setTag(i);
			tab_layout.addView(view);
		}
		// Highlights the first header to match the pager's starting page.
		updateTabStyle(0);

		// Picks the like icon with the same flag-and-uid rule used when counts are shown.
		if (1 == spu.getIntValue("LIKE_FLAG", -1)
				&& spu.getStringValue("USER_NAME").equals(
						PersonalCenterApp.getUSER().getUid())) {
			like_icon.setBackgroundResource(R.mipmap.understand_like_icon);
		} else {
			like_icon.setBackgroundResource(R.mipmap.understand_like_unchecked);
		}
	}

	/**
	 * The selected header gets the checked colour and a visible block. The others use INVISIBLE,
	 * not GONE, so every header keeps its size.
	 */
	private void updateTabStyle(int position) {
		for (int i = 0; i < tab_layout.getChildCount(); i++) {
			View view = tab_layout.getChildAt(i);
			TextView title = (TextView) view.findViewById(R.id.title);
			View block = view.findViewById(R.id.block);
			if (i == position) {
				title.setTextColor(understand_tab_checked_bg);
				block.setVisibility(View.VISIBLE);
			} else {
				title.setTextColor(understand_tab_bg);
				block.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Fragments are added in page order; the third is left out for visitors, so the list holds two
	 * or three entries.
	 */
	private void initFragment() {
		mFragmentList = new ArrayList<BaseFragment>();
		liveFragment = new LiveFragment();
		noteFragment = new NoteFragment();
		mynoteFragment = new MyNoteFragment();

		mFragmentList.add(liveFragment);
		mFragmentList.add(noteFragment);
		if (!visitor)
			mFragmentList.add(mynoteFragment);
	}

	View.OnClickListener tabOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The tag was stored as an Integer and is read back through its string form; a
				// parse failure leaves the page unchanged.
				int index = Integer.parseInt(String.valueOf(v.getTag()));
				mviewpager.setCurrentItem(index);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			updateTabStyle(position);
			// Tells the newly shown fragment it became visible. Pages 1 and 2 record an event,
			// while page 0 records none.
			mFragmentList.get(position).onMResume();
			if (position == 1) {
				UMengUtil.onEvent(getApplicationContext(), "1903");
			} else if (position == 2) {
				UMengUtil.onEvent(getApplicationContext(), "1904");
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in onCreate; any failure to unregister is only printed,
		// so super.onDestroy still runs.
		try {
			unregisterReceiver(mreceiver);
			unregisterReceiver(tickreceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Same request shape and result handling as reqaddlike but for the share endpoint; called from
	 * the share receiver after the label is already raised.
	 */
	private void reqaddshare() {
		String url = "https://api.liveapi.example/api/live/roomaddshare";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("roomId", "1161");
		params.addBodyParameter("hqrights",
				URLEncoder.encode(PersonalCenterApp.getUSER()
						.getHqrights()));
		params.addBodyParameter("cipher",
				URLEncoder.encode(BlowFish.encrypt(PersonalCenterApp.getUSER()
						.getRd().trim(), PersonalCenterApp.getUSER().getUid())));
		
		
		
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result == null || "".equals(responseInfo.result)) {
					
					return;
				}
				try {
					Gson gson = new Gson();
					ResultEntity resultentity = gson.fromJson(responseInfo.result,
							new TypeToken<ResultEntity>() {
							}.getType());
					if (resultentity.getRetCode()
							.equals("100000")) {

					} else {
						showToast(resultentity.getCodeMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.d("reqdata onSuccess error", e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				LogUtils.d(msg, exception);
			}
		});
	}

	/**
	 * Handles the share-success broadcast: it records one event per known platform name, with
	 * unknown names recording none. Then it raises the share label, posts the share for
	 * non-visitors, and may request a ticket.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UnderstandParam.ACTION_SHARE_SUCCESS.equals(action)) {
				String platformName = intent.getStringExtra("platformName");
				if (platformName.equals("SinaWeibo")) {
					UMengUtil.onEvent(getApplicationContext(), "190104");
				} else if (platformName.equals("Wechat")) {
					UMengUtil.onEvent(getApplicationContext(), "190102");
				} else if (platformName.equals("WechatMoments")) {
					UMengUtil.onEvent(getApplicationContext(), "190103");
				} else if (platformName.equals("QQ")) {
					UMengUtil.onEvent(getApplicationContext(), "190101");
				}
				// Without room info there is no count to raise, so the label, server call and
				// ticket are all skipped.
				if (roomentity == null) {
					return;
				}
				// Shows the server share count plus one, e.g. 10 becomes 11; the entity keeps 10.
				text1.setText(DataUtils.formatVolStr2(
						roomentity.getShareCount() + 1, 2));
				if (!visitor) {
					reqaddshare();
				}
				// A ticket is requested only when showBox passes for ACTION_NO_4 and the room
				// reports a lottery.
				if (CommonHelper.showBox(getApplicationContext(),
						HomeHelper.servicetime, CommonHelper.ACTION_NO_4)) {
					if (roomentity != null && roomentity.isHaveLottery()) {						
						TicketHttpUtil
								.addTicket(getApplicationContext(),
										CommonHelper.ACTIVITY_NO_4,
										CommonHelper.ACTIVITY_SOURCE_4);
					}
					
			    }
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * Splits a comma-separated list of image paths and prefixes each with the image host, e.g. two
	 * paths with position 1 give two full URLs and index "1". The result is passed as a MaxImage
	 * extra named "l2teach" to the image pager screen.
	 */
	public void imageOnClickCallBack(String imgurl, int position) {
		try {
			String[] imgarray = imgurl.split(",");
			for (int i = 0; i < imgarray.length; i++) {
				imgarray[i] = "http://img.sharesite.example" + imgarray[i];
			}
			MaxImage max = new MaxImage();
			max.setUrl(imgarray);
			max.setIdx(String.valueOf(position));
			Intent i = new Intent(UnderStandActivity.this,
					ImagePagerActivity.class);
			i.putExtra("l2teach", max);
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes box visibility on each return to the screen, using the same three conditions
		// as updateBoxVisibility, so the button hides again when any of them fails.
		if (CommonHelper.showBox(getApplicationContext(),HomeHelper.servicetime, CommonHelper.ACTION_NO_3)
				&& roomentity != null	&& roomentity.isHaveLottery()) {								
						if (spu.getStringValue("cjcontrol").equals("1")) {
							btn_box.setVisibility(View.VISIBLE);
						} else {
							btn_box.setVisibility(View.GONE);
			           }					
		} else {
			btn_box.setVisibility(View.GONE);
	    }
		//已登录但页面仍是游客版（两个标签）时，重新进入直播间
		if (PersonalCenterApp.getUSER().getIs_visitor() != 1) {
			// Two titles means the visitor layout was built. finish runs before goActivity so the
			// old instance leaves; the new one reruns initview with the user logged in.
			if (titles!=null && titles.length==2) {			
			   finish();
			   goActivity(UnderStandActivity.class);
			}
		 }
		
	}
	/**
	 * Shows the box only when the showBox check, the room lottery flag and a cjcontrol value of
	 * "1" all hold; otherwise it hides it.
	 */
	private void updateBoxVisibility() {
		if (CommonHelper.showBox(getApplicationContext(), HomeHelper.servicetime, CommonHelper.ACTION_NO_3)
				&& roomentity != null && roomentity.isHaveLottery()
				&& spu.getStringValue("cjcontrol").equals("1")) {
			btn_box.setVisibility(View.VISIBLE);
		} else {
			btn_box.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes box visibility whenever the ticket callback broadcast arrives, e.g. after a ticket
	 * request finishes.
	 */
	class TickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					CommonHelper.INTENT_ACTION_TICK_CALLBACK)) {
				updateBoxVisibility();
			}
		}
	}

}
