/*
 * Tests RegActivity against the test server. Each test opens it from the home tab's zaixianqianyue
 * tile, then types the phone, the picture code and the SMS code as needed. The full login checks
 * saved preferences, the result and the next started activity. Other tests cover field checks, the
 * voice-call path, wrong codes, failed or unreadable answers, going back and the service-line
 * dialog. newzhuceAnswers swaps in a newzhuce handler on the server's HttpServer through
 * reflection, and restoreServer removes it after each test.
 */
package com.example.yjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.yjk.activity.DianZiHeTongChuangJian;
import com.example.yjk.activity.RegActivity;
import com.example.yjk.server.YjkServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class RegActivityTest extends AppTest {
	static final String PHONE = "13800000001";

	/** RegActivity as the home screen's 在线签约 tile opens it for a logged-out user */
	private Activity openLogin() {
		click(tab(startMain(), 0), R.id.zaixianqianyue);
		Intent intent = nextStarted();
		// Asserts that the tile sent to=1 before the same intent is used to build RegActivity.
		assertEquals(1, intent.getIntExtra("to", 0));
		return Robolectric.buildActivity(RegActivity.class, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource the background was inflated from, so tests can compare it with
	 * R.drawable ids.
	 */
	static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** step one done and the picture code typed */
	private Activity pictureCodeTyped() throws Exception {
		Activity reg = openLogin();
		type(reg, R.id.reg_phone_edittext, PHONE);
		click(reg, R.id.reg_submit);
		// Waits for the server's answer to step one, marked by newsendcode becoming visible.
		waitFor(() -> reg.findViewById(R.id.newsendcode).getVisibility() == View.VISIBLE);
		// Types the picture code the server recorded for this phone.
		type(reg, R.id.reg_edit_yanzheng, server.picCodes.get(PHONE));
		return reg;
	}

	private Activity codeSent() throws Exception {
		Activity reg = pictureCodeTyped();
		click(reg, R.id.reg_button_yanzhengnewnew);
		// Both must hold: the server stored an SMS code and the app showed its sent toast.
		waitFor(() -> server.smsCodes.containsKey(PHONE) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return reg;
	}

	@Test
	public void phoneLoginOpensContractCreation() throws Exception {
		Activity reg = codeSent();
		assertEquals(PHONE, text(reg, R.id.reg_phone_text));
		assertEquals("登录", text(reg, R.id.reg_submit));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.view4).getVisibility());
		// Advancing the main looper by one second should show 59秒 while the resend button stays
		// disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", text(reg, R.id.yanzhengmatextnewnew));
		assertFalse(reg.findViewById(R.id.reg_button_yanzhengnewnew).isEnabled());

		type(reg, R.id.reg_edit_yanzhengnew, server.smsCodes.get(PHONE));
		click(reg, R.id.reg_submit);
		waitFor(reg::isFinishing);
		// Login stores the server's id and the typed phone, returns RESULT_OK with back set to
		// true, and opens DianZiHeTongChuangJian.
		assertEquals("101", prefs.getPreferenceId());
		assertEquals(PHONE, prefs.getPreferencePhone());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertTrue(shadowOf(reg).getResultIntent().getBooleanExtra("back", false));
		assertEquals(DianZiHeTongChuangJian.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void phoneFieldAndPictureCodeSetTheButtons() throws Exception {
		Activity reg = openLogin();
		type(reg, R.id.reg_phone_edittext, "1380000");
		assertEquals(R.drawable.edit_errro, background(reg, R.id.reg_edit_img));
		type(reg, R.id.reg_phone_edittext, PHONE);
		assertEquals(R.drawable.edit_true, background(reg, R.id.reg_edit_img));
		assertEquals(R.drawable.buttonclick_green, background(reg, R.id.reg_submit));
		// Eleven digits not starting with 1 give the grey submit background.
		type(reg, R.id.reg_phone_edittext, "23800000001");
		assertEquals(R.drawable.hui, background(reg, R.id.reg_submit));
		click(reg, R.id.reg_edit_img);
		assertEquals("", text(reg, R.id.reg_phone_edittext));
		assertEquals(View.GONE, reg.findViewById(R.id.reg_edit_img).getVisibility());

		for (String code : new String[] { "abc", "abcd", "abcdef", "abcdefg" }) {
			type(reg, R.id.reg_edit_yanzheng, code);
			// Only codes of 4 to 6 characters enable submit: abc and abcdefg leave it disabled.
			// The code itself is the failure message.
			assertEquals(code, code.length() >= 4 && code.length() <= 6, reg.findViewById(R.id.reg_submit).isEnabled());
		}
	}

	@Test
	public void voiceButtonAsksForACall() throws Exception {
		Activity reg = pictureCodeTyped();
		click(reg, R.id.yuyindianhua);
		// The button text changes at once; the toast waits for the server's answer, which also
		// stores a code.
		assertEquals("请等待电话呼入", text(reg, R.id.yuyindianhua));
		waitFor(() -> "请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.smsCodes.containsKey(PHONE));
	}

	@Test
	public void wrongCodesAreRefused() throws Exception {
		Activity reg = pictureCodeTyped();
		type(reg, R.id.reg_edit_yanzheng, "0000");
		click(reg, R.id.reg_button_yanzhengnewnew);
		waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected picture code must not lead the server to store an SMS code.
		assertFalse(server.smsCodes.containsKey(PHONE));

		type(reg, R.id.reg_edit_yanzheng, server.picCodes.get(PHONE));
		click(reg, R.id.reg_button_yanzhengnewnew);
		waitFor(() -> server.smsCodes.containsKey(PHONE));
		// Appending a digit makes the SMS code wrong.
		type(reg, R.id.reg_edit_yanzhengnew, server.smsCodes.get(PHONE) + "0");
		click(reg, R.id.reg_submit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(reg.isFinishing());
		assertEquals("", prefs.getPreferenceId());
	}

	@Test
	public void failedOrGarbledAnswersCloseTheProgressDialog() throws Exception {
		Activity reg = codeSent();
		type(reg, R.id.reg_edit_yanzhengnew, server.smsCodes.get(PHONE));
		// A 200 answer with a non-JSON body must still close the dialog. The following empty 500
		// answer must also show the network toast.
		newzhuceAnswers(200, "服务器维护中");
		click(reg, R.id.reg_submit);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		newzhuceAnswers(500, "");
		click(reg, R.id.reg_submit);
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(reg.isFinishing());
	}

	private HttpServer http;
	private int status;
	private String body;

	/** the server's newzhuce gives this answer until the test ends */
	private void newzhuceAnswers(int status, String body) throws Exception {
		this.status = status;
		this.body = body;
		// The handler is registered once per test and reads status and body on every request, so
		// later calls only change those fields.
		if (http == null) {
			// YjkServer keeps its HttpServer in a private field named server, read here by
			// reflection.
			Field field = YjkServer.class.getDeclaredField("server");
			field.setAccessible(true);
			http = (HttpServer) field.get(server);
			http.createContext("/yjkapp22/newzhuce", exchange -> {
				byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
				// A length of -1 tells HttpServer that no body follows, which is used for the
				// empty answer; otherwise the exact byte count is sent.
				exchange.sendResponseHeaders(this.status, bytes.length > 0 ? bytes.length : -1);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			});
		}
	}

	@After
	public void restoreServer() {
		// Removes the context only if this test created it, leaving the shared server unchanged
		// otherwise.
		if (http != null) {
			http.removeContext("/yjkapp22/newzhuce");
		}
	}

	@Test
	public void backReturnsNotLoggedIn() {
		Activity reg = openLogin();
		click(reg, R.id.fanhuiimg);
		assertTrue(reg.isFinishing());
		// The default of true makes the check fail when back is missing, so the result must carry
		// back set to false.
		assertFalse(shadowOf(reg).getResultIntent().getBooleanExtra("back", true));
	}

	@Test
	public void phoneIconDialsTheServiceLine() {
		Activity reg = openLogin();
		click(reg, R.id.dianhua);
		// The dialog shows the service number, and confirming it starts ACTION_CALL with a tel:
		// URI of that number.
		assertEquals("010-00000000", dialogNumber());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_succes).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-00000000", call.getDataString());
	}
}
