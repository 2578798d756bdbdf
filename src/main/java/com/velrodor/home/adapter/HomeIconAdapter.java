/*
 * Splits a flat icon list into ViewPager pages built in code. Each page is a vertical LinearLayout
 * of horizontal rows, and every icon cell gets an equal weight share of its row's width. setData
 * replaces the list (null becomes empty) and notifies. Since getItemPosition returns
 * POSITION_NONE, every page is rebuilt from the new list.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.velrodor.R;
import com.velrodor.common.UrlRouter;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeIcon;

/**
 * Pages of the home icon grid (type 1 features, 2 advisor groups): eight icons a page in two
 * rows of four; an icon opens its link.
 */
public class HomeIconAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;
    private final int type;
    private List<HomeIcon> icons = new ArrayList<HomeIcon>();

    public HomeIconAdapter(int type) {
        this.type = type;
    }

    public HomeIconAdapter(int type, List<HomeIcon> icons) {
        this.type = type;
        setData(icons);
    }

    public void setData(List<HomeIcon> icons) {
        this.icons = icons == null ? new ArrayList<HomeIcon>() : icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 0 icons give 0 pages, 8 give 1, 9 give 2.
        return (icons.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // The page covers indices from position*8 up to, but not including, end; for 11 icons,
        // page 1 runs from 8 to 10 and holds only three icons.
        int end = Math.min(icons.size(), (position + 1) * PAGE_SIZE);
        for (int i = position * PAGE_SIZE; i < end; i++) {
            // A new row starts at every fourth offset within the page, so offsets 0–3 fill the
            // first row and 4–7 the second. A short final row spreads its fewer cells over the
            // whole width, so three cells take a third each.
            if ((i - position * PAGE_SIZE) % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row);
            }
            row.addView(iconView(context, icons.get(i)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(page);
        return page;
    }

    private View iconView(final Context context, final HomeIcon icon) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        // A local drawable resource wins over a remote url; with neither, the image stays empty.
        if (icon.iconRes != 0) {
            image.setImageResource(icon.iconRes);
        } else if (icon.imageUrl != null) {
            Glide.with(context).load(icon.imageUrl).into(image);
        }
        // every icon, the server's too, takes the built-in icons' size (their drawables' 24dp)
        int size = context.getResources().getDrawable(R.drawable.home_icon_all).getIntrinsicWidth();
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(icon.name);
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an icon that has no link does nothing.
                if (icon.linkUrl != null) {
                    UrlRouter.openUrl(context, icon.linkUrl);
                }
            }
        });
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
