package com.velrodor.fund.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The fund-flow entry of the discovery tools lists the four categories with their in/out
 * buttons; the industry row's outflow opens the detail list of industries (set code 32) for
 * money flowing out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FundFlowActivityTest {

    @Test
    public void industryOutflowOpensItsDetailList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundFlowActivity.class);
        FundFlowActivity activity = Robolectric.buildActivity(FundFlowActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.fund_type_list);
        assertEquals(4, list.getAdapter().getCount());
        View industry = list.getAdapter().getView(1, null, list);
        assertEquals("行业", ((TextView) industry.findViewById(R.id.type_txt)).getText().toString());
        industry.findViewById(R.id.fund_out_layout).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FundFlowDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(32, next.getIntExtra("SETCODE", -1));
        assertEquals(1, next.getIntExtra("DIRECTION", -1));
    }
    /** 资金流向 as StockUtils.btnClick(22) opens it: back and the title in a bar over the four rows (back stood a full-width bar under the list). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void backAndTitleStandInABarOverTheRows() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.velrodor.fragment.util.StockUtils.btnClick(22, host);
        FundFlowActivity activity = Robolectric.buildActivity(FundFlowActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View back = activity.findViewById(R.id.back_btn), list = activity.findViewById(R.id.fund_type_list);
        assertEquals("资金流向 true true", ((TextView) activity.findViewById(R.id.title)).getText() + " "
                + (back.getWidth() < list.getWidth() / 2) + " " + (back.getBottom() <= list.getTop()));
    }
}
