package app.market.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.quote.util.ChartFormat;

import com.velrodor.market.MarketStringIds;
import com.velrodor.market.setting.MarketIndexItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The indicator list of the quote page's settings. Each entry carries its chart type, slot,
 * visibility and main/vice place, the type's name as its title and its description; index data is
 * fetched only for the types with a server code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketItemFactoryTest {

    @Test
    public void settingEntryCarriesTypeSlotAndTexts() {
        Application app = RuntimeEnvironment.getApplication();
        MarketIndexItem item = MarketItemFactory.createSetting(app, true, false, 2, 1);
        assertEquals(1, item.indexId);
        assertEquals(2, item.sortOrder);
        assertTrue(item.isFixed);
        assertFalse(item.isVisible);
        assertEquals(ChartFormat.getTypeName(app, 1), item.code);
        assertEquals(app.getString(MarketStringIds.index_desc_1), item.name);

        assertEquals(42, MarketItemFactory.getCodeForType(18));
        assertTrue(MarketItemFactory.hasMapping(4));
        assertFalse(MarketItemFactory.hasMapping(1));
        assertTrue(MarketItemFactory.containsStrategyType(new int[]{1, 107, 3}, 2));
        assertFalse(MarketItemFactory.containsStrategyType(new int[]{1, 107, 3}, 1));
    }
}
