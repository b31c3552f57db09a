// Stand-in for the pull-to-refresh library, written from the app's calls (the library itself is
// not available to this build).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Load-more listener: called once each time the list reaches its end and a load-more starts.
 */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshLayout);
}
