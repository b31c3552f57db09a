// Stand-in for the pull-to-refresh library, written from the app's calls (the library itself is
// not available to this build).
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as the listener callbacks see it.
 */
public interface RefreshLayout {

    /**
     * Ends the load-more that has just started. The flag tells whether it succeeded.
     */
    void finishLoadmore(boolean success);
}
