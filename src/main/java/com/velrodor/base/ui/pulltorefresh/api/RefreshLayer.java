package com.velrodor.base.ui.pulltorefresh.api;

import refresh.RefreshLayout2;

/**
 * The refresh layout as its header sees it (the layout contract of package refresh).
 */
public interface RefreshLayer extends RefreshLayout2 {
}
