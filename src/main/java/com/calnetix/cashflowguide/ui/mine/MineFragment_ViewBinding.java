/*
 * Binds MineFragment's five views by id and gives each a debouncing click listener that calls
 * onViewClicked, so the fragment tells taps apart by view id. The constructor fails if any view is
 * missing or of the wrong type. Each view is also kept in a field of this class so unbind can
 * remove its listener. unbind also sets the fragment's fields to null and throws
 * IllegalStateException when called a second time.
 */
package com.calnetix.cashflowguide.ui.mine;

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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings were already cleared.
   */
  private MineFragment target;

  /**
   * This field and the four below it are held only so unbind can remove the listener from each
   * view.
   */
  private View mineTvPhoneView;

  private View mineLayoutNewbieGuideView;

  private View mineLayoutSettingView;

  private View mineLayoutPhoneView;

  private View mineIvMessageView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each view is looked up once and then used for both the typed field and the listener.
    // castView fails if the view is not of the given class.
    view = Utils.findRequiredView(source, R.id.mine_tv_phone, "field 'mineTvPhone' and method 'onViewClicked'");
    target.mineTvPhone = Utils.castView(view, R.id.mine_tv_phone, "field 'mineTvPhone'", TextView.class);
    mineTvPhoneView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // quick double tap does not start two screens or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_newbie_guide, "field 'mineLayoutNewbieGuide' and method 'onViewClicked'");
    target.mineLayoutNewbieGuide = Utils.castView(view, R.id.mine_layout_newbie_guide, "field 'mineLayoutNewbieGuide'", RelativeLayout.class);
    mineLayoutNewbieGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_setting, "field 'mineLayoutSetting' and method 'onViewClicked'");
    target.mineLayoutSetting = Utils.castView(view, R.id.mine_layout_setting, "field 'mineLayoutSetting'", RelativeLayout.class);
    mineLayoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout_phone, "field 'mineLayoutPhone' and method 'onViewClicked'");
    target.mineLayoutPhone = Utils.castView(view, R.id.mine_layout_phone, "field 'mineLayoutPhone'", RelativeLayout.class);
    mineLayoutPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_iv_message, "field 'mineIvMessage' and method 'onViewClicked'");
    target.mineIvMessage = Utils.castView(view, R.id.mine_iv_message, "field 'mineIvMessage'", ImageView.class);
    mineIvMessageView = view;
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
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above.
    this.target = null;

    target.mineTvPhone = null;
    target.mineLayoutNewbieGuide = null;
    target.mineLayoutSetting = null;
    target.mineLayoutPhone = null;
    target.mineIvMessage = null;

    // Listeners are removed through the views held here, because the fragment's own fields were
    // set to null just above.
    mineTvPhoneView.setOnClickListener(null);
    mineTvPhoneView = null;
    mineLayoutNewbieGuideView.setOnClickListener(null);
    mineLayoutNewbieGuideView = null;
    mineLayoutSettingView.setOnClickListener(null);
    mineLayoutSettingView = null;
    mineLayoutPhoneView.setOnClickListener(null);
    mineLayoutPhoneView = null;
    mineIvMessageView.setOnClickListener(null);
    mineIvMessageView = null;
  }
}
