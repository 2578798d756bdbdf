package com.velrodor.taf.protocol.GarlaZo;

import java.io.Serializable;

/**
 * Int codes 0 to 4 for GARLAZO REG types, declared alphabetically. Stock pool is 0, market trend 1
 * and block data 2.
 */
public final class E_GARLAZO_REG_TYPE implements Serializable {
   public static final int _E_GARLAZO_BLOCK_DATA = 2;
   public static final int _E_GARLAZO_FILTER_MARKET_TREND = 3;
   public static final int _E_GARLAZO_HISFACTOR = 4;
   public static final int _E_GARLAZO_MARKET_TREND = 1;
   public static final int _E_GARLAZO_STOCK_POOL = 0;
}
