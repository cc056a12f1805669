// Stand-in for ImagePicker (com.lcw.library.imagepicker, not served by the registry): how the
// picker shows a file's thumbnail.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
