/*
 * Feeds a Gallery with one full-size ImageView per picture address. Pictures are shared through
 * the static NewsPicturesDetail.imagesCache. The constructor starts one download thread for each
 * address not yet in that cache. Each successful download stores its bitmap and posts a message
 * that makes the gallery rebuild its views from the cache.
 */
package cn.com.mivevan.zzjs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片新闻浏览器的适配器: 每张图片只下载一次, 保存在NewsPicturesDetail.imagesCache中
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mUrls;
	private int mGalleryItemBackground;

	private final int DATA_EVT_IMAGE_OK = 1;

	/**图片下载完成后刷新浏览器*/
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DATA_EVT_IMAGE_OK) {
				// Rebuilding makes getView read the cache again, so each arrival redraws every
				// visible picture, not just the new one.
				notifyDataSetChanged();
			}
		}
	};

	/**下载图片的线程*/
	private class ImageGetThread extends Thread {
		private String m_url = "";

		public ImageGetThread(String in_url) {
			this.m_url = in_url;
		}

		public void run() {
			Bitmap bitmap = NewsPicturesDetail.getHttpBitmap(m_url);
			// A failed download is neither stored nor reported, so that picture stays blank until
			// another adapter is built and tries again.
			if (bitmap != null) {
				NewsPicturesDetail.imagesCache.put(m_url, bitmap);
				m_handler.sendEmptyMessage(DATA_EVT_IMAGE_OK);
			}
		}
	}

	public ImageAdapter(Context c, List<String> urls) {
		mContext = c;
		mUrls = new ArrayList<String>(urls);//图片线程重建urls时不影响当前浏览器
		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery);
		mGalleryItemBackground = a.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
		a.recycle();
		//每张还没有的图片各下载一次
		for (int i = 0; i < mUrls.size(); i++) {
			if (!NewsPicturesDetail.imagesCache.containsKey(mUrls.get(i))) {
				new ImageGetThread(mUrls.get(i)).start();
			}
		}
	}

	public int getCount() {
		return mUrls.size();
	}

	public Object getItem(int position) {
		return mUrls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on every call and convertView is not reused. Until its download
		// finishes, the cache gives null and the view shows only the gallery item background.
		ImageView i = new ImageView(mContext);
		i.setImageBitmap(NewsPicturesDetail.imagesCache.get(mUrls.get(position)));
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		i.setBackgroundResource(mGalleryItemBackground);
		return i;
	}
}
