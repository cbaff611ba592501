package com.brinotia.baby;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad adapters' registry: each adapter class under its ration type key, e.g. "38_banner".
 */
public class AdViewTargeting {
	private static final AdViewTargeting instance = new AdViewTargeting();
	private final Map<String, Class<?>> adapters = new HashMap<String, Class<?>>();

	public static AdViewTargeting getInstance() {
		return instance;
	}

	public synchronized void registerAdapter(String key, Class<?> cls) {
		adapters.put(key, cls);
	}

	/** null for a key that nothing registered */
	public synchronized Class<?> getAdapterClass(String key) {
		return adapters.get(key);
	}
}
