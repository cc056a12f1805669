/*
 * Binds eight views of RechargeActivity by id into its fields and wires a debounced click on
 * btn_get to onViewClicked. That method takes no view argument, since only one view routes to it.
 * The constructor that takes only the activity searches its window's decor view. unbind clears the
 * fields, detaches the one listener and throws if called again.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Holds btn_get so that unbind can remove its click listener.
   */
  private View view7f08006f;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the activity's layout.
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'btnGet' and method 'onViewClicked'");
    target.btnGet = Utils.castView(view, R.id.btn_get, "field 'btnGet'", Button.class);
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.ll_jihuo_content = Utils.findRequiredViewAsType(source, R.id.ll_jihuo_content, "field 'll_jihuo_content'", LinearLayout.class);
    // btn_open is bound as a field only. No listener is attached to it here.
    target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btnOpen'", Button.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A null target means unbind already ran, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.tvTotalNum = null;
    target.recycleView = null;
    target.editCode = null;
    target.btnGet = null;
    target.imgBg = null;
    target.ll_jihuo_content = null;
    target.btnOpen = null;

    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
  }
}
