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

    /** 加载圆角图片，roundPx 为 0 时用默认圆角 */
    public void setImageRoundLoader(Context ctx, int defaultResId, int roundPx, ImageView iv, String url) {
        CacheImageUtil.setCacheImageLoad(ctx, defaultResId,
                roundPx > 0 ? roundPx : CacheImageUtil.defaultRoundPx(ctx), iv, url);
    }
}
