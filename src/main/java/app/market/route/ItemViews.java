/*
 * Builds setting rows for one stock and decides which of them to show. getVisibleTypes picks up to
 * four groups of integer type codes from the AlarmSettings and the stock's confirmed status.
 * createItemView turns each code into either a NumberInputView or a SwitchRow and tags the view
 * with the same code through setType. Every code that getVisibleTypes can return has a branch in
 * createItemView, so those codes always yield a view.
 */
package app.market.route;

import android.content.Context;
import android.view.View;

import app.alarm.AlarmSettings;
import app.market.MarketFacade;
import app.market.PayStatusUtils;
import app.model.StockBase;
import app.quote.util.PriceColors;
import app.ui.input.NumberInputView;
import app.ui.input.SwitchRow;

import com.velrodor.market.MarketManager;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketStringIds;

import java.util.ArrayList;
import java.util.List;

public final class ItemViews {

	/**
	 * Returns null for any code without a branch, so callers that cast or add the result must
	 * handle that. Codes 1 to 4 and 60 give a NumberInputView; every other handled code gives a
	 * SwitchRow.
	 */
	public static View createItemView(Context context, int type) {
		View view = null;

		// Codes 1 and 2 share a hint string and differ in header and in rise versus fall text
		// color; neither one sets a unit or a maximum value.
		if (type == 1) {
			view = new NumberInputView(context);
			((NumberInputView) view).setType(type);
			((NumberInputView) view).setHeaderText(MarketStringIds.closeAlarmHeader);
			((NumberInputView) view).setHintText(MarketStringIds.closeAlarmHint);
			((NumberInputView) view).setTextColor(PriceColors.getRiseColor(context));
		} else if (type == 2) {
			view = new NumberInputView(context);
			((NumberInputView) view).setType(type);
			((NumberInputView) view).setHeaderText(MarketStringIds.closeFallAlarmHeader);
			((NumberInputView) view).setHintText(MarketStringIds.closeAlarmHint);
			((NumberInputView) view).setTextColor(PriceColors.getFallColor(context));
		} else if (type == 3) {
			// Codes 3, 4 and 60 show a % unit and set a maximum value of 100.0.
			view = new NumberInputView(context);
			((NumberInputView) view).setType(type);
			((NumberInputView) view).setHeaderText(MarketStringIds.increaseAlarmHeader);
			((NumberInputView) view).setHintText(MarketStringIds.increaseAlarmHint);
			((NumberInputView) view).setTextColor(PriceColors.getRiseColor(context));
			((NumberInputView) view).setUnitText("%");
			((NumberInputView) view).setMaxValue(100.0);
		} else if (type == 4) {
			view = new NumberInputView(context);
			((NumberInputView) view).setType(type);
			((NumberInputView) view).setHeaderText(MarketStringIds.increaseFallAlarmHeader);
			((NumberInputView) view).setHintText(MarketStringIds.increaseFallAlarmHint);
			((NumberInputView) view).setTextColor(PriceColors.getFallColor(context));
			((NumberInputView) view).setUnitText("%");
			((NumberInputView) view).setMaxValue(100.0);
		} else if (type == 150) {
			// Code 150 sets both a title and a subtitle, while 104 and 152, which follow it in the
			// first visible group, set only a subtitle.
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.orderNoticeTitle);
			((SwitchRow) view).setSubTitle(MarketStringIds.orderNoticeFirstSubTitle);
		} else if (type == 104) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setSubTitle(MarketStringIds.orderNoticeSecondSubTitle);
		} else if (type == 152) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setSubTitle(MarketStringIds.orderNoticeThirdSubTitle);
		} else if (type == 11) {
			// Codes 11, 12 and 13 repeat that pattern: a title plus a subtitle on the first, and
			// only a subtitle on the other two.
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.positionNoticeTitle);
			((SwitchRow) view).setSubTitle(MarketStringIds.positionNoticeFirstSubTitle);
		} else if (type == 12) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setSubTitle(MarketStringIds.positionNoticeSecondSubTitle);
		} else if (type == 13) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setSubTitle(MarketStringIds.positionNoticeThirdSubTitle);
		} else if (type == 22) {
			// Codes 22 to 25 set only a title, with no subtitle or icon.
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.directOrderFirstTitle);
		} else if (type == 23) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.directOrderSecondTitle);
		} else if (type == 24) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.directOrderThirdTitle);
		} else if (type == 25) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.directOrderFourthTitle);
		} else if (type == 60) {
			// Same setup as code 3, but with its own header and hint strings.
			view = new NumberInputView(context);
			((NumberInputView) view).setType(type);
			((NumberInputView) view).setHeaderText(MarketStringIds.avgPriceAlarmHeader);
			((NumberInputView) view).setHintText(MarketStringIds.avgPriceAlarmHint);
			((NumberInputView) view).setTextColor(PriceColors.getRiseColor(context));
			((NumberInputView) view).setUnitText("%");
			((NumberInputView) view).setMaxValue(100.0);
		} else if (type == 43) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.turnoverRateAlarmTitle);
		} else if (type == 42) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.volumeRatioAlarmTitle);
		} else if (type == 44) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.turnoverAlarmTitle);
		} else if (type == 45) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.repostReplyNoticeTitle);
		} else if (type == 36) {
			// Codes 36, 37, 28 and 29 share the cash-flow icon; the other second-group codes, 43,
			// 42, 44 and 45, get no icon.
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.netCashFlowPositionTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.cashFlowIcon);
		} else if (type == 37) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.netCashFlowLargeTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.cashFlowIcon);
		} else if (type == 28) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.foreignCashFlowTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.cashFlowIcon);
		} else if (type == 29) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.hkConnectTradeTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.cashFlowIcon);
		} else if (type == 5) {
			// Codes 5 and 6 make up the whole third visible group.
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.hkConnectBuySellQuotaTitle);
		} else if (type == 6) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.hkConnectBuySellPriceTitle);
		} else if (type == 1006) {
			// Codes 1006, 106, 1001, 1004 and 1003 share the time-event icon, while 1002 uses the
			// split/merge icon; together these six codes form the fourth group.
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.nearbyTimeAlarmTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.timeEventIcon);
		} else if (type == 106) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.nearbyTimeRepresentationTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.timeEventIcon);
		} else if (type == 1001) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.optionExpireTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.timeEventIcon);
		} else if (type == 1004) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.groupValidityPeriodTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.timeEventIcon);
		} else if (type == 1003) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.ttmEffectiveDateTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.timeEventIcon);
		} else if (type == 1002) {
			view = new SwitchRow(context);
			((SwitchRow) view).setType(type);
			((SwitchRow) view).setTitle(MarketStringIds.stockSplitMergeTitle);
			((SwitchRow) view).setIcon(MarketResourceIdsGroupG.splitMergeIcon);
		}
		return view;
	}

	/**
	 * Returns a four-slot array in which each slot holds a group of codes for createItemView, or
	 * null. A null settings object yields all four slots null.
	 */
	public static int[][] getVisibleTypes(Context context, AlarmSettings settings) {
		int[][] result = new int[4][];
		if (settings == null) {
			return result;
		}
		// The level is used as the sequence. When it is 0, the stock is looked up by alarm type
		// and code, and if no stock is found the sequence stays 0.
		int sequence = settings.level;
		if (sequence == 0) {
			StockBase stockBase = MarketFacade.getStockInfo(context, settings.alarmType, settings.code);
			if (stockBase != null) {
				sequence = stockBase.sequence;
			}
		}
		boolean isOpenHKConnectStatus = PayStatusUtils.isConfirmedWithType(settings.alarmType, sequence);

		// Processing is judged from the raw level, not from the looked-up sequence.
		boolean isProcessing = PayStatusUtils.isProcessing(settings.level);

		// When confirmed, only codes 1 to 4 are shown and slots 1 to 3 end up null; otherwise
		// every group is filled.
		int[] sigAry = isOpenHKConnectStatus ? new int[]{1, 2, 3, 4} : new int[]{1, 2, 3, 4, 150, 104, 152, 11, 12, 13, 22, 23, 24, 25, 60};
		result[0] = sigAry;
		int[] sigAry2 = isOpenHKConnectStatus ? null : new int[]{43, 42, 44, 45, 36, 37, 28, 29};
		result[1] = sigAry2;
		int[] sigAry3 = isOpenHKConnectStatus ? null : new int[]{5, 6};
		result[2] = sigAry3;
		// The fourth group is built conditionally, in display order. For example, processing in
		// test mode but not in simulation mode yields 1006, 106, 1001, 1003, 1002; when not
		// processing, it is just 106, 1001, 1002.
		List<Integer> sigAry4 = new ArrayList<Integer>();
		if (!isOpenHKConnectStatus) {
			if (isProcessing) {
				sigAry4.add(1006);
			}
			sigAry4.add(106);
			sigAry4.add(1001);
			if (isProcessing && MarketManager.isSimulationMode()) {
				sigAry4.add(1004);
			}
			if (isProcessing && MarketManager.isTestMode()) {
				sigAry4.add(1003);
			}
			sigAry4.add(1002);
		}
		int length = sigAry4.size();
		// The list is empty only in the confirmed case, and then the slot is left null rather than
		// holding an empty array.
		if (length == 0) {
			result[3] = null;
		} else {
			result[3] = new int[length];
			for (int i = 0; i < length; i++) {
				result[3][i] = sigAry4.get(i);
			}
		}
		return result;
	}

}
