/*
 * Binds settings rows directly through the adapter, without a RecyclerView, to check their texts
 * and the warning label. The adapter gets the row ids 0 and 4 and a no-op click listener. Each
 * holder is created against a plain FrameLayout and bound by position, and state setters are
 * called before binding so that the bind picks them up.
 */
package com.velrodor.settings.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The settings rows: the clear-cache row shows the cache size in the size format, the
 * notification row warns only while notifications are off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingAdapterTest {

    @Test
    public void rowsShowCacheSizeAndNotificationState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list holds row ids, not positions: position 0 shows row 0, the clear-cache row, and
        // position 1 shows row 4, the notification row.
        SettingAdapter adapter = new SettingAdapter(Arrays.asList(0, 4), setting -> { }, activity.getLayoutInflater());
        FrameLayout parent = new FrameLayout(activity);

        // 3 * 1024 * 1024 / 2 = 1572864; dividing by 1024 twice gives 1.5, which the label is
        // expected to show with two decimals as 1.50.
        adapter.setCacheSize(3 * 1024 * 1024 / 2);
        RecyclerView.ViewHolder cache = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(cache, 0);
        assertEquals("清除缓存", ((TextView) cache.itemView.findViewById(R.id.settings_list_title_tv)).getText().toString());
        assertEquals("1.50", ((TextView) cache.itemView.findViewById(R.id.settings_list_explain_tv)).getText().toString());

        RecyclerView.ViewHolder notification = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(notification, 1);
        assertEquals(View.VISIBLE, notification.itemView.findViewById(R.id.settings_list_warning_tv).getVisibility());
        // Notifications start out off, so the warning shows; after setNotificationEnable(true),
        // the same holder must be bound again for the label to hide.
        adapter.setNotificationEnable(true);
        adapter.onBindViewHolder(notification, 1);
        assertEquals(View.GONE, notification.itemView.findViewById(R.id.settings_list_warning_tv).getVisibility());
    }
}
