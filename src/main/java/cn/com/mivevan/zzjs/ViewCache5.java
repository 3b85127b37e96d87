/*
 * Caches the id, image and title child views of one news row, looking each up by resource id under
 * the base view on first request and returning the stored reference afterwards; the image and
 * title use photo-set item ids.
 */
package cn.com.mivevan.zzjs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewCache5 {
	private View baseView;
	private TextView tv_newsId;
	private TextView tv_newsTitle;
	private ImageView iv_imgUrl;

	public ViewCache5(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNewsIdView() {
		if (tv_newsId == null) {
			tv_newsId = (TextView) baseView.findViewById(R.id.newsid);
		}
		return tv_newsId;
	}

	public ImageView getImgUrlView() {
		if (iv_imgUrl == null) {
			iv_imgUrl = (ImageView) baseView.findViewById(R.id.photosetitemimage);
		}
		return iv_imgUrl;
	}
	
	public TextView getNewsTitleView() {
		if (tv_newsTitle == null) {
			tv_newsTitle = (TextView) baseView.findViewById(R.id.photosetitemtext);
		}
		return tv_newsTitle;
	}
}
