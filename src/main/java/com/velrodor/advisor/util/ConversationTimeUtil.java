package com.velrodor.advisor.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time text of a chat message: the time alone for today, "yesterday" with the time, the date with
 * the time within this year, and the full date with the time before that.
 */
public class ConversationTimeUtil {

    public static String showConversationTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(time);
        Date date = new Date(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (now.get(Calendar.YEAR) != msg.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date) + " " + hm;
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hm;
        }
        if (days == 1) {
            return context.getString(com.velrodor.advisor.R.string.up_advisor_time_yesterday) + " " + hm;
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date) + " " + hm;
    }
}
