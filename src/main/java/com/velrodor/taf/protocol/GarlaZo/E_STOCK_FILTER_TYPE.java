package com.velrodor.taf.protocol.GarlaZo;

import java.io.Serializable;

/**
 * Int codes for stock filtering: 0 all, 1 ST, 2 new stock, and 3 for ST plus new stock together,
 * the sum of 1 and 2.
 */
public final class E_STOCK_FILTER_TYPE implements Serializable {
   public static final int _E_STOCK_ALL = 0;
   public static final int _E_STOCK_FILTER_NEWSTOCK = 2;
   public static final int _E_STOCK_FILTER_ST = 1;
   public static final int _E_STOCK_FILTER_ST_NEWSTOCK = 3;
}
