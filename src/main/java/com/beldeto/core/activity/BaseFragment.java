package com.beldeto.core.activity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beldeto.core.image.CacheImageUtil;

/**
 * Fragment 基类：setRootView 加载布局后依次调用 initView、initData
 */
public abstract class BaseFragment extends Fragment {

    protected View setRootView(LayoutInflater inflater, int layoutResId) {
        View root = inflater.inflate(layoutResId, null);
        initView(root);
        initData();
        return root;
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    /** 加载网络图片，defaultResId 为占位图 */
    public void setImage(ImageView iv, String url, int defaultResId, int type) {
        CacheImageUtil.setCacheImageLoad(getActivity(), defaultResId, 0, iv, url);
    }
}
