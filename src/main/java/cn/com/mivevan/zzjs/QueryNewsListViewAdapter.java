package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the government-affairs list: id (hidden), title, memo when there is one, time, and the
 * dot of an item not yet read. The list is held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
public class QueryNewsListViewAdapter extends ArrayAdapter<QueryNewsItem> {

	private ListView listView;

	public QueryNewsListViewAdapter(Activity activity, List<QueryNewsItem> newsItems, ListView listView) {
		super(activity, 0, newsItems);
		this.listView = listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Activity activity = (Activity) getContext();
		View rowView = convertView;
		ViewCache1 viewCache;

		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.query_news_item, null);
			viewCache = new ViewCache1(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ViewCache1) rowView.getTag();
		}

		QueryNewsItem newsItem = getItem(position);

		TextView tvNewsId = viewCache.getNewsIdView();
		tvNewsId.setText(newsItem.getNewsId());

		ImageView ivImgUrl = viewCache.getImgUrlView();
		ivImgUrl.setVisibility(View.GONE);

		TextView tvNewsTitle = viewCache.getNewsTitleView();
		tvNewsTitle.setText(newsItem.getNewsTitle());

		// A recycled row may have hidden its memo, so both cases set the visibility.
		TextView tvNewsMemo = viewCache.getNewsMemoView();
		if (newsItem.getNewsMemo().equals("")) {
			tvNewsMemo.setVisibility(View.GONE);
		} else {
			tvNewsMemo.setVisibility(View.VISIBLE);
			tvNewsMemo.setText(newsItem.getNewsMemo());
		}

		TextView tvNewsTime = viewCache.getNewsTimeView();
		tvNewsTime.setText(newsItem.getNewsTime());

		ImageView imgDot = viewCache.getImgDotView();
		if (newsItem.getIsClicked()) {
			imgDot.setVisibility(View.INVISIBLE);
		} else {
			imgDot.setVisibility(View.VISIBLE);
		}

		return rowView;
	}
}
