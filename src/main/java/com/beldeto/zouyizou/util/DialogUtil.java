/*
 * Builds and shows three AlertDialogs: a general two-button confirm that reports to a
 * ConfirmDialogListener, a prompt that opens the system location settings, and a prompt that opens
 * LoginActivity.
 */
package com.beldeto.zouyizou.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.zouyizou.ui.login.LoginActivity;

/**
 * 对话框
 */
public class DialogUtil {

	/**
	 * 两个按钮的确认框；按钮把对话框交给监听器，由监听器关闭
	 */
	public static void showUpdateDialog(Context context, String title, String message, String positiveText,
			String negativeText, final ConfirmDialogListener listener) {
		// Not cancelable, so the back key and outside touches do not close it; the two button
		// callbacks are how it ends.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPositive(dialog);
					}
				}).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNegative(dialog);
					}
				}).show();
	}

	/**
	 * 位置服务未打开：去系统设置打开
	 */
	public static void showLocationSets(final Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("位置服务未打开，是否去设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system location source settings screen from the given context.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 请先登录：去登录页
	 */
	public static void showDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("请先登录后再查看导览图")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts the login screen from the caller's context; the dialog itself
						// takes no other action.
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}).setNegativeButton("取消", null).show();
	}
}
