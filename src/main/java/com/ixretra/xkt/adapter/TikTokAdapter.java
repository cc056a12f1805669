/*
 * Feeds a vertical full-screen video list: each row gets a thumbnail loaded from the base URL plus
 * the video's address, the video id as text, and its position saved in the holder. Binding a row
 * queues a preload of its video, and detaching the row removes that preload by the same URL, so
 * the add and remove calls must build the URL identically. The holder exposes the player container
 * and item view for code that plays the current video.
 */
package com.ixretra.xkt.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixretra.xkt.R;
import com.ixretra.xkt.cache.PreloadManager;
import com.ixretra.xkt.component.TikTokView;
import com.ixretra.xkt.entity.CircleBean;

import java.util.List;

public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.VideoHolder> {

    private static final String TAG = "TikTokAdapter";

    /**
     * Same list object the caller passes in; later changes to it are read directly by getItemCount
     * and the binding methods.
     */
    private List<CircleBean.DataBean> videos;

    /**
     * Base URL joined to each item's address for both the thumbnail and the preload key.
     */
    private String videoUrl;

    public TikTokAdapter(List<CircleBean.DataBean> videos, String videoUrl) {
        this.videos = videos;
        this.videoUrl = videoUrl;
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
        // Black placeholder shows until the image request finishes.
        Glide.with(holder.thumb.getContext()).load(videoUrl+videoModel.getAddress()).placeholder(android.R.color.black).into(holder.thumb); 
        holder.tv_id.setText(""+videoModel.getId());      
        // Saved so the detach callback, which gets only the holder, can find the item again.
        holder.mPosition = position; 
        // The position is passed along with the URL so preloading can relate the task to where it
        // sits in the list.
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(videoUrl+videoModel.getAddress(), position); 
    }

    @Override
    public void onViewDetachedFromWindow(VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Returns early only when the list is empty; otherwise the item is looked up by the
        // position saved at bind time.
        if(videos.size()==0){
            return;
        }
        CircleBean.DataBean videoModel = videos.get(holder.mPosition);
        // Uses the same base-URL-plus-address key as the add call, so the matching preload task is
        // removed.
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(videoUrl+videoModel.getAddress());
         
    } 

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Holds the item's TikTokView, which contains the thumbnail and id views, and the container
     * where a player view can be placed.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView tv_id;
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        /**
         * Adapter position of the last bind, read back when the view is detached.
         */
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView); 
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            tv_id = mTikTokView.findViewById(R.id.tv_id);
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            // Storing the holder as the view's tag lets code that has only the item view get the
            // holder back.
            itemView.setTag(this);
        }
    }
}
