/*
 * Assigns the RecyclerView with id recycleView to the fragment's field when constructed, and
 * clears that field and its own target reference on unbind.
 */
package com.ixretra.xkt.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

/**
 * Binds ToolsFragment's grid.
 */
public class ToolsFragment_ViewBinding implements Unbinder {
  private ToolsFragment target;

  public ToolsFragment_ViewBinding(ToolsFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not a RecyclerView.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.recycleView = null;
  }
}
