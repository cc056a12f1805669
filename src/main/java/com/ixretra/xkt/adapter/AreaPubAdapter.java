/*
 * Binds a list of image URL strings to rows, loading each string into the row's image view and
 * exposing a per-row delete button to whoever listens for child clicks.
 */
package com.ixretra.xkt.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.utils.GlideUtil;

import java.util.List;

public class AreaPubAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AreaPubAdapter(List<String> data) {
        super(R.layout.item_circle_img_pub, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img_content=helper.getView(R.id.img_content);
        GlideUtil.show(mContext,item,img_content);
        // Registers the delete button as a child-click target, so taps reach the adapter's
        // item-child-click listener with this row's position instead of the whole-row click.
        helper.addOnClickListener(R.id.img_delete);
    }
}
