package com.example.yjk.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.yjk.server.YjkServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The app's host here: Robolectric, and the server stand-in that Constant.Ip points at. */
public class Host {
	private static YjkServer server;

	/** Starts the server once, on a free port, before the app first reads Constant.Ip. */
	public static YjkServer server() throws IOException {
		if (server == null) {
			server = new YjkServer(0);
			System.setProperty("yjk.ip", server.base);
		}
		return server;
	}

	/** Runs the main looper until cond holds (the app's HTTP answers arrive on other threads). */
	public static boolean idleUntil(BooleanSupplier cond) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}
}
