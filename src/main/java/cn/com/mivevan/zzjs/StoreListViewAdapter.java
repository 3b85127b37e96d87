/*
 * Adapts a list of StoreItem to rows showing each store's name, reusing recycled rows together
 * with the views cached in their tags.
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

/**
 * 名店列表的adapter: 每行显示一个商店的名字(store_list_item), 行里的控件由ViewCache2缓存.
 */
public class StoreListViewAdapter extends ArrayAdapter<StoreItem> {

	public StoreListViewAdapter(Activity activity, 
			List<StoreItem> storeItems, ListView listView) {
			
		// Resource 0 is passed because getView inflates store_list_item itself rather than letting
		// ArrayAdapter inflate a row.
		super(activity, 0, storeItems);
	}
		
	public View getView(int position, View convertView, ViewGroup parent) {
	
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		ViewCache2 cache;
	
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.store_list_item, null);
			cache = new ViewCache2(rowView);
			rowView.setTag(cache);
		} else {
			// A recycled row was inflated by this method, so its tag is the ViewCache2 set above.
			cache = (ViewCache2)rowView.getTag();
		}

		StoreItem storeItem = getItem(position);
	
		TextView tvStoreName = cache.getStoreNameView();
		tvStoreName.setText(storeItem.getStoreName());

		return rowView;
	}
}
