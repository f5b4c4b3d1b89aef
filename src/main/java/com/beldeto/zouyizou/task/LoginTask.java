/*
 * Background re-login that reads the saved mobile number and password from shared preferences and
 * calls the login API with them. A non-null result replaces the application's stored user.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.UserInfo;

/**
 * 用保存的手机号和密码重新登录，保存刷新后的用户信息；不显示加载框，出错不提示
 */
public class LoginTask extends CommonAsyncTask<UserInfo> {

    public LoginTask(Context context) {
        super(context);
    }

    @Override
    public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        // Missing preferences fall back to empty strings, which are still sent to the login call.
        return ZHApplication.getInstance().getApi().login(SharedPreferenceUtil.getString("mobile", ""),
                SharedPreferenceUtil.getString("wtf", ""));
    }

    @Override
    public void onAfterDoInBackgroup(UserInfo userinfo) {
        // A null result leaves the previously stored user unchanged.
        if (userinfo != null) {
            try {
                ZHApplication.getInstance().setUser(userinfo);
            } catch (SharedPreferenceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three error hooks are empty, which overrides the base class's error handling.
     */
    @Override
    protected void onParseError() {
    }

    @Override
    protected void onHttpRequestError() {
    }

    @Override
    protected void onNetworkUnavailable() {
    }
}
