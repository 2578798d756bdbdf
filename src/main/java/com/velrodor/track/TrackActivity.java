/*
 * Hosts two fragments placed in its layout, a superior page and a my-track page, and switches
 * between them by hiding one and showing the other in a single transaction. The two tab TextViews
 * swap background and text colour to mark the active one. The opedit label doubles as the
 * edit-mode flag for the first child tab of the my-track page: its text decides whether the next
 * tap enters or leaves edit mode. Clicks from all four injected views arrive in btnclick.
 */
package com.velrodor.track;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.track.my.MyTrackMainFragment;
import com.velrodor.track.my.fragment.MyTrackFragment;
import com.velrodor.track.my.fragment.SuperiorStatusFragment;
import com.velrodor.track.superior.SuperiorMainFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 股市跟踪
 */
public class TrackActivity extends FragmentActivity {

    /**返回按钮*/
    @ViewInject(id=R.id.common_backbtn,click="btnclick")
    ImageButton backbtn;
    
    /**高手榜*/
    @ViewInject(id=R.id.stock_main_superior,click="btnclick")
    public TextView superiortext;
    
    /**我的跟踪*/
    @ViewInject(id=R.id.stock_main_my,click="btnclick")
    TextView mytext;
    
    /**管理关注*/
    @ViewInject(id=R.id.track_my_op_edit,click="btnclick")
    TextView opedit;
       
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventUtil.onEvent("05000000");
		// Comes after super.onCreate but still before setContentView, which is the latest point
		// Android accepts a window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.track_main_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "BUGLY_APP_ID", false);
		// Wires each click="btnclick" annotation, so the views are null and clicks do nothing
		// until this runs after setContentView.
		FinalActivity.initInjectedView(this);
		UMengUtil.onEvent(this, "06");
	}

	/**
	 * A transaction is begun on every click, but only the two tab branches commit it; the back and
	 * edit branches leave it uncommitted.
	 */
	public void btnclick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Either lookup returns null when the layout lacks that id, and each branch checks for
		// null before use.
		SuperiorMainFragment fragment = (SuperiorMainFragment) fm.findFragmentById(R.id.tack_main_fragment);
		MyTrackMainFragment mfragment = (MyTrackMainFragment) fm.findFragmentById(R.id.track_my_fragment);
		if (v == backbtn) {
			this.finish();
		} else if (v == superiortext) {
			superiortext.setBackgroundResource(R.drawable.track_tab_boder_round);
			mytext.setBackgroundResource(0);
			superiortext.setTextColor(getResources().getColor(R.color.track_tab_checked_color));
			mytext.setTextColor(getResources().getColor(R.color.track_tab_unchecked_color));

			// show() alone does not restart a fragment, so onStart is called by hand on every
			// grandchild of the superior page, meaning each child of each of its children.
			if (fragment != null && fragment.isHidden()) {
				ft.show(fragment);
				List<Fragment> subfragments = fragment.getChildFragmentManager().getFragments();
				for (Fragment f : subfragments) {
						List<Fragment> subchildfragments = f.getChildFragmentManager().getFragments();
						for (Fragment child : subchildfragments) {
							child.onStart();
						}
				}
			}
			if (mfragment != null && !mfragment.isHidden()) {
				ft.hide(mfragment);
			}
			ft.commit();
		} else if (v == mytext) {
			superiortext.setBackgroundResource(0);
			mytext.setBackgroundResource(R.drawable.track_tab_boder_round_right);
			mytext.setTextColor(getResources().getColor(R.color.track_tab_checked_color));
			superiortext.setTextColor(getResources().getColor(R.color.track_tab_unchecked_color));
			if (fragment != null && !fragment.isHidden()) {
				ft.hide(fragment);
			}
			if (mfragment != null) {
				ft.show(mfragment);
				List<Fragment> subfragments = mfragment.getChildFragmentManager().getFragments();
				// Here only the direct children of the my-track page get onStart.
				for (Fragment f : subfragments) {
						f.onStart();
				}
				// Tab 0 resets opedit to its idle label and turns edit mode off. Any other tab
				// asks the second child to reload through reqdata and hides opedit, so the edit
				// control appears only while tab 0 is active.
				if(mfragment.mTabHost.getCurrentTab()==0){
					
					opedit.setVisibility(View.VISIBLE);
					opedit.setText(getString(R.string.track_my_op_edit));
					// Child fragments are found by tag, so their tags must equal the entries of
					// track_my_tab_names, index 0 for this list and index 1 for the status page.
					MyTrackFragment subfragment= (MyTrackFragment) mfragment.getChildFragmentManager().findFragmentByTag(getResources().getStringArray(R.array.track_my_tab_names)[0]);
					if(subfragment!=null&&!subfragment.isHidden()){
						subfragment.showEdit(false);
					}
					
				}else{
					SuperiorStatusFragment sfragment= (SuperiorStatusFragment) mfragment.getChildFragmentManager().findFragmentByTag(getResources().getStringArray(R.array.track_my_tab_names)[1]);
					if(sfragment!=null&&!sfragment.isHidden()){
						sfragment.reqdata();
					}
					opedit.setVisibility(View.GONE);
				}
			}
			ft.commit();
		} else if (v == opedit) {
			UMengUtil.onEvent(this, "060202");
			EventUtil.onEvent("05020200");
			if (mfragment != null && !mfragment.isHidden()) {
				MyTrackFragment subfragment= (MyTrackFragment) mfragment.getChildFragmentManager().findFragmentByTag(getResources().getStringArray(R.array.track_my_tab_names)[0]);
				if(subfragment!=null&&!subfragment.isHidden()){
					// The label is the mode flag. Example: the label reads edit, a tap sets it to
					// over and calls showEdit(true), and a second tap sets it back to edit and
					// calls showEdit(false).
					if (opedit.getText().toString().equals(getString(R.string.track_my_op_edit))) {

						opedit.setText(getString(R.string.track_my_op_over));
						subfragment.showEdit(true);
					} else {
						opedit.setText(getString(R.string.track_my_op_edit));
						subfragment.showEdit(false);
					}
				}else if(subfragment!=null){
					subfragment.showEdit(false);
				}

			}
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
