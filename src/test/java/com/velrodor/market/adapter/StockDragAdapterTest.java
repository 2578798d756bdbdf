/*
 * Fills a four-entry list with ids 10 to 40 and wraps it in StockDragAdapter over a bare
 * RecyclerView. It checks that move reorders the very list the test holds, and that id lookups and
 * item ids follow the new order.
 */
package com.velrodor.market.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.HqEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The drag-sorted market-type grid: rows are followed by their stable id, and the first entry
 * stays pinned, so a drop on position 0 lands on 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockDragAdapterTest {

    @Test
    public void dropOnFirstLandsSecondAndIdsFollowRows() {
        List<HqEntity> list = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            HqEntity e = new HqEntity();
            e.setId(i * 10);
            list.add(e);
        }
        StockDragAdapter adapter = new StockDragAdapter(new RecyclerView(RuntimeEnvironment.getApplication()), list);
        assertEquals(4, adapter.getItemCount());
        assertEquals(2, adapter.getPositionForId(30));
        // Moving the last row (id 40) to 0 puts it at 1, because the first entry stays pinned. The
        // list becomes 10, 40, 20, 30, so id 40 is found at position 1, id 30 is the item id at
        // position 3, and the unknown id 99 gives -1.
        adapter.move(3, 0);
        assertEquals(10, list.get(0).getId());
        assertEquals(40, list.get(1).getId());
        assertEquals(20, list.get(2).getId());
        assertEquals(1, adapter.getPositionForId(40));
        assertEquals(-1, adapter.getPositionForId(99));
        assertEquals(30L, adapter.getItemId(3));
    }
}
