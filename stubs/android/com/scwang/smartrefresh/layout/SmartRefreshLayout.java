// Stand-in for the pull-to-refresh library, written from the app's calls (the library itself is
// not available to this build). It keeps only what the app uses: a header and a footer line of
// text around one list, pull to refresh, automatic refresh and automatic load-more at the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays out, from top to bottom, the header (shown only during a pull or a refresh), the list
 * given as the only child in XML (it takes the remaining height) and the footer (shown only
 * during a load-more or once there is no more data).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    /** Delay between an automatic refresh showing its header and calling the listener. */
    private static final long AUTO_REFRESH_DELAY = 400L;

    /** How far a pull must go, in dp, before releasing it starts a refresh. */
    private static final int PULL_THRESHOLD_DP = 60;

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多数据了";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int pullThreshold;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private AbsListView content;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadMoreListener;

    private int state = STATE_IDLE;
    private boolean autoLoadMore;
    private boolean noMore;

    // Row count at the last load-more start. The same count at the end does not start another
    // one (a load that failed or was refused is not retried at once). It is cleared when the list
    // is seen away from its end and when a refresh ends.
    private int loadMoreCount = -1;

    private boolean pulling;
    private float downX;
    private float downY;

    private final Runnable delayedRefresh = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_REFRESHING) {
                return;
            }
            if (refreshListener != null) {
                refreshListener.onRefresh(SmartRefreshLayout.this);
            } else {
                // Nobody will end this refresh.
                finishRefresh();
            }
        }
    };

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            checkLoadMore();
        }
    };

    // Before API 23 the window reports scrolls to this listener; see onAttachedToWindow.
    private final ViewTreeObserver.OnScrollChangedListener scrollChanged =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    postEndCheck();
                }
            };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PULL_THRESHOLD_DP, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1 || !(getChildAt(0) instanceof AbsListView)) {
            throw new IllegalStateException("SmartRefreshLayout needs exactly one list as its child");
        }
        content = (AbsListView) getChildAt(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The list reports every scroll and every layout of its rows here at once. Its
            // AbsListView.OnScrollListener stays free for the app.
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    postEndCheck();
                }
            });
        }
    }

    /** Sets the header. */
    public void setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        addView(header, 0);
        if (state == STATE_REFRESHING) {
            showHeader(TEXT_REFRESHING);
        } else {
            hideHeader();
        }
    }

    /** Sets the footer. */
    public void setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        addView(footer);
        updateFooter();
    }

    /** Registers the refresh listener. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Registers the load-more listener. */
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadMoreListener = listener;
        postEndCheck();
    }

    /** Turns on load-more when the list reaches its end. */
    public void setEnableAutoLoadmore(boolean enabled) {
        autoLoadMore = enabled;
        postEndCheck();
    }

    /**
     * Starts an automatic refresh: the header shows at once and the refresh listener is called
     * 400 ms later. If finishRefresh() comes first, the listener is not called.
     */
    public void autoRefresh() {
        if (state != STATE_IDLE) {
            return;
        }
        state = STATE_REFRESHING;
        showHeader(TEXT_REFRESHING);
        handler.postDelayed(delayedRefresh, AUTO_REFRESH_DELAY);
    }

    @Override
    public void finishLoadmore(boolean success) {
        finishLoadmore();
    }

    /** Marks whether all data is loaded. While it is, no load-more starts. */
    public void setLoadmoreFinished(boolean noMoreData) {
        noMore = noMoreData;
        updateFooter();
        postEndCheck();
    }

    /** Ends a refresh. */
    public void finishRefresh() {
        handler.removeCallbacks(delayedRefresh);
        if (state != STATE_REFRESHING) {
            return;
        }
        state = STATE_IDLE;
        hideHeader();
        // The content has been replaced, so its end may start a load-more again.
        loadMoreCount = -1;
        postEndCheck();
    }

    /** Ends a load-more. */
    public void finishLoadmore() {
        if (state != STATE_LOADING) {
            return;
        }
        state = STATE_IDLE;
        // Hiding the footer lays the list out again, and that layout checks its end.
        updateFooter();
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        showHeader(TEXT_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void showHeader(String text) {
        if (header != null) {
            header.setText(text);
            header.setVisibility(VISIBLE);
        }
    }

    private void hideHeader() {
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    private void updateFooter() {
        if (footer == null) {
            return;
        }
        if (state == STATE_LOADING) {
            footer.setText(TEXT_LOADING);
            footer.setVisibility(VISIBLE);
        } else if (noMore) {
            footer.setText(TEXT_NO_MORE);
            footer.setVisibility(VISIBLE);
        } else {
            footer.setVisibility(GONE);
        }
    }

    // Runs later, never inside a layout pass, since starting a load-more changes the layout.
    private void postEndCheck() {
        handler.removeCallbacks(endCheck);
        handler.post(endCheck);
    }

    /**
     * Starts a load-more when the list shows its last row at its bottom. A list shorter than this
     * layout is at its end as soon as it has rows.
     */
    private void checkLoadMore() {
        // A pending layout would make the list's rows out of date; onLayout checks again.
        if (content == null || isLayoutRequested() || content.isLayoutRequested()
                || content.getCount() == 0 || content.getChildCount() == 0) {
            return;
        }
        boolean atEnd = !content.canScrollList(1);
        if (!atEnd) {
            if (state == STATE_IDLE) {
                loadMoreCount = -1;
            }
            return;
        }
        if (!autoLoadMore || loadMoreListener == null || state != STATE_IDLE || noMore
                || content.getCount() == loadMoreCount) {
            return;
        }
        loadMoreCount = content.getCount();
        state = STATE_LOADING;
        updateFooter();
        loadMoreListener.onLoadmore(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getViewTreeObserver().addOnScrollChangedListener(scrollChanged);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChanged);
        }
        handler.removeCallbacks(endCheck);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = Math.abs(ev.getX() - downX);
                // Only a downward drag on a list already at its top is taken from the list.
                if (state == STATE_IDLE && dy > touchSlop && dy > dx && content != null
                        && !content.canScrollList(-1)) {
                    pulling = true;
                    showHeader(TEXT_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the list did not take the touch; keep it to allow a pull.
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && state == STATE_IDLE && dy > touchSlop && content != null
                        && !content.canScrollList(-1)) {
                    pulling = true;
                }
                if (pulling) {
                    showHeader(dy >= pullThreshold ? TEXT_RELEASE : TEXT_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    if (ev.getY() - downY >= pullThreshold) {
                        startRefresh();
                    } else {
                        hideHeader();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    hideHeader();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding,
                LayoutParams.MATCH_PARENT);
        int wrapHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding,
                LayoutParams.WRAP_CONTENT);

        int used = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content && child.getVisibility() != GONE) {
                child.measure(childWidthSpec, wrapHeightSpec);
                used += child.getMeasuredHeight();
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int contentHeightSpec;
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            contentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            int remaining = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - verticalPadding - used);
            contentHeightSpec = MeasureSpec.makeMeasureSpec(remaining,
                    heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        if (content != null && content.getVisibility() != GONE) {
            content.measure(childWidthSpec, contentHeightSpec);
            used += content.getMeasuredHeight();
            maxWidth = Math.max(maxWidth, content.getMeasuredWidth());
        }

        setMeasuredDimension(resolveSize(maxWidth + horizontalPadding, widthMeasureSpec),
                resolveSize(used + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Header, content and footer are children 0, 1 and 2 in that order once all are set.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
        // A layout of the list (new rows, a new adapter, a new size) may bring its end into view.
        postEndCheck();
    }
}
