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

/**
 * Base for ad network adapters. Every callback passes the event on to innerCallback along with the
 * manager. It does nothing if the manager has been cleared from its SoftReference or no callback
 * has been set.
 */
public class AdViewAdapter {
	/**
	 * A SoftReference does not keep the manager alive, so get() may return null in any callback.
	 */
	protected SoftReference<AdViewManager> adViewManagerReference;
	public boolean isShow = false;
	protected boolean isStop;
	public Ration ration;
	protected AdapterCallback innerCallback;

	public AdViewAdapter() {
	}

	public AdViewAdapter(AdViewManager info, Ration rationP) {
		setParamters(info, rationP);
	}

	/**
	 * The adapter class is looked up by ration.typeKey. An unknown key gives null, not an
	 * exception.
	 */
	private static AdViewAdapter getAdapter(Context context,
			AdViewManager adViewManager, Ration ration) {
		Class<?> cls = AdViewTargeting.getInstance().getAdapterClass(ration.typeKey);
		if (cls == null) {
			return unknownAdNetwork(ration);
		} else {
			return getNetworkAdapter(context, cls, adViewManager, ration);
		}
	}

	/**
	 * Needs a public no-argument constructor. setParamters runs before initAdapter, so subclasses
	 * can already read ration and the manager inside initAdapter. Listed reflection failures are
	 * swallowed and return null. Unchecked exceptions, including a failed cast, propagate.
	 */
	private static AdViewAdapter getNetworkAdapter(Context context,
			Class<?> cls, AdViewManager adViewConfig, Ration ration) {
		AdViewAdapter adapter = null;
		try {
			Constructor<?> ctor = cls.getConstructor();
			adapter = (AdViewAdapter) ctor.newInstance();
			adapter.setParamters(adViewConfig, ration);
			adapter.initAdapter(context, adViewConfig, ration);
		} catch (SecurityException | NoSuchMethodException
				| InvocationTargetException | IllegalAccessException
				| InstantiationException e) {
		}
		return adapter;
	}

	/**
	 * Creates and initialises the adapter, then calls handle() to start the request. Returns null
	 * for an unknown type or a failed construction, so callers must check the result.
	 */
	public static AdViewAdapter handleAd(Context context,
			AdViewManager adViewManager, Ration ration) {
		AdViewAdapter adapter = getAdapter(context, adViewManager, ration);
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

	/**
	 * Hook that starts the ad request. handleAd calls it right after initAdapter.
	 */
	protected void handle() {
	}

	protected void initAdapter(Context localContext,
			AdViewManager localAdViewConfig, Ration paramRation) {
	}

	public boolean isBannerStoped() {
		return this.isStop;
	}

	public void onAdClick(Context localContext, String adViewKey,
			Ration ration) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdClick(this.adViewManagerReference.get(), ration,
				adViewKey);
	}

	public void onAdClosed(Context paramContext, String paramString,
			Ration paramRation) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdClosed(this.adViewManagerReference.get(), paramRation,
				paramString);
	}

	public void onAdDisplyed(Context paramContext, String adViewKey,
			Ration paramRation) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdDisplayed(this.adViewManagerReference.get(), paramRation,
				adViewKey);
	}

	protected void onAdEndPlay(Context paramContext, String adViewKey,
			Ration ration, Boolean paramBoolean) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdEndPlay(this.adViewManagerReference.get(), ration,
				adViewKey, paramBoolean);
	}

	public void onAdFailed(Context paramContext, String paramString,
			Ration paramRation) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdFailed(paramContext,
				this.adViewManagerReference.get(), paramRation, paramString);
	}

	protected void onAdReady(Context paramContext, String paramString,
			Ration paramRation) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdReady(this.adViewManagerReference.get(), paramRation,
				paramString);
	}

	public void onAdRecieved(Context paramContext, String adViewKey,
			Ration paramRation) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdReceived(paramContext, this.adViewManagerReference.get(),
				paramRation, adViewKey);
	}

	protected void onAdReturned(Context paramContext, String paramString,
			Ration paramRation, List paramList) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdReturned(this.adViewManagerReference.get(), paramRation,
				paramString, paramList);
	}

	protected void onAdRotated(Context paramContext, String adViewKey,
			Ration paramRation) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdRotated(paramContext, this.adViewManagerReference.get(),
				paramRation);
	}

	protected void onAdSpreadNotifyCustom(Context paramContext,
			String paramString, Ration paramRation, ViewGroup paramViewGroup,
			int paramInt1, int paramInt2) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdSpreadNotify(this.adViewManagerReference.get(), paramRation,
				paramString, paramViewGroup, paramInt1, paramInt2);
	}

	protected void onAdStartPlay(Context paramContext, String paramString,
			Ration paramRation) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdStartPlay(this.adViewManagerReference.get(), paramRation,
				paramString);
	}

	protected void onAdStatusChange(Context localContext, String adViewKey,
			Ration ration, int status) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		this.innerCallback.onAdStatusChange(this.adViewManagerReference.get(), ration,
				adViewKey, status);
	}

	public void reportClick(Context paramContext, String paramString) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Reaches the same callback as onAdClick, but uses this adapter's own ration.
		this.innerCallback.onAdClick(this.adViewManagerReference.get(), this.ration,
				paramString);
	}

	public void reportImpression(Context paramContext, String paramString) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Reaches the same callback as onAdDisplyed, but uses this adapter's own ration.
		this.innerCallback.onAdDisplayed(this.adViewManagerReference.get(), this.ration,
				paramString);
	}

	public void rotateDelayedAd(Context paramContext, String paramString) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Reaches the same callback as onAdRotated, with this adapter's own ration.
		this.innerCallback.onAdRotated(paramContext, this.adViewManagerReference.get(),
				this.ration);
	}

	public void rotatePriAd(Context localContext, String adViewKey) {
		if ((this.adViewManagerReference.get() == null)
				|| (this.innerCallback == null)) {
			return;
		}
		// Reaches the same callback as onAdFailed, with this adapter's own ration.
		this.innerCallback.onAdFailed(localContext, this.adViewManagerReference.get(),
				this.ration, adViewKey);
	}

	public void setAdapterCallback(AdapterCallback innerCallback) {
		this.innerCallback = innerCallback;
	}

	public void setBannerStop(boolean paramBoolean) {
		this.isStop = paramBoolean;
	}

	/**
	 * Must run before any callback method, because those read adViewManagerReference without a
	 * null check.
	 */
	protected void setParamters(AdViewManager adViewConfig, Ration paramRation) {
		this.adViewManagerReference = new SoftReference<AdViewManager>(
				adViewConfig);
		this.ration = paramRation;
	}

	public void showInstl(Context paramContext) {
	}
}
