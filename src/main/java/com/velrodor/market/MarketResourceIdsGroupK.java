package com.velrodor.market;

/**
 * Only three lowercase constants, increasing but not consecutive (2131755416, 2131755422,
 * 2131755425).
 */
public final class MarketResourceIdsGroupK {

    public static final int ID_LOWER_A = 2131755416;
    public static final int ID_LOWER_B = 2131755422;
    public static final int ID_LOWER_C = 2131755425;
}
