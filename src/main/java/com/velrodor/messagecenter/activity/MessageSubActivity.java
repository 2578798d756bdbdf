/*
 * Shows one category of the user's stored messages in a list, chosen by the "messageType" intent
 * extra (1, 2 or 5), and lets the user clear that category or open a single message. onCreate sets
 * up crash reporting and view injection, then initview picks the list adapter for the type and
 * records an analytics path. Each onResume calls initdata, which queries the local database on a
 * worker thread, filtered by the category's tpc values and the current user id and sorted by st
 * descending. It then posts the rows to the UI thread to fill the adapter and switch the empty,
 * login and clear views. The loadGeneration counter, bumped by cleanData, makes loads that finish
 * after a clear discard their rows. A tap parses the message's JSON body with Gson and routes by
 * type, tpc and body fields to a web page, a stock detail screen or a ranking screen.
 */
package com.velrodor.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.velrodor.find.Activity.YMSAActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.WebCommonCons;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.messagecenter.adapter.MessageL2ListAdapter2;
import com.velrodor.personal.adapter.MessageMarketAnalysisListAdapter;
import com.velrodor.messagecenter.adapter.MessageSuperListAdapter;
import com.velrodor.messagecenter.adapter.MessageWarningListAdapter;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人中心消息子中心
 */
public class MessageSubActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	public static final String TAG = "MessageSubActivity";
	private Context mContext;
	private SharePerfenceUtil spu;
	private DBHelper dbHelper;
	/**
	 * Rows currently shown, replaced as a whole by the load callbacks and by cleanData;
	 * onItemClick indexes it by list position, so it has to hold the same rows as the active
	 * adapter.
	 */
	private List<MessageContent> datas;
	/**
	 * Only the adapter that matches messageType is created in initview; the others stay null for
	 * the life of the screen.
	 */
	private MessageMarketAnalysisListAdapter marketAdapter;
	private MessageWarningListAdapter warningAdapter;
	private MessageSuperListAdapter superAdapter;
	private MessageL2ListAdapter2 l2Adapter;
	/**
	 * These fields are filled by FinalActivity.initInjectedView in onCreate and are null before
	 * that call.
	 */
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout mNoDataLayout;
	@ViewInject(id = R.id.listview)
	private ListView mlistview;
	@ViewInject(id = R.id.title)
	private TextView titletext;

	@ViewInject(id = R.id.login_txt)
	private TextView mLoginTextView;
	/**
	 * The click attribute sends taps to btnclick, which tells the buttons apart by reference.
	 */
	@ViewInject(id = R.id.go_btn, click = "btnclick")
	private Button mGoLoginBtn;

	@ViewInject(id = R.id.stock_backbtn, click = "btnclick")
	private ImageButton backbtn;
	@ViewInject(id = R.id.clear, click = "btnclick")
	private Button mClearBtn;

	/**
	 * Read once in initview with a default of 1. Only 1, 2 and 5 are handled; any other value
	 * leaves the list with no adapter, and initdata starts a thread that does nothing.
	 */
	private int messageType;

	/**
	 * Read when initdata starts and incremented in cleanData's UI callback, both on the UI thread,
	 * so it needs no locking.
	 */
	private int loadGeneration;

	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_message_sub);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		// Injection needs the inflated layout, and initview uses mlistview, so this call must come
		// after setContentView and before initview.
		FinalActivity.initInjectedView(this);
		mContext = this;
		spu = SharePerfenceUtil.getInstance(mContext);
		dbHelper = DBHelper.getInstance(mContext);
		initview();
	}

	private void initview() {
		Intent intent = getIntent();
		messageType = intent.getIntExtra("messageType", 1);
		PersonalCenterApp.getUSER().getUid();
		// LV1 and LV2 are static path fields that StockUtils.record reads, so they are set before
		// each record call.
		StockHelper.LV1 = "27";
		switch (messageType) {
		case 1:
			marketAdapter = new MessageMarketAnalysisListAdapter(mContext, new ArrayList<MessageContent>());
			mlistview.setAdapter(marketAdapter);
			StockHelper.LV2 = "04";
			StockUtils.record(mContext, 2);
			break;
		case 2:
			warningAdapter = new MessageWarningListAdapter(mContext, new ArrayList<MessageContent>());
			mlistview.setAdapter(warningAdapter);
			StockHelper.LV2 = "05";
			StockUtils.record(mContext, 2);
			break;
		case 5:
			superAdapter = new MessageSuperListAdapter(mContext, new ArrayList<MessageContent>());
			mlistview.setAdapter(superAdapter);
			StockHelper.LV2 = "08";
			StockUtils.record(mContext, 2);
			break;

		default:
			break;
		}
	}

	/**
	 * This runs from onResume, so the list is reloaded from the database each time the screen
	 * returns to the foreground. The query runs on a worker thread, and the list and view updates
	 * go through runOnUiThread.
	 */
	private void initdata() {
		// Captures the generation at start; each UI callback compares against it and drops its
		// rows if cleanData ran in the meantime.
		final int gen = loadGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String uid = PersonalCenterApp.getUSER().getUid();
				switch (messageType) {
				case 1:
					// The category is marked read before its rows are queried.
					StockUtils.readMessage(1);
					// Matches tpc values 1, 2 and 12 to 16 for the current user, with the uid
					// placed inside double quotes.
					String where = " (tpc = \"1\" or tpc = \"2\" or tpc = \"12\" or tpc = \"13\" or tpc = \"14\" or tpc = \"15\" or tpc = \"16\" ) and user_id = \""
							+ uid
							+ "\"";
					final List<MessageContent> marketList = dbHelper.queryAll(MessageContent.class, where, " st desc");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (gen != loadGeneration) {
								return;
							}
							datas = marketList;
							titletext.setText(mContext.getResources().getString(
									R.string.person_message_center_market_title));
							// For this type the login prompt stays hidden whether or not the user
							// is a visitor, unlike types 2 and 5.
							if (datas != null && !datas.isEmpty()) {
								if (marketAdapter != null) {

									marketAdapter.setmList(datas);
									marketAdapter.notifyDataSetChanged();
								}

								mNoDataLayout.setVisibility(View.GONE);
								mClearBtn.setVisibility(View.VISIBLE);
							} else {
								mNoDataLayout.setVisibility(View.VISIBLE);
								mClearBtn.setVisibility(View.GONE);
							}
							mLoginTextView.setVisibility(View.GONE);
							mGoLoginBtn.setVisibility(View.GONE);
						}
					});
					break;
				case 2:
					StockUtils.readMessage(2);
					where = " tpc = \"price-warn\"  and user_id = \"" + uid + "\"";
					final List<MessageContent> warningList = dbHelper.queryAll(MessageContent.class, where, " st desc");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (gen != loadGeneration) {
								return;
							}
							datas = warningList;
							titletext.setText(mContext.getResources().getString(
									R.string.person_message_center_warining_title));
							if (datas != null && !datas.isEmpty()) {
								if (warningAdapter != null) {
									warningAdapter.setmList(datas);
									warningAdapter.notifyDataSetChanged();
								}
								mNoDataLayout.setVisibility(View.GONE);
								mLoginTextView.setVisibility(View.GONE);
								mGoLoginBtn.setVisibility(View.GONE);
								mClearBtn.setVisibility(View.VISIBLE);
							} else {
								mNoDataLayout.setVisibility(View.VISIBLE);
								// A visitor (is_visitor == 1) with no rows sees the login text and
								// button; a signed-in user sees only the empty layout.
								if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
									mLoginTextView.setVisibility(View.VISIBLE);
									mGoLoginBtn.setVisibility(View.VISIBLE);
								} else {
									mLoginTextView.setVisibility(View.GONE);
									mGoLoginBtn.setVisibility(View.GONE);
								}
								mClearBtn.setVisibility(View.GONE);
							}
						}
					});
					break;
				case 5:
					StockUtils.readMessage(5);
					where = " (tpc = \"3\" or tpc = \"4\" or tpc = \"5\" or tpc = \"6\") and user_id = \"" + uid + "\"";
					final List<MessageContent> superList = dbHelper.queryAll(MessageContent.class, where, " st desc");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (gen != loadGeneration) {
								return;
							}
							datas = superList;
							titletext.setText(mContext.getResources().getString(
									R.string.person_message_center_super_title));
							if (datas != null && !datas.isEmpty()) {
								if (superAdapter != null) {
									superAdapter.setmList(datas);
									superAdapter.notifyDataSetChanged();
								}
								mNoDataLayout.setVisibility(View.GONE);
								mLoginTextView.setVisibility(View.GONE);
								mGoLoginBtn.setVisibility(View.GONE);
								mClearBtn.setVisibility(View.VISIBLE);
							} else {
								mNoDataLayout.setVisibility(View.VISIBLE);
								if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
									mLoginTextView.setVisibility(View.VISIBLE);
									mGoLoginBtn.setVisibility(View.VISIBLE);
								} else {
									mLoginTextView.setVisibility(View.GONE);
									mGoLoginBtn.setVisibility(View.GONE);
								}
								mClearBtn.setVisibility(View.GONE);
							}
						}
					});
					break;

				default:
					break;
				}
			}
		}).start();
		// Set on the UI thread on every call, without waiting for the worker thread.
		mlistview.setOnItemClickListener(this);
	}

	public void btnclick(View v) {
		// The checks are separate ifs, each matched by the identity of the tapped view.
		if (v == backbtn) {
			finish();
		}
		if (v == mClearBtn) {
			// Only the positive button runs cleanData; the negative listener is empty and just
			// closes the dialog.
			new AlertDialog(mContext)
					.builder()
					.setMsg(mContext.getResources().getString(R.string.clean_all_msg))
					.setPositiveButton(mContext.getResources().getString(R.string.yes),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cleanData();
								}
							})
					.setNegativeButton(mContext.getResources().getString(R.string.no),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
			// The level-3 event with LV3 "01" is recorded when the dialog opens, whether or not
			// the user confirms.
			switch (messageType) {
			case 1:
				StockHelper.LV2 = "04";
				StockHelper.LV3 = "01";
				StockUtils.record(mContext, 3);
				break;
			case 2:
				StockHelper.LV2 = "05";
				StockHelper.LV3 = "01";
				StockUtils.record(mContext, 3);
				break;
			case 5:
				StockHelper.LV2 = "08";
				StockHelper.LV3 = "01";
				StockUtils.record(mContext, 3);
				break;
			default:
				break;
			}
		}
		// 跳到登录注册界面
		if (v == mGoLoginBtn) {
			Intent intent = new Intent(mContext, PersonalCenterLoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Collects the distinct tpc values of the shown rows and passes them to cleanAllMessage; with
	 * rows tagged "1", "1", "12" the list is ["1", "12"]. Nothing happens when datas is null or
	 * empty.
	 */
	private void cleanData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (datas != null && !datas.isEmpty()) {
					List<String> tpcList = new ArrayList<String>();
					for (MessageContent mc : datas) {
						String tpc = mc.getTpc();
						if (!tpcList.contains(tpc)) {
							tpcList.add(tpc);
						}
					}
					DBHelper.getInstance(mContext).cleanAllMessage(tpcList);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The increment makes a load that is still in flight skip its
							// callback, so it cannot refill the emptied list.
							loadGeneration++;
							datas = new ArrayList<MessageContent>();
							switch (messageType) {
							case 1:
								// The adapter for each case was created in initview for the same
								// messageType, and datas is non-empty only after a load for that
								// type.
								marketAdapter.setmList(datas);
								marketAdapter.notifyDataSetChanged();
								break;
							case 2:
								warningAdapter.setmList(datas);
								warningAdapter.notifyDataSetChanged();
								break;
							case 5:
								superAdapter.setmList(datas);
								superAdapter.notifyDataSetChanged();
								break;
							default:
								break;
							}
							StockUtils.clearMessage(messageType);
							mClearBtn.setVisibility(View.GONE);
							mNoDataLayout.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Ignores rapid repeated taps.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		// A failure while routing, such as malformed JSON or a bad position, is printed and the
		// tap is ignored.
		try {
			MessageContent mc = datas.get(position);
			String tpc = mc.getTpc();
			String body = mc.getBody();
			MessageBody messageBody = null;
			// An empty body leaves messageBody null, so types 1 and 5 do nothing and type 2 only
			// records the event.
			if (StringUtils.isNotEmpty(body)) {
				messageBody = gson.fromJson(body, MessageBody.class);
			}
			if (messageType == 1 && messageBody != null) {
				String contentUrl = messageBody.getUrl();
				// URLs that carry the OPENURL_TAG_STOCK marker go to startWebFunc; all others open
				// MessageShowActivity with the msgCenterUrl extra.
				if (contentUrl.contains(WebCommonCons.OPENURL_TAG_STOCK)) {
					StockUtils.startWebFunc(mContext, contentUrl, false);
				} else {
					Intent intent = new Intent(this, MessageShowActivity.class);
					intent.putExtra("msgCenterUrl", contentUrl);
					intent.putExtra("mType", 0);
					startActivity(intent);
				}
				StockHelper.LV3 = "02";
				StockUtils.record(mContext, 3);
			} else if (messageType == 2) {
				if ("price-warn".equals(tpc)) {
					if (messageBody != null) {
						String t = messageBody.getT();
						if (StringUtils.isNotEmpty(t)) {
							// t 为 5 或 6 时打开提醒内容页，其他情况直接跳转个股详情
							if ("5".equals(t) || "6".equals(t)) {
								// rp is appended to the fixed content URL and sent as the
								// warningMsgUrl extra.
								String rp = messageBody.getRp();
								String contentUrl = "http://content.example/content/" + rp;
								Intent intent = new Intent(this, MessageShowActivity.class);
								intent.putExtra("warningMsgUrl", contentUrl);
								intent.putExtra("mType", 0);
								startActivity(intent);
							} else {
								String code = "";
								String setCode = "";
								// When c is "1:600000", the split gives setCode "1" and code
								// "600000". A value without a colon leaves both empty, and no
								// stock screen opens.
								String name = messageBody.getC();
								if (name != null && name.contains(":")) {
									String[] stocks = name.split(":");
									if (stocks.length >= 2) {
										setCode = stocks[0];
										code = stocks[1];
									}
								}
								if (StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(setCode)) {
									StockUtils.startStockSingle(mContext, code, setCode, 0);
								}
							}

						}
					}
					// Recorded for every price-warn tap, whatever t holds.
					StockHelper.LV3 = "02";
					StockUtils.record(mContext, 3);
				}
			} else if (messageType == 5 && messageBody != null) {
				String url = messageBody.getUrl();
				String type = messageBody.getType();
				if ("3".equals(tpc)) {
					// tpc 3 and 4 both call btnClick with -3 and differ only in the last argument,
					// 0 or 1; only tpc 3 records the level-3 event.
					StockUtils.btnClick(-3, mContext, url, 0);
					StockHelper.LV3 = "02";
					StockUtils.record(mContext, 3);
				} else if ("4".equals(tpc)) {
					StockUtils.btnClick(-3, mContext, url, 1);
				} else if ("5".equals(tpc) || "6".equals(tpc)) {
					// The body's url field is used as a title to pick the initial tab.
					String name = url;
					Intent mIntent = new Intent(this, YMSAActivity.class);
					// A null type starts nothing. A type other than 5 or 6 still starts the
					// screen, but without the YMS extra.
					if (type != null) {
						if ("5".equals(type)) {
							UMengUtil.onEvent(mContext, "0403");
							mIntent.putExtra("YMS", "a");
						} else if ("6".equals(type)) {
							UMengUtil.onEvent(mContext, "0404");
							mIntent.putExtra("YMS", "b");
						}
						if (null != name) {
							// The rank words for first to sixth place map to tabs 0 to 5; a title
							// with none of them leaves INIT_TAB unset.
							if (name.contains("冠军")) {
								mIntent.putExtra("INIT_TAB", 0);
							} else if (name.contains("亚军")) {
								mIntent.putExtra("INIT_TAB", 1);
							} else if (name.contains("季军")) {
								mIntent.putExtra("INIT_TAB", 2);
							} else if (name.contains("第4名") || name.contains("第四名")) {
								mIntent.putExtra("INIT_TAB", 3);
							} else if (name.contains("第5名") || name.contains("第五名")) {
								mIntent.putExtra("INIT_TAB", 4);
							} else if (name.contains("第6名") || name.contains("第六名")) {
								mIntent.putExtra("INIT_TAB", 5);
							}
						}
						startActivity(mIntent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so returning from a detail screen reloads the list from the
		// database.
		initdata();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the analytics onResume call so the session time for this screen is closed.
		MobclickAgent.onPause(this);
	}

}
