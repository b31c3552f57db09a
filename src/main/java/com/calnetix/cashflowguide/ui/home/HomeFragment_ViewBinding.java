/*
 * Connects HomeFragment's annotated view fields to the views in its layout and sends clicks on the
 * question and load images to onViewClicked. The constructor finds each view by id in source; a
 * missing view or one of the wrong type fails at bind time instead of later. unbind reverses this:
 * it nulls every field, detaches both click listeners and clears target, so a second unbind
 * throws.
 */
package com.calnetix.cashflowguide.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.view.banner.BannerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so that unbind can detach the click listener it sets.
   */
  private View viewHomeIvQuestion;

  private View viewHomeIvLoad;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", BannerView.class);
    // The view is found untyped first because it feeds both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.home_iv_question, "field 'homeIvQuestion' and method 'onViewClicked'");
    target.homeIvQuestion = Utils.castView(view, R.id.home_iv_question, "field 'homeIvQuestion'", ImageView.class);
    viewHomeIvQuestion = view;
    // The debouncing listener suppresses rapid repeat clicks, so one quick double tap does not
    // open the guide twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.homeTodayIcon = Utils.findRequiredViewAsType(source, R.id.home_today_icon, "field 'homeTodayIcon'", ImageView.class);
    target.homeToday = Utils.findRequiredViewAsType(source, R.id.home_today, "field 'homeToday'", TextView.class);
    target.homeTvTodayRecord = Utils.findRequiredViewAsType(source, R.id.home_tv_today_record, "field 'homeTvTodayRecord'", TextView.class);
    target.homeAllIcon = Utils.findRequiredViewAsType(source, R.id.home_all_icon, "field 'homeAllIcon'", ImageView.class);
    target.homeAll = Utils.findRequiredViewAsType(source, R.id.home_all, "field 'homeAll'", TextView.class);
    target.homeTvAllRecord = Utils.findRequiredViewAsType(source, R.id.home_tv_all_record, "field 'homeTvAllRecord'", TextView.class);
    target.homeLayoutRecord = Utils.findRequiredViewAsType(source, R.id.home_layout_record, "field 'homeLayoutRecord'", LinearLayout.class);
    target.homeTabs = Utils.findRequiredViewAsType(source, R.id.home_Tabs, "field 'homeTabs'", TabLayout.class);
    target.homeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.home_iv_load, "field 'homeIvLoad' and method 'onViewClicked'");
    target.homeIvLoad = Utils.castView(view, R.id.home_iv_load, "field 'homeIvLoad'", ImageView.class);
    viewHomeIvLoad = view;
    // The load image shares the same handler; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled before the fields are cleared, so any later call fails here instead of
    // acting on a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBanner = null;
    target.homeIvQuestion = null;
    target.homeTodayIcon = null;
    target.homeToday = null;
    target.homeTvTodayRecord = null;
    target.homeAllIcon = null;
    target.homeAll = null;
    target.homeTvAllRecord = null;
    target.homeLayoutRecord = null;
    target.homeTabs = null;
    target.homeViewpager = null;
    target.homeIvLoad = null;

    // Removing the listeners drops the views' references to the fragment through target.
    viewHomeIvQuestion.setOnClickListener(null);
    viewHomeIvQuestion = null;
    viewHomeIvLoad.setOnClickListener(null);
    viewHomeIvLoad = null;
  }
}
