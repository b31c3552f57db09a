/*
 * Connects NewbieGuideActivity's three view fields to views found by id under the given root view,
 * and routes toolbar back-button clicks to the activity's onViewClicked. unbind clears the fields
 * and the listener, and it can run only once.
 */
package com.calnetix.cashflowguide.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;

public class NewbieGuideActivity_ViewBinding implements Unbinder {
  private NewbieGuideActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's fields are cleared.
   */
  private View toolbarIvBackView;

  @UiThread
  public NewbieGuideActivity_ViewBinding(final NewbieGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_iv_back, "field 'toolbarIvBack'", ImageView.class);
    toolbarIvBackView = view;
    // The debouncing listener drops extra taps that arrive before it re-enables itself, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.toolbarTvName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_name, "field 'toolbarTvName'", TextView.class);
    target.newbieguideWeb = Utils.findRequiredViewAsType(source, R.id.newbieguide_web, "field 'newbieguideWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewbieGuideActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvName = null;
    target.newbieguideWeb = null;

    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
  }
}
