/*
 * Wraps the news, focus and column calls of a NewsBroker so that each one runs on a pool thread
 * and delivers its result on the main thread. Each method with a callback submits a task to a
 * shared three-thread executor. The task calls execute() on the broker's call and turns the
 * response into a model object, mostly through a NewsResultMapper parse method. It then posts that
 * object to the main-looper handler, which hands it to the callback if one was given. reportUserOp
 * and requestSearchStock have no callback and only log whether the call succeeded. Because up to
 * three tasks run at once, callbacks may arrive in a different order from the requests that caused
 * them.
 */
package app.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.protocol.News.NewsClient.NewsIdListResult;
import com.velrodor.taf.protocol.News.NewsIdListRsp;

import format.AppContextProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.Logger2;

import newscallback.BriefListCallback;
import newscallback.ListCallback;
import newscallback.NewsIdListCallback;

import news.model.FocusData;
import news.model.NewsExtra;
import news.model.NewsFilterData;
import news.model.NewsItem;
import news.model.NewsPageData;

import news.request.NewsFetchParams;

import rpc.Response2;

/**
 * 资讯Api
 */
public class NewsApi {

    /**
     * Process-wide instance created lazily by getInstance; the context given on the first call is
     * the one every later caller shares.
     */
    private static NewsApi instance;
    private final Context appContext;

    private final ExecutorService executor;
    private final Handler mainHandler;

    private final NewsBroker api;

    /**
     * The field is checked once without a lock and again inside the class lock, so threads racing
     * on the first call all get the instance built by whichever entered the lock first; the
     * context argument of any later call is ignored.
     */
    public static NewsApi getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsApi.class) {
                if (instance == null) {
                    instance = new NewsApi(context);
                }
            }
        }
        return instance;
    }

    private NewsApi(Context context) {
        // The stored context comes from AppContextProvider rather than being the caller's context
        // as passed; it is handed to the broker and used by the log calls.
        appContext = AppContextProvider.getAppContext(context);
        // At most three requests run at the same time and further submissions wait in the pool's
        // queue; nothing here shuts the pool down, so its threads live as long as the singleton.
        executor = Executors.newFixedThreadPool(3);
        // Bound to the main looper, so every callback below runs on the UI thread whichever pool
        // thread produced the result.
        mainHandler = new Handler(Looper.getMainLooper());
        api = new NewsBroker(appContext);
    }

    public void requestNewsList(final String uid, final int newsType, final String columnId, final int pageNo, final int pageSize, final String version, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Both the network call and the parsing happen on the pool thread; only the
                // finished NewsPageData crosses to the main thread.
                final NewsPageData data = NewsResultMapper.parseBaseNewsList(api.getNewsIdList(uid, newsType, columnId, pageNo, pageSize, version).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback does not skip the request: the call still runs and its
                        // result is dropped here.
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsCount(final String uid, final int newsType, final String version, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final NewsPageData data = NewsResultMapper.parseBaseNewsList(api.getNewsIdListByType(uid, newsType, version).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsIdList(final String uid, final int newsType, final String columnId, final int pageNo, final int pageSize, final NewsExtra extra, final String version, final NewsIdListCallback cb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The outer result carries a ret code for the call as a whole and, inside it, a
                // NewsIdListRsp with its own ret; both levels are checked below.
                Response2<NewsIdListResult> rsp = api.getNewsIdListWithColumn(uid, newsType, columnId, pageNo, pageSize, extra, version).execute();
                final NewsFilterData data = new NewsFilterData();
                // Status 0 only means the outer call succeeded. For example, outer ret 0 with
                // inner ret 3 still yields status 0, with tags, stocks and title left as a fresh
                // NewsFilterData holds them.
                if (rsp != null && rsp.isSuccess() && rsp.result.ret == 0) {
                    data.setStatus(0);
                    NewsIdListRsp tmpRsp = rsp.result.rsp;
                    if (tmpRsp != null && tmpRsp.ret == 0) {
                        data.setTags(tmpRsp.vList);
                        data.setStocks(tmpRsp.vStockList);
                        // The title field is filled from the inner response's version value.
                        data.setTitle(tmpRsp.version);
                    }
                } else {
                    // -20000 covers every failure of the outer call, whether the response is null,
                    // unsuccessful or has a non-zero ret.
                    data.setStatus(-20000);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsDetail(final String uid, final int isParam, final String[] ids, final String artiVer, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The detail reply goes through parseNewsPage rather than parseBaseNewsList, and
                // ids is passed after artiVer in the broker's parameter order.
                final NewsPageData data = NewsResultMapper.parseNewsPage(api.getNewsListBase(uid, isParam, artiVer, ids).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsSummary(final NewsFetchParams p, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final NewsPageData data = NewsResultMapper.parseRecomList(api.pullRecomNews(p).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * 上报用户对于资讯的操作动作，用于推荐和关注类型资讯的信息反馈。
     * @param uid              用户的唯一id
     * @param newsType        资讯类型
     * @param newsId           资讯唯一id
     * @param info             资讯信息，为空时不上报
     * @param isFocusType      true:关注类型，false：推荐类型
     */
    public void reportUserOp(final String uid, final int newsType, final String newsId, final boolean isFocusType, final NewsItem info) {
        // With info null nothing is submitted and nothing is logged, so a report without item
        // details is silently dropped.
        if (info != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Response2<?> rsp;
                    // isFocusType chooses between the focus and the recommendation reporting call;
                    // both send the item's own newsType, srcType and timestamp alongside the
                    // caller's newsType and newsId.
                    if (isFocusType) {
                        rsp = api.sendFocusUserOp(uid, newsType, newsId, info.newsType, info.srcType, info.timestamp).execute();
                    } else {
                        rsp = api.sendRecomUserOp(uid, newsType, newsId, info.newsType, info.srcType, info.timestamp).execute();
                    }
                    // The outcome is only logged; a failed report is neither retried nor passed
                    // back to the caller.
                    Logger2.d(appContext, "UPNewsSDK", (rsp != null && rsp.isSuccess() ? "reportUserOp success!" : "reportUserOp failed!") + " newsId = " + newsId + ", title = " + info.title + ", recommType = " + info.newsType + ", uid = " + uid + ", isFocusType = " + isFocusType);
                }
            });
        }
    }

    public void requestStockInfo(final String uid, final int isDefault, final int listType, final String[] codes, final ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Sends the codes through the broker's addFocus call and maps the reply with
                // parseAddFocus into a FocusData, which is delivered through a ListCallback rather
                // than a BriefListCallback.
                final FocusData data = NewsResultMapper.parseAddFocus(api.addFocus(uid, isDefault, listType, codes).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestStockQuotes(final String uid, final int newsType, final String maxId, final NewsExtra[] extras, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Passes maxId and the whole NewsExtra array in one broker call and parses the
                // reply with the same parseBaseNewsList that requestNewsList uses.
                final NewsPageData ret = NewsResultMapper.parseBaseNewsList(api.getNewsIdListWithColumns(uid, newsType, maxId, extras).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(ret);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsCategory(final int newsType, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // No uid is needed here: the column info is requested by newsType alone.
                final NewsPageData data = NewsResultMapper.parseColumnData(api.getColumnInfo(newsType).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsTag(final String uid, final int isCount, final int ptype, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final NewsPageData data = NewsResultMapper.parseDynamicData(api.pullDynamicData(uid, isCount, ptype).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsByTag(final int newsType, final int pageNo, final boolean isRecom, final String[] codes, final String version, final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // isRecom and codes go straight into the flash-list call, whose reply is mapped by
                // parseNewsFlash.
                final NewsPageData data = NewsResultMapper.parseNewsFlash(api.getNewsFlashList(newsType, pageNo, isRecom, codes, version).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestNewsConfig(final BriefListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Takes no request parameters; the home-page labels reply is mapped by
                // parseHomePageLabs.
                final NewsPageData data = NewsResultMapper.parseHomePageLabs(api.getHomePageLabs().execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }

    public void requestSearchStock(final String uid, final int setCode, final String code) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Fire-and-forget: there is no callback, and the response only decides which log
                // message is written.
                Response2<?> rsp = api.notifyStock(uid, setCode, code).execute();
                Logger2.d(appContext, "UPNewsSDK", (rsp != null && rsp.isSuccess() ? "requestSearchStockOp success!" : "requestSearchStockOp failed!") + " setCode = " + setCode + ", code = " + code);
            }
        });
    }

    public void requestStockList(final String uid, final String anchor, final int pageNo, final int pageSize, final ListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // anchor, pageNo and pageSize pass unchanged to getFocusNews, and parseUserFocus
                // builds the FocusData handed to the ListCallback on the main thread.
                final FocusData data = NewsResultMapper.parseUserFocus(api.getFocusNews(uid, anchor, pageNo, pageSize).execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }
}
