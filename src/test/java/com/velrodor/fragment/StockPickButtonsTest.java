/*
 * Inflates the 选股 layout on its own, without its fragment, and checks that the refresh and share
 * image buttons carry a drawable.
 */
package com.velrodor.fragment;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 选股 page (StockPickFragment): its refresh and share buttons draw a picture. */
@RunWith(RobolectricTestRunner.class)
public class StockPickButtonsTest {

    @Test
    public void refreshAndShareButtonsDrawAPicture() {
        // With a null parent and no fragment code run, only the layout's own attributes can have
        // set the drawables.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.stock_pick_fragment, null);
        assertNotNull(((ImageView) root.findViewById(R.id.stock_pick_btn_refresh)).getDrawable());
        assertNotNull(((ImageView) root.findViewById(R.id.stock_pick_btn_share)).getDrawable());
    }
}
