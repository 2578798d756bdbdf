/*
 * Orders GbgdEntity items by their yyyy-MM-dd END_DATE, latest first: a later left date returns
 * -1, the reverse of CwCompare, so a sort puts the newest entry at the head.
 */
package com.velrodor.fragment.util;

import com.velrodor.entity.GbgdEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class GdCompare implements Comparator<GbgdEntity> {

    @Override
    public int compare(GbgdEntity lhs, GbgdEntity rhs) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        try {
            date1 = sdf.parse(lhs.getEND_DATE());
            Date date2 = sdf.parse(rhs.getEND_DATE());
            if (date1.after(date2)) {// 大于
                return -1;
            } else if (date1.before(date2)) {// 小于
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached for equal dates and when either date fails to parse, so such pairs compare as
        // equal.
        return 0;
    }

}
