/*
 * Sorts a list of Quote objects in place by one numeric field, picked with an integer code, in
 * ascending or descending order. The sort method hands Collections.sort an anonymous comparator
 * that maps the code to a double or a long field. Doubles go through a tolerance comparison, so
 * values that are very close count as equal, while longs use a plain three-way comparison. An
 * unrecognized code makes every pair compare equal, and because Collections.sort is stable the
 * list then keeps its order.
 */
package app.market.convert;

import app.market.data.Quote;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockSorter {

	/**
	 * Tolerance used whenever decimals is zero or negative, so doubles within 1e-9 of each other
	 * compare equal.
	 */
	private static final double EPSILON = Math.pow(10, -9);

	private static int compareDouble(double d1, double d2) {
		return compareWithDecimals(d1, d2, 0);
	}

	/**
	 * Returns 1 or -1 only when the difference reaches the tolerance in either direction; for
	 * example 1.0000000005 against 1.0 differs by 5e-10, which is under 1e-9, so the result is 0.
	 */
	private static int compareWithTolerance(double d1, double d2, double tolerance) {
		double d = d1 - d2;
		return d >= tolerance ? 1 : (d <= -tolerance ? -1 : 0);
	}

	private static int compareWithDecimals(double d1, double d2, int decimals) {
		// With decimals 2 the tolerance is 10^-3, so 1.2345 and 1.2340, which are 0.0005 apart,
		// compare equal.
		return decimals > 0 ? compareWithTolerance(d1, d2, Math.pow(10, -(decimals + 1))) : compareWithTolerance(d1, d2, EPSILON);
	}

	/**
	 * Compares the values directly rather than subtracting them, since l1 - l2 could overflow when
	 * the values are far apart.
	 */
	private static int compareLong(long l1, long l2) {
		return l1 > l2 ? 1 : (l1 < l2 ? -1 : 0);
	}

	public static void sort(List<Quote> list, int sortField, final int order) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator<Quote>() {
			@Override
			public int compare(Quote stock1, Quote stock2) {
				int result;
				if (sortField == 6) {
					result = compareDouble(stock1.increaseRate, stock2.increaseRate);
				} else if (sortField == 1) {
					result = compareDouble(stock1.price, stock2.price);
				} else if (sortField == 10) {
					result = compareDouble(stock1.angle, stock2.angle);
				} else if (sortField == 4) {
					result = compareDouble(stock1.increase, stock2.increase);
				} else if (sortField == 15) {
					result = compareDouble(stock1.per, stock2.per);
				} else if (sortField == 16) {
					result = compareDouble(stock1.pbr, stock2.pbr);
				} else if (sortField == 2000) {
					result = compareLong(stock1.totalVolume, stock2.totalVolume);
				} else if (sortField == 2001) {
					result = compareLong(stock1.totalTurnover, stock2.totalTurnover);
				} else if (sortField == 2002) {
					result = compareLong(stock1.fiveKStream, stock2.fiveKStream);
				} else if (sortField == 2003) {
					result = compareLong(stock1.normalStream, stock2.normalStream);
				} else if (sortField == 2004) {
					result = compareLong(stock1.buySell, stock2.buySell);
				} else if (sortField == 2005) {
					result = compareLong(stock1.shareCount, stock2.shareCount);
				} else if (sortField == 2006) {
					result = compareLong(stock1.capital, stock2.capital);
				} else if (sortField == 2007) {
					result = compareLong(stock1.capitalStock, stock2.capitalStock);
				} else if (sortField == 2008) {
					result = compareLong(stock1.netResult, stock2.netResult);
				} else {
					result = 0;
				}
				// order 1 keeps ascending order, anything else reverses it
				return order == 1 ? result : -result;
			}
		});
	}
}
