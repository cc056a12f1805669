/*
 * Supplies the video player with its render view: every createRenderView call builds a new
 * TextureRenderView for the given context, so no two players share one.
 */
package com.ixretra.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Gives the feed's VideoView a TextureView-based render view.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * Returns a new factory on every call; no instance is shared.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context);
    }
}
