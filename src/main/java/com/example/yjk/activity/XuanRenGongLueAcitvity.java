/*
 * Reuses its parent's WebView page and only reads the address from a different intent extra.
 */
package com.example.yjk.activity;

/** 选人攻略：网页显示"xyurl" */
public class XuanRenGongLueAcitvity extends GuangGaoLianJie {
	@Override
	protected String urlKey() {
		return "xyurl";
	}
}
