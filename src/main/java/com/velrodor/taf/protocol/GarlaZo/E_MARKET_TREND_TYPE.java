package com.velrodor.taf.protocol.GarlaZo;

import java.io.Serializable;

/**
 * Int codes for market trend kinds. Each value from 0 to 14 is used exactly once, with no gaps,
 * and the codes are declared in name order rather than by value. Because all of 0 to 14 are taken,
 * a new code needs a value outside that range to stay distinct.
 */
public final class E_MARKET_TREND_TYPE implements Serializable {
   public static final int _E_CHG_PROFIT_TREND = 5;
   public static final int _E_CONTINUE_BOARD_TREND = 7;
   public static final int _E_HIT_BOARD_TREND = 8;
   public static final int _E_INDEX_TREND = 0;
   public static final int _E_MARKET_FENBU_TREND = 2;
   public static final int _E_MARKET_FENBU_TREND_DETAIL = 12;
   public static final int _E_MARKET_HOT_TREND = 10;
   public static final int _E_MARKET_NH_FOUND_TREND = 14;
   public static final int _E_MARKET_PRICE_VOL_TREND = 13;
   public static final int _E_MARKET_VOL_TREND = 9;
   public static final int _E_MARKET_ZD_TREND = 1;
   public static final int _E_MARKET_ZTDT_TREND = 3;
   public static final int _E_OPEN_BOARD_TREND = 6;
   public static final int _E_POSITION_RATE_TREND = 11;
   public static final int _E_ZT_PROFIT_TREND = 4;
}
