/*
 * Exercises the news adapters and hot-feed views directly, without an activity. NewsNoticeAdapter
 * is attached to a RecyclerView that is measured and laid out by hand so that its holders exist.
 * NewsDbManager's read-id store is flushed through settle before any colour is checked.
 * Quote-based views are fed a map keyed by market type and code, and the live holder is bound with
 * times one day either side of now.
 */
package com.velrodor.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.news.LayoutIds;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.R;
import com.velrodor.news.hot.NewsHotGCItemView;
import com.velrodor.news.hot.NewsHotSPZBHolder;
import com.velrodor.news.view.NewsHotStockView;

import app.market.PayOrder;
import app.model.feed.FeedData;

import news.db.NewsDbManager;
import news.model.NewsItem;
import news.model.StockItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A notice list shows its rows with the stock code linked into the title, and a row once
 * opened is stored as read and shown grey. Hot feed rows show a stock's day change in percent
 * and label a live's times from yesterday and tomorrow as such.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsNoticeListTest {

    /**
     * Builds a notice with a fixed timestamp. A stock list is attached only when a code is given,
     * so a null code gives a title with no link.
     */
    private static NewsItem notice(String id, String title, String code) {
        NewsItem item = new NewsItem();
        item.newsId = id;
        item.title = title;
        item.toUrl = "https://news.example/" + id;
        item.timestamp = 1700000000L;
        if (code != null) {
            StockItem stock = new StockItem();
            stock.name = "Stock " + code;
            stock.code = code;
            item.stocks = Arrays.asList(stock);
        }
        return item;
    }

    /** The news database runs its tasks in order on one thread; a read answering means earlier writes are done. */
    private static void settle(Application app) throws InterruptedException {
        // Uses one countdown, released by the read callback. The 5 s await fails the test, rather
        // than hanging, if the database thread never answers.
        final CountDownLatch done = new CountDownLatch(1);
        NewsDbManager.getInstance(app).requestReadIds(new NewsDbManager.IdListCallback() {
            @Override
            public void onResult(List<String> list) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Idling the main looper lets results the database posted back reach the adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView title(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(NewsIdRes.news_notice_title);
    }

    @Test
    public void titleLinksStockAndOpenedRowTurnsGrey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsNoticeAdapter adapter = new NewsNoticeAdapter(app, 16);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        adapter.setNewsListData(Arrays.asList(notice("notice-1", "Board notice：dividend plan", "600000"),
                notice("notice-2", "Annual report", null)));
        settle(app);

        TextView first = title(list, 0);
        // The code is inserted before the full-width colon. "Board notice" is 12 characters, so
        // "(600000)" spans 12 to 20, which is exactly where the single link must sit.
        assertEquals("Board notice(600000)：dividend plan", first.getText().toString());
        Spanned text = (Spanned) first.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(12, text.getSpanStart(links[0]));
        assertEquals(20, text.getSpanEnd(links[0]));
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        // The second notice has no stock, so its title stays unchanged.
        assertEquals("Annual report", title(list, 1).getText().toString());

        // Opening the first row stores it as read, and the list shows it grey.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Two rounds let work queued by the first round's callbacks also finish before the colours
        // are read.
        settle(app);
        settle(app);
        assertEquals(Color.parseColor("#999999"), title(list, 0).getCurrentTextColor());
        assertEquals(Color.BLACK, title(list, 1).getCurrentTextColor());
    }

    @Test
    public void hotStockShowsItsDayChangeInPercent() {
        Application app = RuntimeEnvironment.getApplication();
        PayOrder stock = new PayOrder();
        stock.marketType = 1;
        stock.code = "600000";
        stock.name = "ABC";
        PayOrder quote = new PayOrder();
        quote.open = 0.0123; // the quote's change ratio, a fraction
        // Quotes are looked up by marketType and code joined with an underscore, here 1_600000.
        Map<String, PayOrder> quotes = Collections.singletonMap("1_600000", quote);
        FeedData.Attachment card = new FeedData.Attachment();
        card.tag = stock;
        NewsHotGCItemView view = new NewsHotGCItemView(app, null);
        view.bindData(card, quotes);
        // The ratio 0.0123 is shown multiplied by 100, with two decimals and a forced sign:
        // +1.23%.
        assertEquals("+1.23%", ((TextView) view.findViewById(R.id.news_gc_item_price)).getText().toString());
        NewsHotStockView stockView = new NewsHotStockView(app);
        stockView.setData(app, stock, quotes);
        // The stock view puts the name before the same percentage.
        assertEquals("ABC +1.23%", stockView.getText().toString());
    }

    @Test
    public void liveRowLabelsYesterdayAndTomorrow() {
        Application app = RuntimeEnvironment.getApplication();
        NewsHotSPZBHolder holder = new NewsHotSPZBHolder(LayoutInflater.from(app).inflate(LayoutIds.news_hot_spzb, new FrameLayout(app), false));
        FeedData.Article live = new FeedData.Article();
        // The start is one day before now. The end, carried in readCount, is two days after the
        // start, that is, one day after now, so both day labels are used.
        live.publishTime = System.currentTimeMillis() - 24 * 3600 * 1000L;
        live.readCount = live.publishTime + 2 * 24 * 3600 * 1000L;
        FeedData feed = new FeedData();
        feed.articles = Arrays.asList(live);
        holder.bindView(feed, null);
        // Each time is formatted as HH:mm in the China locale and placed in its day string, and
        // the two are joined by a dash.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
        assertEquals(app.getString(NewsStrings.yesterday, hm.format(new Date(live.publishTime))) + "-"
                        + app.getString(NewsStrings.tomorrow, hm.format(new Date(live.readCount))),
                ((TextView) holder.itemView.findViewById(NewsIdRes.spzbTime)).getText().toString());
    }
}
