package com.velrodor.sdk.market.model;

/**
 * Chart data handed to the trend view's renderers (no member is read by the app yet).
 */
public class KLineData {
}
