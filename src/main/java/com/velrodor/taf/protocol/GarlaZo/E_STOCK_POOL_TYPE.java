package com.velrodor.taf.protocol.GarlaZo;

import java.io.Serializable;

/**
 * Int codes for stock pool kinds, 0 to 9 with no gaps, plus _E_STOCK_POOL_TYPE_END at 10, one past
 * the last. The declarations are alphabetical, so code 0, the ZT pool, comes last.
 */
public final class E_STOCK_POOL_TYPE implements Serializable {
   public static final int _E_STOCK_CHANGE_POOL = 3;
   public static final int _E_STOCK_COMP_POOL = 6;
   public static final int _E_STOCK_DT_OPEN_POOL = 9;
   public static final int _E_STOCK_DT_POOL = 8;
   public static final int _E_STOCK_LASTZT_POOL = 7;
   public static final int _E_STOCK_ONE_POOL = 1;
   public static final int _E_STOCK_OPEN_POOL = 4;
   public static final int _E_STOCK_POOL_TYPE_END = 10;
   public static final int _E_STOCK_STRONG_POOL = 5;
   public static final int _E_STOCK_T_POOL = 2;
   public static final int _E_STOCK_ZT_POOL = 0;
}
