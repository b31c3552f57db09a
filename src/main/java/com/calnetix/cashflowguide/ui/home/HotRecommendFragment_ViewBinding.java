/*
 * Binds hotrecommendList to the layout's RecyclerView when constructed and clears it on unbind.
 * Because target is nulled on the first unbind, a second call throws IllegalStateException.
 */
package com.calnetix.cashflowguide.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;

public class HotRecommendFragment_ViewBinding implements Unbinder {
  private HotRecommendFragment target;

  @UiThread
  public HotRecommendFragment_ViewBinding(HotRecommendFragment target, View source) {
    this.target = target;

    target.hotrecommendList = Utils.findRequiredViewAsType(source, R.id.hotrecommend_list, "field 'hotrecommendList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotrecommendList = null;
  }
}
