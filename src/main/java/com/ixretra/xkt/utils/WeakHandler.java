package com.ixretra.xkt.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main thread; a screen removes its runnables when its view goes away.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
