/*
 * Feeds an inline socket address document to SocketAddressParser. It does this by wrapping the
 * application context so its Resources resolve the xml name "socket_address" to a fixed id and
 * return a parser over the XML string. After parseXml, the test reads back the server beans, the
 * update url and the reference mapping. Lookups go both through the parser and through
 * ConfigManager, which shows the parse also records references there.
 */
package com.android.thinkive.framework.config.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The rules of the socket address configuration (socket_address.xml) as the parser reads it: the
 * '|'-separated addresses, the default timeout, a station flagged "#0" never
 * becoming the priority address, and a "ref" entry recorded as a reference instead of a server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketAddressParserTest {
    /**
     * A non-zero id, because getIdentifier returns 0 for a name it cannot find. getXml below
     * ignores the id it is given.
     */
    private static final int XML_ID = 0x7f990001;
    /**
     * QUOTE lists two addresses split by '|' with spaces around them, the second flagged #0. Its
     * timeout of 100 is expected back as 10000, while TRADE's 5000 is kept. QUOTE_PUSH has ref and
     * no value, and TRADE adds heartTime and a domain.
     */
    private static final String XML = "<servers speedTime=\"fast\" updateUrl=\"http://update.example/servers\">"
            + "<server name=\"QUOTE\" value=\"10.0.0.1:8080 | 10.0.0.2:8081#0\" timeout=\"100\" lbMode=\"1\"/>"
            + "<server name=\"QUOTE_PUSH\" ref=\"QUOTE\" socketType=\"A\"/>"
            + "<server name=\"TRADE\" value=\"10.0.0.3:9090\" timeout=\"5000\" heartTime=\"8000\" domain=\"trade.example:9090\"/>"
            + "</servers>";

    /** The app context, but with the configuration above as its xml resource "socket_address". */
    private static Context contextWithConfig(Context base) {
        // The real resources supply the assets, display metrics and configuration for the
        // replacement Resources.
        final Resources real = base.getResources();
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // Only the pair xml/"socket_address" resolves; every other lookup reports 0.
                return "xml".equals(defType) && "socket_address".equals(name) ? XML_ID : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                try {
                    // A fresh pull parser over XML on each call, so every read starts at the
                    // beginning of the document.
                    final XmlPullParser pull = Xml.newPullParser();
                    pull.setInput(new StringReader(XML));
                    // XmlResourceParser is an interface, so a dynamic proxy implements it by
                    // forwarding each call, by name and parameter types, to the XmlPullParser.
                    // close is answered here because XmlPullParser has no close method and
                    // getMethod would throw.
                    return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                            new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> {
                                if ("close".equals(method.getName())) {
                                    return null;
                                }
                                Method m = XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes());
                                return m.invoke(pull, args);
                            });
                } catch (Exception e) {
                    // Wraps the checked exceptions from setInput so the overriding method keeps
                    // getXml's signature.
                    throw new IllegalStateException(e);
                }
            }
        };
        // Only getResources is overridden; every other call goes to the application context.
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void serversReferencesAndDefaultsFollowTheConfigRules() {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        SocketAddressParser parser = new SocketAddressParser(contextWithConfig(app));
        // The name is resolved through the overridden getIdentifier and then read through getXml.
        parser.parseXml("socket_address");

        // Two entries, not three: the ref entry is not counted among the servers.
        assertEquals(2, parser.getAddressConfig().size());
        assertEquals("http://update.example/servers", parser.getUpdateUrl());

        AddressConfigBean quote = parser.getSrcAddressConfigBean("QUOTE");
        assertEquals(Arrays.asList("10.0.0.1:8080", "10.0.0.2:8081#0"), quote.getValue());
        // The first address becomes the priority value, while the list keeps the second entry with
        // its #0 flag as written.
        assertEquals("10.0.0.1:8080", quote.getPriorityValue());
        // The configured 100 is read back as 10000.
        assertEquals(10000, quote.getTimeout());

        AddressConfigBean trade = parser.getSrcAddressConfigBean("TRADE");
        assertEquals(5000, trade.getTimeout());
        assertEquals(Arrays.asList("trade.example:9090"), trade.getDomainList());

        // QUOTE_PUSH has no bean of its own. The ConfigManager reference leads
        // getAddressConfigBean to QUOTE's bean and getAddressConfigValue to QUOTE's priority
        // address.
        assertNull(parser.getSrcAddressConfigBean("QUOTE_PUSH"));
        assertEquals("QUOTE", ConfigManager.getInstance().getRefFromUrlName("QUOTE_PUSH"));
        assertEquals(quote, parser.getAddressConfigBean("QUOTE_PUSH"));
        assertEquals("10.0.0.1:8080", parser.getAddressConfigValue("QUOTE_PUSH"));
        assertEquals("TRADE", parser.getUrlName("10.0.0.3"));
    }
}
