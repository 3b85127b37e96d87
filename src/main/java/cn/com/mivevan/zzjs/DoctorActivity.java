/*
 * Lists the doctors of one hospital section and opens a doctor's schedule screen when one is
 * tapped. onCreate takes the section and hospital ids and names from the intent extras, then posts
 * a GET message carrying the two codes to its own handler. The handler starts ExpertGetThread,
 * which clears the shared m_orgin_doctor_list, fills it through JKRemoteEngine.getDoctorList, and
 * posts OK when the call returns 0 or FAIL otherwise. On OK the list becomes "name  title" rows in
 * a new SimpleAdapter. A tap indexes back into the same list by position, so the rows and the list
 * must stay in the same order.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		AbsListView.OnScrollListener {
	private LinearLayout llSectionBg = null;
	final Activity context = this;
	private ProgressBar pbSection = null;
	private final String TAG = "TimeScheduleSelect";

	private DataGetEventHandler m_handler = new DataGetEventHandler();
	private final int DATA_EVT_EXPERT_GET = 3;
	private final int DATA_EVT_EXPERT_OK = 4;
	private final int DATA_EVT_EXPERT_FAIL = 5;

	private ProgressDialog m_dialog = null;

	private SimpleAdapter m_ExpertAdapter = null;
	private ArrayList<HashMap<String, Object>> m_ArrayList;
	private ExpertGetThread m_expert_thread = null;
	/**
	 * Written by the worker thread and read on the main thread only after the OK message arrives,
	 * which keeps the two threads from using it at the same time.
	 */
	private List<DoctorBriefInfo> m_orgin_doctor_list = new ArrayList<DoctorBriefInfo>();

	private int m_page_index = 0;

	// ListView
	private ListView m_lv_expert = null;

	/**
	 * The ids and names come from the launching intent and are passed unchanged to OutCallActivity
	 * when a doctor is tapped.
	 */
	private String m_sectionID = "";
	private String m_sectionName = "";
	private String m_hospitalID = "";
	private String m_hospitalName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获得挂号的科室信息
		Intent data = getIntent();
		m_sectionID = data.getExtras().getString("section_id");
		m_sectionName = data.getExtras().getString("section_name");
		m_hospitalID = data.getExtras().getString("hospital_id");
		m_hospitalName = data.getExtras().getString("hospital_name");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sector);

		llSectionBg = (LinearLayout) findViewById(R.id.sectionBg);

		pbSection = (ProgressBar) findViewById(R.id.progressBarSection);

		// 加载返回按钮
		Button btnBack = (Button) findViewById(R.id.backSection);
		btnBack.setBackgroundResource(R.drawable.back_btn);
		// Only swaps the button background on press and release; returning false leaves the event
		// unconsumed, so the normal click still fires.
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.back_btn_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.back_btn);
				}
				return false;
			}
		});

		// 加载titile
		TextView tvTitle = (TextView) findViewById(R.id.tvSector);
		tvTitle.setText(m_sectionName);
		m_ArrayList = new ArrayList<HashMap<String, Object>>();

		// 获取ListView的引用
		m_lv_expert = (ListView) findViewById(R.id.lvsector);
		m_lv_expert.setOnItemClickListener(this);
		m_lv_expert.setOnScrollListener(this);

		// 开始获取专家列表
		Message msg = m_handler.obtainMessage();
		// The codes travel in the message bundle, and HandleDataEvent reads them back under the
		// same keys, "hospital" and "section".
		Bundle bd = new Bundle();
		bd.putString("hospital", m_hospitalID);
		bd.putString("section", m_sectionID);
		msg.setData(bd);
		msg.what = DATA_EVT_EXPERT_GET;
		m_handler.sendMessage(msg);
	}

	void HandleDataEvent(Message in_msg) {
		Toast toast = null;
		switch (in_msg.what) {
		case DATA_EVT_EXPERT_GET:
			// Shows the default background while loading; the OK branch switches it to white.
			llSectionBg.setBackgroundResource(R.drawable.default_bg);
			pbSection.setVisibility(View.VISIBLE);
			String hospitalCode = in_msg.getData().getString("hospital");
			String sectionCode = in_msg.getData().getString("section");
			m_expert_thread = new ExpertGetThread(hospitalCode, sectionCode);
			m_expert_thread.start();
			break;
		case DATA_EVT_EXPERT_OK:
			m_expert_thread = null;
			llSectionBg.setBackgroundColor(Color.WHITE);
			pbSection.setVisibility(View.INVISIBLE);
			// fillSpinnerAdapter replaces m_ExpertAdapter with a new adapter, so the
			// notifyDataSetChanged call after it acts on that new adapter.
			fillSpinnerAdapter(m_ExpertAdapter, getDoctorList(m_orgin_doctor_list));
			m_ExpertAdapter.notifyDataSetChanged();
			m_lv_expert.setEnabled(true);
			// Counts successful loads; it is incremented once per OK message.
			m_page_index++;
			break;
		case DATA_EVT_EXPERT_FAIL:
			m_expert_thread = null;
			pbSection.setVisibility(View.INVISIBLE);
			toast = Toast.makeText(this, "获取专家列表失败，请检查网络情况", Toast.LENGTH_LONG);
			toast.show();
		default:
			break;
		}
	}

	private class DataGetEventHandler extends Handler {
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}

	private class ExpertGetThread extends Thread {
		private String m_hospitalCode = "";
		private String m_sectionCode = "";

		public ExpertGetThread(String in_hospitalCode, String in_sectionCode) {
			m_hospitalCode = in_hospitalCode;
			m_sectionCode = in_sectionCode;
		}

		public void run() {

			// Clears the list before fetching so that a repeated load does not append to the
			// previous results.
			m_orgin_doctor_list.clear();
			int ret = JKRemoteEngine.getDoctorList(m_hospitalCode,
					m_sectionCode, m_orgin_doctor_list);
			Message msg = m_handler.obtainMessage();
			// A return value of 0 means success; any other value produces the FAIL message.
			if (ret == 0) {
				msg.what = DATA_EVT_EXPERT_OK;
			} else {
				msg.what = DATA_EVT_EXPERT_FAIL;
			}
			m_handler.sendMessage(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the list is empty, a tap is ignored.
		if (m_orgin_doctor_list.isEmpty()) {

		} else {
			// The position maps directly to an index in m_orgin_doctor_list because getDoctorList
			// builds the rows from it in the same order.
			String strDoctorID = m_orgin_doctor_list.get(position).getCode();
			String strDoctorName = m_orgin_doctor_list.get(position).getName();
			String strDoctorTitle = m_orgin_doctor_list.get(position)
					.getTitle();

			Intent it = new Intent(this, OutCallActivity.class);
			Bundle bd = new Bundle();
			bd.putString("hospital_id", m_hospitalID);
			bd.putString("hospital_name", m_hospitalName);
			bd.putString("section_id", m_sectionID);
			bd.putString("section_name", m_sectionName);
			bd.putString("doctor_id", strDoctorID);
			bd.putString("doctor_name", strDoctorName);
			bd.putString("doctor_title", strDoctorTitle);
			it.putExtras(bd);
			startActivityForResult(it, 0);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// 滚动条事件
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 滚动条事件
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Clears the row maps and notifies the old adapter so it stops showing stale rows. It then
	 * adds one map per string with an "icon" key and a "name" key, bound to R.id.icon and
	 * R.id.text1, and sets a new adapter. For a null list it returns after clearing.
	 */
	private void fillSpinnerAdapter(SimpleAdapter in_adapter,
			List<String> in_list) {
		// 填充适配器
		m_ArrayList.clear();
		if (m_ExpertAdapter != null) {
			m_ExpertAdapter.notifyDataSetChanged();
		}
		if (in_list != null) {
			int count = in_list.size();
			for (int index = 0; index < count; index++) {
				String tmp = in_list.get(index);

				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("icon", R.drawable.list);
				map1.put("name", tmp);
				m_ArrayList.add(map1);
			}
			m_ExpertAdapter = new SimpleAdapter(this, m_ArrayList,
					R.layout.icon, new String[] { "icon", "name" }, new int[] {
							R.id.icon, R.id.text1 });
			m_lv_expert.setAdapter(m_ExpertAdapter);
			m_lv_expert.requestFocus();
		} else {
			return;
		}
	}

	/**
	 * Joins each doctor's name and title with two spaces; for example, a name N with a title T
	 * becomes "N  T". A null or empty input gives an empty list.
	 */
	private List<String> getDoctorList(List<DoctorBriefInfo> in_orgin_list) {
		List<String> tmp_list = new ArrayList<String>();
		if (in_orgin_list != null) {
			int count = in_orgin_list.size();
			if (count == 0) {
				return tmp_list;
			} else {
				for (int idx = 0; idx < count; idx++) {
					tmp_list.add(in_orgin_list.get(idx).getName() + "  "
							+ in_orgin_list.get(idx).getTitle());
				}
			}
		}
		return tmp_list;
	}
	
	/**
	 * onClick事件
	 * 
	 * @param target
	 *            View
	 */
	public void onSectionClick(View target) {
		// Only the back button's id is handled, and it behaves like the system back key.
		switch (target.getId()) {
		case R.id.backSection:
			onBackPressed();
			break;
		}
	}
}
