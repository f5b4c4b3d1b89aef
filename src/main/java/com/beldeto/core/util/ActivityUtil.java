/*
 * Gives any Context three kinds of feedback: a short toast with a view inflated from a layout, a
 * confirm dialog with OK and Cancel, and a loading dialog with no title. Both showToastView
 * overloads end in showToast. The layout passed to showToast must contain a TextView with id
 * message, or the cast and setText fail.
 */
package com.beldeto.core.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.beldeto.core.R;
import com.beldeto.core.listener.DialogOnPositiveListener;

public class ActivityUtil {

    public static void showToastView(Context context, String msg) {
        // Uses the toast layout from this module's own resources.
        showToast(context, msg, R.layout.toast);
    }

    public static void showToastView(Context context, int msgResId, int layoutResId) {
        // msgResId must be a string resource, because it is resolved to text before the toast
        // layout is inflated.
        showToast(context, context.getString(msgResId), layoutResId);
    }

    /** 用自定义布局（TextView id 为 message）显示短提示 */
    public static void showToast(Context context, String msg, int layoutResId) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The layout is inflated with no parent, so root layout attributes that need a parent are
        // not applied. The Toast shows this view once setView is called.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        ((TextView) view.findViewById(R.id.message)).setText(msg);
        toast.setView(view);
        toast.show();
    }

    /** 确认对话框：确定时调用 listener 后关闭 */
    public static void showConfrimDialog(Context context, String message, final DialogOnPositiveListener listener) {
        // Cancel has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.confirm_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must not be null. It runs before dismiss, so it can still use
                        // the dialog it is handed.
                        listener.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    /** 加载对话框（布局 dialog_loading），调用方负责 show/dismiss */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        // This must come before setContentView, because the framework rejects window feature
        // requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.loading_text)).setText(msg);
        dialog.setContentView(view);
        // A transparent window background lets the dialog_loading layout draw its own background
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only taps outside the dialog are ignored. The Back key can still cancel it, because
        // cancelable stays at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
