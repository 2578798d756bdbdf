package app.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The stock keys of the quote cache: 32-bit MurmurHash3 of the market and the code.
 */
public class HasherTest {

    @Test
    public void matchesMurmur3KnownValues() {
        Hasher h = Hasher.create();
        assertEquals(0, h.hash().asInt());
        h.putString("The quick brown fox jumps over the lazy dog");
        assertEquals(0x2e4ff723, h.hash().asInt());
    }

    @Test
    public void resetStartsAFreshKeyAndIntsAreLittleEndian() {
        Hasher h = Hasher.create();
        h.putInt(1);
        h.putString("600000");
        int first = h.hash().asInt();
        h.reset();
        h.putInt(1);
        h.putString("600000");
        assertEquals(first, h.hash().asInt());
        h.reset();
        h.putInt(0);
        h.putString("600000");
        assertNotEquals(first, h.hash().asInt());
        h.reset();
        h.putInt(0x04030201);
        int asInt = h.hash().asInt();
        h.reset();
        h.putString("\u0001\u0002\u0003\u0004");
        assertEquals(asInt, h.hash().asInt());
    }
}
