package com.velrodor.market;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/**
 * The legacy market-type table (StockMainActivity's own list) is read with Gson: its block ids are
 * empty for whole markets and ten-digit codes for boards, and both are kept as written.
 */
public class HqEntityTest {

    @Test
    public void marketTypeTableKeepsEmptyAndLongBlockIds() {
        String table = "[{\"number\": 15, \"name\": \"港股创业板\", \"setdomain\": 38, \"blockid\": \"\", \"orderid\": 0, \"grouptype\": 2},"
                + "{\"number\": 16, \"name\": \"红筹股\", \"setdomain\": 36, \"blockid\": \"5004210001\", \"orderid\": 0, \"grouptype\": 2}]";
        List<HqEntity> types = new Gson().fromJson(table, new TypeToken<List<HqEntity>>() {
        }.getType());
        assertEquals(2, types.size());
        assertEquals("", types.get(0).getBlockid());
        assertEquals("5004210001", types.get(1).getBlockid());
        assertEquals(36, types.get(1).getSetdomain());
    }
}
