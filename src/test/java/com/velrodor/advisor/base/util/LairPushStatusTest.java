package com.velrodor.advisor.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.velrodor.advisor.lair.entity.PushLair;
import com.velrodor.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Lair push switch: a lair pushes ("0") until its row says otherwise; switching one lair off
 * leaves the others on, also when a group id holds a quote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LairPushStatusTest {

    @Test
    public void switchingOneLairOffLeavesTheOthersOn() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0", AdvUtils.getPushStatus(context, "g1"));

        DBHelper.getInstance(context).save(new PushLair("g1", "价值圈", "0"));
        DBHelper.getInstance(context).save(new PushLair("g\"2", "短线圈", "0"));
        AdvUtils.updatePushStatus(context, "g\"2", "1");

        assertEquals("1", AdvUtils.getPushStatus(context, "g\"2"));
        assertEquals("0", AdvUtils.getPushStatus(context, "g1"));
    }
}
