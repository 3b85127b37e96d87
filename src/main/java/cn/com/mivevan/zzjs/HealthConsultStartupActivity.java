/*
 * Shows a paged list of health consultation summaries and opens the full text of a tapped entry.
 * Worker threads do the network calls, and a Handler on the activity's thread applies their
 * results to the views, so the views are only touched there. A spinner selection resets paging and
 * asks for the first page. Scrolling to the end of a full list appends the next page.
 * m_page_index, m_AddToList, m_str_select and m_detail_info are shared between the listeners, the
 * handler and the workers.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class HealthConsultStartupActivity extends  Activity implements AdapterView.OnItemClickListener,
AbsListView.OnScrollListener
{
	private static final String TAG = "HealthConsultStartupActivity";
	private LinearLayout 			llHealthStartupBg = null;
	final Activity 			context = this;
	private ProgressBar 	pbHealthStartup = null;
	private HealthConsultAdapter m_listAdapter = null;
	private ListView 		m_lv_healthconsult = null;
	private Spinner 		m_sp_type = null;
	private List<HealthConsultBriefInfo> m_healthconsul_list = new ArrayList<HealthConsultBriefInfo>();
	private List<HealthConsultBriefInfo> m_tmp_list = new ArrayList<HealthConsultBriefInfo>();
	private ArrayAdapter<String>		m_typeAdapter = null;
	private HealthConsultHandler         m_handler = new HealthConsultHandler();
	private HealthConsultGetThread     m_thread = null;
	private DetailInfoGetThread m_detail_thread = null;
	
	/**
	 * The string is sent in the request, and m_pagesize is used in the paging arithmetic in
	 * onScroll; both must hold the same number.
	 */
	private String              m_str_pagesize = "100";
	private String				m_str_status = "";
	private String				m_str_autoID = "";
	private String				m_str_date = "";
	private int 				m_pagesize = 100;
	/**
	 * Counts the pages loaded so far; a request asks for page m_page_index + 1, so the first
	 * request sends "1".
	 */
	private int					m_page_index = 0;
	private String              m_str_usrGuid = "00000000-0000-0000-0000-000000000001";
	private String				m_str_select = "";
	/**
	 * Filled in place by DetailInfoGetThread and read by the handler once DETAIL_INFO_OK arrives.
	 */
	private HealthConsultDetailInfo m_detail_info = new HealthConsultDetailInfo("", "","");
	/**
	 * True when scrolling appends a page; false when a spinner change replaces the whole list.
	 */
	private  Boolean 			m_AddToList = false;
	
	private static final int HEALTH_CONSULT_REQ				= 0;
	private static final int HEALTH_CONSULT_OK     			= 1;
	private static final int HEALTH_CONSULT_FAIL   			= 2;
	private static final int DETAIL_INFO_REQ				= 3;
	private static final int DETAIL_INFO_OK					= 4;
	private static final int DETAIL_INFO_FAIL				= 5;
	
	/**
	 * Built during field initialisation with the no-argument constructor, so it is bound to the
	 * looper of the thread creating the activity, and handleMessage runs there.
	 */
	private class HealthConsultHandler 		extends Handler
	{
		@Override
		public void handleMessage(Message msg )
		{
			HandleAnsyncMessage(msg);
		}
	};
	
	void HandleAnsyncMessage(Message msg)
	{
		switch (msg.what) 
		{
		case HEALTH_CONSULT_REQ:
			llHealthStartupBg.setBackgroundResource(R.drawable.default_bg);
			pbHealthStartup.setVisibility(View.VISIBLE);
			// Any selection other than "我的咨询" clears the user guid for the rest of this activity.
			// "全部" then sends an empty status, and any other type sends its own text: selecting
			// "高血压" sends status "高血压" with guid "".
			if(!m_str_select.contentEquals("我的咨询"))
			{
				m_str_usrGuid = "";
				if(m_str_select.contentEquals("全部"))
					m_str_status = "";
				else
					m_str_status = m_str_select;
			}
			// In replace mode the old rows are cleared before the request, so the spinner change
			// shows an empty list while loading.
			if(!m_AddToList)
			{
				m_healthconsul_list.clear();
				m_listAdapter.clear();
			}
			m_listAdapter.notifyDataSetChanged();
			// After one full page m_page_index is 1, so this asks for page "2".
			m_thread = new HealthConsultGetThread(m_str_pagesize,Integer.toString(m_page_index + 1), m_str_usrGuid, m_str_status);
			m_thread.start();
			// onScroll checks isEnabled, so disabling here keeps a second request from starting
			// while this one runs.
			m_lv_healthconsult.setEnabled(false);
			break;
		case HEALTH_CONSULT_OK:    //  加载咨询成功
			// Only the latest request's page is taken; one that a type change left behind is dropped.
			if (msg.obj != m_thread)
				break;
			m_tmp_list = m_thread.m_list;
			pbHealthStartup.setVisibility(View.INVISIBLE);
			m_thread = null; 
			// Appending adds only the new page to both the backing list and the adapter. Replacing
			// clears both first, so they stay in the same order.
			if(m_AddToList)
			{
				m_healthconsul_list.addAll(m_tmp_list);
				AddToAdapter(m_listAdapter,m_tmp_list);
			}
			else
			{
				m_healthconsul_list.clear();
				m_listAdapter.clear();
				m_healthconsul_list.addAll(m_tmp_list);
				AddToAdapter(m_listAdapter,m_healthconsul_list);
			}
			// m_tmp_list is the finished worker's own list; no other request writes it.
			m_tmp_list.clear();
			m_listAdapter.notifyDataSetChanged();
			// The index grows only on success. After a failure the row count still equals
			// m_pagesize * m_page_index, so scrolling to the end again asks for the same page.
			m_page_index++;
			m_lv_healthconsult.setEnabled(true);
			break;
		case HEALTH_CONSULT_FAIL:  // 加载咨询失败
			if (msg.obj != m_thread)
				break;
			pbHealthStartup.setVisibility(View.INVISIBLE);
			m_thread = null;
			Toast tt;
			// The worker sets arg1 to 1 only for a generic error; every other failure shows the
			// network message.
			if (msg.arg1 == 1)
			{
				tt = Toast.makeText(this, "发生未知错误", Toast.LENGTH_LONG);
			}
			else
			{
				tt = Toast.makeText(this, "网络故障，请检查网络情况", Toast.LENGTH_LONG);
			}
			tt.show();
			m_lv_healthconsult.setEnabled(true);
			break;
		case DETAIL_INFO_REQ:
			llHealthStartupBg.setBackgroundResource(R.drawable.default_bg);
			pbHealthStartup.setVisibility(View.VISIBLE);
			// m_str_autoID was set by onItemClick just before this message was sent.
			m_detail_thread = new DetailInfoGetThread(m_str_autoID);
			m_detail_thread.start();
			m_lv_healthconsult.setEnabled(false);
			break;
		case DETAIL_INFO_OK:
			pbHealthStartup.setVisibility(View.INVISIBLE);
			m_detail_thread = null;
			m_lv_healthconsult.setEnabled(true);
			// The date comes from the tapped summary row; the question and answer come from the
			// fetched detail.
			Intent it = new Intent(getApplicationContext(),HealthConsultDetailActivity.class);
			it.putExtra("date", m_str_date);
			it.putExtra("question", m_detail_info.m_str_Content);
			it.putExtra("answer",m_detail_info.m_str_replay);
			startActivity(it);
			break;
		case DETAIL_INFO_FAIL:
			pbHealthStartup.setVisibility(View.INVISIBLE);
			m_detail_thread = null;
			m_lv_healthconsult.setEnabled(true);
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG,"onCreate call");
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_consult_startup);
		
		llHealthStartupBg = (LinearLayout)findViewById(R.id.healthStartupBg);
		pbHealthStartup = (ProgressBar)findViewById(R.id.progressBarHealthStartup);
		Button btnBack = (Button)findViewById(R.id.backStartup);
		btnBack.setBackgroundResource(R.drawable.back_btn);
		// Swaps the button image on press and release. Returning false lets the touch go on to the
		// view's normal click handling.
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_DOWN )
				{
					v.setBackgroundResource(R.drawable.back_btn_pressed);
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP )
				{
					v.setBackgroundResource(R.drawable.back_btn);
				}
				
				return false; 
			}
		});
		((TextView)findViewById(R.id.tvHealthStartup)).setText("健康咨询");
		m_lv_healthconsult = (ListView)findViewById(R.id.lvconsult);
		m_lv_healthconsult.setOnItemClickListener(this);
		m_lv_healthconsult.setOnScrollListener(this);
		
		m_sp_type = (Spinner)findViewById(R.id.typespinner);
		m_typeAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item);
		m_typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_typeAdapter.add("全部");
		m_typeAdapter.add("怀孕");
		m_typeAdapter.add("高血压");
		m_typeAdapter.add("腹泻");
		m_typeAdapter.add("糖尿病");
		m_typeAdapter.add("感冒");
		m_typeAdapter.add("前列腺");		
		m_sp_type.setAdapter(m_typeAdapter);
		m_sp_type.setSelection(0);
		
		m_sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView)view).setTextColor(0xFF00678C);
				// A new type starts over from the first page in replace mode.
				m_str_select = m_typeAdapter.getItem(position);
				m_AddToList = false;
				m_page_index = 0;
				m_lv_healthconsult.setEnabled(false);
				m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {	
			}
		});
		
		// The adapter gets its own list. The handler keeps it and m_healthconsul_list filled in
		// the same order, so list positions index both.
		List< HealthConsultBriefInfo> list = new ArrayList<HealthConsultBriefInfo>();
		m_listAdapter = new HealthConsultAdapter(getApplicationContext(),list);
		m_lv_healthconsult.setAdapter(m_listAdapter);
		Button btn_Add = (Button)findViewById(R.id.btnAdd);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.d(TAG,"onStart call");
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		Log.d(TAG,"onRestart call");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(TAG,"onResume call");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d(TAG,"onPause call");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(TAG,"onDestroy");
	}
	
	/**
	 * Adds the rows one at a time in list order; a null list adds nothing.
	 */
	public void AddToAdapter(HealthConsultAdapter in_adapter, List<HealthConsultBriefInfo> in_list)
	{
		int idx =0;
		if(in_list != null)
		{
			int count = in_list.size();
			for(idx =0;idx < count; idx++)
			{
				in_adapter.add(in_list.get(idx));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight into m_healthconsul_list because the adapter holds the same
		// rows in the same order.
		m_str_autoID = m_healthconsul_list.get(position).getHealthConsultID();
		m_str_date = m_healthconsul_list.get(position).getDate();
		m_lv_healthconsult.setEnabled(false);
		m_handler.sendEmptyMessage(DETAIL_INFO_REQ);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// An empty list never triggers paging; the first page comes only from a spinner selection.
		if(totalItemCount >0)
		{
			// Loads the next page only when the last row is visible and every loaded page came
			// back full. For example, after one page of 100 rows, page index 1 gives 100 == 100 *
			// 1, so it loads more. A short page of 60 rows gives 60 != 100, which stops paging.
			// While a page loads the list is disabled, so that page is asked for once.
			if((firstVisibleItem + visibleItemCount == totalItemCount)
					&& (totalItemCount == (m_pagesize  * m_page_index))
					&& m_lv_healthconsult.isEnabled())
			{
				// Marks the coming result to be appended after the rows already shown.
				m_AddToList = true;			
				m_lv_healthconsult.setEnabled(false);
				m_handler.sendEmptyMessage(HEALTH_CONSULT_REQ);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Dispatches on the view id: the back button behaves like the system back key, and the add
	 * button opens the compose screen.
	 */
	public void onHealthStartupClick(View target)
	{
		switch (target.getId()) 
		{
		case R.id.backStartup:
			onBackPressed();
			break;
		case R.id.btnAdd:
			Intent it = new Intent(getApplicationContext(),HealthConsultComposeActivity.class);
			startActivity(it);
			break;
		}
	}
	
	/**
	 * Each instance keeps its own request parameters and result list, so a request started later
	 * cannot overwrite an earlier one's rows.
	 */
	private class HealthConsultGetThread    extends Thread
	{
		private String m_str_pagesize = "";
		private String m_str_pageIndex = "";
		private String m_str_usrguid = "";
		private String m_str_status = "";
		private List<HealthConsultBriefInfo> m_list = new ArrayList<HealthConsultBriefInfo>();
		
		HealthConsultGetThread(String in_pagesize,String in_pageindex,String in_usrguid,String in_status)
		{
			this.m_str_pagesize = in_pagesize;
			this.m_str_pageIndex = in_pageindex;
			this.m_str_usrguid = in_usrguid;
			this.m_str_status = in_status;
		}
		
		public void run()
		{
			 // The result rows are written into this thread's own m_list. The handler reads them only
			 // after HEALTH_CONSULT_OK arrives.
			 JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getUserConsultingList(this.m_str_usrguid,
					 															   this.m_str_pagesize,
					 															   this.m_str_pageIndex,
					 															   this.m_str_status, m_list);
			 if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			 {
				// Passes itself as obj so the handler can compare it with m_thread and drop
				// results from a request that has been replaced.
				m_handler.sendMessage(m_handler.obtainMessage(HEALTH_CONSULT_OK, this));
				 
			 }
			 else
			 {
				 // Failures also carry the thread in obj for the same stale-request check.
				 Message msg = m_handler.obtainMessage();
				 msg.what = HEALTH_CONSULT_FAIL;
				 msg.obj = this;
				 if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR)
					 msg.arg1 = 1;
				 else
					 msg.arg2 = 2;
				 
				 m_handler.sendMessage(msg);
			 }
		}
	}
	
	/**
	 * Writes the fetched detail into the activity's shared m_detail_info rather than into a list
	 * of its own.
	 */
	private class DetailInfoGetThread    extends Thread
	{
		private String m_str_autoid = "";
		
		public DetailInfoGetThread(String in_autoID)
		{
			this.m_str_autoid = in_autoID;
		}
		
		public void run()
		{
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getUserConsulting(this.m_str_autoid, m_detail_info);
			if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			{
				// Posts a message with no data; the handler reads the result from m_detail_info.
				m_handler.sendEmptyMessage(DETAIL_INFO_OK);
				 
			}
			else
			{
				Message msg = m_handler.obtainMessage();
				msg.what = DETAIL_INFO_FAIL;
				if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR)
					msg.arg1 = 1;
				else
					msg.arg1 = 2;	
				m_handler.sendMessage(msg);
			}
		}
	}
}
