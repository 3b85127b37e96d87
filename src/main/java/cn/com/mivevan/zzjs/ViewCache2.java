/*
 * Caches the store name TextView of one row; it is looked up in baseView on the first call and
 * reused after that.
 */
package cn.com.mivevan.zzjs;

import android.view.View;
import android.widget.TextView;

class ViewCache2 {

	private View baseView;
	private TextView tv_storename;
	
	public ViewCache2(View baseView) {
		this.baseView = baseView;
	}
	
	public TextView getStoreNameView() {
		if (tv_storename == null) {
			tv_storename = (TextView) baseView.findViewById(R.id.tvStoreName);
		}
		return tv_storename;
	}
}
