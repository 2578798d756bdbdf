/*
 * Shows the user's orders as three swipeable pages, each an order fragment, with three tab labels
 * above them. Tapping a label moves the pager to the page in that label's tag, and each page
 * change recolours the labels and shows only the chosen label's underline. The fields currentItem,
 * mFragmentList, rbList and deviderList share one index, 0 to 2. On pause the visible fragment is
 * paused. On resume, a static flag set elsewhere sends the screen back to the first tab and
 * resumes every fragment.
 */
package com.velrodor.l2.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.l2.fragment.L2OrderFragment;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类说明:我的订单 页面</br>
 */
public class L2PayHomeActivity extends BaseFragmentActivity implements
    View.OnClickListener {
  /**
   * Position in this list equals the pager page and the tab tag, so index 1 is always payFragment.
   */
  private List<BaseFragment> mFragmentList;
  private ViewPager mViewPager;
  private PageItemAdapter adapter;
  private TextView tv_all, tv_pay, tv_finished;
  private View devider_all, devider_pay, devider_finished;
  private ArrayList<TextView> rbList;
  private ArrayList<View> deviderList;
  public L2OrderFragment allFragment, payFragment, finishedFragment;
  /**
   * Index of the page currently shown; changeCheckStatus and the page listener both write it.
   */
  public int currentItem = 0;

  /**
   * Static, so it is shared by every instance and can be set from other screens; onResume clears
   * it after one use.
   */
  public static boolean toHomePage = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(R.style.AppTheme);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_l2_pay_home);
    EventUtil.onEvent("18000000");
    initView();
    UMengUtil.onEvent(this, "2406");
  }

  private void initView() {
    setTitle(R.string.personal_my_order);
    initTextView();
    initFragment();
    mViewPager = (ViewPager) findViewById(R.id.main_viewPager);
    // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
    // rebuild them.
    mViewPager.setOffscreenPageLimit(3);
    adapter = new PageItemAdapter(getSupportFragmentManager(), mFragmentList);
    mViewPager.setAdapter(adapter);
    mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
    mViewPager.setCurrentItem(currentItem);
    changeCheckStatus(currentItem);
  }

  private class NewsPageChangeListener implements
      ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
      // The previous page must be paused before changeCheckStatus runs, because that call
      // overwrites currentItem with the new position. Swapping the two lines would pause the page
      // just selected.
      mFragmentList.get(currentItem).onMPause();
      changeCheckStatus(position);
      currentItem = position;
      ((L2OrderFragment) mFragmentList.get(currentItem)).logEvent();
    }
  }

  private void initTextView() {
    rbList = new ArrayList<TextView>(3);
    tv_all = (TextView) findViewById(R.id.tv_all);
    // Tags are the page indexes that onClick passes straight to the pager.
    tv_all.setTag(0);
    tv_pay = (TextView) findViewById(R.id.tv_pay);
    tv_pay.setTag(1);
    tv_finished = (TextView) findViewById(R.id.tv_finished);
    tv_finished.setTag(2);
    tv_all.setOnClickListener(this);
    tv_pay.setOnClickListener(this);
    tv_finished.setOnClickListener(this);
    rbList.add(tv_all);
    rbList.add(tv_pay);
    rbList.add(tv_finished);

    devider_all = findViewById(R.id.devider_all);
    devider_pay = findViewById(R.id.devider_pay);
    devider_finished = findViewById(R.id.devider_finished);
    deviderList = new ArrayList<View>(3);
    deviderList.add(devider_all);
    deviderList.add(devider_pay);
    deviderList.add(devider_finished);
  }

  private void initFragment() {
    mFragmentList = new ArrayList<BaseFragment>(3);
    allFragment = new L2OrderFragment();
    mFragmentList.add(allFragment);
    payFragment = new L2OrderFragment();
    // allFragment keeps the fragment's default order type; the other two are set to 1 and 2.
    payFragment.setOrderType(1);
    mFragmentList.add(payFragment);
    finishedFragment = new L2OrderFragment();
    finishedFragment.setOrderType(2);
    mFragmentList.add(finishedFragment);
  }

  @Override
  public void onClick(View v) {
    mViewPager.setCurrentItem(((Integer) v.getTag()));
  }

  public void changeCheckStatus(int checkedId) {
    currentItem = checkedId;
    int length = rbList.size();
    for (int i = 0; i < length; i++) {
      if (i == checkedId) {
        rbList.get(i).setTextColor(
            getResources().getColor(R.color.stock_font_check_color));
        deviderList.get(i).setVisibility(View.VISIBLE);
      } else {
        rbList.get(i).setTextColor(
            getResources().getColor(R.color.stock_font_uncheck_color));
        deviderList.get(i).setVisibility(View.GONE);
      }
    }

  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only the visible fragment is paused; the other two were paused as the user left them.
    mFragmentList.get(currentItem).onMPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (toHomePage) {
      currentItem = 0;
      changeCheckStatus(currentItem);
      mViewPager.setCurrentItem(currentItem);
      toHomePage = false;
      // Resumes all three pages, not just the first, since the tab reset can leave the others
      // stale.
      for (int i = 0; i < 3; i++) {
        mFragmentList.get(i).onMResume();
      }
    }
  }
}
