/*
 * Builds PayOrder lists from parallel arrays, looks orders up by code, and merges fresh chart data
 * into existing lists. mergeRecords and mergeTimeSeries splice a new batch onto the tail of an
 * existing list, mutating that list, and cap its length at count. appendTrend turns a single
 * PayOrder update into a one-segment Track and passes it through mergeTimeSeries.
 */
package app.market.route;

import android.content.Context;
import android.text.TextUtils;

import app.market.MarketFacade;
import app.market.PayOrder;
import app.model.Metrics;
import app.model.StockBase;
import app.model.Track;

import java.util.ArrayList;
import java.util.List;

public final class StockListBuilder {

	/**
	 * Returns the first order whose code matches. TextUtils.equals treats two nulls as equal, so a
	 * null code matches an order whose code is null.
	 */
	public static PayOrder findByCode(List<PayOrder> stockList, String code) {
		if (stockList != null && !stockList.isEmpty()) {
			for (PayOrder stock : stockList) {
				if (TextUtils.equals(stock.code, code)) {
					return stock;
				}
			}
		}
		return null;
	}

	/**
	 * names is read at every index of codes, so it must be non-null and at least as long as codes;
	 * null codes yields null rather than an empty list.
	 */
	public static ArrayList<PayOrder> buildList(int market, String[] codes, String[] names) {
		if (codes == null) {
			return null;
		}
		int size = codes.length;
		ArrayList<PayOrder> stockList = new ArrayList<PayOrder>(size);
		for (int i = 0; i < size; i++) {
			PayOrder quoteStock = new PayOrder();
			quoteStock.market = market;
			quoteStock.code = codes[i];
			quoteStock.name = names[i];

			stockList.add(quoteStock);

		}
		return stockList;
	}

	/**
	 * markets must be at least as long as codes, while names may be null and then leaves names
	 * unset. Each market value fills both market and marketType, and every order gets the same
	 * sequence.
	 */
	public static ArrayList<PayOrder> buildListWithMarket(int[] markets, String[] codes, String[] names, int buyNum) {
		if (codes == null) {
			return null;
		}
		int size = codes.length;
		ArrayList<PayOrder> stockList = new ArrayList<PayOrder>(size);
		for (int i = 0; i < size; i++) {
			PayOrder quoteStock = new PayOrder();
			quoteStock.market = markets[i];
			quoteStock.marketType = markets[i];
			quoteStock.code = codes[i];
			if (names != null) {
				quoteStock.name = names[i];
			}
			quoteStock.sequence = buyNum;
			stockList.add(quoteStock);
		}
		return stockList;
	}

	public static ArrayList<PayOrder> buildListFromIds(String[] codes, String[] names) {
		if (codes == null) {
			return null;
		}
		int len = codes.length;
		int[] markets = new int[len];
		for (int i = 0; i < len; i++) {
			try {
				markets[i] = Integer.parseInt(codes[i]);
			} catch (NumberFormatException e) {
				//ignored
			}
		}
		return buildListWithMarket(markets, names, null, 0);
	}

	/**
	 * Mutates and returns records, except when records is null or empty; then newRecords is
	 * returned as is, without trimming.
	 */
	public static List<Metrics> mergeRecords(List<Metrics> records, List<Metrics> newRecords, int count) {
		if (newRecords == null || newRecords.isEmpty()) {
			return records;
		}
		if (records != null && !records.isEmpty()) {
			Metrics itemNew2 = newRecords.get(0);
			// drop old records that the new ones replace
			for (int i = records.size() - 1; i >= 0; i--) {
				Metrics item = records.get(i);
				// Stops at the first record, walking back from the tail, whose date and time come
				// before the first new record's.
				if (item.date < itemNew2.date || (item.date == itemNew2.date && item.time < itemNew2.time)) {
					break;
				}
				// Example: old records at 9:30, 9:31 and 9:32 on one date, with new records
				// starting at 9:31, lose 9:32 and 9:31 and keep 9:30.
				records.remove(item);
			}
			records.addAll(newRecords);
		} else {
			return newRecords;
		}
		if (records.size() > count) {
			// Keeps only the newest count records, in a fresh list; with 12 records and count 10,
			// the first two are dropped.
			return new ArrayList<Metrics>(records.subList(records.size() - count, records.size()));
		}
		return records;
	}

	/**
	 * When the new last track's count is 0 or equals the old last track's count, only those two
	 * tracks are used and the new segments are spliced into the old last track in place. Otherwise
	 * all new tracks are appended and the oldest are removed until at most count remain.
	 */
	public static List<Track> mergeTimeSeries(List<Track> tracks, List<Track> newTracks, int count) {
		if (newTracks == null || newTracks.isEmpty()) {
			return tracks;
		}
		if (tracks == null || tracks.isEmpty()) {
			return newTracks;
		}

		Track lastTrack = tracks.get(tracks.size() - 1);
		Track newTrack = newTracks.get(newTracks.size() - 1);

		if (newTrack.count == 0 || newTrack.count == lastTrack.count) {
			if (newTrack.segments == null || newTrack.segments.length == 0) {
				return tracks;
			}
			if (lastTrack.segments == null || lastTrack.segments.length == 0) {
				lastTrack.segments = newTrack.segments;
				return tracks;
			}
			int lastTrendType = lastTrack.segments[lastTrack.segments.length - 1].kind;
			int newTrendType = newTrack.segments[0].kind;
			if (newTrack.segments.length == 1 && lastTrendType == newTrendType) {
				lastTrack.segments[lastTrack.segments.length - 1] = newTrack.segments[0];
				return tracks;
			}
			// The scan skips new kinds below the old last kind, drops one more old segment for
			// each equal kind, and stops at the first larger kind. For old kinds 1,2,3 and new
			// kinds 2,3,4, the result is 1,2 from the old segments and 3,4 from the new ones.
			int oldIdxFrom = lastTrack.segments.length - 1;
			int newIdxFrom = 0;
			for (Track.Segment segment : newTrack.segments) {
				if (segment.kind > lastTrendType) {
					break;
				} else if (segment.kind < lastTrendType) {
					newIdxFrom++;
				} else {
					oldIdxFrom--;
				}
			}
			oldIdxFrom++;
			Track.Segment[] segments = new Track.Segment[oldIdxFrom + newTrack.segments.length - newIdxFrom];
			System.arraycopy(lastTrack.segments, 0, segments, 0, oldIdxFrom);
			System.arraycopy(newTrack.segments, newIdxFrom, segments, oldIdxFrom, newTrack.segments.length - newIdxFrom);
			lastTrack.segments = segments;
		} else {
			tracks.addAll(newTracks);

			while (tracks.size() > count) {
				tracks.remove(0);
			}
		}

		return tracks;
	}

	/**
	 * Fields are assigned only on the copy; without stock info, the copy keeps the input's values.
	 */
	public static PayOrder fillDetail(Context context, PayOrder stock) {
		if (stock == null) {
			return null;
		}
		PayOrder target = new PayOrder(stock);
		StockBase stockInfo = MarketFacade.getStockInfo(context, stock.market, stock.code);
		if (stockInfo != null) {
			target.name = stockInfo.name;
			target.tradeStatus = stockInfo.tradeStatus;
			target.sequence = stockInfo.sequence;
			target.dayCount = stockInfo.dayCount;
			target.status = stockInfo.status;
		}
		return target;
	}

	/**
	 * Returns null whenever the update cannot be appended: no tracks, no trend, a last-track count
	 * different from decimals2, no segments, or a kind that does not follow the last one.
	 */
	public static List<Track> appendTrend(List<Track> tracks, PayOrder trend, int maxCount) {
		if (tracks == null || tracks.isEmpty() || trend == null) {
			return null;
		}
		Track track = tracks.get(tracks.size() - 1);
		if (track.count != trend.decimals2) {
			return null;
		}
		if (track.segments != null && track.segments.length > 0) {
			Track.Segment lastSegment = track.segments[track.segments.length - 1];
			// When the kind matches the last segment, only that segment's start and end are
			// refreshed, in place.
			if (lastSegment.kind == trend.orderState) {
				lastSegment.start = trend.price;
				lastSegment.end = trend.turnover2;
				return tracks;
			}
			// the next segment may also follow across the 1440 wrap
			int kindDiff = trend.orderState - lastSegment.kind;
			if (kindDiff != 1 && (kindDiff = trend.orderState + 1440 - lastSegment.kind) != 1) {
				return null;
			}
			long segmentStartTime = 0;
			double segmentSpeed = 0;
			// The new segment's startTime and speed are the trend's totals minus the sums over
			// existing segments, floored at 0; for example, startTimes 100 and 50 with a timestamp
			// of 200 give 50.
			for (Track.Segment segment : track.segments) {
				segmentStartTime += segment.startTime;
				segmentSpeed += segment.speed;
			}
			Track.Segment newSegment = new Track.Segment();
			newSegment.kind = (short) trend.orderState;
			newSegment.start = trend.price;
			newSegment.end = trend.turnover2;
			if (trend.stats != null) {
				newSegment.endTime = trend.stats.endTime;
				newSegment.duration = trend.stats.duration;
			}
			newSegment.startTime = Math.max(trend.timestamp - segmentStartTime, 0L);
			newSegment.speed = Math.max(trend.lastPrice - segmentSpeed, 0.0);

			Track newTrack = new Track();
			newTrack.count = trend.decimals2;
			newTrack.length = trend.trackLength;

			newTrack.segments = new Track.Segment[] { newSegment };

			List<Track> newTracks = new ArrayList<Track>(1);
			newTracks.add(newTrack);

			// The new track's count equals the last track's count, so mergeTimeSeries splices the
			// segment into that track instead of adding a new track.
			return mergeTimeSeries(tracks, newTracks, maxCount);
		}
		return null;
	}
}
