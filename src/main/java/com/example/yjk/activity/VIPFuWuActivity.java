/*
 * Shows the VIP service page, with a back icon and a call button. init looks up the views, pushes
 * the button down to four sevenths of the screen height, and prepares a preferences helper and an
 * HTTP client. addListener then makes the button open a confirm dialog that dials a fixed number
 * and makes the back icon finish the activity, so onCreate must call init first. Each resume
 * reports the page to MobclickAgent and rereads the stored user id.
 */
package com.example.yjk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yjk.R;
import com.example.yjk.sharepreferences.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.client.params.ClientPNames;

public class VIPFuWuActivity extends Activity {

	private ImageView back;
	private AsyncHttpClient client;
	private SharedPreferencesUtil preferencesUtil;
	private ImageView liepinzixun, liepinkaitong;
	private Button tell;
	private String uid;
	private AlertDialog mDialog;
	private String phoneStr;
	private String Tag = "LiePinFuWuActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipfuwu);
		init();
		addListener();
	}

	private void addListener(){
		tell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Tapping only opens the dialog; the call is placed after the user confirms in it.
				showltDialog(VIPFuWuActivity.this, "010-55550100", "示例公司");
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void init(){
		back = (ImageView) findViewById(R.id.title_left);
		tell = (Button) findViewById(R.id.btn_dianhua);
		((TextView) findViewById(R.id.title_title)).setText("VIP服务");
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int height = mDisplay.getHeight();
		// The cast needs the button's parent to be a RelativeLayout. The top margin uses integer
		// math, e.g. a 1920-pixel-high display gives 1920*4/7 = 1097.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tell
				.getLayoutParams();
		layoutParams.setMargins(0, height * 4 / 7, 0, 0);
		tell.setLayoutParams(layoutParams);
		preferencesUtil = new SharedPreferencesUtil(this);
		client = new AsyncHttpClient();
		// Allows circular redirects on the underlying Apache client, as the favorites screen does.
		client.getHttpClient()
				.getParams()
				.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
	
	}

	@Override	
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("VIPFuWuActivity");
		MobclickAgent.onResume(this);
		// Rereading on each resume picks up a change of stored user when the screen comes back.
		uid = preferencesUtil.getPreferenceId();
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("VIPFuWuActivity");
		MobclickAgent.onPause(this);
	}
	
	// dialog
	public void showltDialog(Context context, String phone, String name) {
		mDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.yuyue_dialog,
				null);
		// The inflated layout replaces the dialog content after show(), and the width is the
		// display width less 50 pixels.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth() - 50,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView dianhuanum = (TextView) view.findViewById(R.id.dianhuanum);
		TextView dialogtv3 = (TextView) view.findViewById(R.id.dialogtv3);
		ImageView loser = (ImageView) view.findViewById(R.id.dialog_loser);
		ImageView succes = (ImageView) view.findViewById(R.id.dialog_succes);

		dianhuanum.setText(phone);
		dialogtv3.setText(" " + name);
		// 全局变量
		phoneStr = phone;
		// dialog监听器
		loser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		succes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// phoneStr holds the number from the latest showltDialog call, so confirming dials
				// the number shown.
				Uri uri = Uri.parse("tel:" +
						phoneStr);
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						uri);
				startActivity(phoneIntent);
			}
		});
	}

}
