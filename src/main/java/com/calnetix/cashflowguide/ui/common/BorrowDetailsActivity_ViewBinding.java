/*
 * Binds BorrowDetailsActivity's view fields to the views found under a source view, and sends taps
 * on the back image, the share image and the next button to the activity's onViewClicked. The
 * constructor finds each view by resource id and stores it in the activity's package-visible
 * field. It also keeps the three clickable views in its own fields so they can be detached later.
 * unbind nulls every activity field and removes the three listeners; it works once per instance
 * and must follow construction on the UI thread.
 */
package com.calnetix.cashflowguide.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release all bindings through
 * a single unbind() call.
 */
public class BorrowDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses a null value to detect a second
     * call.
     */
    private BorrowDetailsActivity target;
    /**
     * The three clickable views are held here so unbind can still reach them to clear their
     * listeners after the activity's own fields have been nulled.
     */
    private View viewBack;
    private View viewShare;
    private View viewNext;

    /**
     * Each required lookup throws if the id is not found under source. The quoted description
     * string names the missing field, and method where there is one, in the error message.
     */
    @UiThread
    public BorrowDetailsActivity_ViewBinding(final BorrowDetailsActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup. Display-only views use findRequiredViewAsType instead,
        // which finds and casts in one step.
        View view;
        view = Utils.findRequiredView(source, R.id.borrowdetails_iv_back, "field 'borrowdetailsIvBack' and method 'onViewClicked'");
        target.borrowdetailsIvBack = Utils.castView(view, R.id.borrowdetails_iv_back, "field 'borrowdetailsIvBack'", ImageView.class);
        viewBack = view;
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind replaces the listener with null. The debouncing base class ignores extra taps
        // that arrive before the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through unchanged, so a single activity handler can
                // serve all three clickable views.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.borrowdetails_iv_share, "field 'borrowdetailsIvShare' and method 'onViewClicked'");
        target.borrowdetailsIvShare = Utils.castView(view, R.id.borrowdetails_iv_share, "field 'borrowdetailsIvShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Display-only views get no listener, so they are not kept in this object and unbind only
        // nulls their activity fields.
        target.borrowdetailsTvTitle = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_title, "field 'borrowdetailsTvTitle'", TextView.class);
        target.borrowdetailsIvLogo = Utils.findRequiredViewAsType(source, R.id.borrowdetails_iv_logo, "field 'borrowdetailsIvLogo'", ImageView.class);
        target.borrowdetailsTvAmount = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_amount, "field 'borrowdetailsTvAmount'", TextView.class);
        target.borrowdetailsTvNumber = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_number, "field 'borrowdetailsTvNumber'", TextView.class);
        target.borrowdetailsDayRate = Utils.findRequiredViewAsType(source, R.id.borrowdetails_day_rate, "field 'borrowdetailsDayRate'", TextView.class);
        target.borrowdetailsTvDailyExpenses = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_daily_expenses, "field 'borrowdetailsTvDailyExpenses'", TextView.class);
        target.borrowdetailsTvDeadlineRange = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_deadline_range, "field 'borrowdetailsTvDeadlineRange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.borrowdetails_bt_next, "field 'borrowdetailsBtNext' and method 'onViewClicked'");
        target.borrowdetailsBtNext = Utils.castView(view, R.id.borrowdetails_bt_next, "field 'borrowdetailsBtNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.borrowdetailsTvRequirement = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_requirement, "field 'borrowdetailsTvRequirement'", TextView.class);
        target.borrowdetailsTvProcess = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_process, "field 'borrowdetailsTvProcess'", TextView.class);
        target.borrowdetailsTvProduct = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_product, "field 'borrowdetailsTvProduct'", TextView.class);
        target.borrowdetailsTvDeadlineRangeUnit = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_deadline_range_unit, "field 'borrowdetailsTvDeadlineRangeUnit'", TextView.class);
        target.borrowdetailsTvIntroductionsPeriod = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_introductions_period, "field 'borrowdetailsTvIntroductionsPeriod'", TextView.class);
        target.borrowdetailsTvIntroductionsTime = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_introductions_time, "field 'borrowdetailsTvIntroductionsTime'", TextView.class);
        target.borrowdetailsTvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.borrowdetails_tv_payment_method, "field 'borrowdetailsTvPaymentMethod'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is cleared before the fields are nulled, so a second unbind fails fast with
        // IllegalStateException instead of running again against a stale activity.
        BorrowDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block, every bound field reads as null. Activity code that touches these
        // views after unbind gets a NullPointerException rather than a detached view.
        target.borrowdetailsIvBack = null;
        target.borrowdetailsIvShare = null;
        target.borrowdetailsTvTitle = null;
        target.borrowdetailsIvLogo = null;
        target.borrowdetailsTvAmount = null;
        target.borrowdetailsTvNumber = null;
        target.borrowdetailsDayRate = null;
        target.borrowdetailsTvDailyExpenses = null;
        target.borrowdetailsTvDeadlineRange = null;
        target.borrowdetailsBtNext = null;
        target.borrowdetailsTvRequirement = null;
        target.borrowdetailsTvProcess = null;
        target.borrowdetailsTvProduct = null;
        target.borrowdetailsTvDeadlineRangeUnit = null;
        target.borrowdetailsTvIntroductionsPeriod = null;
        target.borrowdetailsTvIntroductionsTime = null;
        target.borrowdetailsTvPaymentMethod = null;

        // Removing the listeners drops the anonymous classes that captured the activity, so the
        // views no longer reference it once unbound.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
