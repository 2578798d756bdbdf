package com.velrodor.taf.protocol.GarlaZo;

import java.io.Serializable;

/**
 * Int codes for a trend date range: 0 current, 1 last 30 days, 2 last 60 days.
 */
public final class E_TREND_DATE_TYPE implements Serializable {
   public static final int _E_TREND_CURRENT = 0;
   public static final int _E_TREND_LAST_30_DAY = 1;
   public static final int _E_TREND_LAST_60_DAY = 2;
}
