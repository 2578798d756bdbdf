/*
 * Static entry points for following or unfollowing a group, fetching a live video summary and
 * fetching a ranking list, each forwarding to one lazily created TgService. TgService fills a
 * fresh BasicInfo for every request from the current user, the app identity and TafSession,
 * enqueues a protocol task and turns the reply into an ApiResponse with a remapped code. Results,
 * including ones built without a network call, reach a non-null ResponseCallback through a
 * main-looper Handler. Callers therefore get them asynchronously on the main thread, never inline
 * during the call.
 */
package app.eltelor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.taf.protocol.PTG.AssembleLivingVideoReq;
import com.velrodor.taf.protocol.PTG.AssembleLivingVideoRsp;
import com.velrodor.taf.protocol.PTG.BasicInfo;
import com.velrodor.taf.protocol.PTG.FollowTgReq;
import com.velrodor.taf.protocol.PTG.FollowTgRsp;
import com.velrodor.taf.protocol.PTG.QueryListBasicInfo;
import com.velrodor.taf.protocol.PTG.QueryTgRankingListReq;
import com.velrodor.taf.protocol.PTG.QueryTgRankingListRsp;
import com.velrodor.taf.protocol.PTG.TgDetail;
import com.velrodor.taf.protocol.PTG.TgRequestFactory;

import java.util.ArrayList;
import java.util.List;

import app.account.UserApi;
import api.ApiResponse;
import api.ResponseCallback;
import app.env.TafSession;
import app.model.feed.FeedData;
import app.model.feed.StockGroupInfo;
import app.model.feed.VideoSummary;
import format.AppContextProvider;
import app.account2.RightsInfo;
import wupcall.Call2;
import rpc.Callback2;
import rpc.Response2;

/**
 * 微股接口层
 */
public class ElteLor {

    /**
     * 关注/取消关注微股
     *
     * @param context     上下文
     * @param tgUpName    微股UPNAME
     * @param isFollow    关注/取消关注
     * @param responseCbk 回调
     */
    public static void followTg(Context context, String mn, String tgUpName, boolean isFollow, final ResponseCallback<Void> responseCbk) {
        // A non-empty mn replaces the mn that buildBasicInfo takes from TafSession; a null or
        // empty one keeps that default.
        TgService.getInstance(context).followTg(context, mn, tgUpName, isFollow, responseCbk);
    }

    public static void followTgByName(Context context, String tgUpName, boolean isFollow, final ResponseCallback<Void> responseCbk) {
        // Passes a null mn, so the request always carries the TafSession default.
        TgService.getInstance(context).followTg(context, null, tgUpName, isFollow, responseCbk);
    }

    /**
     * 查询微股历史消息
     *
     * @param context     上下文
     * @param tgId        微股ID
     * @param page        页码
     * @param responseCbk 回调
     */
    public static void queryTgPage(Context context, long tgId, int page, final ResponseCallback<List<FeedData>> responseCbk) {
        TgService.getInstance(context).queryTgPage(context, tgId, page, responseCbk);
    }

    /**
     * 查询用户关注的微股列表
     *
     * @param context     上下文
     * @param responseCbk 回调
     */
    public static void queryTgList(Context context, final ResponseCallback<List<FeedData>> responseCbk) {
        TgService.getInstance(context).queryTgList(context, responseCbk);
    }

    public static void queryLivingVideo(Context context, final ResponseCallback<VideoSummary> responseCbk) {
        TgService.getInstance(context).queryLivingVideo(context, responseCbk);
    }

    /**
     * 获取推荐大咖列表
     *
     * @param context     请求上下文
     * @param responseCbk 回调
     */
    public static void queryRankingList(Context context, String mn, final ResponseCallback<List<StockGroupInfo>> responseCbk) {
        TgService.getInstance(context).queryRankingList(context, mn, responseCbk);
    }

    /**
     * Holds state shared by every request: one TgRequestFactory, the app id and version read once
     * at construction, and the Handler used to deliver callbacks.
     */
    private static class TgService {
        /**
         * Volatile so that the double-checked locking in getInstance never hands another thread a
         * half-built instance.
         */
        private static volatile TgService mInstance;
        private TgRequestFactory protocolClient;
        private String mAppId;
        private String mAppVer;
        /**
         * Bound to the main Looper, so every callback runs on the UI thread whichever thread
         * delivers the network reply.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        private TgService(Context context) {
            // Only the Context of the first getInstance call is used here; later callers' contexts
            // do not change the factory, app id or version.
            protocolClient = new TgRequestFactory(context, "ptg_eltelor");
            mAppId = context.getPackageName();
            mAppVer = AppContextProvider.getAppVersion(context);
        }

        private static TgService getInstance(Context context) {
            if (mInstance == null) {
                synchronized (TgService.class) {
                    if (mInstance == null) {
                        mInstance = new TgService(context);
                    }
                }
            }
            return mInstance;
        }

        /**
         * Reads the sessionKey of the current user, falling back to an empty string rather than
         * null when nobody is logged in.
         */
        private String getUpName(Context context) {
            String upName = "";
            RightsInfo user = UserApi.getCurrentUser(context);
            if (user != null) {
                upName = user.sessionKey;
            }
            return upName;
        }

        /**
         * Builds a new object on each call, so a caller can overwrite fields such as mn on its own
         * request without affecting any other request.
         */
        private BasicInfo buildBasicInfo(Context context) {
            BasicInfo basicInfo = new BasicInfo();
            basicInfo.upName = getUpName(context);
            basicInfo.platform = "android";
            basicInfo.appId = mAppId;
            basicInfo.appVersion = mAppVer;
            basicInfo.channel = TafSession.getAppKey(context);
            basicInfo.mn = TafSession.getSdkInfo(context);
            return basicInfo;
        }

        /**
         * A null callback drops the result silently. Posting, rather than calling directly, also
         * makes results built synchronously arrive after the caller returns.
         */
        private <T> void postCallback(final ResponseCallback<T> callback, final ApiResponse<T> result) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }

        /**
         * Folds server return codes into four values: 0 stays 0, -999 becomes -1, -101 becomes -2
         * and any other code becomes -3. A server -101 therefore surfaces as -2, while the -101
         * set by the response handlers below means the call itself did not succeed.
         */
        private int mapRet(int ret) {
            if (ret == 0) {
                return 0;
            } else if (ret == -999) {
                return -1;
            } else if (ret == -101) {
                return -2;
            } else {
                return -3;
            }
        }


        void followTg(Context context, String mn, String tgUpName, boolean isFollow, final ResponseCallback<Void> responseCbk) {
            FollowTgReq req = new FollowTgReq();
            req.basicInfo = buildBasicInfo(context);
            if (!TextUtils.isEmpty(mn)) {
                req.basicInfo.mn = mn;
            }
            req.tgUpName = tgUpName;
            // The request encodes following as 0 and unfollowing as 1, the inverse of the boolean.
            int status = !isFollow ? 1 : 0;
            req.status = status;
            // The up name is sent twice, inside basicInfo and on the request itself, both from the
            // same getUpName lookup.
            req.upName = getUpName(context);

            protocolClient.createFollowTgTask(req).enqueue(new Callback2<TgRequestFactory.FollowTgResult>() {
                @Override
                public void onResponse(Call2<TgRequestFactory.FollowTgResult> call, Response2<TgRequestFactory.FollowTgResult> response) {
                    ApiResponse<Void> result = new ApiResponse<>();
                    // A null or unsuccessful response is reported as -101, kept apart from the
                    // mapped server codes.
                    if (response != null && response.isSuccessful()) {
                        // A successful response with no body or no rsp is reported as -3, the same
                        // value mapRet gives unknown server codes.
                        FollowTgRsp rsp = response.body == null ? null : response.body.rsp;
                        if (rsp != null) {
                            result.setCode(mapRet(rsp.ret));
                            result.setMessage(rsp.message);
                        } else {
                            result.setCode(-3);
                        }
                    } else {
                        result.setCode(-101);
                    }
                    postCallback(responseCbk, result);
                }
            });
        }

        void queryTgPage(Context context, long tgId, int page, final ResponseCallback<List<FeedData>> responseCbk) {
            //暂不实现
            ApiResponse<List<FeedData>> result = new ApiResponse<>();
            postCallback(responseCbk, result);
        }

        void queryTgList(Context context, final ResponseCallback<List<FeedData>> responseCbk) {
            //暂不实现
            ApiResponse<List<FeedData>> result = new ApiResponse<>();
            postCallback(responseCbk, result);
        }

        void queryLivingVideo(Context context, final ResponseCallback<VideoSummary> responseCbk) {
            AssembleLivingVideoReq req = new AssembleLivingVideoReq();
            req.basicInfo = buildBasicInfo(context);
            // The mn is fixed for this request, overriding the TafSession value that
            // buildBasicInfo set.
            req.basicInfo.mn = "third";
            req.types = new int[]{3, 5};
            protocolClient.createAssembleLivingVideoTask(req).enqueue(new Callback2<TgRequestFactory.AssembleLivingVideoResult>() {
                @Override
                public void onResponse(Call2<TgRequestFactory.AssembleLivingVideoResult> call, Response2<TgRequestFactory.AssembleLivingVideoResult> response) {
                    ApiResponse<VideoSummary> result = new ApiResponse<>();
                    if (response != null && response.isSuccessful()) {
                        AssembleLivingVideoRsp rsp = response.body == null ? null : response.body.rsp;
                        if (rsp != null) {
                            result.setCode(mapRet(rsp.ret));
                            result.setMessage(rsp.message);
                            // Data is attached whenever rsp exists, even if the mapped code is
                            // non-zero, so callers should check the code before trusting it.
                            VideoSummary videoInfo = new VideoSummary(rsp.videoDetail);
                            result.setData(videoInfo);
                        } else {
                            result.setCode(-3);
                        }
                    } else {
                        result.setCode(-101);
                    }
                    postCallback(responseCbk, result);
                }
            });
        }

        void queryRankingList(Context context, String mn, final ResponseCallback<List<StockGroupInfo>> responseCbk) {
            QueryTgRankingListReq req = new QueryTgRankingListReq();
            req.basicInfo = buildBasicInfo(context);
            if (!TextUtils.isEmpty(mn)) {
                req.basicInfo.mn = mn;
            }
            req.queryListBasicInfo = new QueryListBasicInfo();
            // The page size and type are fixed; types is explicitly cleared, so the request never
            // carries a types list.
            req.queryListBasicInfo.size = 19;
            req.type = 1;
            req.types = null;

            protocolClient.createQueryTgRankingListTask(req).enqueue(new Callback2<TgRequestFactory.QueryTgRankingListResult>() {
                @Override
                public void onResponse(Call2<TgRequestFactory.QueryTgRankingListResult> call, Response2<TgRequestFactory.QueryTgRankingListResult> response) {
                    ApiResponse<List<StockGroupInfo>> result = new ApiResponse<>();
                    if (response != null && response.isSuccessful()) {
                        QueryTgRankingListRsp rsp = response.body == null ? null : response.body.rsp;
                        if (rsp != null) {
                            result.setCode(mapRet(rsp.ret));
                            result.setMessage(rsp.message);
                            // If data or tgDetail is missing, no data is set and the callback sees
                            // only the code and message.
                            if (rsp.data != null && rsp.data.tgDetail != null) {
                                List list = new ArrayList<>();
                                // Null entries are skipped, so the list can be shorter than
                                // tgDetail; for example three entries with one null give two
                                // StockGroupInfo items.
                                for (TgDetail item : rsp.data.tgDetail) {
                                    if (item != null) {
                                        StockGroupInfo stockGroupInfo = new StockGroupInfo(item);
                                        list.add(stockGroupInfo);
                                    }
                                }
                                result.setData(list);
                            }
                        } else {
                            result.setCode(-3);
                        }
                    } else {
                        result.setCode(-101);
                    }
                    postCallback(responseCbk, result);
                }
            });
        }
    }
}
