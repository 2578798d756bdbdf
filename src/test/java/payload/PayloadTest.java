/*
 * Fills a MapPayload through each of its put methods, wraps it in a SchemaPayload and parses
 * toString() as JSON, with the schema under sa and the data under dt. The CRC32 of the UTF-8 text
 * must equal computeHash, so any change to the text form changes the hash.
 */
package payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.CRC32;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/**
 * Event payloads as JSON through util.JsonUtils: a schema wrapping nested data, and the checksum
 * that identifies the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayloadTest {

    @Test
    public void schemaPayloadNestsItsDataAsJson() throws Exception {
        MapPayload data = new MapPayload();
        data.putString("code", "600000");
        // Of the entries added, the empty string and the null passed to putValue are dropped,
        // while the null arriving through putAll is kept.
        data.putString("empty", "");
        data.putValue("market", 1);
        data.putValue("missing", null);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("none", null);
        data.putAll(extra);
        SchemaPayload event = new SchemaPayload("iglu:quote/1-0-0", data);

        JSONObject json = new JSONObject(event.toString());
        assertEquals("iglu:quote/1-0-0", json.getString("sa"));
        JSONObject dt = json.getJSONObject("dt");
        assertEquals("600000", dt.getString("code"));
        assertEquals(1, dt.getInt("market"));
        assertTrue(dt.isNull("none"));
        // Three keys remain: code, market and none.
        assertEquals(3, dt.length());

        CRC32 crc = new CRC32();
        crc.update(event.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(crc.getValue(), event.computeHash());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptySchemaIsRefused() {
        // Construction itself throws; nothing has to be read or printed first.
        new SchemaPayload("", null);
    }
}
