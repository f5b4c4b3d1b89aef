/*
 * Sends a favourite request for a shop name, shop id and type in the background, then reports the
 * outcome with a toast.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.application.ZHApplication;

/**
 * 收藏
 */
public class FavTask extends CommonAsyncTask<String> {
    String shop_name;
    String shop_id;
    String type;

    public FavTask(Context context, int id, String shop_name, String shop_id, String type) {
        super(context, id);
        this.shop_name = shop_name;
        this.shop_id = shop_id;
        this.type = type;
    }

    @Override
    public void onAfterDoInBackgroup(String s) {

        // A null reply shows nothing. The reply "0" means the favourite was saved, and any other
        // string is reported as a failure.
        if (s != null) {
            if (s.equals("0")) {
                ActivityUtil.showToastView(context, "收藏成功");
            } else {
                ActivityUtil.showToastView(context, "收藏失败");
            }

        }

    }

    @Override
    public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return ZHApplication.getInstance().getApi().putcollection(shop_name, shop_id, type);
    }
}
