/*
 * Static checks that combine an update frequency, an order's market sequence and a stored auction
 * status into yes-or-no answers. Each method answers false when its frequency or order conditions
 * fail.
 */
package app.market.route;

import android.content.Context;

import app.market.PayOrder;
import app.util.QuoteColors;

import com.velrodor.market.MarketPrefs;

import format.DateFormats;

import java.util.Date;

public final class AuctionHelper {

	/**
	 * Only frequencies 2 and 5 can return true, and only before the twelve-hour mark of the
	 * current day.
	 */
	public static boolean isRecentlyUpdated(int updateFrequency) {
		if (updateFrequency == 2 || updateFrequency == 5) {
			Date today = new Date();
			// twelve hours after the value returned for today
			long todayHalf = DateFormats.getStartOfDay(today) + 43200000L;

			return today.getTime() < todayHalf;
		}
		return false;
	}

	public static boolean isMarketEnabled(boolean isAllowAuction, PayOrder order) {
		if (!isAllowAuction) {
			return false;
		}
		return order != null && QuoteColors.isHkMarket(order.sequence);
	}

	public static boolean isAuctionOpen(Context context, PayOrder order, int updateFrequency, boolean isOpening) {
		if (updateFrequency == 1 && order != null && (QuoteColors.isHkMarket(order.sequence) || order.sequence == 27)) {
			if (context == null) {
				return false;
			}
			// A stored close or open status overrides isOpening; any other value, null included,
			// falls back to isOpening.
			String auctionStatus = MarketPrefs.getAuctionStatus(context);
			if ("auction_status_close".equals(auctionStatus)) {
				return false;
			} else if ("auction_status_open".equals(auctionStatus)) {
				return true;
			} else {
				return isOpening;
			}
		}
		return false;
	}

}
