package com.velrodor.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.news.NewsIdRes;

import news.db.NewsDbManager;
import news.model.NewsItem;
import news.model.StockItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A notice list shows its rows with the stock code linked into the title, and a row once
 * opened is stored as read and shown grey.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsNoticeListTest {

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
        final CountDownLatch done = new CountDownLatch(1);
        NewsDbManager.getInstance(app).requestReadIds(new NewsDbManager.IdListCallback() {
            @Override
            public void onResult(List<String> list) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView title(RecyclerView list, int position) {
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
        assertEquals("Board notice(600000)：dividend plan", first.getText().toString());
        Spanned text = (Spanned) first.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(12, text.getSpanStart(links[0]));
        assertEquals(20, text.getSpanEnd(links[0]));
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals("Annual report", title(list, 1).getText().toString());

        // Opening the first row stores it as read, and the list shows it grey.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(app);
        settle(app);
        assertEquals(Color.parseColor("#999999"), title(list, 0).getCurrentTextColor());
        assertEquals(Color.BLACK, title(list, 1).getCurrentTextColor());
    }
}
