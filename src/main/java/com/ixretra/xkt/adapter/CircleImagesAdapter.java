/*
 * Binds a list of image URL strings to plain rows, loading each string into the row's image view
 * with no click targets of its own.
 */
package com.ixretra.xkt.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.utils.GlideUtil;

import java.util.List;

public class CircleImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CircleImagesAdapter(List<String> data) {
        super(R.layout.item_circle_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img_content=helper.getView(R.id.img_content);
        // The string is passed to the loader unchanged, so callers must supply full URLs.
        GlideUtil.show(mContext,item,img_content);
    }
}
