/*
 * Reads a MaxImage extra, takes its url array and parses its idx string as the start page. It then
 * pages through the urls with one Glide-loaded ImageView per page. A page-change listener keeps
 * the indicator text on the selected page, and the text is also set once after the start page is
 * applied. This is needed because setting the page already shown, such as page 0, reports no
 * selection.
 */
package com.velrodor.information.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velrodor.R;
import com.velrodor.information.module.MaxImage;
import com.velrodor.view.ViewPagerFixed;

/**
 * Full-screen pictures of a page (lesson pictures, feedback images): the urls of the MaxImage in
 * "l2teach", opened at its index, with "n/total" shown; a tap closes the screen.
 */
public class ImagePagerActivity extends FragmentActivity {
    private ViewPagerFixed mPager;
    private TextView mIndicator;
    /**
     * Starts empty, so a missing extra or a null url array gives zero pages and a blank indicator.
     */
    private String[] urls = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_layout);
        mPager = (ViewPagerFixed) findViewById(R.id.image_pager);
        mIndicator = (TextView) findViewById(R.id.image_indicator);
        MaxImage image = (MaxImage) getIntent().getSerializableExtra("l2teach");
        int index = 0;
        if (image != null && image.getUrl() != null) {
            urls = image.getUrl();
            // Any parse failure, such as a null or non-numeric idx, falls back to the first page.
            try {
                index = Integer.parseInt(image.getIdx());
            } catch (Exception e) {
                index = 0;
            }
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                // Tying Glide to the activity stops the loads when the activity is destroyed.
                Glide.with(ImagePagerActivity.this).load(urls[position]).into(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An index outside the array, such as 5 for three urls, is ignored, and the pager stays on
        // page 0.
        if (index >= 0 && index < urls.length) {
            mPager.setCurrentItem(index);
        }
        showIndex(mPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Position 0 of three urls shows "1/3".
        mIndicator.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }
}
