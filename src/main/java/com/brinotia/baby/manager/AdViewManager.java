package com.brinotia.baby.manager;

import android.view.View;
import android.view.ViewGroup;

import com.brinotia.baby.util.obj.Ration;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the container that shows the ad of each AdView key.
 */
public class AdViewManager {
	private final Map<String, ViewGroup> views = new HashMap<String, ViewGroup>();

	protected void setView(String key, ViewGroup container) {
		views.put(key, container);
	}

	public ViewGroup getView(AdViewManager manager, String key) {
		return manager.views.get(key);
	}

	/** The ad replaces whatever the container showed. */
	public void pushSubView(ViewGroup container, View view, Ration ration) {
		if (container != null) {
			container.removeAllViews();
			container.addView(view);
		}
	}
}
