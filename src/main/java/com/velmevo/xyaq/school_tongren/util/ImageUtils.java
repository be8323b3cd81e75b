package com.velmevo.xyaq.school_tongren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.velmevo.xyaq.school_tongren.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from a URL into an ImageView off the main thread. A placeholder shows until it
 * arrives (and stays if it cannot be loaded). Pictures are kept in a small memory cache.
 */
public class ImageUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static void display(ImageView view, String url) {
        display(view, url, 0);
    }

    /** With rounded corners of radiusDp (0 = square). */
    public static void display(ImageView view, String url, int radiusDp) {
        load(view, url, R.mipmap.img_default, Util.dip2px(view.getContext(), radiusDp), false);
    }

    /** avatar true: a person's or a school's picture, cut to a circle, with the head placeholder. */
    public static void display(ImageView view, String url, boolean avatar) {
        load(view, url, avatar ? R.mipmap.img_default_head : R.mipmap.img_default, 0, avatar);
    }

    private static void load(final ImageView view, final String url, int placeholder,
                             final int radius, final boolean circle) {
        // The URL is kept on the view so a recycled row ignores a picture it no longer shows.
        view.setTag(R.id.image_url, url);
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            show(view, cached, radius, circle);
            return;
        }
        view.setImageResource(placeholder);
        if (TextUtil.isEmpty(url)) {
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag(R.id.image_url))) {
                            show(view, bitmap, radius, circle);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.e("ImageUtils", url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void show(ImageView view, Bitmap bitmap, int radius, boolean circle) {
        if (!circle && radius == 0) {
            view.setImageBitmap(bitmap);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        if (circle) {
            drawable.setCircular(true);
        } else {
            drawable.setCornerRadius(radius);
        }
        view.setImageDrawable(drawable);
    }
}
