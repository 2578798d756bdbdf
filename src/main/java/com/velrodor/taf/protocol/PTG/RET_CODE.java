/*
 * Lists the integer return codes: _SUCCESS is 0 and the three other codes are negative.
 */
package com.velrodor.taf.protocol.PTG;

import java.io.Serializable;

/**
 * 返回码
 */
public final class RET_CODE implements Serializable {
	public static final int _ERROR = -999;

	public static final int _PARAM_INVALID = -101;

	public static final int _SUCCESS = 0;

	public static final int _UNKNOWN = -9999;
}
