/*
 * Runs a fund transfer between bank and securities account in either direction. On create it
 * registers itself with the shared TradeHandler and starts an account query on a worker thread,
 * tagged 26. queryDone then fills the bank spinner from TradeCons.banks and resets the form. The
 * transfer button validates the inputs and shows an HTML confirmation dialog. On confirm, reqdata
 * sends a transfer request tagged 10 on another thread, and transferDone clears the form and
 * reports the outcome. queryDone and transferDone are public and are not called within this class.
 */
package com.velrodor.stocktrade.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.entity.BankEntity;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.CommissionEntity;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 银证转账
 */
public class StockTradeTransferActivity extends StockTradeBaseActivity{
	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mExitBtn;
	@ViewInject(click = "btnclick", id = R.id.bank2Security)
	private LinearLayout mBank2Security;
	@ViewInject(click = "btnclick", id = R.id.security2Bank)
	private LinearLayout mSecurity2Bank;
	@ViewInject(click = "btnclick", id = R.id.transfer_btn)
	private Button transferBtn;
	@ViewInject(id = R.id.bank_spinner)
	private Spinner mSpinner;
	@ViewInject(id = R.id.transfer_webview)
	private WebView mWebview;
	@ViewInject(id = R.id.transfer_main_layout)
	private LinearLayout mMainLayout;
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;
	@ViewInject(id = R.id.trans_num)
	private EditText transNum;
	@ViewInject(id = R.id.bank_pwd)
	private EditText bankPwd;
	@ViewInject(id = R.id.fund_pwd)
	private EditText fundPwd;
	@ViewInject(id = R.id.pwd_txt)
	private TextView mPwd;

	@ViewInject(id = R.id.security_txt1)
	private TextView mSecurityTextView1;
	@ViewInject(id = R.id.security_txt2)
	private TextView mSecurityTextView2;
	@ViewInject(id = R.id.bank_txt1)
	private TextView mBankTextView1;
	@ViewInject(id = R.id.bank_txt2)
	private TextView mBankTextView2;
	@ViewInject(id = R.id.to_img1)
	private ImageView mToImageView1;
	@ViewInject(id = R.id.to_img2)
	private ImageView mToImageView2;

	// 1: 银行转证券, 2: 证券转银行
	private int mTransferType = 1;
	private Context mContext;
	/**
	 * Bank names in the same order as TradeCons.banks, so a spinner position also indexes that
	 * list.
	 */
	private List<String> spinnerList = new ArrayList<String>();
	/**
	 * The bank the transfer targets. queryDone sets it to the first bank, and each spinner
	 * selection replaces it. The transfer button does nothing while it is null.
	 */
	private BankEntity mBankEntity;
	private ArrayAdapter<String> spinnerAdapter;
	private SharePerfenceUtil spu = null;
	private Resources mResources;
	/**
	 * Holds the fund password taken from the input at confirm time. reqdata reads this field
	 * rather than a parameter, so it must be set before reqdata runs.
	 */
	private String mFundPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trade_transfer);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		spu = SharePerfenceUtil.getInstance(this);
		mResources = mContext.getResources();
		initView();
	}
	
	/**
	 * The progress view stays visible until queryDone hides it. The activity is registered with
	 * TradeHandler before the query thread starts.
	 */
	private void initView(){
		mProgressBar.setVisibility(View.VISIBLE);
		TradeHandler.getInstance(mContext).setStockTradeTransferActivity(StockTradeTransferActivity.this);
		queryAcc();
	}
	
	
	/**
	 * Appends each bank's YHMC to spinnerList and binds it; a null or empty list still binds an
	 * empty adapter. The listener looks up the position directly in TradeCons.banks. This only
	 * works because spinnerList was filled from that same list in order.
	 */
	private void initSpinner(List<BankEntity> banks){
		if(banks != null && !banks.isEmpty()){
			for(BankEntity entity : banks){
				spinnerList.add(entity.getYHMC());
			}
		}
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,spinnerList);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(spinnerAdapter);
		mSpinner.setSelection(0);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mBankEntity = TradeCons.banks.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	/**
	 * If no banks came back, mBankEntity stays null and the spinner is never bound, so the
	 * transfer button then does nothing.
	 */
	public void queryDone(){
		mProgressBar.setVisibility(View.GONE);
		if(TradeCons.banks != null && TradeCons.banks.size() > 0){
			mBankEntity = TradeCons.banks.get(0);
			initSpinner(TradeCons.banks);
		}
		// This resets the inputs and shows the UI for the current mTransferType.
		setTransferTypeUI(mTransferType);
	}

	/**
	 * Builds the account request from the session id stored in SharePerfenceUtil, the device MAC
	 * and the account values cached in TradeCons, with HDEX sent empty. SEID stays unset when spu
	 * is null. The request is handed to a TradeRunnable tagged 26 on a new thread.
	 */
	public void queryAcc(){
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		if(spu!=null)
		ureq.setSEID(spu.getStringValue(spu.SESSION_ID));
		ureq.setMAC(DataUtils.getLocalMac(mContext));
	    ureq.setYYB(TradeCons.YYB);
		ureq.setZJZH(TradeCons.ZJZH);
		ureq.setJYMM(TradeCons.JYMM);
		ureq.setBZ(TradeCons.BZ);
		ureq.setHDEX("");

		TradeRunnable runable = new TradeRunnable(mContext);
		runable.setREQ_TAG(26);
		runable.setReq(ureq);
		new Thread(runable).start();
	}
	
	/**
	 * Handles every click bound through ViewInject. Back closes the screen, the two direction rows
	 * set mTransferType and reset the form, and the transfer button runs the checks and
	 * confirmation below.
	 */
	public void btnclick(View view){
		if(view == mExitBtn){
			finish();
		}else if(view == mBank2Security){
			mTransferType = 1;
			setTransferTypeUI(mTransferType);
		}else if(view == mSecurity2Bank){
			mTransferType = 2;
			setTransferTypeUI(mTransferType);
		}else if(view == transferBtn){
			// With no loaded banks or no selected bank, the tap is ignored and no message is
			// shown.
			if(TradeCons.banks == null || mBankEntity == null) return;

			try {
				final String money = transNum.getText().toString();
				final String pwd = bankPwd.getText().toString();
				final String fundpwd = fundPwd.getText().toString();

				// Only the first empty field is reported, checked in the order amount, bank
				// password, fund password. For example, an amount with both passwords empty shows
				// the bank-password prompt.
				String errorMsg = "";
				if (StringUtils.isEmpty(money)) {
					errorMsg = mResources.getString(R.string.stock_trade_transfer_money_prompt);
				} else if (StringUtils.isEmpty(pwd)) {
					errorMsg = mResources.getString(R.string.stock_trade_transfer_bank_pwd_prompt);
				} else if (StringUtils.isEmpty(fundpwd)) {
					errorMsg = mResources.getString(R.string.stock_trade_transfer_fund_pwd_prompt);
				}

				if (StringUtils.isNotEmpty(errorMsg)) {
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				} else {

					// A non-numeric amount throws NumberFormatException here. The catch below shows
					// the amount prompt.
					if (Double.parseDouble(money) > 100000000) {

						// Reached only for amounts strictly above 100000000; exactly 100000000
						// passes on.
						Toast.makeText(mContext, mResources.getString(R.string.stock_trade_transfer_more),
								Toast.LENGTH_SHORT).show();
					} else {
						//保留两位小数，方便BigDecimal计算
						final String moneyFormate = DataUtils.rahToStr2(Double.parseDouble(money), 2);
						// The rounded string, not the raw input, is used for the balance check,
						// shown in the dialog and sent as the amount.
						BigDecimal inputMoney = new BigDecimal(moneyFormate);
						//当前的可用资金
						BigDecimal userMoney = new BigDecimal(TradeCons.TOTAL_USE_NUMBER);
						// The check applies only to securities-to-bank. Equal amounts pass; for example,
						// available 500.00 and input 500.01 gives -0.01 and is rejected.
						if (mTransferType == 2 && userMoney.subtract(inputMoney).doubleValue() < 0) {

							Toast.makeText(mContext,
									mResources.getString(R.string.stock_trade_transfer_use_fund_less),
									Toast.LENGTH_SHORT).show();
						} else {
							String title = mResources
									.getString(R.string.trade_bank_transfer_comfirm_title);
							String bank_txt = mResources
									.getString(R.string.trade_transfer_bank);
							String mBankName = mBankEntity.getYHMC();
							String moneytype = mResources
									.getString(R.string.trade_transfer_moneytype);
							String RMB = "人民币";
							String amount_txt = mResources
									.getString(R.string.trade_transfer_amount);
							String title_bar = "";
							// Direction 1 uses the bank-transfer title; any other value uses the
							// stock-transfer title.
							if(mTransferType == 1){
								title_bar = mResources.getString(R.string.trade_bank_transfer_comfirm_title);
							}else{
								title_bar = mResources.getString(R.string.trade_stock_transfer_comfirm_title);
							}
							
							// Three label and value rows joined by <br>: bank name, currency and
							// the rounded amount. Labels are grey and values are bold dark text.
							// Html.fromHtml turns the string into styled text for the dialog
							// message.
							StringBuffer contentBuffer = new StringBuffer();
							contentBuffer
									.append("<font color='#666666'>")
									.append(bank_txt)
									.append("</font>&nbsp;&nbsp;")
									.append("<font color='#323232'><b>")
									.append(mBankName)
									.append("</b></font>&nbsp;&nbsp;")
									.append("<br>")
									.append("<font color='#666666'>")
									.append(moneytype)
									.append("</font>&nbsp;&nbsp;")
									.append("<font color='#323232'><b>")
									.append(RMB)
									.append("</b></font>&nbsp;&nbsp;")
									.append("<br>")
									.append("<font color='#666666'>")
									.append(amount_txt)
									.append("</font>&nbsp;&nbsp;")
									.append("<font color='#323232'><b>")
									.append(moneyFormate)
									.append("</b></font>&nbsp;&nbsp;");

							new AlertDialog(mContext)
									.builder()
									.setTitle(title_bar)
									.setMsg(Html.fromHtml(contentBuffer.toString()))
									.setPositiveButton(mContext.getResources()
											.getString(R.string.comfirm),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// The fund password is copied into mFundPwd before
													// reqdata, which reads that field. The progress view
													// stays up until transferDone hides it.
													mProgressBar.setVisibility(View.VISIBLE);
													mFundPwd = fundpwd;
													reqdata(mBankEntity, pwd, moneyFormate);
												}
											})
									.setNegativeButton(mContext.getResources()
											.getString(R.string.cancel),
											new View.OnClickListener() {
												// Cancel sends nothing, and the inputs keep what was
												// typed.
												@Override
												public void onClick(View v) {
												}
											}).show();
						}
					}
				}
			}catch (NumberFormatException e) {
				Toast.makeText(mContext, mResources.getString(R.string.stock_trade_transfer_money_prompt),
						Toast.LENGTH_SHORT).show();
			}catch (Exception e) {
				// Any other exception is only printed, and no message is shown to the user.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the transfer request from the same session, MAC, YYB, ZJZH, JYMM and BZ fields as
	 * queryAcc. ZZFX carries mTransferType ("1" or "2"). YHDM comes from entity, and YHZH comes
	 * from mBankEntity, or is empty when that is null. pwd goes in as YHMM, mFundPwd as ZJMM, and
	 * money as ZZJE. Tag 10 marks the request for TradeRunnable.
	 */
	private void reqdata(BankEntity entity,String pwd,String money){
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		if(spu!=null)
		ureq.setSEID(spu.getStringValue(spu.SESSION_ID));
		ureq.setMAC(DataUtils.getLocalMac(this));
	    ureq.setYYB(TradeCons.YYB); 
		ureq.setZJZH(TradeCons.ZJZH);
		ureq.setJYMM(TradeCons.JYMM);
		ureq.setZZFX(String.valueOf(mTransferType));
	    if(mBankEntity!=null){
	    	ureq.setYHZH(mBankEntity.getYHZH());
	    }else{
	    	ureq.setYHZH("");
	    }
		ureq.setYHDM(entity.getYHDM());
		ureq.setZJMM(mFundPwd);
		ureq.setYHMM(pwd);
		ureq.setZZJE(money);
		ureq.setBZ(TradeCons.BZ);
		ureq.setHDEX("");
		TradeRunnable mrunnable = new TradeRunnable(mContext);
		mrunnable.setReq(ureq);
		mrunnable.setREQ_TAG(10);
		new Thread(mrunnable).start();
	}
	
	/**
	 * Clears all three inputs. For type 1 it highlights the first row (bank to securities), and
	 * for any other value the second. The selected row gets the selected background,
	 * common_font_color text and a selected arrow image. The other row gets the normal background
	 * and black text.
	 */
	private void setTransferTypeUI(int type){
		transNum.setText("");
		bankPwd.setText("");
		fundPwd.setText("");
		if(type == 1){
			mBank2Security.setBackgroundResource(R.drawable.trade_transfer_selected_bg_shape);
			mSecurity2Bank.setBackgroundResource(R.drawable.trade_transfer_normal_bg_shape);
			mBankTextView1.setTextColor(mResources.getColor(R.color.common_font_color));
			mSecurityTextView1.setTextColor(mResources.getColor(R.color.common_font_color));
			mToImageView1.setSelected(true);
			mBankTextView2.setTextColor(mResources.getColor(R.color.common_font_black));
			mSecurityTextView2.setTextColor(mResources.getColor(R.color.common_font_black));
			mToImageView2.setSelected(false);
		}else{
			mSecurity2Bank.setBackgroundResource(R.drawable.trade_transfer_selected_bg_shape);
			mBank2Security.setBackgroundResource(R.drawable.trade_transfer_normal_bg_shape);
			mBankTextView2.setTextColor(mResources.getColor(R.color.common_font_color));
			mSecurityTextView2.setTextColor(mResources.getColor(R.color.common_font_color));
			mToImageView2.setSelected(true);
			mBankTextView1.setTextColor(mResources.getColor(R.color.common_font_black));
			mSecurityTextView1.setTextColor(mResources.getColor(R.color.common_font_black));
			mToImageView1.setSelected(false);
		}
	}
	/**
	 * Whatever the outcome, this hides the progress view and clears the inputs, passwords
	 * included. A null response shows no message.
	 */
	public void transferDone(CommissionEntity response){
		mProgressBar.setVisibility(View.GONE);
		transNum.setText("");
		bankPwd.setText("");
		fundPwd.setText("");

		if(response != null){
			String resultCode = response.getERMS();
			String resultMsg = response.getERMT();
			
				// ERMS "0" counts as success, and the toast appends LSH to the success text. Any
				// other code shows ERMT, or the generic error string when ERMT is empty.
				if(StringUtils.isNotEmpty(resultCode) && "0".equals(resultCode)){
					Toast.makeText(mContext, mResources.getString(R.string.trade_transfer_success)+response.getLSH(), Toast.LENGTH_LONG).show();
				}else{
					if(StringUtils.isEmpty(resultMsg))
						resultMsg = mResources.getString(R.string.trade_transfer_error);
					Toast.makeText(mContext, resultMsg, Toast.LENGTH_SHORT).show();
				}
		}
	}
}
