/*
 * Lets the image picker library draw its images by passing each path to GlideUtil.show with the
 * view's own context.
 */
package com.ixretra.xkt.utils;

import android.widget.ImageView;

import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * ImagePicker's image loader, through Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        GlideUtil.show(imageView.getContext(), imagePath, imageView);
    }
}
