/*
 * Renders the current user's video posts: avatar, name and formatted time, plus a still preview
 * made by requesting a snapshot of the video at its base-URL-prefixed address. Both the delete
 * button and the video area are child-click targets, so the host decides what each tap does.
 */
package com.ixretra.xkt.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixretra.xkt.R;
import com.ixretra.xkt.entity.CircleBean;
import com.ixretra.xkt.utils.GlideUtil;
import com.ixretra.xkt.utils.StringUtils;

import java.util.List;

public class MyVideoAdapter extends BaseQuickAdapter<CircleBean.DataBean, BaseViewHolder> {
    /**
     * Base URL prefixed to each video's relative address, for the preview request.
     */
    private String videoUrl;
    public MyVideoAdapter(List<CircleBean.DataBean> data, String videoUrl) {
        super(R.layout.item_my_video, data);
        this.videoUrl=videoUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean.DataBean item) {
        ImageView iv_video_frame=helper.getView(R.id.iv_video_frame);
        ImageView img_head=helper.getView(R.id.img_head);
        GlideUtil.show(mContext,item.getImage(),img_head);
        helper.setText(R.id.tv_name,String.valueOf(item.getName()));
        helper.setText(R.id.tv_time,StringUtils.longToDate(Long.valueOf(item.getCreateTime())));
        // The query string is appended after the video address, so the loader receives a snapshot
        // image request rather than the video file; its parameters ask for a JPEG frame.
        GlideUtil.show(mContext,videoUrl+item.getAddress()+"?x-oss-process=video/snapshot,t_1000,f_jpg,w_1200,h_1500,m_fast,ar_auto",iv_video_frame);
        // Delete and video-area taps both go to the child-click listener; the host tells them
        // apart by view id.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.videoBody);
    }

}
