/*
 * Tests FileCache with a TAF struct. A missing file reads as null, and a written unit reads back
 * field by field through a second cache on the same file. After writing null it reads as null
 * again, and a two-byte junk file reads as null instead of throwing.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import com.velrodor.taf.protocol.HQSys.MarketTradeCaleUnit;

/**
 * The last server answer kept on disk through the TAF codec, as the market calendar keeps it.
 */
public class FileCacheTest {

    @Test
    public void structSurvivesWriteAndRead() throws Exception {
        File dir = Files.createTempDirectory("filecache").toFile();
        FileCache<MarketTradeCaleUnit> cache = new FileCache<>(dir, "calendar.dat");
        // Nothing has been written yet, so read gives null.
        assertNull(cache.read(new MarketTradeCaleUnit()));
        assertTrue(cache.write(new MarketTradeCaleUnit((short) 64, 20230101, 20250101)));
        // A new FileCache on the same directory and name shows the values come from disk, not from
        // the first instance.
        MarketTradeCaleUnit read = new FileCache<MarketTradeCaleUnit>(dir, "calendar.dat").read(new MarketTradeCaleUnit());
        assertEquals(64, read.shtMarket);
        assertEquals(20230101, read.iStartDate);
        assertEquals(20250101, read.iEndDate);
        // write(null) returns true, and afterwards read gives null.
        assertTrue(cache.write(null));
        assertNull(cache.read(new MarketTradeCaleUnit()));
    }

    @Test
    public void aDamagedFileReadsAsNothing() throws Exception {
        File dir = Files.createTempDirectory("filecache").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "calendar.dat"))) {
            out.write(new byte[]{(byte) 0xff, 0x7f});
        }
        assertNull(new FileCache<MarketTradeCaleUnit>(dir, "calendar.dat").read(new MarketTradeCaleUnit()));
    }
}
