/*
 * A process-wide singleton that runs news cache database work on a single background
 * HandlerThread. Each public request method posts a Runnable to that thread, so queued work runs
 * in posting order, and each callback is invoked on that background thread, not the caller's. The
 * private methods do the actual queries. Reading the read ids also trims is_read down to its
 * newest 500 rows once it reaches 600. clearAll is the exception: it runs directly on the calling
 * thread.
 */
package news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import news.model.NewsItem;
import news.model.NewsPageData;

import java.util.ArrayList;
import java.util.List;

public final class NewsDbManager {

    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static NewsDbManager instance;

    private final NewsDbHelper dbHelper;
    private final Handler handler;

    private NewsDbManager(Context context) {
        // Uses the application context so the helper keeps no Activity, falling back to the given
        // context when that is null.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // The thread is started once and never quit. Its looper serializes all posted database
        // work.
        HandlerThread handlerThread = new HandlerThread("News_db_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        dbHelper = new NewsDbHelper(appContext);
    }

    /**
     * Only the context from the first call is used; contexts passed in later calls are ignored.
     */
    public static NewsDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsDbManager.class) {
                if (instance == null) {
                    instance = new NewsDbManager(context);
                }
            }
        }
        return instance;
    }

    public void requestReadIds(final IdListCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the database thread, so any UI work in it must be handed to
                // the main thread.
                callback.onResult(getReadIds());
            }
        });
    }

    private List<String> getReadIds() {
        final String[] columns = new String[1];
        columns[0] = "news_id";
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("is_read", columns, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String readId = cursor.getString(0);
                    result.add(readId);
                } while (cursor.moveToNext());
            }
            // The trim starts at 600 rows and leaves 500. The list returned still holds every row
            // read before the trim; for example, 650 rows are returned and the table is left with
            // 500.
            if (cursor.getCount() >= 600) {
                trimReadRecords();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void requestNewsList(final int type, final NewsListCallback callback) {
        handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                callback.onResult(loadNewsList(type));
            }
        });
    }

    private NewsPageData loadNewsList(int type) {
        String[] columns = {"news_type", "news_id", "to_url", "source", "summary", "title", "timestamp", "image_url", "tag_list", "stock_list", "is_banner"};
        NewsPageData pageData = new NewsPageData();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only the rows for this list type are read; banner and non-banner rows come back
            // together and are split below.
            cursor = db.query("news", columns, "list_type=?", new String[]{String.valueOf(type)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<NewsItem> newsList = new ArrayList<>();
                List<NewsItem> bannerList = new ArrayList<>();
                do {
                    NewsItem item = new NewsItem();
                    item.newsType = cursor.getInt(0);
                    item.newsId = cursor.getString(1);
                    item.toUrl = cursor.getString(2);
                    item.source = cursor.getString(3);
                    item.summary = cursor.getString(4);
                    item.title = cursor.getString(5);
                    item.timestamp = cursor.getLong(6);
                    item.setImageUrl(cursor.getString(7));
                    item.setTagList(cursor.getString(8));
                    item.setStockList(cursor.getString(9));

                    int isBanner = cursor.getInt(10);
                    // is_banner value 1 goes to the banner list; any other value goes to the news
                    // list.
                    if (isBanner == 1) {
                        bannerList.add(item);
                    } else {
                        newsList.add(item);
                    }
                } while (cursor.moveToNext());
                // The lists are set only when rows exist. For an empty result the page data keeps
                // whatever its constructor set.
                pageData.setNewsList(newsList);
                pageData.setBannerList(bannerList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // On an error the exception is logged and the page data built so far is returned.
        return pageData;
    }

    public void requestMarkAsRead(final String newsId) {
        handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                markAsRead(newsId);
            }
        });
    }

    /**
     * Nothing checks for duplicates, so marking the same id twice stores two rows.
     * requestMarkAsRead ignores the boolean result.
     */
    private boolean markAsRead(String newsId) {
        if (TextUtils.isEmpty(newsId)) {
            return false;
        }
        boolean result = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("news_id", newsId);
            db.insert("is_read", null, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void requestSaveNews(final int type, final List<NewsItem> list, final boolean isBanner) {
        handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                saveNews(type, list, isBanner);
            }
        });
    }

    private boolean saveNews(int type, List<NewsItem> list, boolean isBanner) {
        // A null or empty list returns without touching stored rows, so it never clears a cached
        // slot.
        if (list == null || list.isEmpty()) {
            return true;
        }
        boolean result = false;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The delete and the inserts commit together. If an exception happens before
            // setTransactionSuccessful, endTransaction rolls everything back and the old rows
            // stay.
            db.beginTransaction();
            try {
            // Only rows with the same list type and banner flag are replaced, so the banners and
            // the regular items of one type are stored independently.
            db.delete("news", "list_type=? AND is_banner=? ", new String[]{String.valueOf(type), isBanner ? "1" : "0"});

            ContentValues values;
            for (NewsItem item : list) {
                values = new ContentValues();
                values.put("list_type", Integer.valueOf(type));
                values.put("news_type", Integer.valueOf(item.newsType));
                values.put("news_id", item.newsId);
                values.put("to_url", item.toUrl);
                values.put("source", item.source);
                values.put("summary", item.summary);
                values.put("title", item.title);
                values.put("timestamp", Long.valueOf(item.timestamp));
                values.put("image_url", item.getImageUrl());
                values.put("tag_list", item.getTagList());
                values.put("stock_list", item.getStockList());
                values.put("is_banner", Integer.valueOf(isBanner ? 1 : 0));
                db.insert("news", null, values);
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clearAll() {
        try {
            // Not queued on the handler, so it can interleave with work already posted to the
            // database thread.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("is_read", null, null);
            db.delete("news", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trimReadRecords() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 保证在磁盘上最多保存500条已读信息
            db.delete("is_read", new StringBuilder().append("_id NOT IN (SELECT _id from ").append("is_read").append(" ORDER BY _id DESC LIMIT 500)").toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invoked on the database thread with all read ids, which may include duplicates.
     */
    public interface IdListCallback {
        void onResult(List<String> list);
    }

    public interface NewsListCallback {
        void onResult(NewsPageData newsPageData);
    }
}
