/*
 * Phone-number sign-in screen that sends three GET requests to the same "newzhuce" endpoint, told
 * apart by the act parameter. A submit press with a non-empty phone sends act=first. On success
 * the phone field is frozen into a label, a picture code image is loaded, and the submit listener
 * is replaced so later presses call login. The code button, or the voice-call link, sends
 * act=second; on success it starts a 60-second countdown on countDownHandler. login sends
 * act=login with the typed code, saves the returned user id and phone, and returns back=true to
 * the caller. The back arrow and back key return back=false.
 */
package com.example.yjk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yjk.R;
import com.example.yjk.constant.Constant;
import com.example.yjk.dialog.ProcessDialogUtils;
import com.example.yjk.sharepreferences.SharedPreferencesUtil;
import com.example.yjk.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.client.params.ClientPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends Activity implements OnClickListener {
	private ImageView back;
	private ImageLoader asyncImageLoader;
	private EditText phone;
	/**
	 * Picture code input: sent as imgcode by yanZheng, and its length decides whether reg_submit
	 * is enabled.
	 */
	private EditText yanzheng;
	/**
	 * Code input sent as vercode by login.
	 */
	private EditText reg_edit_yanzhengnew;

	private ImageView piccode;
	private ImageView edit_img;
	private Button reg_submit;
	private View button_yanzheng;
	private TextView yuyindianhua;
	private ImageView dianhua;
	private RelativeLayout view3;
	private RelativeLayout view4;
	/**
	 * Read from the starting intent in onCreate and handed back unchanged in the result of a
	 * successful login.
	 */
	String xiangshou;
	private TextView yanzhengmatext;// 获取验证码
	private TextView phonetxt;
	/**
	 * Set to "1" by the voice-call link just before yanZheng, so that request carries yuyin=1. It
	 * is cleared only after an act=second reply of type "sucess".
	 */
	private String yuyin = "";
	private RelativeLayout newsendcode;
	private RelativeLayout newsendcodenew;
	private String Tag = "RegActivity";
	/**
	 * Device model, or "" when empty, appended to appfrom only in the act=second request.
	 */
	String shoujixinhao;
	private AlertDialog mDialog;
	private SharedPreferencesUtil preferencesutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dengluyanzheng);
		initView();
		Log.e(Tag, "onCreate");
		xiangshou = getIntent().getStringExtra("xiangshou");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(Tag, "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(Tag, "onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(Tag, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending countdown tick so the runnable cannot touch views after the activity is
		// gone.
		countDownHandler.removeCallbacks(countDownRunnable);
		Log.e(Tag, "onDestroy");
	}

	/**
	 * 加载控件
	 * 
	 */
	private void initView() {

		shoujixinhao = Build.MODEL;
		// Guards the later string concatenation, where a null model would append the text "null"
		// to appfrom.
		if (Util.isEmpty(shoujixinhao)) {
			shoujixinhao = "";
		} else {
			Log.e(Tag, "shoujixinhao" + shoujixinhao);
		}
		dianhua = (ImageView) findViewById(R.id.dianhua);
		yuyindianhua = (TextView) findViewById(R.id.yuyindianhua);
		view3 = (RelativeLayout) findViewById(R.id.view3);
		// view3 starts visible and view4 hidden; they swap after a successful act=second or as
		// soon as the voice link is pressed.
		view3.setVisibility(View.VISIBLE);
		view4 = (RelativeLayout) findViewById(R.id.view4);
		view4.setVisibility(View.GONE);
		hurudianhuajiatou = (ImageView) findViewById(R.id.hurudianhuajiatou);
		piccode = (ImageView) findViewById(R.id.piccode);
		preferencesutil = new SharedPreferencesUtil(RegActivity.this);

		reg_edit_yanzhengnew = (EditText) findViewById(R.id.reg_edit_yanzhengnew);
		back = (ImageView) findViewById(R.id.fanhuiimg);
		reg_submit = (Button) findViewById(R.id.reg_submit);
		yanzhengmatext = (TextView) findViewById(R.id.yanzhengmatextnewnew);

		newsendcode = (RelativeLayout) findViewById(R.id.newsendcode);
		newsendcodenew = (RelativeLayout) findViewById(R.id.newsendcodenew);
		phone = (EditText) findViewById(R.id.reg_phone_edittext);
		phonetxt = (TextView) findViewById(R.id.reg_phone_text);
		yanzheng = (EditText) findViewById(R.id.reg_edit_yanzheng);
		button_yanzheng = findViewById(R.id.reg_button_yanzhengnewnew);
		edit_img = (ImageView) findViewById(R.id.reg_edit_img);
		back.setOnClickListener(RegActivity.this);
		yuyindianhua.setOnClickListener(RegActivity.this);

		reg_submit.setOnClickListener(RegActivity.this);
		button_yanzheng.setOnClickListener(RegActivity.this);
		dianhua.setOnClickListener(RegActivity.this);
		// This one client serves all three requests, so initView must run before any of them.
		client = new AsyncHttpClient();
		client.getHttpClient().getParams()
				.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

		yanzheng.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A picture code of 4 to 6 characters enables submit. For example, 3 or 7
				// characters disable it. Only this watcher changes reg_submit's enabled state; the
				// phone watcher changes only its colours.
				if (s.length() >= 4 && s.length() < 7) {
					reg_submit.setEnabled(true);
					reg_submit.setBackgroundResource(R.drawable.buttonclick_green);
					reg_submit.setTextColor(getResources().getColor(
							R.color.baise));
				} else {
					Log.e(Tag, "44444444444444444444");
					reg_submit.setEnabled(false);
					reg_submit.setBackgroundResource(R.drawable.hui);
					reg_submit.setTextColor(getResources().getColor(
							R.color.denglu));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 输入11位
				if (s.length() == 11) {
					if (Constant.isPhoneNumberValid(phone.getText().toString())) {
						edit_img.setBackgroundResource(R.drawable.edit_true);
						edit_img.setVisibility(View.VISIBLE);
						button_yanzheng
								.setBackgroundResource(R.drawable.buttonclick_green);
						yanzhengmatext.setTextColor(getResources().getColor(
								R.color.baise));
						reg_submit
								.setBackgroundResource(R.drawable.buttonclick_green);
						reg_submit.setTextColor(getResources().getColor(
								R.color.baise));
					} else {
						// 手机号输入错误的情况
						reg_submit.setBackgroundResource(R.drawable.hui);
						reg_submit.setTextColor(getResources().getColor(
								R.color.denglu));
						yanzhengmatext.setTextColor(getResources().getColor(
								R.color.denglu));
						button_yanzheng.setBackgroundResource(R.drawable.hui);
						edit_img.setVisibility(View.VISIBLE);
						edit_img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								phone.setText("");
							}
						});
					}
				}
				// Any length of 2 or more other than 11 greys the code button and shows the error
				// icon. For example, 12 characters skips the block above and lands here. A length
				// of 0 or 1 hides the icon if it is showing. Only the background changes, so the
				// button stays clickable.
				if (s.length() > 1) {
					if (s.length() > 11 || s.length() < 11) {
						button_yanzheng.setBackgroundResource(R.drawable.hui);
						yanzhengmatext.setTextColor(getResources().getColor(
								R.color.reg));
						edit_img.setVisibility(View.VISIBLE);
						edit_img.setBackgroundResource(R.drawable.edit_errro);
					}
				} else {
					if(edit_img.getVisibility()==View.VISIBLE){
						edit_img.setVisibility(View.GONE);
						button_yanzheng.setBackgroundResource(R.drawable.hui);
						edit_img.setBackgroundResource(R.drawable.edit_errro);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiimg:// 返回
			Intent intent = new Intent();
			intent.putExtra("back", false);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.reg_button_yanzhengnewnew:
			// The click checks the number again, because the watcher only restyles the button and
			// never disables it.
			if (Constant.isPhoneNumberValid(phone.getText().toString())) {
				if (!Util.isEmpty(yanzheng.getText().toString())) {
					yanZheng();// 验证码验证

				} else {
					Toast.makeText(RegActivity.this, "请输入正确的图片验证码", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(RegActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.reg_submit:// 登陆
			// Only emptiness is checked here, not the number's format. The number is saved to
			// preferences before the request, whatever its outcome. After a successful act=first
			// this case is no longer reached, because the button's listener is replaced.
			if (!Util.isEmpty(phone.getText().toString())) {
				Log.e("登录验证", "登录验证");
				preferencesutil.savePreferencesPhone(phone.getText().toString());
				getcode();
			} else {
				Toast.makeText(RegActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
			}
			break;
		// Unlike the code button, this path needs no picture code. The link is disabled and the
		// views are swapped at once, without waiting for the reply.
		case R.id.yuyindianhua:// 呼叫语音验证
			if (Constant.isPhoneNumberValid(phone.getText().toString())) {
				yuyindianhua.setText("请等待电话呼入");
				yuyindianhua.setTextColor(getResources().getColor(
						R.color.dengru));
				yuyindianhua.setEnabled(false);
				hurudianhuajiatou.setVisibility(View.GONE);
				yuyin = "1";
				yanZheng();
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(RegActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.dianhua:
			// The confirm button of this dialog dials the number passed here.
			showltDialog(RegActivity.this, "010-00000000", "示例服务");

			break;
		default:
			break;
		}
	}

	/**
	 * Posted to countDownHandler, so it runs on the main thread and may touch views. Each run
	 * takes one off "second" and reposts itself after 1000 ms. Starting from 60, the label shows
	 * 59 down to 1, and the reset branch runs about 60 s after the first post.
	 */
	private Runnable countDownRunnable = new Runnable() {
		public void run() {
			second--;
			if (second > 0) {
				button_yanzheng.setBackgroundResource(R.drawable.hui);
				yanzhengmatext.setText(second + "秒");
				yanzhengmatext
						.setTextColor(getResources().getColor(R.color.denglu));
				button_yanzheng.setEnabled(false);
				countDownHandler.postDelayed(this, 1000);// 每隔1秒进行倒计时
			} else {
				// At zero the runnable does not repost, so the chain stops. The button is
				// re-enabled either way, and styled green only if the phone field still holds 11
				// characters.
				if (phone.getText().length() == 11) {
					yanzhengmatext.setText("获取验证码");
					yanzhengmatext.setEnabled(true);
					button_yanzheng.setEnabled(true);
					yanzhengmatext.setTextColor(getResources().getColor(
							R.color.baise));
					button_yanzheng
							.setBackgroundResource(R.drawable.buttonclick_green);
				} else {
					yanzhengmatext.setText("获取验证码");
					yanzhengmatext.setEnabled(true);
					button_yanzheng.setEnabled(true);
					yanzhengmatext.setTextColor(getResources().getColor(
							R.color.denglu));
					button_yanzheng.setBackgroundResource(R.drawable.hui);
				}

			}
		};
	};

	// 主线程 倒计时
	Handler countDownHandler = new Handler() {
	};

	/** A failed newzhuce request closes the progress dialog and says so. */
	private class NewZhuCeHandler extends AsyncHttpResponseHandler {
		/**
		 * Each request's handler overrides only onSuccess, so all three share this failure path of
		 * closing the dialog and showing a toast.
		 */
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			ProcessDialogUtils.closeProgressDilog();
			Toast.makeText(RegActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends act=first with the phone and the fixed appfrom "android".
	 */
	private void getcode() {
		ProcessDialogUtils.showProcessDialog(getApplicationContext());
		RequestParams params = new RequestParams();
		params.put("appkey", Constant.Appkey);
		params.put("phone", phone.getText().toString());
		params.put("act", "first");
		params.put("appfrom", "android");
		client.get(Constant.Ip + "newzhuce", params,
				new NewZhuCeHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						ProcessDialogUtils.closeProgressDilog();
						System.out.println(response);
						// A null or empty body is ignored after the dialog has closed, so the
						// screen stays as it was.
						if (response != null) {
							try {
								if (response.length() > 0) {
									JSONObject jSObject = new JSONObject(
											response);
									String type = jSObject.getString("type");
									// Only the literal type "sucess" counts as success; any other
									// type shows the server's message.
									if (type.equals("sucess")) {
										phone.setVisibility(View.GONE);
										phonetxt.setVisibility(View.VISIBLE);
										phonetxt.setText(phone.getText()
												.toString());
										reg_submit.setText("登录");
										newsendcode.setVisibility(View.VISIBLE);
										newsendcodenew
												.setVisibility(View.VISIBLE);
										String url = jSObject
												.getString("codeimg");
										ImageLoader.getInstance().displayImage(url,
												piccode);
										// Replacing the listener routes every later submit press
										// to login, after a non-empty check of the picture code
										// field.
										reg_submit
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														if (!Util.isEmpty(yanzheng
																.getText()
																.toString())) {
															login();
														} else {
															Toast.makeText(
																	RegActivity.this,
																	"请输入正确的图片验证码",
																	Toast.LENGTH_LONG).show();
														}
													}
												});
									} else {
										Toast.makeText(
												RegActivity.this,
												jSObject.getString("message"), Toast.LENGTH_LONG).show();
									}
								}
							} catch (JSONException e) {
								// A malformed reply is only printed, and no UI change follows.
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Sends act=second with the picture code, the current yuyin flag and appfrom with the device
	 * model appended.
	 */
	private void yanZheng() {
		ProcessDialogUtils.showProcessDialog(getApplicationContext());

		RequestParams params = new RequestParams();
		params.put("appkey", Constant.Appkey);
		params.put("phone", phone.getText().toString());
		params.put("act", "second");
		params.put("imgcode", yanzheng.getText().toString());
		params.put("yuyin", yuyin);
		params.put("appfrom", "android" + shoujixinhao);
		client.get(Constant.Ip + "newzhuce", params,
				new NewZhuCeHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						ProcessDialogUtils.closeProgressDilog();
						if (response != null) {
							try {
								if (response.length() > 0) {
									JSONObject jSObject = new JSONObject(
											response);
									String type = jSObject.getString("type");
									if (type.equals("sucess")) {
										// The counter is reset before the first tick is posted
										// 1000 ms later. Each tick decrements it, so the label
										// starts at 59.
										second = 60;
										countDownHandler.postDelayed(countDownRunnable,
												1000);
										view3.setVisibility(View.GONE);
										view4.setVisibility(View.VISIBLE);
										Toast.makeText(RegActivity.this,
												jSObject.getString("message"), Toast.LENGTH_SHORT).show();
										yuyin = "";
									} else {
										Toast.makeText(
												RegActivity.this,
												jSObject.getString("message"), Toast.LENGTH_LONG).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	/**
	 * Sends act=login with the code from reg_edit_yanzhengnew.
	 */
	private void login() {

		ProcessDialogUtils.showProcessDialog(getApplicationContext());
		RequestParams params = new RequestParams();
		params.put("appkey", Constant.Appkey);
		params.put("phone", phone.getText().toString());
		params.put("act", "login");
		params.put("vercode", reg_edit_yanzhengnew.getText().toString());
		params.put("appfrom", "android");

		Log.e(Tag, params.toString());

		client.get(Constant.Ip + "newzhuce", params,
				new NewZhuCeHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						ProcessDialogUtils.closeProgressDilog();
						if (response != null) {
							try {
								if (response.length() > 0) {
									JSONObject jSObject = new JSONObject(
											response);
									String type = jSObject.getString("type");

									if (type.equals("sucess")) {
										// optString stores "" when the reply has no userid.
										preferencesutil
												.savePreferencesId(jSObject.optString("userid"));
										preferencesutil.savePreferencesPhone(phone
												.getText().toString());
										Log.e(Tag, "手机号"
												+ phone.getText().toString());
										Log.e(Tag,
												"手机号读取"
														+ preferencesutil
																.getPreferencePhone());
										preferencesutil
												.savePreferencesgengxin("0");
										Toast.makeText(RegActivity.this,
												"登录成功", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										intent.putExtra("back", true);
										intent.putExtra("xiangshou",
												xiangshou);
										// The result is set before finish. The method keeps
										// running after finish, so the "to" extra is still read.
										// It defaults to 0, which opens nothing; for example, to=2
										// opens ZhiFuXinShuiActivity.
										setResult(RESULT_OK, intent);

										finish();
										int to = getIntent().getIntExtra(
												"to", 0);
										switch (to) {
										case 1:
											Intent intent1 = new Intent(
													RegActivity.this,
													DianZiHeTongChuangJian.class);
											startActivity(intent1);

											break;
										case 2:
											Intent zhiFuIntent = new Intent(
													RegActivity.this,
													ZhiFuXinShuiActivity.class);
											startActivity(zhiFuIntent);
											break;
										default:
											break;
										}
									} else {
										Toast.makeText(
												RegActivity.this,
												jSObject.optString("message"),
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private ImageView hurudianhuajiatou;
	private AsyncHttpClient client;
	/**
	 * Countdown seconds, set to 60 by a successful act=second and decremented by
	 * countDownRunnable.
	 */
	int second;
	String jobid;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面

		MobclickAgent.onResume(this); // 统计时长
		Log.e(Tag, "onResume");
		// The saved phone is refilled on each resume. setText fires the phone watcher, so the
		// buttons are restyled to match the saved number.
		if (!Util.isEmpty(preferencesutil.getPreferencePhone())) {
			phone.setText(preferencesutil.getPreferencePhone());
		}
		Log.e("手机号onResume", preferencesutil.getPreferencePhone());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		Log.e(Tag, "onPause");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.putExtra("back", false);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showltDialog(final Context context, String num,
			final String name) {
		// The context argument builds and inflates the dialog, but the width comes from this
		// activity's display. It is the screen width minus 50 pixels.
		mDialog = new AlertDialog.Builder(context).create();

		View view = LayoutInflater.from(context).inflate(
				R.layout.yuyue_dialog, null);

		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(
				this.getWindowManager().getDefaultDisplay().getWidth() - 50,
				LayoutParams.WRAP_CONTENT);
		TextView dianhuanum = (TextView) view.findViewById(R.id.dianhuanum);
		TextView dialogtv3 = (TextView) view.findViewById(R.id.dialogtv3);
		ImageView loser = (ImageView) view.findViewById(R.id.dialog_loser);
		ImageView succes = (ImageView) view.findViewById(R.id.dialog_succes);
		dianhuanum.setText(num);
		dialogtv3.setText(" " + name);
		// Stored in a field because the confirm listener reads it at click time; num is not final
		// and cannot be captured.
		phoneStr = num;
		loser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		succes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Builds a tel: URI and starts ACTION_CALL with it once the dialog is dismissed.
				Uri uri = Uri.parse("tel:" + phoneStr);
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				startActivity(it);

			}
		});
	}

	private String phoneStr;

}
