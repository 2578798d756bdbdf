/*
 * Lets the user pick which market indices to show, from a fixed list that is built in code, and
 * hands the picks back to HqIndexFragment through its static fields. The "from" intent extra picks
 * the list: 2 loads the global set, any other value loads the home set. The codes already chosen
 * come in as the "choosedList" extra, and each row tap toggles a code in that list. On leaving, by
 * the back button or the system back key, the Quote objects whose codes are chosen are written to
 * the fragment's static field for that mode before the activity closes.
 */
package com.velrodor.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.IndexAddAdapter;
import com.velrodor.market.fragment.HqIndexFragment;
import com.velrodor.openaccount.util.OpenAccHelper;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * Also declared to implement OpenAccHelper, though nothing in this class refers to it.
 */
public class IndexAddListActivity extends BaseFragmentActivity implements OpenAccHelper {
    @ViewInject(R.id.back_btn) ImageButton backBtn;
    /**
     * Holds the rows the adapter shows. The adapter, the handler and getChoosedList all share this
     * one list, so any change to it needs notifyDataSetChanged to appear on screen.
     */
    private ArrayList<Quote> quoteList = null;
    @ViewInject(R.id.dept_listview) ListView mlistview;
    @ViewInject(R.id.progressbar) ProgressBar mProgressBar;
    /**
     * Holds the chosen codes as strings. It is shared with the adapter, which draws each row's
     * selected state from it.
     */
    private ArrayList<String> choosedList = null;
    private IndexAddAdapter madapter = null;
    /**
     * Goes through StockUtils.getSortNum before it is set as the column type of the multi-quote
     * request.
     */
    private short defalutcoltype = 2;
    private short defaultsorttype = 1;
    @ViewInject(R.id.tv_num) TextView tv_num;
    /**
     * Copied from the "from" intent extra. The value 2 means global-index mode, and every other
     * value, including the default 0, means home mode.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, because injection looks up the
        // @ViewInject views by id in the content view. initview runs last because it uses tv_num
        // and mlistview.
        setContentView(R.layout.activity_index_edit_list);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        ViewUtils.inject(this);
        initview();
    }

    private void initview() {
        setTitle("编辑指数");
        // The list must exist before initData or initGlobalData, because both append to it.
        quoteList = new ArrayList<Quote>();
        from = getIntent().getIntExtra("from", 0);
        if(from == 2){
            initGlobalData();
        }else {
            initData();
        }
        // If no list is passed, an empty one is used and the count label keeps its layout text.
        choosedList = (ArrayList<String>) getIntent().getSerializableExtra("choosedList");

        if (choosedList == null) {
            choosedList = new ArrayList<String>();
        }else {
            // Shows the chosen count in red (#ed1c1c). For example, three codes passed in render
            // as 已选择3个.
            String temp = "<html><body>已选择<font color=\"#ed1c1c\">"+choosedList.size()+"</font>个</body></html>";
            tv_num.setText(Html.fromHtml(temp));
        }
        // The adapter gets the same list objects, not copies, so later toggles and appends reach
        // it directly.
        madapter = new IndexAddAdapter(quoteList, choosedList, this);
        mlistview.setAdapter(madapter);


    }

    /**
     * Publishing the selection here and in onBackPressed means both ways out of the screen pass
     * the same result back. If either branch is removed, that exit leaves the fragment's list
     * unchanged.
     */
    @OnClick(R.id.back_btn) public void onClick(View v) {
        if(from == 2){
            HqIndexFragment.choosedGlobalQuoteList = getChoosedList();
        }else {
            HqIndexFragment.choosedHomeQuoteList = getChoosedList();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if(from == 2){
            HqIndexFragment.choosedGlobalQuoteList = getChoosedList();
        }else {
            HqIndexFragment.choosedHomeQuoteList = getChoosedList();
        }
        super.onBackPressed();
    }

    /**
     * Runs on the thread that created the activity, so it can touch views that a worker thread may
     * not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with no payload, which is what an empty parse result produces, is ignored,
            // so the progress bar stays visible and the list is left as it was.
            if (msg == null || msg.obj == null) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    // Appends to the rows already there rather than replacing them, so a second
                    // delivery would add the same quotes again.
                    quoteList.addAll((ArrayList) msg.obj);
                    madapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
	};

    @OnItemClick(R.id.dept_listview) public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row toggles its code. For example, if choosedList is ["000001"] and the tapped
        // row's code is 000001, the code is removed and the label shows 0. Tapping the same row
        // again adds it back and shows 1.
        String code = quoteList.get(position).getCode();
        if (choosedList.contains(code)) {
            choosedList.remove(code);
        } else {
            choosedList.add(code);
        }
        madapter.notifyDataSetChanged();
        String temp = "<html><body>已选择<font color=\"#ed1c1c\">"+choosedList.size()+"</font>个</body></html>";
        tv_num.setText(Html.fromHtml(temp));
        // Sets the matching changed flag on HqIndexFragment, so the fragment can tell that the
        // selection was edited, not just reopened.
        if(from == 2){
            HqIndexFragment.globalListChanged = true;
        }else {
            HqIndexFragment.homeListChanged = true;
        }
    }

    private void queryHomeIndex(){
        //查询当前主页上的指数列表
        final Message msg = new Message();
        // The two argument values are passed to reqMultiSimpleJSON along with the request. arg2 is
        // a random number from 1000 to 9999; for example, a random value of 0.5 gives
        // 0.5*9000+1000 = 5500.
        msg.arg1 = DataUtils.getConstCount();
        msg.arg2 = (int) (Math.random() * 9000 + 1000);
        msg.what = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataParse parse = new DataParse();
                    MultiReq simplereq = new MultiReq();
                    simplereq.setColtype(StockUtils.getSortNum(defalutcoltype));
                    simplereq.setStartxh((short) 0);
                    // Asks for up to 1000 rows, starting at index 0.
                    simplereq.setWantnum((short) 1000);
                    simplereq.setSetdomain((short) 11);
                    simplereq.setColtype(StockUtils.getSortNum(defalutcoltype));
                    simplereq.setSorttype(defaultsorttype);
                    // This blocking network call runs on the worker thread, and the result reaches
                    // the UI only through mHandler.
                    HQResultData hqRD = StockHelper.client.reqMultiSimpleJSON(msg.arg1, msg.arg2, simplereq);

                    ArrayList<Quote> quotelist = new ArrayList<Quote>();
                    if (hqRD != null) {
                        // A response with no answer buffer returns without sending any message, so
                        // the handler is never called.
                        if (hqRD.getAnsBuf() == null) {
                            return;
                        }
                        quotelist = parse.parseMultiJSON(hqRD.getAnsBuf());
                        if (!quotelist.isEmpty()) {
                            msg.obj = quotelist;
                        }
                    }
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //获取从list中已选择的数据集合
    private ArrayList<Quote> getChoosedList() {
        // Walks quoteList rather than choosedList, so the result follows list order, not tap
        // order, and skips any chosen code that has no row. An empty selection returns an empty
        // list without scanning.
        ArrayList<Quote> list = new ArrayList<Quote>();
        if(!choosedList.isEmpty()){
            int length = quoteList.size();
            for(int i=0;i<length;i++){
                if (choosedList.contains(quoteList.get(i).getCode())) {
                    list.add(quoteList.get(i));
                }
            }
        }
        return list;
    }

    private void initData(){
        // Builds the 25 home-mode entries with the constructor that takes the short value first,
        // then the code and the name.
        Quote quote1 = new Quote((short) 1, "000001", "上证指数");
        quoteList.add(quote1);
        Quote quote2 = new Quote((short) 0, "399001", "深证成指");
        quoteList.add(quote2);
        Quote quote3 = new Quote((short) 0, "399300", "沪深300");
        quoteList.add(quote3);
        Quote quote4 = new Quote((short) 0, "399006", "创业板指");
        quoteList.add(quote4);
        Quote quote5 = new Quote((short) 0, "399005", "中小板指");
        quoteList.add(quote5);
        Quote quote6 = new Quote((short) 1, "000010", "上证180");
        quoteList.add(quote6);
        Quote quote7 = new Quote((short) 1, "000016", "上证50");
        quoteList.add(quote7);
        Quote quote8 = new Quote((short) 1, "000009", "上证380");
        quoteList.add(quote8);
        Quote quote9 = new Quote((short) 1, "000132", "上证100");
        quoteList.add(quote9);
        Quote quote10 = new Quote((short) 1, "000133", "上证150");
        quoteList.add(quote10);
        Quote quote11 = new Quote((short) 1, "000003", "B股指数");
        quoteList.add(quote11);
        Quote quote12 = new Quote((short) 1, "000012", "国债指数");
        quoteList.add(quote12);
        Quote quote13 = new Quote((short) 1, "000013", "企债指数");
        quoteList.add(quote13);
        Quote quote14 = new Quote((short) 1, "000011", "基金指数");
        quoteList.add(quote14);
        Quote quote15 = new Quote((short) 0, "399002", "深成指R");
        quoteList.add(quote15);
        Quote quote16 = new Quote((short) 0, "399003", "成份B指");
        quoteList.add(quote16);
        Quote quote17 = new Quote((short) 0, "399106", "深证综指");
        quoteList.add(quote17);
        Quote quote18 = new Quote((short) 0, "399004", "深证100R");
        quoteList.add(quote18);
        Quote quote19 = new Quote((short) 0, "399007", "深证300");
        quoteList.add(quote19);
        Quote quote20 = new Quote((short) 0, "399008", "中小300");
        quoteList.add(quote20);
        Quote quote21 = new Quote((short) 0, "399100", "新指数");
        quoteList.add(quote21);
        Quote quote22 = new Quote((short) 0, "399550", "央视50");
        quoteList.add(quote22);
        Quote quote23 = new Quote((short) 1, "000905", "中证500");
        quoteList.add(quote23);
        Quote quote24 = new Quote((short) 1, "000903", "中证100");
        quoteList.add(quote24);
        Quote quote25 = new Quote((short) 1, "000906", "中证800");
        quoteList.add(quote25);
    }

    //初始化全球指数
    private void initGlobalData(){
        // Builds the 25 global entries with the constructor that takes the code first, then the
        // short value and the name. This is a different argument order from initData.
        Quote quote0 = new Quote("HSI",(short)16,"恒生指数");
        quoteList.add(quote0);
        Quote quote = new Quote("DJI", (short)17, "道琼斯");
        quoteList.add(quote);
        Quote quote2 = new Quote("GCI", (short)41, "美黄金指");
        quoteList.add(quote2);
        Quote quote3 = new Quote("CLLX0",(short)43,"美原油连");
        quoteList.add(quote3);
        Quote quote4 = new Quote("NK225",(short)18,"日经225指数");
        quoteList.add(quote4);
        Quote quote5 = new Quote("KOSPI",(short)19,"韩国综合指数");
        quoteList.add(quote5);
        Quote quote6 = new Quote("TWII",(short)20,"台湾加权指数");
        quoteList.add(quote6);
        Quote quote7 = new Quote("STI", (short)21, "海湾指数");
        quoteList.add(quote7);
        Quote quote8 = new Quote("KLSE",(short)22,"马来综合指数");
        quoteList.add(quote8);
        Quote quote9 = new Quote("SETI",(short)23,"泰国综合指数");
        quoteList.add(quote9);
        Quote quote10 = new Quote("JKSE",(short)24,"印尼综合指数");
        quoteList.add(quote10);
        Quote quote11 = new Quote("AORD",(short)25,"澳大利亚综合指数");
        quoteList.add(quote11);
        Quote quote12 = new Quote("NZSE",(short)26,"新西兰综合指数");
        quoteList.add(quote12);
        Quote quote13 = new Quote("SENSEX",(short)27,"印度孟买SENSEX指数");
        quoteList.add(quote13);
        Quote quote14 = new Quote("GSPTSE",(short)28,"加拿大综合指数");
        quoteList.add(quote14);
        Quote quote15 = new Quote("USDX",(short)29,"美元指数");
        quoteList.add(quote15);
        Quote quote16 = new Quote("CAC",(short)30,"法国CAC40指数");
        quoteList.add(quote16);
        Quote quote17 = new Quote("DAX",(short)31,"德国DAX指数");
        quoteList.add(quote17);
        Quote quote18 = new Quote("AEX",(short)32,"荷兰AEX指数");
        quoteList.add(quote18);
        Quote quote19 = new Quote("OMX20",(short)33,"丹麦KFX指数");
        quoteList.add(quote19);
        Quote quote20 = new Quote("BFX",(short)34,"比利时BFX指数");
        quoteList.add(quote20);
        Quote quote21 = new Quote("SSMI",(short)35,"瑞士SSMI指数");
        quoteList.add(quote21);
        Quote quote22 = new Quote("IBOVES",(short)36,"巴西综合指数");
        quoteList.add(quote22);
        Quote quote23 = new Quote("RTS",(short)37,"俄罗斯RTS指数");
        quoteList.add(quote23);
        Quote quote24 = new Quote("MIB",(short)38,"意大利MIB指数");
        quoteList.add(quote24);
    }
}
