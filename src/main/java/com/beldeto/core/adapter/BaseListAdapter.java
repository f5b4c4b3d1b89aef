package com.beldeto.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只实现 getView；调用方自己 notifyDataSetChanged
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> mList = new ArrayList<T>();

    public BaseListAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        mList.clear();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mList.addAll(items);
        }
    }
}
