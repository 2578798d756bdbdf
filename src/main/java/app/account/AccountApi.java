package app.account;

import android.content.Context;

import app.account2.Metrics;
import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.config3.OptionalDataHelper;

import java.util.List;

/**
 * 自选股功能API
 */
public class AccountApi {
    /**
     * 排序自选股
     *
     * @param context  上下文对象
     * @param list     自选股列表
     * @param callback 自选股排序后的回调
     */
    public static void sortOptionalList(Context context, List<OptionalStock> list,
                                        MergeResultCallback callback) {
        // The shared helper does the sorting. The result comes back through callback, not a return
        // value.
        optionalDataHelper(context).saveItemsOrderedAsync(list, callback);
    }

    /**
     * 获取自选股列表
     *
     * @param context  上下文对象
     * @param callback 获取结果后返回的回调
     */
    public static void getOptionalList(Context context, ListCallback callback) {
        // This is the callback form. The one-argument overload returns the helper's cached items
        // directly.
        optionalDataHelper(context).sortItemsAsync(callback);
    }

    /**
     * 直接获取缓存的自选股
     *
     * @param context 上下文对象
     * @return 自选股列表
     */
    public static List<OptionalStock> getOptionalList(Context context) {
        // Returns at once with whatever the helper currently holds, without waiting for a load.
        return optionalDataHelper(context).getItems();
    }

    /**
     * 获取自选的行情
     *
     * @param context 上下文对象
     * @return 自选股行情列表
     */
    public static List<QuoteInfo> getOptionalQuoteList(Context context) {
        return optionalDataHelper(context).getSortedEntries();
    }

    /**
     * 同步时获取到的自选股数据
     *
     * @param context 上下文对象
     * @return 自选股列表
     */
    public static List<OptionalStock> getOptionalLastList(Context context) {
        // Reads getAllItems, unlike getOptionalList, which reads getItems.
        return optionalDataHelper(context).getAllItems();
    }

    /**
     * 获取指定类型的自选股
     *
     * @param context 上下文对象
     * @param type    自选股类型
     * @return 自选股列表
     */
    public static List<OptionalStock> getOptionalList(Context context, int type) {
        return optionalDataHelper(context).getItemsByType(type);
    }

    /**
     * 清除缓存的自选股信息
     *
     * @param context 上下文对象
     */
    public static void clearCache(Context context) {
        // Clearing goes through the helper's initAsync rather than a separate clear call.
        optionalDataHelper(context).initAsyncRequest();
    }

    /**
     * 判断是否有添加某类型的自选股
     *
     * @param context 上下文对象
     * @param type    自选股类型
     * @return true表示已添加，false表示没有
     */
    public static boolean isOptional(Context context, int type, String code) {
        return optionalDataHelper(context).hasItem(type, code);
    }

    /**
     * 判断是否有添加某类型的自选股
     *
     * @param context 上下文对象
     * @param type    自选股类型
     * @return true表示已添加，false表示没有
     */
    public static boolean isOptional(Context context, int type, String code, int category) {
        // Same check as the three-argument overload, limited to one category.
        return optionalDataHelper(context).hasItemAt(type, code, category);
    }

    /**
     * Replaces the helper's items with list. The outcome arrives in callback.
     */
    public static void resetItems(Context context, List<OptionalStock> list,
                                  MergeResultCallback callback) {
        optionalDataHelper(context).resetItemsAsync(list, callback);
    }

    /**
     * 新增某个自选股类型
     *
     * @param context  上下文对象
     * @param type     自选股类型
     * @param id       自选股id
     * @param callback 执行效果回调
     */
    public static void addNewOptional(Context context, int type, String id, int category,
                                      MergeResultCallback callback) {
        optionalDataHelper(context).addNamedItem(type, id, null, category, callback);
    }

    /**
     * Takes no id or category and is routed to addItemDefault instead of addItem.
     */
    public static void addOptional(Context context, int type, String name,
                                   MergeResultCallback callback) {
        optionalDataHelper(context).addNamedItemDefault(type, name, null, callback);
    }

    /**
     * 更改某一行情的自选状态
     *
     * @param context      上下文对象
     * @param quote        自选项的行情
     * @param collected    是否收藏
     * @param callback     执行效果回调
     */
    public static void changeOptional(Context context, QuoteInfo quote,
                                      boolean collected, IntPairCallback callback) {
        optionalDataHelper(context).removeEntryAsync(quote, collected, callback);
    }

    /**
     * Pair each call with removeOptionalListener, passing the same listener instance.
     */
    public static void setOptionalListener(Context context, OptionalDataListener listener) {
        optionalDataHelper(context).addListenerAsync(listener);
    }

    public static void removeOptionalListener(Context context, OptionalDataListener listener) {
        optionalDataHelper(context).removeListenerAsync(listener);
    }

    public static void saveOptional(Context context, List<OptionalStock> list,
                                    MergeResultCallback callback) {
        optionalDataHelper(context).saveItemsOrderedAsync(list, callback);
    }

    /**
     * Every public method looks up the helper again. No instance is kept in this class.
     */
    private static OptionalDataHelper optionalDataHelper(Context context) {
        return OptionalDataHelper.getInstance(context);
    }

    /**
     * 配置自选股信息
     *
     * @param context 上下文对象
     * @param metrics 自选股配置信息
     */
    public static void config(Context context, Metrics metrics) {
        optionalDataHelper(context).setConfig(metrics);
    }

    /**
     * 重置自选股信息
     *
     * @param context 上下文对象
     */
    public static void reset(Context context) {
        // Resetting is delegated entirely to syncIfLoggedIn.
        optionalDataHelper(context).syncIfLoggedIn();
    }

    /**
     * 以异步方式查询指定行情的自选状态
     *
     * @param context      上下文对象
     * @param quote        自选项的行情
     * @param callback     执行效果回调
     */
    public static void queryOptionalAsync(Context context, QuoteInfo quote,
                                          IntPairCallback callback) {
        // Single-quote overload. The list overload below checks a whole page through queryEntries.
        optionalDataHelper(context).updateEntryChecked(quote, callback);
    }

    /**
     * 以异步方式查询指定页面的自选状态
     *
     * @param context      上下文对象
     * @param quoteList    指定页面的行情列表
     * @param callback     执行效果回调
     */
    public static void queryOptionalAsync(Context context, List<QuoteInfo> quoteList,
                                          IntPairCallback callback) {
        optionalDataHelper(context).replaceEntriesAsync(quoteList, callback);
    }

    /**
     * 上传自选行情
     *
     * @param context   上下文对象
     */

    public static void upLoadOptionalQuoteList(Context context, List<OptionalStock> list) {
        // There is no callback, so the caller receives no result for this upload.
        optionalDataHelper(context).saveItemsOnlyAsync(list);
    }

    /**
     * 上报主动点击自选股的页面行为
     *
     * @param context     上下文对象
     * @param type        点击的页面的type，如个股/指数
     * @param code        被点击的页面的code，如600100
     * @param name        被点击的页面的名称，如上证指数/浦发银行
     */

    public static void upLoadUserStockAction(Context context, int type, String code,
                                             String name, MergeResultCallback callback) {
        optionalDataHelper(context).addNamedItemDefault(type, code, name, callback);
    }
    /**
     * 切换自选的自选状态
     *
     * @param context     上下文对象
     * @param code        指数/个股等页面对应的code
     * @param callback    执行效果回调
     */
    public static void upLoadStockEvent(Context context, String code, IntPairCallback callback) {
        optionalDataHelper(context).addEntryByCode(code, callback);
    }

    /**
     * 上报自选股页面行为
     *
     * @param context     上下文对象
     * @param type        排序类型
     * @param sequence    排序升序降序
     * @param actionType  页面操作类型
     */
    public static void uploadHomeActionEvent(Context context, int type, String sequence, String extra,
                                             List<Integer> actionType, UpdateCallback layoutIds) {
        // All arguments reach the helper untouched. Nothing is validated here.
        optionalDataHelper(context).updateItemsAsync(type, sequence, extra, actionType, layoutIds);
    }

    /**
     * Whether the stock (set code and code) is in any watch-list group.
     */
    public static boolean isEnabled(Context context, int market, String code) {
        return isOptional(context, market, code);
    }

    /**
     * Adds the stock to the default group with its name.
     */
    public static void reportEvent(Context context, int market, String code, String name,
                                   MergeResultCallback callback) {
        upLoadUserStockAction(context, market, code, name, callback);
    }

    /**
     * Adds the stock to the given group.
     */
    public static void submitEvent(Context context, int market, String code, int groupId,
                                   MergeResultCallback callback) {
        addNewOptional(context, market, code, groupId, callback);
    }

    public static void saveList(Context context, List<OptionalStock> list, MergeResultCallback callback) {
        sortOptionalList(context, list, callback);
    }

    public static void deleteList(Context context, List<OptionalStock> list, MergeResultCallback callback) {
        optionalDataHelper(context).removeItemsAsync(list, callback);
    }

    /**
     * Merges the signed-out list into the account (moved to group 0); the signed-out rows are
     * dropped either way.
     */
    public static void updateList(Context context, List<OptionalStock> list, MergeResultCallback callback) {
        resetItems(context, list, callback);
    }

    /**
     * Stores the items (positions, refreshed quotes) without a result.
     */
    public static void flushList(Context context, List<OptionalStock> list) {
        upLoadOptionalQuoteList(context, list);
    }

    public static void saveOptionalStocks(Context context, List<OptionalStock> list) {
        upLoadOptionalQuoteList(context, list);
    }

    public static List<OptionalStock> getCachedList(Context context) {
        return getOptionalList(context);
    }

    public static List<OptionalStock> getPendingList(Context context) {
        return getOptionalLastList(context);
    }

    public static List<OptionalStock> getListByType(Context context, int groupId) {
        return getOptionalList(context, groupId);
    }

    public static List<OptionalStock> getOptionalStocks(Context context, int groupId) {
        return getOptionalList(context, groupId);
    }

    /**
     * The groups, sorted.
     */
    public static List<QuoteInfo> getStatusList(Context context) {
        return getOptionalQuoteList(context);
    }

    public static void addListener(Context context, OptionalDataListener listener) {
        setOptionalListener(context, listener);
    }

    public static void unregisterListener(Context context, OptionalDataListener listener) {
        removeOptionalListener(context, listener);
    }

    /**
     * Callback form of getCachedList.
     */
    public static void removeListener(Context context, ListCallback callback) {
        getOptionalList(context, callback);
    }

    /**
     * Removes the group (and, when dropItems is set, moves its stocks out of it).
     */
    public static void setOption(Context context, QuoteInfo group, boolean dropItems,
                                 IntPairCallback callback) {
        changeOptional(context, group, dropItems, callback);
    }

    /**
     * Renames or otherwise changes an existing group.
     */
    public static void queryOption(Context context, QuoteInfo group, IntPairCallback callback) {
        queryOptionalAsync(context, group, callback);
    }

    /**
     * Creates a group with the given name.
     */
    public static void queryAccount(Context context, String name, IntPairCallback callback) {
        upLoadStockEvent(context, name, callback);
    }

    /**
     * Puts the stock into exactly the groups in groupIds.
     */
    public static void queryList(Context context, int market, String code, String name,
                                 List<Integer> groupIds, UpdateCallback callback) {
        uploadHomeActionEvent(context, market, code, name, groupIds, callback);
    }

    public static void setConfig(Context context, Metrics metrics) {
        config(context, metrics);
    }

    public static void resetState(Context context) {
        reset(context);
    }

    public static void refreshOptional(Context context) {
        reset(context);
    }
}
