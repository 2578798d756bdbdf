/*
 * Switches between a LightUpFragment and a LightDiveFragment in R.id.fragment_content, with two
 * labels and their underlines. onCreate injects the views, builds the tab lists and calls
 * StockUtils.initHelper with 15. initView, overriding the base activity hook, creates both
 * fragments and shows the up one. onClick finishes, opens search, or swaps fragments when a
 * different tab is tapped, then recolours the tabs by index through L2Utils.setTextColor.
 */
package com.velrodor.l2.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.adapter.L2BaseFragmentActivity;
import com.velrodor.choose.util.ChooseUtils;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.fragment.LightDiveFragment;
import com.velrodor.l2.fragment.LightUpFragment;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2LightActivity extends L2BaseFragmentActivity {

    @ViewInject(id = R.id.up_tv,click= "onClick")
    private TextView upTv;
    @ViewInject(id = R.id.line_up)
    private View upLine;
    @ViewInject(id = R.id.dive_tv,click= "onClick")
    private TextView diveTv;
    @ViewInject(id = R.id.line_dive)
    private View diveLine;
    @ViewInject(id = R.id.back_btn, click = "onClick")
    private ImageButton backBtn;
    @ViewInject(id = R.id.stock_searchbtn, click = "onClick")
    private ImageButton searchBtn; //搜索股票点击事件

    private LightDiveFragment diveF;
    private LightUpFragment upF;


    /**
     * Tab currently shown: 0 for up, 1 for dive, also the list position of its label and
     * underline.
     */
    private int index = 0;

    private List<TextView> textViewList;
    private List<View> viewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l2_light_activity);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "900014343", false);
        FinalActivity.initInjectedView(this);
        // The lists need the injected views, so they are built after initInjectedView.
        setTitleList();

        // Called with 15 after the views and tab lists are ready.
        StockUtils.initHelper(this, 15);
    }

    @Override
    public void initView() {
        upF = new LightUpFragment();
        diveF = new LightDiveFragment();
        // The up fragment is the default, matching index 0.
        ChooseUtils.setDefaultFragment(this, upF);
    }

    /**
     * Adds each label and underline at its tab's index so setTextColor can find them.
     */
    private void setTitleList() {
        textViewList  = new ArrayList<>();
        viewList = new ArrayList<>();
        textViewList.add(upTv);
        textViewList.add(diveTv);
        viewList.add(upLine);
        viewList.add(diveLine);
    }
    
    public void onClick(View v) {
        // Only a real tab change commits this transaction; the other paths return early.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        switch (v.getId()) {
            case R.id.back_btn:
                // 退出
                finish();
                return;
            case R.id.stock_searchbtn:
                // 友盟统计事件
                UMengUtil.onEvent(L2LightActivity.this, "0101");
                Intent mIntent = new Intent(L2LightActivity.this, SearchActivity.class);
                startActivity(mIntent);

                return;
            case R.id.up_tv:
                if (index != 0) {
                    index = 0;
                    // The fragment is detached, swapped in and reattached within the single
                    // pending transaction.
                    fragmentTransaction.detach(upF);
                    fragmentTransaction.replace(R.id.fragment_content, upF);
                    fragmentTransaction.attach(upF);
                } else {
                    // The same tab tapped again leaves fragments and colours unchanged.
                    return;
                }
                break;
            case R.id.dive_tv:
                if (index != 1) {
                    index = 1;
                    fragmentTransaction.detach(diveF);
                    fragmentTransaction.replace(R.id.fragment_content, diveF);
                    fragmentTransaction.attach(diveF);
                } else
                    return;
                break;
            default:
                break;
        }
        // Commits even if the state has already been saved, so a restore may not keep this swap.
        fragmentTransaction.commitAllowingStateLoss();
        // Recolours after the swap so the active tab follows index.
        L2Utils.setTextColor(this, textViewList, viewList, index);
    }
}
