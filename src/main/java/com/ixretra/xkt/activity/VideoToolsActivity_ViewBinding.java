/*
 * Fills VideoToolsActivity's five bound view fields by looking each id up under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. findRequiredViewAsType fails when an id is not found, so the layout must contain all five
 * views.
 */
package com.ixretra.xkt.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

public class VideoToolsActivity_ViewBinding implements Unbinder {
  private VideoToolsActivity target;

  public VideoToolsActivity_ViewBinding(VideoToolsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoToolsActivity_ViewBinding(VideoToolsActivity target, View source) {
    this.target = target;

    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.btn_select_video = Utils.findRequiredViewAsType(source, R.id.btn_select_video, "field 'btn_select_video'", Button.class);
  }

  @Override
  public void unbind() {
    VideoToolsActivity target = this.target;
    // unbind works once: target is set to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.tvPath = null;
    target.textureView = null;
    target.ivPhoto = null;
    target.btn_select_video = null;
  }
}
