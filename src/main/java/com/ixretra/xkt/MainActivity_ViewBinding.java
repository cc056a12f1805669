/*
 * Looks up each required view by id under a root view, stores it in MainActivity's fields, and
 * hooks the three tab labels to onTabClicked. It keeps its own reference to each clickable label
 * so that unbind can remove those listeners later. Construction fills the fields and unbind clears
 * them; a second unbind throws.
 */
package com.ixretra.xkt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's pager and tab labels, and routes the tab clicks to onTabClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this label.
   */
  private View tvTabVideoView;

  private View tvTabCircleView;

  private View tvTabToolsView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or holds another view type, naming the field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_tab_video, "field 'tvTabVideo' and method 'onTabClicked'");
    target.tvTabVideo = Utils.castView(view, R.id.tv_tab_video, "field 'tvTabVideo'", TextView.class);
    tvTabVideoView = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a fast double tap on a label calls onTabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_circle, "field 'tvTabCircle' and method 'onTabClicked'");
    target.tvTabCircle = Utils.castView(view, R.id.tv_tab_circle, "field 'tvTabCircle'", TextView.class);
    tvTabCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_tools, "field 'tvTabTools' and method 'onTabClicked'");
    target.tvTabTools = Utils.castView(view, R.id.tv_tab_tools, "field 'tvTabTools'", TextView.class);
    tvTabToolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvTabVideo = null;
    target.tvTabCircle = null;
    target.tvTabTools = null;

    // The listeners capture the activity, so removing them stops the labels from keeping it
    // reachable after its fields are cleared.
    tvTabVideoView.setOnClickListener(null);
    tvTabVideoView = null;
    tvTabCircleView.setOnClickListener(null);
    tvTabCircleView = null;
    tvTabToolsView.setOnClickListener(null);
    tvTabToolsView = null;
  }
}
