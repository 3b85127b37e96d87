/*
 * Shows the sections of one hospital, given by the hospital_id and hospital_name extras, and opens
 * DoctorActivity for the tapped one. onCreate posts a GET message to the activity's handler. The
 * handler shows a progress bar and starts SectorGetThread, which refills the shared
 * m_orgin_section_list through JKRemoteEngine and answers with an OK or FAIL message. On OK the
 * handler turns that list into row maps, rebuilds the list adapter and enables the list. Row
 * positions index straight into m_orgin_section_list, so the rows and the source list must keep
 * the same order.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class SectorActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
                                                        AbsListView.OnScrollListener {
	
	private LinearLayout llSectionBg = null;
	final Activity context = this;
	private ProgressBar pbSection = null;
	
	/**
	 * Created on the main thread together with the activity, so messages sent from SectorGetThread
	 * are handled on the main thread, where views may be touched.
	 */
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	/**
	 * Message codes: GET starts a fetch, while OK and FAIL report the worker's result.
	 */
	private final int DATA_EVT_SECTOR_GET = 0;
	private final int DATA_EVT_SECTOR_OK = 1;
	private final int DATA_EVT_SECTOR_FAIL = 2;
	
	private SimpleAdapter m_SectorAdapter = null;
	private SectorGetThread m_sector_thread = null;
	/**
	 * Filled by the worker thread, then read by the handler and by onItemClick; index i holds the
	 * section shown in row i.
	 */
	private List<CodeStringPair> m_orgin_section_list = new ArrayList<CodeStringPair>();
	
	private String m_hospitalID = "";
	private String m_hospitalName = "";
	
	/**
	 * Backing data of the SimpleAdapter: one map per row, with the keys icon and name.
	 */
	private ArrayList<HashMap<String, Object>> m_ArrayList;
	
	private int m_page_index = 0;
	
	private ListView m_lv_sector = null;
	
	private class DataGetEventHandler extends Handler {
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}
	
	void HandleDataEvent(Message in_msg) {
		switch(in_msg.what) {
		case DATA_EVT_SECTOR_GET:
			llSectionBg.setBackgroundResource(R.drawable.default_bg);
			pbSection.setVisibility(View.VISIBLE);
			
			// A new worker is started for each GET; the field is set back to null when OK or FAIL
			// arrives.
			m_sector_thread = new SectorGetThread(m_hospitalID);
			m_sector_thread.start();
			break;
			
		case DATA_EVT_SECTOR_OK:
			m_sector_thread = null;
			
			llSectionBg.setBackgroundColor(Color.WHITE);
			pbSection.setVisibility(View.INVISIBLE);
			// getSectionList never returns null, so fillSpinnerAdapter always builds a new adapter
			// here and the notify call below has a non-null target.
			fillSpinnerAdapter(m_SectorAdapter, getSectionList(m_orgin_section_list));
			m_SectorAdapter.notifyDataSetChanged();
			m_lv_sector.setEnabled(true);
			// Counts successful loads.
			m_page_index++;
			
			// An empty result still arrives as OK. The dialog then closes the activity instead of
			// leaving an empty list on screen, unless the user has left it already.
			if(m_orgin_section_list.isEmpty() && !isFinishing()) {
				new AlertDialog.Builder(this).setMessage("此医院尚未提供预约科室和专家......")
																	   .setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
								
							}).show();
			}
			
			break;
			
		case DATA_EVT_SECTOR_FAIL:
			m_sector_thread = null;
			
			// Only the progress bar is hidden; the background and the list keep whatever state
			// they had.
			pbSection.setVisibility(View.INVISIBLE);
			
			Toast textToast = Toast.makeText(this, "获取科室列表失败，请检查网络情况", Toast.LENGTH_LONG); 
		    textToast.show();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent	data		=	getIntent();
		
		// getExtras() must not be null, so the caller has to supply both strings.
		m_hospitalID = data.getExtras().getString("hospital_id");
		m_hospitalName = data.getExtras().getString("hospital_name");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sector);
		
		llSectionBg = (LinearLayout) findViewById(R.id.sectionBg);
		
		pbSection =  (ProgressBar) findViewById(R.id.progressBarSection);
		
		Button btnBack = (Button) findViewById(R.id.backSection);
		
		btnBack.setBackgroundResource(R.drawable.back_btn);
		
	     // Swaps between the pressed and normal backgrounds; returning false leaves the event
	     // unconsumed, so the button's normal click handling still runs.
	     btnBack.setOnTouchListener(new Button.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.back_btn_pressed);			
			        } else if (event.getAction()==MotionEvent.ACTION_UP) {			        	
			        	v.setBackgroundResource(R.drawable.back_btn);	
			        }
					return false;
				}
			});
	     
	    TextView tvTitle = (TextView)findViewById(R.id.tvSector);
	     
	     tvTitle.setText(m_hospitalName);
		  
         m_ArrayList = new ArrayList<HashMap<String, Object>>();      	
			
         m_lv_sector = (ListView)findViewById(R.id.lvsector);
		m_lv_sector.setOnItemClickListener(this);
		m_lv_sector.setOnScrollListener(this);
			
		// The fetch is started through the handler rather than directly, so it begins on the main
		// thread's message loop after onCreate returns.
		Message msg = m_handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("hospital", m_hospitalID);
		msg.setData(bd);
		msg.what = DATA_EVT_SECTOR_GET;
		m_handler.sendMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The worker clears this list at the start of each fetch, so an empty list means there is
		// no section to open.
		if(m_orgin_section_list.isEmpty()) {
			return;
		}		
		
		// The row position maps to the same index in the source list; for example, tapping the
		// third row (arg2 = 2) opens the section at index 2.
		String strSectionID = m_orgin_section_list.get(arg2).getID();

		String strSectionName = m_orgin_section_list.get(arg2).getString();

		// Forwards the chosen section together with the hospital this activity received.
		Intent it = new Intent(this, DoctorActivity.class);
		
		Bundle bd = new Bundle();
		bd.putString("section_id", strSectionID);
		bd.putString("section_name", strSectionName);
		bd.putString("hospital_id", m_hospitalID);
		bd.putString("hospital_name", m_hospitalName);

		it.putExtras(bd);
		
		// 开始专家列表Activity
		startActivity(it);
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
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Clears the backing list and notifies the current adapter so it drops the old rows. It then
	 * adds one map per name with the shared list icon and binds a fresh SimpleAdapter to the list.
	 * With null input the rows stay cleared and no new adapter is set.
	 */
	private void fillSpinnerAdapter(SimpleAdapter in_adapter, List<String> in_list) {
		
		m_ArrayList.clear();
		
		if(m_SectorAdapter != null) {
			m_SectorAdapter.notifyDataSetChanged();
		}
		
		if(in_list != null) {
			String tmp;
			int count = in_list.size();
			for(int index = 0;index < count;index++) {
				tmp = in_list.get(index);
				
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("icon", R.drawable.list);
				map1.put("name", tmp);
				m_ArrayList.add(map1);
			}
		    
			m_SectorAdapter = new SimpleAdapter(this, m_ArrayList, R.layout.icon, 
	                new String[] {"icon", "name"}, new int[] {R.id.icon, R.id.text1});
			
			m_lv_sector.setAdapter(m_SectorAdapter);
			m_lv_sector.requestFocus();

		}
	}
	
	/**
	 * Copies the display string of each pair in order; null or empty input gives a new empty list,
	 * never null.
	 */
	private List<String> getSectionList(List<CodeStringPair> in_orgin_list) {
		List<String> tmp_list = new ArrayList<String>();
		if(in_orgin_list != null) {
			int idx, count = in_orgin_list.size();
						
			if(count != 0) {
				for(idx = 0;idx < count;idx++) {
					tmp_list.add(in_orgin_list.get(idx).getString());
				}
				return tmp_list;
			}
			else {
				return tmp_list;
			}
		}
		else {
			return tmp_list;
		}
	}
	
    /**
     * Handles the back button by view id; any other id does nothing.
     */
    public void onSectionClick (View target) {     
    	switch (target.getId()) {
    	case R.id.backSection:
    		onBackPressed();
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * Worker that loads the section list for one hospital code.
     */
    private class SectorGetThread extends Thread {
    	
    	private String m_hospitalCode = "";
    	public SectorGetThread(String in_hospitalCode) {
    		m_hospitalCode = in_hospitalCode;
    	}
    	
    	public void run() {
    		// Cleared first so the call below fills an empty list.
    		m_orgin_section_list.clear();
    		
    		int ret = JKRemoteEngine.getSectionList(m_hospitalCode, m_orgin_section_list);
    		
    		Message msg = m_handler.obtainMessage();
    		// A return of 0 counts as success; any other value reports FAIL.
    		if(ret == 0) msg.what = DATA_EVT_SECTOR_OK;
    		else msg.what = DATA_EVT_SECTOR_FAIL;
    		
    		m_handler.sendMessage(msg);
    	}
    }
}
