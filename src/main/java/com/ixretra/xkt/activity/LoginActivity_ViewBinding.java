/*
 * Connects LoginActivity's fields to views in its layout and routes clicks to onViewClicked, and
 * unbind undoes both. The constructor looks up each required id in the source view and casts it
 * where a field holds it. A lookup fails with the quoted field or method description if the id is
 * absent or of the wrong type. Each of the six click targets gets a DebouncingOnClickListener, and
 * its view is kept in its own field so unbind can remove the listener.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private LoginActivity target;

  private View tvGetCodeView;
  private View btnPhoneLoginView;
  private View tvYonghuXyView;
  private View tvYsXieYiView;
  private View btnYkView;
  private View imgWechatLoginView;

  /**
   * Searches from the window's decor view, so ids are found anywhere in the content the activity
   * set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // The debouncing listener drops repeat taps that come in quick succession before forwarding,
    // so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_phone_login, "field 'btnPhoneLogin' and method 'onViewClicked'");
    target.btnPhoneLogin = Utils.castView(view, R.id.btn_phone_login, "field 'btnPhoneLogin'", Button.class);
    btnPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_yonghu_xy, "field 'tvYonghuXy' and method 'onViewClicked'");
    target.tvYonghuXy = Utils.castView(view, R.id.tv_yonghu_xy, "field 'tvYonghuXy'", TextView.class);
    tvYonghuXyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ys_xie_yi, "field 'tvYsXieYi' and method 'onViewClicked'");
    target.tvYsXieYi = Utils.castView(view, R.id.tv_ys_xie_yi, "field 'tvYsXieYi'", TextView.class);
    tvYsXieYiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    // btn_yk and img_wechat_login have no field in the activity, only a click handler, so their
    // views are found but not cast or assigned.
    view = Utils.findRequiredView(source, R.id.btn_yk, "method 'onViewClicked'");
    btnYkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wechat_login, "method 'onViewClicked'");
    imgWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.editPhone = null;
    target.editCode = null;
    target.tvGetCode = null;
    target.btnPhoneLogin = null;
    target.checkBox = null;
    target.tvYonghuXy = null;
    target.tvYsXieYi = null;
    target.tv = null;

    // Removing the listeners ends the views' hold on the activity through the anonymous listener
    // classes.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnPhoneLoginView.setOnClickListener(null);
    btnPhoneLoginView = null;
    tvYonghuXyView.setOnClickListener(null);
    tvYonghuXyView = null;
    tvYsXieYiView.setOnClickListener(null);
    tvYsXieYiView = null;
    btnYkView.setOnClickListener(null);
    btnYkView = null;
    imgWechatLoginView.setOnClickListener(null);
    imgWechatLoginView = null;
  }
}
