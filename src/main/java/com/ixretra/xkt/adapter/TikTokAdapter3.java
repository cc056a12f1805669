/*
 * Feeds a full-screen video list like the other video adapter, but shows no id and uses a white
 * placeholder. Each bind loads the thumbnail from the base URL plus address, saves the position
 * and queues a preload for that URL. Detaching removes the preload with the same key after
 * checking that the saved position is still inside the list.
 */
package com.ixretra.xkt.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixretra.xkt.R;
import com.ixretra.xkt.cache.PreloadManager;
import com.ixretra.xkt.component.TikTokView;
import com.ixretra.xkt.entity.CircleBean;

import java.util.List;

public class TikTokAdapter3 extends RecyclerView.Adapter<TikTokAdapter3.VideoHolder> {

    /**
     * Same log tag as the other video adapter, so both write under one name.
     */
    private static final String TAG = "TikTokAdapter";

    /**
     * Caller's list, read directly, so changes to it show on the next count or bind.
     */
    private List<CircleBean.DataBean> videos;

    private String videoUrl;

    public TikTokAdapter3(List<CircleBean.DataBean> videos, String videoUrl) {
        this.videos = videos;
        this.videoUrl = videoUrl;
    }

    /**
     * With this constructor videoUrl is empty, so each address is used as it is.
     */
    public TikTokAdapter3(List<CircleBean.DataBean> videos) {
        this(videos, "");
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: ");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        CircleBean.DataBean videoModel = videos.get(position);
        // White placeholder shows until the thumbnail request completes.
        Glide.with(holder.thumb.getContext()).load(videoUrl+videoModel.getAddress()).placeholder(android.R.color.white).into(holder.thumb);
        // Saved because detach receives only the holder and needs the item's position.
        holder.mPosition = position;
        // Adds a preload keyed by the full URL along with the row position; the detach call
        // removes it with the same key.
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(videoUrl+videoModel.getAddress(), position);
    }

    @Override
    public void onViewDetachedFromWindow(VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Looks up the item by the position saved at bind time, which the list may no longer hold
        // once it was cleared or shortened.
        if (holder.mPosition >= videos.size()) {
            return;
        }
        CircleBean.DataBean videoModel = videos.get(holder.mPosition);
        // Key is built the same way as at bind time, so the right preload task is removed.
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(videoUrl+videoModel.getAddress());

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Keeps the TikTokView, its thumbnail view and the player container for the row; the item
     * view's tag points back to this holder.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        /**
         * Position from the last bind, checked against the list size when the view detaches.
         */
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            itemView.setTag(this);
        }
    }
}
