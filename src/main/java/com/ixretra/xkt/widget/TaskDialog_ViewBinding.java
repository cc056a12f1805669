/*
 * Binds TaskDialog's two buttons and tip text from its window. It sends btn_task taps to btnNormal
 * and btn_open taps to btnAgree, and keeps both button views so that unbind can remove their
 * listeners. Each lookup is required, so a missing id stops binding with an error naming the
 * field.
 */
package com.ixretra.xkt.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class TaskDialog_ViewBinding implements Unbinder {
  private TaskDialog target;

  private View btnTaskView;
  private View btnOpenView;

  @UiThread
  public TaskDialog_ViewBinding(TaskDialog target) {
    // Uses the dialog's decor view, so binding needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDialog_ViewBinding(final TaskDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_task, "field 'btn_task' and method 'btnNormal'");
    target.btn_task = Utils.castView(view, R.id.btn_task, "field 'btn_task'", Button.class);
    btnTaskView = view;
    // Debounced, so a burst of taps produces a single btnNormal call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btn_open' and method 'btnAgree'");
    target.btn_open = Utils.castView(view, R.id.btn_open, "field 'btn_open'", Button.class);
    btnOpenView = view;
    // Debounced, so quick repeated taps start the recharge screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAgree();
      }
    });
    // tv_tip is bound without a listener; it only displays the stored tip.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskDialog target = this.target;
    // Calling unbind twice fails here instead of touching already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_task = null;
    target.btn_open = null;
    target.tv_tip = null;

    // Removing the listeners first stops the buttons from keeping a reference to the dialog.
    btnTaskView.setOnClickListener(null);
    btnTaskView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
  }
}
