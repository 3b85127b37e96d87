/*
 * Holds one goods list row and finds its child views on demand. Each getter looks up its widget by
 * resource id the first time it is called and keeps it in a field, so later calls on the same row
 * skip the findViewById search. Each instance stays bound to the one base view it was built with.
 */
package cn.com.mivevan.zzjs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewCache4 {
	/**
	 * Root of the row; every lookup searches only below it. An id missing from this row's layout
	 * gives null, which is not kept, so the search repeats on the next call.
	 */
	private View baseView;
	private TextView tv_goodsId;
	private TextView tv_goodsName;
	private TextView tv_goodsPrice;
	private TextView tv_goodsMemo;
	private TextView tv_goodsZk;
	private ImageView iv_imgUrl;

	public ViewCache4(View baseView) {
		this.baseView = baseView;
	}

	public TextView getGoodsIdView() {
		if (tv_goodsId == null) {
			tv_goodsId = (TextView) baseView.findViewById(R.id.goods_list_id);
		}
		return tv_goodsId;
	}

	public TextView getGoodsNameView() {
		if (tv_goodsName == null) {
			tv_goodsName = (TextView) baseView.findViewById(R.id.goods_list_name);
		}
		return tv_goodsName;
	}
	
	public TextView getGoodsPriceView() {
		if (tv_goodsPrice == null) {
			tv_goodsPrice = (TextView) baseView.findViewById(R.id.tv_goods_price);
		}
		return tv_goodsPrice;
	}

	public ImageView getGoodsPicView() {
		if (iv_imgUrl == null) {
			iv_imgUrl = (ImageView) baseView.findViewById(R.id.goods_list_pic);
		}
		return iv_imgUrl;
	}
	
	public TextView getGoodsMemoView() {
		if (tv_goodsMemo == null) {
			tv_goodsMemo = (TextView) baseView.findViewById(R.id.tv_goods_memo);
		}
		return tv_goodsMemo;
	}
	
	public TextView getGoodsZkView() {
		if (tv_goodsZk == null) {
			tv_goodsZk = (TextView) baseView.findViewById(R.id.tv_goods_zk);
		}
		return tv_goodsZk;
	}
}
