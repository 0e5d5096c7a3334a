/*
 * Checks that the launched main activity has two tabs, titled 首页 and 收藏, and that its current tab
 * activity is the resumed home screen, the same object as ShouYeActivity.instance.
 */
package com.example.yjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.yjk.tabhost.MainActivity;
import com.example.yjk.tabhost.ShouYeActivity;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void launcherShowsHomeAndFavouriteTabs() {
		MainActivity main = startMain();
		assertEquals(2, main.getTabWidget().getTabCount());
		assertEquals("首页", ((TextView) main.getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.title)).getText());
		assertEquals("收藏", ((TextView) main.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title)).getText());
		ShouYeActivity home = (ShouYeActivity) main.getLocalActivityManager().getCurrentActivity();
		assertTrue(home == ShouYeActivity.instance && home.isResumed());
	}
}
