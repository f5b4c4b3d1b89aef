package com.beldeto.core.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.beldeto.core.R;
import com.beldeto.core.global.BaseApplication;
import com.beldeto.core.util.ActivityUtil;

/**
 * 界面基类：onCreate 依次调用 preparedCreate（setContentView）、initView、initData
 */
public abstract class BaseCommonActivityWithFragment extends FragmentActivity {

    protected BaseApplication mApplication;
    protected LayoutInflater mInflater;

    private int desW;
    private int desH;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (BaseApplication) getApplication();
        mInflater = LayoutInflater.from(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        desW = dm.widthPixels;
        desH = dm.heightPixels;
        preparedCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void preparedCreate(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    public void showToast(Context context, String msg) {
        ActivityUtil.showToastView(context, msg);
    }

    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading);
    }

    /** 显示界面的加载对话框，直到 dismissLoadingDialog */
    public void showLoadingDialog(int messageResId) {
        dismissLoadingDialog();
        mLoadingDialog = ActivityUtil.createLoadingDialog(this, getString(messageResId));
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /** 屏幕宽度（像素） */
    public int getDesW() {
        return desW;
    }

    /** 屏幕高度（像素） */
    public int getDesH() {
        return desH;
    }
}
