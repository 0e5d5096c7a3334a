/*
 * Robolectric base class. Before each test it gets the server from Host, clears its picture and
 * SMS code maps, empties the global ClientContext cache, sets the PayTask result to 6001 and
 * builds a SharedPreferencesUtil on the test application. Helpers log in by storing phone and id,
 * start MainActivity, switch tabs, click views, and wait through Host.idleUntil. They also read
 * the number in the latest dialog and the next started intent.
 */
package com.example.yjk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yjk.host.Host;
import com.example.yjk.server.YjkServer;
import com.example.yjk.sharepreferences.SharedPreferencesUtil;
import com.example.yjk.tabhost.MainActivity;
import com.example.yjk.util.ClientContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in and the app as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected YjkServer server;
	protected Application app;
	protected SharedPreferencesUtil prefs;

	@Before
	public void startHost() throws Exception {
		server = Host.server();
		// Codes left from an earlier test would let waits on containsKey pass too early.
		server.picCodes.clear();
		server.smsCodes.clear();
		app = RuntimeEnvironment.getApplication();
		prefs = new SharedPreferencesUtil(app);
		// The cache is static, so flags from one test would otherwise carry into the next.
		new ClientContext().getOverallcache().clear();
		PayTask.resultStatus = "6001";
	}

	protected void login(String phone, String id) {
		prefs.savePreferencesPhone(phone);
		// Writes the same keys MainActivity reads, so a non-empty id makes it treat the user as
		// logged in.
		prefs.savePreferencesId(id);
	}

	protected ActivityController<MainActivity> mainController;

	protected MainActivity startMain() {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		return mainController.get();
	}

	/** the activity of the tab shown now */
	protected static Activity tab(MainActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
		// The tab's activity is started when the tab is shown and is then held by the
		// LocalActivityManager.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Fails the test when the condition never holds within Host.idleUntil's limit.
		assertTrue(Host.idleUntil(cond));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** the number the call dialog shows */
	protected static String dialogNumber() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dianhuanum)).getText().toString();
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}
}
