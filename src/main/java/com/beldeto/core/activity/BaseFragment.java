package com.beldeto.core.activity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.image.CacheImageUtil;

/**
 * Fragment 基类：setRootView 加载布局后依次调用 initView、initData
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    /** 第一次时加载布局并依次调用 initView、initData；之后（如标签页再装上时）返回同一个 view */
    protected View setRootView(LayoutInflater inflater, int layoutResId) {
        if (rootView == null) {
            rootView = inflater.inflate(layoutResId, null);
            initView(rootView);
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    /** 加载网络图片，defaultResId 为占位图 */
    public void setImage(ImageView iv, String url, int defaultResId, int type) {
        CacheImageUtil.setCacheImageLoad(getActivity(), defaultResId, 0, iv, url);
    }
}
