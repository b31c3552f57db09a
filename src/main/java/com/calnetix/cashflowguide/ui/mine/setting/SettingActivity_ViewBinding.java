/*
 * Binds the settings screen's views into SettingActivity's fields. Clicks on the back icon, the
 * modify, update and about-us rows and the exit button all go to the activity's one onViewClicked
 * handler. The constructor finds each view in source by id, casts it to the field's type and
 * stores it. It also keeps the five clickable views in private fields, so unbind() can still
 * detach their listeners. unbind() clears the activity's fields and listeners and may run once; a
 * second call throws.
 */
package com.calnetix.cashflowguide.ui.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can reach the activity's fields. Set to null by unbind(), which is how a
   * second call is detected.
   */
  private SettingActivity target;

  /**
   * The five clickable views are held here, apart from the activity's fields, because unbind()
   * nulls those fields first and still needs these views to remove the listeners.
   */
  private View toolbarIvBackView;

  private View settingLayoutModifyView;

  private View settingLayoutUpdateView;

  private View settingLayoutAboutusView;

  private View settingBtExitView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once, with a message built from this description, when source has
    // no view with the id. A layout that lacks one of these views therefore breaks during binding,
    // not later with a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "field 'toolbarIvBack' and method 'onViewClicked'");
    target.toolbarIvBack = Utils.castView(view, R.id.toolbar_iv_back, "field 'toolbarIvBack'", ImageView.class);
    toolbarIvBackView = view;
    // DebouncingOnClickListener drops further clicks until the main looper has run its re-enable
    // step, so a quick double tap reaches onViewClicked once. Each listener passes the clicked
    // view, so the activity tells the five apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The title text has no listener, so it is found and cast in one step and no view is saved for
    // unbind().
    target.toolbarTvName = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_name, "field 'toolbarTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_layout_modify, "field 'settingLayoutModify' and method 'onViewClicked'");
    target.settingLayoutModify = Utils.castView(view, R.id.setting_layout_modify, "field 'settingLayoutModify'", RelativeLayout.class);
    settingLayoutModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout_update, "field 'settingLayoutUpdate' and method 'onViewClicked'");
    target.settingLayoutUpdate = Utils.castView(view, R.id.setting_layout_update, "field 'settingLayoutUpdate'", RelativeLayout.class);
    settingLayoutUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout_aboutus, "field 'settingLayoutAboutus' and method 'onViewClicked'");
    target.settingLayoutAboutus = Utils.castView(view, R.id.setting_layout_aboutus, "field 'settingLayoutAboutus'", RelativeLayout.class);
    settingLayoutAboutusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_bt_exit, "field 'settingBtExit' and method 'onViewClicked'");
    target.settingBtExit = Utils.castView(view, R.id.setting_bt_exit, "field 'settingBtExit'", Button.class);
    settingBtExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The version text, like the title, is bound without a click handler.
    target.settingTvVersion = Utils.findRequiredViewAsType(source, R.id.setting_tv_version, "field 'settingTvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A binding that was already cleared has a null target, so calling unbind() twice fails here
    // rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity holds no views after unbind; code that reads them
    // later gets null.
    target.toolbarIvBack = null;
    target.toolbarTvName = null;
    target.settingLayoutModify = null;
    target.settingLayoutUpdate = null;
    target.settingLayoutAboutus = null;
    target.settingBtExit = null;
    target.settingTvVersion = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable after unbind.
    toolbarIvBackView.setOnClickListener(null);
    toolbarIvBackView = null;
    settingLayoutModifyView.setOnClickListener(null);
    settingLayoutModifyView = null;
    settingLayoutUpdateView.setOnClickListener(null);
    settingLayoutUpdateView = null;
    settingLayoutAboutusView.setOnClickListener(null);
    settingLayoutAboutusView = null;
    settingBtExitView.setOnClickListener(null);
    settingBtExitView = null;
  }
}
