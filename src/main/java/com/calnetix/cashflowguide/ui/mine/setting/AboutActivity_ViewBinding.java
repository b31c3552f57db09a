/*
 * Connects AboutActivity's five view fields to views found by id under the given root. It attaches
 * click listeners to the back button and the two layout rows, and each listener forwards to
 * onViewClicked. The three clickable views are also kept in this object's own fields, so unbind
 * can remove their listeners after clearing the activity's fields. unbind works once; a second
 * call throws.
 */
package com.calnetix.cashflowguide.ui.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * One of three clickable views whose listener unbind must detach.
   */
  private View toolbarIvBackView;

  private View aboutLayoutWechatView;

  private View aboutLayoutMicroblogView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the layout lacks this id; castView then checks that the
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_iv_back, "field 'toolbarIvBack'", ImageView.class);
    toolbarIvBackView = view;
    // Each listener forwards the clicked view to the same onViewClicked, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Text views get no listener, so the lookup and cast happen in one call and the view is not
    // kept here.
    target.toolbarTvName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_name, "field 'toolbarTvName'", TextView.class);
    target.aboutTvVersion = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'aboutTvVersion'", TextView.class);
    // The view variable is reused for each clickable view; its value has already been saved in the
    // matching field above.
    view = Utils.findRequiredView(source, R.id.about_layout_wechat, "field 'aboutLayoutWechat' and method 'onViewClicked'");
    target.aboutLayoutWechat = Utils.castView(view, R.id.about_layout_wechat, "field 'aboutLayoutWechat'", RelativeLayout.class);
    aboutLayoutWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout_microblog, "field 'aboutLayoutMicroblog' and method 'onViewClicked'");
    target.aboutLayoutMicroblog = Utils.castView(view, R.id.about_layout_microblog, "field 'aboutLayoutMicroblog'", RelativeLayout.class);
    aboutLayoutMicroblogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarIvBack = null;
    target.toolbarTvName = null;
    target.aboutTvVersion = null;
    target.aboutLayoutWechat = null;
    target.aboutLayoutMicroblog = null;

    // The anonymous listeners hold the activity through the captured target, so they are removed
    // to drop that reference along with the views.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
    aboutLayoutWechatView.setOnClickListener(null);
    aboutLayoutWechatView = null;
    aboutLayoutMicroblogView.setOnClickListener(null);
    aboutLayoutMicroblogView = null;
  }
}
