/*
 * Runs a subscription form for a security code. Typing a six-character code starts a chain of
 * lookups: queryApplyInfo fills the name and price, queryApplyLimit then fills the limit, and
 * reqMax finally makes setMaxNum show the smaller of the returned maximum and that limit. The
 * activity registers itself with TradeHandler in onCreate and clears that registration in
 * onDestroy; replies come back through the public done methods. The apply button checks the fields
 * and the lot size, asks for confirmation, and then sends commissionReq. tradeDone hides the
 * spinner and shows the result.
 */
package com.velrodor.stocktrade.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.entity.ApplyInfoEntity;
import com.velrodor.stocktrade.entity.ApplyLimitEntity;
import com.velrodor.stocktrade.entity.CommissionEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class StockTradeApplyActivity extends StockTradeBaseActivity implements
		TradeHelper {
	public static final String TAG = "StockTradeApplyActivity";

	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mBackBtn;
	@ViewInject(id = R.id.code_input)
	private EditText mCodeTxt;
	@ViewInject(id = R.id.name)
	private TextView mName;
	@ViewInject(id = R.id.price_input)
	private TextView mPriceTxt;
	@ViewInject(id = R.id.limit_input)
	private TextView mLimitTxt;
	@ViewInject(id = R.id.number_input)
	private EditText mNumberTxt;
	@ViewInject(click = "btnclick", id = R.id.apply_btn)
	private Button mApplyBtn;
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;
	@ViewInject(id = R.id.max_apply)
	private TextView mMaxApply;

	@ViewInject(click = "btnclick", id = R.id.code_layout)
	private LinearLayout mCodeLayout;

	private Resources mResources;
	private Context mContext;
	/**
	 * max holds the last figure passed to setMaxNum, and limit holds JYSL parsed in
	 * queryApplyLimitDone; both start at 0 until those replies arrive.
	 */
	private int max;
	private int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trade_apply);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID", false);
		// Injection must run after setContentView so the annotated ids resolve; initView and the
		// label text below depend on the injected fields.
		net.tsz.afinal.FinalActivity.initInjectedView(this);
		mContext = this;
		mResources = mContext.getResources();
		// Until setMaxNum runs, the max label shows the stock_quote_defaultval text.
		mMaxApply
				.setText(mResources.getString(R.string.stock_trade_apply_txt6,
						mResources
								.getString(R.string.stock_quote_defaultval)));
		TradeHandler.getInstance(mContext)
				.setmStockTradeApplyActivity(this);
		initView();
	}

	private void initView() {
		mCodeTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit clears name, price and limit, so values from a previous code cannot be
				// submitted; btnclick rejects an empty price or limit.
				int len = s.length();
				mName.setText("");
				mPriceTxt.setText("");
				mLimitTxt.setText("");
				// The lookup fires only at exactly six characters; typing a seventh clears the
				// fields without querying.
				if (len == 6) {
					reqApplyInfoData();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		TradeHandler.getInstance(mContext).setmStockTradeApplyActivity(null);
		super.onDestroy();
	}

	private void reqApplyInfoData() {
		String code = mCodeTxt.getText().toString();
		StockTradeUtils.queryApplyInfo(mContext, code);
	}

	private void reqApplyLimitData() {
		StockTradeUtils.queryApplyLimit(mContext);
	}

	private void reqMax() {
		String code = mCodeTxt.getText().toString();
		// price is read from the label filled by queryApplyInfoDone, so this call only carries a
		// price after that reply.
		String price = mPriceTxt.getText().toString();
		StockTradeUtils.reqdataMaxNum(mContext, code, price, "1", 40);
	}

	public void queryApplyInfoDone(ArrayList<ApplyInfoEntity> response) {
		// Only the first entity is used; a null or empty reply shows prompt1 and stops the chain
		// before the limit query.
		if (response != null && response.size() > 0) {
			ApplyInfoEntity entity = response.get(0);
			mName.setText(entity.getZQMC());
			mPriceTxt.setText(entity.getSGJG());
			reqApplyLimitData();
		} else {
			Toast.makeText(mContext,
					mResources.getString(R.string.stock_trade_apply_prompt1),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void queryApplyLimitDone(ArrayList<ApplyLimitEntity> response) {
		if (response != null && response.size() > 0) {
			ApplyLimitEntity entity = response.get(0);
			// Integer.parseInt throws NumberFormatException if JYSL is not an integer string.
			limit = Integer.parseInt(entity.getJYSL());
			mLimitTxt.setText(entity.getJYSL());
			reqMax();
		} else {
			Toast.makeText(mContext,
					mResources.getString(R.string.stock_trade_apply_prompt2),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * An ERMS of "0" shows the success text plus order number WTBH; any other non-empty ERMS shows
	 * ERMT; an empty ERMS or a null entity shows trade_order_error_4.
	 */
	public void tradeDone(CommissionEntity entity) {
		mProgressBar.setVisibility(View.GONE);
		String promt;
		if (entity != null) {
			String erms = entity.getERMS();
			if (StringUtils.isNotEmpty(erms)) {
				if ("0".equals(erms)) {
					promt = mResources.getString(R.string.trade_order_success)
							+ entity.getWTBH();
				} else {
					promt = entity.getERMT();
				}
			} else {
				promt = mResources.getString(R.string.trade_order_error_4);
			}
		} else {
			promt = mResources.getString(R.string.trade_order_error_4);
		}
		Toast.makeText(mContext, promt, Toast.LENGTH_SHORT).show();
	}

	public void setMaxNum(String num) {
		int number = 0;
		// The shown count is min(max, limit); for example, max 3000 with limit 1000 shows 1000. If
		// no limit reply has arrived, limit is still 0, so 0 is shown.
		max = Integer.parseInt(num);
		if (max >= limit) {
			number = limit;
		} else {
			number = max;
		}
		mMaxApply.setText(mResources.getString(R.string.stock_trade_apply_txt6,
				String.valueOf(number)));
	}

	/**
	 * Dispatches by view identity. For the apply button, checks run in order code, number, limit,
	 * price, and the first failure shows a toast and stops.
	 */
	public void btnclick(View view) {
		if (view == mBackBtn) {
			finish();
		} else if (view == mApplyBtn) {
			final String code = mCodeTxt.getText().toString();
			final String price = mPriceTxt.getText().toString();
			final String number = mNumberTxt.getText().toString();
			// This local limit string shadows the int field of the same name.
			String limit = mLimitTxt.getText().toString();
			if (StringUtils.isEmpty(code)) {
				Toast.makeText(
						mContext,
						mResources
								.getString(R.string.stock_trade_apply_error1),
						Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(number)) {
				Toast.makeText(
						mContext,
						mResources
								.getString(R.string.stock_trade_apply_error2),
						Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(limit)
					|| mResources.getString(R.string.stock_quote_defaultval)
							.equals(limit)) {
				Toast.makeText(
						mContext,
						mResources
								.getString(R.string.stock_trade_apply_error3),
						Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(price)
					|| mResources.getString(R.string.stock_quote_defaultval)
							.equals(price)) {
				Toast.makeText(
						mContext,
						mResources
								.getString(R.string.stock_trade_apply_error3),
						Toast.LENGTH_SHORT).show();
			} else {
				double num = 0;
				try {
					// Parsing as double also accepts input such as "1500.0"; a parse error is
					// printed and num keeps 0.
					num = Double.parseDouble(number);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Type 0 from getSetCode needs a multiple of 500, and any other type a multiple of
				// 1000; for example, 1500 passes the first rule but fails the second, since 1500 %
				// 1000 = 500.
				int type = StockUtils.getSetCode(code);
				if (type == 0) {
					if ((num % 500) != 0) {
						Toast.makeText(
								mContext,
								mResources
										.getString(R.string.stock_trade_apply_error4),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if ((num % 1000) != 0) {
						Toast.makeText(
								mContext,
								mResources
										.getString(R.string.stock_trade_apply_error4),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				String comfirmstr = mResources
						.getString(R.string.stock_trade_apply_comfirme);
				// Nothing is sent until the positive button is pressed; code, price and number
				// were captured as finals at click time, so later edits do not change this order.
				new AlertDialog(mContext)
						.builder()
						.setMsg(comfirmstr)
						.setPositiveButton(
								mContext.getResources().getString(
										R.string.comfirm),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The spinner shown here is hidden again in tradeDone.
										mProgressBar
												.setVisibility(View.VISIBLE);
										StockTradeUtils.commissionReq(mContext,
												code, price, "1", number, "3",
												38);
									}
								})
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.cancel),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								}).show();

			}
		} else if (view == mCodeLayout) {
			// Tapping the code row focuses the input and opens the soft keyboard (true opens it).
			mCodeTxt.requestFocus();
			StockTradeUtils.openOrCloseInptKeyboard(mContext, mCodeTxt, true);
		}
	}
}
