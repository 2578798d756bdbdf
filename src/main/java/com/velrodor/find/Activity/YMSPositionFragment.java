/*
 * Shows the current user's positions in a pull-to-refresh list and fills in price, profit and
 * holding share from market quotes. initData reads the static users and current user from
 * YMSAActivity. Only when this fragment's tag equals the second middle-tab title does it copy the
 * positions and start getMarketInfo. That background thread builds a code string, sends a quote
 * request and registers this fragment with StockHelper.mHandler. queryDone matches quotes to the
 * stored positions by code and redraws the list. Pull-to-refresh calls the activity's
 * queryData(true), and refreash reruns initData and ends the refresh animation.
 */
package com.velrodor.find.Activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.SocClient;
import com.velrodor.entity.Quote;
import com.velrodor.find.Adapter.YMSPositionAdapter;
import com.velrodor.find.module.Position;
import com.velrodor.find.module.YMSUser;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class YMSPositionFragment extends Fragment{
    public final static String TAG = "YMSHoldingFragment";
    private Context mContext;
    private View mRootView;                             //布局文件
    private PullToRefreshListView mPullListView;
    private Resources mResources;
    private YMSAActivity mActivity;
    private List<YMSUser> mYMSUserList;
    private YMSUser mCurrentYMSUser;
    private YMSPositionAdapter mAdapter;
    private  String[] mMiddleTabTitle;
    /**
     * Backing list of the adapter; initData changes it in place, so the adapter keeps the same
     * list.
     */
    private List<Position> mPositionList;
    /**
     * Copy of the position list, set by the worker thread and updated by queryDone. Both lists
     * hold the same Position objects, so changes to them show through the adapter.
     */
    private List<Position> mpositions;
    public DataParse parse = new DataParse();
    /**
     * Any message it receives only redraws the list.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
        // The host must be a YMSAActivity, or this cast throws ClassCastException.
        mActivity = (YMSAActivity) getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.yms_position_fragment,container,false);
        mPullListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
        // The list is created before the adapter, because the adapter is built on this same list.
        mPositionList = new ArrayList<>();
        mAdapter = new YMSPositionAdapter(mContext, mPositionList);
        mPullListView.setAdapter(mAdapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // true skips the progress dialog, because the list shows its own refresh
                // indicator.
                mActivity.queryData(true);
            }
        });
        initData();
        return mRootView;
    }
    /**
     * 初始化数据
     */
    private void initData() {
        try {
            mYMSUserList = YMSAActivity.getYMSUsers();
            mCurrentYMSUser = YMSAActivity.getmCurrentUser();
            // Without users or a current user the list is emptied and redrawn.
            if(mYMSUserList ==null || mCurrentYMSUser == null){
                mPositionList.clear();
                mAdapter.notifyDataSetChanged();
            }else{
                mMiddleTabTitle = getResources().getStringArray(R.array.yun_miao_sha_middle);
                if(mMiddleTabTitle != null && mMiddleTabTitle.length >0){
                    // Fragments with any other tag leave the list as it was.
                    if(mMiddleTabTitle[1].equals(getTag())){
                        mPositionList.clear();
                        mPositionList.addAll(mCurrentYMSUser.getPosition());
                        SocClient client = StockHelper.client;
                        // A new list is passed so the worker thread does not share the adapter's
                        // list.
                        getMarketInfo(client,new ArrayList<>(mPositionList));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void queryDone(ArrayList<Quote> quotelist){
        // Each position takes the first quote whose code matches. A price of 0 marks all four
        // fields "--". Example: a balance of 100, a cost of 10, a price of 12 and a capital of
        // 10000 give a profit of 200, a profit percent of 20, and a holding of 100*12/10000 =
        // 0.12, shown as 12, each formatted by DataUtils.rahToStr.
        for (Position op : mpositions) {
            for (Quote quote : quotelist) {
                if (op.getSecCode().equals(quote.getCode())) {
                    if (quote.getNow() == 0) {
                        op.setPrice("--");
                        op.setProfit("--");
                        op.setProfitPercent("--");
                        op.setHoldingPercent("--");
                        break;
                    }
                    try {
                    //持仓
                    float holdingPercent = (Float.parseFloat(op.getSecBal())
                            * quote.getNow()) / Float.parseFloat(mCurrentYMSUser.getCapital());

                    //盈亏  = （最新-成本价）*数量
                    float profit = 0;
                    profit = (quote.getNow() - Float.parseFloat(op.getCostPrice())) *
                            Float.parseFloat(op.getSecBal());
                    //盈比  = （最新-成本价 ）/成本价
                    float profitPercent = 0;
                    profitPercent = ((quote.getNow()- Float.parseFloat(op.getCostPrice())) /
                            Float.parseFloat(op.getCostPrice()) * 100);
                    op.setProfit(DataUtils.rahToStr(profit, quote.getTpflag(), quote.getSetcode()));
                    op.setProfitPercent(
                            DataUtils.rahToStr(profitPercent, quote.getTpflag(), quote.getSetcode()) + "%");
                    op.setHoldingPercent(DataUtils.rahToStr(holdingPercent*100, quote.getTpflag(), quote.getSetcode())+"%");
                    op.setPrice(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
                    } catch (NumberFormatException e) {
                        op.setPrice(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
                        op.setProfit("--");
                        op.setProfitPercent("--");
                        op.setHoldingPercent("--");
                    }
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getMarketInfo(final SocClient client, final List<Position> positions){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty list returns without sending a request.
                    if (positions == null || positions.size() == 0){
                        return;
                    }
                    int setcode;
                    StringBuilder marketInfo = new StringBuilder();
                    // Set on the worker thread so that queryDone later walks this same list.
                    mpositions = positions;
                    for (Position op : positions) {
                        // Each code is written as "0", then 1 when getStockType returns 9 and 0
                        // otherwise, then the code itself. For example, code 600000 with a setcode
                        // of 0 becomes "00600000". Codes shorter than 6 characters are passed
                        // through addNullForNum with 6.
                        if (StockUtils.getStockType(0, op.getSecCode()) == 9)
                            setcode = 1;
                        else
                            setcode = 0;
                        marketInfo.append("0" + setcode);
                        if (op.getSecCode().length() == 6) {
                            marketInfo.append(op.getSecCode());
                        } else if (op.getSecCode().length() < 6) {
                            marketInfo.append(OptionalOperation.addNullForNum(
                                    op.getSecCode(), 6));
                        } else {
                            marketInfo.append(op.getSecCode());
                        }
                    }
                    Log.e(TAG,"marketInfo=============" + marketInfo.toString());
                    if (!StringUtils.isEmpty(marketInfo.toString())) {
                        client.reqCombSimpleJSON(
                                103,
                                (int) (Math.random() * 9000 + 1000), //   uiReqID是请求ID，请填一个随机值。
                                marketInfo.toString(),  //code列表
                                (short)positions.size()); //  code数量
                        // The fragment is registered after the request has been sent.
                        StockHelper.mHandler.setYmspositionfragment(YMSPositionFragment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public int getGroupType(int setcode, String stockCode){
        // Maps the StockUtils group type: 0 becomes 4; 1, 2 and 5 stay the same; 3, 6 and unknown
        // values become 6; 4 becomes 7 when StockHelper.SETCODE_STR parses to 3, and 3 otherwise.
        // A non-numeric SETCODE_STR throws NumberFormatException.
        int type = StockUtils.getGroupType(setcode, stockCode);
        switch (type){
            case 0 :
                type = 4;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 6;
                break;
            case 4:
                if (Integer.parseInt(StockHelper.SETCODE_STR) == 3) {
                    type = 7;
                }else{
                    type = 3;
                }
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 6;
                break;
            default:
                type = 6;
                break;
        }
        return type;
    }

    public void refreash(){
        initData();
        // Ends the pull indicator after reloading, whether or not positions were loaded.
        mPullListView.onRefreshComplete();
    }

}
