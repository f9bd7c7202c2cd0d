/*
 * The public loadingImg and loadingCircleImage overloads all end in load, except the resource
 * overload, which sets a drawable directly. load builds a cache key from url, target size and
 * corner radius, stores it as the view's R.id.go_image_url tag, and serves a hit from the shared
 * LruCache at once. A miss goes to the three-thread executor, where fetch downloads the image,
 * samples it down and optionally rounds it. The main-thread Handler then applies the bitmap only
 * while the tag still equals that key, so a reused view ignores results meant for an earlier
 * request.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads network images into ImageViews: the placeholder is shown first, the bytes are fetched on
 * a background thread and decoded (scaled down towards width x height when given), and the bitmap
 * is set on the main thread if the view still waits for the same url. In no-picture mode
 * (Variable.NO_WIFI_NO_PIC) without Wi-Fi only the placeholder is shown.
 */
public class ImageLoaderUtil {
    private static final String TAG = "ImageLoaderUtil";

    /**
     * Placeholder drawables used by the overloads, which callers can change; loading_400 is the
     * default for the width-and-height loadingImg.
     */
    public static int loading_400 = R.drawable.default_logo_loading_400;
    public static int loading_50 = R.drawable.default_logo_50;
    public static int default_avatar = R.drawable.default_avatar_circle;

    /**
     * At most three downloads run at once; further requests wait in the executor's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The limit of 8 * 1024 * 1024 is counted in bitmap bytes through sizeOf, not in entries; the
     * least recently used bitmaps are evicted first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        // Width and height set the decode sampling; corner 0 means no rounding.
        load(url, imageView, loading_400, width, height, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int defaultRes, int width, int height) {
        load(url, imageView, defaultRes, width, height, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int defaultRes) {
        // A size of 0 x 0 decodes at full resolution.
        load(url, imageView, defaultRes, 0, 0, 0);
    }

    public static void loadingImg(Context context, int resId, ImageView imageView, int defaultRes) {
        if (imageView == null) {
            return;
        }
        // Clearing the tag makes any download still running for this view discard its result
        // instead of replacing the resource.
        imageView.setTag(R.id.go_image_url, null);
        // A resId of 0 falls back to defaultRes.
        imageView.setImageResource(resId != 0 ? resId : defaultRes);
    }

    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height, int corner, int defaultRes) {
        // corner is the rounding radius in bitmap pixels, applied after sampling.
        load(url, imageView, defaultRes, width, height, corner);
    }

    private static void load(final String url, final ImageView imageView, int defaultRes, final int width, final int height, final int corner) {
        if (imageView == null) {
            return;
        }
        // Size and corner are part of the key, so "a.jpg" at 100 x 50 without rounding becomes
        // "a.jpg#100x50#0" and is cached apart from other sizes of the same image.
        final String key = url + "#" + width + "x" + height + "#" + corner;
        // && binds before ||, so only the placeholder is shown for an empty url, or in no-picture
        // mode without Wi-Fi.
        boolean noPic = TextUtils.isEmpty(url) || Variable.NO_WIFI_NO_PIC && !Util.isWifiActive(imageView.getContext());
        // The tag is set before any return, so a load started earlier for this view no longer
        // matches; it is null when nothing will load.
        imageView.setTag(R.id.go_image_url, noPic ? null : key);
        if (noPic) {
            // With defaultRes 0 the view keeps its current image.
            if (defaultRes != 0) {
                imageView.setImageResource(defaultRes);
            }
            return;
        }
        Bitmap cached = CACHE.get(key);
        // A hit is applied synchronously, without showing the placeholder first.
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (defaultRes != 0) {
            imageView.setImageResource(defaultRes);
        } else {
            // Without a placeholder the view is emptied, so an image from its previous use does
            // not stay on screen while loading.
            imageView.setImageDrawable(null);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on an executor thread; a null bitmap leaves the placeholder in place.
                final Bitmap bitmap = fetch(url, width, height, corner);
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has since moved on, so the next request for this key is
                // a hit.
                CACHE.put(key, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only if the view's tag still holds this key; a later load, or a
                        // resource set through loadingImg, changes the tag.
                        if (key.equals(imageView.getTag(R.id.go_image_url))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, int width, int height, int corner) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 15 s to read; a timeout takes the exception path and returns
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(true);
            // Any status outside 200-299 is treated as no image.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The whole body is buffered so the same bytes can be decoded twice, first for bounds
            // and then for pixels.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                // The bounds-only decode fills outWidth and outHeight without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                int sample = 1;
                // Doubles the sample while one more halving still meets the target in both
                // dimensions, so the result is never smaller than requested: 1600 x 1200 for 400 x
                // 300 goes to 2, then 4 (400 x 300), and stops before 8.
                while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                // Fresh options, so the pixel decode is not bounds-only.
                opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
            }
            // Null when the bytes are not a decodable image, in which case rounding is skipped.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (bitmap != null && corner > 0) {
                bitmap = round(bitmap, corner);
            }
            return bitmap;
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + url + ": " + e);
            return null;
        } finally {
            // The connection is disconnected on every path, whether the load succeeds or fails.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Bitmap round(Bitmap src, int corner) {
        // ARGB_8888 output of the same size, so the area outside the rounded rectangle stays
        // transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader paints the source pixels at their own positions inside the drawn shape.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // corner is used as both the horizontal and the vertical radius.
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), corner, corner, paint);
        return out;
    }
}
