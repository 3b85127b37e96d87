package cn.com.mivevan.zzjs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The page dots under MyViewGroup: one dot a page, the current page's dot selected. Handed to the
 * pager as its callback, so the dots follow the page.
 */
public class PageControlView extends LinearLayout implements MyViewGroup.ScrollToScreenCallback {

	private int count;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void generatePageControl(int currentIndex) {
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getContext());
			if (currentIndex == i) {
				imageView.setImageResource(R.drawable.dot_selected);
			} else {
				imageView.setImageResource(R.drawable.dot_unselected);
			}
			imageView.setPadding(4, 0, 4, 0);
			this.addView(imageView);
		}
	}

	public void callback(int currentIndex) {
		generatePageControl(currentIndex);
	}
}
