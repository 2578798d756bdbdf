/*
 * Hosts two order screens in one container and switches between them with a pair of top tabs.
 * initViewPager reuses fragments restored by tag or adds new ones, and then shows the first.
 * Clicks on the tabs, or an optional "flag" extra read on each resume, go through setStatus.
 * setStatus recolors the tabs and swaps which fragment is visible, but only when the index differs
 * from prePosition. Index 0 shows L2SecFragment; any other index shows AdvSecFragment.
 */
package com.velrodor.advisor.pay.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.pay.fragment.AdvSecFragment;
import com.velrodor.advisor.pay.fragment.L2SecFragment;
import com.velrodor.trade.util.CommonUtil;

import java.util.ArrayList;

@ContentView(R.layout.adv_pay_home_act)
public class AdvPayHomeActivity extends AdvBaseFragActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView back;
    @ViewInject(R.id.top_tab_layout)
    LinearLayout top_tab_layout;
    @ViewInject(R.id.tv_tab1)
    private TextView tv_tab1;
    @ViewInject(R.id.tv_tab2)
    private TextView tv_tab2;
    private L2SecFragment oldOrderFM;
    private AdvSecFragment newOrderFM;

    private ArrayList<TextView> tabList;
    /**
     * Last tab index applied by setStatus; -1 means none yet, so the first setStatus call always
     * takes effect.
     */
    private int prePosition = -1;
    /**
     * Tab index from the "flag" intent extra, or -1 when absent; onResume applies it on every
     * resume.
     */
    private int fromFlag;
    public static OrderState orderState;
    public int currentItem = 0;

    public enum OrderState {
        ALL, PENDING, SUCCESS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        back.setOnClickListener(this);
        tabList = new ArrayList<>();
        tabList.add(tv_tab1);
        tabList.add(tv_tab2);

        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setOnClickListener(this);
        }

        initViewPager();
        // Read after initViewPager, so the first screen is always tab 0 until onResume applies
        // this flag.
        fromFlag = getIntent().getIntExtra("flag", -1);
    }

    private void initViewPager(){
        FragmentManager fm = getSupportFragmentManager();
        // Looking fragments up by tag first keeps restored instances and avoids adding a second
        // copy of each into rl_con.
        oldOrderFM = (L2SecFragment) fm.findFragmentByTag("oldOrderFM");
        newOrderFM = (AdvSecFragment) fm.findFragmentByTag("newOrderFM");

        FragmentTransaction transaction = fm.beginTransaction();
        if (newOrderFM == null) {
            newOrderFM = new AdvSecFragment();
            transaction.add(R.id.rl_con,newOrderFM,"newOrderFM");
        }
        // Fragments not restored are added in one transaction before exchTab hides one.
        // prePosition stays -1 here, so a later setStatus(0) still recolors the tabs.
        if (oldOrderFM == null) {
            oldOrderFM = new L2SecFragment();
            transaction.add(R.id.rl_con,oldOrderFM,"oldOrderFM");
        }
        transaction.commit();

        exchTab(0);
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil judges too quick a repeat are dropped before any dispatch.
        if (CommonUtil.isFastDoubleClick()) return;

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab1:
                setStatus(0);
                break;
            case R.id.tv_tab2:
                setStatus(1);
                break;
            default:
                break;
        }
    }

    /**
     * 切换标签
     */
    private void setStatus(int index) {
        try {
            // Skipping a repeated index avoids committing a fragment transaction that changes
            // nothing, for example when onResume applies the same flag again.
            if (prePosition != index) {
                setTabStatus(index);
                exchTab(index);
                prePosition = index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 shows oldOrderFM and hides newOrderFM; every other value does the reverse, so an
     * out-of-range flag such as 5 acts like tab 1.
     */
    private void exchTab(int index){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if(index == 0){
            transaction.hide(newOrderFM);
            transaction.show(oldOrderFM);
        }else{
            transaction.hide(oldOrderFM);
            transaction.show(newOrderFM);
        }

        transaction.commit();
    }

    /**
     * The selected tab gets orange text and the other gets white, while the strip's background
     * image marks the chosen side.
     */
    private void setTabStatus(int index) {
        if(index == 0){
            tv_tab1.setTextColor(0xffff4900);
            tv_tab2.setTextColor(0xffffffff);
            top_tab_layout.setBackgroundResource(R.mipmap.tab_check1);
        }else{
            tv_tab1.setTextColor(0xffffffff);
            tv_tab2.setTextColor(0xffff4900);
            top_tab_layout.setBackgroundResource(R.mipmap.tab_check2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and setStatus ignores it once prePosition already equals fromFlag.
        if(fromFlag !=-1){
            setStatus(fromFlag);
        }
    }
}
