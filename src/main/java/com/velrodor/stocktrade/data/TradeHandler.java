/*
 * Receives answers to trading-server requests as messages, turns each answer buffer into entities
 * and hands them to whichever trading screen has registered for that kind of answer. The message's
 * what code chooses both the parser method and the receiver, and several codes share one parser
 * and differ only in which screen is called. Parsing runs inside handleMessage, and delivery is
 * posted back onto the same handler, so screens are called on its looper thread, which is the main
 * looper when the instance comes from getInstance. Screens and fragments register through the
 * setters. setContext must run before any message is parsed, or every message falls into the
 * no-data branch.
 */
package com.velrodor.stocktrade.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.entity.Quote;
import com.velrodor.stocktrade.activity.StockTradeApplyActivity;
import com.velrodor.stocktrade.activity.StockTradeAssignSearchActivity;
import com.velrodor.stocktrade.activity.StockTradeBaseActivity;
import com.velrodor.stocktrade.activity.StockTradeHomeActivity;
import com.velrodor.stocktrade.activity.StockTradeLoginActivity;
import com.velrodor.stocktrade.activity.StockTradeMainActivity;
import com.velrodor.stocktrade.activity.StockTradeModifyPwdActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchDayCommissionActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchDayOrderActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchDeliveryActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchHisCommissionActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchHisOrderActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchStatementActivity;
import com.velrodor.stocktrade.activity.StockTradeSearchTransferActivity;
import com.velrodor.stocktrade.activity.StockTradeTransferActivity;
import com.velrodor.stocktrade.entity.ApplyInfoEntity;
import com.velrodor.stocktrade.entity.ApplyLimitEntity;
import com.velrodor.stocktrade.entity.AssignNoEntity;
import com.velrodor.stocktrade.entity.BankEntity;
import com.velrodor.stocktrade.entity.BillEntity;
import com.velrodor.stocktrade.entity.CancelEntity;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.entity.CommissionEntity;
import com.velrodor.stocktrade.entity.DeliverOrderEntity;
import com.velrodor.stocktrade.entity.FundEntity;
import com.velrodor.stocktrade.entity.HisOrderEntity;
import com.velrodor.stocktrade.entity.HisTradeEntity;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.entity.MaxnumEntity;
import com.velrodor.stocktrade.entity.ModifyPwdEntity;
import com.velrodor.stocktrade.entity.SearchCodeEntity;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.stocktrade.entity.TransEntity;
import com.velrodor.stocktrade.fragment.TradeAssetFragment;
import com.velrodor.stocktrade.fragment.TradeBuySaleFragment;
import com.velrodor.stocktrade.fragment.TradeCancelFragment;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

/**
 * Routing is keyed only by msg.what. For every code except 14 the sender puts an HQResultData into
 * msg.obj; code 14 carries a Boolean instead.
 */
public class TradeHandler extends Handler implements TradeHelper {
	
	/**
	 * Shared instance kept in a static field and created lazily by getInstance on its first call;
	 * the two public constructors never set it.
	 */
	private static TradeHandler instance = null;
	
	
	private String tag = "TradeHandler";
	/**
	 * Receivers for parsed results. Each is null until its setter runs and is read only inside the
	 * runnables posted from handleMessage, so the receiver used is the one registered when the
	 * runnable runs, not when the message arrived.
	 */
	private StockTradeLoginActivity mStockTradeLoginActivity;
	private StockTradeBaseActivity mStockTradeBaseActivity;
	private StockTradeModifyPwdActivity mStockTradeModifyPwdActivity;
	private StockTradeTransferActivity stockTradeTransferActivity;
	private StockTradeSearchDayOrderActivity stockTradeSearchDayOrderActivity;
	private StockTradeSearchHisOrderActivity stockTradeSearchHisOrderActivity;
	private StockTradeSearchDeliveryActivity stockTradeSearchDeliveryActivity;

	/**
	 * Returns the delivery-list screen that case 28 notifies.
	 */
	public StockTradeSearchDeliveryActivity getStockTradeSearchDeliveryActivity() {
		return stockTradeSearchDeliveryActivity;
	}

	public void setStockTradeSearchDeliveryActivity(
			StockTradeSearchDeliveryActivity stockTradeSearchDeliveryActivity) {
		this.stockTradeSearchDeliveryActivity = stockTradeSearchDeliveryActivity;
	}

	private StockTradeSearchDayCommissionActivity stockTradeSearchDayCommissionActivity;
	private StockTradeSearchHisCommissionActivity stockTradeSearchHisCommissionActivity;
	private StockTradeSearchTransferActivity stockTradeSearchTransferActivity;
	private StockTradeSearchStatementActivity stockTradeSearchStatementActivity;
	private StockTradeAssignSearchActivity mStockTradeAssignSearchActivity;
	private StockTradeApplyActivity mStockTradeApplyActivity;
	private StockTradeHomeActivity mStockTradeHomeAActivity;
	private StockTradeMainActivity mStockTradeMainAActivity;
	
	/**
	 * Application context when set through getInstance; it builds the parser, is used to write the
	 * certificate file, and is passed to the code-search parse in case 201.
	 */
	private Context context;
	private TradeAssetFragment tradeAssetFragment;
	private TradeBuySaleFragment tradeBuySaleFragment;
	private TradeCancelFragment tradeCancelFragment;
	
	/**
	 * Stays null until setContext runs, and handleMessage treats a null parser like a message with
	 * no payload, so it only logs.
	 */
	private TradeDataParse parse = null;
	/**
	 * Parser for codes 160, 200 and 201 in place of the trading parser; those cases sit inside the
	 * same null check, so they are reached only once parse is also set.
	 */
	private DataParse dparse = new DataParse();

	/**
	 * Binds to the calling thread's looper, as Handler() does, and parse stays null until
	 * setContext is called.
	 */
	public TradeHandler(){
	}
	
	/**
	 * getInstance uses this with the main looper, so handleMessage and every posted delivery run
	 * on the UI thread.
	 */
	public TradeHandler(Looper looper){
		super(looper);
	}
	
	/**
	 * Each call builds a new TradeDataParse that replaces the previous one.
	 */
	public void setContext(Context context){
		this.context = context;
		parse = new TradeDataParse(context);
	}
	
	/**
	 * The context matters only on the first call: its main looper fixes the handler's thread and
	 * its application context is kept. Later calls, whatever context they pass, return the same
	 * handler unchanged. Keeping the application context means the singleton holds no activity.
	 */
	public static TradeHandler getInstance(Context context){
		if(instance == null){
			instance = new TradeHandler(context.getMainLooper());
			instance.setContext(context.getApplicationContext());
		}
		
		return instance;
	}
	
	
	/**
	 * Registration setters: each replaces the previous receiver of its kind. Passing null stops
	 * delivery in the cases that check for null before calling.
	 */
	public void setmStockTradeBaseActivity(StockTradeBaseActivity mStockTradeBaseActivity) {
		this.mStockTradeBaseActivity = mStockTradeBaseActivity;
	}

	public void setmStockTradeModifyPwdActivity(
			StockTradeModifyPwdActivity mStockTradeModifyPwdActivity) {
		this.mStockTradeModifyPwdActivity = mStockTradeModifyPwdActivity;
	}

	public void setmStockTradeAssignSearchActivity(
			StockTradeAssignSearchActivity mStockTradeAssignSearchActivity) {
		this.mStockTradeAssignSearchActivity = mStockTradeAssignSearchActivity;
	}

	public void setmStockTradeApplyActivity(
			StockTradeApplyActivity mStockTradeApplyActivity) {
		this.mStockTradeApplyActivity = mStockTradeApplyActivity;
	}

	public void setmStockTradeHomeAActivity(
			StockTradeHomeActivity mStockTradeHomeAActivity) {
		this.mStockTradeHomeAActivity = mStockTradeHomeAActivity;
	}

	public void setmStockTradeMainAActivity(
			StockTradeMainActivity mStockTradeMainAActivity) {
		this.mStockTradeMainAActivity = mStockTradeMainAActivity;
	}

	public void setmStockTradeLoginActivity(
			StockTradeLoginActivity mStockTradeLoginActivity) {
		this.mStockTradeLoginActivity = mStockTradeLoginActivity;
	}

	public void setTradeAssetFragment(TradeAssetFragment tradeAssetFragment) {
		this.tradeAssetFragment = tradeAssetFragment;
	}

	public void setStockTradeTransferActivity(StockTradeTransferActivity stockTradeTransferActivity){
		this.stockTradeTransferActivity = stockTradeTransferActivity;
	}

	public void setTradeBuySaleFragment(TradeBuySaleFragment tradeBuySaleFragment){
		this.tradeBuySaleFragment = tradeBuySaleFragment;
	}

	public void setTradeCancelFragment(TradeCancelFragment tradeCancelFragment) {
		this.tradeCancelFragment = tradeCancelFragment;
	}

	public void setStockTradeSearchDayOrderActivity(StockTradeSearchDayOrderActivity stockTradeSearchDayOrderActivity){
		this.stockTradeSearchDayOrderActivity = stockTradeSearchDayOrderActivity;
	}

	public void setStockTradeSearchHisOrderActivity(StockTradeSearchHisOrderActivity stockTradeSearchOrderActivity) {
		this.stockTradeSearchHisOrderActivity = stockTradeSearchOrderActivity;
	}

	public void setStockTradeSearchDayCommissionActivity(
			StockTradeSearchDayCommissionActivity stockTradeSearchDayCommissionActivity) {
		this.stockTradeSearchDayCommissionActivity = stockTradeSearchDayCommissionActivity;
	}

	public void setStockTradeSearchHisCommissionActivity(
			StockTradeSearchHisCommissionActivity stockTradeSearchHisCommissionActivity) {
		this.stockTradeSearchHisCommissionActivity = stockTradeSearchHisCommissionActivity;
	}

	public void setStockTradeSearchTransferActivity(
			StockTradeSearchTransferActivity stockTradeSearchTransferActivity) {
		this.stockTradeSearchTransferActivity = stockTradeSearchTransferActivity;
	}

	public void setStockTradeSearchStatementActivity(
			StockTradeSearchStatementActivity stockTradeSearchStatementActivity) {
		this.stockTradeSearchStatementActivity = stockTradeSearchStatementActivity;
	}

	/**
	 * Parses on the handler's own thread, then posts a runnable that calls the receiver, so the
	 * receiver runs after handleMessage returns, on a later turn of the same looper. Each case
	 * catches its own exceptions except 9, 11, 14, 160, 200 and 201, whose exceptions leave
	 * handleMessage. Cases 10, 12, 13, 19, 24, 26, 28, 200 and 201 call their receiver without a
	 * null check, so that receiver must be registered before the request goes out.
	 */
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		HQResultData hqRD = null;
		// Nothing is parsed unless there is both a payload and a parser; otherwise the else branch
		// below only logs.
		if(msg.obj!=null &&parse!=null){
			// Only HQResultData payloads are unwrapped. For code 14, msg.obj is a Boolean and hqRD
			// stays null, which is why case 14 reads msg.obj directly.
			if(msg.obj instanceof HQResultData){
				hqRD = (HQResultData)msg.obj;
			}
			
			if(msg.what!=14){
				if(hqRD.getAnsBuf()==null){
				}
			}
			
			// Copied because the Message is recycled once handleMessage returns, so the posted
			// runnables must not read msg.what; finalWhat keeps the code that picks the receiver.
			final int finalWhat = msg.what;
			
			// Records the request code on the parser before any parse method runs for this
			// message.
			parse.setWhat(msg.what);
			switch(msg.what){
			// Codes 0 and 33 share the funds parser; 0 is delivered to the asset fragment and 33
			// to the base activity.
			case 0://查询资金
			case 33:
				try {
				// Parsing happens before post, so if the parser throws, this case's catch logs the
				// error and no runnable is posted.
				final FundEntity fund = parse.parseMoneyJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(finalWhat == 0){
							if(tradeAssetFragment!=null){
								tradeAssetFragment.queryFundDone(fund);
							}
						}else{
							if(mStockTradeBaseActivity!=null){
								mStockTradeBaseActivity.queryFundDone(fund);
							}
						}
					}
					
				});
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(tag, "资金___查询数据处理异常error...");
				}
				break; 
			// Same holding parser as case 19. Code 1 feeds the asset fragment and 34 the base
			// activity.
			case 1://查询持仓
			case 34:
				try {
				final ArrayList<ShareEntity> shareList =  parse.parseHoldingJSON(hqRD.getAnsBuf());
				// A null list is still delivered; only the size log is skipped.
				if(shareList!=null){
					Log.d(tag, "股份size.."+"="+shareList.size());
				}
				post(new Runnable() {
					
					@Override
					public void run() {
						if(finalWhat == 1){
							if(tradeAssetFragment!=null){
								tradeAssetFragment.queryPositionDone(shareList);
							}
						}else{
							if(mStockTradeBaseActivity!=null){
								mStockTradeBaseActivity.queryPositionDone(shareList);
							}
						}
					}
				});
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(tag, "股份__查询数据处理异常error...");
				}
				break;
			case 2://数据字典
				try {
					parse.parseDataJSON(hqRD.getAnsBuf());
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(tag, "数据字典__查询数据处理异常error...");
				}
				 break;
			// Both codes yield a MaxnumEntity, and only its JYSL value is passed on, turned into a
			// string. A null entity means no call. For example, a JYSL of 500 reaches setMaxNum as
			// "500".
			case 3://查询最大可买数量
			case 40://新股申购最大可申购数量
				try {
				final MaxnumEntity entity =  parse.parseTradeMAXNumJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(finalWhat==3){
							if(tradeBuySaleFragment!=null&&entity!=null){
								tradeBuySaleFragment.setMaxNum(String.valueOf(entity.getJYSL()));
							}
						}else if(finalWhat==40){
							if(mStockTradeApplyActivity!=null&&entity!=null){
								mStockTradeApplyActivity.setMaxNum(String.valueOf(entity.getJYSL()));
							}
						}
					}
				});
				} catch (Exception e) {
					Log.d(tag, "最大数量查询数据处理异常error...");
				} 
				break;
			// Code 4 fills the historical-commission search screen with HisOrderEntity rows. Code
			// 5 fills the historical-order screen with HisTradeEntity rows.
			case 4:// 历史委托查询	
				try {
				final ArrayList<HisOrderEntity> hisOrderList = parse.parseHisOrderJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(stockTradeSearchHisCommissionActivity!=null){
							stockTradeSearchHisCommissionActivity.reqHisDone(hisOrderList);
						}
					}
				});
				} catch (Exception e) {
					Log.d(tag, "历史委托查询数据处理异常error...");
				}
				break;
			case 5:// 历史成交查询
				try {
				final ArrayList<HisTradeEntity> hisTradeList = parse.parseHisTradeJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(stockTradeSearchHisOrderActivity!=null){
							stockTradeSearchHisOrderActivity.reqOrderDone(hisTradeList);
						}
					}
				});
				} catch (Exception e) {
					Log.d(tag, "历史成交查询数据处理异常error...");
				}
				break;
			case 6://银证转账查询
				try {
				final ArrayList<TransEntity> transList = parse.parseTransJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(stockTradeSearchTransferActivity!=null){
							stockTradeSearchTransferActivity.reqTransDone(transList);
						}
					}
				});
				} catch (Exception e) {
					Log.d("tag", "银证转账查询数据处理异常error...");
				}
				break;
			case 7://对账单查询
				try {
					final ArrayList<BillEntity> billList = parse.parseBillJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							if(stockTradeSearchStatementActivity!=null){
								stockTradeSearchStatementActivity.reqBillsDone(billList);
							}
						}
					});
				} catch (Exception e) {
					Log.d("tag", "对账单查询数据处理异常error...");
				}
				
				break;
			case 8://修改密码
				try {
					final ModifyPwdEntity modifyPwdEntity = parse.parseNPWDJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(mStockTradeModifyPwdActivity != null){
							mStockTradeModifyPwdActivity.modifyDone(modifyPwdEntity);
							
						}
					}
				});
				} catch (Exception e) {
					Log.d("tag", "银证转账数据处理异常error...");
				}
				break;
			case 9://修改资金密码
				parse.parseNZJPWDJSON(hqRD.getAnsBuf());
				break;
			case 10://银证转账
				try {
					final CommissionEntity entity = parse.parseFundTransJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							stockTradeTransferActivity.transferDone(entity);
							
						}
					});
				} catch (Exception e) {
					Log.d("tag", "银证转账数据处理异常error...");
				}
				break;
			case 11://余额查询
				parse.parseBalanceJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
					}
				});
				
				break;
			case 12://可撤单查询
				try {
					final ArrayList<CancelEntity> cancelEntityList = parse.parseCancelJSON(hqRD.getAnsBuf());
				
				post(new Runnable() {
					
					@Override
					public void run() {
						tradeCancelFragment.reqMayCancelDone(cancelEntityList);
					}
				});
				} catch (Exception e) {
					Log.d("tag", "可撤单查询数据处理异常error...");
				}
				break;
			case 13://委托撤单
				try {
					final String result = parse.parseCancelOrderJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						tradeCancelFragment.reqCancelDone(result);
					}
				});
				} catch (Exception e) {
					Log.d("tag", "委托撤单查询数据处理异常error...");
				}
				break;
			// Code 14 reports the socket connection outcome. The Boolean is unboxed and stored on
			// the TradeSocketClient singleton at once, in handleMessage itself rather than in the
			// posted runnable.
			case 14://连接结果，msg.obj 为 Boolean
				final boolean result = (Boolean)msg.obj;
				TradeSocketClient.getInstance().cnnectResult = result;
				post(new Runnable() {
					
					@Override
					public void run() {
						if(result){
						}
					}
				});
				break;
			// Holding query for the buy/sell screen only. It uses the same parser as codes 1 and
			// 34 but a different receiver.
			case 19://买卖页面查询持仓
				try {
					final ArrayList<ShareEntity> shareList1 = parse.parseHoldingJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							tradeBuySaleFragment.queryPositionDone(shareList1);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(tag, "buy_sell_股份__查询数据处理异常error...");
				}
				break;
			// Client-check answers, all parsed as ClientInfo. Code 21 is delivered to the base
			// activity and 30 to the asset fragment.
			case 21:
			case 30:
			case 32:
				try {
					final ClientInfo info = parse.parseClientJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							if(finalWhat == 21){
								if(mStockTradeBaseActivity!=null){
									mStockTradeBaseActivity.resultCallBack(info);
								}
							}else if(finalWhat == 30){
								if(tradeAssetFragment!=null){
									tradeAssetFragment.resultCallBack(info);
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(tag, "客户校验___数据处理异常error...");
				}
				break;
			// Order placement results, both parsed as CommissionEntity. Code 22 goes to the
			// buy/sell fragment and 38 to the new-share apply activity.
			case 22:
			case 38:
				try {
					final CommissionEntity result1 = parse.parseBuySellJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(finalWhat == 22){
							if(tradeBuySaleFragment!=null){
								tradeBuySaleFragment.tradeDone(result1);
							}
						}else{
							if(mStockTradeApplyActivity!=null){
								mStockTradeApplyActivity.tradeDone(result1);
							}
						}
					}
				});
				} catch (Exception e) {
					Log.d(tag, "交易异常...");
				}
				
				break;
			case 23://当日委托
				try {
				final ArrayList<HisOrderEntity> tList = parse.parseDayOrderJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						if(stockTradeSearchDayCommissionActivity!=null){
							stockTradeSearchDayCommissionActivity.reqDayDone(tList);
						}
					}
				});
				} catch (Exception e) {
					Log.d(tag, "查询当日委托数据处理异常error...");
				}
				break;
			case 24: //当日成交
				try {
				final ArrayList<HisTradeEntity> orderList = parse.parseDayTradeJSON(hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						stockTradeSearchDayOrderActivity.reqDayOrderDone(orderList);
					}
				});
				} catch (Exception e) {
					Log.d(tag, "查询当日成交数据处理异常error...");
				}
				break;
			// Shareholder lists: code 25 goes to the base activity and 41 to the asset fragment,
			// each only when registered.
			case 25:
			case 41:
				try {
					final ArrayList<HolderEntity> holers = parse.parseShareholderJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							if(finalWhat == 25){
								if(mStockTradeBaseActivity!=null){
									mStockTradeBaseActivity.queryHolderDone(holers);
								}
							}else if(finalWhat == 41){
								if(tradeAssetFragment!=null){
									tradeAssetFragment.queryHolderDone(holers);
								}
							}
						}
					});
				} catch (Exception e) {
					Log.d(tag, "股东查询数据处理异常error...");
				}
				break;
			case 26:
				try {
					final ArrayList<BankEntity> banks = parse.parseBankAccJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							// The bank list is stored in the shared static TradeCons.banks before
							// queryDone runs, so the transfer screen finds the new list there
							// instead of receiving it as an argument.
							TradeCons.banks = banks;
							stockTradeTransferActivity.queryDone();
						}
					});
				} catch (Exception e) {
					Log.d(tag, "银行账户查询数据处理异常error...");
				}
				break;
			// Login answers. The raw buffer is searched as text for a PEM certificate header, and
			// everything from the header to the end is saved as cacert.pem before the
			// login-validation callback runs.
			case 27:
			case 29:
			case 31:
					try {
						// Decoded with the platform default charset, since none is given.
						String resultstr = new String(hqRD.getAnsBuf());
						// Example: if the header starts at index 12, certstr is the text from
						// index 12 to the end, header included. With no header, indexOf gives -1
						// and certstr is null, so no file is written but the callback below still
						// runs.
						final int certIndex = resultstr.indexOf("-----BEGIN CERTIFICATE-----");
						final String certstr = certIndex >= 0 ? resultstr.substring(certIndex, resultstr.length()) : null;
						
						post(new Runnable() {
							
							@Override
							public void run() {
								if(certstr != null){
									// Written inside the runnable on the looper thread, so the
									// file is saved before loginValidate is called.
									DataUtils.writeKey(certstr.getBytes(), context, "cacert.pem");
								}
								// Code 27 notifies the base activity and 29 the asset fragment,
								// each only when registered.
								if(finalWhat==27){
									if(mStockTradeBaseActivity!=null){
										mStockTradeBaseActivity.loginValidate();
									}
								}else if(finalWhat==29){
									if(tradeAssetFragment!=null){
										tradeAssetFragment.loginValidate();
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			case 28:
			try {
					final ArrayList<DeliverOrderEntity> doentitys = parse.parseDOJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							stockTradeSearchDeliveryActivity.reqDeliveryDone(doentitys);
						}
					});
				} catch (Exception e) {
					Log.d(tag, "交割单查询数据处理异常error...");
				}
				break;
			// Codes 35 to 37 serve the new-share screens. 35 and 37 go to the apply activity and
			// 36 to the assign-search activity, each only when its receiver is registered.
			case 35:
				try {
					final ArrayList<ApplyInfoEntity> applyInfos = parse.parseApplyInfoJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							if(mStockTradeApplyActivity!=null){
								mStockTradeApplyActivity.queryApplyInfoDone(applyInfos);
							}
						}
					});
				} catch (Exception e) {
					Log.d(tag, "新股申购信息查询数据处理异常error...");
				}
				break;
			case 36:
				try {
					final ArrayList<AssignNoEntity> AssignNos = parse.parseAssignNoJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							if(mStockTradeAssignSearchActivity!=null){
								mStockTradeAssignSearchActivity.queryAssignNoDone(AssignNos);
							}
						}
					});
				} catch (Exception e) {
					Log.d(tag, "历史配号信息查询数据处理异常error...");
				}
				break;
			case 37:
				try {
					final ArrayList<ApplyLimitEntity> applyInfos = parse.parseApplyLimitJSON(hqRD.getAnsBuf());
					post(new Runnable() {
						
						@Override
						public void run() {
							if(mStockTradeApplyActivity!=null){
								mStockTradeApplyActivity.queryApplyLimitDone(applyInfos);
							}
						}
					});
				} catch (Exception e) {
					Log.d(tag, "新股申购额度查询数据处理异常error...");
				}
				break;
			case 160:
				dparse.parseCombSimpleJSON(hqRD.getAnsBuf());
				break;
			case 200:
				// Parsed by the quote parser with the fixed argument 4202, as given, and the quote
				// list goes to the buy/sell fragment.
				final ArrayList<Quote> quote = dparse.parseCombJSON(hqRD.getAnsBuf(), 4202);
				post(new Runnable() {
					
					@Override
					public void run() {
						tradeBuySaleFragment.queryTradeMsgDone(quote);
					}
				});
				break;
			case 201:
				// Code-search parsing needs the context, and the resulting list goes to the
				// buy/sell fragment's updateView.
				final ArrayList<SearchCodeEntity> codeslist = dparse.parseTradeSearchJSON(context, hqRD.getAnsBuf());
				post(new Runnable() {
					
					@Override
					public void run() {
						tradeBuySaleFragment.updateView(codeslist);
					}
				});
				break;
			}
			
		}else {
			// Reached when msg.obj or the parser is null. The code is printed to standard output,
			// and the missing-data log is skipped for 14, so a connection message without a
			// payload is not logged as missing data.
			System.out.println("msg.what:"+msg.what);
			if(msg.what!=14){
				Log.d(tag, "数据未获取到...");
			}
		}
	}

}
