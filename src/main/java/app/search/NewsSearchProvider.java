/*
 * Runs news searches off the main thread. search() drops any queued task that has not started and
 * submits a NewsSearchTask to a two-thread pool shared by every instance. The task builds a
 * SearchRequest from the UPSearchRequest plus the current user's session key and the device guid,
 * and executes it through this provider's SearchClient. It converts each section of the response
 * into AdviserInfo or NewsInfo items and passes the UPSearchResult to deliverResult, which posts
 * it to the main thread.
 */
package app.search;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;
import com.velrodor.taf.protocol.FCS.Announcement;
import com.velrodor.taf.protocol.FCS.AnnouncementRlt;
import com.velrodor.taf.protocol.FCS.InvestAdviser;
import com.velrodor.taf.protocol.FCS.InvestAdviserRlt;
import com.velrodor.taf.protocol.FCS.News;
import com.velrodor.taf.protocol.FCS.NewsRlt;
import com.velrodor.taf.protocol.FCS.Report;
import com.velrodor.taf.protocol.FCS.ReportRlt;
import com.velrodor.taf.protocol.FCS.SearchClient;
import com.velrodor.taf.protocol.FCS.SearchRequest;
import com.velrodor.taf.protocol.FCS.UserBaseInfo;
import com.velrodor.taf.protocol.FCS.Viewpoint;
import com.velrodor.taf.protocol.FCS.ViewpointRlt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.env.TafSession;
import app.util2.Logger2;
import rpc.Response2;
import news.AdviserInfo;
import news.NewsInfo;
import search.callback.SearchCallback;

public class NewsSearchProvider extends SearchProvider {

    /**
     * Static, so all NewsSearchProvider instances share the same two worker threads; the queue is
     * unbounded, and tasks wait in it only while both threads are busy.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private SearchClient client;

    public NewsSearchProvider(Context context) {
        super(context);
        this.client = new SearchClient(context, "infomation_search");
    }

    @Override
    public UPSearchRequest.ReqType getReqType() {
        return UPSearchRequest.ReqType.NEWS;
    }

    @Override
    public void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback) {
        // Clearing first means only the newest request waits in the queue: a task that was queued
        // earlier but has not started is discarded, and its callback is never called, while tasks
        // already running still deliver. Example: with both threads busy on "a" and "ab", a queued
        // "abc" is dropped when "abcd" arrives.
        executor.getQueue().clear();
        executor.execute(new NewsSearchTask(request, callback));
    }

    private class NewsSearchTask implements Runnable {

        private SearchCallback callback;
        private UPSearchRequest request;

        private NewsSearchTask(UPSearchRequest request, SearchCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            long time = System.currentTimeMillis();
            UPSearchResult searchResult = new UPSearchResult();
            // The request is built here on the worker thread, so the user and guid are read when
            // the task runs. success mirrors the response, so a failed call still reaches the
            // callback, just with no items.
            Response2<SearchClient.SearchResult> response = client.createTask(buildRequest()).execute();
            searchResult.success = response.isSuccess();
            if (response.isSuccess() && response.result != null && response.result.response !=null) {
                // Advisers are the only section written straight into items and itemCount; a null
                // section or a null vResults leaves both untouched.
                InvestAdviserRlt adviser = response.result.response.adviser;
                if (adviser != null && adviser.vResults != null) {
                    // Taken from the server's count field rather than the array length, so it can
                    // differ from items.size().
                    searchResult.itemCount = adviser.count;
                    searchResult.items = new ArrayList<>(adviser.vResults.length);
                    for (InvestAdviser item : adviser.vResults) {
                        searchResult.items.add(new AdviserInfo(item));
                    }
                }
                // Each remaining section is stored with putItems under its own integer key
                // (viewpoint 3, news 2, announcement 1, report 5) along with that section's count.
                // A section whose object or vResults is null is skipped, while an empty array
                // yields an empty list.
                ViewpointRlt viewpoint = response.result.response.viewpoint;
                if (viewpoint != null && viewpoint.vResults != null) {
                    List<NewsInfo> newsList = new ArrayList<NewsInfo>(viewpoint.vResults.length);
                    for (Viewpoint item : viewpoint.vResults) {
                        newsList.add(new NewsInfo(item));
                    }
                    searchResult.putItems(3, newsList, viewpoint.count);
                }
                NewsRlt news = response.result.response.news;
                if (news != null && news.vResults != null) {
                    List<NewsInfo> newsList = new ArrayList<NewsInfo>(news.vResults.length);
                    for (News item : news.vResults) {
                        newsList.add(new NewsInfo(item));
                    }
                    searchResult.putItems(2, newsList, news.count);
                }
                AnnouncementRlt announcement = response.result.response.announcement;
                if (announcement != null && announcement.vResults != null) {
                    List<NewsInfo> newsList = new ArrayList<NewsInfo>(announcement.vResults.length);
                    for (Announcement item : announcement.vResults) {
                        newsList.add(new NewsInfo(item));
                    }
                    searchResult.putItems(1, newsList, announcement.count);
                }
                ReportRlt report = response.result.response.report;
                if (report != null && report.vResults != null) {
                    List<NewsInfo> newsList = new ArrayList<NewsInfo>(report.vResults.length);
                    for (Report item : report.vResults) {
                        newsList.add(new NewsInfo(item));
                    }
                    searchResult.putItems(5, newsList, report.count);
                }
            }
            Logger2.d(context, "UPSearch", "search news query : " + request.query + " take time : "+(System.currentTimeMillis() - time)+"ms");
            // Delivered whether or not the call succeeded.
            deliverResult(callback, request, searchResult);
        }

        private SearchRequest buildRequest() {
            SearchRequest req = new SearchRequest();
            req.sQueryString = request.query;
            req.vDataType = request.dataTypes;
            req.pageSize = request.pageSize;
            req.startNum = request.startNum;
            UserBaseInfo userBaseInfo = new UserBaseInfo();
            RightsInfo user = UserApi.getCurrentUser(context);
            // With no signed-in user, the uid is null; the guid is still sent.
            userBaseInfo.uid = user != null ? user.sessionKey : null;
            userBaseInfo.guid = TafSession.getGuid(context);
            req.userInfo = userBaseInfo;
            return req;
        }

    }
}
