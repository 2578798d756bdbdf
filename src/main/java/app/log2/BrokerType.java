/*
 * Turns decoded market-data protocol structs into the app's model objects: ServiceInfo2 and Row
 * lists, Profile lists, Report2 lists or maps, and a TickData. All methods are static and depend
 * only on their arguments and the blockTypeNames table, which is only read after its initializer.
 * Most of them decode a byte buffer with a struct's readFrom over a JceInput, log a failed decode
 * through Logger2 and carry on, then branch on an integer type to pick which model sub-object to
 * fill from the row's mField entries. Several merge rows per stock in a SparseArray keyed by
 * UPMarketDataCache.buildCacheKey.
 */
package app.log2;

import android.content.Context;
import android.util.SparseArray;

import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQSys.ExcraInfo;
import com.velrodor.taf.protocol.HQSys.FGgtHoldStockVolInfo;
import com.velrodor.taf.protocol.HQSys.FGgtMoneyFlow;
import com.velrodor.taf.protocol.HQSys.FStkTag;
import com.velrodor.taf.protocol.HQSys.FactorDayList;
import com.velrodor.taf.protocol.HQSys.FactorInfo;
import com.velrodor.taf.protocol.HQSys.SHotMoneyInfo;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.protocol.HQSys.SIndexNew;
import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.protocol.IC.SLeadBlkInfo;
import com.velrodor.taf.protocol.IndicatorSys.IndexSerialData;
import com.velrodor.taf.protocol.IndicatorSys.RegPoolRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexData;
import com.velrodor.taf.protocol.IndicatorSys.StockIndexItem;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchRsp;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewRsp;
import com.velrodor.taf.wup.jce.JceInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.Profile;
import app.util2.Logger2;
import app.model.Report2;
import app.model.Row;
import app.model.ServiceInfo2;
import app.model.TickData;

/**
 * Holds no instance state. Callers use the static converters directly, and each call builds fresh
 * model objects, so reports or profiles from two separate calls are never the same instances.
 */
public class BrokerType {

    // Signal code -> field key in SIndexDataNew.mField
    private static final SparseArray<String> blockTypeNames = new SparseArray<String>() {{
        // Keys are appended out of order, such as 0 after 4 and 5 after 9. SparseArray.append
        // still keeps them sorted, so get works for every code from 0 to 18. Any other code, such
        // as 19, returns null, and dataFromStockIndexMap then drops each row that has fields.
        append(1, "CXZJ");
        append(2, "DXZJ");
        append(3, "YDSM");
        append(4, "RDJJ");
        append(0, "DXYJ");
        append(6, "ZLZD");
        append(7, "DBJJ");
        append(8, "ZJZX");
        append(9, "JCDL");
        append(5, "ZLCJ");
        append(11, "SZLD");
        append(12, "FJLD");
        append(13, "DDLD");
        append(14, "ZZLD");
        append(10, "YZGW");
        append(16, "JSCP");
        append(17, "FZJJ");
        append(18, "ZJBD");
        append(15, "CPYJ");
    }};

    /**
     * Builds one ServiceInfo2 per block change, in input order, copying the block's own fields and
     * then its lead stocks. Returns null rather than an empty list when vData is null or empty, so
     * callers must check for null before iterating.
     */
    public static List<ServiceInfo2> convertBlockChanges(SBlockChange[] vData) {
        if(vData == null || vData.length == 0)
            return null;
        List<ServiceInfo2> infos = new ArrayList<ServiceInfo2>();
        for (SBlockChange blockChange : vData) {
            ServiceInfo2 info = new ServiceInfo2();
            info.title = blockChange.sName;
            info.subtitle = blockChange.sCode;
            info.type = blockChange.shtMarket;
            info.price = blockChange.fRise;
            info.rank = blockChange.eType;
            info.count = blockChange.iTime;
            info.state = blockChange.iDate;
            info.url = blockChange.sCopywriting;
            // A block with a null or empty vLeadStocks leaves info.items unassigned, so an empty
            // lead-stock array never turns into a zero-length items array.
            if (blockChange.vLeadStocks != null && blockChange.vLeadStocks.length > 0) {
                info.items = new ServiceInfo2.ServiceItem[blockChange.vLeadStocks.length];
                // items has exactly one slot per lead stock and keeps their order, so for two lead
                // stocks items[0] and items[1] mirror vLeadStocks[0] and vLeadStocks[1].
                for (int i = 0; i < blockChange.vLeadStocks.length; i++) {
                    info.items[i] = new ServiceInfo2.ServiceItem();
                    info.items[i].id = blockChange.vLeadStocks[i].iMarket;
                    info.items[i].name = blockChange.vLeadStocks[i].sCode;
                    info.items[i].url = blockChange.vLeadStocks[i].sName;
                    info.items[i].score = blockChange.vLeadStocks[i].fRise;
                }
            }
            infos.add(info);
        }
        return infos;
    }

    /**
     * Merges several factor day lists into one Profile per date. For each property id,
     * FactorIdMapper.getDayType picks a day list from mapDayList. Each entry of that list is keyed
     * by date, and the Profile for a date is created the first time the date appears and is reused
     * by every later day list with that date. One Profile can therefore carry series, labels,
     * sample, measurements and indexList together. Returns null when mapDayList or propIds is null
     * or propIds is empty.
     */
    public static List<Profile> dataFromFactorData(Context context, Map<Integer, FactorDayList> mapDayList, int[] propIds) {
        if (mapDayList == null || propIds == null || propIds.length <= 0)
            return null;
        // SparseArray keeps its keys sorted, so the list built at the end is ordered by ascending
        // date whatever order the maps iterate in. Date keys seen as 7 and then 3 come out as 3
        // then 7.
        SparseArray<Profile> sparses = new SparseArray<Profile>();
        for (int propId : propIds) {
            // Two property ids that map to the same day type read the same list twice. The second
            // pass rebuilds the same sub-objects and overwrites those from the first.
            int dayId = FactorIdMapper.getDayType(propId);
            FactorDayList dataList = mapDayList.get(dayId);
            // A day type that is missing from mapDayList, or that has no mapFactorDay, contributes
            // nothing and creates no Profile.
            if (dataList != null && dataList.mapFactorDay != null) {
                for (Map.Entry<Integer, FactorInfo> entry : dataList.mapFactorDay.entrySet()) {
                    int iDate = entry.getKey();
                    FactorInfo factorInfo = entry.getValue();
                    // The date key doubles as the Profile's version, which is set only when the
                    // Profile is first created for that date.
                    Profile profile = sparses.get(iDate);
                    if (profile == null) {
                        profile = new Profile();
                        sparses.put(iDate, profile);
                        profile.version = iDate;
                    }
                    // The day type decides how vJceBuf is decoded and which sub-object gets
                    // filled. For day types other than 2, 9, 13, 14 and 30, a Profile is still
                    // created for each date but nothing beyond version is set.
                    if (dayId == 2) {
                        ExcraInfo excraInfo = new ExcraInfo();
                        // A failed readFrom is only logged. The series below is still built from
                        // whatever excraInfo holds after the failed read, so a bad buffer yields a
                        // series rather than no entry.
                        try {
                            excraInfo.readFrom(new JceInput(factorInfo.vJceBuf));
                        } catch (Exception e) {
                            Logger2.error(context, "dataFromFactorData - ExcraInfo readFrom byte Exception!", e.getMessage());
                        }
                        profile.series = new Profile.Series();
                        profile.series.id = excraInfo.iDate;
                        profile.series.score = excraInfo.lTradeAmount;
                        profile.series.updated = excraInfo.lTradeNum;
                        profile.series.rank = excraInfo.iTypeCode;
                        // The label comes from the outer FactorInfo's strUrl, not from the decoded
                        // buffer, so it is set even when decoding fails.
                        profile.series.label = factorInfo.strUrl;
                    }
                    else if (dayId == 9) {
                        SHotMoneyInfo hotMoneyInfo = new SHotMoneyInfo();
                        try {
                            hotMoneyInfo.readFrom(new JceInput(factorInfo.vJceBuf));
                        } catch (Exception e) {
                            Logger2.error(context, "dataFromFactorData - SHotMoneyInfo readFrom byte Exception!", e.getMessage());
                        }
                        // Labels are set only when iUpStopType is non-zero and iLastDownStopTime
                        // is not later than iLastUpStopTime. For example, an up-time of 1000 with
                        // a down-time of 930 passes, while a down-time of 1100 fails and leaves
                        // labels as they were for this date.
                        if(hotMoneyInfo.iUpStopType != 0 && hotMoneyInfo.iLastDownStopTime <= hotMoneyInfo.iLastUpStopTime) {
                            profile.labels = new Profile.Labels();
                            profile.labels.rowCount = hotMoneyInfo.iTradeDate;
                            profile.labels.colCount = hotMoneyInfo.iFirstUpStopTime;
                            profile.labels.firstRow = hotMoneyInfo.iLastUpStopTime;
                            profile.labels.firstCol = hotMoneyInfo.iShutUpStopNum;
                            profile.labels.text = hotMoneyInfo.strStopReason;
                        }
                    }
                    else if (dayId == 13) {
                        // Day types 13, 14 and 30 follow the same decode-then-fill pattern as type
                        // 2. Each fills its own sub-object, so on a shared date they never
                        // overwrite one another.
                        FGgtMoneyFlow fGgtMoneyFlow = new FGgtMoneyFlow();
                        try {
                            fGgtMoneyFlow.readFrom(new JceInput(factorInfo.vJceBuf));
                        } catch (Exception e) {
                            Logger2.error(context, "dataFromFactorData - FGgtMoneyFlow readFrom byte Exception!", e.getMessage());
                        }
                        profile.sample = new Profile.Sample();
                        profile.sample.level = fGgtMoneyFlow.iDate;
                        profile.sample.open = fGgtMoneyFlow.dMoney;
                        profile.sample.close = fGgtMoneyFlow.dMoneyAcc;
                        profile.sample.average = fGgtMoneyFlow.dClosePrice;
                    }
                    else if (dayId == 14) {
                        FGgtHoldStockVolInfo fGgtHoldStockVolInfo = new FGgtHoldStockVolInfo();
                        try {
                            fGgtHoldStockVolInfo.readFrom(new JceInput(factorInfo.vJceBuf));
                        } catch (Exception e) {
                            Logger2.error(context, "dataFromFactorData - FGgtHoldStockVolInfo readFrom byte Exception!", e.getMessage());
                        }
                        profile.measurements = new Profile.Measurements();
                        profile.measurements.index = fGgtHoldStockVolInfo.iDate;
                        profile.measurements.timestamp = fGgtHoldStockVolInfo.lVolume;
                        profile.measurements.weight = fGgtHoldStockVolInfo.fRatio;
                        profile.measurements.low = fGgtHoldStockVolInfo.dHoldValue;
                        profile.measurements.high = fGgtHoldStockVolInfo.dClosePrice;
                    }
                    else if (dayId == 30) {
                        FStkTag fStkTag = new FStkTag();
                        try {
                            fStkTag.readFrom(new JceInput(factorInfo.vJceBuf));
                        } catch (Exception e) {
                            Logger2.error(context, "dataFromFactorData - FStkTag readFrom byte Exception!", e.getMessage());
                        }
                        profile.indexList = new Profile.IndexList();
                        // count holds this entry's date key, not a value read from the tag struct.
                        profile.indexList.count = iDate;
                        // With a null or empty tag map, indexList is still created, but indices
                        // stays unassigned.
                        if (fStkTag.mapTag != null && !fStkTag.mapTag.isEmpty()) {
                            // indices follows the iteration order of mapTag's key set, with one
                            // code per tag key.
                            List<Integer> keys = new ArrayList<>(fStkTag.mapTag.keySet());
                            profile.indexList.indices = new int[keys.size()];
                            for (int i = 0; i < keys.size(); i++) {
                                int key = keys.get(i);
                                // Each tag key is translated to a code. Key 2 gives 2 or 3 when
                                // iLHBType is 2 or 3, and 1 otherwise. Key 3 gives 4, key 9 gives
                                // 5, key 6 gives 6 and key 5 gives 7. Key 31 gives 9 or 10 when
                                // iYJType is 1 or 2, and 8 otherwise. Every other key gives 0. For
                                // example, keys 3 and 31 with iYJType 2 produce 4 and 10.
                                int code = 3;
                                if (key == 2) {
                                    code = fStkTag.iLHBType == 2 ? 2 : (fStkTag.iLHBType == 3 ? 3 : 1);
                                } else if (key == 3) {
                                    code = 4;
                                } else if (key == 9) {
                                    code = 5;
                                } else if (key == 6) {
                                    code = 6;
                                } else if (key == 5) {
                                    code = 7;
                                } else if (key == 31) {
                                    code = fStkTag.iYJType == 1 ? 9 : (fStkTag.iYJType == 2 ? 10 : 8);
                                } else {
                                    code = 0;
                                }
                                profile.indexList.indices[i] = code;
                            }
                        }

                    }
                }
            }
        }
        // Reading valueAt from 0 up to size minus 1 walks the SparseArray in ascending date order,
        // which fixes the order of the returned list.
        List<Profile> list = new ArrayList<>();
        for (int i=0; i<sparses.size(); i++) {
            Profile d = sparses.valueAt(i);
            list.add(d);
        }
        return list;
    }

    /**
     * Builds one Profile per indicator row, taking version from iDate and flagBits from iTime,
     * then fills the single sub-object that type selects from mField. A row with an empty mField,
     * or a type that matches no branch, still yields a Profile with only those two fields. Returns
     * null when vData is null or empty.
     */
    public static List<Profile> convertIndexData(int type, SIndexDataNew[] vData) {
        if (vData == null || vData.length == 0)
            return null;
        List<Profile> profiles = new ArrayList<>();
        for (SIndexDataNew sIndexData : vData) {
            Profile profile = new Profile();
            profile.version = sIndexData.iDate;
            // The cast keeps only the low 16 bits of iTime. A value of 930 stays 930, but 93000
            // becomes 93000 - 65536 = 27464.
            profile.flagBits = (short) sIndexData.iTime;
            if (sIndexData.mField != null && sIndexData.mField.size() > 0) {
                if (type == 1) {
                    profile.header = new Profile.Header();
                    // Here and in the other flags of this method, the unboxed double is compared
                    // with 0 directly, so any non-zero value, even 0.5, counts as set.
                    // dataFromRegIndexData goes through intValue first and would read 0.5 as 0.
                    if (sIndexData.mField.containsKey("B"))
                        profile.header.loaded = sIndexData.mField.get("B") != 0;
                    if (sIndexData.mField.containsKey("S"))
                        profile.header.cached = sIndexData.mField.get("S") != 0;
                    if (sIndexData.mField.containsKey("star"))
                        profile.header.version = sIndexData.mField.get("star").intValue();
                } else if (type == 2) {
                    profile.layout = new Profile.Layout();
                    if (sIndexData.mField.containsKey("DWX"))
                        profile.layout.open = sIndexData.mField.get("DWX");
                    if (sIndexData.mField.containsKey("GWX"))
                        profile.layout.high = sIndexData.mField.get("GWX");
                    if (sIndexData.mField.containsKey("YellowLight"))
                        profile.layout.low = sIndexData.mField.get("YellowLight");
                    if (sIndexData.mField.containsKey("RedLight"))
                        profile.layout.close = sIndexData.mField.get("RedLight");
                    if (sIndexData.mField.containsKey("GreenLight"))
                        profile.layout.prevClose = sIndexData.mField.get("GreenLight");
                    if (sIndexData.mField.containsKey("DXBuy"))
                        profile.layout.volume = sIndexData.mField.get("DXBuy");
                    if (sIndexData.mField.containsKey("DXSell"))
                        profile.layout.turnover = sIndexData.mField.get("DXSell");
                    if (sIndexData.mField.containsKey("VAR1"))
                        profile.layout.change = sIndexData.mField.get("VAR1");
                    if (sIndexData.mField.containsKey("QS"))
                        profile.layout.changePct = sIndexData.mField.get("QS");
                    if (sIndexData.mField.containsKey("QSDX"))
                        profile.layout.average = sIndexData.mField.get("QSDX");
                } else if (type == 3) {
                    profile.levels = new Profile.Levels();
                    if (sIndexData.mField.containsKey("TJ"))
                        profile.levels.first = sIndexData.mField.get("TJ").intValue();
                    if (sIndexData.mField.containsKey("HD"))
                        profile.levels.second = sIndexData.mField.get("HD");
                    if (sIndexData.mField.containsKey("MMJC"))
                        profile.levels.third = sIndexData.mField.get("MMJC");
                    if (sIndexData.mField.containsKey("HCLP2"))
                        profile.levels.fourth = sIndexData.mField.get("HCLP2");
                    if (sIndexData.mField.containsKey("HCLP3"))
                        profile.levels.fifth = sIndexData.mField.get("HCLP3");
                } else if (type == 37) {
                    profile.window = new Profile.Window2();
                    if (sIndexData.mField.containsKey("XB"))
                        profile.window.offset = sIndexData.mField.get("XB");
                    if (sIndexData.mField.containsKey("XBCD"))
                        profile.window.span = sIndexData.mField.get("XBCD");
                    if (sIndexData.mField.containsKey("StickLineType"))
                        profile.window.steps = sIndexData.mField.get("StickLineType").intValue();
                } else if (type == 5) {
                    profile.axis = new Profile.Axis();
                    if (sIndexData.mField.containsKey("B"))
                        profile.axis.labelsOn = sIndexData.mField.get("B") != 0;
                    if (sIndexData.mField.containsKey("S"))
                        profile.axis.gridOn = sIndexData.mField.get("S") != 0;
                } else if (type == 7) {
                    profile.marker = new Profile.Marker();
                    if (sIndexData.mField.containsKey("B"))
                        profile.marker.ok = sIndexData.mField.get("B") != 0;
                    if (sIndexData.mField.containsKey("S"))
                        profile.marker.dirty = sIndexData.mField.get("S") != 0;
                    if (sIndexData.mField.containsKey("star"))
                        profile.marker.state = sIndexData.mField.get("star").intValue();
                } else if (type == 8) {
                    profile.strength = new Profile.Strength();
                    if (sIndexData.mField.containsKey("DLValue"))
                        profile.strength.value = String.valueOf(sIndexData.mField.get("DLValue"));
                    if (sIndexData.mField.containsKey("DLStrong"))
                        profile.strength.strong = sIndexData.mField.get("DLStrong");
                    if (sIndexData.mField.containsKey("DLMiddle"))
                        profile.strength.middle = sIndexData.mField.get("DLMiddle");
                    if (sIndexData.mField.containsKey("DLWeak"))
                        profile.strength.weak = sIndexData.mField.get("DLWeak");
                } else if (type == 14) {
                    profile.offset = new Profile.Offset();
                    if (sIndexData.mField.containsKey("SEGMENT"))
                        profile.offset.dx = sIndexData.mField.get("SEGMENT");
                    if (sIndexData.mField.containsKey("WAVE"))
                        profile.offset.dy = sIndexData.mField.get("WAVE");
                    if (sIndexData.mField.containsKey("CD"))
                        profile.offset.snap = sIndexData.mField.get("CD") != 0;
                    if (sIndexData.mField.containsKey("TD"))
                        profile.offset.wrap = sIndexData.mField.get("TD") != 0;
                } else if (type == 6) {
                    profile.scale = new Profile.Scale();
                    if (sIndexData.mField.containsKey("upside"))
                        profile.scale.minValue = sIndexData.mField.get("upside");
                    if (sIndexData.mField.containsKey("below"))
                        profile.scale.maxValue = sIndexData.mField.get("below");
                    if (sIndexData.mField.containsKey("B"))
                        profile.scale.autoMin = sIndexData.mField.get("B") != 0;
                    if (sIndexData.mField.containsKey("S"))
                        profile.scale.autoMax = sIndexData.mField.get("S") != 0;
                } else if (type == 39) {
                    profile.tally = new Profile.Tally();
                    if (sIndexData.mField.containsKey("ZLZD"))
                        profile.tally.hits = sIndexData.mField.get("ZLZD").intValue();
                    if (sIndexData.mField.containsKey("JM"))
                        profile.tally.sum = sIndexData.mField.get("JM");
                    if (sIndexData.mField.containsKey("ZZZJXC"))
                        profile.tally.sumSquares = sIndexData.mField.get("ZZZJXC");
                    if (sIndexData.mField.containsKey("JSDYDX"))
                        profile.tally.peak = sIndexData.mField.get("JSDYDX");
                } else if (type == 11) {
                    profile.origin = new Profile.Point();
                    if (sIndexData.mField.containsKey("YLW"))
                        profile.origin.x = sIndexData.mField.get("YLW");
                    if (sIndexData.mField.containsKey("ZCW"))
                        profile.origin.y = sIndexData.mField.get("ZCW");
                } else if (type == 25) {
                    profile.selection = new Profile.Selection();
                    if (sIndexData.mField.containsKey("normalB"))
                        profile.selection.firstSelected = sIndexData.mField.get("normalB") != 0;
                    if (sIndexData.mField.containsKey("selectB"))
                        profile.selection.lastSelected = sIndexData.mField.get("selectB") != 0;
                } else if (type == 27) {
                    profile.ratio = new Profile.Ratio();
                    if (sIndexData.mField.containsKey("RedWaveTrend"))
                        profile.ratio.numerator = sIndexData.mField.get("RedWaveTrend");
                    if (sIndexData.mField.containsKey("BlueWaveTrend"))
                        profile.ratio.denominator = sIndexData.mField.get("BlueWaveTrend");
                    if (sIndexData.mField.containsKey("up"))
                        profile.ratio.hasNumerator = sIndexData.mField.get("up") != 0;
                    if (sIndexData.mField.containsKey("down"))
                        profile.ratio.hasDenominator = sIndexData.mField.get("down") != 0;
                } else if (type == 12) {
                    profile.limits = new Profile.Limits();
                    if (sIndexData.mField.containsKey("B"))
                        profile.limits.enabled = sIndexData.mField.get("B") != 0;
                    if (sIndexData.mField.containsKey("S"))
                        profile.limits.hovered = sIndexData.mField.get("S") != 0;
                    if (sIndexData.mField.containsKey("dayNum"))
                        profile.limits.index = sIndexData.mField.get("dayNum").intValue();
                } else if (type == 9) {
                    profile.guide = new Profile.Guide();
                    if (sIndexData.mField.containsKey("PBQY"))
                        profile.guide.guideOn = sIndexData.mField.get("PBQY") != 0;
                    if (sIndexData.mField.containsKey("QTCH"))
                        profile.guide.snapOn = sIndexData.mField.get("QTCH") != 0;
                } else if (type == 38) {
                    profile.range = new Profile.Range();
                    if (sIndexData.mField.containsKey("YJ"))
                        profile.range.startX = sIndexData.mField.get("YJ");
                    if (sIndexData.mField.containsKey("CP"))
                        profile.range.startY = sIndexData.mField.get("CP");
                    // QS fills endX here, while for type 2 the same key fills layout.changePct.
                    // What a key means depends on the type passed in, not on the key alone.
                    if (sIndexData.mField.containsKey("QS"))
                        profile.range.endX = sIndexData.mField.get("QS");
                    if (sIndexData.mField.containsKey("HJK"))
                        profile.range.endY = sIndexData.mField.get("HJK");
                    if (sIndexData.mField.containsKey("B"))
                        profile.range.closed = sIndexData.mField.get("B") != 0;
                } else if (type == 26) {
                    profile.curve = new Profile.Curve();
                    if (sIndexData.mField.containsKey("buyChip"))
                        profile.curve.x = sIndexData.mField.get("buyChip");
                    if (sIndexData.mField.containsKey("sellChip"))
                        profile.curve.y = sIndexData.mField.get("sellChip");
                    if (sIndexData.mField.containsKey("many"))
                        profile.curve.visible = sIndexData.mField.get("many") != 0;
                    if (sIndexData.mField.containsKey("empty"))
                        profile.curve.locked = sIndexData.mField.get("empty") != 0;
                    if (sIndexData.mField.containsKey("BalanceCtrl"))
                        profile.curve.angle = sIndexData.mField.get("BalanceCtrl");
                    if (sIndexData.mField.containsKey("ZLQC"))
                        profile.curve.radius = sIndexData.mField.get("ZLQC");
                    if (sIndexData.mField.containsKey("PSQC"))
                        profile.curve.weight = sIndexData.mField.get("PSQC").floatValue();
                } else if (type == 40) {
                    profile.bounds = new Profile.Bounds();
                    if (sIndexData.mField.containsKey("GP"))
                        profile.bounds.min = sIndexData.mField.get("GP");
                    if (sIndexData.mField.containsKey("DX"))
                        profile.bounds.max = sIndexData.mField.get("DX");
                    if (sIndexData.mField.containsKey("S"))
                        profile.bounds.logScale = sIndexData.mField.get("S") != 0;
                    if (sIndexData.mField.containsKey("B"))
                        profile.bounds.inverted = sIndexData.mField.get("B") != 0;
                }
            }
            // The Profile is added whatever the type, so the result always has one entry per input
            // row, in input order.
            profiles.add(profile);
        }
        return profiles;
    }

    /**
     * Copies each lead block into one Row, in input order. Returns null for null or empty input
     * rather than an empty list.
     */
    public static List<Row> convertLeadBlocks(SLeadBlkInfo[] vData) {
        if(vData == null || vData.length == 0)
            return null;
        List<Row> list = new ArrayList<Row>();
        for (SLeadBlkInfo slbi : vData) {
            Row rank = new Row();
            rank.key = slbi.sName;
            rank.value = slbi.sCode;
            rank.start = slbi.iMarket;
            rank.end = slbi.eType;
            rank.width = slbi.iTime;
            rank.height = slbi.iDate;
            list.add(rank);
        }
        return list;
    }

    /**
     * Decodes each StockIndexItem's data into an SIndexDataNew and fills the Profile sub-object
     * that type selects. The call is accepted only when eBusType is 2, mode is 1 and vData is
     * non-empty; otherwise it returns null. Items that are null or carry no data are skipped
     * outright, so the result can be shorter than vData.
     */
    public static List<Profile> dataFromRegIndexData(Context context, int type, StockIndexData outData) {
        if(outData.eBusType != 2 || outData.vData == null || outData.vData.length == 0 || outData.mode != 1)
            return null;
        List<Profile> profiles = new ArrayList<>();
        for (StockIndexItem item : outData.vData) {
            if (item == null || item.data == null || item.data.length <= 0)
                continue;
            Profile profile = new Profile();
            profile.version = item.iDate;
            SIndexDataNew sIndexData = new SIndexDataNew();
            // A failed decode is only logged. The Profile is still added, and if mField ends up
            // null or empty it carries only version.
            try {
                sIndexData.readFrom(new JceInput(item.data));
            } catch (Exception e) {
                Logger2.error(context, "dataFromRegIndexData - SIndexDataNew readFrom byte Exception!", e.getMessage());
            }
            if (sIndexData.mField != null && sIndexData.mField.size() > 0) {
                if (type == 42) {
                    profile.indicator = new Profile.Indicator();
                    // Flags in this method go through intValue first, so 0.5 reads as false while
                    // 1.7 reads as true.
                    if(sIndexData.mField.containsKey("B"))
                        profile.indicator.bold = sIndexData.mField.get("B").intValue() != 0;
                    if(sIndexData.mField.containsKey("S"))
                        profile.indicator.italic = sIndexData.mField.get("S").intValue() != 0;
                    if(sIndexData.mField.containsKey("star"))
                        profile.indicator.size = sIndexData.mField.get("star").intValue();
                } else if (type == 25) {
                    profile.selection = new Profile.Selection();
                    // Any non-empty mField marks both ends selected; the field values themselves
                    // are never read for this type.
                    if (sIndexData.mField.size() > 0) {
                        profile.selection.firstSelected = true;
                        profile.selection.lastSelected = true;
                    }
                } else if (type == 47) {
                    profile.mode = new Profile.Mode();
                    if(sIndexData.mField.containsKey("B"))
                        profile.mode.solid = sIndexData.mField.get("B").intValue() != 0;
                    if(sIndexData.mField.containsKey("S"))
                        profile.mode.dashed = sIndexData.mField.get("S").intValue() != 0;
                } else if (type == 55) {
                    profile.status = new Profile.Status();
                    if(sIndexData.mField.containsKey("B"))
                        profile.status.ready = sIndexData.mField.get("B").intValue() != 0;
                    if(sIndexData.mField.containsKey("S"))
                        profile.status.dirty = sIndexData.mField.get("S").intValue() != 0;
                    // Later flags overwrite earlier ones, so the last non-zero flag in this order
                    // wins. With redZT 1 and whiteTP 1, phase ends as 4. Because whiteZD is tested
                    // before whiteTP, having both set also gives 4 rather than 5. With none set,
                    // phase keeps its Profile.Status initial value.
                    if(sIndexData.mField.containsKey("redZT") && sIndexData.mField.get("redZT").intValue() != 0)
                        profile.status.phase = 1;
                    if(sIndexData.mField.containsKey("blueDT") && sIndexData.mField.get("blueDT").intValue() != 0)
                        profile.status.phase = 2;
                    if(sIndexData.mField.containsKey("yellowKB") && sIndexData.mField.get("yellowKB").intValue() != 0)
                        profile.status.phase = 3;
                    if(sIndexData.mField.containsKey("whiteZD") && sIndexData.mField.get("whiteZD").intValue() != 0)
                        profile.status.phase = 5;
                    if(sIndexData.mField.containsKey("whiteTP") && sIndexData.mField.get("whiteTP").intValue() != 0)
                        profile.status.phase = 4;
                    if(sIndexData.mField.containsKey("whiteFT") && sIndexData.mField.get("whiteFT").intValue() != 0)
                        profile.status.phase = 6;
                    // htb and gjb are copied only when non-zero, so an explicit 0.0 leaves from
                    // and to just as a missing key would.
                    if(sIndexData.mField.containsKey("htb") && sIndexData.mField.get("htb") != 0.0)
                        profile.status.from = sIndexData.mField.get("htb");
                    if(sIndexData.mField.containsKey("gjb") && sIndexData.mField.get("gjb") != 0.0)
                        profile.status.to = sIndexData.mField.get("gjb");
                } else if (type == 56) {
                    profile.amount = new Profile.Amount();
                    // E takes priority over M, and M is used only when E is missing or zero. For
                    // example, E of 0.0 and M of 250.0 give a total of 250.0.
                    if (sIndexData.mField.containsKey("E") && sIndexData.mField.get("E") != 0)
                        profile.amount.total = sIndexData.mField.get("E");
                    else if (sIndexData.mField.containsKey("M") && sIndexData.mField.get("M") != 0)
                        profile.amount.total = sIndexData.mField.get("M");
                } else if (type == 63) {
                    profile.scaledValue = new Profile.ScaledValue();
                    if(sIndexData.mField.containsKey("XNZS"))
                        profile.scaledValue.value = sIndexData.mField.get("XNZS");
                    if(sIndexData.mField.containsKey("G"))
                        profile.scaledValue.valid = sIndexData.mField.get("G").intValue() != 0;
                } else if (type == 64) {
                    profile.timedValue = new Profile.TimedValue();
                    if(sIndexData.mField.containsKey("CJZS"))
                        profile.timedValue.amount = sIndexData.mField.get("CJZS");
                    if(sIndexData.mField.containsKey("S"))
                        profile.timedValue.expired = sIndexData.mField.get("S").intValue() != 0;
                } else if (type == 65) {
                    profile.options = new Profile.Options();
                    if(sIndexData.mField.containsKey("APOINT"))
                        profile.options.rising = sIndexData.mField.get("APOINT").intValue() != 0;
                    if(sIndexData.mField.containsKey("BPOINT"))
                        profile.options.falling = sIndexData.mField.get("BPOINT").intValue() != 0;
                    if(sIndexData.mField.containsKey("CPOINT"))
                        profile.options.flat = sIndexData.mField.get("CPOINT").intValue() != 0;
                    if(sIndexData.mField.containsKey("S"))
                        profile.options.halted = sIndexData.mField.get("S").intValue() != 0;
                } else if (type == 69) {
                    profile.visibility = new Profile.Visibility();
                    if(sIndexData.mField.containsKey("B"))
                        profile.visibility.active = sIndexData.mField.get("B").intValue() != 0;
                    if(sIndexData.mField.containsKey("S"))
                        profile.visibility.pending = sIndexData.mField.get("S").intValue() != 0;
                } else if (type == 70) {
                    profile.locks = new Profile.Locks();
                    // Fetching once and checking for null has the same effect as containsKey
                    // followed by get. A missing key leaves that lock flag as Profile.Locks
                    // initialises it.
                    Double d = sIndexData.mField.get("AP");
                    if (d != null)
                        profile.locks.locked = d.intValue() != 0;
                    d = sIndexData.mField.get("BP");
                    if (d != null)
                        profile.locks.hidden = d.intValue() != 0;
                    d = sIndexData.mField.get("CP");
                    if (d != null)
                        profile.locks.selected = d.intValue() != 0;
                } else if (type == 71) {
                    profile.geometry = new Profile.Box();
                    if(sIndexData.mField.containsKey("FIRSTPRICE"))
                        profile.geometry.scale = sIndexData.mField.get("FIRSTPRICE");
                    if(sIndexData.mField.containsKey("SECONDPRICE"))
                        profile.geometry.bottom = sIndexData.mField.get("SECONDPRICE");
                    if(sIndexData.mField.containsKey("THREEPRICE"))
                        profile.geometry.right = sIndexData.mField.get("THREEPRICE");
                    if(sIndexData.mField.containsKey("FOURPRICE"))
                        profile.geometry.top = sIndexData.mField.get("FOURPRICE");
                    if(sIndexData.mField.containsKey("FIVEPRICE"))
                        profile.geometry.left = sIndexData.mField.get("FIVEPRICE");
                } else if (type == 72) {
                    // Type 72 fills header from the same B, S and star keys as type 1 does in
                    // convertIndexData, but compares through intValue, so fractional flags below 1
                    // read as false.
                    profile.header = new Profile.Header();
                    if (sIndexData.mField.containsKey("B"))
                        profile.header.loaded = sIndexData.mField.get("B") != 0;
                    if (sIndexData.mField.containsKey("S"))
                        profile.header.cached = sIndexData.mField.get("S") != 0;
                    if (sIndexData.mField.containsKey("star"))
                        profile.header.version = sIndexData.mField.get("star").intValue();
                } else if (type == 73) {
                    profile.frame = new Profile.SwitchState();
                    if (sIndexData.mField.containsKey("B"))
                        profile.frame.enabled = sIndexData.mField.get("B").intValue() != 0;
                    if (sIndexData.mField.containsKey("S"))
                        profile.frame.visible = sIndexData.mField.get("S").intValue() != 0;
                    if (sIndexData.mField.containsKey("star"))
                        profile.frame.displayMode = sIndexData.mField.get("star").intValue();
                }
            }
            profiles.add(profile);
        }
        return profiles;
    }

    /**
     * Decodes the whole data buffer as one SIndexNew and turns each non-null row into its own
     * Report2, with no merging of repeated stocks. Input is accepted only when eBusType is 2, mode
     * is 1 and data is non-empty; otherwise the result is null. A buffer that decodes to no rows
     * gives an empty list instead.
     */
    public static List<Report2> dataFromRegIndexStockList(Context context, int type, IndexSerialData outData) {
        if(outData.eBusType != 2 || outData.data == null || outData.data.length == 0 || outData.mode != 1)
            return null;
        List<Report2> reports = new ArrayList<>();
        SIndexNew sindex = new SIndexNew();
        try {
            sindex.readFrom(new JceInput(outData.data));
        } catch (Exception e) {
            Logger2.error(context, "dataFromRegIndexStockList - SIndexNew readFrom byte Exception!", e.getMessage());
        }
        // Returning an empty list here, not null, lets the caller tell an accepted response with
        // no rows from rejected input.
        if (sindex.vData == null || sindex.vData.length <= 0)
            return reports;
        for (SIndexDataNew sIndexData : sindex.vData) {
            if (sIndexData == null)
                continue;
            Report2 report = new Report2();
            report.kind = sIndexData.shtMarket;
            report.title = sIndexData.sCode;
            report.source = sIndexData.sName;
            report.version = sIndexData.iDate;
            if (sIndexData.mField != null && sIndexData.mField.size() > 0) {
                if (type == 51) {
                    report.note = new Report2.Note();
                    report.note.code = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("singlePrice"))
                        report.note.x = sIndexData.mField.get("singlePrice");
                    if (sIndexData.mField.containsKey("MaxRise_FiveDays"))
                        report.note.y = sIndexData.mField.get("MaxRise_FiveDays");
                    // The text comes from the string map mTagField, and the numbers come from
                    // mField. A missing or empty tag map leaves text unset.
                    if (sIndexData.mTagField != null && sIndexData.mTagField.size() > 0 && sIndexData.mTagField.containsKey("tag"))
                        report.note.text = sIndexData.mTagField.get("tag");
                } else if (type == 57 || type == 59) {
                    // Types 57 and 59 share one mapping. dataFromRegPool fills totals from these
                    // same keys and adds several more.
                    report.totals = new Report2.Totals();
                    report.totals.n = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("signalPrice"))
                        report.totals.max = sIndexData.mField.get("signalPrice");
                    if (sIndexData.mField.containsKey("riseAfterPick"))
                        report.totals.mean = sIndexData.mField.get("riseAfterPick");
                    if (sIndexData.mField.containsKey("holdDayNum"))
                        report.totals.buckets = sIndexData.mField.get("holdDayNum").intValue();
                    if (sIndexData.mField.containsKey("rangeRise"))
                        report.totals.p10 = sIndexData.mField.get("rangeRise");
                    if (sIndexData.mField.containsKey("rise5Days"))
                        report.totals.p25 = sIndexData.mField.get("rise5Days");
                    if (sIndexData.mField.containsKey("rise10Days"))
                        report.totals.p50 = sIndexData.mField.get("rise10Days");
                    if (sIndexData.mField.containsKey("rise20Days"))
                        report.totals.p75 = sIndexData.mField.get("rise20Days");
                    if (sIndexData.mField.containsKey("rise50Days"))
                        report.totals.p90 = sIndexData.mField.get("rise50Days");
                } else if (type == 46) {
                    report.options = new Report2.Options();
                    // maxItems holds the row date rather than a count, and every other option
                    // comes from mField.
                    report.options.maxItems = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("in"))
                        report.options.showAxis = sIndexData.mField.get("in").intValue() != 0;
                    if (sIndexData.mField.containsKey("out"))
                        report.options.showLabels = sIndexData.mField.get("out").intValue() != 0;
                    if (sIndexData.mField.containsKey("holdDayNum"))
                        report.options.minItems = sIndexData.mField.get("holdDayNum").intValue();
                    if (sIndexData.mField.containsKey("signalPrice"))
                        report.options.threshold = sIndexData.mField.get("signalPrice");
                    if (sIndexData.mField.containsKey("rangeRise"))
                        report.options.opacity = sIndexData.mField.get("rangeRise");
                    if (sIndexData.mField.containsKey("gjb"))
                        report.options.padding = sIndexData.mField.get("gjb");
                    if (sIndexData.mField.containsKey("htb"))
                        report.options.spacing = sIndexData.mField.get("htb");
                    if (sIndexData.mField.containsKey("tag"))
                        report.options.columns = sIndexData.mField.get("tag").intValue();
                } else if (type == 65) {
                    report.settings = new Report2.Settings2();
                    report.settings.width = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("holdDayNum"))
                        report.settings.height = sIndexData.mField.get("holdDayNum").intValue();
                    if (sIndexData.mField.containsKey("signalPrice"))
                        report.settings.minZoom = sIndexData.mField.get("signalPrice");
                    if (sIndexData.mField.containsKey("rangeRise"))
                        report.settings.maxZoom = sIndexData.mField.get("rangeRise");
                } else if (type == 41) {
                    report.pair = new Report2.Pair2();
                    report.pair.first = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("holdDayNum"))
                        report.pair.second = sIndexData.mField.get("holdDayNum").intValue();
                    if (sIndexData.mField.containsKey("signalPrice"))
                        report.pair.weightA = sIndexData.mField.get("signalPrice");
                    if (sIndexData.mField.containsKey("rangeRise"))
                        report.pair.weightB = sIndexData.mField.get("rangeRise");
                }
            }
            reports.add(report);
        }
        return reports;
    }

    /**
     * Gathers rows from every item in vData into one Report2 per stock, keyed by
     * UPMarketDataCache.buildCacheKey, with reports in order of first appearance. Input is
     * accepted only when eBusType is 2, mode is 1 and vData is non-empty; otherwise the result is
     * null.
     */
    public static List<Report2> dataFromRegPool(Context context, int type, RegPoolRsp outData) {
        if(outData.eBusType != 2 || outData.vData == null || outData.vData.length == 0 || outData.mode != 1)
            return null;
        List<Report2> reports = new ArrayList<>();
        SparseArray<Report2> sparses = new SparseArray<Report2>();
        for (StockIndexItem item: outData.vData) {
            SIndexNew sindex = new SIndexNew();
            try {
                sindex.readFrom(new JceInput(item.data));
            } catch (Exception e) {
                Logger2.error(context, "dataFromRegPool - SIndexNew readFrom byte Exception!", e.getMessage());
            }
            // An item that decodes to no rows is skipped, and the remaining items still
            // contribute.
            if (sindex.vData == null || sindex.vData.length <= 0)
                continue;
            for (SIndexDataNew sIndexData: sindex.vData) {
                if (sIndexData == null)
                    continue;
                // Rows of one stock from different items produce the same key, so the lookup finds
                // the report created by the first such row.
                int key = UPMarketDataCache.buildCacheKey(sIndexData.shtMarket, sIndexData.sCode);
                Report2 report = sparses.get(key);
                // Identity, version, count and the raw field maps come only from the first row
                // seen for a stock; later rows never change them. numericProps and stringProps
                // keep referring to that first row's own maps.
                if (report == null) {
                    report = new Report2();
                    report.kind = sIndexData.shtMarket;
                    report.title = sIndexData.sCode;
                    report.source = sIndexData.sName;
                    report.version = sIndexData.iDate;
                    // A type of 0 leaves count as Report2 initialises it.
                    if (type != 0)
                        report.count = type;
                    report.numericProps = sIndexData.mField;
                    report.stringProps = sIndexData.mTagField;
                    reports.add(report);
                    sparses.put(key, report);
                }
                if (sIndexData.mField != null && sIndexData.mField.size() > 0) {
                    // Totals are filled only for these seven iType values; for any other iType, a
                    // report carries identity and the raw maps alone. Each qualifying row replaces
                    // totals with a new object, so when a stock has several rows with fields, the
                    // last one decides every totals value.
                    if (outData.iType == 360 || outData.iType == 361 || outData.iType == 50008 || outData.iType == 50004
                            || outData.iType == 50005 || outData.iType == 50006 || outData.iType == 50007) {
                        report.totals = new Report2.Totals();
                        report.totals.n = sIndexData.iDate;
                        if (sIndexData.mField.containsKey("signalPrice"))
                            report.totals.max = sIndexData.mField.get("signalPrice");
                        if (sIndexData.mField.containsKey("riseAfterPick"))
                            report.totals.mean = sIndexData.mField.get("riseAfterPick");
                        if (sIndexData.mField.containsKey("holdDayNum"))
                            report.totals.buckets = sIndexData.mField.get("holdDayNum").intValue();
                        if (sIndexData.mField.containsKey("rangeRise"))
                            report.totals.p10 = sIndexData.mField.get("rangeRise");
                        if (sIndexData.mField.containsKey("rise5Days"))
                            report.totals.p25 = sIndexData.mField.get("rise5Days");
                        if (sIndexData.mField.containsKey("rise10Days"))
                            report.totals.p50 = sIndexData.mField.get("rise10Days");
                        if (sIndexData.mField.containsKey("rise20Days"))
                            report.totals.p75 = sIndexData.mField.get("rise20Days");
                        if (sIndexData.mField.containsKey("rise50Days"))
                            report.totals.p90 = sIndexData.mField.get("rise50Days");
                        if (sIndexData.mField.containsKey("zdf"))
                            report.totals.min = sIndexData.mField.get("zdf");
                        if (sIndexData.mField.containsKey("cp"))
                            report.totals.sumSq = sIndexData.mField.get("cp");
                        if (sIndexData.mField.containsKey("tn"))
                            report.totals.sum = sIndexData.mField.get("tn");
                        if (sIndexData.mField.containsKey("in"))
                            report.totals.valid = sIndexData.mField.get("in").intValue() != 0;
                        if (sIndexData.mField.containsKey("out"))
                            report.totals.finalized = sIndexData.mField.get("out").intValue() != 0;
                        // stale is set only when neither in nor out is non-zero after truncation,
                        // which includes both keys being absent. Each Totals is new, so stale is
                        // never carried over from an earlier row.
                        if (!report.totals.valid && !report.totals.finalized)
                            report.totals.stale = true;
                        if (sIndexData.mTagField != null && sIndexData.mTagField.size() > 0 && sIndexData.mTagField.containsKey("factorTag")) {
                            String tag = sIndexData.mTagField.get("factorTag");
                            if (tag != null) {
                                report.totals.labelsById = new HashMap<Integer, String>();
                                // Format: "id:label|id:label|..."
                                String[] tlsByBckt = tag.split("\\|");
                                for (String bckt: tlsByBckt) {
                                    // For example, "12:up|x:down|7" stores "up" under
                                    // toFactorId(12). The piece "x:down" fails parseInt, so its
                                    // stack trace is printed and it is skipped, and "7" has no
                                    // colon and is skipped too.
                                    String[] tls = bckt.split(":");
                                    // A piece with more than one colon, such as "3:a:b", splits
                                    // into three parts and is dropped as well.
                                    if (tls.length != 2)
                                        continue;
                                    try {
                                        int id = FactorIdMapper.toFactorId(Integer.parseInt(tls[0].trim()));
                                        // Both parts are trimmed, so " 12 : up " gives id 12 and
                                        // label "up". A repeated id overwrites its earlier label.
                                        report.totals.labelsById.put(id, tls[1].trim());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return reports;
    }

    /**
     * Builds a TickData for one property id from the statistics map stored under
     * FactorIdMapper.getMapKey(propId). Returns null only when mapMap is null. A missing key, or a
     * propId outside the listed ones, still returns a TickData with just index set.
     */
    public static TickData statisticsFromMap(Map<Integer, Map<String, Float>> mapMap, int propId) {
        if (mapMap == null)
            return null;
        TickData tick = new TickData();
        tick.index = propId;
        int key = FactorIdMapper.getMapKey(propId);
        if (mapMap.containsKey(key)) {
            Map<String, Float> map = mapMap.get(key);
            // Property 33 uses capitalised key names and fills only open and high. Ids 45, 50, 54
            // and 68 use lower-case names and also fill low and close.
            if (propId == 33) {
                if (map.containsKey("AvgIncome"))
                    tick.open = map.get("AvgIncome");
                if (map.containsKey("SuccessRate"))
                    tick.high = map.get("SuccessRate");
            } else if (propId == 45 || propId == 50 || propId == 54 || propId == 68) {
                if (map.containsKey("successRate"))
                    tick.high = map.get("successRate");
                if (map.containsKey("avgIncome"))
                    tick.open = map.get("avgIncome");
                if (map.containsKey("risk"))
                    tick.low = map.get("risk");
                if (map.containsKey("income"))
                    tick.close = map.get("income");
            }
        }
        return tick;
    }

    /**
     * Works like dataFromRegIndexData with the same acceptance rule, but an item whose decoded
     * mField is empty still yields a Profile carrying only version. Flags are read through get
     * with a null check, so a missing key gives false.
     */
    public static List<Profile> dataFromStockIndexBatch(Context context, int type, StockIndexData outData) {
        if(outData.eBusType != 2 || outData.vData == null || outData.vData.length == 0 || outData.mode != 1)
            return null;
        List<Profile> profiles = new ArrayList<>();
        for (StockIndexItem item : outData.vData) {
            if (item == null || item.data == null || item.data.length <= 0)
                continue;
            Profile profile = new Profile();
            profile.version = item.iDate;
            SIndexDataNew indexData = new SIndexDataNew();
            try {
                indexData.readFrom(new JceInput(item.data));
            } catch (Exception e) {
                Logger2.error(context, "dataFromStockIndexBatchData - SIndexDataNew readFrom byte Exception!", e.getMessage());
            }
            if (indexData.mField == null || indexData.mField.size() <= 0) {
                profiles.add(profile);
                continue;
            }
            // Types 10 and 73 fill frame from B and S in exactly the same way.
            if (type == 10) {
                profile.frame = new Profile.SwitchState();
                Double d = indexData.mField.get("B");
                profile.frame.enabled = d != null && d.intValue() != 0;
                d = indexData.mField.get("S");
                profile.frame.visible = d != null && d.intValue() != 0;
            } else if (type == 46) {
                profile.mode = new Profile.Mode();
                Double d = indexData.mField.get("B");
                profile.mode.solid = d != null && d.intValue() != 0;
                d = indexData.mField.get("S");
                profile.mode.dashed = d != null && d.intValue() != 0;
            } else if (type == 65) {
                profile.options = new Profile.Options();
                // For type 65, B sets falling and S sets halted, so rising and flat stay as
                // Profile.Options initialises them.
                Double d = indexData.mField.get("B");
                profile.options.falling = d != null && d.intValue() != 0;
                d = indexData.mField.get("S");
                profile.options.halted = d != null && d.intValue() != 0;
            } else if (type == 73) {
                profile.frame = new Profile.SwitchState();
                Double d = indexData.mField.get("B");
                profile.frame.enabled = d != null && d.intValue() != 0;
                d = indexData.mField.get("S");
                profile.frame.visible = d != null && d.intValue() != 0;
            }
            profiles.add(profile);
        }
        return profiles;
    }

    /**
     * Decodes one preview buffer into a SparseArray of Report2 keyed by
     * UPMarketDataCache.buildCacheKey of market and code. Returns null for a null response, an
     * eBusType other than 2, or empty data. Returns an empty array when decoding yields no rows.
     */
    public static SparseArray<Report2> dataFromStockPoolPreview(Context context, int type, StockPoolPreviewRsp outData) {
        if(outData == null || outData.eBusType != 2 || outData.data == null || outData.data.length == 0)
            return null;
        SparseArray<Report2> sparses = new SparseArray<Report2>();
        SIndexNew sindex = new SIndexNew();
        try {
            sindex.readFrom(new JceInput(outData.data));
        } catch (Exception e) {
            Logger2.error(context, "dataFromStockIndexData - SIndexNew readFrom byte Exception!", e.getMessage());
        }
        // The empty array rather than null marks a response that was accepted but held no rows.
        if (sindex.vData == null || sindex.vData.length <= 0)
            return sparses;
        for (SIndexDataNew sIndexData: sindex.vData) {
            if(sIndexData == null)
                continue;
            Report2 report = new Report2();
            report.kind = sIndexData.shtMarket;
            report.title = sIndexData.sCode;
            report.source = sIndexData.sName;
            // put replaces any earlier report under the same key, so when one stock appears twice
            // only the report from its later row remains.
            int key = UPMarketDataCache.buildCacheKey(report.kind, report.title);
            // The report is stored before the field check, so a row without fields still appears,
            // with only market, code and name.
            sparses.put(key, report);
            if (sIndexData.mField == null || sIndexData.mField.size() <= 0)
                continue;
            // Types 10 and 73 fill config identically. When days is present, it is truncated into
            // repeat, so 5.8 becomes 5.
            if (type == 10) {
                report.config = new Report2.Config();
                report.config.rows = sIndexData.iDate;
                Double d = sIndexData.mField.get("B");
                report.config.locked = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("S");
                report.config.dirty = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("days");
                if(d != null)
                    report.config.repeat = d.intValue();
            } else if (type == 73) {
                report.config = new Report2.Config();
                report.config.rows = sIndexData.iDate;
                Double d = sIndexData.mField.get("B");
                report.config.locked = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("S");
                report.config.dirty = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("days");
                if(d != null)
                    report.config.repeat = d.intValue();
            } else if (type == 46) {
                // For type 46, B and S set showGrid and showLegend, while showAxis, showLabels and
                // the numeric layout options stay unset.
                report.options = new Report2.Options();
                report.options.maxItems = sIndexData.iDate;
                Double d = sIndexData.mField.get("B");
                report.options.showGrid = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("S");
                report.options.showLegend = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("days");
                if(d != null)
                    report.options.mode = d.intValue();
            } else if (type == 65) {
                report.settings = new Report2.Settings2();
                report.settings.width = sIndexData.iDate;
                Double d = sIndexData.mField.get("B");
                report.settings.legend = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("S");
                report.settings.animate = d != null && d.intValue() != 0;
                d = sIndexData.mField.get("days");
                if (d != null)
                    report.settings.precision = d.intValue();
            }
        }
        return sparses;
    }

    /**
     * Merges several preview responses into one Report2 per stock, in order of first appearance
     * across all responses. A response with an eBusType other than 2 or empty data is skipped on
     * its own without failing the call. Null is returned only when vData is null or empty.
     */
    public static List<Report2> dataFromStockPoolPreviewBatch(Context context, StockPoolPreviewBatchRsp outData) {
        if(outData.vData == null || outData.vData.length == 0)
            return null;
        List<Report2> reports = new ArrayList<>();
        SparseArray<Report2> sparses = new SparseArray<Report2>();
        for (StockPoolPreviewRsp rsp : outData.vData) {
            if(rsp.eBusType != 2 || rsp.data == null || rsp.data.length == 0)
                continue;
            SIndexNew sindex = new SIndexNew();
            try {
                sindex.readFrom(new JceInput(rsp.data));
            } catch (Exception e) {
                Logger2.error(context, "dataFromStockPoolPreviewBatchRsp - SIndexNew readFrom byte Exception!", e.getMessage());
            }
            // A response whose data decodes to no rows is skipped, and the other responses are
            // still processed.
            if (sindex.vData == null || sindex.vData.length <= 0)
                continue;
            for (SIndexDataNew sIndexData: sindex.vData) {
                if(sIndexData == null)
                    continue;
                int key = UPMarketDataCache.buildCacheKey(sIndexData.shtMarket, sIndexData.sCode);
                Report2 report = sparses.get(key);
                // Only the first row for a stock creates the report and adds it to the list; later
                // rows reuse it through the SparseArray.
                if(report == null) {
                    report = new Report2();
                    report.kind = sIndexData.shtMarket;
                    report.title = sIndexData.sCode;
                    report.source = sIndexData.sName;
                    reports.add(report);
                    sparses.put(key, report);
                }
                if (sIndexData.mField == null || sIndexData.mField.size() <= 0)
                    continue;
                // Each response's iType picks the sub-object: 356 fills settings, 341 fills
                // options and 358 fills config. A stock present in all three responses ends with
                // all three filled, while a second row with the same iType replaces that
                // sub-object with a new one.
                if (rsp.iType == 356) {
                    report.settings = new Report2.Settings2();
                    report.settings.width = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("in"))
                        report.settings.autoScale = sIndexData.mField.get("in").intValue() != 0;
                    if (sIndexData.mField.containsKey("out"))
                        report.settings.grid = sIndexData.mField.get("out").intValue() != 0;
                    if (sIndexData.mField.containsKey("B"))
                        report.settings.legend = sIndexData.mField.get("B").intValue() != 0;
                    if (sIndexData.mField.containsKey("S"))
                        report.settings.animate = sIndexData.mField.get("S").intValue() != 0;
                    if (sIndexData.mField.containsKey("holdDayNum"))
                        report.settings.height = sIndexData.mField.get("holdDayNum").intValue();
                    if (sIndexData.mField.containsKey("signalPrice"))
                        report.settings.minZoom = sIndexData.mField.get("signalPrice");
                    if (sIndexData.mField.containsKey("days"))
                        report.settings.precision = sIndexData.mField.get("days").intValue();
                    if (sIndexData.mField.containsKey("rangeRise"))
                        report.settings.maxZoom = sIndexData.mField.get("rangeRise");
                } else if (rsp.iType == 341) {
                    report.options = new Report2.Options();
                    report.options.maxItems = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("in"))
                        report.options.showAxis = sIndexData.mField.get("in").intValue() != 0;
                    if (sIndexData.mField.containsKey("out"))
                        report.options.showLabels = sIndexData.mField.get("out").intValue() != 0;
                    if (sIndexData.mField.containsKey("B"))
                        report.options.showGrid = sIndexData.mField.get("B").intValue() != 0;
                    if (sIndexData.mField.containsKey("S"))
                        report.options.showLegend = sIndexData.mField.get("S").intValue() != 0;
                    if (sIndexData.mField.containsKey("holdDayNum"))
                        report.options.minItems = sIndexData.mField.get("holdDayNum").intValue();
                    if (sIndexData.mField.containsKey("signalPrice"))
                        report.options.threshold = sIndexData.mField.get("signalPrice");
                    if (sIndexData.mField.containsKey("days"))
                        report.options.mode = sIndexData.mField.get("days").intValue();
                    if (sIndexData.mField.containsKey("rangeRise"))
                        report.options.opacity = sIndexData.mField.get("rangeRise");
                    if (sIndexData.mField.containsKey("gjb"))
                        report.options.padding = sIndexData.mField.get("gjb");
                    if (sIndexData.mField.containsKey("htb"))
                        report.options.spacing = sIndexData.mField.get("htb");
                    if (sIndexData.mField.containsKey("tag"))
                        report.options.columns = sIndexData.mField.get("tag").intValue();
                } else if (rsp.iType == 358) {
                    report.config = new Report2.Config();
                    report.config.rows = sIndexData.iDate;
                    if (sIndexData.mField.containsKey("in"))
                        report.config.enabled = sIndexData.mField.get("in").intValue() != 0;
                    if (sIndexData.mField.containsKey("out"))
                        report.config.visible = sIndexData.mField.get("out").intValue() != 0;
                    if (sIndexData.mField.containsKey("B"))
                        report.config.locked = sIndexData.mField.get("B").intValue() != 0;
                    if (sIndexData.mField.containsKey("S"))
                        report.config.dirty = sIndexData.mField.get("S").intValue() != 0;
                    if (sIndexData.mField.containsKey("holdDayNum"))
                        report.config.cols = sIndexData.mField.get("holdDayNum").intValue();
                    if (sIndexData.mField.containsKey("signalPrice"))
                        report.config.step = sIndexData.mField.get("signalPrice");
                    if (sIndexData.mField.containsKey("days"))
                        report.config.repeat = sIndexData.mField.get("days").intValue();
                    if (sIndexData.mField.containsKey("rangeRise"))
                        report.config.delay = sIndexData.mField.get("rangeRise");
                }
            }
        }
        return reports;
    }

    /**
     * Turns the SIndexNew stored under FactorIdMapper.getMapKey(type) into Report2 entries whose
     * sub-object depends on type. code matters only for types 21 to 24, where it selects the
     * signal field through blockTypeNames. Returns null for a null or empty map, a missing entry
     * or a null vData, and an empty list when vData is empty.
     */
    public static List<Report2> dataFromStockIndexMap(int type, int code, Map<Integer, SIndexNew> mapData) {
        if (mapData == null || mapData.size() == 0)
            return null;
        int key = FactorIdMapper.getMapKey(type);
        SIndexNew indexNew = mapData.get(key);
        if (indexNew == null || indexNew.vData == null)
            return null;
        List<Report2> reports = new ArrayList<Report2>();
        Map<String, Report2> reportMap = new HashMap<>();
        // bContinue becomes true at the first row that reaches the signal branch, even if that row
        // is then dropped, and it stays true for the rest of the loop. From then on, every row
        // goes through the title-based merge below instead of being appended directly.
        boolean bContinue = false;
        for (SIndexDataNew indexData : indexNew.vData) {
            Report2 report = new Report2();
            // version takes part in the merge below. revision is copied from iTime, but the merge
            // compares stats.minutes instead.
            report.version = indexData.iDate;
            report.revision = indexData.iTime;
            report.kind = indexData.shtMarket;
            report.title = indexData.sCode;
            report.source = indexData.sName;
            // Every report records the requested type in rows, whichever branch fills it.
            report.rows = type;
            if (indexData.mField != null && indexData.mField.size() > 0) {
                if (type == 4) {
                    report.sample = new Report2.Sample();
                    if (indexData.mField.containsKey("time"))
                        report.sample.id = indexData.mField.get("time").intValue();
                    if (indexData.mField.containsKey("price"))
                        report.sample.value = String.valueOf(indexData.mField.get("price"));
                    if (indexData.mField.containsKey("RiseNow"))
                        report.sample.weight = indexData.mField.get("RiseNow").floatValue();
                    if (indexData.mField.containsKey("Rise_NextDay"))
                        report.sample.error = indexData.mField.get("Rise_NextDay");
                    // The kind flags have a fixed priority. A non-zero ZT gives 3 even when CC or
                    // XN are also set; otherwise CC gives 2, then XN gives 1. With none set, kind
                    // stays as Report2.Sample initialises it.
                    if (indexData.mField.containsKey("ZT") && indexData.mField.get("ZT") != 0.0)
                        report.sample.kind = 3;
                    else if (indexData.mField.containsKey("CC") && indexData.mField.get("CC") != 0.0)
                        report.sample.kind = 2;
                    else if (indexData.mField.containsKey("XN") && indexData.mField.get("XN") != 0.0)
                        report.sample.kind = 1;
                } else if (type == 21 || type == 22 || type == 23 || type == 24) {
                    // An unknown code leaves no field to read, so the row is dropped without being
                    // added. Because code is fixed for the whole call, every row that has fields
                    // is dropped this way.
                    if (blockTypeNames.get(code) == null)
                        continue;
                    bContinue = true;
                    report.stats = new Report2.Stats();
                    // A row that lacks the signal's field, or whose value truncates to zero or
                    // below (0.7 becomes 0), is dropped as well, and its stats object goes with
                    // it.
                    if (!indexData.mField.containsKey(blockTypeNames.get(code)))
                        continue;
                    int count = indexData.mField.get(blockTypeNames.get(code)).intValue();
                    if (count <= 0)
                        continue;
                    // hits holds the requested signal code, not a value from the row. signal holds
                    // that signal's field truncated toward zero by intValue, so 2.9 becomes 2.
                    report.stats.hits = code;
                    report.stats.signal = count;
                    if (indexData.mField.containsKey("time"))
                        report.stats.minutes = indexData.mField.get("time").intValue();
                    if (indexData.mField.containsKey("PriceYesterday"))
                        report.stats.variance = indexData.mField.get("PriceYesterday");
                    if (indexData.mField.containsKey("High")) {
                        report.stats.minVal = indexData.mField.get("High");
                        // floatChange is the relative move from PriceYesterday to High. For example,
                        // High 11.0 and PriceYesterday 10.0 give (11.0 - 10.0) / 10.0 = 0.1.
                        // PriceYesterday is read first so that this row's value is the divisor.
                        // When it is 0 the division is skipped and floatChange keeps its default.
                        if (report.stats.variance != 0) {
                            report.stats.floatChange = (report.stats.minVal - report.stats.variance) / report.stats.variance;
                        }
                    }
                    if (indexData.mField.containsKey("RiseNow"))
                        report.stats.averageChange = indexData.mField.get("RiseNow");
                    if (indexData.mField.containsKey("RiseNow"))
                        report.stats.averageChange = indexData.mField.get("RiseNow");
                } else if (type == 19 || type == 20) {
                    report.counts = new Report2.Counts();
                    if (indexData.mField.containsKey("PriceNow"))
                        report.counts.price = indexData.mField.get("PriceNow");
                    if (indexData.mField.containsKey("RiseNow"))
                        report.counts.changeRatio = indexData.mField.get("RiseNow");
                    // intValue truncates, so a KNLS of 0.9 does not set the flag, while 1.0 does.
                    if (indexData.mField.containsKey("KNLS") && indexData.mField.get("KNLS").intValue() >= 1)
                        report.counts.flag = 1;
                    // KSLS is checked after KNLS, so when both are at least 1, flag ends up as 2.
                    if (indexData.mField.containsKey("KSLS") && indexData.mField.get("KSLS").intValue() >= 1)
                        report.counts.flag = 2;
                    if (indexData.mField.containsKey("time"))
                        report.counts.time = indexData.mField.get("time").intValue();
                    if (indexData.mField.containsKey("count"))
                        report.counts.count = indexData.mField.get("count").intValue();
                    if (indexData.mField.containsKey("TJSD"))
                        report.counts.firstStars = indexData.mField.get("TJSD").intValue();
                    if (indexData.mField.containsKey("CJQD"))
                        report.counts.secondStars = indexData.mField.get("CJQD").intValue();
                    if (indexData.mField.containsKey("TJNL"))
                        report.counts.thirdStars = indexData.mField.get("TJNL").intValue();
                    if (indexData.mField.containsKey("TJZL"))
                        report.counts.fourthStars = indexData.mField.get("TJZL").intValue();
                } else if (type == 17 || type == 18) {
                    report.bounds = new Report2.Bounds2();
                    if (indexData.mField.containsKey("PriceNow"))
                        report.bounds.price = indexData.mField.get("PriceNow");
                    if (indexData.mField.containsKey("RiseNow"))
                        report.bounds.changeRatio = indexData.mField.get("RiseNow");
                    if (indexData.mField.containsKey("ZJQD"))
                        report.bounds.amount = indexData.mField.get("ZJQD");
                    if (indexData.mField.containsKey("ZLZB"))
                        report.bounds.firstRatio = indexData.mField.get("ZLZB");
                    if (indexData.mField.containsKey("SHZB"))
                        report.bounds.secondRatio = indexData.mField.get("SHZB");
                } else if (type == 15 || type == 16) {
                    report.offsets = new Report2.Offsets();
                    if (indexData.mField.containsKey("PriceNow"))
                        report.offsets.price = indexData.mField.get("PriceNow");
                    if (indexData.mField.containsKey("RiseNow"))
                        report.offsets.changeRatio = indexData.mField.get("RiseNow");
                    // XL and QD are truncated to ints, while netValue keeps the full XG double.
                    if (indexData.mField.containsKey("XL"))
                        report.offsets.count = indexData.mField.get("XL").intValue();
                    if (indexData.mField.containsKey("QD"))
                        report.offsets.volume = indexData.mField.get("QD").intValue();
                    if (indexData.mField.containsKey("XG"))
                        report.offsets.netValue = indexData.mField.get("XG");
                } else if (type == 34 || type == 13 || type == 35 || type == 36) {
                    report.entry = new Report2.Entry();
                    if (indexData.mField.containsKey("RiseNow"))
                        report.entry.max = indexData.mField.get("RiseNow");
                    if (indexData.mField.containsKey("PriceNow"))
                        report.entry.min = indexData.mField.get("PriceNow");
                    if (indexData.mField.containsKey("rgType"))
                        report.entry.index = indexData.mField.get("rgType").intValue();
                    // key comes from the string map mTagField; a missing or empty tag map leaves
                    // it unset.
                    if (indexData.mTagField != null && indexData.mTagField.size() > 0 && indexData.mTagField.containsKey("tag"))
                        report.entry.key = indexData.mTagField.get("tag");
                } else if (type == 28) {
                    report.vec = new Report2.Vec();
                    if (indexData.mField.containsKey("PriceNow"))
                        report.vec.x = indexData.mField.get("PriceNow");
                    if (indexData.mField.containsKey("RiseNow"))
                        report.vec.y = indexData.mField.get("RiseNow");
                    if (indexData.mField.containsKey("RiseMax"))
                        report.vec.z = indexData.mField.get("RiseMax");
                } else if (type == 44 || type == 43) {
                    report.pair = new Report2.Pair2();
                    report.pair.first = indexData.iDate;
                    if (indexData.mField.containsKey("holdDayNum"))
                        report.pair.second = indexData.mField.get("holdDayNum").intValue();
                    if (indexData.mField.containsKey("rangeRise"))
                        report.pair.weightB = indexData.mField.get("rangeRise");
                    if (indexData.mField.containsKey("signalPrice"))
                        report.pair.weightA = indexData.mField.get("signalPrice");
                } else if (type == 31) {
                    report.ratio = new Report2.Ratio();
                    if (indexData.mField.containsKey("signalPrice"))
                        report.ratio.numerator = indexData.mField.get("signalPrice");
                    if (indexData.mField.containsKey("MaxRise_FiveDays"))
                        report.ratio.denominator = indexData.mField.get("MaxRise_FiveDays");
                    if (indexData.mField.containsKey("stockPoolType")) {
                        // Only pool types 11 and 12 set precision, to 1 and 2. Any other value
                        // leaves precision as Report2.Ratio initialises it.
                        int qst = indexData.mField.get("stockPoolType").intValue();
                        if (qst == 11)
                            report.ratio.precision = 1;
                        else if (qst == 12)
                            report.ratio.precision = 2;
                    }
                } else if (type == 48 || type == 49) {
                    // Types 48 and 49 fill only minItems, opacity and threshold, a subset of what
                    // type 46 fills in dataFromRegIndexStockList.
                    report.options = new Report2.Options();
                    report.options.maxItems = indexData.iDate;
                    if (indexData.mField.containsKey("holdDayNum"))
                        report.options.minItems = indexData.mField.get("holdDayNum").intValue();
                    if (indexData.mField.containsKey("rangeRise"))
                        report.options.opacity = indexData.mField.get("rangeRise");
                    if (indexData.mField.containsKey("signalPrice"))
                        report.options.threshold = indexData.mField.get("signalPrice");
                } else if (type == 57 || type == 59) {
                    report.span = new Report2.Span();
                    if (indexData.mField.containsKey("RiseMax"))
                        report.span.start = indexData.mField.get("RiseMax").intValue();
                    if (indexData.mField.containsKey("RiseNow"))
                        report.span.end = indexData.mField.get("RiseNow").intValue();
                    if (indexData.mField.containsKey("holdDayNum"))
                        report.span.count = indexData.mField.get("holdDayNum").intValue();
                } else if (type == 58 || type == 60) {
                    report.totals = new Report2.Totals();
                    report.totals.n = indexData.iDate;
                    // Types 58 and 60 set only n, buckets and p10, so the other totals fields stay
                    // as Report2.Totals initialises them.
                    if (indexData.mField.containsKey("holdDayNum"))
                        report.totals.buckets = indexData.mField.get("holdDayNum").intValue();
                    if (indexData.mField.containsKey("rangeRise"))
                        report.totals.p10 = indexData.mField.get("rangeRise");
                } else if (type == 52 || type == 53) {
                    report.note = new Report2.Note();
                    report.note.code = indexData.iDate;
                    if (indexData.mField.containsKey("buyPrice"))
                        report.note.x = indexData.mField.get("buyPrice");
                    if (indexData.mField.containsKey("MaxRise_FiveDays"))
                        report.note.y = indexData.mField.get("MaxRise_FiveDays");
                    if (indexData.mTagField != null && indexData.mTagField.size() > 0 && indexData.mTagField.containsKey("tag"))
                        report.note.text = indexData.mTagField.get("tag");
                } else if (type == 32) {
                    report.vector = new Report2.Vector3();
                    if (indexData.mField.containsKey("buyPrice"))
                        report.vector.x = indexData.mField.get("buyPrice");
                    if (indexData.mField.containsKey("MaxRise_FiveDays"))
                        report.vector.y = indexData.mField.get("MaxRise_FiveDays");
                    if (indexData.mField.containsKey("RiseNow"))
                        report.vector.z = indexData.mField.get("RiseNow");
                } else if (type == 29) {
                    report.triple = new Report2.Triple();
                    if (indexData.mField.containsKey("PriceNow"))
                        report.triple.first = indexData.mField.get("PriceNow").intValue();
                    if (indexData.mField.containsKey("RiseNow"))
                        report.triple.second = indexData.mField.get("RiseNow");
                    if (indexData.mField.containsKey("RiseMax"))
                        report.triple.third = indexData.mField.get("RiseMax");
                } else if (type == 67 || type == 66) {
                    report.settings = new Report2.Settings2();
                    report.settings.width = indexData.iDate;
                    if (indexData.mField.containsKey("holdDayNum"))
                        report.settings.height = indexData.mField.get("holdDayNum").intValue();
                    if (indexData.mField.containsKey("rangeRise"))
                        report.settings.maxZoom = indexData.mField.get("rangeRise");
                    if (indexData.mField.containsKey("signalPrice"))
                        report.settings.minZoom = indexData.mField.get("signalPrice");
                } else if (type == 30) {
                    report.tag = new Report2.Tag();
                    // The date field is truncated into the tag id; a row without it leaves id
                    // unset.
                    if (indexData.mField.containsKey("date"))
                        report.tag.id = indexData.mField.get("date").intValue();
                }
            }
            if (bContinue) {
                // Merge repeated stocks: keep the earliest date and time, otherwise take the newer count
                if (reportMap.containsKey(report.title)) {
                    // Repeated stocks are matched by code string alone, not by market plus code as
                    // in the pool converters, so the same code in two markets merges into one
                    // report.
                    Report2 rst = reportMap.get(report.title);
                    // If either report has no stats, as happens for a row with an empty mField,
                    // the incoming row is discarded and the held report is left unchanged.
                    if (report.stats != null && rst.stats != null) {
                        // Worked merge: the held report has version 3, minutes 1000 and signal 2.
                        // An incoming row with version 3 and minutes 930 lowers minutes to 930 and
                        // leaves signal at 2. An incoming row with version 4 only replaces signal.
                        // The held report is already in the result list, so these updates change
                        // the returned entry in place.
                        if (report.version < rst.version) {
                            rst.version = report.version;
                            rst.stats.minutes = report.stats.minutes;
                        } else if (report.version == rst.version) {
                            if (report.stats.minutes < rst.stats.minutes)
                                rst.stats.minutes = report.stats.minutes;
                            else
                                rst.stats.signal = report.stats.signal;
                        } else
                            rst.stats.signal = report.stats.signal;
                    }
                } else {
                    // Only the first report per code enters reportMap and the result list; later
                    // rows for that code update it in place.
                    reportMap.put(report.title, report);
                    reports.add(report);
                }
            } else {
                // Without the merge, each row becomes its own entry, so one stock can appear
                // several times in the result.
                reports.add(report);
            }
        }
        return reports;
    }

}
