/*
 * Orders CwEntity items by their yyyy-MM-dd end date, earliest first, so sorting with it gives
 * ascending dates.
 */
package com.velrodor.fragment.util;

import com.velrodor.entity.CwEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class CwCompare implements Comparator<CwEntity>{

	@Override
	public int compare(CwEntity lhs, CwEntity rhs) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1;
		try {
			date1 = sdf.parse(lhs.getEnd_date());
			Date date2 = sdf.parse(rhs.getEnd_date());
			if (date1.after(date2)) {//大于
				return 1;
			} else if (date1.before(date2)) {//小于
				return -1;
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Equal dates end here, and so does a parse failure on either side, which makes that pair
		// compare as equal.
		return 0;
	}

}
