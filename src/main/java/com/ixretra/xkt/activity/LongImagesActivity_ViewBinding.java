/*
 * Connects LongImagesActivity's annotated fields and clicks to its layout. The constructor looks
 * up each view by id under the source view and throws if a view is missing or of the wrong type.
 * Clicks on select and save go to onViewClicked through a debouncing listener. unbind clears the
 * fields and listeners, and it may run only once.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class LongImagesActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LongImagesActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View btnSelectView;
  private View tvSaveView;

  public LongImagesActivity_ViewBinding(LongImagesActivity target) {
    // Uses the window's decor view as the root, so setContentView must run first, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public LongImagesActivity_ViewBinding(final LongImagesActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onViewClicked'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
    btnSelectView = view;
    // The debouncing listener lets a rapid double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLong = Utils.findRequiredViewAsType(source, R.id.iv_long, "field 'ivLong'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LongImagesActivity target = this.target;
    // A second unbind fails fast instead of clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.btnSelect = null;
    target.ivLong = null;
    target.tvSave = null;

    btnSelectView.setOnClickListener(null);
    btnSelectView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
