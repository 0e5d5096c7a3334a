/*
 * Robolectric tests of the VIP upgrade and VIP service pages, both opened by clicking home tiles.
 * openFromHome checks which activity a tile starts and builds it from that intent. payFor presses
 * upgrade, checks the payment request, builds the confirm page and presses confirm. The payment
 * outcome comes from the PayTask stub's static resultStatus, which answers unpaid (6001) unless a
 * test sets it.
 */
package com.example.yjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yjk.activity.RegActivity;
import com.example.yjk.activity.ShengJiHuiYuan;
import com.example.yjk.activity.VIPFuWuActivity;
import com.example.yjk.zhufubao.QueRenZhiFu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VipTest extends AppTest {
	/** the page a home tile opens */
	private <T extends Activity> T openFromHome(int tile, Class<T> page) {
		click(tab(startMain(), 0), tile);
		Intent intent = nextStarted();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private QueRenZhiFu payFor(Activity upgrade) {
		click(upgrade, R.id.btn_shengjihuiyuan);
		IntentForResult started = shadowOf(upgrade).getNextStartedActivityForResult();
		// The upgrade asks for 300 under request code 1, and the confirm page shows the amount as
		// "300元".
		assertEquals(1, started.requestCode);
		assertEquals("VIP升级", started.intent.getStringExtra("zhifu"));
		assertEquals("300", started.intent.getStringExtra("jine"));
		QueRenZhiFu pay = Robolectric.buildActivity(QueRenZhiFu.class, started.intent).setup().get();
		assertEquals("300元", ((TextView) pay.findViewById(R.id.jine)).getText().toString());
		click(pay, R.id.queren);
		return pay;
	}

	@Test
	public void paidUpgradeFinishesWithResult74() throws Exception {
		login("13800000001", "101");
		ShengJiHuiYuan upgrade = openFromHome(R.id.nianduhuiyuan, ShengJiHuiYuan.class);
		PayTask.resultStatus = "9000";
		QueRenZhiFu pay = payFor(upgrade);
		// The pay call's answer arrives off the main thread, so the test waits for the page to
		// finish.
		waitFor(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// The test delivers the pay page's result to the upgrade page's onActivityResult, as the
		// framework would; on RESULT_OK the upgrade page finishes with code 74.
		shadowOf(upgrade).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(upgrade.isFinishing());
		assertEquals(74, shadowOf(upgrade).getResultCode());
	}

	@Test
	public void unpaidUpgradeStaysOpen() throws Exception {
		Activity upgrade = Robolectric.buildActivity(ShengJiHuiYuan.class).setup().get();
		QueRenZhiFu pay = payFor(upgrade);
		// With the stub's unpaid answer, a 支付取消 toast shows, the page stays open and confirm is
		// enabled again.
		waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertTrue(pay.findViewById(R.id.queren).isEnabled());
	}

	@Test
	public void upgradeAsksALoggedOutUserToLogIn() {
		ShengJiHuiYuan upgrade = openFromHome(R.id.nianduhuiyuan, ShengJiHuiYuan.class);
		click(upgrade, R.id.btn_shengjihuiyuan);
		IntentForResult started = shadowOf(upgrade).getNextStartedActivityForResult();
		assertEquals(RegActivity.class.getName(), started.intent.getComponent().getClassName());
		// While logged out, upgrading opens the login page for a result, with request code 40.
		assertEquals(40, started.requestCode);
	}

	@Test
	public void vipServicePageCallsAndGoesBack() {
		VIPFuWuActivity vip = openFromHome(R.id.liepinfuwu, VIPFuWuActivity.class);
		// The page's title reads VIP服务; its call button shows a confirm dialog with the office
		// number, confirming dials it, and the left title button finishes the page.
		assertEquals("VIP服务", ((TextView) vip.findViewById(R.id.title_title)).getText().toString());
		click(vip, R.id.btn_dianhua);
		assertEquals("010-55550100", dialogNumber());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_succes).performClick();
		assertEquals("tel:010-55550100", nextStarted().getDataString());
		click(vip, R.id.title_left);
		assertTrue(vip.isFinishing());
	}
}
