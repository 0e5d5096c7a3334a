/*
 * Robolectric tests of the home tab, which is reached as tab 0 of the started main activity, and
 * of what its tiles, summary, carousel, update dialog, network handling and back key do. The
 * UmengEvents shadow replaces MobclickAgent.onEvent so that analytics calls are recorded in a
 * static list instead of sent. Answers from the server arrive on other threads, so several tests
 * poll with waitFor before asserting. The update tests share two helpers: updateOffer waits for
 * the offer dialog, and waitForInstall checks the install intent and the downloaded file.
 */
package com.example.yjk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.yjk.activity.GuangGaoLianJie;
import com.example.yjk.activity.RegActivity;
import com.example.yjk.activity.XuanRenGongLueAcitvity;
import com.example.yjk.activity.YueSaoActivity;
import com.example.yjk.activity.ZhiFuXinShuiActivity;
import com.example.yjk.broadcast.NetStateReceiver;
import com.example.yjk.tabhost.ShouYeActivity;
import com.example.yjk.util.ClientContext;
import com.example.yjk.util.LunBoHuanChongQu;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registering the shadow here routes every MobclickAgent.onEvent call made during these tests to
 * UmengEvents.
 */
@Config(shadows = ShouYeActivityTest.UmengEvents.class)
public class ShouYeActivityTest extends AppTest {
	/** records the analytics events the app logs */
	@Implements(value = MobclickAgent.class, isInAndroidSdk = false)
	public static class UmengEvents {
		/**
		 * The list is static, so it outlives a single test; a test that reads it clears it first.
		 */
		static final List<String> events = new ArrayList<String>();

		@Implementation
		protected static void onEvent(Context context, String id, Map<String, String> map) {
			// Each entry is the id, a space and the map's toString, for example "SHOUYE_YUESAO
			// {shouye=首页点击月嫂}".
			events.add(id + " " + map);
		}
	}

	private ShouYeActivity home() {
		// Tab 0 of the main activity is the home screen; the cast fails if another activity sits
		// there.
		return (ShouYeActivity) tab(startMain(), 0);
	}

	private String opened() {
		// An intent with no component would make this throw, so it fits only explicit intents.
		return nextStarted().getComponent().getClassName();
	}

	private static String summary(ShouYeActivity home) {
		ImageView icon = (ImageView) home.findViewById(R.id.zhaopinimg);
		// The result joins the count text, the job name and the resource entry name the icon's
		// drawable was created from, for example "3条 月嫂招聘 homeyuesao".
		return ((TextView) home.findViewById(R.id.jianlinum)).getText() + " "
				+ ((TextView) home.findViewById(R.id.zhaopinname)).getText() + " "
				+ home.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private AlertDialog updateOffer() throws Exception {
		// The offer appears only after the version check's answer arrives, so the test waits for a
		// dialog before reading it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增电子合同在线签约；修复已知问题", shadowOf(offer).getMessage().toString());
		return offer;
	}

	private void waitForInstall() throws Exception {
		// The install intent is started only after the download ends in the background, so the
		// test waits until some activity is queued.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Equal bytes show that the file handed to the installer is a complete copy of the served
		// APK.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/yjk.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The key is read through a new ClientContext, so this check relies on the cache being
		// shared between instances.
		assertTrue(new ClientContext().getOverallcache().containsKey("versionUpdate"));
	}

	@Test
	public void categoryTileLogsItsEventAndOpensItsScreen() {
		UmengEvents.events.clear();
		click(home(), R.id.yuesao);
		assertEquals("[SHOUYE_YUESAO {shouye=首页点击月嫂}]", UmengEvents.events.toString());
		assertEquals(YueSaoActivity.class.getName(), opened());
	}

	@Test
	public void gatedTilesNeedALogin() {
		// While logged out, the gated tile opens the login page with "to" set to 2 instead of its
		// own screen.
		click(home(), R.id.xinzizhifu);
		Intent intent = nextStarted();
		assertEquals(RegActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("to", 0));
		login("13800000001", "101");
		click(home(), R.id.xinzizhifu);
		assertEquals(ZhiFuXinShuiActivity.class.getName(), opened());
	}

	@Test
	public void webTilesOpenTheirPagesAndTheHotlineDials() {
		ShouYeActivity home = home();
		click(home, R.id.vipfuwu);
		// The VIP tile passes a fixed address, not one under server.base.
		assertEquals("http://app100.service.example/yjkapp22/vipfw", nextStarted().getStringExtra("url"));
		click(home, R.id.hetong_hot);
		// The guide activity is built from the started intent, and its WebView, the first child of
		// the content view, shows which page it loaded.
		XuanRenGongLueAcitvity guide = Robolectric.buildActivity(XuanRenGongLueAcitvity.class, nextStarted()).setup().get();
		WebView page = (WebView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.base + "raiders/", shadowOf(page).getLastLoadedUrl());
		click(home, R.id.erweima);
		assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
	}

	@Test
	public void recruitSummaryFollowsTheServer() throws Exception {
		// While logged out, the summary shows the empty state: count 0 and the homezanwuzhaopin
		// icon.
		assertEquals("0条 暂无招聘 homezanwuzhaopin", summary(home()));
		login("13800000001", "101");
		ShouYeActivity home = home();
		// User 101's counts come from the server asynchronously; the count is also stored in
		// preferences as "3".
		waitFor(() -> summary(home).equals("3条 月嫂招聘 homeyuesao"));
		assertEquals("3", prefs.getPreferenceXJLS());
		Map<String, String> data = new HashMap<String, String>();
		data.put("xjls", "2");
		data.put("zhaoname", "育儿嫂");
		data.put("old_subclass", "3");
		// Message 3 carries the same fields the server sends, so feeding it to the handler
		// directly changes the summary. Here xjls "2", zhaoname "育儿嫂" and old_subclass "3" give
		// "2条 育儿嫂招聘 homeyuersao" once the looper idles.
		home.handler.obtainMessage(3, data).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2条 育儿嫂招聘 homeyuersao", summary(home));
	}

	@Test
	public void carouselShowsTheServersPagesAndAdvances() throws Exception {
		ShouYeActivity home = home();
		// The pager is the second child of the advert strip.
		ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.guanggaotiao)).getChildAt(1);
		// The wait ends when the adapter is set and the pager sits on item 1.
		waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
		assertEquals(3, LunBoHuanChongQu.list.size());
		// Once pages exist, the placeholder image is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.iv_guanggao).getVisibility());
		// Running 100 ms of main-looper time lets delayed tasks settle before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pager.getChildAt(0).performClick();
		Intent intent = nextStarted();
		assertEquals(GuangGaoLianJie.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("url").startsWith(server.base + "raiders/"));
	}

	@Test
	public void updateIsDownloadedAndInstalled() throws Exception {
		home();
		updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForInstall();
	}

	@Test
	public void laterStopsFurtherChecks() throws Exception {
		home();
		AlertDialog offer = updateOffer();
		// Declining puts "cancelUpdate" in the shared cache. A pause and resume followed by 500 ms
		// of waiting then shows no new offer, because the latest dialog is still the same object.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new ClientContext().getOverallcache().containsKey("cancelUpdate"));
		mainController.pause().resume();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void networkLossInterruptsTheDownloadAndOffersARetry() throws Exception {
		ShouYeActivity home = home();
		updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network and then delivering the connectivity broadcast straight to
		// each registered NetStateReceiver simulates the connection dropping mid-download.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			BroadcastReceiver receiver = registered.getBroadcastReceiver();
			if (receiver instanceof NetStateReceiver) {
				receiver.onReceive(home, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
		// The retry dialog titled 下载中断 must show before any install starts; pressing its positive
		// button downloads again and reaches the install.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "下载中断".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		assertNull(shadowOf(app).peekNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForInstall();
	}

	@Test
	public void noNetworkShowsAToast() {
		// The network is removed before the home screen is created, so the toast comes from its
		// startup check.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home();
		assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedInUserGetsThePushAlias() {
		// The stub's alias field is static, so it is reset before a login sets it to the user id
		// "101".
		JPushInterface.alias = null;
		login("13800000001", "101");
		home();
		assertEquals("101", JPushInterface.alias);
	}

	@Test
	public void firstBackAsksForASecond() {
		ShouYeActivity home = home();
		// Returning true means the first back press is consumed; the activity stays open and a
		// toast asks for a second press.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
	}
}
