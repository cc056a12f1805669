/*
 * setList rebuilds the grid from scratch on each call. It starts a new horizontal row at every
 * third image and adds each image as a 100 dp square with a 4 dp right and bottom gap. A click
 * passes the image's index to whatever listener is set at that moment.
 */
package com.ixretra.xkt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixretra.xkt.utils.DensityUtils;
import com.ixretra.xkt.utils.GlideUtil;

import java.util.List;

/**
 * A grid of up to nine images, three a row, loaded with Glide; a tap reports the image's
 * position.
 */
public class MultiImageView extends LinearLayout {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical so that the rows stack down the view.
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<PhotoInfo> list) {
        // Clears the previous images so reusing the view for another post leaves nothing behind.
        removeAllViews();
        int size = DensityUtils.dp2px(getContext(), 100);
        int gap = DensityUtils.dp2px(getContext(), 4);
        LinearLayout row = null;
        // Images beyond nine are dropped and an empty list leaves the view empty; 7 images give
        // rows of 3, 3 and 1.
        for (int i = 0; i < Math.min(list.size(), MAX); i++) {
            // Indexes 0, 3 and 6 each open a new row, so row is never null when an image is added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, gap, gap);
            // A final copy of i is captured so each click reports its own index.
            final int position = i;
            imageView.setOnClickListener(v -> {
                // The listener is read when clicked, so one set after setList still gets clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            row.addView(imageView, params);
            GlideUtil.show(getContext(), list.get(i).url, imageView);
        }
    }
}
