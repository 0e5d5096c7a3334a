package com.example.yjk.host;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * android-async-http 1.4.4 reaches its response handler on the main thread only through a weak
 * reference. On a phone the main thread takes the answer at once; under Robolectric it waits
 * until the test idles the looper, and a garbage collection meanwhile drops the answer. So every
 * handler is kept here.
 */
@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
public class KeepResponseHandlers {
	private static final List<Object> kept = new ArrayList<Object>();
	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	protected void __constructor__() {
		synchronized (kept) {
			kept.add(real);
		}
		Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
	}
}
