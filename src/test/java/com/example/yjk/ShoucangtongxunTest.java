/*
 * Robolectric tests of the second tab, a favourites list in an XListView that loads 10 rows a page
 * from the server, refreshes on pull, shows an empty view and opens or dials a row. rows and end
 * read the list through its adapter, whose first and last positions are the header and footer
 * views.
 */
package com.example.yjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.yjk.activity.AYiJanLiActivity;
import com.example.yjk.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public class ShoucangtongxunTest extends AppTest {
	private Activity favourites(String phone, String id) {
		login(phone, id);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		return tab(startMain(), 1);
	}

	private static XListView list(Activity a) {
		return (XListView) a.findViewById(R.id.pingjialishilistview);
	}

	/** rows shown, without the header and the footer */
	private static int rows(Activity a) {
		ListAdapter adapter = list(a).getAdapter();
		// With no adapter nothing has loaded, so the count is 0; otherwise header and footer are
		// removed, so 12 entries give 10 rows.
		return adapter == null ? 0 : adapter.getCount() - 2;
	}

	/** the header's (0) or the footer's (-1) text */
	private static TextView end(Activity a, int which) {
		ListAdapter adapter = list(a).getAdapter();
		// A negative argument picks the last position, the footer; any other value picks position
		// 0, the header.
		int position = which < 0 ? adapter.getCount() - 1 : 0;
		return (TextView) ((ViewGroup) adapter.getView(position, null, list(a))).getChildAt(0);
	}

	private static void touch(XListView list, int action, float y) {
		// The event has downTime 0 and x fixed at 10, and it is fed straight to the list's
		// onTouchEvent.
		list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void pagesLoadMoreAndPullToRefresh() throws Exception {
		Activity fav = favourites("13800000001", "101");
		// A full first page of 10 leaves the footer visible to offer more.
		waitFor(() -> rows(fav) == 10);
		assertEquals(View.VISIBLE, end(fav, -1).getVisibility());
		end(fav, -1).performClick();
		// The second page adds 3 rows, 10 + 3 = 13; that short page hides the footer, whose text
		// stays 加载更多.
		waitFor(() -> rows(fav) == 13);
		assertEquals(View.GONE, end(fav, -1).getVisibility());
		assertEquals("加载更多", end(fav, -1).getText().toString());

		// Dragging from y 100 to 400 pulls the header far enough to read 松开刷新.
		touch(list(fav), MotionEvent.ACTION_DOWN, 100);
		touch(list(fav), MotionEvent.ACTION_MOVE, 400);
		assertTrue(end(fav, 0).getText().toString().startsWith("松开刷新"));
		touch(list(fav), MotionEvent.ACTION_UP, 400);
		// Releasing reloads from the first page, so the list drops back to 10 rows, the footer
		// returns, and the header shows 下拉刷新 with the last update time.
		waitFor(() -> rows(fav) == 10);
		assertEquals(View.VISIBLE, end(fav, -1).getVisibility());
		assertTrue(end(fav, 0).getText().toString().matches("下拉刷新\n最后更新：.+"));
	}

	@Test
	public void comingBackReloadsWhileTheListLaysOut() throws Exception {
		Activity fav = favourites("13800000001", "101");
		waitFor(() -> rows(fav) == 10);
		// Switching tabs away and back reloads the list, while a forced layout runs during the
		// reload; the list must still settle at 10 rows.
		tab(mainController.get(), 0);
		tab(mainController.get(), 1);
		list(fav).requestLayout();
		list(fav).layout(0, 0, 480, 800);
		waitFor(() -> rows(fav) == 10);
	}

	@Test
	public void noFavouritesShowsTheEmptyView() throws Exception {
		// User 102 has no favourites, so the empty view shows and no rows are listed.
		Activity fav = favourites("13800000002", "102");
		waitFor(() -> fav.findViewById(R.id.quedingxiadan).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(fav));
	}

	@Test
	public void tappedRowOpensThatResume() throws Exception {
		Activity fav = favourites("13800000001", "101");
		waitFor(() -> rows(fav) == 10);
		// Position 3 is the third data row, because the header takes position 0; its intent
		// carries resumeid 2003 and position1 2, which is 3 − 1.
		list(fav).performItemClick(null, 3, 3);
		Intent intent = nextStarted();
		assertEquals(AYiJanLiActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2003", intent.getStringExtra("resumeid"));
		assertEquals(2, intent.getIntExtra("position1", -1));
	}

	@Test
	public void callButtonsDial() throws Exception {
		Activity fav = favourites("13800000001", "101");
		waitFor(() -> rows(fav) == 10);
		click(fav, R.id.call);
		// The header's call button first shows a confirm dialog with the office number; a row's
		// dial button shows that row's phone, and confirming starts the tel: intent.
		assertEquals("010-55550100", dialogNumber());
		list(fav).getAdapter().getView(3, null, list(fav)).findViewById(R.id.bohao).performClick();
		assertEquals("13900010003", dialogNumber());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_succes).performClick();
		assertEquals("tel:13900010003", nextStarted().getDataString());
	}
}
