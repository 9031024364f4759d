/*
 * Shows a version-update prompt. On confirm, it hands the APK URL to the system DownloadManager,
 * which downloads in the background and posts a notification when done. The mode passed to
 * showDifferentDialog decides whether the dialog can be dismissed and whether cancelling ends the
 * app.
 */
package com.raldeno.chongdianzhuang.version;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;

/**
 * 版本更新提示：确认后用系统下载管理器下载新版 APK
 */
public class VersionUpdate {
	/**
	 * Fixed file name under which the APK is saved in the app's external Downloads directory.
	 */
	private static final String APK_NAME = "chongdianzhuang.apk";

	/**
	 * 调用者传 (界面, true, "0")；对话框用 showDifferentDialog 传入的 context 显示，这些参数不再需要
	 */
	public VersionUpdate(Context context, boolean showDialog, String version) {
	}

	/**
	 * 显示更新对话框
	 * 
	 * @param mode
	 *            0：可选更新，取消只关闭对话框；1：强制更新，对话框不能取消，按取消退出应用
	 * @param url
	 *            新版 APK 的地址
	 */
	public void showDifferentDialog(final Context context, final int mode, String message, String confirm,
			String cancel, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.prompt));
		builder.setMessage(message);
		// Only mode 0 allows dismissal by Back or by touching outside; any other value, not just
		// 1, makes the dialog non-cancelable.
		builder.setCancelable(mode == 0);
		builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				download(context, url);
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mode == 1) {
					// In forced mode, refusing closes the app through BaseApplication.exit instead
					// of letting the user go on with this version.
					BaseApplication.getInstance().exit();
				}
			}
		});
		builder.show();
	}

	/**
	 * 用系统下载管理器把 APK 下载到应用的外部文件目录
	 */
	private void download(Context context, String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(context.getString(R.string.app_name));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// App-specific external storage is deleted along with the app when it is uninstalled.
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// enqueue only queues the request; the download itself runs in the system download service
		// after this returns.
		manager.enqueue(request);
	}
}
