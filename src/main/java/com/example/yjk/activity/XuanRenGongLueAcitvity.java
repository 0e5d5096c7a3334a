package com.example.yjk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 选人攻略：网页显示"xyurl" */
public class XuanRenGongLueAcitvity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("xyurl"));
	}
}
