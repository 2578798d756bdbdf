/*
 * Builds the stock-picking menu screen: three groups of rows inflated from one item layout, filled
 * from string arrays and fixed icon tables, each row sending a tap to a screen. onCreate sets the
 * content view, binds the annotated fields, loads the string arrays in initdata and only then
 * builds the rows in initview, which reads those arrays. Rows of the first group open one of four
 * pool activities through poolLayoutOnClick. Rows of the other two groups open ChooseListActivity
 * with an integer tag that selects which list it shows. Subscribe buttons change only their own
 * text and style.
 */
package com.velrodor.choose;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.choose.util.ChooseHelper;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.stockpool.activity.StockPoolHardenActivity;
import com.velrodor.stockpool.activity.StockPoolStubActivity;
import com.velrodor.stockpool.activity.StockPoolTradeActivity;
import com.velrodor.stockpool.activity.StockPoolWinActivity;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选股页面
 *
 */
public class ChooseActivity extends FragmentActivity implements ChooseHelper {
    /**
     * Set to this activity in onCreate and used as the Context for the row listeners, the database
     * helper and the analytics calls.
     */
    private Context mContext;

    /**
     * The click attribute names btnclick, which receives taps on the back button and on the
     * one-key row; these fields stay null until initInjectedView runs in onCreate.
     */
    @ViewInject(click = "btnclick", id = R.id.stock_backbtn)
    ImageButton backbtn;
    @ViewInject(click = "btnclick", id = R.id.choose_onekey_layout)
    RelativeLayout onekeyLayout;
    @ViewInject(id = R.id.subscribe_btn)
    Button subscribe_btn;

    /**
     * Containers for the three row groups; initview appends one inflated row per title to each of
     * them.
     */
    @ViewInject(id = R.id.choose_group0)
    LinearLayout poolgroup;
    @ViewInject(id = R.id.choose_group1)
    LinearLayout rsgroup;
    @ViewInject(id = R.id.choose_group2)
    LinearLayout pogroup;

    @ViewInject(id = R.id.onekey_choose_new_tip)
    ImageView oneKeyNewTip;

    /**
     * Parallel arrays per group: title i pairs with detail i and with icon i of that group's icon
     * table in initview.
     */
    private String[] pooltitles;
    private String[] pooldetails;
    private String[] rstitles;
    private String[] rsdetails;
    private String[] potitles;
    private String[] podetails;
    /**
     * Subscribed configuration rows for the current user, loaded in initview.
     */
    private List<ConfigData> DBConfigData;

    private SharedPreferences sp;

    /**
     * Collects the new-tip image of each row of the first group, in row order.
     */
    private List<ImageView> newTips = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.choose_activity_layout);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);  //开启Bugly
        mContext = this;

        // Binds the @ViewInject fields by resource id and wires their click attributes; this needs
        // the content view set above, and initview relies on these fields being filled.
        FinalActivity.initInjectedView(this);

        // 获得必要对象
        sp = getSharedPreferences("STOCK_POOL_NEW_TIPS", 32768);

        // 初始化数据
        initdata();

        // 初始化布局
        initview();

        UMengUtil.onEvent(this, "07");
    }

    /**
     * Loads titles and details for each group from array resources; a detail array shorter than
     * its title array makes initview index past its end.
     */
    private void initdata() {
        // 股票池
        pooltitles = this.getResources().getStringArray(R.array.choose_poolgroup_titles);
        pooldetails = this.getResources().getStringArray(
                R.array.choose_poolgroup_details);
        // 大单追踪
        rstitles = this.getResources().getStringArray(R.array.choose_rsgroup_titles);
        rsdetails = this.getResources()
                .getStringArray(R.array.choose_rsgroup_details);
        // 持仓统计
        potitles = this.getResources().getStringArray(R.array.choose_positiongroup_titles);
        podetails = this.getResources().getStringArray(
                R.array.choose_positiongroup_details);
    }

    /**
     * Queries the user's subscribed configs, then inflates one row per title for each group. Row
     * tags run 0 to n-1 in the first two groups and i + 3 in the third, so three titles in the
     * third group get tags 3, 4 and 5, following the second group's 0, 1 and 2.
     */
    private void initview() {
        // 订阅按钮
        // 转义双引号，避免拼接的查询条件被注入
        String uid = String.valueOf(PersonalCenterApp.getUSER().getUid()).replace("\"", "\"\"");
        // The uid sits between double quotes in the where clause, so a uid such as a"b is written
        // as a""b and stays one literal; the rows come back ordered by isLocal, then GroupId.
        DBConfigData = DBHelper.getInstance(mContext).queryWhere(ConfigData.class, " subscribe = 1 and uid = \"" + uid + "\" ORDER BY \"isLocal\",\"GroupId\"");
        subscribe_btn.setOnClickListener(btnClickListener);
        // 股票池布局
        int[] pooldrawable = { R.drawable.choose_harden_logo,
                R.drawable.choose_stub_logo, R.drawable.choose_trade_logo,
                R.drawable.choose_win_logo };
        // pooldrawable has four entries, so this title array may hold at most four items, or the
        // icon lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pooltitles.length; i++) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_main_item_layout, null);
            ImageView icon = (ImageView) layout.findViewById(R.id.group_title_icon);
            ImageView newTip = (ImageView) layout.findViewById(R.id.group_new_tip);
            TextView title = (TextView) layout.findViewById(R.id.group_title);
            TextView details = (TextView) layout.findViewById(R.id.group_details);
            // This local shadows the subscribe_btn field, so each row's own button is the one that
            // gets the toggle listener.
            Button subscribe_btn = (Button)layout.findViewById(R.id.subscribe_btn);
            subscribe_btn.setOnClickListener(btnClickListener);

            icon.setBackgroundResource(pooldrawable[i]);
            title.setText(pooltitles[i]);
            details.setText(pooldetails[i]);
            layout.setTag(i);
            // The listener captures i as its position: row 0 opens the first pool screen and row 3
            // the fourth, while any row past 3 falls to the default case and does nothing.
            layout.setOnClickListener(poolLayoutOnClick(i));

            // 隐藏最后一个组的下划线
            if (i == pooltitles.length - 1) {
                layout.findViewById(R.id.choose_divider).setVisibility(View.INVISIBLE);
            }
            newTips.add(newTip);
            poolgroup.addView(layout);
        }
        // 大单追踪布局
        int[] rsdrawable = { R.drawable.choose_height_logo,
                R.drawable.choose_analyst_logo, R.drawable.choose_space_logo };
        // rsdrawable has three entries, which caps this group at three titles; the tags 0 to 2 set
        // here become the type_tag that ChooseListActivity reads.
        for (int i = 0; i < rstitles.length; i++) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_main_item_layout, null);
            ImageView icon = (ImageView) layout.findViewById(R.id.group_title_icon);
            TextView title = (TextView) layout.findViewById(R.id.group_title);
            TextView details = (TextView) layout.findViewById(R.id.group_details);
            Button subscribe_btn = (Button)layout.findViewById(R.id.subscribe_btn);
            subscribe_btn.setOnClickListener(btnClickListener);
            icon.setBackgroundResource(rsdrawable[i]);
            title.setText(rstitles[i]);
            details.setText(rsdetails[i]);
            layout.setTag(i);
            layout.setOnClickListener(mOnClickListener);

            // 隐藏最后一个组的下划线
            if (i == rstitles.length - 1) {
                layout.findViewById(R.id.choose_divider).setVisibility(View.INVISIBLE);
            }

            rsgroup.addView(layout);
        }
        // 持仓统计布局
        int[] postitiondrawable = { R.drawable.choose_fund_logo, R.drawable.choose_social_logo, R.drawable.choose_qfii_logo };
        for (int i = 0; i < potitles.length; i++) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_main_item_layout, null);
            ImageView icon = (ImageView) layout.findViewById(R.id.group_title_icon);
            TextView title = (TextView) layout.findViewById(R.id.group_title);
            TextView details = (TextView) layout.findViewById(R.id.group_details);
            Button subscribe_btn = (Button)layout.findViewById(R.id.subscribe_btn);
            subscribe_btn.setOnClickListener(btnClickListener);
            icon.setBackgroundResource(postitiondrawable[i]);
            title.setText(potitles[i]);
            details.setText(podetails[i]);

            // The offset of 3 keeps these tags apart from the second group's 0 to 2, since both
            // groups go through mOnClickListener.
            layout.setTag(i + 3);
            layout.setOnClickListener(mOnClickListener);

            pogroup.addView(layout);
        }
    }

    /**
     * Shared by the header button and every row's button. The current label decides the new state:
     * "+订阅" switches to the subscribed look, and any other label switches back.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (v instanceof Button) {
                Button button = (Button) v;
                if (button.getText().equals("+订阅")) {
                    scribeStyle(button, 1);
                } else {
                    scribeStyle(button, 0);
                }
            }
        }
    };

    /**
     * 订阅按钮改变状态方法
     * @param button
     * @param type
     */
    private void scribeStyle(Button button, int type){
        // Type 0 applies the unsubscribed text and style, and any other value applies the
        // subscribed one; the label set here is what btnClickListener compares on the next tap.
        if (type == 0) {//状态为未订阅
            button.setText("+订阅");
            button.setBackgroundResource(R.drawable.find_btn_shape);
            button.setTextColor(getResources().getColor(R.color.stock_menubar));
        }else{//已订阅状态
            button.setText("取消订阅");
            button.setBackgroundResource(R.drawable.find_btn_shape2);
            button.setTextColor(getResources().getColor(R.color.common_font_gray));
        }
    }

    /*
     * 选股条目点击事件，按条目的tag打开对应的列表
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The title is read from the tapped row itself, so the list screen shows the same text
            // as the row.
            TextView title = (TextView) v.findViewById(R.id.group_title);

            Intent intent = new Intent(ChooseActivity.this,
                    ChooseListActivity.class);
            intent.putExtra("title", title.getText().toString());
            // The tag was stored as an Integer in initview; it is turned into a string and parsed
            // back to an int for the type_tag extra.
            intent.putExtra("type_tag", Integer.parseInt(String.valueOf(v
                    .getTag())));
            startActivity(intent);
        }
    };

    /**
     * 股票池点击事件
     * @param position
     * @return
     */
    private View.OnClickListener poolLayoutOnClick(final int position) {
        // Each case logs two analytics events before it starts its pool activity.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        UMengUtil.onEvent(mContext, "0708");
                        EventUtil.onEvent("13020000");
                        startActivity(new Intent(mContext, StockPoolHardenActivity.class));
                        break;
                    case 1: {
                        UMengUtil.onEvent(mContext, "0709");
                        EventUtil.onEvent("13030000");
                        startActivity(new Intent(mContext, StockPoolStubActivity.class));
                    }
                    break;
                    case 2: {
                        UMengUtil.onEvent(mContext, "0710");
                        EventUtil.onEvent("13040000");
                        startActivity(new Intent(mContext, StockPoolTradeActivity.class));
                    }
                    break;
                    case 3: {
                        UMengUtil.onEvent(mContext, "0711");
                        EventUtil.onEvent("13050000");
                        startActivity(new Intent(mContext, StockPoolWinActivity.class));
                    }
                    break;
                    default:
                        break;
                }
            }

        };
    }

    /*
     * 布局中按钮点击事件，
     */
    public void btnclick(View view) {
        // Called by name through the click attribute of @ViewInject, so its name, public access
        // and View parameter must stay as they are; the two views are told apart by identity
        // against the injected fields.
        if (view == backbtn) {
            finish();
        } else if (view == onekeyLayout) {
            UMengUtil.onEvent(mContext, "0707");
            EventUtil.onEvent("13010000");

            startActivity(new Intent(this, OneKeyChooseActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so that analytics can time each period in which
        // this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
