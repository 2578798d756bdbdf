package newsapi;

import android.content.Context;

import news.model.NewsExtra;
import news.model.NewsItem;
import news.model.NewsPageData;
import news.request.NewsFetchParams;
import newscallback.BriefListCallback;
import newscallback.ListCallback;
import newscallback.NewsIdListCallback;

/**
 * The screens' static entry to the news engine (app.news.NewsApi): each call runs on the
 * engine's workers and answers on the main thread.
 */
public final class NewsApi {

    private NewsApi() {
    }

    private static app.news.NewsApi engine(Context context) {
        return app.news.NewsApi.getInstance(context);
    }

    /**
     * A page of news ids of a list, from cursor (the last id shown, "-1" for the newest) in the
     * direction loadType gives.
     */
    public static void requestBriefList(Context context, String uid, int listType, String cursor, int loadType, int count, String version, BriefListCallback callback) {
        engine(context).requestNewsList(uid, listType, cursor, loadType, count, version, callback);
    }

    public static void queryBriefList(Context context, String uid, int listType, String cursor, int loadType, int count, String version, BriefListCallback callback) {
        requestBriefList(context, uid, listType, cursor, loadType, count, version, callback);
    }

    public static void requestNewsIdList(Context context, String uid, int type, String columnId, int pageNo, int pageSize, NewsExtra extra, String version, NewsIdListCallback callback) {
        engine(context).requestNewsIdList(uid, type, columnId, pageNo, pageSize, extra, version, callback);
    }

    public static void requestNewsIds(Context context, String uid, int type, String columnId, int pageNo, int pageSize, NewsExtra extra, String version, NewsIdListCallback callback) {
        requestNewsIdList(context, uid, type, columnId, pageNo, pageSize, extra, version, callback);
    }

    /**
     * The news items of the given ids.
     */
    public static void requestNewsList(Context context, String uid, int type, String[] ids, String version, BriefListCallback callback) {
        engine(context).requestNewsDetail(uid, type, ids, version, callback);
    }

    /**
     * A stock's notices, filtered by the selected columns: the id list, then the news of those ids
     * (the id list carries no titles or times).
     */
    public static void requestNoticeList(final Context context, final String uid, final int type, String code, NewsExtra[] columns, final BriefListCallback callback) {
        engine(context).requestStockQuotes(uid, type, code, columns, new BriefListCallback() {
            @Override
            public void onResult(NewsPageData ids) {
                if (!ids.isOk() || ids.getListNews() == null || ids.getListNews().isEmpty()) {
                    callback.onResult(ids);
                    return;
                }
                String[] newsIds = new String[ids.getListNews().size()];
                for (int i = 0; i < newsIds.length; i++) {
                    newsIds[i] = ids.getListNews().get(i).newsId;
                }
                engine(context).requestNewsDetail(uid, type, newsIds, "-1", callback);
            }
        });
    }

    /**
     * The columns (tags) of a news type, as the page data's extras.
     */
    public static void requestTagList(Context context, int type, BriefListCallback callback) {
        engine(context).requestNewsCategory(type, callback);
    }

    public static void requestRecommendList(Context context, NewsFetchParams params, BriefListCallback callback) {
        engine(context).requestNewsSummary(params, callback);
    }

    /**
     * Watch-list dynamics newer than dynamicId.
     */
    public static void requestOptionalDynamic(Context context, String uid, int dynamicId, int count, BriefListCallback callback) {
        engine(context).requestNewsTag(uid, dynamicId, count, callback);
    }

    /**
     * Reports a user action (read, like, share, ...) on a news item.
     */
    public static void reportAction(Context context, String uid, int op, String newsId, boolean isFocusType, NewsItem item) {
        engine(context).reportUserOp(uid, op, newsId, isFocusType, item);
    }

    public static void reportNewsOp(Context context, String uid, int op, String newsId, boolean isFocusType, NewsItem item) {
        reportAction(context, uid, op, newsId, isFocusType, item);
    }

    /**
     * Flash news before timestamp (seconds; 0 for the newest), size items, for the tags and the
     * app flavour.
     */
    public static void loadFlashList(Context context, int timestamp, int size, boolean refresh, String[] tags, String flavor, BriefListCallback callback) {
        engine(context).requestNewsByTag(timestamp, size, refresh, tags, flavor, callback);
    }

    /**
     * The flash page's tags, as the page data's labels.
     */
    public static void loadFlashTags(Context context, BriefListCallback callback) {
        engine(context).requestNewsConfig(callback);
    }

    /**
     * Follows advisors, columns or stocks by id.
     */
    public static void updateFocus(Context context, String uid, int isDefault, int listType, String[] ids, ListCallback callback) {
        engine(context).requestStockInfo(uid, isDefault, listType, ids, callback);
    }

    /**
     * The followed items' news from anchor (a news id).
     */
    public static void loadFocusData(Context context, String uid, String anchor, int pageNo, int pageSize, ListCallback callback) {
        engine(context).requestStockList(uid, anchor, pageNo, pageSize, callback);
    }
}
