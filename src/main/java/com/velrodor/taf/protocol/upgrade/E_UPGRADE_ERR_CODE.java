/*
 * Result codes for the upgrade check: zero is success, one means there is no newer version, and
 * negatives are errors.
 */
package com.velrodor.taf.protocol.upgrade;

import java.io.Serializable;

public final class E_UPGRADE_ERR_CODE implements Serializable {
    public static final int _EUEC_NO_NEW_VER = 1;
    public static final int _EUEC_PARAM_ERR = -2;
    public static final int _EUEC_SUCC = 0;
    public static final int _EUEC_SYSTEM_ERR = -1;
}
