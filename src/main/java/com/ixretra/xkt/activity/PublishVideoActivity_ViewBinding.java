/*
 * Binds PublishVideoActivity's views by id into its fields and routes clicks on tv_pub, rl_select,
 * img_delete and img_video_play to onViewClicked. Each clickable view is kept in its own field so
 * that unbind can remove the listener later. unbind nulls the activity's fields and the listeners,
 * and may run once; a second call throws IllegalStateException.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ixretra.xkt.R;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  /**
   * Clickable views kept for unbind: this one holds img_video_play, and the next three hold
   * rl_select, img_delete and tv_pub.
   */
  private View view7f0800e9;

  private View view7f08017b;

  private View view7f0800d9;

  private View view7f080211;

  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // Searches from the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is absent from the layout, naming the quoted field
    // in the message.
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_pub, "field 'tvPub' and method 'onViewClicked'");
    target.tvPub = Utils.castView(view, R.id.tv_pub, "field 'tvPub'", TextView.class);
    view7f080211 = view;
    // Debounced, so a fast double tap triggers onViewClicked once. The clicked view is passed on
    // so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select, "field 'rlSelect' and method 'onViewClicked'");
    target.rlSelect = Utils.castView(view, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    view7f0800d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video_play, "field 'imgVideoPlay' and method 'onViewClicked'");
    target.imgVideoPlay = Utils.castView(view, R.id.img_video_play, "field 'imgVideoPlay'", ImageView.class);
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlVideoContent = Utils.findRequiredViewAsType(source, R.id.rl_video_content, "field 'rlVideoContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PublishVideoActivity target = this.target;
    // target is nulled on the first call, which is what makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.tvPub = null;
    target.rlSelect = null;
    target.imgContent = null;
    target.imgDelete = null;
    target.imgVideoPlay = null;
    target.rlVideoContent = null;

    // Removing the listeners stops the views from referencing this binding or the activity.
    view7f080211.setOnClickListener(null);
    view7f080211 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f0800d9.setOnClickListener(null);
    view7f0800d9 = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
  }
}
