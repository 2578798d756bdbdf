/*
 * Builds each answer the way the wire carries it: return code 0 under the empty key and the
 * response struct under rsp, encoded and read back into a fresh WupDataMap. The service task
 * decodes that map, Response2.create pairs the result with the map, and NewsResultMapper turns the
 * pair into the NewsPageData the asserts read.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.velrodor.taf.protocol.DataCenter.GetNewsFlashByLabCodeArrayAppReq;
import com.velrodor.taf.protocol.DataCenter.NewsFlashLabRequester;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainApp;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainAppRsp;
import com.velrodor.taf.protocol.NewsRecom.NewsIdListReq;
import com.velrodor.taf.protocol.News.NewsIdListRsp;
import com.velrodor.taf.protocol.News.NewsRequester;
import com.velrodor.taf.wup.WupDataMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import news.model.NewsPageData;
import rpc.Response2;

/**
 * News answers from their wire bytes through the service task's decoding to the page data the
 * screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsResultMapperTest {

    private static WupDataMap answer(Object rsp) {
        WupDataMap map = new WupDataMap();
        map.put("", 0);
        map.put("rsp", rsp);
        // Encoding and reading back makes the task decode serialized bytes rather than the objects
        // just put.
        return new WupDataMap(0, map.getData());
    }

    @Test
    public void idListBecomesItemsWithCursor() {
        Context context = RuntimeEnvironment.getApplication();
        NewsIdListRsp rsp = new NewsIdListRsp();
        rsp.version = "v7";
        rsp.vList = new String[]{"n1", "n2"};
        WupDataMap map = answer(rsp);
        NewsRequester.NewsIdListResult task = new NewsRequester(context, "news").createNewsIdListTask(new NewsIdListReq());

        NewsPageData data = NewsResultMapper.parseBaseNewsList(Response2.create(task.readResponse(map), map));

        assertTrue(data.isOk());
        assertEquals(2, data.getListNews().size());
        // Each id in vList becomes one item, in the same order.
        assertEquals("n2", data.getListNews().get(1).newsId);
        // The response's version string becomes the cursor for the next page.
        assertEquals("v7", data.getNextCursor());
    }

    @Test
    public void flashListKeepsEndFlagAndTrimsContent() {
        Context context = RuntimeEnvironment.getApplication();
        NewsFlashMainApp flash = new NewsFlashMainApp();
        flash.sFlashId = "f1";
        flash.sFlashContent = "  market opens  ";
        NewsFlashMainAppRsp rsp = new NewsFlashMainAppRsp();
        rsp.vNewsFlashMain = new NewsFlashMainApp[]{flash};
        rsp.bIsEnd = true;
        WupDataMap map = answer(rsp);
        NewsFlashLabRequester.NewsFlashTask task = new NewsFlashLabRequester(context, "flash").createNewsFlashTask(new GetNewsFlashByLabCodeArrayAppReq());

        // The flash list goes through parseNewsFlash, which builds sections rather than the id
        // items above.
        NewsPageData data = NewsResultMapper.parseNewsFlash(Response2.create(task.readResponse(map), map));

        assertTrue(data.isOk());
        assertTrue(data.isHasMore());
        // The flash id becomes the section's title and its content the cover.
        assertEquals("f1", data.getSections().get(0).title);
        // Leading and trailing spaces of the content are cut.
        assertEquals("market opens", data.getSections().get(0).cover);
    }
}
