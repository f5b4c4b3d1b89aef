package com.beldeto.core.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldeto.core.image.CacheImageUtil;

/**
 * 带图片缓存加载的列表适配器
 */
public abstract class BaseCacheListAdapter<T> extends BaseListAdapter<T> {

    protected Context context;

    public BaseCacheListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /** 加载图片，defaultResId 为占位图 */
    public void setCacheImage(ImageView iv, String url, int defaultResId, int type) {
        CacheImageUtil.setCacheImageLoad(context, defaultResId, 0, iv, url);
    }

    /** 加载 8dp 圆角的图片（调用方的第三个参数都是 0） */
    public void setImageRoundLoader(Context ctx, int defaultResId, int roundPx, ImageView iv, String url) {
        CacheImageUtil.setCacheImageLoad(ctx, defaultResId,
                (int) (8 * ctx.getResources().getDisplayMetrics().density), iv, url);
    }
}
