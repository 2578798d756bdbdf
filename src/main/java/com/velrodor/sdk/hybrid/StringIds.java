package com.velrodor.sdk.hybrid;

import com.velrodor.R;

/**
 * Strings of the hybrid page.
 */
final class StringIds {
    static final int permissionDenied = R.string.hybrid_permission_denied;

    private StringIds() {
    }
}
