/*
 * Binds PrivateDialog's body text and two buttons from its window and routes button taps to
 * btnCancel and btnAgree. It keeps references to the two clickable views so that unbind can remove
 * their listeners before releasing them. All three lookups are required, so a layout missing any
 * of the ids fails at bind time.
 */
package com.ixretra.xkt.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class PrivateDialog_ViewBinding implements Unbinder {
  private PrivateDialog target;

  private View tvNoUsedView;
  private View tvAgreeView;

  @UiThread
  public PrivateDialog_ViewBinding(PrivateDialog target) {
    // The dialog's decor view is the search root, so this is only valid after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateDialog_ViewBinding(final PrivateDialog target, View source) {
    this.target = target;

    View view;
    // Only the text view is found here; its link handling is set up by the dialog after binding.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_used, "field 'tvNoUsed' and method 'btnCancel'");
    target.tvNoUsed = Utils.castView(view, R.id.tv_no_used, "field 'tvNoUsed'", TextView.class);
    tvNoUsedView = view;
    // Debounced so that quick repeated taps cause only one decline callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'btnAgree'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    tvAgreeView = view;
    // Debounced in the same way, so one burst of taps sends a single agree callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAgree();
      }
    });
  }

  @Override
  public void unbind() {
    PrivateDialog target = this.target;
    // Guards against a second unbind, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvNoUsed = null;
    target.tvAgree = null;

    // Listeners are detached before the view references are dropped.
    tvNoUsedView.setOnClickListener(null);
    tvNoUsedView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
  }
}
