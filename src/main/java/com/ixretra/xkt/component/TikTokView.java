/*
 * Inflates its layout into itself and keeps the thumbnail and play-mark views. A tap toggles play
 * through the ControlWrapper given to attach, so taps do nothing before attach has run.
 * onPlayStateChanged maps three states onto the two views and leaves them unchanged for any other
 * state. The remaining component callbacks are empty.
 */
package com.ixretra.xkt.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixretra.xkt.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * One feed page's overlay: the thumbnail shows until the video plays, a play mark while paused,
 * and a tap toggles play.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private final View thumb;
    private final View playMark;
    private ControlWrapper mControlWrapper;

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_view, this, true);
        thumb = findViewById(R.id.iv_thumb);
        playMark = findViewById(R.id.iv_play);
        setOnClickListener(v -> {
            if (mControlWrapper != null) {
                mControlWrapper.togglePlay();
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Left empty: the controller showing or hiding does not change this view.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    /**
     * Idle shows only the thumbnail, playing hides both views, and paused shows only the mark. Any
     * other state, such as preparing, keeps the current look, so the thumbnail stays up until
     * playback starts.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                thumb.setVisibility(VISIBLE);
                playMark.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                playMark.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                playMark.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
