/*
 * Tests TafSettings on Robolectric. The assets config must give the module name and two addresses,
 * the first a type 1 local HTTP address. A saved list must read back from the cache with its
 * fields. Address.match must score type and servant pairs.
 */
package app.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.velrodor.taf.login.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The TAF settings: the config file in assets, the address cache written as JCE, and how an
 * address matches a servant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TafConfigTest {

    @Test
    public void configFilePointsAtThisMachine() {
        TafSettings settings = new TafSettings(RuntimeEnvironment.getApplication());
        assertEquals("velrodor", settings.getModule());
        List<Address> addresses = settings.getConfigAddresses();
        // Order matters: entry 0 is type 1 and entry 1 is type 2.
        assertEquals(2, addresses.size());
        assertEquals(1, addresses.get(0).type);
        assertEquals("http://127.0.0.1:18080", addresses.get(0).address);
        assertEquals(2, addresses.get(1).type);
    }

    @Test
    public void addressCacheRoundTrip() {
        TafSettings settings = new TafSettings(RuntimeEnvironment.getApplication());
        List<Address> list = new ArrayList<>();
        Address address = new Address();
        address.type = 1;
        address.address = "http://127.0.0.1:1";
        address.servants = new String[]{"login", "upgrade"};
        address.priority = 3;
        address.monitorPath = "/monitor/monitor.jsp";
        list.add(address);
        // Saving, then loading, checks that the cache encode and decode keep the address,
        // servants, priority and monitor path.
        settings.saveAddresses(list);

        List<Address> loaded = settings.loadAddressCache();
        assertNotNull(loaded);
        assertEquals(1, loaded.size());
        Address back = loaded.get(0);
        assertEquals("http://127.0.0.1:1", back.address);
        assertEquals(2, back.servants.length);
        assertEquals(3, back.priority);
        assertEquals("/monitor/monitor.jsp", back.monitorPath);
        // match gives 2 for type 1 with a listed servant. It gives 0 for a servant not listed, and
        // 0 for another type even with a listed servant.
        assertEquals(2, back.match(1, "upgrade"));
        assertEquals(0, back.match(1, "news_broker"));
        assertEquals(0, back.match(2, "upgrade"));
    }
}
