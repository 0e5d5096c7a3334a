/*
 * Tab host with a home tab running ShouYeActivity and a saved-list tab running Shoucangtongxun.
 * Every onResume sends the stored uid and phone to the shouye endpoint. From a type 1 answer it
 * copies the lunbo images into LunBoHuanChongQu and sends message 1 to the home tab at most once
 * per MainActivity instance. For a logged-in user it also saves xjls, zhaoname and old_subclass
 * and sends them as message 3. The tab is reached through ShouYeActivity.instance.
 */
package com.example.yjk.tabhost;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.example.yjk.activity.Shoucangtongxun;
import com.example.yjk.constant.Constant;
import com.example.yjk.entity.TuPianEntity;
import com.example.yjk.sharepreferences.SharedPreferencesUtil;
import com.example.yjk.util.LunBoHuanChongQu;
import com.example.yjk.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：首页和收藏两个标签；每次回到前台向服务器取首页数据交给ShouYeActivity
 */
public class MainActivity extends TabActivity {
	/**
	 * Set in onCreate to the most recently created MainActivity.
	 */
	public static MainActivity instance = null;
	private SharedPreferencesUtil preferencesUtil;
	private AsyncHttpClient client;
	/** 轮播图已交给首页 */
	private boolean lunboShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		preferencesUtil = new SharedPreferencesUtil(getApplicationContext());
		client = new AsyncHttpClient();
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("shouye").setIndicator("首页")
				.setContent(new Intent(this, ShouYeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("shoucang").setIndicator("收藏")
				.setContent(new Intent(this, Shoucangtongxun.class)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read once and captured, so the logged-in check below uses the id held when the request
		// was sent.
		final String uid = preferencesUtil.getPreferenceId();
		RequestParams params = new RequestParams();
		params.put("appkey", Constant.Appkey);
		params.put("uid", uid);
		params.put("phone", preferencesUtil.getPreferencePhone());
		params.put("appfrom", "android");
		params.put("banbenhao", Constant.BanBenHao);
		client.get(Constant.Ip + "shouye", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getInt("type") != 1) {
						return;
					}
					JSONArray lunbo = obj.getJSONArray("lunbo");
					List<TuPianEntity> list = new ArrayList<TuPianEntity>();
					for (int i = 0; i < lunbo.length(); i++) {
						JSONObject tupian = lunbo.getJSONObject(i);
						// Each entry needs both keys. One missing key throws and abandons the rest
						// of this answer, including the saved fields below.
						list.add(new TuPianEntity(tupian.getString("src_android"), tupian.getString("link")));
					}
					// An empty lunbo array leaves lunboShown false, so the next resume tries
					// again.
					if (!lunboShown && !list.isEmpty()) {
						lunboShown = true;
						LunBoHuanChongQu.list = list;
						ShouYeActivity.instance.handler.sendEmptyMessage(1);
					}
					// Skipped when no id is stored, since the preference returns "", so a
					// logged-out user keeps the previously saved fields.
					if (!Util.isEmpty(uid)) {
						Map<String, String> jianliData = new HashMap<String, String>();
						jianliData.put("xjls", obj.optString("xjls"));
						jianliData.put("zhaoname", obj.optString("zhaoname"));
						jianliData.put("old_subclass", obj.optString("old_subclass"));
						preferencesUtil.savePreferencesShouYe(jianliData);
						// Saved before the message is sent, so the preferences already match the
						// data when the tab handles it.
						ShouYeActivity.instance.handler.obtainMessage(3, jianliData).sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
