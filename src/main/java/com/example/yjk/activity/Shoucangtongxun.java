/*
 * Lists the user's favorites in a pull-to-refresh XListView, loading them page by page from the
 * server's favoritelist endpoint, and opens a detail screen for a tapped entry. onRefresh and
 * onLoadMore set the shared pagenum and call http(). Its response handler parses the JSON into
 * BangDingBean entries and appends them to mList; onFinish then builds or refreshes the adapter,
 * shows an empty view when mList has nothing, and ends the pull animations. Every onResume reloads
 * from page 1. A call icon opens a confirm dialog that dials a fixed number.
 */
package com.example.yjk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yjk.R;
import com.example.yjk.adapter.ShouCangAdapter;
import com.example.yjk.constant.Constant;
import com.example.yjk.dialog.ProcessDialogUtils;
import com.example.yjk.entity.BangDingBean;
import com.example.yjk.sharepreferences.SharedPreferencesUtil;
import com.example.yjk.util.AnimationController;
import com.example.yjk.util.Util;
import com.example.yjk.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.client.params.ClientPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 收藏通讯 */
public class Shoucangtongxun extends Activity implements XListView.IXListViewListener {
	// 预约dialog
	private AlertDialog mDialog;
	// 列表为空时显示的视图
	private View viewkong;
	private SharedPreferencesUtil preferencesutil;
	// 收藏集合
	private ArrayList<BangDingBean> mList;
	private ShouCangAdapter adapter;
	private ImageView fanhuiimg, call;
	private XListView listview;
	private AnimationController animationController;
	private TextView textview1, shoucang_jine;
	private String uid;
	private String phoneStr;
	private AsyncHttpClient client;
	/**
	 * Page number sent to the server. onRefresh resets it to 1 and onLoadMore increments it; a later
	 * page that does not load is taken back in onFinish. Page 1 is also the signal in onFinish to
	 * build a new adapter.
	 */
	private int pagenum = 1;
	private String Tag = "Shoucangtongxun";
	/**
	 * Timing for the scale-in of the empty view in onFinish: 100 ms long, with no delay.
	 */
	long durationMillis = 100;
	long delayMillis = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucangtongxun1);
		init();
	}

	private void init() {
		// 动画
		animationController = new AnimationController();
		// The preferences helper supplies the uid, read once here, and the phone number, which
		// http() reads again on every request.
		preferencesutil = new SharedPreferencesUtil(getApplicationContext());
		uid = preferencesutil.getPreferenceId();
		textview1 = (TextView) findViewById(R.id.textView1);
		textview1.setText("收藏通讯");
		viewkong = findViewById(R.id.quedingxiadan);
		call = (ImageView) findViewById(R.id.call);
		call.setVisibility(View.VISIBLE);
		fanhuiimg = (ImageView) findViewById(R.id.fanhuiimg);
		listview = (XListView) findViewById(R.id.pingjialishilistview);
		// Load-more stays off until a full page arrives. Pull-to-refresh is always on and reaches
		// onRefresh through the listener set below.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		mList = new ArrayList<BangDingBean>();
		client = new AsyncHttpClient();
		// Lets the underlying Apache client follow redirects that lead back to an already visited
		// URL instead of failing.
		client.getHttpClient()
				.getParams()
				.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		// 设置监听器
		fanhuiimg.setOnClickListener(onclicklistener);
		// Both icons share one listener, which picks the action by view id.
		call.setOnClickListener(onclicklistener);
		// item点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 减 1 跳过列表头部
				Intent intent = new Intent(Shoucangtongxun.this,
						AYiJanLiActivity.class);
				intent.putExtra("jobid", "0");
				intent.putExtra("resumeid", mList.get(position - 1).getId());
				intent.putExtra("from", 2);
				intent.putExtra("position1", position - 1);
				startActivity(intent);
			}
		});
	}

	// dialog
	public void showltDialog(Context context, String phone, String name) {
		mDialog = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.yuyue_dialog,
				null);
		// The inflated layout is set as content after show(). The width is the display width less
		// 50 pixels, e.g. 1030 on a 1080-wide display.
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
				// Uses the number that the latest showltDialog call saved in phoneStr, so the
				// number shown is the one dialed. ACTION_CALL places the call directly rather than
				// opening the dialer.
				Uri uri = Uri.parse("tel:" + phoneStr);
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						uri);
				startActivity(phoneIntent);
			}
		});
	}

	private void http() {
		// The progress dialog opened here is closed in onFailure and again in onFinish, so it goes
		// away whatever the outcome.
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("appkey", Constant.Appkey);
		// The page number is sent as a string along with the fixed appkey, version and platform
		// values.
		requestParams.put("page", pagenum + "");
		requestParams.put("uid", uid);
		requestParams.put("phone", preferencesutil.getPreferencePhone());
		requestParams.put("appfrom", "android");
		requestParams.put("banbenhao", Constant.BanBenHao);
		requestParams.put("nf", "1");
		Log.e(Tag, "page=" + pagenum);
		client.get(Constant.Ip + "favoritelist", requestParams,
				new AsyncHttpResponseHandler() {
					// 本页数据是否已加入mList
					private boolean loaded;

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("arg0", content);
						Log.e(Tag, "到这一步 关闭加载框");
						// An empty body, a type other than 1 or malformed JSON all leave loaded
						// false, so onFinish treats the page as not loaded.
						if (!Util.isEmpty(content)) {
							try {
								JSONObject obj = new JSONObject(content);
								int type = obj.getInt("type");
								if (type == 1) {
									JSONArray data = obj.getJSONArray("data");
									ArrayList<BangDingBean> pageList = new ArrayList<BangDingBean>();
									// Missing string fields become empty strings through
									// optString. shipin and nianfei use optInt, so a missing value
									// gives 0, and shipin is stored as "0".
									for (int j = 0; j < data.length(); j++) {
										JSONObject item = data.getJSONObject(j);
										BangDingBean bangdingBean = new BangDingBean();
										bangdingBean
												.setId(item.optString("id"));
										bangdingBean.setFullname(item
												.optString("fullname"));
										bangdingBean.setAge(item
												.optString("age"));
										bangdingBean
												.setIntention_jobs(item
														.optString("intention_jobs"));
										bangdingBean.setHuji(item
												.optString("huji"));
										bangdingBean.setPhotosrc(item
												.optString("photosrc"));
										bangdingBean.setXinzi(item
												.optString("xinzi"));
										bangdingBean.setStar(item
												.optString("star"));
										bangdingBean
												.setShipin(item.optInt("shipin") + "");
										bangdingBean.setPhone(item
												.optString("phone"));
										bangdingBean.setVideourl(item
												.optString("videourl"));
										bangdingBean.setState(item
												.optString("state"));
										bangdingBean.setNianfei(item
												.optInt("nianfei"));
										pageList.add(bangdingBean);
									}
									// Entries go into pageList first and are appended only after
									// the whole array has parsed, so a JSONException partway
									// through adds no partial page to mList.
									mList.addAll(pageList);
									loaded = true;
									// 满一页(10条)时才允许加载更多
									if (pageList.size() == 10) {
										// For example, a page of 10 turns pull-load on, while a
										// page of 7 is taken as the end and turns it off.
										listview.setPullLoadEnable(true);
									} else{
										listview.setPullLoadEnable(false);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Page 1 gets a fresh adapter over mList; later pages only notify the
						// adapter that the page 1 response created. If mList is still empty, the
						// empty view scales in instead.
						if (!Util.isEmpty(mList)) {
							if (pagenum == 1) {
								adapter = new ShouCangAdapter(
										Shoucangtongxun.this, mList,
										Shoucangtongxun.this);
								listview.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
							Log.e("arg0", mList.size() + "");
						} else {
							animationController.scaleIn(viewkong,
									durationMillis, delayMillis);
						}
						ProcessDialogUtils.closeProgressDilog();
						// Stops both the refresh and the load-more indicators, whichever one
						// started this request.
						myOnLoad();
						// 加载失败的页下次重新请求
						if (!loaded && pagenum > 1) {
							// Example: on page 2, a load-more raises pagenum to 3. If page 3
							// fails, pagenum drops back to 2, so the next pull asks for page 3
							// again. Page 1 is never decremented.
							pagenum--;
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// mList is left as it was; onFinish still runs after this and handles the
						// list and pagenum.
						ProcessDialogUtils.closeProgressDilog();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// Every return to the foreground, including coming back from the detail screen, reloads
		// the list from page 1.
		onRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// Cleared before the request so onFinish sees only the new page 1; the list is told at once.
		mList.clear();
		// adapter stays null until a page 1 response leaves mList non-empty.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Log.e(Tag, "进入刷新");
		pagenum = 1;
		// Load-more stays disabled until the new page 1 turns out to be a full page.
		listview.setPullLoadEnable(false);
		http();
	}

	@Override
	public void onLoadMore() {
		// onFinish rolls this back if the page does not load.
		pagenum++;
		http();
	}

	private void myOnLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The header's last-refresh label shows the current clock time.
		String time = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
		listview.setRefreshTime(time);
	}

	private View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fanhuiimg:
				finish();
				break;
			case R.id.call:
				showltDialog(Shoucangtongxun.this, "010-55550100", "示例公司");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; no result from the detail screen is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
