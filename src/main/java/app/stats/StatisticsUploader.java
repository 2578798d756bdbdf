/*
 * Sends stored statistics and session event streams to the remote stat service through one
 * AppStatAgent client. uploadStatistics regroups aggregated rows into a nested map using a static
 * StatEventCache, which it clears before and after each call. uploadEventStream sends sessions as
 * they are. Each returns true only when the transport succeeds and the reply's ret is 0, and the
 * caller uses that result to decide whether to delete local rows.
 */
package app.stats;

import android.content.Context;
import android.util.Log;

import com.velrodor.taf.protocol.Base.AppStatAgent;
import com.velrodor.taf.protocol.Base.EventStreamReq;
import com.velrodor.taf.protocol.Base.Session;
import com.velrodor.taf.protocol.Base.StatEvent;
import com.velrodor.taf.protocol.Base.StatEventList;
import com.velrodor.taf.protocol.Base.StatValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rpc.Response2;

class StatisticsUploader {
    /**
     * Shared by every uploader instance; each uploadStatistics call clears it at both ends so no
     * entries carry over between calls.
     */
    private static final StatEventCache cache = new StatEventCache();

    private AppStatAgent protocolClient;
    private Context context;

    StatisticsUploader(Context context) {
        this.context = context;
        this.protocolClient = new AppStatAgent(context, "appstat");
    }

    boolean uploadStatistics(XuaRecord xuaRecord, String uid, byte[] guidBytes, SearchFilterItem[] statisticsList) {
        cache.clear();
        boolean isSuccess = false;
        for (int j = 0; j < statisticsList.length; j++) {
            // Combine business data
            cache.add(statisticsList[j]);
        }

        final StatEventList statEventList = new StatEventList();
        statEventList.vGuid = guidBytes;
        statEventList.sXua = xuaRecord.xua;
        statEventList.sToken = "YOUR_STAT_TOKEN";
        statEventList.uid = uid;
        statEventList.mapEvents = cache.buildEvents();
        Response2 response = this.protocolClient.newStatEventListRequest(statEventList).execute();
        // A transport failure logs response.error, and a delivered reply with a nonzero ret logs
        // that code; both return false.
        if (response.isSuccessful()) {
            if (((AppStatAgent.StatEventListResponse) response.result).ret == 0) {
                isSuccess = true;
                Log.d("StatisticsUploader", "Upload statistics");
            } else {
                Log.d("StatisticsUploader", "Upload statistics failed: " + ((AppStatAgent.StatEventListResponse) response.result).ret);
            }
        } else {
            Log.e("StatisticsUploader", "Upload statistics failed", response.error);
        }
        cache.clear();

        return isSuccess;
    }

    /**
     * Sessions are passed on as the caller built them; nothing here filters or splits them.
     */
    boolean uploadEventStream(String xua, String uid, byte[] guidBytes, Session[] sessions) {
        EventStreamReq req = new EventStreamReq();
        req.vGuid = guidBytes;
        req.sXua = xua;
        req.uid = uid;
        req.vtLists = sessions;
        Response2 response = protocolClient.newEventStreamRequest(req).execute();
        boolean isSuccess = false;
        if (response.isSuccessful()) {
            if (((AppStatAgent.EventStreamResponse) response.result).ret == 0) {
                isSuccess = true;
                Log.d("uploadEventStream", "Upload event stream");
            } else {
                Log.d("uploadEventStream", "Upload event stream failed: " + ((AppStatAgent.EventStreamResponse) response.result).ret);
            }
        } else {

            Log.e("uploadEventStream", "Upload event stream failed", response.error);
        }
        return isSuccess;
    }

    static class StatEventCache {
        /**
         * Items grouped by their name; this key becomes the outer key of the built map.
         */
        final Map<String, List<SearchFilterItem>> recordsByKey = new HashMap<>();
        /**
         * Values per item; because this is a HashMap, items that compare equal share one list.
         */
        final Map<SearchFilterItem, List<StatValue>> valuesByRecord = new HashMap<>();
        final Map<String, Map<String, StatEvent>> eventsByKey = new HashMap<>(4);

        public void add(SearchFilterItem item) {
            addRecordToKey(item.name, item);

            // Each item yields exactly one StatValue; the cast truncates ratio, so 2.9 is sent as
            // 2.
            StatValue value = new StatValue();
            value.sName = item.unit;
            value.iValue = (int) item.ratio;
            value.iCount = item.level;
            addValue(item, value);
        }

        public void clear() {
            recordsByKey.clear();
            valuesByRecord.clear();
            eventsByKey.clear();
        }

        /**
         * Produces a map from name to a map from code to StatEvent, where each event's eType is
         * the item's size and its values come from valuesByRecord. Items with no values are
         * skipped, and when two items under one name share a code, the later one replaces the
         * earlier.
         */
        public Map<String, Map<String, StatEvent>> buildEvents() {
            for (Map.Entry<String, List<SearchFilterItem>> entry : recordsByKey.entrySet()) {
                final String key = entry.getKey();
                Map<String, StatEvent> events = eventsByKey.get(key);
                if (events == null) {
                    events = new HashMap<>(64);
                    eventsByKey.put(key, events);
                }
                final List<SearchFilterItem> recordList = entry.getValue();
                for (SearchFilterItem record : recordList) {
                    final List<StatValue> values = valuesByRecord.get(record);
                    if (values == null || values.isEmpty()) {
                        continue;
                    }

                    final StatEvent event = new StatEvent();
                    event.eType = record.size;
                    event.vtValues = new StatValue[values.size()];
                    // toArray fills the presized array, so its length equals the value count.
                    event.vtValues = values.toArray(event.vtValues);
                    events.put(record.code, event);
                }
            }
            return eventsByKey;
        }

        private void addRecordToKey(String key, SearchFilterItem item) {
            List<SearchFilterItem> records = recordsByKey.get(key);
            if (records == null) {
                records = new ArrayList<>(64);
                recordsByKey.put(key, records);
            }
            records.add(item);
        }

        private void addValue(SearchFilterItem item, StatValue value) {
            List<StatValue> values = valuesByRecord.get(item);
            if (values == null) {
                values = new ArrayList<>(8);
                valuesByRecord.put(item, values);
            }
            values.add(value);
        }
    }
}
