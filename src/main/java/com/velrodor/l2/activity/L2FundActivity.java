/*
 * Lets the user switch between a FundGoldFragment and a FundDieFragment in R.id.fragment_content,
 * using two labels with underlines. initView, overriding the base activity hook, creates both
 * fragments and shows the gold one by default. onClick closes the screen, opens search, or swaps
 * fragments when the tapped tab differs from index, then recolours the tabs through
 * L2Utils.setTextColor.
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
import com.velrodor.l2.fragment.FundDieFragment;
import com.velrodor.l2.fragment.FundGoldFragment;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2FundActivity extends L2BaseFragmentActivity {

    @ViewInject(id = R.id.gold_tv,click= "onClick")
    private TextView goldTv;
    @ViewInject(id = R.id.line_gold)
    private View goldLine;
    @ViewInject(id = R.id.die_tv,click= "onClick")
    private TextView dieTv;
    @ViewInject(id = R.id.line_die)
    private View dieLine;

    @ViewInject(id = R.id.back_btn, click = "onClick")
    private ImageButton backBtn;
    @ViewInject(id = R.id.stock_searchbtn, click = "onClick")
    private ImageButton searchBtn; //搜索股票点击事件

    private FundDieFragment dieF;
    private FundGoldFragment goldF;


    /**
     * 0 means the gold tab, 1 the die tab, the same positions used in both lists.
     */
    private int index = 0;

    private List<TextView> textViewList;
    private List<View> viewList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l2_fund_activity);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "900014343", false);
        FinalActivity.initInjectedView(this);
        // Built only after the views are injected, so the lists hold real views.
        setTitleList();
    }

    @Override
    public void initView() {
        goldF = new FundGoldFragment();
        dieF = new FundDieFragment();
        // The default fragment is gold, consistent with index starting at 0.
        ChooseUtils.setDefaultFragment(this, goldF);
    }

    /**
     * Label and underline lists are filled in tab order so L2Utils.setTextColor can highlight by
     * index.
     */
    private void setTitleList() {
        textViewList  = new ArrayList<>();
        viewList = new ArrayList<>();
        textViewList.add(goldTv);
        textViewList.add(dieTv);
        viewList.add(goldLine);
        viewList.add(dieLine);
    }
    
    public void onClick(View v) {
        // The transaction is only committed when a different tab is chosen; all other paths return
        // without committing it.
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
                UMengUtil.onEvent(L2FundActivity.this, "0101");
                Intent mIntent = new Intent(L2FundActivity.this, SearchActivity.class);
                startActivity(mIntent);

                return;
            case R.id.gold_tv:
                if (index != 0) {
                    index = 0;
                    // Detach, replace and attach are queued together and take effect at the commit
                    // below.
                    fragmentTransaction.detach(goldF);
                    fragmentTransaction.replace(R.id.fragment_content, goldF);
                    fragmentTransaction.attach(goldF);
                } else {
                    // A tap on the current tab returns before any commit or recolouring.
                    return;
                }
                break;
            case R.id.die_tv:
                if (index != 1) {
                    index = 1;
                    fragmentTransaction.detach(dieF);
                    fragmentTransaction.replace(R.id.fragment_content, dieF);
                    fragmentTransaction.attach(dieF);
                } else
                    return;
                break;
            default:
                break;
        }
        // Allows the commit even after the state is saved, at the cost of possibly losing it on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
        // Highlights the label and underline at the new index.
        L2Utils.setTextColor(this, textViewList, viewList, index);
    }
}
