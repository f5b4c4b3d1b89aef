package com.beldeto.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载：后台线程下载并解码，放入内存缓存；加载完成前显示默认图
 */
public class CacheImageUtil {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);

    /** 每个 ImageView 当前要显示的地址（列表复用时只显示最后一次请求的图片） */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    /**
     * 在 UI 线程调用：把 url 的图片显示到 iv 上，defaultResId 为占位图；roundPx 大于 0 时切成圆角
     */
    public static void setCacheImageLoad(Context context, int defaultResId, final int roundPx, final ImageView iv,
            final String url) {
        if (url == null || url.length() == 0) {
            PENDING.remove(iv);
            iv.setImageResource(defaultResId);
            return;
        }
        final String key = roundPx + "|" + url;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            PENDING.remove(iv);
            iv.setImageBitmap(cached);
            return;
        }
        PENDING.put(iv, key);
        iv.setImageResource(defaultResId);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = download(url);
                return bitmap != null && roundPx > 0 ? toRound(bitmap, roundPx) : bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null) {
                    CACHE.put(key, result);
                }
                if (key.equals(PENDING.get(iv))) {
                    PENDING.remove(iv);
                    if (result != null) {
                        iv.setImageBitmap(result);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Bitmap download(String url) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap toRound(Bitmap src, int roundPx) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), roundPx, roundPx, paint);
        return out;
    }
}
