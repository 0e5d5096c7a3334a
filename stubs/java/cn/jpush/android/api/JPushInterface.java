/*
 * Stand-in for the JPush push service: there is no push server here.
 * setAlias keeps the alias it was given, as the service would.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static String alias;

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
	}
}
