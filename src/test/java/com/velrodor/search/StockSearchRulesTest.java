package com.velrodor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.db.market.MarketCodeDbManager;
import app.market.MarketFacade;
import app.market.PayOrder;
import app.quote.state.MarketCodeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The stock search of J06 on the code table: a code part is matched in the code, pinyin initials
 * in the name's syllables, and the match range points into the text the row shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockSearchRulesTest {

    private static MarketCodeEntity stock(int setCode, String code, String name, String pinyin) {
        MarketCodeEntity entity = new MarketCodeEntity();
        entity.setCode = setCode;
        entity.code = code;
        entity.normalizedCode = code;
        entity.name = name;
        entity.normalizedName = name;
        entity.pinyin = pinyin;
        return entity;
    }

    @Test
    public void codePartsAndPinyinInitialsFindTheStockWithTheirRange() {
        Application app = RuntimeEnvironment.getApplication();
        MarketCodeDbManager.getInstance(app).saveCodes(Arrays.asList(
                stock(0, "000001", "平安银行", "ping an yin hang"),
                stock(1, "600519", "贵州茅台", "gui zhou mao tai")));

        List<PayOrder> byCode = MarketFacade.getStockList(app, "0001", false, null);
        assertEquals(1, byCode.size());
        assertEquals("平安银行", byCode.get(0).name);
        assertEquals(0, byCode.get(0).info.type);
        assertEquals(2, byCode.get(0).info.start);
        assertEquals(5, byCode.get(0).info.end);

        List<PayOrder> byInitials = MarketFacade.getStockListWithOptions(app, "GZMT", false, null, false, -1);
        assertEquals(1, byInitials.size());
        assertEquals("600519", byInitials.get(0).code);
        assertEquals(1, byInitials.get(0).marketType);
        assertEquals(2, byInitials.get(0).info.type);
        assertEquals(0, byInitials.get(0).info.start);
        assertEquals(3, byInitials.get(0).info.end);

        assertNull(MarketFacade.getStockList(app, "  ", false, null));
        assertNull(MarketFacade.getStockListWithOptions(app, "xyz", false, "setcode=1", false, -1));
    }
}
