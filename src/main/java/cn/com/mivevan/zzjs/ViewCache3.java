/*
 * Caches one goods-kind row's id and name TextViews for StoreGoodsKindListAdapter, which keeps an
 * instance in each row's tag; each view is looked up on first request and reused after that.
 */
package cn.com.mivevan.zzjs;

import android.view.View;
import android.widget.TextView;

class ViewCache3 {

	private View baseView;
	private TextView tv_goodskind_id;
	private TextView tv_goodskind_name;
	
	public ViewCache3(View baseView) {
		this.baseView = baseView;
	}
	
	public TextView getGoodsKindIdView() {
		if (tv_goodskind_id == null) {
			tv_goodskind_id = (TextView) baseView.findViewById(R.id.tvGoodsKindId);
		}
		return tv_goodskind_id;
	}
	
	public TextView getGoodsKindNameView() {
		if (tv_goodskind_name == null) {
			tv_goodskind_name = (TextView) baseView.findViewById(R.id.tvGoodsKindName);
		}
		return tv_goodskind_name;
	}
	
}
