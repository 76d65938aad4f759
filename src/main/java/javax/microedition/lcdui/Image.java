/*
 * Wraps an Android Bitmap as a J2ME Image. createImage reads an asset through AndroidUtil, decodes
 * it and closes the stream on every path, turning a missing or undecodable file into an
 * IOException instead of a null.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.Util.AndroidUtil;

import java.io.IOException;
import java.io.InputStream;

/** J2ME's Image over an Android Bitmap. */
public class Image {
	private Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** the image in the app's assets named name ("/" at the start allowed) **/
	public static Image createImage(String name) throws IOException {
		InputStream is = AndroidUtil.getResourceAsStream(name);
		if (is == null) {
			throw new IOException("image not found: " + name);
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// decodeStream answers null on data it cannot decode, rather than throwing.
			if (bitmap == null) {
				throw new IOException("image not decoded: " + name);
			}
			return new Image(bitmap);
		} finally {
			is.close();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
