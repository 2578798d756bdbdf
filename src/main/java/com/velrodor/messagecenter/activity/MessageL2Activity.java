/*
 * Lists the user's stored L2 messages and opens the page linked from a tapped one. Each resume
 * runs initdata on the UI thread. It calls StockUtils with type 8, queries MessageContent rows
 * whose tpc is "10" for the current uid, newest first by st, and then either fills the adapter or
 * shows the empty layout. onItemClick reads the same datas list, parses the row's JSON body and
 * forwards its url.
 */
package com.velrodor.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.baidu.MessageBody;
import com.velrodor.baidu.MessageContent;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.messagecenter.adapter.MessageL2ListAdapter;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MessageL2Activity extends FragmentActivity implements
		AdapterView.OnItemClickListener {
	public static final String TAG = "MessageL2Activity";
	private Context mContext;
	private Gson gson = new Gson();
	@ViewInject(id = R.id.title)
	private TextView titletext;
	@ViewInject(id = R.id.stock_backbtn, click = "btnclick")
	private ImageButton backbtn;

	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout mNoDataLayout;
	@ViewInject(id = R.id.login_txt)
	private TextView mLoginTextView;
	@ViewInject(id = R.id.go_btn, click = "btnclick")
	private Button mGoLoginBtn;
	@ViewInject(id = R.id.recyclerview)
	private RecyclerView mRecyclerView;

	private SharePerfenceUtil spu;
	private String flag;
	/**
	 * Set by initdata and indexed by onItemClick, so positions only mean something after a resume
	 * has loaded it.
	 */
	private List<MessageContent> datas;

	// 适配器
	private MessageL2ListAdapter l2Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_message_l2);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		spu = SharePerfenceUtil.getInstance(mContext);
		initview();

		StockHelper.LV1 = "27";
		StockHelper.LV2 = "01";
		StockUtils.record(mContext, 2);
	}

	private void initview() {
		// Starts with an empty list so the RecyclerView has an adapter before initdata supplies
		// rows.
		l2Adapter = new MessageL2ListAdapter(mContext, new ArrayList<MessageContent>());
		mRecyclerView.setAdapter(l2Adapter);
	}

	private void initdata() {
		// Called with 8, the L2 type in the message center's list, on every resume before the
		// query.
		StockUtils.readMessage(8);

		String where = " tpc = \"10\"  and user_id = \""
				+ PersonalCenterApp.getUSER().getUid() + "\"";
		datas = DBHelper.getInstance(mContext).queryAll(MessageContent.class,
				where, " st desc");

		titletext.setText(mContext.getResources().getString(
				R.string.person_message_center_l2_title));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		// A null or empty result shows the no-data layout; the adapter is only given the list when
		// it has rows.
		if (datas == null || datas.isEmpty()) {
			mNoDataLayout.setVisibility(View.VISIBLE);
		} else {
			l2Adapter.setmList(datas);
			l2Adapter.notifyDataSetChanged();

			mNoDataLayout.setVisibility(View.GONE);
		}

		// The login text and button are hidden whatever the query returns.
		mGoLoginBtn.setVisibility(View.GONE);
		mLoginTextView.setVisibility(View.GONE);
	}

	public void btnclick(View view) {
		if (view == backbtn) {
			finish();
		} else if (view == mGoLoginBtn) {
			startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rapid repeat taps are dropped before any parsing.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}

		try {
			// 解析body 里面的 信息
			MessageContent mc = datas.get(position);
			mc.getTpc();
			// 解析显示内容
			String body = mc.getBody();
			MessageBody messageBody = null;
			// An empty body, or JSON that parses to null, ends the tap without navigation.
			// Malformed JSON or a bad position throws and is caught below.
			if (StringUtils.isNotEmpty(body)) {
				messageBody = gson.fromJson(body, MessageBody.class);
			}

			if (messageBody == null) {
				return;
			}
			String contentUrl = messageBody.getUrl();
			// Only the url from the body is forwarded, under msgCenterUrl with mType 0.
			Intent intent = new Intent(this, MessageShowActivity.class);
			intent.putExtra("msgCenterUrl", contentUrl);
			intent.putExtra("mType", 0);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired so analytics sees each visit.
		MobclickAgent.onResume(this);
		initdata();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
