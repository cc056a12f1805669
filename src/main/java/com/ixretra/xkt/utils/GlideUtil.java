/*
 * Wraps Glide for two cases: loading one URL into a view, and showing one image of a list in a
 * full-screen black dialog.
 */
package com.ixretra.xkt.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixretra.xkt.R;

import java.util.List;

public class GlideUtil {

    public static void show(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the image at position full-screen; a tap closes it.
     */
    public static void lookBigImage(Context context, List<String> urls, int position) {
        // The dialog owns a new ImageView as its whole content; tapping that view closes the
        // dialog.
        Dialog dialog = new Dialog(context, R.style.MyDialogTwo);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        // position must be a valid index into urls, or get throws before the dialog appears.
        show(context, urls.get(position), imageView);
        dialog.show();
    }
}
