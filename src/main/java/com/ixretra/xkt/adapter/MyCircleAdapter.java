/*
 * Renders the current user's own posts in the same way as the feed rows: avatar, name, formatted
 * time, text and an image grid built from the comma-separated address field joined to a base URL.
 * Tapping an image opens the large-image viewer for that post's images, and each row also exposes
 * a delete button as a child-click target.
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

import java.util.ArrayList;
import java.util.List;

public class MyCircleAdapter extends BaseQuickAdapter<CircleBean.DataBean, BaseViewHolder> {
    /**
     * Base URL prefixed to each relative image path; set once in the constructor.
     */
    private String imgUrl;
    public MyCircleAdapter(List<CircleBean.DataBean> data, String imgUrl) {
        super(R.layout.item_my_circle, data);
        this.imgUrl=imgUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean.DataBean item) {
        ImageView img_head=helper.getView(R.id.img_head);
        MultiImageView multiImageView = helper.getView(R.id.multiImageView);
        GlideUtil.show(mContext,item.getImage(),img_head);
        helper.setText(R.id.tv_name,String.valueOf(item.getName()));
        helper.setText(R.id.tv_time,StringUtils.longToDate(Long.valueOf(item.getCreateTime())));
        helper.setText(R.id.tv_content,item.getContent());
        // URL list and PhotoInfo list are filled in the same order, so the grid position passed to
        // the click handler indexes the right URL.
        List<String> list = new ArrayList<>();
        List<PhotoInfo> infos = new ArrayList<>();
        // A comma means several images; each part gets the base URL prefix, and trailing empty
        // parts are dropped by split. With no comma the whole address becomes one image, even if
        // empty.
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
        // Set on each bind so a recycled row opens this post's images, not the previous item's.
        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GlideUtil.lookBigImage(mContext,list,position);
            }
        });
        // Lets the host find which of the user's posts to delete through the child-click callback
        // and the row position.
        helper.addOnClickListener(R.id.tv_delete);
    }
}
