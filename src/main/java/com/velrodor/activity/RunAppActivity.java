/*
 * First-run guide: a ViewPager of full-screen images named by the landing_page_names array, each
 * page paired with an indicator image named in landing_page_index. Universal Image Loader is
 * initialised in onCreate before initview loads every drawable through it. Selecting the last page
 * swaps the indicator for a button image, and tapping that image stores FIRST_USE_APP_TAG = 1 and
 * closes the guide. The back key cannot close it.
 */
package com.velrodor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.adapter.IconsViewAdapter;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.EventUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class RunAppActivity extends FragmentActivity implements View.OnClickListener {

    @OnClick({R.id.imageview})
    public void viewclick(View view) {
        if (view == btnimageview) {
            // The guide is marked as seen before it finishes.
            sp.setIntValue("FIRST_USE_APP_TAG", 1);
            finish();
        }
    }


    @ViewInject(R.id.mviewpager)
    ViewPager mViewPager;
    @ViewInject(R.id.imageview)
    ImageView btnimageview;
    @ViewInject(R.id.index_img)
    ImageView indexImg;
    /**
     * Both arrays are read again directly in initview. indexnames needs an entry for each page
     * position that onPageSelected receives.
     */
    @ResInject(id = R.array.landing_page_names, type = ResType.StringArray)
    private String[] imgnames;
    @ResInject(id = R.array.landing_page_index, type = ResType.StringArray)
    private String[] indexnames;
    private SharePerfenceUtil sp;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Activity上面的标题
        setContentView(R.layout.front_app_layout);
        imageLoader = ImageLoader.getInstance();

        // Disk cache only, 16-bit RGB_565 pixels and integer subsampling, which keeps memory use
        // low for the full-screen images.
        options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // The loader must be initialised before initview calls displayImage.
        imageLoader.init(config);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        ViewUtils.inject(this);
        initview();
        // Keeps up to three pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        EventUtil.onEvent("1001");


    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            try {
                // Clears any foreground bitmap, since the indicator is drawn as a background
                // resource.
                indexImg.setImageBitmap(null);
                int indexid = getResources().getIdentifier(indexnames[position], "drawable", getPackageName());
                // With four names, positions 0 to 2 show their indicator and position 3 shows the
                // button instead. An indicator array that is too short throws here, and the catch
                // only logs it.
                if (position == (imgnames.length - 1)) {
                    btnimageview.setVisibility(View.VISIBLE);
                    indexImg.setVisibility(View.GONE);
                } else {
                    indexImg.setBackgroundResource(indexid);
                    indexImg.setVisibility(View.VISIBLE);
                    btnimageview.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                LogUtils.d("引导页切换异常...", e);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void initview() {

        try {
            sp = SharePerfenceUtil.getInstance(this);
            ArrayList<View> views = new ArrayList<>();

            imgnames = this.getResources().getStringArray(R.array.landing_page_names);
            indexnames = this.getResources().getStringArray(R.array.landing_page_index);

            for (int i = 0; i < imgnames.length; i++) {
                int resid = getResources().getIdentifier(imgnames[i], "drawable", getPackageName());
                ImageView imgview = new ImageView(this);
                imageLoader.displayImage("drawable://" + resid, imgview, options);
                // FIT_XY stretches each image to fill the whole page.
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                views.add(imgview);
            }
            mViewPager.setAdapter(new IconsViewAdapter(views));
        } catch (Exception e) {
            LogUtils.d("启动引导页布局初始化异常。。。", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            // Detaches the page views on teardown; any error is printed and destruction carries
            // on.
            mViewPager.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        sp.setIntValue("FIRST_USE_APP_TAG", 1);
        finish();

    }

}
