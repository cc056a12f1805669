/*
 * Binds the toolbar and the start and stop buttons of RecordScreenToolsActivity by id. No click
 * listeners are set, so unbind only has to clear the three fields. A second unbind throws, because
 * target is nulled on the first.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class RecordScreenToolsActivity_ViewBinding implements Unbinder {
  private RecordScreenToolsActivity target;

  public RecordScreenToolsActivity_ViewBinding(RecordScreenToolsActivity target) {
    // Searches from the window's decor view, so the layout must already be set when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  public RecordScreenToolsActivity_ViewBinding(RecordScreenToolsActivity target, View source) {
    this.target = target;

    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.btnStop = Utils.findRequiredViewAsType(source, R.id.btnStop, "field 'btnStop'", Button.class);
  }

  @Override
  public void unbind() {
    RecordScreenToolsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.btnStart = null;
    target.btnStop = null;
  }
}
