/*
 * Gives each item the same bottom offset of space pixels and no other offset, so a vertical list
 * shows equal gaps after every row, the last one included.
 */
package com.ixretra.xkt.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels below every row of a vertical list.
 */
public class LinerSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public LinerSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
