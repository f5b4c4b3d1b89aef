/*
 * Runs the sign-up screen: initView wires a phone, password and SMS-code form so that one button
 * asks the server to text a code to the phone and another submits all three values for
 * registration. Each request runs as a background task whose onDoInBackgroup calls the API through
 * the shared application instance and whose onAfterDoInBackgroup reports the string result with a
 * toast. A result of "0" counts as success and any other non-null string counts as failure; the
 * sign-up task closes the screen only on success.
 */
package com.beldeto.zouyizou.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.view.TopTitleLayout;

public class RegistAcivity1 extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private EditText register_phone, register_password, register_code;
	private TextView register_get_code;
	private Button btn_register;
	private TextView linkTextView;
	/**
	 * Application singleton captured when the activity is created; both inner tasks reach the
	 * server API through it.
	 */
	private ZHApplication lapp = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head_register);
		topTitleLayout.setTitle("注册");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		register_code = (EditText) findViewById(R.id.register_code);
		register_get_code = (TextView) findViewById(R.id.register_get_code);
		btn_register = (Button) findViewById(R.id.btn_register);

		// 获取短信验证码按钮
		register_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked before the request; the number's format is left to the
				// server.
				if (!StringUtil.isEmpty(register_phone.getText().toString())) {
					// 根据电话发送短信
					new RegisterGetMessageTask(RegistAcivity1.this,
							register_phone.getText().toString()).execute();
				} else {
					showToast(RegistAcivity1.this, "请先输入电话");
				}

			}
		});

		// 注册按钮
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three fields must be non-empty; their values are read once here and handed
				// to the task, so edits made while the task runs do not change the request.
				if (!StringUtil.isEmpty(register_phone.getText().toString())
						&& !StringUtil.isEmpty(register_code.getText()
								.toString())
						&& !StringUtil.isEmpty(register_password.getText()
								.toString())) {
					// 根据电话号码密码短信验证码注册
					new RegisterUserTask(RegistAcivity1.this, register_phone
							.getText().toString(), register_password.getText()
							.toString(), register_code.getText().toString())
							.execute();
				} else {
					showToast(RegistAcivity1.this, "请先完整填写内容");
				}

			}
		});

		// 用户协议链接
		linkTextView = (TextView) findViewById(R.id.user_protocal_link);
		// The underline spans the whole label, from 0 to its length, so it reads as a link, yet
		// tapping it only shows a toast.
		SpannableString spanString = new SpannableString("走一走用户协议");
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		linkTextView.setText(spanString);
		linkTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToast(RegistAcivity1.this, "正在建设中");
			}
		});
	}

	@Override
	protected void initData() {
	}

	class RegisterGetMessageTask extends CommonAsyncTask<String> {

		private String phone;

		public RegisterGetMessageTask(Context context, String phone) {
			super(context);
			this.phone = phone;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {

			return lapp.getApi().getRegiserMSM(phone);

		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A null result shows no toast at all, so the user gets no feedback in that case.
			if (result != null) {
				if (result.equals("0")) {
					showToast(RegistAcivity1.this, "短信发送成功");
				} else {
					showToast(RegistAcivity1.this, "短信未发送，请稍后");
				}

			}
		}

	}

	class RegisterUserTask extends CommonAsyncTask<String> {

		/**
		 * Values copied from the form at click time.
		 */
		private String username, password, msmcode;

		public RegisterUserTask(Context context, String username,
				String password, String msmcode) {
			super(context);
			this.username = username;
			this.password = password;
			this.msmcode = msmcode;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return lapp.getApi().register(username, password, msmcode);
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			if (result != null) {
				// Only the exact string "0" is treated as success, and only then is the screen
				// closed with finish; any other string leaves the form open for another try.
				if (result.equals("0")) {
					showToast(RegistAcivity1.this, "注册成功");
					finish();
				} else {
					showToast(RegistAcivity1.this, "注册失败，稍后再试");
				}

			}
		}

	}

}
