/*
 * Shows banner images in a ViewPager and turns the pages on a timer posted to the main looper.
 * build() swaps in new pages and a new adapter, then starts the timer if the view is on screen.
 * Attaching and detaching start and stop the timer, and a drag by hand pauses it until the pager
 * is idle again. The looping flag records whether nextPage is queued, and startLoop and stopLoop
 * use it so at most one post is pending.
 */
package com.calnetix.cashflowguide.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.datamodel.home.HomeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per banner, moving to the next page every delayTime seconds and
 * from the last page back to the first. Used as homeBanner.delayTime(5).build(banners).
 */
public class BannerView extends FrameLayout {

    private static final int DEFAULT_DELAY_SECONDS = 5;

    private final ViewPager viewPager;
    /**
     * Bound to the main looper, so nextPage runs on the UI thread, where the ViewPager may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * BannerAdapter reads this list directly. build() installs a new adapter right after refilling
     * it, which keeps the pager's count in step with the list.
     */
    private final List<ImageView> pages = new ArrayList<>();
    private int delaySeconds = DEFAULT_DELAY_SECONDS;
    /**
     * True from the moment startLoop queues nextPage until stopLoop removes it.
     */
    private boolean looping;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            // With 3 pages and page 2 showing, (2 + 1) % 3 = 0, so the pager wraps to the first
            // page. With one page or none it does not move, but the step still reschedules.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            // The step reschedules itself until stopLoop removes it. delaySeconds is read on each
            // step, so a later delayTime call applies from the next step.
            handler.postDelayed(this, delaySeconds * 1000L);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A swipe by hand restarts the wait, so the page does not move right after it.
                // The loop's own moves leave it running, so it keeps to delayTime.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopLoop();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && !looping && ViewCompat.isAttachedToWindow(BannerView.this)) {
                    startLoop();
                }
            }
        });
    }

    /**
     * Seconds between two pages.
     */
    public BannerView delayTime(int seconds) {
        // The value is not checked. It takes effect the next time a step is scheduled.
        this.delaySeconds = seconds;
        return this;
    }

    /**
     * Shows one page per banner (the image at getImageUrl(), or home_banner_error when it does not
     * load) and starts moving through them.
     */
    public void build(List<HomeInfo.DataBean.BannerBean> banners) {
        // Stopping first keeps a pending step from moving the pager while its pages are replaced.
        stopLoop();
        pages.clear();
        for (HomeInfo.DataBean.BannerBean banner : banners) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads each image asynchronously, so a page may show empty until its image
            // arrives.
            Glide.with(getContext()).load(banner.getImageUrl())
                    .error(R.drawable.home_banner_error)
                    .into(imageView);
            pages.add(imageView);
        }
        // A fresh adapter makes the pager drop the pages it built from the old list, rather than
        // reusing stale positions.
        viewPager.setAdapter(new BannerAdapter());
        // Without animation, a rebuild lands straight on the first page.
        viewPager.setCurrentItem(0, false);
        // A banner that is not attached yet gets its loop from onAttachedToWindow.
        if (ViewCompat.isAttachedToWindow(this)) {
            startLoop();
        }
    }

    private void startLoop() {
        // Clearing any pending step first means two starts in a row still queue nextPage once; two
        // copies would turn the pages at twice the rate.
        stopLoop();
        // With zero or one page no loop is queued and looping stays false.
        if (pages.size() > 1) {
            looping = true;
            handler.postDelayed(nextPage, delaySeconds * 1000L);
        }
    }

    private void stopLoop() {
        if (looping) {
            handler.removeCallbacks(nextPage);
            looping = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The handler outlives the view, so the pending post is removed to stop it from moving a
        // detached pager.
        stopLoop();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are reused from the list. destroyItem detaches a page when it scrolls out of
            // range, and this adds the same ImageView back when it returns.
            ImageView page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
