/*
 * Binds the login screen's views into the fields of a LoginActivity, wires their clicks, and
 * undoes both in unbind. The constructor looks up each required view in the source tree by
 * resource id, casts it to the field's type and assigns it on the target. Six of these views also
 * get a debounced click listener: the title image, the get-code button, the protocol image and
 * text, the next button and the graph validate-code image. Every listener forwards to the target's
 * single onViewClicked, which must tell the views apart by id. unbind may run once, after the
 * constructor.
 */
package com.calnetix.cashflowguide.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.view.CountdownButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected and
   * rejected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove each click listener, because the target's own fields are nulled
   * before the listeners are detached.
   */
  private View loginIvTitleView;
  private View loginBtGetcodeView;
  private View lgoinIvProtocolSelectView;
  private View lgoinTvProtocolView;
  private View loginBtNextView;
  private View loginIvGraphValidateCodeView;

  /**
   * Must run on the UI thread. A missing id makes the lookup throw IllegalStateException with the
   * quoted field or method description in its message, and a view of the wrong class makes the
   * cast throw, so a layout mismatch fails here rather than as a null field later.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // The same View is both cast into the field and given the listener, so it is looked up once
    // and reused for both.
    view = Utils.findRequiredView(source, R.id.login_iv_title, "field 'loginIvTitle' and method 'onViewClicked'");
    target.loginIvTitle = Utils.castView(view, R.id.login_iv_title, "field 'loginIvTitle'", ImageView.class);
    loginIvTitleView = view;
    // The debounced listener drops a click that arrives before the main thread has re-enabled
    // clicks after an earlier debounced click, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginTvTitle = Utils.findRequiredViewAsType(source, R.id.login_tv_title, "field 'loginTvTitle'", TextView.class);
    target.loginEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'loginEtPhone'", EditText.class);
    target.loginEtGraphValidateCode = Utils.findRequiredViewAsType(source, R.id.login_et_graph_validate_code, "field 'loginEtGraphValidateCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_bt_getcode, "field 'loginBtGetcode' and method 'onViewClicked'");
    // The layout element must be a CountdownButton or a subclass, or this cast throws.
    target.loginBtGetcode = Utils.castView(view, R.id.login_bt_getcode, "field 'loginBtGetcode'", CountdownButton.class);
    loginBtGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginEtCode = Utils.findRequiredViewAsType(source, R.id.login_et_code, "field 'loginEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lgoin_iv_protocol_select, "field 'lgoinIvProtocolSelect' and method 'onViewClicked'");
    target.lgoinIvProtocolSelect = Utils.castView(view, R.id.lgoin_iv_protocol_select, "field 'lgoinIvProtocolSelect'", ImageView.class);
    lgoinIvProtocolSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lgoin_tv_protocol, "field 'lgoinTvProtocol' and method 'onViewClicked'");
    target.lgoinTvProtocol = Utils.castView(view, R.id.lgoin_tv_protocol, "field 'lgoinTvProtocol'", TextView.class);
    lgoinTvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt_next, "field 'loginBtNext' and method 'onViewClicked'");
    target.loginBtNext = Utils.castView(view, R.id.login_bt_next, "field 'loginBtNext'", Button.class);
    loginBtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_graph_validate_code, "field 'loginIvGraphValidateCode' and method 'onViewClicked'");
    target.loginIvGraphValidateCode = Utils.castView(view, R.id.login_iv_graph_validate_code, "field 'loginIvGraphValidateCode'", ImageView.class);
    loginIvGraphValidateCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if already unbound; otherwise it drops the target reference
   * before clearing its fields, so this binding no longer holds the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginIvTitle = null;
    target.loginTvTitle = null;
    target.loginEtPhone = null;
    target.loginEtGraphValidateCode = null;
    target.loginBtGetcode = null;
    target.loginEtCode = null;
    target.lgoinIvProtocolSelect = null;
    target.lgoinTvProtocol = null;
    target.loginBtNext = null;
    target.loginIvGraphValidateCode = null;

    // Setting the listener to null releases the anonymous listener, which captures the target
    // activity.
    loginIvTitleView.setOnClickListener(null);
    loginIvTitleView = null;
    loginBtGetcodeView.setOnClickListener(null);
    loginBtGetcodeView = null;
    lgoinIvProtocolSelectView.setOnClickListener(null);
    lgoinIvProtocolSelectView = null;
    lgoinTvProtocolView.setOnClickListener(null);
    lgoinTvProtocolView = null;
    loginBtNextView.setOnClickListener(null);
    loginBtNextView = null;
    loginIvGraphValidateCodeView.setOnClickListener(null);
    loginIvGraphValidateCodeView = null;
  }
}
