/*
 * Holds one list row's view and looks up its name, grade and address TextViews on first request,
 * keeping each one for later calls so recycled rows avoid repeated searches.
 */
package cn.com.mivevan.zzjs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewCache {

	private View baseView;
	private TextView tv_nameView;
	private TextView tv_grade;
	private TextView tv_addr;
	private ImageView imageView;
	private TextView tv_intro;
	
	public ViewCache(View baseView) {
		this.baseView = baseView;
	}
	
	public TextView getNameView() {
		// A null field means the view has not been looked up yet; if the id is missing, the field
		// stays null and the search repeats on the next call.
		if (tv_nameView == null) {
			tv_nameView = (TextView) baseView.findViewById(R.id.TextView01);
		}
		return tv_nameView;
	}
	
	public TextView getGradeView() {
		if (tv_grade == null) {
			tv_grade = (TextView) baseView.findViewById(R.id.TextView02);
		}
		return tv_grade;
	}
	
	public TextView getAddrView() {
		if (tv_addr == null) {
			tv_addr = (TextView) baseView.findViewById(R.id.TextView03);
		}
		return tv_addr;
	}
	
	public ImageView getImageView() {
		return imageView;
	}
}
