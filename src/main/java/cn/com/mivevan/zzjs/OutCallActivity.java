/*
 * Shows one doctor's introduction and available appointment slots, and opens
 * AppointConfirmActivity for a tapped slot. onCreate reads the ids from the intent extras and
 * posts DOCTOR_INFO_GET_REQ. The handler then starts DoctorInfoGetThread, and that thread's OK or
 * FAIL message posts DATA_EVT_TIME_GET, which starts OutcallDateGetThread. Its result message
 * fills the list, so the two remote fetches run one after the other. Worker threads write into
 * m_detail_info and m_orgin_outcall, and the handler reads those fields only after the matching
 * result message arrives.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutCallActivity extends Activity implements
		OnItemSelectedListener, OnItemClickListener, OnScrollListener {

	private ArrayList<HashMap<String, Object>> m_ArrayList;

	private RelativeLayout rlOutcallBg = null;
	final Activity context = this;
	private ProgressBar pbOutcall = null;

	/**
	 * Message codes dispatched by HandleDataEvent; each value must stay distinct.
	 */
	private final int DATA_EVT_TIME_GET = 6;
	private final int DATA_EVT_TIME_OK = 7;
	private final int DATA_EVT_TIM_FAIL = 8;
	private final int DOCTOR_INFO_GET_REQ = 9;
	private final int DOCTOR_INFO_GET_OK = 10;
	private final int DOCTOR_INFO_GET_FAIL = 11;

	/**
	 * Created during construction, so the Handler binds to the main thread's Looper and
	 * HandleDataEvent runs where views may be changed.
	 */
	private DataGetEventHandler m_handler = new DataGetEventHandler();

	private SimpleAdapter m_ScheduleAdapter = null;
	private OutcallDateGetThread m_outcall_thread = null;
	private DoctorInfoGetThread m_doctor_thread = null;
	/**
	 * Filled by OutcallDateGetThread. getOutCall turns each element into one row in the same
	 * order, so a row position indexes this list directly.
	 */
	private List<DoctorOutcallDate> m_orgin_outcall = new ArrayList<DoctorOutcallDate>();
	private ListView m_lv_outcall = null;

	private String m_hospitalID = "";
	private String m_hospitalName = "";

	/**
	 * Filled in place by JKRemoteEngine.getDoctorInfo on the worker thread and read when
	 * DOCTOR_INFO_GET_OK arrives.
	 */
	private DoctorDetailInfo m_detail_info = new DoctorDetailInfo();

	private String m_selected_sectionID = "";
	private String m_selected_sectionName = "";
	private String m_selected_doctorID = "";
	private String m_selected_outcall = "";
	private TextView m_tvDoctorInfo = null;


	
	String strDoctorID = "";
	String strDoctorName = "";
	String strDoctorTitle = "";

	public OutCallActivity() {
		m_selected_sectionID = "";
		m_selected_sectionName = "";
		m_selected_doctorID = "";
		m_selected_outcall = "";
		m_tvDoctorInfo = null;
	}

	/**
	 * Runs on the main thread and moves through the load sequence: info request, info result, slot
	 * request, slot result. Each result case hides the progress bar and drops its thread
	 * reference.
	 */
	void HandleDataEvent(Message in_msg) {
		switch (in_msg.what) {
		// Starts the slot fetch for the current section and doctor ids.
		case DATA_EVT_TIME_GET: {
			rlOutcallBg.setBackgroundResource(R.drawable.default_bg);
			pbOutcall.setVisibility(ProgressBar.VISIBLE);

			m_outcall_thread = new OutcallDateGetThread(m_selected_sectionID,
					m_selected_doctorID);
			m_outcall_thread.start();
		}
			break;
		case DATA_EVT_TIME_OK: {
			m_outcall_thread = null;
			pbOutcall.setVisibility(ProgressBar.INVISIBLE);

			// Rebuilds the rows even when the list is empty, so an empty result clears the rows on
			// screen.
			fillSpinnerAdapter(m_ScheduleAdapter, getOutCall(m_orgin_outcall));
			// With no slots, the dialog's button closes this activity. Once the user has left it
			// (back pressed while loading), no dialog is shown.
			if (m_orgin_outcall.isEmpty() && !isFinishing()) {
				new AlertDialog.Builder(this)
						.setMessage("此专家尚未提供预约......")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			}
		}
			break;
		// On failure the existing rows stay and only a long toast is shown.
		case DATA_EVT_TIM_FAIL: {
			m_outcall_thread = null;
			pbOutcall.setVisibility(ProgressBar.INVISIBLE);

			Toast textToast = Toast.makeText(this,
					"获取出诊时间列表失败，请检查网络情况", 
					Toast.LENGTH_LONG);
			textToast.show();
		}
			break;
		case DOCTOR_INFO_GET_REQ: {
			rlOutcallBg.setBackgroundResource(R.drawable.default_bg);
			pbOutcall.setVisibility(ProgressBar.VISIBLE);

			// The thread takes the doctor id from m_selected_doctorID.
			m_doctor_thread = new DoctorInfoGetThread(m_selected_doctorID);
			m_doctor_thread.start();
		}
			break;
		case DOCTOR_INFO_GET_OK: {
			pbOutcall.setVisibility(ProgressBar.INVISIBLE);
			m_doctor_thread = null;

			String strIntro = "<font color=\"#00678c\">专家介绍:</font>\n<font color=\"#3c3c3c\">" + m_detail_info.m_str_doctorIntro + "</font>";
			
			// An empty introduction is replaced by fallback text that includes strDoctorName.
			if (m_detail_info.m_str_doctorIntro.equalsIgnoreCase("")) {
				strIntro = "<font color=\"#00678c\">专家介绍:</font>\n<font color=\"#3c3c3c\">正在完善数据，暂无"
						+ strDoctorName + "专家的介绍" + "</font>";
			}
			// set text value
			m_tvDoctorInfo.setText(Html.fromHtml(strIntro));

			// The slot fetch is chained after the introduction, and the failure case below chains
			// it too, so slots still load when the introduction fails.
			m_handler.sendEmptyMessage(DATA_EVT_TIME_GET);
		}
			break;
		case DOCTOR_INFO_GET_FAIL: {
			pbOutcall.setVisibility(ProgressBar.INVISIBLE);
			m_doctor_thread = null;

			// set text value
			m_tvDoctorInfo.setText("");

			m_handler.sendEmptyMessage(DATA_EVT_TIME_GET);
		}
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent data = getIntent();
		// getExtras() is dereferenced directly, so this activity must be started with an intent
		// carrying extras.
		m_selected_sectionID = data.getExtras().getString("section_id");
		m_selected_sectionName = data.getExtras().getString("section_name");
		m_hospitalID = data.getExtras().getString("hospital_id");
		m_hospitalName = data.getExtras().getString("hospital_name");
		m_selected_doctorID = data.getExtras().getString("doctor_id");
		strDoctorID = data.getExtras().getString("doctor_id");
		strDoctorName = data.getExtras().getString("doctor_name");
		strDoctorTitle = data.getExtras().getString("doctor_title");

		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.outcall);

		rlOutcallBg = (RelativeLayout) findViewById(R.id.outcallBg);

		pbOutcall = (ProgressBar) findViewById(R.id.progressBarOutcall);
		Button btnBack = (Button) findViewById(R.id.backOutcall);
		
		btnBack.setBackgroundResource(R.drawable.back_btn);
		// Returning false keeps the click handling working after the pressed-state drawable swap.
		btnBack.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.back_btn_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.back_btn);
				}
				return false;
			}
		});
		
		TextView tvTitle = (TextView) findViewById(R.id.tvOutcall);
		tvTitle.setText(strDoctorName);
		
		// Created once and reused: fillSpinnerAdapter clears and refills this same list.
		m_ArrayList = new ArrayList<HashMap<String, Object>>();

		m_lv_outcall = (ListView) findViewById(R.id.lvsector);
		m_lv_outcall.setOnItemClickListener(this);
		m_lv_outcall.setOnScrollListener(this);

		m_tvDoctorInfo = (TextView) findViewById(R.id.doctor_intro);

		// get doctor detail info
		Message msg = m_handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("doctor_id", m_selected_doctorID);
		msg.setData(bd);
		msg.what = DOCTOR_INFO_GET_REQ;
		// Posting the request instead of calling HandleDataEvent directly lets it run after
		// onCreate returns, once the views are set up.
		m_handler.sendMessage(msg);
	}


	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the row position and equals the index in m_orgin_outcall, because the rows were
		// built from that list in order.
		if (!m_orgin_outcall.isEmpty()) {
			DoctorOutcallDate tmp = m_orgin_outcall.get(arg2);
			
			String strDate = tmp.getDate();
			String strDatePart = tmp.getDatePart();
			// With date D, part P and weekday W this gives "D  P [W]", spaced differently from the
			// row text "D P  [W]" built in getOutCall.
			String strSchedule = tmp.getDate() + "  ";
			strSchedule += tmp.getDatePart() + " [";
			strSchedule += tmp.getWeekday() + "]";
			
			Intent it = new Intent(this, AppointConfirmActivity.class);
			Bundle bd = new Bundle();
			bd.putString("hospital_id", m_hospitalID);
			bd.putString("hospital_name", m_hospitalName);
			bd.putString("section_id", m_selected_sectionID);
			bd.putString("section_name", m_selected_sectionName);
			bd.putString("doctor_id", strDoctorID);
			bd.putString("doctor_name", strDoctorName);
			bd.putString("doctor_title", strDoctorTitle);
			bd.putString("date", strDate);
			bd.putString("part", strDatePart);
			bd.putString("schedult", strSchedule);

			it.putExtras(bd);
			startActivityForResult(it, 0);
		}
	}

	/**
	 * These four callbacks have empty bodies; they satisfy the listener interfaces the class
	 * implements.
	 */
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Empties the shared m_ArrayList, then refills it one map per string. A new SimpleAdapter over
	 * that same list is set on the ListView. getOutCall never returns null, so the refill branch
	 * runs on every call from the handler.
	 */
	private void fillSpinnerAdapter(SimpleAdapter in_adapter, List<String> in_list) {
		m_ArrayList.clear();
		// The old adapter is backed by m_ArrayList, so it is notified right after clear() to keep
		// the ListView's item count in step with its data.
		if (m_ScheduleAdapter != null)
		{
			m_ScheduleAdapter.notifyDataSetChanged();
		}
		
		if (in_list != null) {
			int count = in_list.size();
			for (int index = 0; index < count; index++) {
				// append value to the tail
				String tmp = in_list.get(index);

				HashMap<String, Object> map1 = new HashMap<String, Object>();
				// The icon value is a drawable resource id, which SimpleAdapter applies to the
				// R.id.icon view.
				map1.put("icon", R.drawable.list);// 图象资源的ID
				map1.put("name", tmp);

				m_ArrayList.add(map1);
			}
			
			m_ScheduleAdapter = new SimpleAdapter(this, m_ArrayList,
					R.layout.icon, new String[] { "icon", "name" }, new int[] {
							R.id.icon, R.id.text1 });

			m_lv_outcall.setAdapter(m_ScheduleAdapter);
			m_lv_outcall.requestFocus();
		}
	}

	/**
	 * Turns each slot into "date part  [weekday]". For date D, part P and weekday W that is "D P
	 * [W]". Null or empty input yields an empty list, never null.
	 */
	private List<String> getOutCall(List<DoctorOutcallDate> in_orgin_list) {
		List<String> tmp_list = new ArrayList<String>();
		if (in_orgin_list != null) {
			int count = in_orgin_list.size();
			if (count != 0) {
				for (int idx = 0; idx < count; idx++) {
					DoctorOutcallDate tmp = in_orgin_list.get(idx);
					
					String strTmp = tmp.getDate() + " ";
					strTmp += tmp.getDatePart() + "  [";
					strTmp += tmp.getWeekday() + "]";

					tmp_list.add(strTmp);
				}
			}
		}

		return tmp_list;
	}

	/* wrapped data get thread */

	private class DoctorInfoGetThread extends Thread {

		/**
		 * Copied at construction, so a later change to m_selected_doctorID does not affect a
		 * running fetch.
		 */
		private String m_doctorCode = "";

		public DoctorInfoGetThread(String in_doctorCode) {
			m_doctorCode = in_doctorCode;
		}

		/**
		 * Writes into the shared m_detail_info, then reports success only for RESULT_CODE_OK; any
		 * other code posts FAIL.
		 */
		public void run() {
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getDoctorInfo(m_doctorCode,
					m_detail_info);
			if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(DOCTOR_INFO_GET_OK);
			} else {
				m_handler.sendEmptyMessage(DOCTOR_INFO_GET_FAIL);
			}
		}
	}

	private class OutcallDateGetThread extends Thread {

		private String m_sectorCode = "";
		private String m_doctorCode = "";

		public OutcallDateGetThread(String in_sectionCode, String in_doctorCode) {
			m_sectorCode = in_sectionCode;
			m_doctorCode = in_doctorCode;
		}

		/**
		 * A return of 0 counts as success; any other value posts DATA_EVT_TIM_FAIL.
		 */
		public void run() {
			m_orgin_outcall.clear(); // to make sure it's no data inside
			int ret = JKRemoteEngine.getDoctorOutcallDate(m_sectorCode,
					m_doctorCode, m_orgin_outcall);

			Message msg = m_handler.obtainMessage();
			if (ret == 0) {
				msg.what = DATA_EVT_TIME_OK;
			} else {
				msg.what = DATA_EVT_TIM_FAIL;
			}
			m_handler.sendMessage(msg);
		}
	}

	/**
	 * Forwards every message to HandleDataEvent on the Looper's thread.
	 */
	private class DataGetEventHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}
	
	/**
	 * Acts only on the back button's id; any other view is ignored.
	 */
	public void onOutcallClick(View target) {
		switch (target.getId()) {
		case R.id.backOutcall: {
			
			this.onBackPressed();

			break;
		}
		default:
			break;
		}
		
	}
}
