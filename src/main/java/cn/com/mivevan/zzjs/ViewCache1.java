/*
 * Caches the views of one news list row: id, title, memo and time TextViews plus picture and dot
 * ImageViews. Each getter searches baseView by id the first time and reuses the stored view after
 * that, so an adapter can keep one instance in the row's tag.
 */
package cn.com.mivevan.zzjs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewCache1 {

	private View baseView;
	private TextView tv_newsId;
	private ImageView iv_imgUrl;
	private TextView tv_newsTitle;
	private TextView tv_newsMemo;
	private TextView tv_newsTime;
	private ImageView iv_dot;
	
	public ViewCache1(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNewsIdView() {
		// Null means not found yet; a missing id keeps it null, so the search runs again on each
		// call.
		if (tv_newsId == null) {
			tv_newsId = (TextView) baseView.findViewById(R.id.news_list_id);
		}
		
		return tv_newsId;
	}
	
	public ImageView getImgUrlView() {
		if (iv_imgUrl == null) {
			iv_imgUrl = (ImageView) baseView.findViewById(R.id.news_list_pic);
		}
		
		return iv_imgUrl;
	}
	
	public TextView getNewsTitleView() {
		if (tv_newsTitle == null) {
			tv_newsTitle = (TextView) baseView.findViewById(R.id.news_list_title);
		}
				
		return tv_newsTitle;
	}
	
	public TextView getNewsMemoView() {
		if (tv_newsMemo == null) {
			tv_newsMemo = (TextView) baseView.findViewById(R.id.news_list_intro);
		}
		
		return tv_newsMemo;
	}
	
	public TextView getNewsTimeView() {
		if (tv_newsTime == null) {
			tv_newsTime = (TextView) baseView.findViewById(R.id.tvNewsSendTime);
		}
		
		return tv_newsTime;
	}
	
	public ImageView getImgDotView() {
		if (iv_dot == null) {
			iv_dot = (ImageView) baseView.findViewById(R.id.list_item_dot);
		}
		return iv_dot;
	}
}
