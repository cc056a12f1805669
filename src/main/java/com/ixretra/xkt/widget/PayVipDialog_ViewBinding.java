/*
 * Connects PayVipDialog's annotated fields and click methods to views in its window.
 * ButterKnife.bind(dialog) resolves to this class by name. It fills the dialog's package-private
 * fields, routes clicks on tv_go and btn_open to btnCancel and btnAgree, and keeps those two views
 * so that unbind can detach their listeners.
 */
package com.ixretra.xkt.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class PayVipDialog_ViewBinding implements Unbinder {
  private PayVipDialog target;

  private View tvGoView;
  private View btnOpenView;

  @UiThread
  public PayVipDialog_ViewBinding(PayVipDialog target) {
    // Searches the dialog's decor view, so this only finds views after the dialog's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayVipDialog_ViewBinding(final PayVipDialog target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // A required lookup: if the layout has no view with this id, binding fails with an error that
    // quotes this description.
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tv_go' and method 'btnCancel'");
    target.tv_go = Utils.castView(view, R.id.tv_go, "field 'tv_go'", TextView.class);
    tvGoView = view;
    // The debouncing listener suppresses rapid repeated taps, so one burst of taps opens the
    // recharge screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btn_open' and method 'btnAgree'");
    target.btn_open = Utils.castView(view, R.id.btn_open, "field 'btn_open'", Button.class);
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAgree();
      }
    });
    // tv_shua_xin gets no listener here; the dialog sets its click handler itself in initView.
    target.tv_shua_xin = Utils.findRequiredViewAsType(source, R.id.tv_shua_xin, "field 'tv_shua_xin'", TextView.class);
  }

  @Override
  public void unbind() {
    PayVipDialog target = this.target;
    // A second unbind call fails here instead of clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_go = null;
    target.recyclerView = null;
    target.btn_open = null;
    target.tv_shua_xin = null;

    // Listeners are removed before the stored views are dropped, so the views no longer hold
    // references back to the dialog.
    tvGoView.setOnClickListener(null);
    tvGoView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
  }
}
