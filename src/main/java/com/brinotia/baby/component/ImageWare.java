package com.brinotia.baby.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brinotia.baby.R;

import java.io.InputStream;

/**
 * Puts the picture for a key (assets image/&lt;key&gt;.jpg) into an image view as it is built,
 * image_holder when there is none.
 */
public class ImageWare {

	public ImageWare(ImageView imageView, Context context, String key) {
		try {
			InputStream is = context.getAssets().open("image/" + key + ".jpg");
			imageView.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		} catch (Exception e) {
			imageView.setImageResource(R.drawable.image_holder);
		}
	}
}
