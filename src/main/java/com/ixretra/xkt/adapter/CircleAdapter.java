/*
 * Renders feed posts: each row shows the poster's avatar, name, formatted creation time and text,
 * plus a grid of images built from the post's comma-separated address field. Relative image paths
 * are joined to the base URL given at construction. Tapping a grid image opens a large-image
 * viewer over all of that post's images, starting at the tapped one.
 */
package com.ixretra.xkt.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.entity.CircleBean;
import com.ixretra.xkt.utils.GlideUtil;
import com.ixretra.xkt.utils.StringUtils;
import com.ixretra.xkt.view.MultiImageView;
import com.ixretra.xkt.view.PhotoInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleBean.DataBean, BaseViewHolder> {
    /**
     * Base URL that is prefixed to every relative image path in a post's address; set once in the
     * constructor and shared by all rows.
     */
    private String imgUrl;
    public CircleAdapter(List<CircleBean.DataBean> data, String imgUrl) {
        super(R.layout.item_circle, data);
        this.imgUrl=imgUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean.DataBean item) {
        ImageView img_head=helper.getView(R.id.img_head);
        MultiImageView multiImageView = helper.getView(R.id.recycleViewImages);
        GlideUtil.show(mContext,item.getImage(),img_head);
        helper.setText(R.id.tv_name,String.valueOf(item.getName()));
        // The creation time is converted to a long before formatting, so it must hold a plain
        // number or the conversion throws.
        helper.setText(R.id.tv_time,StringUtils.longToDate(Long.valueOf(item.getCreateTime())));
        helper.setText(R.id.tv_content,item.getContent());
        // Two parallel lists are built with the same order, so a grid position also indexes the
        // matching URL in list for the viewer.
        List<PhotoInfo> infos = new ArrayList<>();
        List<String> list = new ArrayList<>();
        if(item.getAddress().contains(",")){
            String[] split = item.getAddress().split(",");
            for (String s : split) {
                PhotoInfo info=new PhotoInfo();
                info.h=0;
                info.w=0;
                info.url=imgUrl+s;
                list.add(imgUrl+s);
                infos.add(info);
            }
        }else{
            PhotoInfo info=new PhotoInfo();
            info.h=0;
            info.w=0;
            info.url=imgUrl+item.getAddress();
            list.add(imgUrl+item.getAddress());
            infos.add(info);
        }
        multiImageView.setList(infos);
        // The listener is replaced on every bind, so a recycled row always opens this post's own
        // URL list.
        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.e(""+list.get(position));
                GlideUtil.lookBigImage(mContext,list,position);
            }
        });
    }
}
