/*
 * Shows the trade settings screen: online keep time, quick-order switch, password change, risk
 * notice and logout. onCreateView inflates the layout once and reuses it, skipping initView when
 * TradeApplecation reports the session offline. onResume then refreshes the keep time text and the
 * toggle from TradeApplecation's static state. onClick routes each control: the keep time,
 * password and risk rows open other activities. The toggle goes through a TradeDialog confirmation
 * before enabling quick orders. Logout resets static flags and sends the logout request on a
 * worker thread.
 */
package com.velrodor.trade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.activity.ActivityManager;
import com.velrodor.trade.activity.ChangePwdActivity;
import com.velrodor.trade.activity.KeepTimeActivity;
import com.velrodor.trade.activity.LoginActivity;
import com.velrodor.trade.activity.ShowMessageDialogActivity;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.dialog.DialogUtil;
import com.velrodor.trade.dialog.TradeDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.login.TradeLoginResult;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

/**
 * 更多页面
 * 
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "MoreFragment";

	private Context mContext;
	private View mRootView;
	// 退出登录按钮
	private Button mExitBtn;
	private ImageButton mBackBtn;
	// 在线时间提示文字
	private TextView keepTimeTextView;
	private LinearLayout keepOnlineBtn;
	private LinearLayout quickOrderBtn;
	private LinearLayout modifyPwdBtn;
	private LinearLayout riskBtn;
	private ToggleButton quickOrderToggle;
	private RelativeLayout mHeadTopLayout;

	// 提示弹窗
	private TradeDialog dialog;
	/**
	 * Taken from the host activity in onCreate; the dialog text lookups in onClick depend on it.
	 */
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		resources = mContext.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// As in the holdings screen, the cached root view is detached from its previous parent
		// before being returned again, since a view can belong to only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.more, container, false);
			// Offline on first inflation leaves the controls unwired and their fields null, which
			// onResume checks for.
			if (!TradeApplecation.isONLINE()) {
				DialogUtil.getInstance(mContext).showVerifyErrorDialog(
						getActivity(),
						mContext.getResources()
								.getText(R.string.verify_error_content)
								.toString());
				return mRootView;
			}
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		EventUtil.onEvent("10060000");
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers the offline case where initView never ran. Values are read from
		// TradeApplecation on every resume, so the text and toggle reflect its current state
		// whenever the screen returns; the keep time is shown with a minutes suffix.
		if (keepTimeTextView != null) {
			keepTimeTextView.setText(TradeApplecation.getKEEP_TIME() + "分钟 >");

			boolean isQuick = TradeApplecation.isQUICK_ORDER_FLAG();
			if (isQuick) {
				quickOrderToggle.setChecked(true);
			} else {
				quickOrderToggle.setChecked(false);
			}

		}
	}

	private void initView() {
		keepOnlineBtn = (LinearLayout) mRootView
				.findViewById(R.id.keep_online_layout);
		keepOnlineBtn.setOnClickListener(this);
		quickOrderBtn = (LinearLayout) mRootView
				.findViewById(R.id.quick_order_layout);
		modifyPwdBtn = (LinearLayout) mRootView
				.findViewById(R.id.modify_pwd_layout);
		modifyPwdBtn.setOnClickListener(this);
		riskBtn = (LinearLayout) mRootView.findViewById(R.id.risk_layout);
		riskBtn.setOnClickListener(this);
		mExitBtn = (Button) mRootView.findViewById(R.id.exit_trade_btn);
		mExitBtn.setOnClickListener(this);
		mBackBtn = (ImageButton) mRootView.findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		keepTimeTextView = (TextView) mRootView.findViewById(R.id.keep_time);
		quickOrderToggle = (ToggleButton) mRootView
				.findViewById(R.id.quick_order_toggle);
		quickOrderToggle.setOnClickListener(this);
		dialog = new TradeDialog(mContext, R.style.MyDialog);
		int[] screenParam = StockUtils.getScreenParam(getActivity());
		int mWidth = 0;
		int mHeight = 0;
		if (screenParam.length > 1) {
			mWidth = screenParam[0];
			mHeight = screenParam[1];
		}
		mHeadTopLayout = (RelativeLayout) mRootView
				.findViewById(R.id.head_layout);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				mWidth, mHeight * 88 / 960);
		mHeadTopLayout.setLayoutParams(mParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			getActivity().finish();
			break;
		case R.id.keep_online_layout:
			UMengUtil.onEvent(mContext, "120601");
			EventUtil.onEvent("10060100");
			startActivity(new Intent(getActivity(), KeepTimeActivity.class));
			break;
		case R.id.modify_pwd_layout:
			UMengUtil.onEvent(mContext, "120603");
			EventUtil.onEvent("10060300");
			startActivity(new Intent(getActivity(), ChangePwdActivity.class));
			break;
		case R.id.quick_order_toggle:
			UMengUtil.onEvent(mContext, "120602");
			EventUtil.onEvent("10060200");
			// A ToggleButton flips its own checked state before onClick runs, so the state is set
			// explicitly here; turning quick orders off is immediate, while turning them on waits
			// for the dialog.
			boolean isShowDialog = TradeApplecation.isQUICK_ORDER_FLAG();
			if (isShowDialog) {
				TradeApplecation.setQUICK_ORDER_FLAG(false);
				quickOrderToggle.setChecked(false);
			} else {
				// The dialog is shown before its title, content and listener are set, and a fresh
				// listener replaces the old one on each tap.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				dialog.setTitle(resources.getText(R.string.quick_order_title));
				dialog.setContent(resources
						.getText(R.string.quick_order_content));
				dialog.setDialogStyleShow();
				dialog.setDialogListener(new TradeDialog.TradeDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						// Only OK sets the flag; cancel closes the dialog and resets the toggle
						// from the unchanged flag, undoing the flip the tap made.
						case R.id.dialog_button_ok:
							TradeApplecation.setQUICK_ORDER_FLAG(true);
							quickOrderToggle.setChecked(true);
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							break;
						case R.id.dialog_button_cancel:
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							boolean isQuick = TradeApplecation
									.isQUICK_ORDER_FLAG();
							if (isQuick) {
								quickOrderToggle.setChecked(true);
							} else {
								quickOrderToggle.setChecked(false);
							}
							break;

						default:
							break;
						}
					}
				});
			}
			break;
		case R.id.risk_layout:
			UMengUtil.onEvent(mContext, "120604");
			EventUtil.onEvent("10060400");
			Intent intent = new Intent(mContext, ShowMessageDialogActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.exit_trade_btn:
			UMengUtil.onEvent(mContext, "120605");
			EventUtil.onEvent("10060500");
			// The static running flags are reset before the request is sent, so they stay reset
			// even if logout fails or returns a non-"0" code.
			TradeApplecation.btnStatue = 0;
			TradeApplecation.ISRUN = false;
			TradeApplecation.HAS_KEEPING_TIME = 0;
			new Thread(new Runnable() {

				@Override
				public void run() {
					TradeLoginResult result = HttpTransportClient
							.tradeLogout(
									mContext,
									TradeApplecation.getLOGIN_ID(),
									TradeApplecation.getSESSION_ID());
					// Only a non-null result with code "0" leads to the login screen: the
					// commodity list is cleared, the session is marked offline, and the host
					// activity, which mContext holds since onCreate, is finished.
					if (result != null) {

						try {
							if ("0".equals(result.getRetCode())) {
								Log.e(TAG, "ActivityManager.getScreenManager().getStackSize:"
												+ ActivityManager
														.getScreenManager()
														.getStackSize());
								
									Intent mIntent = new Intent(
											mContext,
											LoginActivity.class);
									mContext.startActivity(mIntent);
									TradeApplecation.setCOMMODITY_INFO(null);
									TradeApplecation.setONLINE(false);
									((Activity) mContext).finish();
						

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			}).start();

			break;
		}

	}
}
