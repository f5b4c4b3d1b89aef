/*
 * Reads the versionCode of the app's own installed package from PackageManager.
 */
package com.beldeto.zouyizou.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 工具类
 */
public class ToolsUtil {

	/**
	 * 已安装版本的 versionCode，取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
