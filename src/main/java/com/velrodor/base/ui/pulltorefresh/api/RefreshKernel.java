package com.velrodor.base.ui.pulltorefresh.api;

import refresh.RefreshKernel2;

/**
 * What a header may ask of the layout that holds it (the kernel contract of package refresh).
 */
public interface RefreshKernel extends RefreshKernel2 {
}
