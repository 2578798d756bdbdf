/*
 * Shows one day's strategy results for a code taken from the intent, as four or five tabs over a
 * swipeable pager. Loading runs in two steps: getKLine starts a background request through the
 * shared stock handler, and getKLineDone takes the first returned entry's date and calls reqData.
 * reqData sends the strategy request for that date, and reqDone stores the answer. On a first load
 * reqDone builds the pager, and on a pull-down refresh it hands the new list to each existing
 * fragment. The isPullDown flag, set in reqData and read in reqDone, decides which of the two
 * happens. initTab must run before any tab colouring, because it fills the label and underline
 * lists that changeCheckStatus walks.
 */
package com.velrodor.l2.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.KLineEntity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.fragment.TacticsFragment;
import com.velrodor.l2.module.L2Tactics;
import com.velrodor.l2.util.L2Http;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.LoadingUtil;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * <br>类说明: 理由赢狐策略</br>
 **/
public class L2TacticsActivity extends BaseFragmentActivity implements View.OnClickListener {

  private String[] titles;
  private ArrayList<TextView> rbList;
  private ArrayList<View> deviderList;
  /**
   * One fragment per title, in tab order, so list index, pager position and tab tag all match.
   */
  private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
  private PageItemAdapter adapter;
  @ViewInject(id = R.id.pager)
  private ViewPager mViewPager;
  public int currentItem = 0;
  /**
   * Static and shared by all instances; it gives the fallback date, for example 20240105, when no
   * date came from the first request.
   */
  public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
  @ViewInject(id = R.id.tab1)
  private RelativeLayout tab1;
  @ViewInject(id = R.id.tab2)
  private RelativeLayout tab2;
  @ViewInject(id = R.id.tab3)
  private RelativeLayout tab3;
  @ViewInject(id = R.id.tab4)
  private RelativeLayout tab4;
  @ViewInject(id = R.id.tab5)
  private RelativeLayout tab5;

  @ViewInject(id = R.id.tab_line1)
  private View tabDevider1;
  @ViewInject(id = R.id.tab_line2)
  private View tabDevider2;
  @ViewInject(id = R.id.tab_line3)
  private View tabDevider3;
  @ViewInject(id = R.id.tab_line4)
  private View tabDevider4;
  @ViewInject(id = R.id.tab_line5)
  private View tabDevider5;


  @ViewInject(id = R.id.tab_txt1)
  private TextView tabTxt1;
  @ViewInject(id = R.id.tab_txt2)
  private TextView tabTxt2;
  @ViewInject(id = R.id.tab_txt3)
  private TextView tabTxt3;

  @ViewInject(id = R.id.tab_txt4)
  private TextView tabTxt4;

  @ViewInject(id = R.id.tab_txt5)
  private TextView tabTxt5;
  @ViewInject(id = R.id.scrollview)
  private HorizontalScrollView scrollView;
  /**
   * The one day sent as both the start and the end of the strategy request. It stays empty until
   * getKLineDone or reqData fills it.
   */
  private String currentDate = "";
  private Context mContext;
  @ViewInject(id = R.id.progressbar_loading)
  private ProgressBar progressBar;
  @ViewInject(id = R.id.right_sign)
  private ImageView arrow;

  @ViewInject(click = "btnClick", id = R.id.stock_backbtn)
  private ImageButton backBtn;
  @ViewInject(id = R.id.title)
  private TextView mTitle;
  @ViewInject(id = R.id.title_layout)
  private LinearLayout titleLayout;

  private int mWidth;
  /**
   * True only while a request made with reqType 1 is in flight; it tells reqDone to refresh the
   * fragments instead of building them.
   */
  private boolean isPullDown;
  public static final String DYYH = "DYYH";// 多一赢狐
  public static final String PKS = "PKS";// 盘口扫盘
  public static final String DYEH = "DYEH";// 多一尾赢
  public static final String HJY = "HJY";
  /**
   * Replaced by the intent extra in onCreate, which may be null; initTab then restores DYYH.
   */
  private String gscode = DYYH;
  private List<L2Tactics> totalList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = LayoutInflater.from(this).inflate(R.layout.l2_tactics, null);
    setContentView(view);
    Fabric.with(this, new Crashlytics());
    CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    // Binds the annotated fields. It must come before initTab, which uses mTitle, the tab texts
    // and the layouts.
    FinalActivity.initInjectedView(this);
    // Registers this screen with the shared handler before the first getKLine call starts a
    // request through it.
    StockHelper.mHandler.setL2TacticsActivity(L2TacticsActivity.this);
    mContext = this;
    gscode = getIntent().getStringExtra("gscode");
    totalList = new ArrayList<L2Tactics>();
    initTab();
    LoadingUtil.init(mContext, view);
    // The retry view repeats the first request only when a network is present; otherwise it stays
    // showing.
    LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
      @Override
      public void onLoadFailRefreash() {
        if (StockUtils.isNetWorkConnected(mContext)) {
          getKLine((short) 4);
        }

      }
    });
    getKLine((short) 4);
  }

  private void initTab() {
    String t;
    // An empty or unrecognised code falls back to DYYH, so later requests always carry a non-empty
    // gscode.
    if (StringUtils.isNotEmpty(gscode)) {
      if (DYYH.equals(gscode)) {
        titles = getResources().getStringArray(R.array.multi_win_one_titles);
        t = getResources().getString(R.string.multi_one_title);
      } else if (DYEH.equals(gscode)) {
        titles = getResources().getStringArray(R.array.multi_win_two_titles);
        t = getResources().getString(R.string.multi_two_title);
      } else if (HJY.equals(gscode)) {
        titles = getResources().getStringArray(R.array.hjy_titles);
        t = getResources().getString(R.string.multi_hjy_title);
      } else if (PKS.equals(gscode)) {
        titles = getResources().getStringArray(R.array.pks_titles);
        t = getResources().getString(R.string.multi_pks_title);
      } else {
        gscode = DYYH;
        titles = getResources().getStringArray(R.array.multi_win_one_titles);
        t = getResources().getString(R.string.multi_one_title);
      }
    } else {
      gscode = DYYH;
      titles = getResources().getStringArray(R.array.multi_win_one_titles);
      t = getResources().getString(R.string.multi_one_title);
    }
    mTitle.setText(t);
    // The chosen title array must hold at least four entries, or five for any code other than PKS.
    if (titles != null) {
      rbList = new ArrayList<TextView>(titles.length);
      deviderList = new ArrayList<View>(titles.length);

      tabTxt1.setText(titles[0]);
      tabTxt2.setText(titles[1]);
      tabTxt3.setText(titles[2]);
      tabTxt4.setText(titles[3]);

      tabTxt1.setTag(0);
      tabTxt2.setTag(1);
      tabTxt3.setTag(2);
      tabTxt4.setTag(3);

      tabTxt1.setOnClickListener(this);
      tabTxt2.setOnClickListener(this);
      tabTxt3.setOnClickListener(this);
      tabTxt4.setOnClickListener(this);

      rbList.add(tabTxt1);
      rbList.add(tabTxt2);
      rbList.add(tabTxt3);
      rbList.add(tabTxt4);

      deviderList.add(tabDevider1);
      deviderList.add(tabDevider2);
      deviderList.add(tabDevider3);
      deviderList.add(tabDevider4);

      // PKS gets four tabs and the fifth tab is hidden. This leaves rbList with size 4, so the
      // scrolling logic in changeCheckStatus is skipped.
      if (!PKS.equals(gscode)) {
        tabTxt5.setText(titles[4]);
        tabTxt5.setTag(4);
        tabTxt5.setOnClickListener(this);
        tab5.setVisibility(View.VISIBLE);
        rbList.add(tabTxt5);
        deviderList.add(tabDevider5);
      } else {
        tab5.setVisibility(View.GONE);
      }

      // Each tab is a quarter of the screen width, for example 1080 >> 2 = 270 px. Five tabs are
      // therefore 1350 px wide and overflow the scroll view by one tab.
      mWidth = StockUtils.getScreenParam(this)[0];
      tab1.setLayoutParams(new LinearLayout.LayoutParams((mWidth >> 2),
          ViewGroup.LayoutParams.MATCH_PARENT));
      tab2.setLayoutParams(new LinearLayout.LayoutParams((mWidth >> 2),
          ViewGroup.LayoutParams.MATCH_PARENT));
      tab3.setLayoutParams(new LinearLayout.LayoutParams((mWidth >> 2),
          ViewGroup.LayoutParams.MATCH_PARENT));
      tab4.setLayoutParams(new LinearLayout.LayoutParams((mWidth >> 2),
          ViewGroup.LayoutParams.MATCH_PARENT));
      tab5.setLayoutParams(new LinearLayout.LayoutParams((mWidth >> 2),
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
      // Also scrolls the tab strip so the selected tab is visible.
      changeCheckStatus(position);
      currentItem = position;
    }

  }


  private void initview() {
    if (titles != null) {
      try {
        // Every fragment gets the same totalList reference, along with its title, its index and
        // the code, so all tabs read one shared result.
        for (int i = 0; i < titles.length; i++) {
          TacticsFragment fragment = new TacticsFragment();
          Bundle args = new Bundle();
          args.putString("arg", titles[i]);
          args.putInt("tab_index", i);
          args.putString("gscode", gscode);
          fragment.setArguments(args);
          fragment.setTotalList(totalList);
          fragments.add(fragment);
        }
        adapter = new PageItemAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
        mViewPager.setCurrentItem(currentItem);
        // Keeps two pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        changeCheckStatus(currentItem);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * The annotation's click attribute names this method, so it must stay public and keep its name
   * and its View parameter.
   */
  public void btnClick(View view) {
    if (view == backBtn) {
      finish();
    }

  }

  public void showProgress(int i) {
    if (progressBar != null) {
      progressBar.setVisibility(i);
    }
  }

  public void reqData(int reqType) {
    if (!StringUtils.isEmpty(gscode)) {
      // A pull-down (reqType 1) relies on the list's own refresh indicator. Any other type shows
      // the page progress bar.
      if (reqType == 1) {
        isPullDown = true;
      } else {
        isPullDown = false;
        progressBar.setVisibility(View.VISIBLE);
      }
      if (StringUtils.isEmpty(currentDate)) {
        Date date = new Date();
        currentDate = sdf.format(date);
      }
      // Start and end are the same date, so exactly one day is requested.
      String ymdstart = currentDate;
      String ymdend = currentDate;
      L2Http.getTactics(this, gscode, ymdstart, ymdend);
    }
  }

  public void reqDone(List<L2Tactics> totals) {
    // A null answer and an empty answer both leave totalList as a new empty list. For null,
    // however, the pager is always built, even during a pull-down, so fragments never get
    // pullRefreashDone in that case.
    if (totals != null) {
      if (totals.isEmpty()) {
        totalList = new ArrayList<L2Tactics>();
      } else {
        totalList = totals;
      }
      // On a refresh the fragments already exist, so each one receives the new list rather than
      // being recreated.
      if (isPullDown) {
        if (fragments != null && !fragments.isEmpty()) {
          for (BaseFragment fragment : fragments) {
            TacticsFragment f = (TacticsFragment) fragment;
            f.pullRefreashDone(totalList);
          }
        }
      } else {
        if (!isFinishing()) {
          initview();
        }
      }
    } else {
      totalList = new ArrayList<L2Tactics>();
      if (!isFinishing()) {
        initview();
      }
    }
  }

  @Override
  public void onClick(View v) {
    mViewPager.setCurrentItem(((Integer) v.getTag()));
  }

  /**
   * Colours only as many tabs as rbList holds, which is 4 for PKS and 5 otherwise.
   */
  public void changeCheckStatus(int checkedId) {
    int length = rbList.size();
    for (int i = 0; i < length; i++) {
      if (i == checkedId) {
        rbList.get(i).setTextColor(
            getResources().getColor(R.color.stock_font_check_color));
        deviderList.get(i).setVisibility(View.VISIBLE);
      } else {
        rbList.get(i).setTextColor(
            getResources().getColor(R.color.common_font_d_black));
        deviderList.get(i).setVisibility(View.GONE);
      }
    }
    // Only a five-tab strip overflows. Selecting tab 3 or 4 scrolls it right by one tab width and
    // hides the arrow, while tabs 0 to 2 scroll back to the start and show the arrow.
    if (length == 5) {
      if (checkedId == 3 || checkedId == 4) {
        arrow.setVisibility(View.GONE);
      } else {
        arrow.setVisibility(View.VISIBLE);
      }

      if (checkedId >= 3) {
        scrollView.smoothScrollTo(mWidth >> 2, 0);
      } else if (checkedId <= 2) {
        scrollView.smoothScrollTo(0, 0);
      }
    }
  }

  private void getKLine(short day) {
    if (StockUtils.isNetWorkConnected(mContext)) {
      // Request tag 1002 identifies this request for the shared handler. K_TYPE is a static that
      // getKLineDone checks afterwards.
      StockRunnable runable = new StockRunnable();
      runable.setmHandler(StockHelper.mHandler);
      runable.setReqtag(1002);
      StockHelper.K_TYPE = day;
      new Thread(runable).start();
    } else {
      LoadingUtil.showLoadFailView();
    }

  }


  public void getKLineDone(ArrayList<KLineEntity> kLineEntityList) {
    if (kLineEntityList != null && kLineEntityList.size() > 0) {
      LoadingUtil.hideLoadFailView();
      // The first entry's date becomes the request date only when K_TYPE is still 4, the value
      // every getKLine call here sets.
      if (StockHelper.K_TYPE == 4) {
        currentDate = kLineEntityList.get(0).getKdate();
      }
      // Skips the strategy request while no date is known.
      if (!"".equalsIgnoreCase(currentDate)) {
        reqData(0);
      }
    } else {
      LoadingUtil.showLoadFailView();
    }
  }
}
