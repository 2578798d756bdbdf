/*
 * Keeps a per-user cache of watchlist items (OptionalStock) and item groups (QuoteInfo), loaded
 * from LocalDataStore and written back to it after every change. Public request methods wrap their
 * arguments in a Message for a single HandlerThread, so every store write and the initial load run
 * one at a time on that worker. The getters and checks read the shared itemList and entryMap under
 * lock from any thread. Each successful write saves to the store, then updates the cache, then
 * posts a group 0 snapshot to listeners on the main thread and calls syncIfLoggedIn when a uid is
 * known. Deletions are soft: items are saved with status 0 and groups with flags 0, and they stay
 * in the cache, which is why readers filter on the active value 1.
 */
package app.config3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.user.internal.UPOptionalSyncService;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.taf.protocol.PStock.GGLReq;
import com.velrodor.taf.protocol.PStock.GGLRsp;
import com.velrodor.taf.protocol.PStock.StockProtocolFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.account.IntPairCallback;
import app.account.ListCallback;
import app.account.MergeResultCallback;
import app.account.OptUidHelper;
import app.account.OptionalDataListener;
import app.account.UpdateCallback;
import app.account.UserApi;
import app.account2.Metrics;
import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.env.TafSession;
import app.localdb.LocalDataStore;
import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;
import app.position.OptionalPositionKeyBuilder;

/**
 * Handler.Callback lets the worker Handler built in the constructor dispatch each queued request
 * to handleMessage.
 */
public class OptionalDataHelper implements Handler.Callback {
    /**
     * Default per-group item cap, used until fetchRemote replaces maxItems with the server value.
     */
    private static final int MAX_COUNT = 1000;
    /**
     * Message codes: each public request picks one, and handleMessage maps it back to the private
     * method that does the work, so the values only need to be distinct.
     */
    private static final int MSG_ADD_LISTENER = 1;
    private static final int MSG_REMOVE_LISTENER = 2;
    private static final int MSG_ADD_ENTRY = 8;
    private static final int MSG_REMOVE_ENTRY_LIST = 9;
    private static final int MSG_REPLACE_ENTRY_LIST = 10;
    private static final int MSG_SAVE_ITEM_LIST = 3;
    private static final int MSG_REMOVE_ITEM_LIST = 4;
    private static final int MSG_SAVE_LOCAL_ITEM_LIST = 5;
    private static final int MSG_REPLACE_LOCAL_ITEM_LIST = 7;
    private static final int MSG_INIT = 0;
    private static final int MSG_GET_ITEM_LIST = 6;
    private static final int MSG_UPDATE_ITEM = 11;

    /**
     * Application context from getInstance, used for the store, the receiver and the network
     * request.
     */
    private Context context;
    private Handler mainHandler;
    private Handler workHandler;
    private static OptionalDataHelper instance;
    /**
     * Guards listeners, itemList and entryMap, which the worker writes and other threads read.
     */
    private final Object lock = new Object();
    private List<OptionalDataListener> listeners;
    /**
     * Cached items of every group, including soft-deleted ones with status 0; null until MSG_INIT
     * has run.
     */
    private List<OptionalStock> itemList;
    /**
     * Set only by initAsync on the worker thread; when it is empty or null, writes skip the sync
     * and rows are stamped with an empty uid.
     */
    private String userId;
    /**
     * Groups keyed by QuoteInfo.type; soft-deleted groups stay here with flags 0, so nextFreeId
     * can hand their ids out again.
     */
    private Map<Integer, QuoteInfo> entryMap;

    /**
     * Optional limits: count and maxCount bound the id range in nextFreeId, and level caps active
     * groups in isFull.
     */
    private Metrics config;
    /**
     * Per-group item cap checked by saveItemsOrdered and updateItems; written from the network
     * callback.
     */
    private int maxItems = MAX_COUNT;

    /**
     * Double-checked creation; passing getApplicationContext keeps the singleton from holding an
     * Activity or Service context.
     */
    public static OptionalDataHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OptionalDataHelper.class) {
                if (instance == null) {
                    instance = new OptionalDataHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public OptionalDataHelper(Context context) {
        this.context = context;
        // Results and listener calls are posted here so callers receive them on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread workThread = new HandlerThread("UPOptionalDataHelper_WorkThread");
        // The thread must be started before getLooper, which waits until the looper exists.
        workThread.start();
        Looper workLooper = workThread.getLooper();
        this.workHandler = new Handler(workLooper, this);
        registerLoginReceiver(context);
        // Queued first on the worker, so every request sent after construction runs against the
        // cache loaded from the store.
        initAsyncRequest();
        // Asynchronous; until it succeeds, maxItems keeps MAX_COUNT.
        fetchRemote();
    }

    private void fetchRemote() {
        StockProtocolFactory factory = new StockProtocolFactory(context, "pstockETag");
        GGLReq request = new GGLReq(TafSession.getDeviceId(context), TafSession.getGuid(context));
        factory.createGroupLimitTask(request).enqueue(new ResponseCallback<StockProtocolFactory.GetGroupLimitResult>() {
            @Override
            public void onResponse(Call2<StockProtocolFactory.GetGroupLimitResult> call, Response2<StockProtocolFactory.GetGroupLimitResult> response) {
                // A failed response or a null rsp leaves the current cap unchanged.
                if (response.isSuccessful()) {
                    GGLRsp res = response.result.rsp;
                    if (res != null) {
                        maxItems = res.iNum;
                    }
                }
            }
        });
    }

    public void setConfig(Metrics cfg) {
        // Null is ignored, so an earlier config is kept.
        if (cfg != null) {
            this.config = cfg;
        }
    }

    /**
     * Runs on the worker for MSG_INIT, which syncIfLoggedIn also queues when no user is logged in.
     * It reloads both caches for whatever uid OptUidHelper returns at that time.
     */
    private void initAsync() {
        userId = OptUidHelper.getUid(context);
        synchronized (lock) {
            // Replaces the whole cached list; the store's result may be null, which readers treat
            // as empty.
            itemList = LocalDataStore.getInstance(context).getOptionals(userId);
            List<QuoteInfo> entries = LocalDataStore.getInstance(context).getOptionalGroups(userId);
            entryMap = new HashMap<>();
            if (entries != null && !entries.isEmpty()) {
                for (int i = 0; i < entries.size(); i++) {
                    QuoteInfo ol = entries.get(i);
                    // A later group with the same type overwrites an earlier one.
                    entryMap.put(ol.type, ol);
                }
            }
        }
        // Listeners get the reloaded group 0 list even if nothing changed.
        notifyChange();
    }

    public void syncIfLoggedIn() {
        // With a logged-in user the sync service is started; otherwise both caches are reloaded
        // from the store through MSG_INIT.
        if (UserApi.getCurrentUser(context) != null) {
            UPOptionalSyncService.start(context);
        } else {
            initAsyncRequest();
        }
    }

    private void notifyChange() {
        // The snapshot is built on the calling thread before posting, so listeners see the state
        // right after this change. It is null when the cache is empty and holds only active group
        // 0 items.
        final List<OptionalStock> snapshot = getAllItems();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Held so addListenerNow or removeListener on the worker cannot change the list
                // while it is being iterated.
                synchronized (lock) {
                    if (listeners != null && !listeners.isEmpty()) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onOptionalDataChange(snapshot);
                        }
                    }
                }
            }
        });
    }

    private void registerLoginReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any other action is ignored; a login state change either starts a sync or
                // reloads the caches.
                if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
                    syncIfLoggedIn();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Returns the active groups (flags 1), ordered by a comparator that passes their sector
     * strings to UPUniquePositionJNI.a; addNewEntries takes the last one as the anchor for new
     * groups.
     */
    public List<QuoteInfo> getSortedEntries() {
        synchronized (lock) {
            // Null when no groups are cached, but an empty list when groups exist and none of them
            // is active.
            if (entryMap != null && !entryMap.isEmpty()) {
                List<QuoteInfo> entries = new ArrayList<>();
                Iterator<Integer> iter = entryMap.keySet().iterator();
                while (iter.hasNext()) {
                    Integer key = iter.next();
                    QuoteInfo ol = entryMap.get(key);
                    if (ol.flags == 1) {
                        entries.add(ol);
                    }
                }
                Collections.sort(entries, new Comparator<QuoteInfo>() {
                    @Override
                    public int compare(QuoteInfo lhs, QuoteInfo rhs) {
                        return UPUniquePositionJNI.a(lhs.sector, rhs.sector);
                    }
                });
                return entries;
            }
            return null;
        }
    }

    public void addListenerAsync(OptionalDataListener listener) {
        // Registration runs on the worker, so it is ordered after any write queued before it.
        Message msg = workHandler.obtainMessage(MSG_ADD_LISTENER, listener);
        msg.sendToTarget();
    }

    private void addListenerNow(final OptionalDataListener listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayList<OptionalDataListener>();
            }
            // Duplicates are not checked, so a listener added twice is called twice and must be
            // removed twice.
            listeners.add(listener);
        }
        // The new listener gets the group 0 list right away; that list is computed when the
        // runnable runs on the main thread, not when the listener is registered.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOptionalDataChange(getAllItems());
            }
        });
    }

    public void removeListenerAsync(OptionalDataListener listener) {
        Message msg = workHandler.obtainMessage(MSG_REMOVE_LISTENER, listener);
        msg.sendToTarget();
    }

    private void removeListener(OptionalDataListener listener) {
        synchronized (lock) {
            if (listeners != null) {
                // List.remove drops only the first matching registration.
                listeners.remove(listener);
            }
        }
    }

    /**
     * Active items from all groups in cache order, unsorted; null when the cache is empty, an
     * empty list when nothing is active.
     */
    public List<OptionalStock> getItems() {
        synchronized (lock) {
            if (itemList == null || itemList.isEmpty()) {
                return null;
            }
            List<OptionalStock> items = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).status == 1) {
                    items.add(itemList.get(i));
                }
            }
            return items;
        }
    }

    public List<OptionalStock> getAllItems() {
        // Group 0 is also the list that listeners are notified with.
        return getItemsByType(0);
    }

    /**
     * The type argument is matched against item.groupId, the group, not against item.market.
     */
    public List<OptionalStock> getItemsByType(int type) {
        synchronized (lock) {
            // Null only when the whole cache is empty; a group with no active items gives an empty
            // list. The returned elements are the cached objects themselves, so changing them
            // changes the cache.
            if (itemList == null || itemList.isEmpty()) {
                return null;
            }
            List<OptionalStock> items = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).status == 1 && itemList.get(i).groupId == type) {
                    items.add(itemList.get(i));
                }
            }
            // Ordered by passing positions to UPUniquePositionJNI.a; notifySortedItems makes the
            // same call with the arguments swapped.
            Collections.sort(items, new Comparator<OptionalStock>() {
                @Override
                public int compare(OptionalStock lhs, OptionalStock rhs) {
                    return UPUniquePositionJNI.a(lhs.position, rhs.position);
                }
            });
            return items;
        }
    }

    public boolean hasItem(int type, String name) {
        // Matches market and code in any group; hasItemAt tests a single group.
        synchronized (lock) {
            if (itemList == null || itemList.isEmpty()) {
                return false;
            }
            for (int i = 0; i < itemList.size(); i++) {
                OptionalStock item = itemList.get(i);
                if (item.market == type && TextUtils.equals(item.code, name) && item.status == 1) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean hasItemAt(int type, String name, int code) {
        // The third argument is compared with groupId.
        synchronized (lock) {
            if (itemList == null || itemList.isEmpty()) {
                return false;
            }
            for (int i = 0; i < itemList.size(); i++) {
                OptionalStock item = itemList.get(i);
                if (item.market == type && TextUtils.equals(item.code, name) && item.groupId == code && item.status == 1) {
                    return true;
                }
            }
            return false;
        }
    }

    public void resetItemsAsync(List<OptionalStock> items, MergeResultCallback cb) {
        ListRequest req = new ListRequest(items, cb);
        Message msg = workHandler.obtainMessage(MSG_REPLACE_LOCAL_ITEM_LIST, req);
        msg.sendToTarget();
    }

    private void resetItems(List<OptionalStock> items, final MergeResultCallback cb) {
        // Runs on the worker for MSG_REPLACE_LOCAL_ITEM_LIST.
        if (items != null && !items.isEmpty()) {
            int i;
            for (i = 0; i < items.size(); i++) {
                OptionalStock item = items.get(i);
                // Every item is moved into group 0 before saving, overwriting the caller's
                // groupId.
                item.groupId = 0;
            }
            // A failed save, including the case where group 0 would exceed maxItems, returns
            // before the deleteOptionalByUid call; null or empty input goes straight to that call.
            if (!saveItemsOrdered(items, cb)) {
                return;
            }
        }
        LocalDataStore.getInstance(context).deleteOptionalByUid("");
    }

    public void updateEntryChecked(QuoteInfo entry, IntPairCallback cb) {
        // A null entry returns without a callback. An empty market gives -3, and a market matching
        // an active group gives -4. Unlike addEntryByCode, this path does not check the group
        // count.
        if (entry == null) {
            return;
        }
        if (TextUtils.isEmpty(entry.market)) {
            if (cb != null) {
                cb.onResult(-3, -1);
            }
            return;
        }
        if (hasCode(entry.market)) {
            if (cb != null) {
                cb.onResult(-4, -1);
            }
            return;
        }
        List<QuoteInfo> entries = new ArrayList<>(1);
        entries.add(entry);
        replaceEntriesAsync(entries, cb);
    }

    public void replaceEntriesAsync(List<QuoteInfo> entries, IntPairCallback cb) {
        BatchRequest req = new BatchRequest(entries, false, cb);
        Message msg = workHandler.obtainMessage(MSG_REPLACE_ENTRY_LIST, req);
        msg.sendToTarget();
    }

    /**
     * Runs on the worker for MSG_REPLACE_ENTRY_LIST. Apart from name, startTime and enabled, the
     * groups are saved as given, so the caller supplies type, flags and sector.
     */
    private void replaceEntries(final List<QuoteInfo> entries, final IntPairCallback cb) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        String uid = userId;
        long now = System.currentTimeMillis();
        for (int i = 0; i < entries.size(); i++) {
            QuoteInfo entry = entries.get(i);
            entry.name = TextUtils.isEmpty(uid) ? "" : uid;
            entry.startTime = now;
            entry.enabled = true;
        }
        // The store save comes first, and the cache and listeners change only when it succeeds, so
        // a failure leaves the cached groups as they were.
        final boolean ret = LocalDataStore.getInstance(context).saveOptionalGroups(entries);
        if (ret) {
            // cacheEntries stores these same objects in entryMap by type, replacing any earlier
            // group with that id.
            cacheEntries(entries);
            notifyChange();
        }
        // Posted whether or not the save worked: 0 on success, -1 on failure, with -1 as the
        // second value because no new id is made.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb  != null) {
                    cb.onResult(ret ? 0 : -1, -1);
                }
            }
        });
        // A sync follows only a successful save with a known uid.
        if (ret && !TextUtils.isEmpty(uid)) {
            syncIfLoggedIn();
        }
    }

    /**
     * Result codes are -3 for an empty code, -4 for a code already used by an active group and -2
     * when the group limit is reached. The id is picked on the worker thread when the request
     * runs.
     */
    public void addEntryByCode(String code, IntPairCallback cb) {
        // The checks run in order (empty code, then duplicate active code, then group limit); the
        // first one that fails is reported and nothing is queued.
        if (TextUtils.isEmpty(code)) {
            if (cb != null) {
                cb.onResult(-3, -1);
            }
            return;
        }
        if (hasCode(code)) {
            if (cb != null) {
                cb.onResult(-4, -1);
            }
            return;
        }
        // isFull counts active groups against config.level or 50; for example, 50 active groups
        // with no config give -2.
        if (isFull()) {
            if (cb != null) {
                cb.onResult(-2, -1);
            }
            return;
        }
        QuoteInfo entry = new QuoteInfo();
        // Overwritten in addNewEntries with the uid or an empty string.
        entry.name = userId;
        entry.market = code;
        List<QuoteInfo> entryList = new ArrayList<>(1);
        entryList.add(entry);
        BatchRequest req = new BatchRequest(entryList, false, cb);
        Message msg = workHandler.obtainMessage(MSG_ADD_ENTRY, req);
        msg.sendToTarget();
    }

    private void addNewEntries(List<QuoteInfo> entries, final IntPairCallback cb) {
        // Runs on the worker for MSG_ADD_ENTRY and fills in id, sector, flags and times before
        // saving.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // Read before the loop, so lastSector starts from the last active group in sector order,
        // or is empty when there is none.
        List<QuoteInfo> sortedEntries = getSortedEntries();
        String uid = userId;
        String lastSector = "";
        if (sortedEntries != null && !sortedEntries.isEmpty()) {
            lastSector = sortedEntries.get(sortedEntries.size() - 1).sector;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < entries.size(); i++) {
            QuoteInfo entry = entries.get(i);
            // nextFreeId reads entryMap, which is updated only after the save below, so it
            // reflects groups saved by earlier requests.
            entry.type = nextFreeId();
            // The key built from the new id and the uid is the second input to
            // UPUniquePositionJNI.e or .b, and each new entry's sector becomes the anchor for the
            // next one.
            String tmpKey = OptionalPositionKeyBuilder.buildGroupKey(String.valueOf(entry.type), uid);
            // new groups are placed after the last existing one
            if (TextUtils.isEmpty(lastSector)) {
                lastSector = UPUniquePositionJNI.e(tmpKey);
            } else {
                lastSector = UPUniquePositionJNI.b(lastSector, tmpKey);
            }
            entry.name = TextUtils.isEmpty(uid) ? "" : uid;
            entry.flags = 1;
            entry.startTime = now;
            entry.endTime = now;
            entry.sector = lastSector;
            // timestamp starts at 0 while endTime is set; removeEntries later sets timestamp to
            // the removal time.
            entry.timestamp = 0;
            entry.enabled = true;
        }
        final boolean ret = LocalDataStore.getInstance(context).saveOptionalGroups(entries);
        if (ret) {
            cacheEntries(entries);
            notifyChange();
        }
        // The id reported is that of the first entry, the only one when called from
        // addEntryByCode. It is sent even when the save failed, together with code -1.
        final int type = entries.get(0).type;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onResult(ret ? 0 : -1, type);
                }
            }
        });
        if (ret && !TextUtils.isEmpty(uid)) {
            syncIfLoggedIn();
        }
    }

    public void removeEntryAsync(QuoteInfo ol, boolean dropItems, IntPairCallback cb) {
        List<QuoteInfo> entries = new ArrayList<>(1);
        entries.add(ol);
        // The dropItems choice travels in BatchRequest.flag.
        BatchRequest req = new BatchRequest(entries, dropItems, cb);
        Message msg = workHandler.obtainMessage(MSG_REMOVE_ENTRY_LIST, req);
        msg.sendToTarget();
    }

    /**
     * Soft-deletes groups by setting flags to 0 and keeps their stored sector. Unless dropItems is
     * set, copies of each group's active items are first saved into group 0 with new positions;
     * the group's items are then deleted.
     */
    private void removeEntries(final List<QuoteInfo> entries, boolean dropItems, final IntPairCallback cb) {
        // Runs on the worker for MSG_REMOVE_ENTRY_LIST.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        String uid = userId;
        long now = System.currentTimeMillis();
        boolean moved = true;
        // The whole loop holds lock; the nested saveItemsOrdered and removeItems calls take it
        // again, which works because Java monitors are reentrant.
        synchronized (lock) {
            for (int i = 0; i < entries.size(); i++) {
                QuoteInfo entry = entries.get(i);
                // These are the cached objects, so removeItems below marks them deleted in the
                // cache itself.
                List<OptionalStock> items = getItemsByType(entry.type);
                if (items != null && !items.isEmpty()) {
                    // unless dropped, the group's items move to the default group
                    if (!dropItems) {
                        // New objects are built because the originals are about to be
                        // soft-deleted. Only identity and display fields are copied, and
                        // saveItemsOrdered assigns uid, status, position and times.
                        List<OptionalStock> copies = new ArrayList<>(items.size());
                        for (int j = 0; j < items.size(); j++) {
                            OptionalStock old = items.get(j);
                            OptionalStock item = new OptionalStock();
                            item.market = old.market;
                            item.code = old.code;
                            item.name = old.name;
                            item.platform = old.platform;
                            item.category = old.category;
                            item.precise = old.precise;
                            item.hasMarginMark = old.hasMarginMark;
                            item.hasSecuritiesMark = old.hasSecuritiesMark;
                            item.tradeStatus = old.tradeStatus;
                            item.inPrice = old.inPrice;
                            item.groupId = 0;
                            copies.add(item);
                        }
                        // This returns false when group 0 already has items and the copies would
                        // push it past maxItems, or when the store save fails. The break then
                        // stops before later groups, while groups handled earlier keep their moved
                        // and removed items.
                        if (!saveItemsOrdered(copies, null)) {
                            moved = false;
                            break;
                        }
                    }
                    // The null callback means this nested call reports nothing, so only cb below
                    // is answered; each nested save may still call syncIfLoggedIn itself.
                    removeItems(items, null);
                }
                entry.name = TextUtils.isEmpty(uid) ? "" : uid;
                entry.flags = 0;
                entry.startTime = now;
                entry.timestamp = now;
                entry.enabled = true;
                // The caller's object may lack the sector, so it is copied from the cached group
                // with the same type; if none is cached, the caller's value is saved.
                if (entryMap != null && !entryMap.isEmpty() && entryMap.containsKey(entry.type)) {
                    QuoteInfo old = entryMap.get(entry.type);
                    entry.sector = old.sector;
                }
            }
        }
        // In this case no group row is saved and the caller gets -1.
        if (!moved) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onResult(-1, -1);
                    }
                }
            });
            return;
        }
        // Groups are saved with flags 0 rather than deleted, so they stay in entryMap and
        // nextFreeId can reuse their ids.
        final boolean ret = LocalDataStore.getInstance(context).saveOptionalGroups(entries);
        if (ret) {
            cacheEntries(entries);
            notifyChange();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb  != null) {
                    cb.onResult(ret ? 0 : -1, -1);
                }
            }
        });
        if (ret && !TextUtils.isEmpty(uid)) {
            syncIfLoggedIn();
        }
    }

    /**
     * Stores the given objects themselves, keyed by type, so later changes to them show in the
     * cache.
     */
    private void cacheEntries(List<QuoteInfo> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        synchronized (lock) {
            if (entryMap == null) {
                entryMap = new HashMap<>();
            }
            for (int i = 0; i < entries.size(); i++) {
                QuoteInfo entry = entries.get(i);
                entryMap.put(entry.type, entry);
            }
        }
    }

    /**
     * Example with no config: the scan starts at 5001, and if 5001 is active while 5002 is missing
     * or has flags 0, it returns 5002. Config count and maxCount are used only when both are
     * non-zero and count is below maxCount.
     */
    private int nextFreeId() {
        synchronized (lock) {
            int code = 5001;
            int maxCode = 5500;
            if (config != null && config.count != 0 && config.maxCount != 0 && config.count < config.maxCount) {
                code = config.count;
                maxCode = config.maxCount;
            }
            // With no cached groups, the start of the range is returned directly.
            if (entryMap != null && !entryMap.isEmpty()) {
                for (; code <= maxCode; code++) {
                    QuoteInfo entry = entryMap.get(code);
                    if (entry == null || entry.flags != 1) {
                        return code;
                    }
                }
                // every id in the range is taken, continue after the highest one
                int maxId = 0;
                Iterator<Integer> iter = entryMap.keySet().iterator();
                while (iter.hasNext()) {
                    maxId = Math.max(maxId, iter.next());
                }
                // For example, active ids 5001 to 5500 plus any key 6000 give 6001; soft-deleted
                // keys also count toward the maximum here.
                return maxId + 1;
            }
            return code;
        }
    }

    private boolean isFull() {
        // Only active groups are counted. The cap is config.level when positive, else 50, and
        // reaching it exactly counts as full.
        synchronized (lock) {
            if (entryMap == null || entryMap.isEmpty()) {
                return false;
            }
            List<QuoteInfo> entries = new ArrayList<>();
            Iterator<QuoteInfo> iter = entryMap.values().iterator();
            while (iter.hasNext()) {
                QuoteInfo entry = iter.next();
                if (entry.flags == 1) {
                    entries.add(entry);
                }
            }
            int maxCount = 50;
            if (config != null && config.level > 0) {
                maxCount = config.level;
            }
            if (entries.size() >= maxCount) {
                return true;
            }
            return false;
        }
    }

    private boolean hasCode(String code) {
        // A soft-deleted group with the same market does not block the code. TextUtils.equals
        // treats two nulls as equal.
        synchronized (lock) {
            if (entryMap == null || entryMap.isEmpty()) {
                return false;
            }
            Iterator<QuoteInfo> iter = entryMap.values().iterator();
            while (iter.hasNext()) {
                QuoteInfo entry = iter.next();
                if (entry.flags == 1 && TextUtils.equals(entry.market, code)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void removeItem(int type, String name, int code, MergeResultCallback cb) {
        // Builds a key-only item, with the third argument as the group id; removeItems copies the
        // position from the matching cached row.
        OptionalStock item = new OptionalStock();
        item.market = type;
        item.code = name;
        item.groupId = code;
        List<OptionalStock> items = new ArrayList<>(1);
        items.add(item);
        removeItemsAsync(items, cb);
    }

    public void removeItemDefault(int type, String name, MergeResultCallback cb) {
        removeItem(type, name, 0, cb);
    }

    public void addNamedItem(int type, String name, String f, int code, MergeResultCallback cb) {
        // The argument f becomes the display name and code the group id. The item goes through the
        // ordered save, so it gets a new position and counts toward maxItems.
        OptionalStock item = new OptionalStock();
        item.market = type;
        item.code = name;
        item.name = f;
        item.groupId = code;
        List<OptionalStock> items = new ArrayList<>(1);
        items.add(item);
        saveItemsOrderedAsync(items, cb);
    }

    public void addNamedItemDefault(int type, String name, String f, MergeResultCallback cb) {
        addNamedItem(type, name, f, 0, cb);
    }

    private void updateItems(int type, String name, String code, final List<Integer> assetIds, UpdateCallback cb) {
        // Runs on the worker for MSG_UPDATE_ITEM and makes the set of groups holding one stock
        // (market type, code name) match assetIds. Groups already holding it are kept, missing
        // ones get a new item and the rest are soft-deleted. For example, if the stock is active
        // in groups 0 and 3 and assetIds is [3, 7], 3 stays, 7 is added and the row in 0 is
        // deleted; a null or empty assetIds deletes it from every group.
        Map<Integer, OptionalStock> assetMap = null;
        List<OptionalStock> deleteItems = null;
        List<OptionalStock> addItems = null;
        synchronized (lock) {
            List<OptionalStock> items = itemList;
            if (items == null || items.isEmpty()) {
                assetMap = null;
            } else {
                assetMap = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    OptionalStock item = items.get(i);
                    // Only active rows of this stock count, each keyed by its groupId.
                    if (item.status == 1 && item.market == type) {
                        if (TextUtils.equals(item.code, name)) {
                            assetMap.put(item.groupId, item);
                        }
                    }
                }
            }
        }
        // stop if any target group would exceed the limit
        if (assetIds != null && !assetIds.isEmpty()) {
            Iterator<Integer> iter = assetIds.iterator();
            while (iter.hasNext()) {
                boolean f;
                final int assetId = iter.next();
                f = assetMap != null && assetMap.containsKey(assetId);
                List<OptionalStock> items = getItemsByType(assetId);
                // f keeps a stock already in the group out of the count: with maxItems 1000, a
                // group of 1000 fails only when the stock is not already in it. An empty cache
                // returns null here, which skips the check.
                if (items != null && items.size() + (f ? 0 : 1) > maxItems) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    return;
                }
            }
        }
        final boolean hasAssetIds = assetIds != null && !assetIds.isEmpty();
        if (hasAssetIds) {
            addItems = new ArrayList<>();
            for (int i = 0; i < assetIds.size(); i++) {
                int assetId = assetIds.get(i);
                if (assetMap != null && assetMap.containsKey(assetId)) {
                    // Removing kept groups here leaves only the groups to leave in the map for the
                    // deletion step.
                    assetMap.remove(assetId);
                    continue;
                }
                OptionalStock item = new OptionalStock();
                item.market = type;
                item.code = name;
                // The third argument is stored as the item's name.
                item.name = code;
                item.groupId = assetId;
                addItems.add(item);
            }
        }
        // groups left in the map are no longer selected
        if (assetMap != null && !assetMap.isEmpty()) {
            deleteItems = new ArrayList<>(assetMap.values());
        }
        String uid = userId;
        long now = System.currentTimeMillis();
        String sector = "";
        // Deletions and additions are written in one saveOptionals call.
        List<OptionalStock> saveItems = new ArrayList<>();
        if (deleteItems != null && !deleteItems.isEmpty()) {
            for (int i = 0; i < deleteItems.size(); i++) {
                OptionalStock item = deleteItems.get(i);
                // These are cached objects, changed in place before the save.
                item.uid = TextUtils.isEmpty(uid) ? "" : uid;
                item.status = 0;
                item.updateTime = now;
                item.dirty = true;
                item.deleteTime = now;
                item.source = "android";
                saveItems.add(item);
            }
        }
        if (addItems != null && !addItems.isEmpty()) {
            for (int i = 0; i < addItems.size(); i++) {
                OptionalStock item = addItems.get(i);
                // Positions follow the same rule as in saveItemsOrdered. When the target group has
                // active items, the anchor is that group's first position; otherwise sector
                // carries over from the previous new item.
                List<OptionalStock> tmpItems = getItemsByType(item.groupId);
                if (tmpItems != null && !tmpItems.isEmpty()) {
                    sector = tmpItems.get(0).position;
                }
                String tmpKey = OptionalPositionKeyBuilder.buildItemKey(String.valueOf(item.market), String.valueOf(item.groupId), item.code, uid);
                if (TextUtils.isEmpty(sector)) {
                    sector = UPUniquePositionJNI.e(tmpKey);
                } else {
                    sector = UPUniquePositionJNI.c(sector, tmpKey);
                }
                item.uid = TextUtils.isEmpty(uid) ? "" : uid;
                item.status = 1;
                item.position = sector;
                item.updateTime = now;
                item.dirty = true;
                item.deleteTime = 0;
                item.createTime = now;
                item.source = "android";
                saveItems.add(item);
            }
        }
        // The cache and listeners change only when the save succeeds.
        final boolean ret = LocalDataStore.getInstance(context).saveOptionals(saveItems);
        if (ret) {
            cacheItems(saveItems);
            notifyChange();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        if (ret && !TextUtils.isEmpty(uid)) {
            syncIfLoggedIn();
        }
    }

    public void updateItemsAsync(int type, String name, String code, List<Integer> assetIds, UpdateCallback cb) {
        SyncRequest req = new SyncRequest(type, name, code, assetIds, cb);
        Message msg = workHandler.obtainMessage(MSG_UPDATE_ITEM, req);
        msg.sendToTarget();
    }

    public void removeItemsAsync(List<OptionalStock> items, MergeResultCallback cb) {
        ListRequest req = new ListRequest(items, cb);
        Message msg = workHandler.obtainMessage(MSG_REMOVE_ITEM_LIST, req);
        msg.sendToTarget();
    }

    private boolean removeItems(final List<OptionalStock> items, final MergeResultCallback cb) {
        // Null or empty input returns true without a callback. Otherwise the store result is
        // returned; this method serves MSG_REMOVE_ITEM_LIST and is also called by removeEntries.
        if (items == null || items.isEmpty()) {
            return true;
        }
        List<OptionalStock> deleteItems = null;
        String uid = userId;
        long now = System.currentTimeMillis();
        synchronized (lock) {
            for (int i = 0; i < items.size(); i++) {
                OptionalStock item = items.get(i);
                // The caller's objects are stamped as soft-deleted: status 0 with deleteTime set.
                item.uid = TextUtils.isEmpty(uid) ? "" : uid;
                item.status = 0;
                item.updateTime = now;
                item.dirty = true;
                item.deleteTime = now;
                item.source = "android";
                if (itemList != null && !itemList.isEmpty()) {
                    boolean f = false;
                    for (int j = 0; j < itemList.size(); j++) {
                        OptionalStock old = itemList.get(j);
                        // Items match on market, code and groupId, the same key cacheItems uses;
                        // the cached position is copied so the deleted row keeps it.
                        if (old.market == item.market && TextUtils.equals(old.code, item.code) && old.groupId == item.groupId) {
                            f = true;
                            item.position = old.position;
                            break;
                        }
                    }
                    // items unknown to the cache are skipped
                    if (!f) {
                        if (deleteItems == null) {
                            deleteItems = new ArrayList<>();
                        }
                        deleteItems.add(item);
                    }
                }
            }
            // The unmatched objects are removed from the caller's own list before saving; when the
            // cache is empty nothing is filtered and every item is saved.
            if (deleteItems != null && !deleteItems.isEmpty()) {
                items.removeAll(deleteItems);
            }
        }
        final boolean ret = LocalDataStore.getInstance(context).saveOptionals(items);
        if (ret) {
            cacheItems(items);
            notifyChange();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onResult(ret ? 0 : -1);
                }
            }
        });
        if (ret && !TextUtils.isEmpty(uid)) {
            syncIfLoggedIn();
        }
        return ret;
    }

    public void saveItemsOnlyAsync(List<OptionalStock> items) {
        // No callback is kept, so the outcome shows only through listeners.
        ListRequest req = new ListRequest(items, null);
        Message msg = workHandler.obtainMessage(MSG_SAVE_LOCAL_ITEM_LIST, req);
        msg.sendToTarget();
    }

    private void saveItemsOnly(List<OptionalStock> items) {
        // Stamps only source, uid, updateTime and dirty, so status, position and deleteTime are
        // saved as the caller set them.
        if (items == null || items.isEmpty()) {
            return;
        }
        String uid = userId;
        long now = System.currentTimeMillis();
        for (int i = 0; i < items.size(); i++) {
            OptionalStock item = items.get(i);
            item.source = "android";
            item.uid = TextUtils.isEmpty(uid) ? "" : uid;
            item.updateTime = now;
            item.dirty = true;
        }
        final boolean ret = LocalDataStore.getInstance(context).saveOptionals(items);
        if (ret) {
            cacheItems(items);
            notifyChange();
        }
        if (ret && !TextUtils.isEmpty(uid)) {
            syncIfLoggedIn();
        }
    }

    public void saveItemsOrderedAsync(List<OptionalStock> items, MergeResultCallback cb) {
        ListRequest req = new ListRequest(items, cb);
        Message msg = workHandler.obtainMessage(MSG_SAVE_ITEM_LIST, req);
        msg.sendToTarget();
    }

    private boolean saveItemsOrdered(List<OptionalStock> items, final MergeResultCallback cb) {
        // Runs for MSG_SAVE_ITEM_LIST and is also called from resetItems and removeEntries;
        // returns false when the limit check fails or the save fails.
        if (items == null || items.isEmpty()) {
            return true;
        }
        // The limit is checked only against the first item's group. For example, with maxItems
        // 1000, adding 2 items to a group of 999 gives -2 and nothing is saved; an empty cache
        // returns null here and skips the check.
        int type = items.get(0).groupId;
        List<OptionalStock> tmpItems = getItemsByType(type);
        if (tmpItems != null && tmpItems.size() + items.size() > maxItems) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onResult(-2);
                    }
                }
            });
            return false;
        }
        String uid = userId;
        long now = System.currentTimeMillis();
        String sector = "";
        for (int i = 0; i < items.size(); i++) {
            OptionalStock item = items.get(i);
            // The cache is not updated until after the save. So when the group already has items,
            // every item in this batch is derived from the same first position; when it has none,
            // each item chains from the previous item's sector.
            tmpItems = getItemsByType(item.groupId);
            if (tmpItems != null && !tmpItems.isEmpty()) {
                sector = tmpItems.get(0).position;
            }
            String tmpKey = OptionalPositionKeyBuilder.buildItemKey(String.valueOf(item.market), String.valueOf(item.groupId), item.code, uid);
            // new items are placed before the first one of the group
            if (TextUtils.isEmpty(sector)) {
                sector = UPUniquePositionJNI.e(tmpKey);
            } else {
                sector = UPUniquePositionJNI.c(sector, tmpKey);
            }
            item.uid = TextUtils.isEmpty(uid) ? "" : uid;
            item.status = 1;
            item.position = sector;
            item.updateTime = now;
            item.dirty = true;
            // A deleteTime of 0 and a dirty flag set to true mark a live row that still has to be
            // synced.
            item.deleteTime = 0;
            item.createTime = now;
            item.source = "android";
        }
        final boolean ret = LocalDataStore.getInstance(context).saveOptionals(items);
        if (ret) {
            cacheItems(items);
            notifyChange();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onResult(ret ? 0 : -1);
                }
            }
        });
        if (ret && !TextUtils.isEmpty(uid)) {
            syncIfLoggedIn();
        }
        return ret;
    }

    /**
     * Replaces the cached row with the same market, code and groupId, or appends the item, storing
     * the caller's objects; soft-deleted rows stay in the list with status 0. When the cache is
     * empty, the items are copied in without a duplicate check.
     */
    private void cacheItems(List<OptionalStock> items) {
        synchronized (lock) {
            if (itemList == null || itemList.isEmpty()) {
                itemList = new ArrayList<>();
                itemList.addAll(items);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    OptionalStock item = items.get(i);
                    boolean f = false;
                    for (int j = 0; j < itemList.size(); j++) {
                        OptionalStock old = itemList.get(j);
                        if (old.market == item.market && TextUtils.equals(old.code, item.code) && old.groupId == item.groupId) {
                            itemList.set(j, item);
                            f = true;
                            break;
                        }
                    }
                    if (!f) {
                        itemList.add(item);
                    }
                }
            }
        }
    }

    public void sortItemsAsync(ListCallback cb) {
        // The callback runs only when there is something to report.
        Message msg = workHandler.obtainMessage(MSG_GET_ITEM_LIST, cb);
        msg.sendToTarget();
    }

    private void notifySortedItems(final ListCallback cb) {
        // Reads rows from the store rather than the cache. It returns without calling back when cb
        // is null, the uid is empty, or no active rows are found.
        if (cb == null) {
            return;
        }
        String uid = userId;
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        List<OptionalStock> items = LocalDataStore.getInstance(context).getOptionals("");
        if (items == null || items.isEmpty()) {
            return;
        }
        final List<OptionalStock> localItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).status == 1) {
                localItems.add(items.get(i));
            }
        }
        if (localItems.isEmpty()) {
            return;
        }
        Collections.sort(localItems, new Comparator<OptionalStock>() {
            @Override
            public int compare(OptionalStock lhs, OptionalStock rhs) {
                // The arguments are swapped compared with getItemsByType, giving the reverse of
                // that order across all groups.
                return UPUniquePositionJNI.a(rhs.position, lhs.position);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(localItems);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the worker thread one message at a time, so the private handlers never overlap
        // each other. It returns true even for unknown codes, marking them handled.
        switch (msg.what) {
            case MSG_INIT: {
                initAsync();
                break;
            }
            case MSG_ADD_LISTENER: {
                addListenerNow((OptionalDataListener) msg.obj);
                break;
            }
            case MSG_REMOVE_LISTENER: {
                removeListener((OptionalDataListener) msg.obj);
                break;
            }
            case MSG_ADD_ENTRY: {
                Object obj = msg.obj;
                // The instanceof check skips a message whose obj has the wrong type instead of
                // throwing.
                if (obj instanceof BatchRequest) {
                    addNewEntries(((BatchRequest) obj).entries, ((BatchRequest) obj).callback);
                }
                break;
            }
            case MSG_REMOVE_ENTRY_LIST: {
                Object obj = msg.obj;
                if (obj instanceof BatchRequest) {
                    removeEntries(((BatchRequest) obj).entries, ((BatchRequest) obj).flag, ((BatchRequest) obj).callback);
                }
                break;
            }
            case MSG_REPLACE_ENTRY_LIST: {
                Object obj = msg.obj;
                if (obj instanceof BatchRequest) {
                    replaceEntries(((BatchRequest) obj).entries, ((BatchRequest) obj).callback);
                }
                break;
            }
            case MSG_SAVE_ITEM_LIST: {
                Object obj = msg.obj;
                if (obj instanceof ListRequest) {
                    saveItemsOrdered(((ListRequest) obj).items, ((ListRequest) obj).callback);
                }
                break;
            }
            case MSG_REMOVE_ITEM_LIST: {
                Object obj = msg.obj;
                if (obj instanceof ListRequest) {
                    removeItems(((ListRequest) obj).items, ((ListRequest) obj).callback);
                }
                break;
            }
            case MSG_SAVE_LOCAL_ITEM_LIST: {
                Object obj = msg.obj;
                if (obj instanceof ListRequest) {
                    saveItemsOnly(((ListRequest) obj).items);
                }
                break;
            }
            case MSG_REPLACE_LOCAL_ITEM_LIST: {
                Object obj = msg.obj;
                if (obj instanceof ListRequest) {
                    resetItems(((ListRequest) obj).items, ((ListRequest) obj).callback);
                }
                break;
            }
            case MSG_GET_ITEM_LIST: {
                // Direct cast; notifySortedItems returns early when obj is null.
                notifySortedItems((ListCallback) msg.obj);
                break;
            }
            case MSG_UPDATE_ITEM: {
                Object obj = msg.obj;
                if (obj instanceof SyncRequest) {
                    updateItems(((SyncRequest) obj).type, ((SyncRequest) obj).name, ((SyncRequest) obj).code, ((SyncRequest) obj).assetIds, null);
                }
                break;
            }
        }
        return true;
    }

    public void initAsyncRequest() {
        // Also queued by syncIfLoggedIn; each run reloads both caches from the store.
        Message msg = workHandler.obtainMessage(MSG_INIT);
        msg.sendToTarget();
    }

    /**
     * Carries group requests through msg.obj; flag holds the dropItems choice from
     * removeEntryAsync and is false for the other callers.
     */
    private static class BatchRequest {
        List<QuoteInfo> entries;
        boolean flag;
        IntPairCallback callback;

        private BatchRequest(List<QuoteInfo> entries, boolean f, IntPairCallback cb) {
            this.entries = entries;
            flag = f;
            this.callback = cb;
        }
    }

    /**
     * Carries an item list and its optional callback through msg.obj.
     */
    private static class ListRequest {
        List<OptionalStock> items;
        MergeResultCallback callback;

        private ListRequest(List<OptionalStock> items, MergeResultCallback cb) {
            this.items = items;
            this.callback = cb;
        }
    }

    /**
     * Carries the updateItemsAsync arguments through msg.obj for MSG_UPDATE_ITEM.
     */
    private static class SyncRequest {
        int type;
        String name;
        String code;
        List<Integer> assetIds;

        private SyncRequest(int type, String name, String code, List<Integer> assetIds, UpdateCallback cb) {
            this.type = type;
            this.name = name;
            this.code = code;
            this.assetIds = assetIds;
        }
    }
}
