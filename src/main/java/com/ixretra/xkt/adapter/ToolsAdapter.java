/*
 * Renders tool entries as rows with a title, an icon from a drawable resource id and a subtitle
 * that is always cleared to empty text.
 */
package com.ixretra.xkt.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.entity.ToolsBean;

import java.util.List;

public class ToolsAdapter extends BaseQuickAdapter<ToolsBean, BaseViewHolder> {
    public ToolsAdapter( List<ToolsBean> data) {
        super(R.layout.item_tools, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolsBean item) {
        ImageView img_view=helper.getView(R.id.img_view);
        helper.setText(R.id.tv_title,item.getTitle());
        // Cleared on every bind, so a recycled row never keeps earlier subtitle text.
        helper.setText(R.id.tv_sub_title,"");
        // getImg returns a resource id, not a URL, so the icon is set directly without a loader.
        img_view.setImageResource(item.getImg());
    }
}
