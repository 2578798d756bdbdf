/*
 * Lists open orders as order_cancel_item rows and lets the user cancel one through a confirmation
 * dialog. A tap on a row's cancel button shows the shared TradeDialog. Confirming starts a worker
 * thread that calls HttpTransportClient.tradeOrderCancel with the login id, the order's OR_N and
 * the session id. The worker posts 401 or 402 to an internal Handler, which shows the outcome in
 * the same dialog and, on success, sends 303 to the parent Handler. One dialog and one
 * isOrderCancelComfirm flag are shared by every row.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.dialog.TradeDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.order.TradeOrderResult;
import com.velrodor.trade.transport.query.QueryInfo;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelAdapter extends BaseAdapter {
	private static final String TAG = "OrderCancelAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private List<QueryInfo> queryInfoList = new ArrayList<QueryInfo>();
	/**
	 * Receives an empty message 303 after a successful cancel. It may be null.
	 */
	private Handler mParentHandler; 
		/**
		 * Created once in the constructor and reused for both the confirmation question and the
		 * result text.
		 */
		private TradeDialog dialog;
		private Resources resources;
		/**
		 * False while the dialog is asking for confirmation and true once a result has come back,
		 * so the next OK press only closes the result instead of sending another cancel.
		 */
		private boolean isOrderCancelComfirm;
	
	  /**
	   * Built with the no-argument Handler constructor, so messages are handled on the thread that
	   * created the adapter rather than on the worker thread.
	   */
	  private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            // Any exception raised while showing the dialog is printed and swallowed, so
	            // super.handleMessage is still reached.
	            try {
	                switch (msg.what) {
	                case 401:
	                    // 交易结果成功
	                	if(dialog!=null){
	                		dialog.show();
	    					dialog.setContent(resources.getText(R.string.order_cancel_dialog_succ));
	    					dialog.setDialogStyleHide();
	                	}
	                	if(mParentHandler!=null){
	                		mParentHandler.sendEmptyMessage(303);
	                	}
	                    break;
	                    // 交易结果失败
	                case 402:
	                	// A failure whose obj carries no message text shows nothing at all.
	                	if(dialog!=null&&msg!=null){
	                		if(msg.obj!=null){
		                		dialog.show();
		    					dialog.setContent(msg.obj.toString());
		    					dialog.setDialogStyleHide();
	                		}                		
	                	}
	                    break;
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            super.handleMessage(msg);
	        }
	    };
	public OrderCancelAdapter(Context context, List<QueryInfo> holdInfos, Handler mHandler) {
		this.mContext = context;
		this.queryInfoList = holdInfos;
		mInflater = LayoutInflater.from(mContext);
		this.mParentHandler = mHandler;
		dialog = new TradeDialog(mContext, R.style.MyDialog);
		resources = mContext.getResources();
	}

	@Override
	public int getCount() {
		return queryInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return queryInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (queryInfoList != null && queryInfoList.size() != 0) {
			
			ViewHolder holder = null;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.order_cancel_item, null);

				holder = new ViewHolder();
				holder.commodityName = (TextView) convertView.findViewById(R.id.commodity_name);
				holder.commodityCode = (TextView) convertView.findViewById(R.id.commodity_code);
				holder.type = (TextView) convertView.findViewById(R.id.order_cancel_type);
				holder.price = (TextView) convertView.findViewById(R.id.order_cancel_price);
				holder.cancelNum = (TextView) convertView.findViewById(R.id.order_cancel_number);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.cancelBtn = (Button) convertView.findViewById(R.id.order_cancel_btn);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Bound on every call so a recycled row cancels its current order
			holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					UMengUtil.onEvent(mContext, "120401");
					EventUtil.onEvent("10040100");
					dialog.show();
					dialog.setContent(resources.getText(R.string.order_cancel_dialog_content));
					// Reset before the question is shown, so an OK press on this dialog means
					// "send the cancel", whatever state an earlier result left behind.
					isOrderCancelComfirm = false;
					dialog.setDialogStyleShow();
					// The dialog listener is replaced on each tap and captures the tapped row's
					// position, so confirming cancels the order of the row tapped last.
					dialog.setDialogListener(new TradeDialog.TradeDialogListener() {				
						@Override
						public void onClick(View v) {
							switch(v.getId()) {
							// 点击确认按钮事件
							case R.id.dialog_button_ok:
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								// In this case the dialog was showing a result: the two-button
								// style is restored and the method returns without a second
								// request.
								if(isOrderCancelComfirm){
									isOrderCancelComfirm = false;
									dialog.setDialogStyleShow();
									return;
								}
								// The network call runs off the handler's thread.
								// queryInfoList.get(position) is read when the thread runs, so it
								// sees the list as it stands at that moment.
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										// 订单撤单
		    							TradeOrderResult orderCancelResult = HttpTransportClient
		    									.tradeOrderCancel(
		    											mContext,
		    											TradeApplecation
		    													.getLOGIN_ID(),
		    											queryInfoList
		    													.get(position)
		    													.getOR_N(),
		    											TradeApplecation.getSESSION_ID());					
		    							// A null result posts nothing and leaves the flag false,
		    							// so no outcome is shown.
		    							if (orderCancelResult != null) {
		    								// A retCode of "0" counts as success. Any other code
		    								// forwards the result's message text as message 402.
		    								if ("0".equals(orderCancelResult
		    										.getRetCode())) {
		    									mHandler.sendEmptyMessage(401);
		    								} else {
		    									Message msg = mHandler
		    											.obtainMessage();
		    									msg.obj = orderCancelResult
		    											.getMessage();
		    									msg.what = 402;
		    									mHandler.sendMessage(msg);
		    								}
		    								// Set on the worker thread after the message is
		    								// posted, to mark that the dialog's next OK belongs to
		    								// a result.
		    								isOrderCancelComfirm = true;
		    							}
									}
								}).start();
								break;
							// 点击取消按钮事件	
							case R.id.dialog_button_cancel:
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								break;
							}
							
						}
					});
				}
			});
			
			holder.commodityName.setText(queryInfoList.get(position).getCO_N());
			holder.commodityCode.setText(mContext.getResources().getString(R.string.holding_title_sign,queryInfoList.get(position).getCO_I()));
			// SE_F chooses between "make" and "transfer" wording, and TYPE "1" chooses buy while
			// any other TYPE chooses sell. For example, SE_F "2" with TYPE "3" shows
			// sale_transfer. Any SE_F other than "1" or "2" shows sale_make.
			if("1".equals(queryInfoList.get(position).getSE_F())){
				if("1".equals(queryInfoList.get(position).getTYPE())){
					holder.type.setText(mContext.getResources().getText(R.string.buy_make));
				}else{
					holder.type.setText(mContext.getResources().getText(R.string.sale_make));
				}
			}else if("2".equals(queryInfoList.get(position).getSE_F())){
				if("1".equals(queryInfoList.get(position).getTYPE())){
					holder.type.setText(mContext.getResources().getText(R.string.buy_transfer));
				}else{
					holder.type.setText(mContext.getResources().getText(R.string.sale_transfer));
				}
			}else{
				holder.type.setText(mContext.getResources().getText(R.string.sale_make));
			}
			holder.price.setText(DataUtils.rahToStr(Float.parseFloat(queryInfoList.get(position).getPRI()),2,(short)-1));
			// BAL is shown as received, without MathUtil formatting.
			holder.cancelNum.setText(queryInfoList.get(position).getBAL());
			holder.time.setText(queryInfoList.get(position).getTIME());
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row only needs its text and listener reset.
	 */
	class ViewHolder {
		TextView commodityName;
		TextView commodityCode;
		TextView type;
		TextView price;
		TextView cancelNum;
		TextView time;
		Button cancelBtn;
	}

}
