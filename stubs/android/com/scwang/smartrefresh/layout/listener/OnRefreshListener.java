// Stand-in for the pull-to-refresh library, written from the app's calls (the library itself is
// not available to this build).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Refresh listener: called when a refresh starts, from a pull or from an automatic refresh.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
