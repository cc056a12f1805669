/*
 * Finds the toolbar and the web view by id under a root view and assigns them to the activity's
 * fields. When no root is given, the window's decor view is searched. unbind clears both fields
 * once and throws if it is called again.
 */
package com.ixretra.xkt.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixretra.xkt.R;

/**
 * Binds MyWebViewActivity's toolbar and web view.
 */
public class MyWebViewActivity_ViewBinding implements Unbinder {
  private MyWebViewActivity target;

  public MyWebViewActivity_ViewBinding(MyWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWebViewActivity_ViewBinding(MyWebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or is not of the expected type.
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar, "field 'tvToolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    MyWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbar = null;
    target.webView = null;
  }
}
