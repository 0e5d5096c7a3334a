/*
 * An Activity subclass with an empty body, so it behaves exactly like Activity.
 */
package com.example.yjk.activity;

import android.app.Activity;

public class XiaoShiGongActivity extends Activity {
}
