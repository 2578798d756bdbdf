/*
 * Shows five stock-picking tabs in one screen, swapping the matching fragment into
 * R.id.fragment_content when a tab title is tapped. onCreate starts crash reporting, injects the
 * annotated views, clears the "ONEKEY" tip flag, builds the parallel title and underline lists,
 * then creates all five fragments and hands the form fragment to the inherited setDefaultFragment.
 * Each tab tap logs two analytics events, replaces the shown fragment, updates index, and passes
 * both lists and index to the inherited setTextColor.
 */
package com.velrodor.choose;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.choose.fragment.OneKeyChooseClassicsFragment;
import com.velrodor.choose.fragment.OneKeyChooseFeatureFragment;
import com.velrodor.choose.fragment.OneKeyChooseFormFragment;
import com.velrodor.choose.fragment.OneKeyChooseMasterFragment;
import com.velrodor.choose.fragment.OneKeyChooseUserFragment;
import com.velrodor.stockpool.activity.StockPoolAActivity;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OneKeyChooseActivity extends StockPoolAActivity {

    @ViewInject(id = R.id.line_form)
    private View formLine;
    @ViewInject(id = R.id.line_feature)
    private View featureLine;
    @ViewInject(id = R.id.line_classics)
    private View classicsLine;
    @ViewInject(id = R.id.line_user)
    private View userLine;
    @ViewInject(id = R.id.line_master)
    private View masterLine;

    @ViewInject(click = "onClick",id = R.id.onekey_choose_form)
    private TextView formTv;
    @ViewInject(click = "onClick",id = R.id.onekey_choose_feature)
    private TextView featureTv;
    @ViewInject(click = "onClick",id = R.id.onekey_choose_classics)
    private TextView classicsTv;
    @ViewInject(click = "onClick",id = R.id.onekey_choose_user)
    private TextView userTv;
    @ViewInject(click = "onClick",id = R.id.onekey_choose_master)
    private TextView masterTv;
    @ViewInject(click = "onClick",id = R.id.back_btn)
    private ImageButton backBtn;

    private OneKeyChooseFormFragment formF;
    private OneKeyChooseFeatureFragment featureF;
    private OneKeyChooseClassicsFragment classicsF;
    private OneKeyChooseUserFragment userF;
    private OneKeyChooseMasterFragment masterF;

    /**
     * Position of the tab now shown (0 form, 1 feature, 2 classics, 3 user, 4 master), matching
     * the order of textViewList and viewList; it starts at 0 because the form fragment is shown
     * first.
     */
    private int index = 0;
    private List<TextView> textViewList;
    private List<View> viewList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_choose_activity);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Must run before setTitleList, since the @ViewInject fields stay null until injection and
        // the lists would otherwise be filled with nulls.
        FinalActivity.initInjectedView(this);
        SharedPreferences sp = getSharedPreferences("STOCK_POOL_NEW_TIPS", Context.MODE_APPEND);
        // Writes false for "ONEKEY" in the "STOCK_POOL_NEW_TIPS" preferences on every creation;
        // commit writes synchronously on the UI thread.
        sp.edit().putBoolean("ONEKEY",false).commit();
        setTitleList();
        initView();
    }

    private void initView(){
        formF = new OneKeyChooseFormFragment();
        featureF = new OneKeyChooseFeatureFragment();
        classicsF = new OneKeyChooseClassicsFragment();
        userF = new OneKeyChooseUserFragment();
        masterF = new OneKeyChooseMasterFragment();
        setDefaultFragment(formF);
    }

    /**
     * Builds two lists in the same tab order, so one index picks both a title and its underline
     * when setTextColor is called.
     */
    private void setTitleList(){
        textViewList = new ArrayList<>();
        viewList = new ArrayList<>();
        textViewList.add(formTv);
        textViewList.add(featureTv);
        textViewList.add(classicsTv);
        textViewList.add(userTv);
        textViewList.add(masterTv);
        viewList.add(formLine);
        viewList.add(featureLine);
        viewList.add(classicsLine);
        viewList.add(userLine);
        viewList.add(masterLine);
    }

    /**
     * Reached through the click = "onClick" attributes on the injected tab titles and back button.
     * Each tab case logs its events even when that tab is already shown, then returns early so no
     * transaction is committed and no colours change.
     */
    public void onClick(final View v) {
        FragmentTransaction transaction  = getSupportFragmentManager().beginTransaction();
        switch (v.getId()){
            case R.id.onekey_choose_form:

                UMengUtil.onEvent(OneKeyChooseActivity.this,"070701");
                EventUtil.onEvent("13010100");

                if (index != 0) {
                    index = 0;
                    // Detach, replace and attach run in one transaction, so the chosen fragment
                    // goes into the container and has its view rebuilt once it is committed.
                    transaction.detach(formF);
                    transaction.replace(R.id.fragment_content, formF);
                    transaction.attach(formF);
                } else {
                    return;
                }
                break;
            case R.id.onekey_choose_feature:

                UMengUtil.onEvent(OneKeyChooseActivity.this,"070702");
                EventUtil.onEvent("13010200");

                if (index != 1) {
                    index = 1;
                    transaction.detach(featureF);
                    transaction.replace(R.id.fragment_content, featureF);
                    transaction.attach(featureF);
                } else {
                    return;
                }
                break;
            case R.id.onekey_choose_classics:

                UMengUtil.onEvent(OneKeyChooseActivity.this,"070703");
                EventUtil.onEvent("13010300");

                if (index != 2) {
                    index = 2;
                    transaction.detach(classicsF);
                    transaction.replace(R.id.fragment_content, classicsF);
                    transaction.attach(classicsF);
                } else {
                    return;
                }
                break;
            case R.id.onekey_choose_user:

                UMengUtil.onEvent(OneKeyChooseActivity.this,"070704");
                EventUtil.onEvent("13010400");

                if (index != 3) {
                    index = 3;
                    transaction.detach(userF);
                    transaction.replace(R.id.fragment_content, userF);
                    transaction.attach(userF);
                } else {
                    return;
                }
                break;
            case R.id.onekey_choose_master:

                UMengUtil.onEvent(OneKeyChooseActivity.this,"070705");
                EventUtil.onEvent("13010500");

                if (index != 4) {
                    index = 4;
                    transaction.detach(masterF);
                    transaction.replace(R.id.fragment_content, masterF);
                    transaction.attach(masterF);
                } else {
                    return;
                }
                break;
            // Finishing returns before the commit, leaving the started transaction unused.
            case R.id.back_btn:
                this.finish();
                return;
            // Any other id falls through to commit an empty transaction and recolour the tabs with
            // the unchanged index.
            default:
                break;
        }
        // Unlike commit, commitAllowingStateLoss does not throw if the activity state was already
        // saved; in that case the switch may be lost on restore.
        transaction.commitAllowingStateLoss();
        setTextColor(textViewList,viewList,index);
    }
}
