package cn.com.mivevan.zzjs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the picture grid's thumbnails one after another on a single worker thread, scaled to the
 * width and height given to the constructor, and keeps them, softly, by URL.
 */
public class ImageThreadLoader {

	private final int picW;
	private final int picH;
	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final ArrayList<QueueItem> queue = new ArrayList<QueueItem>();
	private final Handler handler = new Handler();
	private Thread thread = null;

	private class QueueItem {
		ImageView view;
		String url;
		URL address;
		ImageLoadedListener listener;
		int position;
	}

	public ImageThreadLoader(int in_picW, int in_picH) {
		picW = in_picW;
		picH = in_picH;
	}

	/**
	 * Returns the thumbnail at once when it is already loaded. Otherwise returns null and queues the
	 * download; listener then runs on the UI thread (the thread that built this loader) with the
	 * thumbnail. A picture that cannot be had is not reported.
	 */
	public Bitmap loadImage(ImageView view, String url, ImageLoadedListener listener, int position)
			throws MalformedURLException {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		QueueItem item = new QueueItem();
		item.view = view;
		item.url = url;
		item.address = new URL(url);
		item.listener = listener;
		item.position = position;
		synchronized (queue) {
			queue.add(item);
			if (thread == null) {
				thread = new Thread(new QueueRunner());
				thread.start();
			}
		}
		return null;
	}

	private class QueueRunner implements Runnable {
		public void run() {
			while (true) {
				final QueueItem item;
				synchronized (queue) {
					if (queue.isEmpty()) {
						thread = null;
						return;
					}
					item = queue.remove(0);
				}
				Bitmap cached = null;
				synchronized (cache) {
					SoftReference<Bitmap> ref = cache.get(item.url);
					if (ref != null) {
						cached = ref.get();
					}
				}
				final Bitmap bmp = (cached != null) ? cached : readBitmapFromNetwork(item.address);
				if (bmp == null) {
					continue;
				}
				synchronized (cache) {
					cache.put(item.url, new SoftReference<Bitmap>(bmp));
				}
				handler.post(new Runnable() {
					public void run() {
						item.listener.imageLoaded(item.view, bmp, item.position);
					}
				});
			}
		}
	}

	private Bitmap readBitmapFromNetwork(URL address) {
		try {
			InputStream is = address.openStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			if (bmp == null) {
				return null;
			}
			return Bitmap.createScaledBitmap(bmp, picW, picH, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
