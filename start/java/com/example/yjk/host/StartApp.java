package com.example.yjk.host;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.yjk.R;
import com.example.yjk.util.LunBoHuanChongQu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: the server stand-in, then the manifest's launcher activity under
 * Robolectric; prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// This call comes first so that the yjk.ip property is set before any app code reads
		// Constant.Ip.
		System.out.println("server stand-in at " + Host.server().base);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names the class, which is built with that same intent; the cast
		// assumes the launcher is a TabActivity.
		TabActivity main = (TabActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// idleUntil gives up after 10 seconds and its result is ignored, so printing still
		// happens, with 0 carousel pages, if the list never fills.
		Host.idleUntil(() -> !LunBoHuanChongQu.list.isEmpty());
		TabWidget tabs = main.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		}
		// The current tab's activity supplies the summary views that are printed below.
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		System.out.println("home: " + home.getClass().getSimpleName() + ", recruit summary: "
				+ ((TextView) home.findViewById(R.id.jianlinum)).getText() + " / "
				+ ((TextView) home.findViewById(R.id.zhaopinname)).getText()
				+ ", carousel pages: " + LunBoHuanChongQu.list.size());
	}
}
