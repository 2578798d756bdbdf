/*
 * Hosts three fragments in a ViewPager under three text tabs with a sliding underline. Tab clicks
 * and page swipes both go through setStatus, which moves the underline, recolors the selected and
 * previous tabs and selects the page. prePosition is the shared state that keeps these in step.
 */
package com.velrodor.advisor.lair.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.adapter.CommViewPagerAdapter;
import com.velrodor.advisor.base.util.ScreenUtils;
import com.velrodor.advisor.lair.fragment.MyNoteFragment;
import com.velrodor.advisor.lair.fragment.MyPortfFragment;
import com.velrodor.find.fragment.FindSubscribeFragment;
import com.velrodor.fragment.util.StockUtils;

import java.util.ArrayList;

/**
 * 我的服务
 */
@ContentView(R.layout.my_service)
public class MyServiceActivity extends AdvBaseFragActivity implements View.OnClickListener {

	@ViewInject(R.id.back_btn)
	private ImageButton back;
	@ViewInject(R.id.title_tv)
	private TextView title;
	@ViewInject(R.id.tv_tab1)
	private TextView tv_tab1;
	@ViewInject(R.id.tv_tab2)
	private TextView tv_tab2;
	@ViewInject(R.id.tv_tab3)
	private TextView tv_tab3;
	@ViewInject(R.id.v_line)
	private View v_line;
	@ViewInject(R.id.vp)
	private ViewPager vp;

	private ArrayList<TextView> tabList;
	/**
	 * One third of the screen width in pixels; it is both the underline width and the step between
	 * tab positions.
	 */
	private int standardLen;
	private LinearLayout.LayoutParams mLayoutParams;
	/**
	 * A value of -1 means no tab has been highlighted yet, so reSignIndicator skips recoloring a
	 * previous tab on the first call.
	 */
	private int prePosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		StockHelper.LV2 = "10";
		StockUtils.record(this, 2);

		back.setOnClickListener(this);
		title.setText("我的服务");
		// Copies the underline's layout params so its width and left margin can be changed and set
		// back on the view.
		mLayoutParams = new LinearLayout.LayoutParams(v_line.getLayoutParams());
		standardLen = ScreenUtils.getScreenWidth(this) / 3;
		mLayoutParams.width = standardLen;
		tabList = new ArrayList<>();
		tabList.add(tv_tab1);
		tabList.add(tv_tab2);
		tabList.add(tv_tab3);
		for (int i = 0; i < tabList.size(); i++) {
			tabList.get(i).setOnClickListener(this);
		}
		initViewPager();
	}

	private void initViewPager() {
		// Fragment order must match tab order, because tab index i selects page i.
		ArrayList<Fragment> fragmentList = new ArrayList<>();
		fragmentList.add(new MyPortfFragment());//我的组合
		fragmentList.add(new MyNoteFragment());//我的点点
		fragmentList.add(new FindSubscribeFragment());//我的订阅
		CommViewPagerAdapter adapter = new CommViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		vp.setAdapter(adapter);
		vp.setOffscreenPageLimit(0);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setStatus(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Highlights the first tab and places the underline at the start; with prePosition at -1,
		// the guard in setStatus lets index 0 through.
		setStatus(0);
	}

	/**
	 * 重新调整下划线
	 */
	private void reSignLine(int index) {
		// Example: on a 1080 px wide screen standardLen is 360, so index 2 gives a left margin of
		// 720, under the third tab.
		mLayoutParams.leftMargin = standardLen * index;
		v_line.setLayoutParams(mLayoutParams);
	}

	/**
	 * 重新标识tab
	 */
	private void reSignIndicator(int position) {
		//tab颜色值标识为红色
		tabList.get(position).setTextColor(0xFFFF4900);
		//上一个tab值标识为黑色
		if (prePosition != -1) {
			tabList.get(prePosition).setTextColor(0xFF000000);
		}
		//临时tab存储上一个的Position
		prePosition = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.tv_tab1:
				setStatus(0);
				break;
			case R.id.tv_tab2:
				setStatus(1);
				break;
			case R.id.tv_tab3:
				setStatus(2);
				break;
		}
	}

	private void setStatus(int index) {
		// The guard stops repeat work. A tab click updates prePosition before setCurrentItem, so
		// when onPageSelected then calls setStatus with the same index it does nothing.
		if (prePosition != index) {
			reSignLine(index);
			reSignIndicator(index);
			vp.setCurrentItem(index);
		}
	}

}
