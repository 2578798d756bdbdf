/*
 * Orders Optional rows by one numeric field chosen by type (price, UpDown, UpDownVal or
 * TotalValue), ascending or descending.
 */
package com.velrodor.optional.util;

import com.velrodor.optional.module.Optional;

import java.util.Comparator;

public class ZxCompare implements Comparator<Optional> {
	public static final int XJ = 0;
	public static final int ZDF = 1;
	public static final int ZD = 2;
	public static final int ZSZ = 3;

	private int type;
	private boolean sortAsc;

	public ZxCompare(int type, boolean sortAsc) {
		this.type = type;
		this.sortAsc = sortAsc;
	}

	/**
	 * Equal values, or any NaN, give 0; sortAsc flips the sign, e.g. 3 against 5 gives -1
	 * ascending and 1 descending.
	 */
	private int getResult(double lVal, double rVal) {
		int result = 0;
		if (lVal > rVal) {
			if (sortAsc) {
				result = 1;
			} else {
				result = -1;
			}
		} else if (lVal < rVal) {
			if (sortAsc) {
				result = -1;
			} else {
				result = 1;
			}
		}
		return result;
	}

	@Override
	public int compare(Optional lhs, Optional rhs) {
		int result = 0;
		// An unknown type makes every pair equal, so a stable sort keeps the input order.
		switch (type) {
		case XJ:
			double lPrice = lhs.getPrice();
			double rPrice = rhs.getPrice();
			result = getResult(lPrice, rPrice);
			break;
		case ZDF:
			double lZdf = lhs.getUpDown();
			double rZdf = rhs.getUpDown();
			result = getResult(lZdf, rZdf);
			break;
		case ZD:
			double lZd = lhs.getUpDownVal();
			double rZd = rhs.getUpDownVal();
			result = getResult(lZd, rZd);
			break;
		case ZSZ:
			double lZsz = lhs.getTotalValue();
			double rZsz = rhs.getTotalValue();
			result = getResult(lZsz, rZsz);
			break;

		}
		return result;
	}
}
