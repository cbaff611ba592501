package com.brinotia.baby;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad adapters' registry: each adapter class under its ration type key, e.g. "38_banner".
 */
public class a {
	private static final a instance = new a();
	private final Map<String, Class<?>> adapters = new HashMap<String, Class<?>>();

	public static a a() {
		return instance;
	}

	public synchronized void a(String key, Class<?> cls) {
		adapters.put(key, cls);
	}

	/** null for a key that nothing registered */
	public synchronized Class<?> a(String key) {
		return adapters.get(key);
	}
}
