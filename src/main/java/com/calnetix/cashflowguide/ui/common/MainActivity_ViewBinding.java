/*
 * Binds MainActivity's bottom tab views and fragment container into its fields and routes taps on
 * the three tab layouts to its onViewClicked, which switches on the view id. Each lookup throws
 * IllegalStateException, quoting the field description, if the id is missing from the layout or
 * the view has another class. unbind may run once: it nulls the target reference and every bound
 * field, then removes the three click listeners through the layout views kept here.
 */
package com.calnetix.cashflowguide.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws instead of silently doing nothing.
   */
  private MainActivity target;

  /**
   * Kept only to detach listeners in unbind, because the target's matching fields are nulled
   * first.
   */
  private View mainLayoutHomeView;
  private View mainLayoutBorrowView;
  private View mainLayoutMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainIvHome = Utils.findRequiredViewAsType(source, R.id.main_iv_home, "field 'mainIvHome'", ImageView.class);
    target.mainTvHome = Utils.findRequiredViewAsType(source, R.id.main_tv_home, "field 'mainTvHome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_layout_home, "field 'mainLayoutHome' and method 'onViewClicked'");
    target.mainLayoutHome = Utils.castView(view, R.id.main_layout_home, "field 'mainLayoutHome'", LinearLayout.class);
    mainLayoutHomeView = view;
    // The debounced listener drops a tap that comes before the main thread re-enables clicks after
    // an earlier debounced tap, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainIvBorrow = Utils.findRequiredViewAsType(source, R.id.main_iv_borrow, "field 'mainIvBorrow'", ImageView.class);
    target.mainTvBorrow = Utils.findRequiredViewAsType(source, R.id.main_tv_borrow, "field 'mainTvBorrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_layout_borrow, "field 'mainLayoutBorrow' and method 'onViewClicked'");
    target.mainLayoutBorrow = Utils.castView(view, R.id.main_layout_borrow, "field 'mainLayoutBorrow'", LinearLayout.class);
    mainLayoutBorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainIvMine = Utils.findRequiredViewAsType(source, R.id.main_iv_mine, "field 'mainIvMine'", ImageView.class);
    target.mainTvMine = Utils.findRequiredViewAsType(source, R.id.main_tv_mine, "field 'mainTvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_layout_mine, "field 'mainLayoutMine' and method 'onViewClicked'");
    target.mainLayoutMine = Utils.castView(view, R.id.main_layout_mine, "field 'mainLayoutMine'", LinearLayout.class);
    mainLayoutMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fragment container is bound as a field but gets no click listener.
    target.mainFragment = Utils.findRequiredViewAsType(source, R.id.main_fragment, "field 'mainFragment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainIvHome = null;
    target.mainTvHome = null;
    target.mainLayoutHome = null;
    target.mainIvBorrow = null;
    target.mainTvBorrow = null;
    target.mainLayoutBorrow = null;
    target.mainIvMine = null;
    target.mainTvMine = null;
    target.mainLayoutMine = null;
    target.mainFragment = null;

    mainLayoutHomeView.setOnClickListener(null);
    mainLayoutHomeView = null;
    mainLayoutBorrowView.setOnClickListener(null);
    mainLayoutBorrowView = null;
    mainLayoutMineView.setOnClickListener(null);
    mainLayoutMineView = null;
  }
}
