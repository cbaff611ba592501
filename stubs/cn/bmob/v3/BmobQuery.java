/*
 * The query runs at once on the calling thread against the JSON files of the local store, whereas
 * Bmob's SDK sends it to the Bmob cloud and answers the listener when the reply arrives.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bmob backend SDK: a query over the local store. Equality conditions all hold,
 * or-ed queries need one to hold, and order takes comma-separated fields, "-" for descending.
 */
public class BmobQuery<T> {
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private List<BmobQuery<T>> or;
	private String order;

	public BmobQuery<T> addWhereEqualTo(String key, Object value) {
		equalTo.put(key, value);
		return this;
	}

	public BmobQuery<T> or(List<BmobQuery<T>> queries) {
		this.or = queries;
		return this;
	}

	public BmobQuery<T> order(String order) {
		this.order = order;
		return this;
	}

	public void findObjects(Context context, FindListener<T> listener) {
		List<T> result;
		try {
			result = find(context, listener.type());
		} catch (Exception e) {
			listener.onError(9015, e.toString());
			return;
		}
		listener.onSuccess(result);
	}

	List<T> find(Context context, Class<T> cls) throws IOException {
		final List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : BmobStore.load(context, cls)) {
			if (matches(row.getAsJsonObject())) {
				rows.add(row.getAsJsonObject());
			}
		}
		if (order != null) {
			final List<JsonObject> saved = new ArrayList<JsonObject>(rows);
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					int sign = 1;
					for (String field : order.split(",")) {
						field = field.trim();
						sign = field.startsWith("-") ? -1 : 1;
						field = field.replaceFirst("^-", "");
						int c = compareValues(x.get(field), y.get(field));
						if (c != 0) {
							return sign * c;
						}
					}
					// Equal values keep the order of saving, in the direction of the last field.
					return sign * Integer.compare(saved.indexOf(x), saved.indexOf(y));
				}
			});
		}
		List<T> result = new ArrayList<T>();
		for (JsonObject row : rows) {
			result.add(BmobStore.read(row, cls));
		}
		return result;
	}

	private boolean matches(JsonObject row) {
		for (Map.Entry<String, Object> e : equalTo.entrySet()) {
			if (!BmobStore.gson.toJsonTree(e.getValue()).equals(row.get(e.getKey()))) {
				return false;
			}
		}
		if (or == null) {
			return true;
		}
		for (BmobQuery<T> q : or) {
			if (q.matches(row)) {
				return true;
			}
		}
		return false;
	}

	private static int compareValues(JsonElement x, JsonElement y) {
		boolean xNull = x == null || x.isJsonNull();
		boolean yNull = y == null || y.isJsonNull();
		if (xNull || yNull) {
			return Boolean.compare(!xNull, !yNull);
		}
		JsonPrimitive a = x.getAsJsonPrimitive();
		JsonPrimitive b = y.getAsJsonPrimitive();
		if (a.isNumber() && b.isNumber()) {
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		}
		if (a.isBoolean() && b.isBoolean()) {
			return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
		}
		return a.getAsString().compareTo(b.getAsString());
	}
}
