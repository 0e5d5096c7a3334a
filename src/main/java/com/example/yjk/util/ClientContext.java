/*
 * One static HashMap is shared by every instance, so new ClientContext() anywhere reads and writes
 * the same entries. The keyed getter returns null for an absent key.
 */
package com.example.yjk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局缓存，所有实例共用一份
 */
public class ClientContext {
	private static final Map<String, Object> overallcache = new HashMap<String, Object>();

	public Map<String, Object> getOverallcache() {
		return overallcache;
	}

	public Object getOverallcache(String key) {
		return overallcache.get(key);
	}
}
