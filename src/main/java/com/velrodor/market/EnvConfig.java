/*
 * Republishes four R.string ids under their own names so callers can reach them through this
 * class, which cannot be instantiated.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Texts of the new-third-board lists.
 */
public final class EnvConfig {
    public static final int count_pair_format = R.string.count_pair_format;
    public static final int network_error = R.string.network_error;
    public static final int status_alternate = R.string.status_alternate;
    public static final int status_default = R.string.status_default;

    private EnvConfig() {
    }
}
