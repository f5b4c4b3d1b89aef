/*
 * Sends a like for one item and, on success, rewrites the given TextView with the new count the
 * server returns.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;
import android.widget.TextView;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.application.ZHApplication;

/**
 * 点赞，成功后把服务器返回的新赞数写进 赞(n)
 */
public class ZanTask extends CommonAsyncTask<BaseResult> {
    /**
     * Shop name, shop id and type are passed unchanged to putZan.
     */
    String shop_name;
    String shop_id;
    String type;
    TextView zanView;

    public ZanTask(Context context, int id, String shop_name, String shop_id, String type, TextView zanView) {
        super(context, id);
        this.shop_name = shop_name;
        this.shop_id = shop_id;
        this.type = type;
        this.zanView = zanView;
    }

    @Override
    public void onAfterDoInBackgroup(BaseResult result) {
        // A null result shows no toast and leaves the label unchanged.
        if (result != null) {
            // Result code "0" means success, and D carries the new total; for example, D of "12"
            // makes the label read 赞(12). Any other code shows the failure toast.
            if ("0".equals(result.getA())) {
                zanView.setText("赞(" + result.getD() + ")");
                ActivityUtil.showToastView(context, "点赞成功");
            } else {
                ActivityUtil.showToastView(context, "点赞失败");
            }
        }
    }

    @Override
    public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return ZHApplication.getInstance().getApi().putZan(shop_name, shop_id, type);
    }
}
