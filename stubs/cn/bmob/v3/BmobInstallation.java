/*
 * The install is recorded only in the on-device store, whereas Bmob's SDK registers it with the
 * Bmob cloud.
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Bmob backend SDK: this install, with one id made on first use and kept.
 */
public class BmobInstallation extends BmobObject {
	private String installationId;
	private transient Context context;

	public static BmobInstallation getCurrentInstallation(Context context) {
		BmobInstallation installation = new BmobInstallation();
		installation.context = context;
		installation.installationId = getInstallationId(context);
		return installation;
	}

	public static synchronized String getInstallationId(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("bmob", Context.MODE_PRIVATE);
		String id = prefs.getString("installationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString("installationId", id).commit();
		}
		return id;
	}

	/** Registers the install in the store once. */
	public void save() {
		BmobQuery<BmobInstallation> query = new BmobQuery<BmobInstallation>();
		query.addWhereEqualTo("installationId", installationId);
		try {
			if (query.find(context, BmobInstallation.class).isEmpty()) {
				BmobStore.insert(context, this);
			}
		} catch (Exception e) {
		}
	}
}
