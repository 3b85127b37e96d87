/*
 * Builds two channel lists from settings in init, shows them through the inner GroupListAdapter as
 * one list, and on each tap moves a channel between the lists and saves both. The activity and the
 * adapter share m_titlebar_list and m_more_list, and the adapter reads them on every call, so a
 * change only needs notifyDataSetChanged to show. Each group has a tag row before it, so a row
 * position maps to a list index by an offset, and onItemClick and getItem must use the same
 * offsets. splitMenu and joinMenu convert between a list and its saved setting.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*定制新闻标题栏*/
/**
 * Shows the news channels in two groups, those on the title bar (setting news_titlebar_menu) and
 * the rest (setting news_menu_more). A tapped channel moves to the end of the other group and both
 * settings are saved at once, as comma-joined names. With neither setting saved yet, every stored
 * news channel is on the title bar.
 */
public class NewsMoreGroupListActivity extends Activity implements OnItemClickListener {

	private ZSJSSettings app = null;
	private ListView lvGroupList = null;
	private GroupListAdapter m_adapter = null;
	/**
	 * Index i of this list is shown at row i + 1, and a channel moved in is appended at the end.
	 */
	private List<String> m_titlebar_list = new ArrayList<String>();
	private List<String> m_more_list = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*去除android默认的Title bar*/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_grouplist_activity);
		init();
	}

	public void init() {
		app = (ZSJSSettings) getApplication();

		String str_titlebar = app.getStringValue("news_titlebar_menu");
		String str_more = app.getStringValue("news_menu_more");
		// Only when both settings are empty do the defaults load, so a saved empty title bar with
		// a non-empty "more" setting stays empty.
		if (str_titlebar.equals("") && str_more.equals("")) {
			String str_count = app.getStringValue("NEWS_CHANNEL_COUNT");
			if (!str_count.equals("")) {
				// Names are read from NEWS_CHANNEL_NAME_0 up to count - 1; with no count saved,
				// both lists stay empty and only the two tag rows show.
				for (int i = 0; i < Integer.parseInt(str_count); i++) {
					m_titlebar_list.add(app.getStringValue("NEWS_CHANNEL_NAME_" + String.valueOf(i)));
				}
			}
		} else {
			splitMenu(str_titlebar, m_titlebar_list);
			splitMenu(str_more, m_more_list);
		}

		lvGroupList = (ListView) findViewById(R.id.drag_list);
		m_adapter = new GroupListAdapter();
		lvGroupList.setAdapter(m_adapter);
		lvGroupList.setOnItemClickListener(this);
	}

	/**
	 * Rows: the title bar tag, its channels, the "more" tag, its channels.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int titlebarCount = m_titlebar_list.size();
		if (position >= 1 && position <= titlebarCount) {
			// Example: title bar [A, B, C] and more [D] give rows tag, A, B, C, tag, D; tapping
			// row 2 removes index 1 (B), leaving [A, C] and [D, B].
			m_more_list.add(m_titlebar_list.remove(position - 1));
		} else if (position >= titlebarCount + 2) {
			// In the same example, row 5 gives index 5 - 3 - 2 = 0, so D moves to the end of the
			// title bar.
			m_titlebar_list.add(m_more_list.remove(position - titlebarCount - 2));
		} else {
			// Rows 0 and titlebarCount + 1 are the tag rows; they are disabled as well, and this
			// return keeps them from changing anything.
			return;
		}
		app.setStringValue("news_titlebar_menu", joinMenu(m_titlebar_list));
		app.setStringValue("news_menu_more", joinMenu(m_more_list));
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * "a,b" gives a and b; an empty setting gives no channel.
	 */
	private void splitMenu(String in_menu, List<String> out_list) {
		if (in_menu.equals("")) {
			return;
		}
		String[] strArray = in_menu.split(",");
		for (int i = 0; i < strArray.length; i++) {
			out_list.add(strArray[i]);
		}
	}

	private String joinMenu(List<String> in_list) {
		StringBuilder sbMenu = new StringBuilder();
		for (int i = 0; i < in_list.size(); i++) {
			if (i > 0) {
				sbMenu.append(",");
			}
			sbMenu.append(in_list.get(i));
		}
		return sbMenu.toString();
	}

	private class GroupListAdapter extends BaseAdapter {

		public int getCount() {
			// The 2 counts the two tag rows, which hold no channel.
			return m_titlebar_list.size() + m_more_list.size() + 2;
		}

		public Object getItem(int position) {
			int titlebarCount = m_titlebar_list.size();
			if (position == 0) {
				return "标题栏栏目（点击移到更多栏目）";
			} else if (position <= titlebarCount) {
				return m_titlebar_list.get(position - 1);
			} else if (position == titlebarCount + 1) {
				return "更多栏目（点击移到标题栏）";
			}
			return m_more_list.get(position - titlebarCount - 2);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep ListView from handing a tag row's view to a channel row, since
			// getView reuses convertView without checking which layout it came from.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return isEnabled(position) ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			return position != 0 && position != m_titlebar_list.size() + 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				// Both layouts must contain drag_list_item_text, because the text is set through
				// that id for either kind of row.
				rowView = getLayoutInflater().inflate(isEnabled(position) ? R.layout.group_list_item : R.layout.group_list_item_tag, null);
			}
			TextView tvName = (TextView) rowView.findViewById(R.id.drag_list_item_text);
			tvName.setText((String) getItem(position));
			return rowView;
		}
	}
}
