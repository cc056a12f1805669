package com.ixretra.xkt.cache;

import android.content.Context;

import com.ixretra.xkt.utils.MD5Util;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the feed's videos ahead of play into a cache folder, one background thread for all;
 * a finished download is played from its file.
 */
public class PreloadManager {
    private static PreloadManager sInstance;
    private final File cacheDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    private PreloadManager(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreloadManager(context);
        }
        return sInstance;
    }

    /**
     * Queues the download of url unless it is cached or queued already.
     */
    public void addPreloadTask(String url, int position) {
        if (tasks.containsKey(url) || cacheFile(url).exists()) {
            return;
        }
        tasks.put(url, executor.submit(() -> {
            download(url);
            tasks.remove(url);
        }));
    }

    /**
     * Cancels the download of url if it has not finished.
     */
    public void removePreloadTask(String url) {
        Future<?> task = tasks.remove(url);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * The cached file when its download finished, else the url itself.
     */
    public String getPlayUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        return new File(cacheDir, MD5Util.encode(url));
    }

    private void download(String url) {
        File part = new File(cacheDir, MD5Util.encode(url) + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                }
            }
            part.renameTo(cacheFile(url));
        } catch (IOException | IllegalArgumentException e) {
            // a failed preload leaves the video to be played from its url
        } finally {
            part.delete();
        }
    }
}
