package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocClient;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9502;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.l2.activity.L2Activity;
import com.velrodor.l2.util.L2Http;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The older app's quotes and watch-list cloud against the replacement servers, through its own classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyJobsTest {
    private static final String CODES = String.format("01%-22s00%-22s", "600100", "000100");
    private static ServerData data;

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementHttpServer.start();
        data = ServerData.load("/server/data.json");
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
    }

    private static void assertQuote(Quote q, int market, String code) {
        ServerData.Stock s = data.find(market, code);
        int last = s.bars.length - 1;
        assertEquals(s.name, q.getName().trim());
        assertEquals(s.bars[last][3], q.getNow(), 0.001);
        assertEquals(data.preClose(s, last), q.getClose(), 0.001);
    }

    /** L01: the quote page's five-level quote (request tag 2), read by Parse9502. */
    @Test
    public void quotePageQuote() {
        HQResultData answer = StockHelper.client.reqCombJSON(2, 4321, CODES, (short) 2);
        @SuppressWarnings("unchecked")
        List<Quote> quotes = (List<Quote>) Parse9502.getInstance().parseData(answer.getAnsBuf());
        assertEquals(2, quotes.size());
        assertQuote(quotes.get(0), 1, "600100");
        assertQuote(quotes.get(1), 0, "000100");
        assertEquals(quotes.get(0).getNow() - 0.01, quotes.get(0).getBuyp0(), 0.001);
    }

    /** L02: the watch-list's quotes (request 101 through SocketUtils), read as ZxFragment reads them. */
    @Test
    public void watchListQuotes() throws Exception {
        final AtomicReference<HQResultData> got = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("req", CODES);
        params.put("size", (short) 2);
        SocketUtils.send(101, params, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData data) {
                got.set(data);
            }
        });
        for (int i = 0; i < 100 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Quote> quotes = new DataParse().parseCombExpandJSON(got.get().getAnsBuf());
        assertEquals(2, quotes.size());
        assertQuote(quotes.get(1), 0, "000100");
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** L02: the watch-list kept on the server for a user, in the user's order. */
    @Test
    public void cloudWatchList() throws Exception {
        final AtomicReference<List<Optional>> got = new AtomicReference<>();
        OptionalUtil.getServerOptionals(RuntimeEnvironment.getApplication(), "10001", "0", "2", new OptionalBaseFragment() {
            @Override
            public void queryOptionalListDone(List<Optional> optionalList) {
                got.set(optionalList);
            }
        });
        waitFor(got);
        assertEquals(2, got.get().size());
        assertEquals("600100", got.get().get(0).getSzLable());
        assertEquals(data.find(0, "000100").name, got.get().get(1).getSzName());
    }

    /** L02: what a signed-in user adds to the watch-list (the app names the user by sign-in name) is in the cloud list. */
    @Test
    public void cloudWatchListKeepsWhatTheUserAdds() throws Exception {
        User user = new User();
        user.setUid("test");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Quote quote = new Quote();
        quote.setSetcode((short) 0);
        quote.setCode("300200");
        quote.setClose(1);
        OptionalOperation.updateOptional(RuntimeEnvironment.getApplication(), quote, "1", false);
        final AtomicReference<List<Optional>> got = new AtomicReference<>();
        OptionalUtil.getServerOptionals(RuntimeEnvironment.getApplication(), "test", "0", "0", new OptionalBaseFragment() {
            @Override
            public void queryOptionalListDone(List<Optional> optionalList) {
                got.set(optionalList);
            }
        });
        waitFor(got);
        List<String> codes = new ArrayList<>();
        for (Optional o : got.get()) {
            codes.add(o.getSzLable());
        }
        assertEquals("[300200, 300100]", codes.toString());
    }

    /** L03: the day's main-force attack picks of Level-2, risers first. */
    @Test
    public void level2AttackPicks() throws Exception {
        final AtomicReference<String> got = new AtomicReference<>();
        int day = data.barDates(1)[0];
        L2Http.getEye(new L2Activity() {
            @Override
            public void reqEyeDone(String result) {
                got.set(result);
            }
        }, String.valueOf(day));
        waitFor(got);
        JSONArray picks = new JSONArray(got.get());
        assertTrue(picks.length() > 0);
        double first = picks.getJSONObject(0).getDouble("change");
        for (int i = 0; i < picks.length(); i++) {
            assertTrue(picks.getJSONObject(i).getDouble("change") > 0);
            assertTrue(picks.getJSONObject(i).getDouble("change") <= first);
        }
    }
}
