package com.brinotia.baby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.baby.view.LessonListActivity;
import com.brinotia.baby.view.MainTabActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the manifest's launcher, with Robolectric as the host: the
 * splash runs its four steps against the stand-in app server, the main screen opens, and what it shows
 * is printed and saved as target/main-screen.png. Run by the README's start command; its name
 * keeps it out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		MainTabActivity main = open(MainTabActivity.class, startApp());
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		StringBuilder bar = new StringBuilder();
		for (String tag : new String[] { "learning", "course", "setting" }) {
			bar.append(" [").append(texts(shadowOf(tabs.getSpecByTag(tag)).getIndicatorAsView())).append("]");
		}
		System.out.println("main screen tabs:" + bar);

		// The host's part: a TabActivity's intent tab is started from that tab's own intent.
		Intent learning = shadowOf(tabs.getSpecByTag("learning")).getContentAsIntent();
		Activity tab = open(LessonListActivity.class, learning);
		View screen = tab.getWindow().getDecorView();
		System.out.println("learning tab: " + texts(screen));

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() > 0 && view.getVisibility() == View.VISIBLE ? text + " " : "";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i)));
			}
		}
		return all.toString();
	}
}
