/*
 * Fills the window with a bare WebView and loads whatever string the launching intent carries
 * under urlKey(). Subclasses change only the name of that extra, not how the page is loaded.
 */
package com.example.yjk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 广告链接：网页显示"url" */
public class GuangGaoLianJie extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(urlKey()));
	}

	/** 网址所在的intent参数 */
	protected String urlKey() {
		return "url";
	}
}
