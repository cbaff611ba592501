/*
 * Serves as the base for ad network adapters and as a factory that picks one per Ration. handleAd
 * looks up the class registered for ration.typeKey and builds it through its public no-argument
 * constructor. It then calls setParamters, initAdapter and handle, in that order. Subclasses
 * override the empty lifecycle hooks. The notification methods forward to the AdapterCallback,
 * passing the manager taken from a soft reference. Each one silently does nothing when the manager
 * has been collected or no callback has been set.
 */
package com.brinotia.baby.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinotia.baby.AdViewTargeting;
import com.brinotia.baby.interfaces.AdapterCallback;
import com.brinotia.baby.manager.AdViewManager;
import com.brinotia.baby.util.AdViewUtil;
import com.brinotia.baby.util.obj.Ration;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class AdViewAdapter {
	/**
	 * A soft reference lets the manager be reclaimed under memory pressure, so every get() here
	 * can return null and is checked before use.
	 */
	protected SoftReference<AdViewManager> adViewManagerReference;
	public boolean isShow = false;
	/**
	 * Read and written only through isBannerStoped and setBannerStop.
	 */
	protected boolean isStop;
	public Ration ration;
	/**
	 * Until setAdapterCallback is called, every on*, report* and rotate* method returns without
	 * effect.
	 */
	protected AdapterCallback innerCallback;

	public AdViewAdapter() {
	}

	public AdViewAdapter(AdViewManager adViewManager, Ration ration) {
		// The reflective path in getNetworkAdapter uses the no-argument constructor and calls
		// setParamters itself instead.
		setParamters(adViewManager, ration);
	}

	private static AdViewAdapter getAdapter(Context context,
			AdViewManager adViewManager, Ration ration) {
		Class<?> cls = AdViewTargeting.getInstance().getAdapterClass(ration.typeKey);
		// No registered class for the type key means an unsupported network: a log line is written
		// and null is returned.
		if (cls == null) {
			return unknownAdNetwork(ration);
		} else {
			return getNetworkAdapter(context, cls, adViewManager, ration);
		}
	}

	private static AdViewAdapter getNetworkAdapter(Context context,
			Class<?> cls, AdViewManager adViewManager, Ration ration) {
		AdViewAdapter adapter = null;
		try {
			// getConstructor finds only a public no-argument constructor. Any reflection failure
			// is caught and yields null, which handleAd treats like an unknown network. Unchecked
			// exceptions from initAdapter are not caught here.
			Constructor<?> ctor = cls.getConstructor();
			adapter = (AdViewAdapter) ctor.newInstance();
			// setParamters runs first so that a subclass's initAdapter already sees the ration and
			// the manager reference.
			adapter.setParamters(adViewManager, ration);
			adapter.initAdapter(context, adViewManager, ration);
		} catch (SecurityException | NoSuchMethodException
				| InvocationTargetException | IllegalAccessException
				| InstantiationException e) {
		}
		return adapter;
	}

	public static AdViewAdapter handleAd(Context context,
			AdViewManager adViewManager, Ration ration) {
		AdViewAdapter adapter = getAdapter(context, adViewManager, ration);
		// handle is called only on a built adapter, and the caller receives null when none could
		// be made.
		if (adapter != null) {
			AdViewUtil.logInfo("Valid adapter, calling handle()");
			adapter.handle();
		}
		return adapter;
	}

	private static AdViewAdapter unknownAdNetwork(Ration ration) {
		AdViewUtil.logInfo("Unsupported ration type: " + ration.type);
		return null;
	}

	public void cancleSpread() {
	}

	public void clean() {
	}

	public View getContentView() {
		return null;
	}

	protected void handle() {
	}

	protected void initAdapter(Context context,
			AdViewManager adViewManager, Ration ration) {
	}

	public boolean isBannerStoped() {
		return this.isStop;
	}

	public void onAdClick(Context context, String adViewKey,
			Ration ration) {
		// This guard is repeated in every forwarding method below: a missing manager or callback
		// drops the event.
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdClick(this.adViewManagerReference.get(), ration,
				adViewKey);
	}

	public void onAdClosed(Context context, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdClosed(this.adViewManagerReference.get(), ration,
				adViewKey);
	}

	public void onAdDisplyed(Context context, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdDisplayed(this.adViewManagerReference.get(), ration,
				adViewKey);
	}

	protected void onAdEndPlay(Context context, String adViewKey,
			Ration ration, Boolean completed) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdEndPlay(this.adViewManagerReference.get(), ration,
				adViewKey, completed);
	}

	public void onAdFailed(Context context, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Failure and receipt pass the context to the callback; most other events pass only the
		// manager, ration and key.
		this.innerCallback.onAdFailed(context,
				this.adViewManagerReference.get(), ration, adViewKey);
	}

	protected void onAdReady(Context context, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdReady(this.adViewManagerReference.get(), ration,
				adViewKey);
	}

	public void onAdRecieved(Context context, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdReceived(context, this.adViewManagerReference.get(),
				ration, adViewKey);
	}

	protected void onAdReturned(Context context, String adViewKey,
			Ration ration, List list) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdReturned(this.adViewManagerReference.get(), ration,
				adViewKey, list);
	}

	protected void onAdRotated(Context context, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// The rotation callback takes the context, manager and ration, and ignores the adViewKey
		// argument.
		this.innerCallback.onAdRotated(context, this.adViewManagerReference.get(),
				ration);
	}

	protected void onAdSpreadNotifyCustom(Context context,
			String adViewKey, Ration ration, ViewGroup group,
			int width, int height) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdSpreadNotify(this.adViewManagerReference.get(), ration,
				adViewKey, group, width, height);
	}

	protected void onAdStartPlay(Context context, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdStartPlay(this.adViewManagerReference.get(), ration,
				adViewKey);
	}

	protected void onAdStatusChange(Context context, String adViewKey,
			Ration ration, int status) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdStatusChange(this.adViewManagerReference.get(), ration,
				adViewKey, status);
	}

	public void reportClick(Context context, String adViewKey) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Uses the stored ration rather than a parameter; otherwise it is the same as onAdClick.
		this.innerCallback.onAdClick(this.adViewManagerReference.get(), this.ration,
				adViewKey);
	}

	public void reportImpression(Context context, String adViewKey) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdDisplayed(this.adViewManagerReference.get(), this.ration,
				adViewKey);
	}

	public void rotateDelayedAd(Context context, String adViewKey) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Reports the same rotation event as onAdRotated, using the stored ration.
		this.innerCallback.onAdRotated(context, this.adViewManagerReference.get(),
				this.ration);
	}

	public void rotatePriAd(Context context, String adViewKey) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Triggers the callback's failure path for the stored ration, the same as onAdFailed.
		this.innerCallback.onAdFailed(context, this.adViewManagerReference.get(),
				this.ration, adViewKey);
	}

	public void setAdapterCallback(AdapterCallback innerCallback) {
		this.innerCallback = innerCallback;
	}

	public void setBannerStop(boolean isStop) {
		this.isStop = isStop;
	}

	protected void setParamters(AdViewManager adViewManager, Ration ration) {
		// Each call wraps the manager in a new soft reference, replacing the earlier one.
		this.adViewManagerReference = new SoftReference<AdViewManager>(
				adViewManager);
		this.ration = ration;
	}

	/**
	 * An empty default, like cancleSpread, clean and handle; getContentView returns null unless it
	 * is overridden.
	 */
	public void showInstl(Context context) {
	}
}
