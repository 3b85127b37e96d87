package cn.com.mivevan.zzjs;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told by ImageThreadLoader, on the UI thread, that the picture for view (the cell at pos) has
 * arrived.
 */
public interface ImageLoadedListener {
	public void imageLoaded(ImageView view, Bitmap imageBitmap, int pos);
}
