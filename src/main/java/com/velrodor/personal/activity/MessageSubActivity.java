/*
 * Shows one category of message-center messages handed over by the launching Intent, where the
 * "flag" extra picks market analysis ("0"), warnings ("1") or super member ("2") and the "data"
 * extra carries the list. initview sets the title and builds the matching adapter from that list.
 * The clear button opens a confirmation dialog, and cleanData then deletes the messages from the
 * database on a worker thread and resets the list on the UI thread. onItemClick parses the tapped
 * message's JSON body and opens a detail or stock screen. All of these methods share the flag and
 * datas fields.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.baidu.MessageBody;
import com.velrodor.baidu.MessageContent;
import com.velrodor.db.DBHelper;
import com.velrodor.find.Activity.YMSAActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.personal.adapter.MessageMarketAnalysisListAdapter;
import com.velrodor.personal.adapter.MessageSuperListAdapter;
import com.velrodor.personal.adapter.MessageWarningListAdapter;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 消息二级界面
 *
 */
public class MessageSubActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = "MessageSubActivity";

    /**
     * One Gson instance is reused to parse each tapped message's JSON body into a MessageBody.
     */
    private Gson gson = new Gson();

    private Context mContext;

    @ViewInject(id = R.id.listview)
    private ListView mlistview;

    // 返回按钮
    @ViewInject(click = "btnclick", id = R.id.stock_backbtn)
    private ImageButton backbtn;

    // 清除消息按钮
    @ViewInject(click = "btnclick", id = R.id.clear)
    private Button mClearBtn;

    // 没有数据的显示文本
    @ViewInject(id = R.id.no_data_txt)
    private TextView mNoDataTextView;

    // 标题
    @ViewInject(id = R.id.title)
    private TextView titletext;

    private SharePerfenceUtil spu;
    /**
     * Holds the Intent's "flag" value; a null or any other value leaves the title unset and
     * creates no adapter.
     */
    private String flag;
    /**
     * Row positions in the adapter are indexes into this list, which onItemClick relies on;
     * cleanData replaces it with an empty list.
     */
    private ArrayList<MessageContent> datas;

    // 市场分析
    private MessageMarketAnalysisListAdapter marketAdapter;
    // 预警提醒
    private MessageWarningListAdapter warningAdapter;
    // 超级会员
    private MessageSuperListAdapter superAdapter;

    /**
     * The call order matters: requestWindowFeature must come before setContentView or Android
     * throws, injection needs the inflated layout, and initview needs the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_message_sub);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FinalActivity.initInjectedView(this);
        mContext = this;
        spu = SharePerfenceUtil.getInstance(mContext);

        initview();
    }

    // 初始化界面
    private void initview() {
        flag = getIntent().getStringExtra("flag");
        // This is null when the extra is missing, which sends initview to the no-data branch.
        datas = (ArrayList<MessageContent>) getIntent().getSerializableExtra("data");
        if (datas != null && !datas.isEmpty()) {
            // Only the adapter for the current flag is created, so the other two adapter fields
            // stay null.
            if ("0".equals(flag)) {
                // 市场分析
                titletext.setText(mContext.getResources().getString(R.string.person_message_center_market_title));
                marketAdapter = new MessageMarketAnalysisListAdapter(mContext, datas);
                mlistview.setAdapter(marketAdapter);
            } else if ("1".equals(flag)) {
                // 预警
                titletext.setText(mContext.getResources().getString(R.string.person_message_center_warining_title));
                warningAdapter = new MessageWarningListAdapter(mContext, datas);
                mlistview.setAdapter(warningAdapter);
            } else if ("2".equals(flag)) {
                // 超级会员
                titletext.setText(mContext.getResources().getString(R.string.person_message_center_super_title));
                superAdapter = new MessageSuperListAdapter(mContext, datas);
                mlistview.setAdapter(superAdapter);
            }

            // With data, the placeholder text is hidden and the clear button shown.
            mNoDataTextView.setVisibility(View.GONE);
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            // With no data, only the title is set, no adapter exists and the clear button stays
            // hidden, so cleanData cannot be triggered against a null adapter from here.
            if ("0".equals(flag)) {
                // 市场分析
                titletext.setText(mContext.getResources().getString(R.string.person_message_center_market_title));
            } else if ("1".equals(flag)) {
                // 预警
                titletext.setText(mContext.getResources().getString(R.string.person_message_center_warining_title));
            } else if ("2".equals(flag)) {
                // 超级会员
                titletext.setText(mContext.getResources().getString(R.string.person_message_center_super_title));
            }

            mNoDataTextView.setVisibility(View.VISIBLE);
            mClearBtn.setVisibility(View.GONE);
        }

        // The listener is set in both branches; with no adapter there are simply no rows to tap.
        mlistview.setOnItemClickListener(this);
    }

    // 按钮单击事件
    public void btnclick(View view) {
        // Both buttons route here through the click attribute of @ViewInject, so the clicked view
        // is matched by identity.
        if (view == backbtn) {
            finish();
        } else if (view == mClearBtn) {
            // Clearing needs confirmation; only the positive button runs cleanData, and the
            // negative listener adds no action.
            AlertDialog dialog =
                    new AlertDialog(mContext).builder()
                            .setMsg(mContext.getResources().getString(R.string.clean_all_msg))
                            .setPositiveButton(mContext.getResources().getString(R.string.yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 点击确定后的动作
                                    cleanData();
                                }
                            })
                            .setNegativeButton(mContext.getResources().getString(R.string.no), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
            dialog.show();
        }
    }



    /**
     * The database work runs off the main thread, and the UI changes are posted back with
     * runOnUiThread. Nothing happens if the list is null or already empty.
     */
    private void cleanData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != datas && !datas.isEmpty()) {
                    // 删除数据库中所有消息
                    List<String> tpcList = new ArrayList<String>();
                    // Builds the distinct tpc values in first-seen order; for example, tpcs "a",
                    // "a", "b" give ["a", "b"], so deletion is by topic rather than by message.
                    for (MessageContent mc : datas) {
                        String tpc = mc.getTpc();
                        if (!tpcList.contains(tpc)) {
                            tpcList.add(tpc);
                        }
                    }
                    DBHelper.getInstance(mContext).cleanAllMessage(tpcList);
                    // 更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same new empty list goes to both datas and the adapter, which
                            // keeps onItemClick indexes in step with the rows.
                            datas = new ArrayList<>();
                            if ("0".equals(flag)) {
                                // Each category logs its own analytics event before refreshing its
                                // adapter.
                                EventUtil.onEvent("04010101");
                                marketAdapter.setmList(datas);
                                marketAdapter.notifyDataSetChanged();
                            } else if ("1".equals(flag)) {
                                EventUtil.onEvent("04010201");
                                warningAdapter.setmList(datas);
                                warningAdapter.notifyDataSetChanged();
                            } else if ("2".equals(flag)) {
                                EventUtil.onEvent("04010301");
                                superAdapter.setmList(datas);
                                superAdapter.notifyDataSetChanged();
                            }

                            mClearBtn.setVisibility(View.GONE);
                            mNoDataTextView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeated taps in quick succession are dropped so only one screen is opened.
        if(CommonUtil.isFastDoubleClick()) {
            return;
        }

        try {
            MessageContent mc = datas.get(position);
            String tpc = mc.getTpc();
            String body = mc.getBody();
            MessageBody messageBody = null;
            // An empty or null body leaves messageBody null.
            if (StringUtils.isNotEmpty(body)) {
                messageBody = gson.fromJson(body, MessageBody.class);
            }
            // The market analysis branch opens the body's URL in MessageShowActivity with mType 0.
            if ("0".equals(flag)) {
                // 市场分析
                String contentUrl = messageBody.getUrl();
                Intent intent = new Intent(this, MessageShowActivity.class);
                intent.putExtra("msgCenterUrl", contentUrl);
                intent.putExtra("mType", 0);
                startActivity(intent);
            } else if ("1".equals(flag)) {
                // 预警
                if ("price-warn".equals(tpc) && messageBody != null) {
                    String t = messageBody.getT();
                    if (StringUtils.isNotEmpty(t)) {
                        // For t "5" or "6", a content URL is built by appending the body's rp
                        // value and shown in MessageShowActivity.
                        if ("5".equals(t) || "6".equals(t)) {
                            String rp = messageBody.getRp();
                            String contentUrl = "http://content.example/content/" + rp;
                            Intent intent = new Intent(this, MessageShowActivity.class);
                            intent.putExtra("warningMsgUrl", contentUrl);
                            intent.putExtra("mType", 0);
                            startActivity(intent);
                        } else {
                            // 股票代码格式为 "市场:代码"
                            String name = messageBody.getC();
                            // c is read as "market:code"; for example, "A:123" gives setCode "A"
                            // and code "123". A value without a colon leaves both empty, so no
                            // stock screen opens.
                            String code = "";
                            String setCode = "";
                            if (name != null && name.contains(":")) {
                                String[] stocks = name.split(":");
                                // Extra parts are ignored; "A:123:x" still uses "A" and "123".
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
            } else if ("2".equals(flag)) {
                // 超级会员
                String url = messageBody.getUrl();
                String type = messageBody.getType();
                // tpc "3" and "4" both call btnClick with -3 and the url, and differ only in the
                // last argument (0 or 1).
                if ("3".equals(tpc)) {
                    StockUtils.btnClick(-3, mContext, url, 0);
                } else if ("4".equals(tpc)) {
                    StockUtils.btnClick(-3, mContext, url, 1);
                } else if ("5".equals(tpc) || "6".equals(tpc)) {
                    // For tpc "5" or "6", the url field is searched for rank words that pick the
                    // starting tab.
                    String name = url;
                    Intent mIntent = new Intent(this, YMSAActivity.class);
                    // A null type starts nothing; a type other than "5" or "6" still starts
                    // YMSAActivity, but without a "YMS" extra.
                    if (null != type) {
                        if ("5".equals(type)) {
                            UMengUtil.onEvent(mContext, "0403");
                            mIntent.putExtra("YMS", "a");
                        } else if ("6".equals(type)) {
                            UMengUtil.onEvent(mContext, "0404");
                            mIntent.putExtra("YMS", "b");
                        }
                        if (null != name) {
                            // The first matching rank word wins: 冠军 gives tab 0, 亚军 gives 1, 季军
                            // gives 2, and 4th to 6th place give 3 to 5. With no match, INIT_TAB
                            // is not set.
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

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is resumed here and paused in onPause, keeping the two calls
        // paired with the activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
