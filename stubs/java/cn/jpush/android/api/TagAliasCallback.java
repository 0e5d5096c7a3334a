/* Stand-in for the JPush push service's alias callback type (the app passes none). */
package cn.jpush.android.api;

public interface TagAliasCallback {
}
