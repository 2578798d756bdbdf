/*
 * Round-trips a NewsItem's image URLs, tags and stocks through the string getters and the matching
 * setters, then checks that absent or unparseable strings leave no list.
 */
package news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The string forms the news cache stores for a NewsItem's images, tags and stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsItemCacheTest {

    @Test
    public void listsSurviveTheCacheForm() {
        NewsItem item = new NewsItem();
        // The second URL contains a comma, so the stored form must keep it inside one entry rather
        // than split it there.
        item.imageUrls = new ArrayList<>(Arrays.asList("http://a/1.png", "http://a/2,3.png"));
        TagItem tag = new TagItem();
        tag.type = 3;
        tag.value = 7;
        tag.title = "涨停";
        item.tags = new ArrayList<>(Arrays.asList(tag));
        StockItem stock = new StockItem();
        stock.code = "600000";
        stock.name = "浦发银行";
        stock.market = 1;
        stock.setCode = 1;
        item.stocks = new ArrayList<>(Arrays.asList(stock));

        NewsItem read = new NewsItem();
        // Each setter receives what the matching getter produced, as when a row is read back from
        // the cache.
        read.setImageUrl(item.getImageUrl());
        read.setTagList(item.getTagList());
        read.setStockList(item.getStockList());

        assertEquals(item.imageUrls, read.imageUrls);
        assertEquals(1, read.tags.size());
        assertEquals(3, read.tags.get(0).type);
        assertEquals(7, read.tags.get(0).value);
        assertEquals("涨停", read.tags.get(0).title);
        assertEquals(1, read.stocks.size());
        assertEquals("600000", read.stocks.get(0).code);
        assertEquals("浦发银行", read.stocks.get(0).name);
        assertEquals(1, read.stocks.get(0).market);
        assertEquals(1, read.stocks.get(0).setCode);
    }

    @Test
    public void missingOrBrokenColumnsGiveNoList() {
        NewsItem item = new NewsItem();
        // With no tags set, getTagList gives null rather than a string.
        assertNull(item.getTagList());
        item.setTagList("not json");
        item.setStockList(null);
        item.setImageUrl("");
        // Text that is not JSON leaves tags null and a null stock column leaves stocks null, while
        // an empty image string still yields an empty list.
        assertNull(item.tags);
        assertNull(item.stocks);
        assertEquals(0, item.imageUrls.size());
    }
}
