/*
 * Array adapter that shows GoodsKindItem entries as rows holding id and name text. getView
 * inflates goods_kind_item only when no recycled row is given and keeps a ViewCache3 in the row's
 * tag, so reused rows skip the view lookups.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class StoreGoodsKindListAdapter extends ArrayAdapter<GoodsKindItem> {

	private ListView listView; //受它所管理的列表视图	
	
	public StoreGoodsKindListAdapter(Activity activity, 
			List<GoodsKindItem> goodsKindItems, ListView listView) {
			
		// Resource id 0 is passed because getView inflates its own layout and never falls back to
		// the superclass.
		super(activity, 0, goodsKindItems);
		this.listView = listView;
	}
		
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// The adapter must be created with an Activity, or this cast fails.
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		ViewCache3 cache;
	
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// Inflated with no parent; every row made here carries a ViewCache3 tag, which the
			// else branch relies on.
			rowView = inflater.inflate(R.layout.goods_kind_item, null);
			cache = new ViewCache3(rowView);
			rowView.setTag(cache);
		} else {
			cache = (ViewCache3)rowView.getTag();
		}

	    GoodsKindItem goodKindItem = getItem(position);	
	
		TextView tvGoodsKindId = cache.getGoodsKindIdView();
		tvGoodsKindId.setText(goodKindItem.getGoodsKindId());
		
		TextView tvGoodsKindName = cache.getGoodsKindNameView();
		tvGoodsKindName.setText(goodKindItem.getGoodsKindName());

		return rowView;
	}
}
