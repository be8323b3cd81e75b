// Stand-in for afinal's FinalBitmap: loads an image URL off the main thread and sets it on the
// ImageView, showing the loading image meanwhile and the fail image when the load fails.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private int loadingImage;
    private int failImage;
    private int threadSize = 3;
    private ExecutorService pool;
    private volatile boolean exitTasksEarly;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    // The last URL asked for each view, so a recycled list row keeps only its newest image.
    private final Map<ImageView, String> wanted = new WeakHashMap<>();

    private FinalBitmap() {
    }

    /**
     * The context is unused here and images are held only in memory, whereas afinal's FinalBitmap
     * also keeps a disk cache, which its closeCache closes.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void configLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configLoadfailImage(int resId) {
        failImage = resId;
    }

    // Takes effect if called before the first display.
    public void configBitmapLoadThreadSize(int size) {
        threadSize = size;
    }

    // While true, queued loads are dropped.
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
    }

    public void closeCache() {
        cache.evictAll();
    }

    public void display(final ImageView view, final String uri) {
        wanted.put(view, uri);
        Bitmap hit = uri == null ? null : cache.get(uri);
        if (hit != null) {
            view.setImageBitmap(hit);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        if (pool == null) {
            pool = Executors.newFixedThreadPool(threadSize);
        }
        final int fail = failImage;
        final Handler main = new Handler(Looper.getMainLooper());
        pool.execute(() -> {
            if (exitTasksEarly) {
                return;
            }
            final Bitmap bitmap = load(uri);
            main.post(() -> {
                if (bitmap != null) {
                    cache.put(uri, bitmap);
                }
                if (!Objects.equals(uri, wanted.get(view))) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (fail != 0) {
                    view.setImageResource(fail);
                }
            });
        });
    }

    private static Bitmap load(String uri) {
        try (InputStream in = new URL(uri).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
