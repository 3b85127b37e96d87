/*
 * Shows the fixed city list as a plain one-line list. Tapping an entry puts that city's name under
 * "city_selected" in the result intent, sets RESULT_OK and closes the screen, while leaving by
 * back sets no result data.
 */
package cn.com.mivevan.zzjs;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 城市选择: started for a result by HospitalActivity. A tap returns the city's name under
 * "city_selected"; back returns no data.
 */
public class CityActivity extends ListActivity {

	// HospitalActivity.GetCode所知的城市
	private static final String[] CITIES = { "南京", "苏州", "无锡", "常州", "镇江", "扬州", "泰州",
			"南通", "盐城", "淮安", "宿迁", "徐州", "连云港", "上海市", "杭州", "温州", "合肥", "安庆",
			"蚌埠", "亳州", "巢湖", "池州", "滁州", "阜阳", "淮北", "淮南", "黄山", "六安", "马鞍山",
			"宿州", "铜陵", "芜湖", "宣城", "济南", "青岛", "滨州", "德州", "济宁", "聊城", "日照", "泰安",
			"威海", "潍坊", "烟台", "淄博", "石家庄", "承德", "廊坊", "秦皇岛", "唐山", "长沙", "常德",
			"呼和浩特", "包头", "赤峰", "鄂尔多斯", "呼伦贝尔", "通辽", "乌海", "乌兰察布", "巴彦淖尔",
			"阿拉善盟", "锡林郭勒盟", "兴安盟" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				CITIES));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		Bundle bd = new Bundle();
		// position indexes CITIES directly because the adapter was built on the same array in the
		// same order, so row 0 gives "南京".
		bd.putString("city_selected", CITIES[position]);
		data.putExtras(bd);
		setResult(RESULT_OK, data);
		finish();
	}
}
