/*
 * Serves a list of prebuilt views as ViewPager pages. Each page's key object is the view itself,
 * added to the container on demand and removed when discarded, so an identity comparison is enough
 * to match them.
 */
package lthj.exchangestock.common.utils;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CommonPagerAdapter<T extends View> extends PagerAdapter {

    protected List<T> items;

    public CommonPagerAdapter(List<T> items) {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public int getCount() {
        return this.items.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View v = (View) this.items.get(position);
        container.addView(v);
        return v;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }
}
