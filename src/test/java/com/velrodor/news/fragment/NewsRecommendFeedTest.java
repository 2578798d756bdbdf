package com.velrodor.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.address2.DebugConfig;
import app.env.TafSession;
import app.network.HttpClient;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.photo.UPPhotoViewActivity;
import com.velrodor.news.NewsIdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerData;
import server.TafServer;

import com.velrodor.news.adapter.NewsRecommListAdapter;
import news.model.NewsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The home feed shows the recommended news the news server answers, newest first, a tapped
 * row opens its article, and a pull at the end loads the page after the last row instead of
 * the first page again. A row's stocks show their day change; the reports come with the news.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsRecommendFeedTest {

    @After
    public void stopServer() {
        TafServer.stop();
        System.clearProperty(HttpClient.HOST_PROPERTY);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedShowsTheRecommendedNewsAndPagesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        System.setProperty(HttpClient.HOST_PROPERTY, server.httpAddress().substring("http://".length()));
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsRecommendFragment feed = new NewsRecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.setActiveState(true);

        RecyclerView list = ((UPPullToRefreshRecyclerView) feed.getView().findViewById(NewsIdRes.news_refresh_view)).getRefreshableView();
        waitForRows(list, 1);
        int firstPage = list.getAdapter().getItemCount();
        assertTrue(firstPage > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertTrue(shows(list, "医药板块资金净流入"));
        // the row's first stock shows its day change from the quote answer
        ServerData.Stock stock = ServerData.load("/server/data.json").find(1, "600300");
        double close = stock.bars[stock.bars.length - 1][3], pre = stock.bars[stock.bars.length - 2][3];
        String change = stock.name + " " + String.format(Locale.US, "%+.2f%%", (close - pre) / pre * 100);
        for (int i = 0; i < 200 && !shows(list, change); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.layout(0, 0, 1080, 20000);
            Thread.sleep(25);
        }
        assertTrue(change, shows(list, change));

        // A tapped row opens its article.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(article.getData()).endsWith("/news/n2.html"));
        // 分享 → 微信好友 on the row reaches the share (WeChat is not installed here), not nothing for want of a link
        NewsItem shared = ((NewsRecommListAdapter) list.getAdapter()).getDataList().get(0);
        new ShareItemClickListener(feed, shared, false, 0).onItemClick(new app.share.SharePopup(host), 1);
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("未安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        feed.onPullUpToRefresh((UPPullToRefreshRecyclerView) feed.getView().findViewById(NewsIdRes.news_refresh_view));
        waitForRows(list, firstPage + 1);
        List<String> ids = new ArrayList<>();
        for (NewsItem item : ((NewsRecommListAdapter) list.getAdapter()).getDataList()) {
            if (item.newsType != 100) { // 100: the banner ad row, there when an ad server answered
                ids.add(item.newsId);
            }
        }
        // the reports come newest first with the rest, each with its kind tag (type 2) that the row draws before its title
        assertEquals(Arrays.asList("n2", "n1", "n0", "n3", "n8", "n7", "n6", "n9"), ids);
        NewsItem report = ((NewsRecommListAdapter) list.getAdapter()).getDataList().stream().filter(item -> "n8".equals(item.newsId)).findFirst().get();
        assertTrue(report.tags.stream().anyMatch(tag -> tag.type == 2 && "首次覆盖".equals(tag.title)));
    }

    private static NewsItem advisorComment(String id, String... imageUrls) {
        NewsItem item = new NewsItem();
        item.newsType = 21; // the advisor comment row
        item.newsId = id;
        item.title = "Comment " + id;
        item.imageUrls.addAll(Arrays.asList(imageUrls));
        return item;
    }

    private static View bindOnly(NewsRecommListAdapter adapter, RecyclerView list, NewsItem item) {
        adapter.clear();
        adapter.addDataList(new ArrayList<>(Arrays.asList(item)), true);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** An advisor comment row shows its own images only, and none at all when it has none. */
    @Test
    public void advisorCommentRowShowsOnlyItsOwnImages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsRecommListAdapter adapter = new NewsRecommListAdapter(host, null, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        bindOnly(adapter, list, advisorComment("c1", "https://img.example/1.png", "https://img.example/2.png", "https://img.example/3.png"));

        // the row is reused for a comment with one image: the viewer gets that image alone
        View row = bindOnly(adapter, list, advisorComment("c2", "https://img.example/4.png"));
        row.findViewById(NewsIdRes.recomm_image1).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(Arrays.asList("https://img.example/4.png"), viewer.getStringArrayListExtra(UPPhotoViewActivity.EXTRA_IMAGE_URL_LIST));
        assertEquals(0, viewer.getIntExtra(UPPhotoViewActivity.EXTRA_IMAGE_URL_INDEX, -1));

        row = bindOnly(adapter, list, advisorComment("c3"));
        assertEquals(View.GONE, row.findViewById(NewsIdRes.recomm_image_three_group).getVisibility());
    }
}
