/*
 * Lists hospitals for one city and opens SectorActivity for a tapped row. A city name is turned
 * into a district code by GetCode and posted as a GET message. The handler then starts a
 * HospitalGetThread, which calls JKRemoteEngine and posts OK or FAIL back to the same handler. On
 * OK, the raw HospitalBriefInfo entries become HospitalItem rows in the ListView in the same
 * order, since taps read the code and name from the raw list by row position. The city button
 * opens CityActivity, and a different returned city restarts the fetch; onStop saves the current
 * city name in shared preferences.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HospitalActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {

	private LinearLayout llHostpitalBg;
	final Activity context = this;
	/**
	 * Preferences file and key under which onStop stores m_city.
	 */
	private static final String SETTING_INFOS = "SETTING_Infos";
	private static final String CITY_NAME = "CITY_NAME";
	private ProgressBar pbHospital;
	private ArrayList<HashMap<String, Object>> m_ArrayList;
	/**
	 * The city whose hospitals are listed or being fetched; onActivityResult compares against it
	 * to decide whether to fetch again.
	 */
	String m_city = "";
	private ListView m_lv_hospital = null;
	/**
	 * Rows shown by the list; fillSpinnerAdapter clears and refills this same list object and
	 * hands it to each new adapter.
	 */
	List<HospitalItem> m_hospitalDataArray = null;
	HospitalItem hospitalItem = null;
	hospitalItemListAdapter m_hospitalItem_adapter = null;

	/**
	 * Message codes for HandleDataEvent: GET is posted from UI code with a "code" string in its
	 * data, while OK and FAIL come from the worker with the worker itself in obj.
	 */
	private final int DATA_EVT_HOSPITAL_GET = 6;
	private final int DATA_EVT_HOSPITAL_OK = 7;
	private final int DATA_EVT_HOSPITAL_FAIL = 8;
	/**
	 * Latest started worker, or null when none is pending; a result whose obj is not this
	 * reference is ignored.
	 */
	private HospitalGetThread m_hospital_thread = null;

	/**
	 * Fetches hospitals for one district code off the UI thread. Results go into the thread's own
	 * m_list, and the thread itself is posted back through m_handler with a success or failure code.
	 */
	private class HospitalGetThread extends Thread {
		private String m_districtCode = "";
		private List<HospitalBriefInfo> m_list = new ArrayList<HospitalBriefInfo>();

		public HospitalGetThread(String in_districtCode) {
			// The district code is kept for run and is not changed after construction.
			m_districtCode = in_districtCode;
		}

		@Override
		public void run() {
			// Only this thread writes m_list; the UI thread takes it on OK, so a failed or partial
			// fetch never mixes into the listed city's hospitals.
			// A return value of 0 is success; any other value is failure.
			int ret = JKRemoteEngine.getHospitalList(m_districtCode,
					m_list);
			Message msg = m_handler.obtainMessage();
			// Carrying the thread in obj lets the handler tell this request from a newer one
			// started after it.
			msg.obj = this;
			if (ret == 0) {
				// 代表成功
				msg.what = DATA_EVT_HOSPITAL_OK;
			} else {
				msg.what = DATA_EVT_HOSPITAL_FAIL;
			}
			// The handler was created on the UI thread, so the result is handled there and the
			// worker never touches views.
			m_handler.sendMessage(msg);

		}
	}

	/**
	 * Raw entries behind the rows; onItemClick reads entry N for row N, so it must stay in step
	 * with m_hospitalDataArray.
	 */
	List<HospitalBriefInfo> m_orgin_hospital_list = new ArrayList<HospitalBriefInfo>();
	private DataGetEventHandler m_handler = new DataGetEventHandler();

	private SimpleAdapter m_hospitalAdapter = null;

	/**
	 * Counts successful loads; onScroll compares m_page_index * m_pagesize, e.g. 1 * 100 = 100
	 * after the first load.
	 */
	private int m_page_index = 0;
	private int m_pagesize = 100;
	private Button m_btn_city = null;

	private List<String> m_section_list = new ArrayList<String>();
	private String m_selectedHospiatlID = "";

	/**
	 * Runs on the UI thread. GET shows loading and starts the worker, OK rebuilds the list from
	 * the worker's list, and FAIL empties the list, hides the progress bar and shows a toast.
	 */
	void HandleDataEvent(Message in_msg) {
		switch (in_msg.what) {
		case DATA_EVT_HOSPITAL_GET:
			 // The default background and the progress bar stay until OK or FAIL for this request
			 // arrives.
			 llHostpitalBg.setBackgroundResource(R.drawable.default_bg);
			 pbHospital.setVisibility(ProgressBar.VISIBLE);
			// Replacing the reference means an older thread still running is dropped when it
			// reports.
			m_hospital_thread = new HospitalGetThread(in_msg.getData()
					.getString("code"));
			m_hospital_thread.start();
			break;

		case DATA_EVT_HOSPITAL_OK:
			// Only the latest request counts; a fetch for a city chosen before it is dropped.
			if (in_msg.obj != m_hospital_thread)
				break;
			// The raw list and the rows below are swapped in together, so a row indexes its entry.
			m_orgin_hospital_list = m_hospital_thread.m_list;
			m_hospital_thread = null;
			llHostpitalBg.setBackgroundColor(Color.WHITE);
			// 隐藏进度条
			 pbHospital.setVisibility(ProgressBar.INVISIBLE);
			// fillSpinnerAdapter builds a new adapter and sets it on the list whenever at least
			// one row arrives.
			fillSpinnerAdapter(m_hospitalItem_adapter,
					getHospitalList(m_orgin_hospital_list));
			 
			if (m_hospitalItem_adapter != null)
				m_hospitalItem_adapter.notifyDataSetChanged();
			m_lv_hospital.setEnabled(true);
			// Only successful loads advance the page count; FAIL leaves it as it is.
			m_page_index++;
			break;

		case DATA_EVT_HOSPITAL_FAIL:
			if (in_msg.obj != m_hospital_thread)
				break;
			m_hospital_thread = null;
			// No city is listed now: the old rows go with their entries, and choosing the same
			// city again fetches it again.
			m_city = "";
			m_orgin_hospital_list.clear();
			// Passing null clears the rows and returns before the empty-list toast, so only the
			// failure toast shows.
			fillSpinnerAdapter(m_hospitalItem_adapter, null);
			pbHospital.setVisibility(ProgressBar.INVISIBLE);
			Toast textToast = Toast.makeText(HospitalActivity.this, "获取医院列表失败，请检查网络情况", Toast.LENGTH_LONG);
			textToast.show();
			break;
		}
	}

	/**
	 * Sends every message to HandleDataEvent on the thread the handler was created on.
	 */
	private class DataGetEventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}

	/**
	 * Looks up the views and wires their listeners, sets the default city and posts the first GET.
	 */
	private void init() {

		llHostpitalBg = (LinearLayout) findViewById(R.id.hospitalBg);
		pbHospital = (ProgressBar) findViewById(R.id.progressBarHospital);
		 
		 
		Button backhome = (Button) findViewById(R.id.backHospital);
		 
		backhome.setBackgroundResource(R.drawable.back_btn);
		 

		// Swaps the pressed and normal backgrounds; returning false leaves the event unconsumed so
		// normal click handling still runs.
		backhome.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.back_btn_pressed);
					return false;
				}

				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.back_btn);
					return false;
				} else
					return false;

			}
		});

		// The default city must be a name GetCode knows; here it maps to "8".
		m_city = "南京";
		m_btn_city = (Button) findViewById(R.id.btncity);
		m_btn_city.setTextColor(Color.WHITE);
		m_btn_city.setText(m_city);
		m_btn_city
				.setBackgroundResource(R.drawable.btn_city_background5);
		m_btn_city.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.btn_city_background6);

					return false;
				}

				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.btn_city_background5);

					return false;
				} else
					return false;

			}
		});
		 
		
		String szCode = GetCode(m_city);
		m_ArrayList = new ArrayList<HashMap<String, Object>>();

		m_hospitalDataArray = new ArrayList<HospitalItem>();
		 
		m_lv_hospital = (ListView) findViewById(R.id.lvhospital);
		m_lv_hospital.setOnItemClickListener(this);
		m_lv_hospital.setOnScrollListener(this); 
		
		m_lv_hospital.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the long-pressed row; returning false leaves the long press unconsumed.
				iItem = position;
				if (enable_maps == 0) {
				}

				return false;
			}
		});
		
		// The first fetch is queued through the handler rather than started here, so it runs after
		// init returns and takes the same GET path as a city change.
		Message msg = m_handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("code", szCode);
		msg.setData(bd);
		msg.what = DATA_EVT_HOSPITAL_GET;
		m_handler.sendMessage(msg);

		// This listener replaces the activity's own onItemSelected for the list, so only iItem is
		// updated on selection.
		AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				iItem = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		m_lv_hospital.setOnItemSelectedListener(itemSelectedListener);
		
	}
	/**
	 * Position of the row last long-pressed or selected.
	 */
	int iItem = 0;
	int enable_maps = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hospital);
		// init runs after setContentView because findViewById needs the inflated layout.
		init();
	}

	@Override
	public void onPause() {
		super.onPause();

		 
	}
	

	@Override
	public void onStop() {
		super.onStop();

		// commit writes synchronously before onStop returns.
		SharedPreferences settings = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(CITY_NAME, m_city);
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when CityActivity finishes without a result intent, and then nothing
		// changes.
		if (data != null) {
			String city_selected = data.getExtras().getString("city_selected");
			// The same city keeps the current list and starts no fetch.
			if (!m_city.equals(city_selected)) {
				m_city = city_selected;
				m_btn_city.setText(m_city);

				Message msg = m_handler.obtainMessage();
				Bundle bd = new Bundle();
				String szCode = GetCode(m_city);
				bd.putString("code", szCode);
				msg.setData(bd);
				msg.what = DATA_EVT_HOSPITAL_GET;
				m_handler.sendMessage(msg);
			}
		}
	}

	private void fillSpinnerAdapter(hospitalItemListAdapter in_adapter,
			List<HospitalItem> in_list) {
		 
		// Rows are cleared and the old adapter notified first, so the list empties even when
		// in_list is null or empty.
		m_hospitalDataArray.clear();
		if (m_hospitalItem_adapter != null)
			m_hospitalItem_adapter.notifyDataSetChanged();
		if (null == in_list) {
			return;
		}
		int count = in_list.size();
		// An empty result shows a long toast and leaves the list empty, with no new adapter.
		if (count == 0) {
			Toast textToast = Toast.makeText(HospitalActivity.this, "正在整合医疗资源，敬请期待",
					Toast.LENGTH_LONG);
			textToast.show();
			return;
		}

		for (int index = 0; index < count; index++) {
			m_hospitalDataArray.add(in_list.get(index));

		}
		 // Each fill makes a new adapter over the same row list and puts it in the field, so
		 // HandleDataEvent notifies the adapter just set.
		 m_hospitalItem_adapter = new hospitalItemListAdapter(this,
		 m_hospitalDataArray,m_lv_hospital);

		m_lv_hospital.setAdapter(m_hospitalItem_adapter);
		 
		m_lv_hospital.requestFocus();
	}

	private List<HospitalItem> getHospitalList(
			List<HospitalBriefInfo> in_orgin_list) {

		// Always returns a non-null list, empty for null or empty input; order is kept so row N
		// maps to raw entry N.
		List<HospitalItem> tmp_list = new ArrayList<HospitalItem>();
		if (null == in_orgin_list) {
			return tmp_list;
		}
		int count = in_orgin_list.size();
		if (count == 0) {
			return tmp_list;
		}
		for (int idx = 0; idx < count; idx++) {
			// Arguments follow HospitalItem's order (image URL, name, grade, address, intro); the
			// image URL is empty, and the code and telephone are not carried over.
			HospitalItem item = new HospitalItem("",
					in_orgin_list.get(idx).getHospitalName(),
					in_orgin_list.get(idx).getGrade(), in_orgin_list.get(idx)
							.getHospitalAddress(), in_orgin_list.get(idx)
							.getHospitalIntro());
			tmp_list.add(item);
		}
		return tmp_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The empty check avoids get on an empty list; otherwise the row position indexes the raw
		// list directly.
		if (!m_orgin_hospital_list.isEmpty()) {
			String strHospitalID = m_orgin_hospital_list.get(position)
					.getHospitalCode();
			String strHospitalName = m_orgin_hospital_list.get(position)
					.getHospitalName();

			// SectorActivity receives the hospital's code and name under the extras "hospital_id"
			// and "hospital_name".
			Intent it = new Intent(this, SectorActivity.class);
			Bundle bd = new Bundle();
			bd.putString("hospital_id", strHospitalID);
			bd.putString("hospital_name", strHospitalName);
			it.putExtras(bd);
			startActivity(it);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

   
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (totalItemCount > 0 && totalItemCount == m_section_list.size()
				&& totalItemCount == m_page_index * m_pagesize) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// Maps a city name to its district code; unknown cities give "".
	public String GetCode(String szCity) {
		// Names must match exactly; e.g. "南京" gives "8", but "上海" without "市" matches nothing.
		String szCode = "";
		if (szCity.equals("安庆")) {
			szCode = "69";

		} else if (szCity.equals("蚌埠")) {
			szCode = "70";
		} else if (szCity.equals("亳州")) {
			szCode = "71";
		} else if (szCity.equals("巢湖")) {
			szCode = "72";
		} else if (szCity.equals("池州")) {
			szCode = "73";

		} else if (szCity.equals("滁州")) {
			szCode = "74";
		} else if (szCity.equals("阜阳")) {
			szCode = "75";
		} else if (szCity.equals("合肥")) {
			szCode = "76";
		} else if (szCity.equals("淮北")) {
			szCode = "77";
		} else if (szCity.equals("淮南")) {
			szCode = "78";
		} else if (szCity.equals("黄山")) {
			szCode = "79";
		} else if (szCity.equals("六安")) {
			szCode = "80";
		} else if (szCity.equals("马鞍山")) {
			szCode = "81";
		} else if (szCity.equals("宿州")) {
			szCode = "82";
		} else if (szCity.equals("铜陵")) {
			szCode = "83";
		} else if (szCity.equals("芜湖")) {
			szCode = "84";
		} else if (szCity.equals("宣城")) {
			szCode = "85";
		} else if (szCity.equals("承德")) {
			szCode = "111";
		} else if (szCity.equals("廊坊")) {
			szCode = "112";
		} else if (szCity.equals("秦皇岛")) {
			szCode = "113";
		} else if (szCity.equals("石家庄")) {
			szCode = "114";
		} else if (szCity.equals("唐山")) {
			szCode = "115";
		} else if (szCity.equals("长沙")) {
			szCode = "138";
		} else if (szCity.equals("常德")) {
			szCode = "139";
		} else if (szCity.equals("常州")) {
			szCode = "142";
		} else if (szCity.equals("淮安")) {
			szCode = "143";
		} else if (szCity.equals("连云港")) {
			szCode = "147";
		} else if (szCity.equals("南京")) {
			szCode = "8";
		} else if (szCity.equals("南通")) {
			szCode = "14";
		} else if (szCity.equals("苏州")) {
			szCode = "9";
		} else if (szCity.equals("宿迁")) {
			szCode = "15";
		} else if (szCity.equals("泰州")) {
			szCode = "16";
		} else if (szCity.equals("无锡")) {
			szCode = "10";
		} else if (szCity.equals("徐州")) {
			szCode = "17";
		} else if (szCity.equals("盐城")) {
			szCode = "18";
		} else if (szCity.equals("扬州")) {
			szCode = "19";
		} else if (szCity.equals("镇江")) {
			szCode = "20";
		} else if (szCity.equals("滨州")) {
			szCode = "37";
		} else if (szCity.equals("德州")) {
			szCode = "38";
		} else if (szCity.equals("济南")) {
			szCode = "39";
		} else if (szCity.equals("济宁")) {
			szCode = "145";
		} else if (szCity.equals("聊城")) {
			szCode = "40";
		} else if (szCity.equals("青岛")) {
			szCode = "41";
		} else if (szCity.equals("日照")) {
			szCode = "42";
		} else if (szCity.equals("泰安")) {
			szCode = "43";
		} else if (szCity.equals("威海")) {
			szCode = "44";
		} else if (szCity.equals("潍坊")) {
			szCode = "45";
		} else if (szCity.equals("烟台")) {
			szCode = "46";
		} else if (szCity.equals("淄博")) {
			szCode = "47";
		} else if (szCity.equals("杭州")) {
			szCode = "54";
		} else if (szCity.equals("温州")) {
			szCode = "63";
		} else if (szCity.equals("阿拉善盟")) {
			szCode = "150";
		} else if (szCity.equals("巴彦淖尔")) {
			szCode = "152";
		} else if (szCity.equals("包头")) {
			szCode = "28";
		} else if (szCity.equals("赤峰")) {
			szCode = "149";
		} else if (szCity.equals("鄂尔多斯")) {
			szCode = "155";
		} else if (szCity.equals("呼和浩特")) {
			szCode = "30";
		} else if (szCity.equals("呼伦贝尔")) {
			szCode = "153";
		} else if (szCity.equals("通辽")) {
			szCode = "32";
		} else if (szCity.equals("乌海")) {
			szCode = "33";
		} else if (szCity.equals("乌兰察布")) {
			szCode = "154";
		} else if (szCity.equals("锡林郭勒盟")) {
			szCode = "151";
		} else if (szCity.equals("兴安盟")) {
			szCode = "35";
		} else if (szCity.equals("上海市")) {
			szCode = "11";
		}

		return szCode;

	}

	/**
	 * Dispatches by view id: the back button acts as system back, and the city button opens the
	 * picker.
	 */
	public void onHospitalClick(View target) {
		switch (target.getId()) {
		case R.id.backHospital:
			onBackPressed();
			break;
		case R.id.btncity:
			Intent it = new Intent(getApplicationContext(), CityActivity.class);
			// Request code 0; onActivityResult checks neither request code nor result code and
			// acts on any non-null data.
			startActivityForResult(it, 0);
			break;
		
		}
	}

}
