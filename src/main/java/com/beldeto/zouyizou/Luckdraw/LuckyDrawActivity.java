/*
 * Shows the user's remaining draw count and runs one draw each time the button is pressed.
 * initData either sends a logged-out user to login and closes, or shows the count from the saved
 * user. Each press starts a new LuckyDrawTask, which posts the draw and, when a prize is won,
 * fetches the user again. The finished task shows the prize, saves that user through ZHApplication
 * and refreshes the count, or toasts the server's message.
 */
package com.beldeto.zouyizou.Luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;

/**
 * 抽奖：未登录时转到登录；登录后每抽一次用掉一次机会，显示奖品和剩余次数，并保存服务器上更新后的用户
 */
public class LuckyDrawActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	private TextView draw_chance, draw_result;
	private Button btn_draw;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lucky_draw);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("抽奖");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		draw_chance = (TextView) findViewById(R.id.draw_chance);
		draw_result = (TextView) findViewById(R.id.draw_result);
		btn_draw = (Button) findViewById(R.id.btn_draw);
		btn_draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LuckyDrawTask(LuckyDrawActivity.this).execute();
			}
		});
	}

	@Override
	protected void initData() {
		// The check only asks whether a user string is saved. finish() plus return keeps the count
		// from being read for a logged-out visitor.
		if (!ZHApplication.getInstance().getIslogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		try {
			showChance(ZHApplication.getInstance().getUser_2());
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

	private void showChance(UserInfo user) {
		// A null user, which is what getUser_2 returns when nothing is saved, leaves the label as
		// it was.
		if (user != null) {
			draw_chance.setText("剩余抽奖次数：" + user.getDrawChance());
		}
	}

	class LuckyDrawTask extends CommonAsyncTask<BaseResult> {
		/**
		 * Set by onDoInBackgroup only after a winning draw, then read by onAfterDoInBackgroup. It
		 * stays null after a losing draw, and each click builds a new task, so a value never
		 * carries over between draws.
		 */
		private UserInfo user;

		public LuckyDrawTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			HttpApi api = ZHApplication.getInstance().getApi();
			BaseResult result = api.luckyDraw();
			// 抽中后取回用户，得到剩下的抽奖次数
			if (result != null && "0".equals(result.getA())) {
				user = api.getUserInfo();
			}
			return result;
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (result == null) {
				return;
			}
			if ("0".equals(result.getA())) {
				draw_result.setText("恭喜您抽中：" + result.getD());
				if (user != null) {
					try {
						ZHApplication.getInstance().setUser(user);
					} catch (SharedPreferenceException e) {
						e.printStackTrace();
					}
					showChance(user);
				}
			} else {
				// 没有抽奖机会等，d 为服务器的说明
				showToast(LuckyDrawActivity.this, result.getD());
			}
		}
	}
}
