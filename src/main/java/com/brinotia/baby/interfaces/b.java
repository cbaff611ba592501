package com.brinotia.baby.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.brinotia.baby.manager.AdViewManager;
import com.brinotia.baby.util.obj.Ration;

import java.util.List;

/**
 * What an ad adapter reports to its manager, named as AdViewAdapter calls it.
 */
public interface b {
	/** received */
	void a(Context context, AdViewManager manager, Ration ration, String key);

	/** rotated */
	void a(Context context, AdViewManager manager, Ration ration);

	/** ready */
	void a(AdViewManager manager, Ration ration, String key);

	/** play ended */
	void a(AdViewManager manager, Ration ration, String key, Boolean completed);

	/** status changed */
	void a(AdViewManager manager, Ration ration, String key, int status);

	/** returned a list */
	void a(AdViewManager manager, Ration ration, String key, List list);

	/** spread notice */
	void a(AdViewManager manager, Ration ration, String key, ViewGroup group, int width, int height);

	/** displayed */
	void b(AdViewManager manager, Ration ration, String key);

	/** failed */
	void b(Context context, AdViewManager manager, Ration ration, String reason);

	/** clicked */
	void c(AdViewManager manager, Ration ration, String key);

	/** closed */
	void d(AdViewManager manager, Ration ration, String key);

	/** play started */
	void e(AdViewManager manager, Ration ration, String key);
}
