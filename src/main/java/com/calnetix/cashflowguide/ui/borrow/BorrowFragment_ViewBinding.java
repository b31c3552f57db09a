/*
 * Binds the views of a BorrowFragment's layout to the fragment's fields and sends clicks on ten of
 * them to the fragment's onViewClicked. The constructor finds each view by id in the source view
 * and casts it to the field's type. For each clickable view it keeps a private reference and
 * attaches a debouncing click listener. unbind reverses this: it clears the fragment's fields,
 * detaches every listener and drops the kept references. A binding can be unbound only once,
 * because a second call throws IllegalStateException.
 */
package com.calnetix.cashflowguide.ui.borrow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnetix.cashflowguide.R;

public class BorrowFragment_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind, and null marks a binding that is already cleared.
   */
  private BorrowFragment target;

  /**
   * These ten fields hold the clickable views, so unbind can still remove their listeners after it
   * has nulled the fragment's own fields.
   */
  private View borrowTextQuotaView;
  private View borrowImageQuotaView;
  private View borrowTextRateView;
  private View borrowImageRateView;
  private View borrowTextTermView;
  private View borrowImageTermView;
  private View borrowTextScreenView;
  private View borrowImageScreenView;
  private View imageTopView;
  private View borrowDefaultView;

  /**
   * Must run on the UI thread. If any id is missing from source, the findRequired calls throw, and
   * the quoted description names the field (and method) in the error message.
   */
  @UiThread
  public BorrowFragment_ViewBinding(final BorrowFragment target, View source) {
    this.target = target;

    // The clickable views are first found as a plain View in this variable, so the same reference
    // can be cast into the fragment field, stored here and given a listener.
    View view;
    target.toolbarIvBack = Utils.findRequiredViewAsType(source, R.id.toolbar_iv_back, "field 'toolbarIvBack'", ImageView.class);
    target.toolbarTvName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_name, "field 'toolbarTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrow_text_quota, "field 'borrowTextQuota' and method 'onViewClicked'");
    target.borrowTextQuota = Utils.castView(view, R.id.borrow_text_quota, "field 'borrowTextQuota'", TextView.class);
    borrowTextQuotaView = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable step has run on
    // the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same fragment method with the clicked view, so the
        // fragment must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    // The "2" image views and the line views are bound without listeners, so in each group only
    // the text view and the RelativeLayout react to clicks.
    target.borrowImageQuota2 = Utils.findRequiredViewAsType(source, R.id.borrow_image_quota2, "field 'borrowImageQuota2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.borrow_image_quota, "field 'borrowImageQuota' and method 'onViewClicked'");
    target.borrowImageQuota = Utils.castView(view, R.id.borrow_image_quota, "field 'borrowImageQuota'", RelativeLayout.class);
    borrowImageQuotaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowQuotaLine = Utils.findRequiredViewAsType(source, R.id.borrow_quota_line, "field 'borrowQuotaLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrow_text_rate, "field 'borrowTextRate' and method 'onViewClicked'");
    target.borrowTextRate = Utils.castView(view, R.id.borrow_text_rate, "field 'borrowTextRate'", TextView.class);
    borrowTextRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowImageRate2 = Utils.findRequiredViewAsType(source, R.id.borrow_image_rate2, "field 'borrowImageRate2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.borrow_image_rate, "field 'borrowImageRate' and method 'onViewClicked'");
    target.borrowImageRate = Utils.castView(view, R.id.borrow_image_rate, "field 'borrowImageRate'", RelativeLayout.class);
    borrowImageRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name borrowTateLine is kept as the fragment declares it, and it is paired with the
    // borrow_tate_line id.
    target.borrowTateLine = Utils.findRequiredViewAsType(source, R.id.borrow_tate_line, "field 'borrowTateLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrow_text_term, "field 'borrowTextTerm' and method 'onViewClicked'");
    target.borrowTextTerm = Utils.castView(view, R.id.borrow_text_term, "field 'borrowTextTerm'", TextView.class);
    borrowTextTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowImageTerm2 = Utils.findRequiredViewAsType(source, R.id.borrow_image_term2, "field 'borrowImageTerm2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.borrow_image_term, "field 'borrowImageTerm' and method 'onViewClicked'");
    target.borrowImageTerm = Utils.castView(view, R.id.borrow_image_term, "field 'borrowImageTerm'", RelativeLayout.class);
    borrowImageTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowTermLine = Utils.findRequiredViewAsType(source, R.id.borrow_term_line, "field 'borrowTermLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrow_text_screen, "field 'borrowTextScreen' and method 'onViewClicked'");
    target.borrowTextScreen = Utils.castView(view, R.id.borrow_text_screen, "field 'borrowTextScreen'", TextView.class);
    borrowTextScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowImageScreen2 = Utils.findRequiredViewAsType(source, R.id.borrow_image_screen2, "field 'borrowImageScreen2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.borrow_image_screen, "field 'borrowImageScreen' and method 'onViewClicked'");
    target.borrowImageScreen = Utils.castView(view, R.id.borrow_image_screen, "field 'borrowImageScreen'", RelativeLayout.class);
    borrowImageScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowScreenLine = Utils.findRequiredViewAsType(source, R.id.borrow_screen_line, "field 'borrowScreenLine'", TextView.class);
    // imageTop is the one clickable ImageView and routes to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.image_top, "field 'imageTop' and method 'onViewClicked'");
    target.imageTop = Utils.castView(view, R.id.image_top, "field 'imageTop'", ImageView.class);
    imageTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the refresh layout get no listeners here, so any handling they need is set up
    // elsewhere.
    target.borrow_listview = Utils.findRequiredViewAsType(source, R.id.borrow_listview, "field 'borrow_listview'", ListView.class);
    target.borrowTextDefault = Utils.findRequiredViewAsType(source, R.id.borrow_text_default, "field 'borrowTextDefault'", TextView.class);
    target.borrowImageDefault2 = Utils.findRequiredViewAsType(source, R.id.borrow_image_default2, "field 'borrowImageDefault2'", ImageView.class);
    // For the default group only the RelativeLayout borrowDefault is clickable, and its text and
    // image children are plain bindings.
    view = Utils.findRequiredView(source, R.id.borrow_default, "field 'borrowDefault' and method 'onViewClicked'");
    target.borrowDefault = Utils.castView(view, R.id.borrow_default, "field 'borrowDefault'", RelativeLayout.class);
    borrowDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.borrowDefaultLine = Utils.findRequiredViewAsType(source, R.id.borrow_default_line, "field 'borrowDefaultLine'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowFragment target = this.target;
    // Reading target into a local and then nulling the field makes any later unbind call fail here
    // instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means the fragment no longer holds its old view hierarchy if
    // the fragment object outlives its views.
    target.toolbarIvBack = null;
    target.toolbarTvName = null;
    target.borrowTextQuota = null;
    target.borrowImageQuota2 = null;
    target.borrowImageQuota = null;
    target.borrowQuotaLine = null;
    target.borrowTextRate = null;
    target.borrowImageRate2 = null;
    target.borrowImageRate = null;
    target.borrowTateLine = null;
    target.borrowTextTerm = null;
    target.borrowImageTerm2 = null;
    target.borrowImageTerm = null;
    target.borrowTermLine = null;
    target.borrowTextScreen = null;
    target.borrowImageScreen2 = null;
    target.borrowImageScreen = null;
    target.borrowScreenLine = null;
    target.imageTop = null;
    target.borrow_listview = null;
    target.borrowTextDefault = null;
    target.borrowImageDefault2 = null;
    target.borrowDefault = null;
    target.borrowDefaultLine = null;
    target.refreshLayout = null;

    // Each anonymous listener captures the final target parameter, so detaching them stops these
    // views from keeping the fragment reachable.
    borrowTextQuotaView.setOnClickListener(null);
    borrowTextQuotaView = null;
    borrowImageQuotaView.setOnClickListener(null);
    borrowImageQuotaView = null;
    borrowTextRateView.setOnClickListener(null);
    borrowTextRateView = null;
    borrowImageRateView.setOnClickListener(null);
    borrowImageRateView = null;
    borrowTextTermView.setOnClickListener(null);
    borrowTextTermView = null;
    borrowImageTermView.setOnClickListener(null);
    borrowImageTermView = null;
    borrowTextScreenView.setOnClickListener(null);
    borrowTextScreenView = null;
    borrowImageScreenView.setOnClickListener(null);
    borrowImageScreenView = null;
    imageTopView.setOnClickListener(null);
    imageTopView = null;
    borrowDefaultView.setOnClickListener(null);
    borrowDefaultView = null;
  }
}
