/*
 * Logs a user in with a mobile number and password on a background task, then stores the returned
 * user and its login details in shared preferences and closes. initView wires the login button to
 * start LoginUserTask with the current text of both fields, and two links open registration and
 * the user agreement. The task's background step calls the app API. Its after-step then either
 * shows a failure toast when no user came back, or saves the user and finishes the activity.
 */
package com.beldeto.zouyizou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 登录：手机号和密码登录，成功后保存用户和自动登录用的手机号、密码并关闭；可进入注册和用户协议
 */
public class LoginActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private EditText login_mobile, login_password;
	private Button btn_login;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head);
		topTitleLayout.setTitle("登录");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		login_mobile = (EditText) findViewById(R.id.login_mobile);
		login_password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read at click time, so each tap sends whatever is typed then;
				// empty fields are sent as empty strings, with no local check.
				new LoginUserTask(LoginActivity.this, login_mobile.getText().toString(),
						login_password.getText().toString()).execute();
			}
		});
		findViewById(R.id.txt_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistAcivity1.class));
			}
		});
		findViewById(R.id.user_protocal_link).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, UserAgreement.class));
			}
		});
	}

	@Override
	protected void initData() {
	}

	class LoginUserTask extends CommonAsyncTask<UserInfo> {
		private String mobile, password;

		public LoginUserTask(Context context, String mobile, String password) {
			super(context, R.string.loading);
			this.mobile = mobile;
			this.password = password;
		}

		@Override
		public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the UI thread; any of the declared exceptions from the API call propagates
			// out of this method to CommonAsyncTask instead of reaching onAfterDoInBackgroup here.
			return ZHApplication.getInstance().getApi().login(mobile, password);
		}

		@Override
		public void onAfterDoInBackgroup(UserInfo userinfo) {
			// 手机号或密码不对时服务器不返回用户
			if (userinfo == null) {
				showToast(LoginActivity.this, "登录失败，请检查手机号和密码");
				return;
			}
			// A failure to persist the user is only printed: the preference writes below and the
			// success toast still run.
			try {
				ZHApplication.getInstance().setUser(userinfo);
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
			// 与 MenuAcitivity.AutoLoginTask 保存的相同，另存密码供自动登录使用
			SharedPreferenceUtil.setString("HASLOGIN", "HASLOGIN");
			SharedPreferenceUtil.setString("mobile", userinfo.getMobile());
			// Saves the password typed into this form, held by the task since construction, not
			// anything the server returned.
			SharedPreferenceUtil.setString("wtf", password);
			SharedPreferenceUtil.setString("useid", userinfo.getUserId());
			// Set to true on every successful login.
			SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", true);
			showToast(LoginActivity.this, "登录成功");
			// Returns to whichever screen opened login; PersonListFragment and PersonalFragment
			// re-read the login state in onResume, so they update when shown again.
			finish();
		}
	}
}
