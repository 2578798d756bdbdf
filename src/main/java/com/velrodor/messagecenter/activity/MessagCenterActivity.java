/*
 * Shows the signed-in user's message-center list, rebuilding it from the local database each time
 * the screen resumes and whenever a refresh broadcast arrives. loadDBData queries on a worker
 * thread, then on the UI thread filters rows by the user's visitor, VIP and purchase flags into
 * realMessage, which feeds the adapter. A tap looks up realMessage at the tapped position and
 * opens a detail screen chosen by message type, so the adapter's list and that field must stay in
 * step.
 */
package com.velrodor.messagecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.lair.activity.ChatListActivity;
import com.velrodor.advisor.lair.activity.TtnHelperListActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.messagecenter.adapter.MessageCenterListAdapter;
import com.velrodor.messagecenter.entity.MessageEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MessagCenterActivity extends FragmentActivity {
	public static final String TAG = "MessagCenterActivity";
	private Context mContext;
	private Gson gson = new Gson();
	@ViewInject(id = R.id.title)
	private TextView titletext;
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;
	@ViewInject(id = R.id.stock_backbtn, click = "btnclick")
	private ImageButton backbtn;
	@ViewInject(id = R.id.all_read, click = "btnclick")
	private Button allReadBtn;
	@ViewInject(id = R.id.pull_list_view)
	private ListView mListView;
	private MessageCenterListAdapter mAdapter;

	private SharePerfenceUtil spu;
	private List<MessageEntity> messageEntitys;
	/**
	 * This is the filtered copy that is actually shown; item clicks index into it, not into
	 * messageEntitys.
	 */
	private List<MessageEntity> realMessage;
	private String uid;
	private int isVip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.personal_msg_center_layout, null);
		setContentView(view);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		spu = SharePerfenceUtil.getInstance(mContext);
		uid = PersonalCenterApp.getUSER().getUid();
		isVip = PersonalCenterApp.getUSER().getIsVip();

		// The receiver is registered here and removed in onDestroy, so refreshes reach the screen
		// for its whole lifetime, including while it is paused.
		registerReceiver();
		initview();

		StockHelper.LV1 = "27";
		StockUtils.record(mContext, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up rows written while another screen was in front.
		loadDBData();

		// 请求离线消息
		StockUtils.reqOfflineMessage(mContext);
	}

	private void initview() {
		mAdapter = new MessageCenterListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClickListener);

	}

	private void loadDBData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The uid is read again on each load rather than taken from the uid field, so the
				// query follows whoever is signed in at that moment.
				String where = " uid=\"" + PersonalCenterApp.getUSER().getUid() + "\"";
				messageEntitys = DBHelper.getInstance(mContext).queryAll(MessageEntity.class, where, "newestMessageTime desc");
				// Adapter updates must happen on the UI thread, so only the database read stays on
				// the worker.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						realMessage = new ArrayList<MessageEntity>();
						User user = PersonalCenterApp.getUSER();
						// Visitors never see types 7, 8 or 9. For other users, type 8 needs isVip
						// 1, type 9 needs at least one of the six purchase flags set to 1, type 7
						// is always dropped, and all other types pass. For example, a non-visitor
						// with isVip 0 and no purchases sees everything except 7, 8 and 9.
						if (user.getIs_visitor() == 1) {
							// 游客客户不显示投诉建议、L2、购买消息
							for (MessageEntity me : messageEntitys) {
								if (me.getMessageType() != 8 && me.getMessageType() != 9 && me.getMessageType() != 7) {
									realMessage.add(me);
								}
							}
						} else {
							for (MessageEntity me : messageEntitys) {
								if (me.getMessageType() == 8) {
									// VIP 才显示L2
									if (user.getIsVip() == 1) {
										realMessage.add(me);
									}
									continue;
								}

								if (me.getMessageType() == 9) { // 购买信息特殊处理，只显示购买后的类型
									if (user.getHasPDJN() == 1 || user.getHasFPDS() == 1 || user.getHasJCTJ() == 1 || user.getHasSMBJ() == 1
											|| user.getHasSMBJVIP() == 1 || user.getHasZCDJ() == 1) {
										realMessage.add(me);
									}
									continue;
								}

								if (me.getMessageType() == 7) {// 投诉建议不显示
									continue;
								}

								realMessage.add(me);
							}
						}
						mAdapter.setmList(realMessage);
						mAdapter.notifyDataSetChanged();
					}
				});

			}
		}).start();

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// realMessage stays null until the first load finishes, so taps before that are
			// ignored.
			if (realMessage != null) {
				MessageEntity messageEntity = realMessage.get(position);
				int messageType = messageEntity.getMessageType();
				// 1:系统消息；2：市场点评；3：操盘策略；4：预警助手；5：智能手机消息；6：操盘助理；7：投诉建议；8：L2；9：购买消息；
				switch (messageType) {
				// Types 6, 3 and 4 go to list screens with messageType attached; 1, 2 and 5 share
				// MessageSubActivity; 8 and 9 open their own screens without extras; 7 and unknown
				// types do nothing.
				case 6:
					gotoMessageSubAct(messageType, ChatListActivity.class);
					break;
				case 3:
				case 4:
					gotoMessageSubAct(messageType, TtnHelperListActivity.class);
					break;
				case 8:

					startActivity(new Intent(mContext, MessageL2Activity.class));
					break;

				case 5:
					gotoMessageSub(messageType);
					break;

				case 2:
					gotoMessageSub(messageType);
					break;

				case 1:
					gotoMessageSub(messageType);
					break;
				case 9:
					 startActivity(new Intent(mContext, MessagePayActivity.class));
					break;
				}
			}
		}
	};

	private void gotoMessageSub(int messageType) {
		Intent intent = new Intent(mContext, MessageSubActivity.class);
		intent.putExtra("messageType", messageType);
		startActivity(intent);
	}

	private void gotoMessageSubAct(int messageType, Class<?> act) {
		Intent intent = new Intent();
		intent.setClass(mContext, act);
		intent.putExtra("messageType", messageType);
		startActivity(intent);
	}

	public void btnclick(View view) {
		if (view == backbtn) {
			finish();
		} else if (view == allReadBtn) {
			StockUtils.readAllMessage();
		}
	}

	private BaseMessageReceiver messageReceiver;

	public void registerReceiver() {

		messageReceiver = new BaseMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velrodor.message.refreash");
		registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Any exception from unregistering is caught and printed, so teardown is not interrupted.
		try {
			if (messageReceiver != null) {
				unregisterReceiver(messageReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class BaseMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking the action again ignores any other intent delivered to this receiver; a
			// match reruns the full load and filter.
			if (intent.getAction().equals("com.velrodor.message.refreash")) {
				loadDBData();
			}
		}
	}

}
