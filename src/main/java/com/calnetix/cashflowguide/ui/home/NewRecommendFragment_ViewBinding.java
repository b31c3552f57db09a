/*
 * Binds newrecommendList to the layout's RecyclerView when constructed and clears it on unbind.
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

public class NewRecommendFragment_ViewBinding implements Unbinder {
  private NewRecommendFragment target;

  @UiThread
  public NewRecommendFragment_ViewBinding(NewRecommendFragment target, View source) {
    this.target = target;

    target.newrecommendList = Utils.findRequiredViewAsType(source, R.id.newrecommend_list, "field 'newrecommendList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newrecommendList = null;
  }
}
