package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;

/**
 * Stand-in for the Bmob backend SDK: an object of the local store, with the id and times the store
 * gives it.
 */
public class BmobObject {
	private String objectId;
	private String createdAt;
	private String updatedAt;

	void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void save(Context context, SaveListener listener) {
		try {
			BmobStore.insert(context, this);
		} catch (Exception e) {
			if (listener != null) {
				listener.onFailure(9015, e.toString());
			}
			return;
		}
		if (listener != null) {
			listener.onSuccess();
		}
	}
}
