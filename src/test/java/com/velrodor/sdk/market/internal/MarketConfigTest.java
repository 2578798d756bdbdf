/*
 * Checks what the market SDK reads from its config and how it validates the requests it builds.
 * The first test reads names and flags through EnvConfig, then asks UPMarketDataCache for the
 * server of each socket kind with nothing stored. The other two create requests by type number
 * through RequestFactory. They check validity, and that the QueryParams passed in still holds its
 * stock afterwards.
 */
package com.velrodor.sdk.market.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.market.QueryParams;
import app.model.ServerConfig;

/**
 * The market SDK config in assets and how the engine picks its servers and checks its requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketConfigTest {

    @Test
    public void configFileNamesServantsAndLocalSockets() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("mobile", EnvConfig.getBusinessName(context));
        assertEquals("hq_basichq", EnvConfig.getHqServantName(context));
        assertEquals("ic_index", EnvConfig.getIndexServantName(context));
        assertTrue(EnvConfig.isSupportIndex(context));
        assertFalse(EnvConfig.isDisableLocalCode(context));

        // with nothing stored, each socket falls back to the config's default of its kind
        ServerConfig quotes = UPMarketDataCache.findBestStock(context, false, 0);
        assertNotNull(quotes);
        assertEquals("127.0.0.1", quotes.ip);
        assertEquals("hq_basichq", quotes.serialNo);
        ServerConfig index = UPMarketDataCache.findBestStock(context, false, 1);
        assertEquals("ic_index", index.serialNo);
    }

    @Test
    public void quoteRequestNeedsAStock() {
        Context context = RuntimeEnvironment.getApplication();
        QueryParams empty = new QueryParams();
        // A type-6 request with no stock is still created; the rejection comes only from
        // isRequestValid, not from createRequest.
        assertFalse(RequestFactory.isRequestValid(RequestFactory.createRequest(context, 6, empty, null)));

        QueryParams one = new QueryParams();
        one.addStock(1, "600000");
        MarketRequest request = RequestFactory.createRequest(context, 6, one, null);
        assertTrue(RequestFactory.isRequestValid(request));
        assertEquals(6, request.reqType);
        // Creating the request must leave the caller's stock in its params.
        assertTrue(one.containsStock(1, "600000"));
    }

    @Test
    public void factorRequestKeepsItsStock() {
        Context context = RuntimeEnvironment.getApplication();
        QueryParams params = new QueryParams();
        params.addStock(1, "600000");
        params.setFieldId(1);
        // Type 4 with field id 1; the request itself is discarded, and only the params' stock is
        // checked afterwards.
        RequestFactory.createRequest(context, 4, params, null);
        assertTrue(params.containsStock(1, "600000"));
    }
}
