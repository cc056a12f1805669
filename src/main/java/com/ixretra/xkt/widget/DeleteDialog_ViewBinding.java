/*
 * Connects DeleteDialog to its layout. It looks up the message view and both buttons, then routes
 * each button's clicks to the matching dialog method. unbind reverses all of this and works once;
 * a second call throws.
 */
package com.ixretra.xkt.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

/**
 * ButterKnife binding for DeleteDialog: the message view and the two buttons.
 */
public class DeleteDialog_ViewBinding implements Unbinder {
  private DeleteDialog target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View tvCancelView;

  private View tvConfirmView;

  @UiThread
  public DeleteDialog_ViewBinding(DeleteDialog target) {
    // Uses the window's decor view as the root, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteDialog_ViewBinding(final DeleteDialog target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'btnCancel'");
    tvCancelView = view;
    // The debouncing listener ignores a second click arriving before the first is handled, so a
    // double tap reports only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'btnConfirm'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteDialog target = this.target;
    // target is cleared below, so this check turns a second unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;

    // Removing the listeners stops clicks on the old views from reaching the dialog after unbind.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
