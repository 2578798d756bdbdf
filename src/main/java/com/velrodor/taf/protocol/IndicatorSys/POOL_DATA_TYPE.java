package com.velrodor.taf.protocol.IndicatorSys;

import java.io.Serializable;

/**
 * Plain int constants 0 to 3, with no enum type to restrict values.
 */
public final class POOL_DATA_TYPE implements Serializable {
   public static final int _PDT_POOL = 0;
   public static final int _PDT_RECORD_LIST = 1;
   public static final int _PDT_END_HISTORY = 2;
   public static final int _PDT_TRADE_RECORD = 3;
}
