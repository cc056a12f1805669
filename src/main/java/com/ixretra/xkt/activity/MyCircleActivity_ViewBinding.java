/*
 * Connects MyCircleActivity's four annotated view fields to views found by id under the source
 * view, throwing if any of them is missing or of the wrong type. No click listeners are bound, so
 * unbind only nulls the fields, and a second call throws.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class MyCircleActivity_ViewBinding implements Unbinder {
  private MyCircleActivity target;

  public MyCircleActivity_ViewBinding(MyCircleActivity target) {
    // Looks views up from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyCircleActivity_ViewBinding(MyCircleActivity target, View source) {
    this.target = target;

    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_nodate, "field 'tvNoData'", RelativeLayout.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'tvOver'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCircleActivity target = this.target;
    // A null target means the fields were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.recycleView = null;
    target.tvNoData = null;
    target.tvOver = null;
  }
}
