/*
 * Drives the trading assets list. Position 0 is a summary header filled from account totals in
 * static TradeCons fields, and each later position shows the holding at that same index of mList,
 * so the list entry at index 0 is never drawn as a holding. The buy, sell and market areas of a
 * holding row send the tapped holding to a Handler as a Message. That only happens when the
 * three-argument constructor supplied a Handler; that constructor also marks the list as the
 * assets page, which shows each holding's expandable action area. Header and holding rows share
 * one view pool and are told apart by the type of their tag.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.activity.StockTradeTransferActivity;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeAssetsAdapter extends BaseAdapter {

    private static final String TAG = "TradeAssetsAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private Resources mResources;
    //股票列表
    private List<ShareEntity> mList = new ArrayList<ShareEntity>();
    //买入，卖出FragmentHandler
    private Handler mFragmentHandler;

    /**
     * True only when built with a Handler; decides whether newly inflated holding rows show their
     * expandable action area.
     */
    private boolean isAssets;

    public TradeAssetsAdapter(Context context, List<ShareEntity> list){
        this.mContext = context;
        this.mResources = mContext.getResources();
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        isAssets = false;
    }

    public TradeAssetsAdapter(Context context, List<ShareEntity> list,Handler handler){
        this.mContext = context;
        this.mResources = mContext.getResources();
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.mFragmentHandler = handler;
        //资产页面
        isAssets = true;
    }

    /**
     * Only swaps the backing list; getCount and getView read it directly, so the caller must
     * refresh the adapter afterwards.
     */
    public void setmList(List<ShareEntity> list) {
        this.mList = list;
    }

    //item的个数
    @Override
    public int getCount() {
        // The count includes index 0, which getView always draws as the header rather than as a
        // holding.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no data nothing is bound, and the given recycled view is returned unchanged.
        if(mList == null || mList.size() == 0){
            return convertView;
        }

        if(position == 0){
            //表头
            HeadViewHolder headHolder;
            // The tag type check keeps a recycled holding row from being used as the header, since
            // both row kinds come from the same pool of recycled views.
            if(convertView != null && (convertView.getTag() instanceof HeadViewHolder)){
                headHolder = (HeadViewHolder) convertView.getTag();
            }else{
                headHolder = new HeadViewHolder();
                convertView = mInflater.inflate(R.layout.stock_trade_list_item_head, null);
                headHolder.mTotalAssets = (TextView) convertView.findViewById(R.id.asset);
                headHolder.mTotalProfit = (TextView) convertView.findViewById(R.id.profit);
                headHolder.mTotalProfitTxt = (TextView) convertView.findViewById(R.id.profit_txt);
                headHolder.mTotalMarketValue = (TextView) convertView.findViewById(R.id.marketvalue);
                headHolder.mTotalAdvisable = (TextView) convertView.findViewById(R.id.advisable);
                headHolder.mTotalAdvisableTxt = (TextView) convertView.findViewById(R.id.advisable_txt);
                headHolder.mTotalUsable = (TextView) convertView.findViewById(R.id.usable);
                headHolder.mTransferBtn = (Button) convertView.findViewById(R.id.transfer_btn);
                convertView.setTag(headHolder);
            }

            try{
                //赋值(总资产，浮动盈亏，可取,总市值，可用，转账)
                headHolder.mTotalAssets.setText(TradeCons.TOTAL_ASSETS);
                headHolder.mTotalMarketValue.setText(TradeCons.TOTAL_MARKETVALUE);
                headHolder.mTotalUsable.setText(TradeCons.TOTAL_USE);

                //浮动盈亏
                String totalProfit="";
                String toal="";
                // Both profit figures are derived only when a total profit exists. totalProfit
                // formats TOTAL_PROFIT, and toal is total assets minus the original amount, e.g.
                // TOTAL_ASSETS "105000" with ORIGINAL 100000 gives 5000 before formatting. A
                // non-numeric total throws NumberFormatException, which skips the rest of the
                // header binding.
                if(StringUtils.isNotEmpty(TradeCons.TOTAL_PROFIT)){
                    totalProfit = DataUtils.amount2Str3(Double.parseDouble(TradeCons.TOTAL_PROFIT),2,9);
                    //总资产减去初始资产
                    double ori = TradeCons.ORIGINAL;
                    double tol = Double.parseDouble(TradeCons.TOTAL_ASSETS);
                    toal = DataUtils.amount2Str3(tol - ori,2,9);
                }

                if(TradeCons.CLIENT_INFO!=null) {
                    // Trade type "0" shows the transfer button, labels the second field as
                    // withdrawable with TOTAL_ADVISABLE, and puts the floating profit in the main
                    // profit field. Any other type, or no client info, hides the button, moves the
                    // floating profit into the second field, and shows the asset gain toal in the
                    // main profit field.
                    if("0".equals(TradeCons.CLIENT_INFO.getTradeType())){
                        //股票账户显示转账按钮
                        //总盈亏
                        headHolder.mTransferBtn.setVisibility(View.VISIBLE);
                        headHolder.mTotalAdvisableTxt.setText("可取");
                        headHolder.mTotalAdvisable.setText(TradeCons.TOTAL_ADVISABLE);
                        if(StringUtils.isNotEmpty(totalProfit)){
                            setTotalVal(headHolder.mTotalProfit,totalProfit);
                        }
                    }else{
                        //隐藏转账按钮
                        headHolder.mTransferBtn.setVisibility(View.GONE);
                        headHolder.mTotalAdvisableTxt.setText("浮动盈亏");
                        if(StringUtils.isNotEmpty(totalProfit)){
                            setTotalVal(headHolder.mTotalAdvisable,totalProfit);
                        }
                        if(StringUtils.isNotEmpty(toal)){
                            setTotalVal(headHolder.mTotalProfit,toal);
                        }
                    }
                }else{
                    // Without client info the header falls back to the same layout as a non-zero
                    // trade type.
                    headHolder.mTransferBtn.setVisibility(View.GONE);
                    headHolder.mTotalAdvisableTxt.setText("浮动盈亏");
                    if(StringUtils.isNotEmpty(totalProfit)){
                        setTotalVal(headHolder.mTotalAdvisable,totalProfit);
                    }
                    if(StringUtils.isNotEmpty(toal)) {
                        setTotalVal(headHolder.mTotalProfit, toal);
                    }
                }

                // The transfer listener is set on every bind, including when the button is hidden.
                headHolder.mTransferBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //转账
                        mContext.startActivity(new Intent(mContext, StockTradeTransferActivity.class));
                    }
                });
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            //股票列表
            ContentViewHolder holder;
            // The same tag check as for the header, so a recycled header view is never reused as a
            // holding row.
            if(convertView!=null && (convertView.getTag() instanceof ContentViewHolder)){
                holder = (ContentViewHolder) convertView.getTag();
            }else{
                holder = new ContentViewHolder();
                convertView = mInflater.inflate(R.layout.stock_trade_list_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.assets = (TextView) convertView.findViewById(R.id.assets);
                holder.profit = (TextView) convertView.findViewById(R.id.profit);
                holder.profit_percent = (TextView) convertView.findViewById(R.id.profit_percent);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.hold = (TextView) convertView.findViewById(R.id.hold_percent);
                holder.cost = (TextView) convertView.findViewById(R.id.cost);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.holdLayout = (LinearLayout) convertView.findViewById(R.id.holding_layout);
                holder.buyLayout = (LinearLayout) convertView.findViewById(R.id.buy_layout);
                holder.saleLayout = (LinearLayout) convertView.findViewById(R.id.sale_layout);
                holder.marketLayout = (LinearLayout) convertView.findViewById(R.id.market_layout);
                holder.mExpandableLayout = (LinearLayout) convertView.findViewById(R.id.expandable);
                holder.mNodataLayout = (LinearLayout)convertView.findViewById(R.id.no_data_layout);
                holder.mDataLayout = (LinearLayout)convertView.findViewById(R.id.data_layout);
                // The expandable area is made visible only at inflation time; recycled rows keep
                // that state, and isAssets never changes for a given adapter.
                if(isAssets){
                    holder.mExpandableLayout.setVisibility(View.VISIBLE);
                }
                convertView.setTag(holder);
            }

            try{
                ShareEntity entity = mList.get(position);
                // Reset to the data layout first, so that a recycled row which last showed the
                // no-data placeholder shows data again.
                holder.mNodataLayout.setVisibility(View.GONE);
                holder.mDataLayout.setVisibility(View.VISIBLE);
                // A size of 2 means the header plus one holding. If that holding has neither a
                // name nor a market value, it is treated as a placeholder: the row shows the
                // no-data layout and returns before any value is bound.
                if(mList.size()==2){
                    if(StringUtils.isEmpty(entity.getZQMC())&&StringUtils.isEmpty(entity.getZXSZ())){
                        holder.mNodataLayout.setVisibility(View.VISIBLE);
                        holder.mDataLayout.setVisibility(View.GONE);
                        return convertView;
                    }else{
                        holder.mNodataLayout.setVisibility(View.GONE);
                        holder.mDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                //赋值(股票名称，市值，盈亏，盈亏比，数量，持仓，成本价，现价)
                if(entity != null){
                    // The click listeners are set again on each bind so that they capture this
                    // row's position; flags 0, 1 and 2 select the buy, sell and market messages in
                    // sendHandlerMsg.
                    holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendHandlerMsg(0,position);
                        }
                    });

                    holder.saleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendHandlerMsg(1,position);
                        }
                    });

                    holder.marketLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendHandlerMsg(2,position);
                        }
                    });

                    // All value fields are cleared first, so a recycled row does not keep figures
                    // from another holding when a field below is missing.
                    holder.assets.setText("");
                    holder.profit.setText("");
                    holder.profit_percent.setText("");
                    holder.number.setText("");
                    holder.hold.setText("");
                    holder.cost.setText("");
                    holder.price.setText("");
                    holder.name.setText(entity.getZQMC());
                    double assets = 0;
                    // Market value also controls the percentage below: when it is missing or zero,
                    // the percentage is shown as 0.00% in the normal colour.
                    if(entity.getZXSZ() != null){
                        assets = Double.parseDouble(entity.getZXSZ());
                        String assetsStr = DataUtils.amount2Str3(assets, 2, 9);
                        holder.assets.setText(assetsStr);
                    }
                    double profit = 0;
                    if(entity.getFDYK() != null){
                        profit = Double.parseDouble(entity.getFDYK());
                        String profitStr = entity.getFDYK();
                        holder.profit.setText(DataUtils.amount2Str3(profit, 2, 7));
                        // The colour follows the sign of the parsed profit: negative uses the fall
                        // colour, zero the normal colour, and positive the rise colour. A value
                        // that cannot be parsed has already thrown and left the row partly filled.
                        if(StringUtils.isNotEmpty(profitStr)){
                            if(profit<0){
                                //设置字体颜色为绿色
                                holder.profit.setTextColor(mResources.getColor(R.color.common_font_fall));
                            }else if(profit==0){
                                //设置字体颜色为灰色
                                holder.profit.setTextColor(mResources.getColor(R.color.common_font_nomal));
                            }else{
                                //设置字体颜色为红色
                                holder.profit.setTextColor(mResources.getColor(R.color.common_font_rise));
                            }
                        }
                    }
                    String number = entity.getKMSL();
                    // Available and held quantities drop everything from the decimal point on,
                    // e.g. "1200.00" becomes "1200", before being parsed again for display.
                    // holdNum is parsed from the untruncated string and feeds the percentage.
                    if(StringUtils.isNotEmpty(number)&&number.indexOf(".")!=-1){
                        number = number.substring(0,number.indexOf("."));
                    }
                    String hold =  entity.getZQSL();
                    double holdNum = 0;
                    if(StringUtils.isNotEmpty(hold)){
                        holdNum = Double.parseDouble(hold);
                    }
                    if(StringUtils.isNotEmpty(hold)&&hold.indexOf(".")!=-1){
                        hold = hold.substring(0, hold.indexOf("."));
                    }
                    if(number != null){
                        holder.number.setText(DataUtils.amount2Str3(Double.parseDouble(number), 0, 9));
                    }
                    if(hold != null){
                        holder.hold.setText(DataUtils.amount2Str3(Double.parseDouble(hold), 0, 9));
                    }
                    double cost = 0;
                    // Cost is kept for the percentage below; if it is missing it stays 0.
                    if(entity.getCBJ() != null){
                        cost = Double.parseDouble(entity.getCBJ());
                        holder.cost.setText(DataUtils.amount2Str3(cost, 3, 5));
                    }
                    if(entity.getDQJG() != null){
                        double nowPrice = Double.parseDouble(entity.getDQJG());
                        holder.price.setText(DataUtils.amount2Str3(nowPrice, 2, 5));
                    }
                    if(assets!=0){
                        String profitS = "";
                        // The percentage is profit over cost times held quantity, e.g. profit 150
                        // with cost 10 and 100 shares gives 150 / 1000 = 0.15, which is 15 before
                        // rahToStr2 formats it. When that ratio lies beyond plus or minus one
                        // million, it is formatted with amount2Str2 and shown with the unit string
                        // instead of a percent sign.
                        double profitV = profit / (cost*holdNum);
                        double profitPercent = profit / (cost*holdNum) * 100;
                        profitS = DataUtils.rahToStr2(profitPercent,2);
                        if(profitV < -1000000 || profitV > 1000000){
                            profitS = DataUtils.amount2Str2(profitV,2) ;
                            holder.profit_percent.setText(profitS + mResources.getString(R.string.stock_trade_unit));
                        }else{
                            holder.profit_percent.setText(profitS + "%");
                        }

                        // The percentage colour follows its sign, in the same way as the profit
                        // colour.
                        if(profitPercent == 0){
                            //设置字体颜色为灰色
                            holder.profit_percent.setTextColor(mResources.getColor(R.color.common_font_nomal));
                        }else if(profitPercent < 0){
                            //设置字体颜色为绿色
                            holder.profit_percent.setTextColor(mResources.getColor(R.color.common_font_fall));
                        }else{
                            //设置字体颜色为红色
                            holder.profit_percent.setTextColor(mResources.getColor(R.color.common_font_rise));
                        }
                    }else{
                        holder.profit_percent.setText("0.00%");
                        holder.profit_percent.setTextColor(mResources.getColor(R.color.common_font_nomal));
                    }
                }
            }catch (NumberFormatException e) {
                // A parse failure stops binding at that field, and the row is returned with
                // whatever was set so far.
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }


    //头部ViewHolder(名称，总资产，总市值，总可取)
    class HeadViewHolder{
        TextView name;
        TextView mTotalAssets;
        TextView mTotalProfit;
        TextView mTotalProfitTxt;
        TextView mTotalMarketValue;
        TextView mTotalAdvisable;
        TextView mTotalAdvisableTxt;
        TextView mTotalUsable;
        Button mTransferBtn;
    }

    //股票列表ViewHolder(名称，持仓，成本，现价，数量，市值，浮动盈亏,手动展开隐藏开关)
    class ContentViewHolder{
        TextView name;
        TextView assets;
        TextView profit;
        TextView profit_percent;
        TextView number;
        TextView hold;
        TextView cost;
        TextView price;
        LinearLayout holdLayout;
        LinearLayout buyLayout;
        LinearLayout saleLayout;
        LinearLayout marketLayout;
        LinearLayout mExpandableLayout;
        LinearLayout mNodataLayout;
        LinearLayout mDataLayout;
    }

    //设置字体颜色
    private void setTotalVal(TextView tv,String val){
        // Colours a total by the sign in its text. A leading "-" uses the fall colour and the text
        // is shown as is. "0", "0.0" or "0.00" use the normal colour. Anything else gets a "+"
        // prefix and the rise colour, e.g. "12.50" becomes "+12.50". Other zero spellings such as
        // "0.000" take the positive branch.
        if(StringUtils.isNotEmpty(val)){
            if(val.startsWith("-")) {
                tv.setText(val);
                tv.setTextColor(mResources.getColor(R.color.common_font_fall));
            }else if("0".equals(val)||"0.0".equals(val)||"0.00".equals(val)){
                tv.setText(val);
                tv.setTextColor(mResources.getColor(R.color.common_font_nomal));
            }else {
                tv.setText("+"+val);
                tv.setTextColor(mResources.getColor(R.color.common_font_rise));
            }
        }
    }

    //买入、卖出、行情消息发给持有的Handler
    private void sendHandlerMsg(int flag,int pos){
        // Nothing is sent when no Handler was given, so the action areas do nothing for an adapter
        // built without one. The message carries the holding at the tapped position as its obj.
        if(mFragmentHandler != null && mList != null){
            Message msg = mFragmentHandler.obtainMessage();
            msg.obj = mList.get(pos);
            // Flags 0, 1 and 2 map to the what codes 1001, 1002 and 1003, which the buy, sell and
            // market areas send. Any other flag sends the message with its what left as obtained.
            switch(flag){
                case 0:
                    msg.what = 1001;
                    break;
                case 1:
                    msg.what = 1002;
                    break;
                case 2:
                    msg.what = 1003;
                    break;
                default:
                    break;
            }
            mFragmentHandler.sendMessage(msg);
        }
    }
}
