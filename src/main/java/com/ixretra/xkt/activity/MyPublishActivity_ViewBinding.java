/*
 * Wires MyPublishActivity's annotated fields to views found by id under a root view, following its
 * @BindView and @OnClick annotations. The two tab labels tv_dt and tv_shipin route their clicks to
 * onViewClicked through DebouncingOnClickListener. unbind reverses all of this and can run only
 * once.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  private View tvDtView;

  private View tvShipinView;

  /**
   * Uses the window's decor view as the root, so all views are looked up across the whole activity
   * layout.
   */
  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPublishActivity_ViewBinding(final MyPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dt, "field 'tvDt' and method 'onViewClicked'");
    target.tvDt = Utils.castView(view, R.id.tv_dt, "field 'tvDt'", TextView.class);
    // Keeps the tab views so that unbind can detach their click listeners after the target's
    // fields are nulled.
    tvDtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shipin, "field 'tvShipin' and method 'onViewClicked'");
    target.tvShipin = Utils.castView(view, R.id.tv_shipin, "field 'tvShipin'", TextView.class);
    tvShipinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recycleViewDt = Utils.findRequiredViewAsType(source, R.id.recycleViewDt, "field 'recycleViewDt'", RecyclerView.class);
    target.tvNoDataDt = Utils.findRequiredViewAsType(source, R.id.tv_nodate, "field 'tvNoDataDt'", RelativeLayout.class);
    target.llContentDt = Utils.findRequiredViewAsType(source, R.id.ll_content_dt, "field 'llContentDt'", LinearLayout.class);
    target.recycleViewVideo = Utils.findRequiredViewAsType(source, R.id.recycleViewVideo, "field 'recycleViewVideo'", RecyclerView.class);
    target.tvNoDataVideo = Utils.findRequiredViewAsType(source, R.id.tv_no_data_video, "field 'tvNoDataVideo'", RelativeLayout.class);
    target.llContentSp = Utils.findRequiredViewAsType(source, R.id.ll_content_sp, "field 'llContentSp'", LinearLayout.class);
    target.tvOverDt = Utils.findRequiredViewAsType(source, R.id.tv_over_dt, "field 'tvOverDt'", TextView.class);
    target.tvOverVideo = Utils.findRequiredViewAsType(source, R.id.tv_over_video, "field 'tvOverVideo'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPublishActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.tvTitle = null;
    target.tvDt = null;
    target.tvShipin = null;
    target.recycleViewDt = null;
    target.tvNoDataDt = null;
    target.llContentDt = null;
    target.recycleViewVideo = null;
    target.tvNoDataVideo = null;
    target.llContentSp = null;
    target.tvOverDt = null;
    target.tvOverVideo = null;

    // Clearing the listeners drops the lambdas that hold target, so the views no longer keep the
    // activity reachable.
    tvDtView.setOnClickListener(null);
    tvDtView = null;
    tvShipinView.setOnClickListener(null);
    tvShipinView = null;
  }
}
