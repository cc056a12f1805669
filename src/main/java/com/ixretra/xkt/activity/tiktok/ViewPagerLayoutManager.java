/*
 * Once the manager joins a RecyclerView, a PagerSnapHelper makes each fling stop on a single item.
 * When scrolling goes idle, onScrollStateChanged finds the snapped item and reports it along with
 * whether it is the last one. A child-attach listener reports the first child of the layout as the
 * end of setup, and reports each detached child as released. The release direction comes from
 * mDrift, the dy of the latest vertical scroll.
 */
package com.ixretra.xkt.activity.tiktok;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that snaps one full page at a time and reports to OnViewPagerListener:
 * the first page laid out, a page leaving the window, and the page that a swipe settles on.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * The last scroll distance; positive while moving to the next page.
     */
    private int mDrift;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Fires when a child attaches while it is the only one, as the first page does
                    // in the initial layout.
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener != null) {
                        // mDrift >= 0 gives true when the last scroll moved towards later items: a
                        // dy of 120 gives true and -120 gives false. getPosition gives the adapter
                        // position of the page that is leaving.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping and the attach listener start only once the RecyclerView is attached to a
        // window.
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports, so a page is selected once per settled swipe, not during
        // the drag or the snap animation.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        // findSnapView returns the child nearest the snap point, or null when there are no
        // children, in which case nothing is reported.
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // The second argument is true only for the final adapter item, for example position 9 of
        // 10 items.
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling, so views detached while this scroll lays out see its direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
