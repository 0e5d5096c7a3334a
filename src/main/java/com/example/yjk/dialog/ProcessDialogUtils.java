/*
 * Keeps a single static loading dialog. Showing one first closes any previous dialog, and closing
 * always nulls the reference, so calling close twice is harmless.
 */
package com.example.yjk.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** 加载框，同一时间只有一个 */
public class ProcessDialogUtils {
	private static ProgressDialog progressDialog;

	public static void showProcessDialog(Context context) {
		closeProgressDilog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public static void closeProgressDilog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
