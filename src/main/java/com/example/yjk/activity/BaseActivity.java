/*
 * Base activity that gives subclasses a ready SharedPreferencesUtil and drives their four abstract
 * hooks from onCreate. Because the hooks run in a fixed order, a subclass's layout is already set
 * when initView looks up its views.
 */
package com.example.yjk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.yjk.sharepreferences.SharedPreferencesUtil;

/**
 * 页面模板：依次调用 setContentLayout、dealLogicBeforeInitView、initView、dealLogicAfterInitView
 */
public abstract class BaseActivity extends Activity {
	protected SharedPreferencesUtil preferencesUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferencesUtil = new SharedPreferencesUtil(this);
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();
}
