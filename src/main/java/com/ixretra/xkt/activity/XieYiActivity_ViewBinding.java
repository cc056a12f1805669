/*
 * Binds XieYiActivity's toolbar field by looking up its id under a root view, which defaults to
 * the window's decor view, and clears the field on unbind.
 */
package com.ixretra.xkt.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class XieYiActivity_ViewBinding implements Unbinder {
  private XieYiActivity target;

  public XieYiActivity_ViewBinding(XieYiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XieYiActivity_ViewBinding(XieYiActivity target, View source) {
    this.target = target;

    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    XieYiActivity target = this.target;
    // The nulled target marks the bindings as cleared, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
  }
}
