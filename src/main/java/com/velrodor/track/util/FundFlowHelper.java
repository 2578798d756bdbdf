/*
 * Holds the name of the type request parameter used for fund flow.
 */
package com.velrodor.track.util;

public interface FundFlowHelper {

	public static final String FUND_PARAM_TYPE = "type";
}
