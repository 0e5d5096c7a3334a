/*
 * Asks the banben endpoint for the latest version and, when its banbenhao differs from
 * Constant.BanBenHao, offers an update dialog. Confirming downloads the apk on a worker thread
 * into the app's external files folder and posts progress through the main-thread handler. The
 * worker then posts its outcome: success launches the package installer, failure offers a retry.
 * downloadThread is the shared token. A worker keeps reading only while it is still current, and
 * interruptDownload clears it so a stale worker stops and its outcome is dropped. Outcomes are
 * flagged in ClientContext's global cache.
 */
package com.example.yjk.appupade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.example.yjk.constant.Constant;
import com.example.yjk.util.ClientContext;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 版本更新：查询最新版本，下载安装包并安装；下载可被中断后重试
 */
public class AppUpdate {
	/** 安装包已下载完 */
	public boolean downloadOver = false;
	/**
	 * Starts the installer intent, which carries FLAG_ACTIVITY_NEW_TASK so a non-activity context
	 * can also launch it.
	 */
	private Context context;
	/**
	 * Both dialogs need an activity window, so they are built on this rather than on context.
	 */
	private Activity activity;
	/** 主线程的handler，下载线程通过它更新界面 */
	private Handler handler;
	/**
	 * Set from the latest banben answer before the dialog appears, and read by the worker thread
	 * in download().
	 */
	private String apkUrl;
	private File apkFile;
	/**
	 * The dialog of the most recent download, closed by downloadFinished or interruptDownload.
	 */
	private ProgressDialog progressDialog;
	/** 当前的下载线程，中断时置空 */
	private volatile Thread downloadThread;

	public AppUpdate(Context context, Activity activity, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.handler = handler;
		// The file name is fixed, so each download overwrites the previous apk.
		apkFile = new File(context.getExternalFilesDir(null), "yjk.apk");
	}

	/**
	 * from is used only as the log tag. Answers whose type is not 1, and JSON that fails to parse,
	 * end silently with no dialog.
	 */
	public void startUpdateAsy(final String from) {
		RequestParams params = new RequestParams();
		params.put("appkey", Constant.Appkey);
		params.put("banbenhao", Constant.BanBenHao);
		params.put("appfrom", "android");
		new AsyncHttpClient().get(Constant.Ip + "banben", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						Log.e(from, "banben " + response);
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.getInt("type") != 1) {
								return;
							}
							// Only exact string equality counts as current. Any other value, older
							// or newer, is treated as an update: for example, server "2.3" against
							// "2.2" shows the dialog, and "2.2" just stores the versionUpdate
							// flag.
							if (Constant.BanBenHao.equals(obj.getString("banbenhao"))) {
								new ClientContext().getOverallcache().put("versionUpdate", "versionUpdate");
							} else {
								apkUrl = obj.getString("url");
								// url and banbenhao must be present, or the JSONException ends
								// handling before the dialog. message may be absent, in which case
								// optString yields "".
								showUpdateDialog(obj.getString("banbenhao"), obj.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showUpdateDialog(String banbenhao, String message) {
		new AlertDialog.Builder(activity).setTitle("发现新版本" + banbenhao)
				.setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining only records the cancelUpdate flag in the global cache; apkUrl
						// stays set.
						new ClientContext().getOverallcache().put("cancelUpdate", "cancelUpdate");
					}
				}).show();
	}

	/**
	 * Each call builds a new dialog and thread and replaces downloadThread. An earlier worker then
	 * fails its identity check at its next loop test and stops.
	 */
	private void download() {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载新版本");
		// Not cancelable, so only downloadFinished or interruptDownload can close the dialog while
		// the worker writes the file.
		dialog.setCancelable(false);
		dialog.show();
		progressDialog = dialog;
		// Assigned before start(), so the new worker's first check downloadThread == this holds.
		// The field is volatile so the worker sees later changes made on the main thread.
		downloadThread = new Thread() {
			@Override
			public void run() {
				boolean done = false;
				try {
					URLConnection conn = new URL(apkUrl).openConnection();
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int count = 0;
					int n;
					// The identity check runs before each read, so a superseded worker stops
					// without reading more. Its loop still exits normally with done true, but the
					// callback below discards that outcome.
					while (downloadThread == this && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						count += n;
						// Copied into a final local for the posted Runnable. If every read fills
						// the 4096-byte buffer, a 10000-byte file posts progress 4096, 8192 and
						// then 10000.
						final int progress = count;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// setMax is repeated on each post because length is known only on
								// the worker thread.
								dialog.setMax(length);
								dialog.setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					// An IOException anywhere above jumps to the catch, leaving done false so the
					// retry path runs.
					done = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The worker and its outcome are captured so the main thread can confirm this
				// worker is still current before acting.
				final Thread thread = this;
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the outcome of a download that was interrupted or replaced in the
						// meantime.
						if (downloadThread == thread) {
							downloadFinished(ok);
						}
					}
				});
			}
		};
		downloadThread.start();
	}

	/**
	 * Runs on the handler's thread. On failure it clears the token and dialog, then offers a retry
	 * that calls download() again with the same apkUrl, overwriting the partial file from byte
	 * zero.
	 */
	private void downloadFinished(boolean ok) {
		if (!ok) {
			interruptDownload();
			retryDialogShow();
			return;
		}
		progressDialog.dismiss();
		// downloadOver and the versionUpdate flag are set before the installer starts, so the
		// update counts as handled even if installation is abandoned.
		downloadOver = true;
		new ClientContext().getOverallcache().put("versionUpdate", "versionUpdate");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The apk MIME type lets the system route this file to the package installer.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 中断下载 */
	public void interruptDownload() {
		// Clearing the token stops a running worker at its next loop check and makes the main
		// thread ignore its later outcome post.
		downloadThread = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Retry starts a whole new download. Cancel only closes the dialog, leaving the token cleared
	 * and no download running.
	 */
	public void retryDialogShow() {
		new AlertDialog.Builder(activity).setTitle("下载中断")
				.setMessage("网络连接已断开，是否重新下载？")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
