/*
 * Wraps the private preferences file "yjk" with save/get pairs for phone, id, gengxin and the
 * three home-page keys. Every instance opens the same file, so a value saved through one instance
 * is visible through all others.
 */
package com.example.yjk.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地保存的用户数据，都在一个文件里；没有保存过的值读出来是""
 */
public class SharedPreferencesUtil {
	private SharedPreferences preferences;

	public SharedPreferencesUtil(Context context) {
		preferences = context.getSharedPreferences("yjk", Context.MODE_PRIVATE);
	}

	private void save(String key, String value) {
		// commit() writes before returning, so a read right after a save sees the new value.
		preferences.edit().putString(key, value).commit();
	}

	private String get(String key) {
		return preferences.getString(key, "");
	}

	public void savePreferencesPhone(String phone) {
		save("phone", phone);
	}

	public String getPreferencePhone() {
		return get("phone");
	}

	public void savePreferencesId(String id) {
		save("id", id);
	}

	public String getPreferenceId() {
		return get("id");
	}

	public void savePreferencesgengxin(String gengxin) {
		save("gengxin", gengxin);
	}

	public String getPreferencegengxin() {
		return get("gengxin");
	}

	/** 首页招聘信息：xjls 新简历数，zhaoname 招聘名称，old_subclass 招聘类别 */
	public void savePreferencesShouYe(Map<String, String> shouye) {
		// A key missing from the map saves null, which putString treats as removing the key, so
		// the matching get later returns "".
		save("xjls", shouye.get("xjls"));
		save("zhaoname", shouye.get("zhaoname"));
		save("old_subclass", shouye.get("old_subclass"));
	}

	public Map<String, String> getPreferencesShouYe() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("xjls", get("xjls"));
		map.put("zhaoname", get("zhaoname"));
		map.put("old_subclass", get("old_subclass"));
		return map;
	}

	public String getPreferenceXJLS() {
		return get("xjls");
	}
}
