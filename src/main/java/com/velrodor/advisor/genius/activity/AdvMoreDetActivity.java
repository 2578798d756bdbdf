/*
 * Shows an advisor's name, introduction and tags, fetched by the advisor id passed in the intent.
 * initView records a visit through StockHelper and StockUtils, computes the tag cell width, and
 * starts reqAdvInfo only when an id is present. On success the JSON goes to dealAdvInfoResult,
 * which fills the text views and sets a MyAdapter of tags on the grid. MyAdapter builds each tag
 * cell in code using the itemWidth and dp25 fields set in initView, so those fields must be set
 * before the grid is populated.
 */
package com.velrodor.advisor.genius.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.DensityUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.genius.entity.AdvDetailResp;
import com.velrodor.advisor.genius.entity.TagEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.adv_more_det_act)
public class AdvMoreDetActivity extends AdvBaseFragActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_back)
	private ImageView back;
	@ViewInject(R.id.tv_name)
	private TextView name;
	@ViewInject(R.id.tv_intro)
	private TextView intro;
	@ViewInject(R.id.gv)
	private GridView gv;

	private Gson gson = new Gson();
	private AdvDetailResp mAdvDeResp;
	private int sp14;
	private int dp15;
	private int dp25;
	private String advisorId;
	private int itemWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		StockHelper.LV3 = "12";
		StockUtils.record(this, 3);
		back.setOnClickListener(this);
		this.sp14 = DensityUtils.sp2px(this, 14);
		this.dp25 = DensityUtils.dp2px(this, 25);
		this.dp15 = DensityUtils.dp2px(this, 15);
		// Each of three tag columns gets an equal share of the width that remains after 54dp is
		// removed; for example, a 1080px screen at density 3 gives (1080 - 162) / 3 = 306px.
		itemWidth = (this.getScreenWidth() - DensityUtils.dp2px(this, 54)) / 3;

		this.advisorId = getIntent().getStringExtra("advisorId");
		if (!TextUtils.isEmpty(advisorId)) {
			reqAdvInfo(0);
		}
	}

	// number counts retries
	public void reqAdvInfo(final int number) {
		String url = "http://api.advisor.example/userInfo/getInvestmentAdvisorInfo";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", advisorId);
		// A user with an empty id is sent as "0" instead of an empty value.
		map.put("currUserId", TextUtils.isEmpty(PersonalCenterApp.getUSER().getCid()) ? "0" : PersonalCenterApp.getUSER().getCid());
		XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty response returns without a toast or a retry, so the screen stays blank.
				if (responseInfo == null || responseInfo.result == null) {
					return;
				}
				L.e("reqAdvInfo:", responseInfo.result);

				try {
					dealAdvInfoResult(responseInfo.result);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(R.string.adv_notice);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqAdvInfo", "请求失败");
				// Attempts numbered 0 to 2 each trigger one more request, so there are at most
				// four requests in all before the error toast.
				if (number < 3) {
					reqAdvInfo(number + 1);
				} else {
					showToast(R.string.adv_notice);
				}
			}
		});
	}

	private void dealAdvInfoResult(String result) {
		mAdvDeResp = gson.fromJson(result, AdvDetailResp.class);
		if (mAdvDeResp != null) {
			if (!"0000".equals(mAdvDeResp.getResultCode())) {
				showToast(mAdvDeResp.getResultMsg());
			} else if (mAdvDeResp.getResultData() != null) {
				AdvDetailResp.AdvDetailEntity dataEntity = mAdvDeResp.getResultData();

				// Advisers of type "1" are shown by their real name; every other type value,
				// including null, shows the nickname.
				if ("1".equals(dataEntity.getAdviserType())) {
					name.setText(dataEntity.getRealName());

				} else {
					name.setText(dataEntity.getNikeName());
				}
				intro.setText(dataEntity.getUserIntro());
				// A new adapter is created for each successful response, so a later response
				// replaces the tags instead of adding to them.
				gv.setAdapter(new MyAdapter(this, dataEntity.getTagVos()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the tag list into fixed-size text cells, and a null list shows an empty grid.
	 */
	private class MyAdapter extends BaseAdapter{
		private Context mContext;
		private List<TagEntity> dataList;

		public MyAdapter(Context context, List<TagEntity> vos) {
			dataList = vos;
			mContext = context;
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public TagEntity getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as-is, and only its text is replaced.
			if (convertView == null) {
				convertView = newTv();
			}

			TagEntity dataItem = dataList.get(position);
			// A null tag entry leaves the cell's current text: "-" on a new cell, or the previous
			// tag's name on a recycled one.
			if (dataItem != null) {
				((TextView) convertView).setText(dataItem.getTagName());
			}
			return convertView;
		}
		
		private TextView newTv() {
			TextView tv = new TextView(this.mContext);
			// The cell size comes from the outer activity's fields: the computed column width and
			// a 25dp height.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, dp25);
			tv.setLayoutParams(lp);
		    // The colour is an opaque ARGB value, and setTextSize with a single argument takes
		    // scaled pixels, so the text follows the user's font scale.
		    tv.setTextColor(0xfff79771);
		    tv.setTextSize(14);
		    tv.setText("-");
		    tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.comm_f79771_rect_bg);
			return tv;
		}
	}
}
