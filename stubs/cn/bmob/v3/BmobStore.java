package cn.bmob.v3;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the Bmob backend: each class's objects are kept, in the order they were saved, as a
 * JSON array in the app's files folder.
 */
class BmobStore {
	static final Gson gson = new Gson();

	static File directory(Context context) {
		return new File(context.getApplicationContext().getFilesDir(), "bmob");
	}

	private static File file(Context context, Class<?> cls) {
		return new File(directory(context), cls.getSimpleName() + ".json");
	}

	static synchronized JsonArray load(Context context, Class<?> cls) throws IOException {
		File f = file(context, cls);
		if (!f.exists()) {
			return new JsonArray();
		}
		return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
				.getAsJsonArray();
	}

	/** Gives the object its id and times, and appends it to its class's objects. */
	static synchronized void insert(Context context, BmobObject object) throws IOException {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		object.setObjectId(UUID.randomUUID().toString().substring(0, 10));
		object.setCreatedAt(now);
		object.setUpdatedAt(now);
		JsonArray rows = load(context, object.getClass());
		rows.add(gson.toJsonTree(object));
		File f = file(context, object.getClass());
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
	}

	static <T> T read(JsonObject row, Class<T> cls) {
		return gson.fromJson(row, cls);
	}
}
