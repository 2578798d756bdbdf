/*
 * Fetches the home screen's icon list and video list from two remote clients and hands each result
 * back on the main thread as a HomeEntries object. The static load methods reach one lazily
 * created Loader. It builds a request, enqueues it, turns the protocol response into HomeIcon or
 * VideoItem lists and passes the result to deliver. Icon results are written to HomeIconDao when
 * the server returns some, and read back from it when the response yields none. Each delivered
 * object carries only one of the two lists, plus an error code that decides isSuccess.
 */
package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.env.TafSession;

import com.velrodor.taf.protocol.CRM.AppIconApi;
import com.velrodor.taf.protocol.CRM.AppIndexIconRsp;
import com.velrodor.taf.protocol.CRM.IconInfo;
import com.velrodor.taf.protocol.CRM.getAppIconMoreReq;
import com.velrodor.taf.protocol.YTG.AppIndexVideoInfo;
import com.velrodor.taf.protocol.YTG.GetAppIndexVideoListRsp;
import com.velrodor.taf.protocol.YTG.GetVideoListReq;
import com.velrodor.taf.protocol.YTG.VideoListClient;

import homeicons.HomeIconDao;

import java.util.ArrayList;
import java.util.List;

import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

/**
 * 首页的数据列表
 *
 */
public class HomeEntries {

    /**
     * Each instance fills only one of these lists: icon fetches set icons and video fetches set
     * videos, so the other stays null.
     */
    private List<HomeIcon> icons;
    private List<VideoItem> videos;

    /**
     * Starts at -1 so an instance reads as failed until a response sets it. For videos, the
     * server's own error code may replace the 0 set on transport success.
     */
    private int errorCode = -1;

    /**
     * The context creates the Loader only on the very first call. Later calls reuse that Loader
     * but still pass their own context for the device id, the current user and the icon store.
     */
    public static void loadIcons(Context context, Callback2 callback2) {
        Loader.getInstance(context).fetchIcons(context, callback2);
    }

    /**
     * Unlike loadIcons, the context matters here only if this call is the one that creates the
     * Loader.
     */
    public static void loadVideos(Context context, Callback2 callback2) {
        Loader.getInstance(context).fetchVideos(callback2);
    }

    public List<HomeIcon> getIcons() {
        return icons;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    /**
     * Private so that only Loader builds instances, each filled by a single response handler.
     */
    private HomeEntries() {}

    /**
     * 请求数据的类
     *
     */
    private static class Loader {
        /**
         * volatile lets the double-checked locking in getInstance publish a fully constructed
         * Loader to other threads.
         */
        private static volatile Loader instance;

        private AppIconApi iconApi;
        private VideoListClient videoApi;

        private Handler mainHandler;

        /**
         * The handler is bound to the main looper so deliver can move callbacks off whatever
         * thread the response arrives on. Both API clients are created once here and reused by
         * every later fetch.
         */
        private Loader(Context context) {
            mainHandler = new Handler(Looper.getMainLooper());

            iconApi = new AppIconApi(context, "terminalconfig");
            videoApi = new VideoListClient(context, "zhibo");
        }

        /**
         * Checks once without the lock for the common case, then again inside it, so two threads
         * racing on the first call still create only one Loader.
         */
        static Loader getInstance(Context context) {
            if (instance == null) {
                synchronized (Loader.class) {
                    if (instance == null) {
                        instance = new Loader(context);
                    }
                }
            }
            return instance;
        }

        /**
         * 请求图标的数据
         *
         * @param context   上下文对象
         * @param callback2 回调函数
         */
        private void fetchIcons(Context context, Callback2 callback2) {
            getAppIconMoreReq moreReq = new getAppIconMoreReq();
            moreReq.iType = 0;
            // The device id is sent on every request. The user id and iFlag = 1 are added only
            // when a current user exists with a non-empty userId; otherwise sUpId and iFlag keep
            // their defaults.
            moreReq.sXua = TafSession.getDeviceId(context);

            RightsInfo rightsInfo = UserApi.getCurrentUser(context);
            if (rightsInfo != null && !TextUtils.isEmpty(rightsInfo.userId)) {
                moreReq.sUpId = rightsInfo.userId;
                moreReq.iFlag = 1;
            }
            Call2<AppIconApi.AppIconMoreResult> call = iconApi.getAppIconMore(moreReq);
            call.enqueue(new ResponseCallback<AppIconApi.AppIconMoreResult>() {
                @Override
                public void onResponse(Call2<AppIconApi.AppIconMoreResult> call, Response2<AppIconApi.AppIconMoreResult> response) {
                    HomeEntries ret = new HomeEntries();
                    if (response.isSuccess()) {
                        // Set to 0 whenever the transport reports success, even if the body or the
                        // icon array later turns out to be empty.
                        ret.errorCode = 0;
                        if (response.body != null) {
                            AppIndexIconRsp rsp = response.body.rsp;
                            if (rsp != null) {
                                IconInfo[] infos = rsp.stIconInfo;
                                // A null or empty array leaves ret.icons null, which triggers the
                                // stored fallback below instead of saving an empty list.
                                if (infos != null && infos.length > 0) {
                                    ret.icons = new ArrayList<>(infos.length);
                                    for (IconInfo info : infos) {
                                        HomeIcon entry = new HomeIcon();
                                        entry.imageUrl = info.sImgUrl;
                                        entry.linkUrl = info.sLinkUrl;
                                        entry.name = info.sName;
                                        entry.markUrl = info.sMarkUrl;
                                        ret.icons.add(entry);
                                    }
                                    // Only a non-empty server list overwrites the stored icons, so
                                    // a response without icons never clears what was saved before.
                                    HomeIconDao.getInstance(context).saveIcons(ret.icons);
                                }
                            }
                        }
                    }

                    // Covers transport failure, a null body, a null rsp and an empty array, and
                    // the caller then gets the stored icons. For example, a failed request
                    // delivers errorCode -1 together with the stored list.
                    if (ret.icons == null) ret.icons = HomeIconDao.getInstance(context).getIcons();
                    deliver(callback2, ret);
                }
            });
        }

        /**
         * 请求视频数据
         *
         * @param callback2 回调函数
         */
        private void fetchVideos(Callback2 callback2) {
            GetVideoListReq req = new GetVideoListReq();
            // Both request values are fixed and the same on every call.
            req.iType = 5;
            req.iCount = 20;
            Call2<VideoListClient.VideoListResult> call = videoApi.newVideoListRequest(req);
            call.enqueue(new ResponseCallback<VideoListClient.VideoListResult>() {
                @Override
                public void onResponse(Call2 call, Response2 response) {
                    HomeEntries homeEntries = new HomeEntries();
                    if (response.isSuccess()) {
                        homeEntries.errorCode = 0;

                        VideoListClient.VideoListResult result = (VideoListClient.VideoListResult) response.body;
                        if (result != null && result.response != null) {
                            AppIndexVideoInfo[] infos = result.response.vVideoInfo;
                            // Replaces the 0 set above with the server's code. A transport success
                            // with, say, iErrCode 3 therefore makes isSuccess false and leaves
                            // videos null.
                            homeEntries.errorCode = result.response.iErrCode;
                            // Unlike icons, an empty array still yields an empty list rather than
                            // null, and videos have no stored fallback.
                            if (result.response.iErrCode == 0 && infos != null) {
                                List<VideoItem> items = new ArrayList<>();
                                for (AppIndexVideoInfo info : infos) {
                                    VideoItem item = new VideoItem();
                                    item.imageUrl = info.sImgurl;
                                    item.title = info.sTitle;
                                    item.teacherName = info.sTeacherName;
                                    item.linkUrl = info.sLinkUrl;
                                    item.videoStatus = info.iVideoStatus;
                                    item.tagNames = info.sTagNames;
                                    item.dateTime = info.sDateTime;
                                    item.indexPageUrl = info.sIndexPageUrl;
                                    item.type = info.iType;
                                    items.add(item);
                                }
                                homeEntries.videos = items;
                            }
                        }
                    }
                    deliver(callback2, homeEntries);
                }
            });
        }

        /**
         * Posts to the main thread so onLoaded always runs there. With a null callback the result
         * is dropped, though an icon fetch has already saved its list by this point.
         */
        private void deliver(final Callback2 callback2, final HomeEntries homeEntries) {
            if (callback2 != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback2.onLoaded(homeEntries);
                    }
                });
            }
        }
    }

    /**
     * 首页列表回调函数
     *
     */
    public interface Callback2 {

        void onLoaded(HomeEntries homeEntries);
    }
}
