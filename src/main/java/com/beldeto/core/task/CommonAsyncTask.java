package com.beldeto.core.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.beldeto.core.R;
import com.beldeto.core.global.BaseApplication;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.util.ActivityUtil;

/**
 * 通用异步任务：onDoInBackgroup 在后台线程执行，结果在 UI 线程交给 onAfterDoInBackgroup；
 * 网络、HTTP、解析错误分别交给 onNetworkUnavailable / onHttpRequestError / onParseError。
 * loadingresid 大于 0 时任务执行期间显示自己的加载对话框。
 */
public abstract class CommonAsyncTask<T> extends AsyncTask<Void, Void, T> {

    protected Context context;
    protected BaseApplication mApplication;
    protected int loadingresid;

    private Dialog mTaskDialog;
    private Exception mTaskError;

    public CommonAsyncTask(Context context) {
        this.context = context;
        this.mApplication = (BaseApplication) context.getApplicationContext();
    }

    public CommonAsyncTask(Context context, int loadingresid) {
        this(context);
        this.loadingresid = loadingresid;
    }

    public abstract T onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException;

    public abstract void onAfterDoInBackgroup(T result);

    @Override
    protected void onPreExecute() {
        if (loadingresid > 0) {
            mTaskDialog = ActivityUtil.createLoadingDialog(context, context.getString(loadingresid));
            mTaskDialog.show();
        }
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return onDoInBackgroup();
        } catch (NetworkUnavailableException e) {
            mTaskError = e;
        } catch (HttpApiException e) {
            mTaskError = e;
        } catch (HttpParseException e) {
            mTaskError = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        if (mTaskDialog != null) {
            mTaskDialog.dismiss();
        }
        if (mTaskError instanceof NetworkUnavailableException) {
            onNetworkUnavailable();
        } else if (mTaskError instanceof HttpApiException) {
            onHttpRequestError();
        } else if (mTaskError instanceof HttpParseException) {
            onParseError();
        } else {
            onAfterDoInBackgroup(result);
        }
    }

    protected void onNetworkUnavailable() {
        ActivityUtil.showToastView(context, R.string.net_error, R.layout.toast);
    }

    protected void onHttpRequestError() {
        ActivityUtil.showToastView(context, R.string.text_http_request_error, R.layout.toast);
    }

    protected void onParseError() {
        ActivityUtil.showToastView(context, R.string.text_http_parse_error, R.layout.toast);
    }
}
