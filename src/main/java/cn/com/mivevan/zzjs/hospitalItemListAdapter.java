/*
 * Fills new or recycled rows for an ArrayAdapter of HospitalItem; the list given to the
 * constructor is the adapter's data, so getItem(position) reads from it.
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
 * Hospital rows (layout hospital_item): name, grade and address, looked up through ViewCache.
 */
public class hospitalItemListAdapter extends ArrayAdapter<HospitalItem> {

	private ListView listView; //受它所管理的列表视图

	public hospitalItemListAdapter(Activity activity,
			List<HospitalItem> hospitalItems, ListView listView) {

		// ArrayAdapter never inflates resource 0 here, since getView below builds every row
		// itself.
		super(activity, 0, hospitalItems);
		this.listView = listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Activity activity = (Activity) getContext();
		View rowView = convertView;
		ViewCache viewCache;

		// A recycled row carries its ViewCache in the tag.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.hospital_item, null);
			viewCache = new ViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) rowView.getTag();
		}

		HospitalItem hospitalItem = getItem(position);

		// All three fields are set on every call, so a recycled row keeps none of the previous
		// hospital's text.
		TextView tvName = viewCache.getNameView();
		tvName.setText(hospitalItem.getName());

		TextView tvGrade = viewCache.getGradeView();
		tvGrade.setText(hospitalItem.getGrade());

		TextView tvAddr = viewCache.getAddrView();
		tvAddr.setText(hospitalItem.getAddr());

		return rowView;
	}
}
