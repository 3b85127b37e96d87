/*
 * Shows a bar of channel buttons whose channels come from key/value settings or, when none are
 * cached, from a remote fetch that also fills that cache. Picking a channel either fills a list of
 * news items or switches to an embedded WebView with its own row of sub-channel buttons that each
 * load a URL. List items are fetched on a worker thread and handed back through a Handler on the
 * main thread. Fetches and page loads are queued as Handler messages whose what field picks the
 * step. Button ids double as channel indexes: top buttons use 0 to n-1 and sub-channel buttons add
 * 100. A local database records which news ids were opened, so list rows can be marked and the
 * detail screen gets the shown list's ids and titles.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivevan.zzjs.JKRemoteEngine.RESULT_CODE;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the list's click and scroll listener in init; the scroll and selection callbacks
 * here are empty, and the list's selection listener is a separate anonymous one set in init.
 */
public class ZhengwuActivity extends Activity implements OnItemClickListener,OnItemSelectedListener,OnScrollListener{
	private String[] array_submenu_changzhen;
	private String[] array_zhengwu_menu;
	/**
	 * Opened in init and closed in onDestroy; holds the ids of news items the user has opened.
	 */
	newsRememberDbAdapter db=null;
	/**
	 * Holds the id and title arrays of the list being shown, rebuilt by initArrayNews whenever the
	 * list is filled and read by onItemClick.
	 */
	home m_home=new home();
	private RelativeLayout rlZhengwuBg = null;
	private RelativeLayout rlZhengwuDefaultBg = null;
	private RelativeLayout rlChangzhenDefaultBg = null;
	/**
	 * Used by the WebChromeClient callback to drive the window's progress bar.
	 */
	final Activity context = this;
	private HorizontalScrollView hsvZhengwuTitlebar = null;
	private LinearLayout llZhengwuTitlebar = null;
	private LinearLayout llChangzhenSubmenu = null;
	private ImageView imgZhengwuSlide = null;
	private ImageView imgChangzhenSlide = null;
	private ListView lvZhengwu = null;
	/**
	 * Name of the selected top channel; the OK handler matches fetched entries against it, so it
	 * must be set before a fetch reply arrives.
	 */
	private String strChannelName = "";
	private Button btn = null;
	/**
	 * Current position of the top slide indicator; slideImage moves it to each target, so the next
	 * animation starts where the last one ended.
	 */
	private float fromXCoordinate =0;
	private float fromYCoordinate =0;
	/**
	 * Same pair for the sub-channel slide indicator, updated only when slideImage is called with
	 * imgChangzhenSlide.
	 */
	private float fromXCoordinateB =2;
	private float fromYCoordinateB =0;
	private float toXCoordinate;
	private float toYCoordinate;
	private float toXCoordinateB;
	private float toYCoordinateB;
	private TextView tvTmpTitleBar = null;
	private ZSJSSettings app = null;
	private WebView wv_changzhen = null;
	private RelativeLayout rlChangzhen = null;
	/**
	 * URL of the first sub-channel, loaded when the web panel is first shown.
	 */
	private String loadUrl = "";
	private ProgressBar pbZhengwu = null;
	private ProgressBar pbZhengwuBg = null;
	private ProgressBar pbChangzhenBg = null;
	private LinearLayout llNumTop = null;
	private TextView tvNumTop = null;
	/**
	 * Set once the web panel has been built and its first page requested, so later taps on a
	 * channel with children only switch views.
	 */
	private boolean isChangzhenLoaded = false;
	List<ChannelBriefInfo> m_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo> m_news_channel_list = new ArrayList<ChannelBriefInfo>();
	/**
	 * Channels with parent class ID 2; each position equals the id of its top button.
	 */
	List<ChannelBriefInfo> m_ZhengWu_channel_list = new ArrayList<ChannelBriefInfo>();
	/**
	 * Channels with parent class ID 16099; a position plus OFFSET_SUB_CHANNEL gives its
	 * sub-channel button id.
	 */
	List<ChannelBriefInfo> m_secondary_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo> m_Read_channel_list = new ArrayList<ChannelBriefInfo>();
	/**
	 * Id of the last tapped button. Below OFFSET_SUB_CHANNEL it indexes m_ZhengWu_channel_list;
	 * otherwise it indexes m_secondary_channel_list after subtracting the offset.
	 */
	private Integer m_current_selected_channel_index = 0;
	/**
	 * Index into m_secondary_channel_list of the last tapped sub-channel. It stays 0 until one is
	 * tapped, so a refresh uses the first sub-channel until then.
	 */
	private Integer m_selected_sub_channel_index = 0;
	/**
	 * Keeps the two id ranges apart; top channels must number under 100, since id 100 is read as
	 * sub-channel 0.
	 */
	private final int OFFSET_SUB_CHANNEL = 100;
	/**
	 * Message codes for m_handler: 1 starts a fetch, 2 and 3 carry its result, and 4 loads a URL
	 * into the web panel.
	 */
	private final int DATA_EVT_ZHENGWU_GET = 1;
	private final int DATA_EVT_ZHENGWU_OK = 2;
	private final int DATA_EVT_ZHENGWU_FAIL = 3;
	private final int DATA_EVT_CHANGZHEN_REQUEST = 4;
	private ProgressDialog m_dialog = null;
	private ZhengwuGetThread m_zhengwu_thread = null;
	/**
	 * Button widths in pixels, picked in init from the screen width.
	 */
	private int bottom_channel_width;
	private int top_channel_width;
	QueryNewsListViewAdapter m_newsItem_adapter=null;
	List<QueryNewsItem> m_newsDataArray=null;
	/**
	 * Grows with every successful fetch and is only appended to here, so it can hold several
	 * entries for one channel; the readers below use the last match.
	 */
	List<ChannelNewsInfo> channel_news_list=new ArrayList<ChannelNewsInfo>();
	private int m_page_index=0;
	/**
	 * Position in channel_news_list of the entry being shown; passed to initArrayNews.
	 */
	private int superZhengwuListIndex;
	/**
	 * Set to the selected row's position by the list's selection listener from init.
	 */
	int iItem=0;
	/**
	 * Builds the screen; channel loading and the first fetch all start from init.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and FEATURE_PROGRESS lets the
		// WebView callback's setProgress show a bar.
		requestWindowFeature( Window.FEATURE_PROGRESS);
		setContentView(R.layout.zhengwu);
		init();
		
		
	}
	/**
	 * Runs on the main thread for every message posted to m_handler, so all view changes and list
	 * updates happen there.
	 */
	@SuppressWarnings("unchecked")
	void HandleDataEvent(Message in_msg)
	{
		// Nothing is done once the screen is finishing: a reply arriving after the user left it
		// would query the database that onDestroy closed.
		if (isFinishing())
			return;
		switch(in_msg.what)
		{

	    // Shows the spinner and placeholder, hides the list, and starts a worker. The worker reads
	    // m_current_selected_channel_index in its constructor, so the index must be set before
	    // this message is posted.
	    case DATA_EVT_ZHENGWU_GET:
	    		pbZhengwu.setVisibility(View.VISIBLE);
	    		rlZhengwuDefaultBg.setVisibility(View.VISIBLE);
	    		rlZhengwuBg.setVisibility(View.GONE);
	    		 m_zhengwu_thread = new ZhengwuGetThread(in_msg.getData().getString("channelName"));
	    		 m_zhengwu_thread.start();
	    		break;
	    case DATA_EVT_ZHENGWU_OK:
	    		m_zhengwu_thread = null;
	    		pbZhengwu.setVisibility(View.INVISIBLE);
	    		rlZhengwuDefaultBg.setVisibility(View.GONE);
	    		rlZhengwuBg.setVisibility(View.VISIBLE);
	    		// The worker's own list is added here, on the main thread that reads this list.
	    		channel_news_list.addAll((List<ChannelNewsInfo>) in_msg.obj);
	    		// Every entry is scanned, so the last one named strChannelName fills the list:
	    		// with entries [A, B, A] and A selected, index 2 is shown. If none match, the list
	    		// keeps its rows and superZhengwuListIndex keeps its old value.
	    		for (int i = 0; i < channel_news_list.size(); i++) {
	    			if(channel_news_list.get(i).getChannelName().equals(strChannelName) ){
	    				superZhengwuListIndex=i;
	    				fillSpinnerAdapter(m_newsItem_adapter,getQueryNewsList(channel_news_list.get(i).getChildNewsInfoList()));
	    			}
				}
	    		
	    		// Notifies again so the adapter in place redraws even when no entry matched.
	    		if(m_newsItem_adapter!=null)
	    			m_newsItem_adapter.notifyDataSetChanged();
	    		lvZhengwu.setEnabled(true);
	    		m_page_index++;	
	    		// Feeds the id and title arrays that onItemClick passes to the detail screen,
	    		// taken from the entry that filled the list.
	    		m_home.initArrayNews(channel_news_list, superZhengwuListIndex);
	    		break;
	    // The list area and spinner are hidden and the placeholder stays, with its own spinner
	    // stopped.
	    case DATA_EVT_ZHENGWU_FAIL:
	    		m_zhengwu_thread = null;
	    		pbZhengwu.setVisibility(View.INVISIBLE);
	    		rlZhengwuDefaultBg.setVisibility(View.VISIBLE);
	    		pbZhengwuBg.setVisibility(View.INVISIBLE);
	    		rlZhengwuBg.setVisibility(View.GONE);
	    		String fail_reason = "";
	    		Toast toast = null;
	    		// arg1 is 1 only for a network error, which gets the message asking the user to
	    		// check the connection; any other failure gets a general load-failed message.
	    		if (in_msg.arg1 == 1) {
	    			fail_reason = "网络故障，请检查网络连接";
	    			 toast = Toast.makeText(getApplicationContext(), fail_reason, Toast.LENGTH_LONG);
				}else {
					fail_reason = "加载不成功";
					 toast = Toast.makeText(getApplicationContext(), fail_reason, Toast.LENGTH_LONG);
				}
	    		 toast.setGravity(Gravity.CENTER, 0, 0);
	    		 toast.show();
	    		break;
	    // The WebView stays hidden behind the placeholder until its page reports 100 percent
	    // progress.
	    case DATA_EVT_CHANGZHEN_REQUEST:
	    		pbZhengwu.setVisibility(View.VISIBLE);
	    		rlChangzhenDefaultBg.setVisibility(View.VISIBLE);
	    		wv_changzhen.setVisibility(View.GONE);
	    		initChangzhenWebview(in_msg.getData().getString("url"));
	    		break;
		}
	}
	/**
	 * Opens the read database, loads the channel lists, binds the views and queues the first
	 * fetch.
	 */
	@SuppressWarnings("deprecation")
	public void init(){
		db=new newsRememberDbAdapter(this);
		db.open();
		app = (ZSJSSettings)getApplication();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Widths for 240 and 320 pixel screens; 480 and any other width get 90 and 120.
		switch (dm.widthPixels) {
		case 240:
			top_channel_width = 63;
			bottom_channel_width = 72;
			break;
		case 320:
			top_channel_width = 63;
			bottom_channel_width = 81;
			break;
		case 480:
			top_channel_width = 90;
			bottom_channel_width = 120;
			break;
		default:
			top_channel_width = 90;
			bottom_channel_width = 120;
			break;
		}
		rlZhengwuDefaultBg = (RelativeLayout)findViewById(R.id.rlZhengwuDefaultBg);
		rlZhengwuBg = (RelativeLayout)findViewById(R.id.rlZhengwuList);
		rlChangzhenDefaultBg = (RelativeLayout)findViewById(R.id.rlChangzhenDefaultBg);
		wv_changzhen = (WebView) findViewById(R.id.changzhen_webview);
		rlChangzhen = (RelativeLayout) findViewById(R.id.rlChangzhen);
		pbZhengwu = (ProgressBar) findViewById(R.id.progressBarZhengwu);
		pbZhengwuBg = (ProgressBar) findViewById(R.id.pbZhengwuDefault);
		pbChangzhenBg = (ProgressBar) findViewById(R.id.pbChangzhenDefault);
		hsvZhengwuTitlebar = (HorizontalScrollView) findViewById(R.id.zhengwu_scrollview);
		llZhengwuTitlebar = (LinearLayout) findViewById(R.id.zhengwu_title_layout);
		llZhengwuTitlebar.setOrientation(LinearLayout.HORIZONTAL);
		llChangzhenSubmenu = (LinearLayout) findViewById(R.id.changzhen_bottom_layout);
		llChangzhenSubmenu.setOrientation(LinearLayout.HORIZONTAL);
		imgZhengwuSlide = (ImageView)findViewById(R.id.zhengwu_slide_bar);
		imgZhengwuSlide.setBackgroundDrawable(getResources().getDrawable(R.drawable.slidebar));
		imgChangzhenSlide = (ImageView)findViewById(R.id.changzhen_slide_bar);
		imgChangzhenSlide.setBackgroundDrawable(getResources().getDrawable(R.drawable.slidebar));
		lvZhengwu = (ListView)findViewById(R.id.lvZhengwulist);
		m_newsDataArray=new ArrayList<QueryNewsItem>();
		// An empty or "0" count means there is no usable cache, so the channels are fetched. If
		// the fetch finds no parent-2 channels, the count is saved as "0" and the next start
		// fetches again.
		String str_count = app.getStringValue("ZW_CHANNEL_COUNT");
		if (str_count.equalsIgnoreCase("") || str_count.equalsIgnoreCase("0")) {
			// This fetch runs here on the main thread during onCreate, not on the worker.
			JKRemoteEngine.RESULT_CODE result = JKRemoteEngine.getNewsChannelsInfo(m_channel_list);
			if (result == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				int count_num = m_channel_list.size();
				for (int i = 0; i < count_num; i++) {
					ChannelBriefInfo temp = m_channel_list.get(i);
					// parseInt throws on a non-numeric parent class ID; IDs other than 1, 2, 3 and
					// 16099 are dropped.
					switch (Integer.parseInt(temp.m_channel_parent_class_ID)) {
					case 1:
						m_news_channel_list.add(temp);
						break;
					case 2:
						m_ZhengWu_channel_list.add(temp);
						break;
					case 3:
						m_Read_channel_list.add(temp);
						break;
					case 16099:
						m_secondary_channel_list.add(temp);
						break;
					}
				}
				// Each group is saved as a count plus per-index keys; the first parent-2 channel's
				// name, for instance, goes under ZW_CHANNEL_NAME_0. The else branch reads these
				// back.
				count_num = m_news_channel_list.size();
				app.setStringValue("NEWS_CHANNEL_COUNT", String.valueOf(count_num));
				for (int i = 0; i < count_num; i++) {
					String channel_index = String.valueOf(i);
					ChannelBriefInfo temp = m_news_channel_list.get(i);
					app.setStringValue("NEWS_CHANNEL_ID_"+channel_index,temp.m_channel_ID);
					app.setStringValue("NEWS_CHANNEL_NAME_"+channel_index,temp.m_channel_name);
					app.setStringValue("NEWS_CHANNEL_URL_"+channel_index,temp.m_channel_url);
					app.setStringValue("NEWS_CHANNEL_KIND_"+channel_index,temp.m_kind);
					app.setStringValue("NEWS_CHANNEL_LOAD_AMOUNT_"+channel_index,String.valueOf(temp.m_amount_load_each_time));
					app.setStringValue("NEWS_CHANNEL_LAYOUT_MODE_"+channel_index,String.valueOf(temp.m_layout_mode));
					app.setStringValue("NEWS_CHANNEL_WITH_BRIEF_"+channel_index,String.valueOf(temp.m_with_news_brief));
					app.setStringValue("NEWS_CHANNEL_HAS_CHILDREN_"+channel_index,String.valueOf(temp.m_has_children_channel));
				}
				
				count_num = m_ZhengWu_channel_list.size();
				app.setStringValue("ZW_CHANNEL_COUNT", String.valueOf(count_num));
				for (int i = 0; i < count_num; i++) {
					String channel_index = String.valueOf(i);
					ChannelBriefInfo temp = m_ZhengWu_channel_list.get(i);
					app.setStringValue("ZW_CHANNEL_ID_"+channel_index,temp.m_channel_ID);
					app.setStringValue("ZW_CHANNEL_NAME_"+channel_index,temp.m_channel_name);
					app.setStringValue("ZW_CHANNEL_URL_"+channel_index,temp.m_channel_url);
					app.setStringValue("ZW_CHANNEL_KIND_"+channel_index,temp.m_kind);
					app.setStringValue("ZW_CHANNEL_LOAD_AMOUNT_"+channel_index,String.valueOf(temp.m_amount_load_each_time));
					app.setStringValue("ZW_CHANNEL_LAYOUT_MODE_"+channel_index,String.valueOf(temp.m_layout_mode));
					app.setStringValue("ZW_CHANNEL_WITH_BRIEF_"+channel_index,String.valueOf(temp.m_with_news_brief));
					app.setStringValue("ZW_CHANNEL_HAS_CHILDREN_"+channel_index,String.valueOf(temp.m_has_children_channel));
				}
				
				count_num = m_secondary_channel_list.size();
				app.setStringValue("SUB_CHANNEL_COUNT", String.valueOf(count_num));
				for (int i = 0; i < count_num; i++) {
					String channel_index = String.valueOf(i);
					ChannelBriefInfo temp = m_secondary_channel_list.get(i);
					app.setStringValue("SUB_CHANNEL_ID_"+channel_index,temp.m_channel_ID);
					app.setStringValue("SUB_CHANNEL_NAME_"+channel_index,temp.m_channel_name);
					app.setStringValue("SUB_CHANNEL_URL_"+channel_index,temp.m_channel_url);
					app.setStringValue("SUB_CHANNEL_KIND_"+channel_index,temp.m_kind);
					app.setStringValue("SUB_CHANNEL_LOAD_AMOUNT_"+channel_index,String.valueOf(temp.m_amount_load_each_time));
					app.setStringValue("SUB_CHANNEL_LAYOUT_MODE_"+channel_index,String.valueOf(temp.m_layout_mode));
					app.setStringValue("SUB_CHANNEL_WITH_BRIEF_"+channel_index,String.valueOf(temp.m_with_news_brief));
					app.setStringValue("SUB_CHANNEL_HAS_CHILDREN_"+channel_index,String.valueOf(temp.m_has_children_channel));
				}
				
				count_num = m_Read_channel_list.size();
				app.setStringValue("READ_CHANNEL_COUNT", String.valueOf(count_num));
				for (int i = 0; i < count_num; i++) {
					String channel_index = String.valueOf(i);
					ChannelBriefInfo temp = m_Read_channel_list.get(i);
					app.setStringValue("READ_CHANNEL_ID_"+channel_index,temp.m_channel_ID);
					app.setStringValue("READ_CHANNEL_NAME_"+channel_index,temp.m_channel_name);
					app.setStringValue("READ_CHANNEL_URL_"+channel_index,temp.m_channel_url);
					app.setStringValue("READ_CHANNEL_KIND_"+channel_index,temp.m_kind);
					app.setStringValue("READ_CHANNEL_LOAD_AMOUNT_"+channel_index,String.valueOf(temp.m_amount_load_each_time));
					app.setStringValue("READ_CHANNEL_LAYOUT_MODE_"+channel_index,String.valueOf(temp.m_layout_mode));
					app.setStringValue("READ_CHANNEL_WITH_BRIEF_"+channel_index,String.valueOf(temp.m_with_news_brief));
					app.setStringValue("READ_CHANNEL_HAS_CHILDREN_"+channel_index,String.valueOf(temp.m_has_children_channel));
				}
			}
		}else {
			// Only the parent-2 and sub-channel groups are rebuilt from the cache, with their
			// parent ID passed as a fixed string. Layout mode and load amount are parsed back to
			// ints, so they must have been stored as numbers.
			int count_num = Integer.parseInt(str_count);
			for (int i = 0; i < count_num; i++) {
				String channel_index = String.valueOf(i);
				ChannelBriefInfo tmp_info = new ChannelBriefInfo("2", app.getStringValue("ZW_CHANNEL_NAME_"+channel_index),Integer.valueOf(Integer.parseInt(app.getStringValue("ZW_CHANNEL_LAYOUT_MODE_"+channel_index))),Integer.valueOf(Integer.parseInt(app.getStringValue("ZW_CHANNEL_LOAD_AMOUNT_"+channel_index))),app.getStringValue("ZW_CHANNEL_ID_"+channel_index),app.getStringValue("ZW_CHANNEL_KIND_"+channel_index),app.getStringValue("ZW_CHANNEL_URL_"+channel_index),app.getStringValue("ZW_CHANNEL_WITH_BRIEF_"+channel_index),app.getStringValue("ZW_CHANNEL_HAS_CHILDREN_"+channel_index));
				m_ZhengWu_channel_list.add(tmp_info);
			}
			// SUB_CHANNEL_COUNT is written in the same pass as ZW_CHANNEL_COUNT, so it is present
			// whenever this branch runs.
			count_num = Integer.parseInt(app.getStringValue("SUB_CHANNEL_COUNT"));
			for (int i = 0; i < count_num; i++) {
				String channel_index = String.valueOf(i);
				ChannelBriefInfo tmp_info = new ChannelBriefInfo("16099", app.getStringValue("SUB_CHANNEL_NAME_"+channel_index),Integer.valueOf(Integer.parseInt(app.getStringValue("SUB_CHANNEL_LAYOUT_MODE_"+channel_index))),Integer.valueOf(Integer.parseInt(app.getStringValue("SUB_CHANNEL_LOAD_AMOUNT_"+channel_index))),app.getStringValue("SUB_CHANNEL_ID_"+channel_index),app.getStringValue("SUB_CHANNEL_KIND_"+channel_index),app.getStringValue("SUB_CHANNEL_URL_"+channel_index),app.getStringValue("SUB_CHANNEL_WITH_BRIEF_"+channel_index),app.getStringValue("SUB_CHANNEL_HAS_CHILDREN_"+channel_index));
				m_secondary_channel_list.add(tmp_info);
			}
		}
		lvZhengwu.setOnItemClickListener(this);
		lvZhengwu.setOnScrollListener(this);
		// With no channels, no fetch is queued and the list stays empty.
		if(m_ZhengWu_channel_list.size()>0){
			m_current_selected_channel_index=0;
			// The fetch is posted rather than started here, so HandleDataEvent shows the spinner
			// and starts the worker once the main loop runs the message.
			Message msg = m_handler.obtainMessage();
			strChannelName=m_ZhengWu_channel_list.get(m_current_selected_channel_index).m_channel_name;
			Bundle bd = new Bundle();
        	bd.putString("channelName", strChannelName);
        	msg.setData(bd);
        	msg.what = DATA_EVT_ZHENGWU_GET;
        	m_handler.sendMessage(msg);
        	OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {  
                public void onItemSelected(AdapterView<?> parent, View v, int position, long arg3) {  
                		iItem=position;
                }  
                public void onNothingSelected(AdapterView<?> arg0) { }  
            };
            lvZhengwu.setOnItemSelectedListener(itemSelectedListener);
		}
	}
	/**
	 * Built with the activity object, so it exists before onCreate calls init, and bound to the
	 * looper of the main thread that creates it.
	 */
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	private class DataGetEventHandler extends Handler
	{
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}
	/**
	 * Fetches the selected channel's news off the main thread and posts exactly one OK or FAIL
	 * message carrying its own list.
	 */
	private class ZhengwuGetThread extends Thread {
		private String m_channelname = "";
		private int m_channel_index;

		public ZhengwuGetThread(String in_channelName)
		{
			m_channelname = in_channelName;
			// Read on the main thread at construction, so run uses the channel that was selected
			// when the fetch was queued.
			m_channel_index = m_current_selected_channel_index;
		}
		public void run() {
	    	// The list is chosen from m_current_selected_channel_index as it stood when the
	    	// thread was created, and the fetch fills this thread's own list, which the OK
	    	// message hands to the main thread.
	    	RESULT_CODE ret;
	    	List<ChannelNewsInfo> fetched_list = new ArrayList<ChannelNewsInfo>();
	    
		     // Id 102, for example, selects m_secondary_channel_list entry 2.
		     if(m_channel_index<OFFSET_SUB_CHANNEL)
		     {
		    	 ret = JKRemoteEngine.getHotNewsListWithStartIndex(m_ZhengWu_channel_list.get(m_channel_index),fetched_list); 
		     }
		     else
		     {
		    	 ret = JKRemoteEngine.getHotNewsListWithStartIndex(m_secondary_channel_list.get(m_channel_index-OFFSET_SUB_CHANNEL), fetched_list);
		     }
			 Message msg = m_handler.obtainMessage();
			 // The list is attached to failures too; only the OK case reads it.
			 msg.obj = fetched_list;

	    	if(ret == RESULT_CODE.RESULT_CODE_OK)
	    	{
	    		msg.what = DATA_EVT_ZHENGWU_OK;
	    	}
	    	else 
	    	{
	    		msg.what = DATA_EVT_ZHENGWU_FAIL;
	    		if (ret == RESULT_CODE.RESULT_CODE_NETWORK_ERROR) {
	    			msg.arg1 = 1;
				}else {
					msg.arg1 = 2;
				}
	    	}
	    	m_handler.sendMessage(msg);
		}
	}
	/**
	 * Builds list rows from the fetched items, marking each row clicked when its id is already in
	 * the read database. Null or empty input gives an empty list. Each item costs one query, and
	 * its cursor is closed before the next.
	 */
	private List<QueryNewsItem> getQueryNewsList(List<ChannelNewsInfo.QueryNewInfo> in_orgin_list){
		List<QueryNewsItem> tmp_list=new ArrayList<QueryNewsItem>();
		if(in_orgin_list==null)
			return tmp_list;
		int count =in_orgin_list.size();
		if(count==0)
			return tmp_list;
		for (int idx = 0; idx < count; idx++) {
			QueryNewsItem item;
			Cursor cursor = db.queryNewsId(in_orgin_list.get(idx).getNewsId());
			boolean isClicked = false;
			if (cursor.getCount() == 0) {
				isClicked = false;
			}
			else {
				isClicked = true;
			}
			cursor.close();
			item=new QueryNewsItem(in_orgin_list.get(idx).getNewsId(), in_orgin_list.get(idx).getPhotoUrl(), in_orgin_list.get(idx).getNewsTitle(),
													 in_orgin_list.get(idx).getNewsMemo(),in_orgin_list.get(idx).getNewsTime(),isClicked);
			tmp_list.add(item);
		}
		return tmp_list;
	}
	/**
	 * Replaces the shown rows with in_list; a null list leaves the list empty, and an empty one
	 * also shows a toast saying there is no content yet.
	 */
	private void fillSpinnerAdapter(QueryNewsListViewAdapter in_adapter,List<QueryNewsItem> in_list)
	{
		// Clearing and notifying first keeps old rows off screen even when in_list turns out null
		// or empty.
		m_newsDataArray.clear();
		if(m_newsItem_adapter!=null)
			m_newsItem_adapter.notifyDataSetChanged();
		if(in_list==null)
			return;
		int count =in_list.size();
		if(count==0)
		{
			Toast textToast = Toast.makeText(this,"暂时没有内容", Toast.LENGTH_LONG);
			textToast.show();
			return;
		}
		for(int index =0; index<count;index++)
		{
			QueryNewsItem tmp =in_list.get(index);
			m_newsDataArray.add(tmp);
		}
		// A new adapter is built over the shared array on each fill and replaces the list's
		// adapter.
		m_newsItem_adapter= new QueryNewsListViewAdapter(this,m_newsDataArray,lvZhengwu);
		lvZhengwu.setAdapter(m_newsItem_adapter);
		lvZhengwu.requestFocus();
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
		long arg3) {
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 * Opens a tapped row in NewsDetailInfo after marking it read, passing m_home's arrays so the
	 * detail screen can step through the shown list.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row's views carry its state: the list_item_dot view is hidden and the news id is
		// read from the news_list_id text.
		ImageView dotImageView = (ImageView)arg1.findViewById(R.id.list_item_dot);
		dotImageView.setVisibility(View.INVISIBLE);
		TextView tvID = (TextView) arg1.findViewById(R.id.news_list_id) ;
		String tmpZhengwuId = tvID.getText().toString();
		
		// remember the item as read
		Cursor cursor = db.queryNewsId(tmpZhengwuId);
		// Inserting only when absent keeps one row per id; getQueryNewsList then marks the item
		// clicked the next time a list is built.
		if(cursor.getCount() ==0)
		{
			db.insertNewsId(tmpZhengwuId);
		}
		cursor.close();
		Intent it = new Intent(ZhengwuActivity.this,NewsDetailInfo.class);
		Bundle bd = new Bundle();
		bd.putString("news_id", tmpZhengwuId);
		bd.putString("detail_type", "zhengwu");
		bd.putStringArray("news_list_id", m_home.array_news_id);
		bd.putStringArray("news_list_title", m_home.array_news_title);
		// arg2 is the row position, which matches m_home's arrays as long as they were built from
		// the entry now shown.
		bd.putInt("news_index", arg2);
		bd.putInt("news_view", m_home.array_news_id.length);
		it.putExtras(bd);
		startActivity(it);
	}
	/**
	 * Builds the top channel buttons only while the app-level zhengwu_titlebar_load flag is false,
	 * then sets the flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!app.getBoolValue("zhengwu_titlebar_load") && m_ZhengWu_channel_list.size() > 0){
			int count = m_ZhengWu_channel_list.size();
			btn = null;
			for(int i=0;i<count;i++){
				btn = new Button(ZhengwuActivity.this);
				// The id equals the index in m_ZhengWu_channel_list, which lets newsAction find
				// both the channel and this button's text.
				btn.setId(i);
				btn.setText(m_ZhengWu_channel_list.get(i).m_channel_name);
				btn.setTextSize(16);
				btn.setTextColor(Color.WHITE);
				btn.setWidth(top_channel_width);
				// A zero-alpha background leaves only the white text and the slide indicator
				// visible.
				btn.getBackground().setAlpha(0);
				btn.setClickable(true);
				llZhengwuTitlebar.addView(btn);
				btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The indicator slides from its last position to the tapped button's left
						// edge.
						toXCoordinate = v.getLeft();
						toYCoordinate = 0;
						slideImage(imgZhengwuSlide,fromXCoordinate,toXCoordinate,fromYCoordinate,toYCoordinate);
						newsAction(v.getId());
					}
				});
			}
		}
		// Set whether or not any buttons were built.
		app.setBooleanValue("zhengwu_titlebar_load", true);
	}
	/**
	 * Animates img between the two points and records the end point as the start of that image's
	 * next move.
	 */
	public void slideImage(ImageView img,float fromX,float toX,float fromY,float toY){
		if(img.equals(imgChangzhenSlide)){
			fromXCoordinateB = toX;
			fromYCoordinateB = toY;
		}else{
			fromXCoordinate = toX;
			fromYCoordinate = toY;
		}
		Animation translateAnimation = new TranslateAnimation(fromX,toX,fromY,toY);
		translateAnimation.setDuration(400);
		// setFillAfter keeps the image drawn at the end point, since a TranslateAnimation moves
		// only the drawing and not the view's layout.
		translateAnimation.setFillAfter(true);
		img.startAnimation(translateAnimation);
	}
	/**
	 * Switches to the channel or sub-channel whose button id is tvId: list channels are shown from
	 * cache or fetched, and web channels load a URL.
	 */
	public void newsAction(int tvId){
		m_current_selected_channel_index=tvId;
		// The channel name is the tapped button's text, found through the id it was given.
		TextView tvControl = (TextView) findViewById(tvId);
		String tvContent = tvControl.getText().toString();
		Message msg = m_handler.obtainMessage();
		int listNum=channel_news_list.size();
       strChannelName=tvContent;
		if(m_current_selected_channel_index<OFFSET_SUB_CHANNEL){		
       	// A has-children value of "1" means the channel is shown as a web panel with sub-channel
       	// buttons instead of a list.
       	if(!m_ZhengWu_channel_list.get(m_current_selected_channel_index).m_has_children_channel.equalsIgnoreCase("1")){
       		lvZhengwu.setVisibility(View.VISIBLE);
       		rlChangzhen.setVisibility(View.GONE);
    		// The newest cached news for this channel is shown without a network call. If that
    		// entry is empty, or no entry matches, a fresh fetch is queued.
    		for(int i=listNum-1;i>=0;i--){
    			if(channel_news_list.get(i).getChannelName().equals(strChannelName)){
    				if(!channel_news_list.get(i).getChildNewsInfoList().isEmpty()){
    					superZhengwuListIndex=i;
    					fillSpinnerAdapter(m_newsItem_adapter,getQueryNewsList(channel_news_list.get(i).getChildNewsInfoList()));
    					m_home.initArrayNews(channel_news_list, superZhengwuListIndex);
    					 return;
	    			}
    				else{
						Bundle bd = new Bundle();
					bd.putString("channelName", strChannelName);
					msg.setData(bd);
					msg.what = DATA_EVT_ZHENGWU_GET;
					m_handler.sendMessage(msg);
					return;
 				}
			}
   		   }
    		// Reached when no cached entry matched, so a fetch is queued.
    		Bundle bd = new Bundle();
			bd.putString("channelName", strChannelName);
			msg.setData(bd);
			msg.what = DATA_EVT_ZHENGWU_GET;
			m_handler.sendMessage(msg);
			
       	}
       	else{
       		lvZhengwu.setVisibility(View.GONE);
       		rlChangzhen.setVisibility(View.VISIBLE);
       		
       		// On the first visit the sub-channel buttons are built and the first sub-channel's
       		// page is requested.
       		if(!isChangzhenLoaded){
       			initChangzhen();
       		loadUrl = m_secondary_channel_list.get(0).m_channel_url;
       		
				Bundle bd = new Bundle();
				bd.putString("url", loadUrl);
				msg.setData(bd);
				msg.what = DATA_EVT_CHANGZHEN_REQUEST;
				m_handler.sendMessage(msg);
       			isChangzhenLoaded = true;
       		}
       	}
		}
		else
		{
			// Id 101, for example, gives sub-channel 1; the index is kept for refreshZhengwu.
			m_selected_sub_channel_index = m_current_selected_channel_index -OFFSET_SUB_CHANNEL;
			ChannelBriefInfo temp = m_secondary_channel_list.get(m_selected_sub_channel_index);
    		
			Bundle bd = new Bundle();
			bd.putString("url", temp.m_channel_url);
			msg.setData(bd);
			msg.what = DATA_EVT_CHANGZHEN_REQUEST;
			m_handler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds the sub-channel button row once per app-level changzhen_submenu_load flag, like
	 * onResume does for the top row.
	 */
	public void initChangzhen(){
		int count = m_secondary_channel_list.size();
		if(!app.getBoolValue("changzhen_submenu_load") && count > 0){
			btn = null;
			for(int i=0;i<count;i++){
				btn = new Button(ZhengwuActivity.this);
				// Adding OFFSET_SUB_CHANNEL keeps these ids out of the top buttons' range, which
				// is how newsAction tells the two apart.
				btn.setId(i+OFFSET_SUB_CHANNEL);
				btn.setText(m_secondary_channel_list.get(i).m_channel_name);
				btn.setTextColor(Color.WHITE);
				btn.setWidth(bottom_channel_width);
				btn.getBackground().setAlpha(0);
				btn.setClickable(true);
				llChangzhenSubmenu.addView(btn);
				btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						toXCoordinateB = v.getLeft();
						toYCoordinateB = 0;
						slideImage(imgChangzhenSlide,fromXCoordinateB,toXCoordinateB,fromYCoordinateB,toYCoordinateB);
						newsAction(v.getId());
					}
				});
			}
		}
		app.setBooleanValue("changzhen_submenu_load", true);
	}

	/**
	 * Called from the CHANGZHEN_REQUEST handler; both clients are set again on each call before
	 * the URL loads.
	 */
	public void initChangzhenWebview(String loadUrl){
		wv_changzhen.setWebChromeClient(new WebChromeClient() {			
			public void onProgressChanged(WebView view, int progress) {
				// Activity.setProgress takes 0 to 10000, so the WebView's 0 to 100 progress is
				// multiplied by 100; at 100 the placeholder gives way to the page.
				context.setProgress(progress * 100);
				if(progress == 100){
					pbZhengwu.setVisibility(View.INVISIBLE);
					rlChangzhenDefaultBg.setVisibility(View.GONE);
					wv_changzhen.setVisibility(View.VISIBLE);
				}
			}
		});
		wv_changzhen.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView; returning true stops the system from handing the
				// URL elsewhere.
				view.loadUrl(url);
				return true;}});
			wv_changzhen.requestFocus();	
			wv_changzhen.getSettings().setJavaScriptEnabled(true);
			wv_changzhen.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			wv_changzhen.loadUrl(loadUrl);
	}
	/**
	 * Only the view with id imgRefresh triggers a reload of the current channel.
	 */
	public void onZhengwuRefreshClick(View target){
		switch(target.getId()){
		case R.id.imgRefresh:
			refreshZhengwu(strChannelName);
			break;
		}
	}
	/**
	 * Reloads the current channel by its kind: kind 0 queues a fetch for strChannelName, kind 1
	 * reloads its URL, and other kinds do nothing. parseInt throws if m_kind is not numeric.
	 */
	public void refreshZhengwu(String in_channel_name)
	{
		Message msg = m_handler.obtainMessage();
		 ChannelBriefInfo selected_channel;
		 if(m_current_selected_channel_index<OFFSET_SUB_CHANNEL)
		{
			 selected_channel = m_ZhengWu_channel_list.get(m_current_selected_channel_index);
		}
		else
		{
			 selected_channel = m_secondary_channel_list.get(m_selected_sub_channel_index);
		}
		// A channel with children refreshes the last tapped sub-channel, or the first one if none
		// was tapped.
		if(selected_channel.m_has_children_channel.equalsIgnoreCase("1"))
		{
			selected_channel = m_secondary_channel_list.get(m_selected_sub_channel_index);
		}
		int channel_kind = Integer.parseInt(selected_channel.m_kind);
		switch(channel_kind)
		{
		   case 0:
			   Bundle bd = new Bundle();
				bd.putString("channelName", strChannelName);
				msg.setData(bd);
				msg.what = DATA_EVT_ZHENGWU_GET;
				m_handler.sendMessage(msg);
				break;

		   case 1:
			   bd = new Bundle();
				bd.putString("url", selected_channel.m_channel_url);
				msg.setData(bd);
				msg.what = DATA_EVT_CHANGZHEN_REQUEST;
				m_handler.sendMessage(msg);
		    	 break;
		   default:
		    	 break;
		}
	}
	/**
	 * Back asks whether to exit the app and finishes only on confirm; super is not called, so Back
	 * alone never closes the screen.
	 */
	public void onBackPressed(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否退出掌中江苏?")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing else happens on cancel; the dialog closes by itself.
				return;
			}
		}).show();
	}
	/**
	 * Closes the read database opened in init.
	 */
	@Override
		public void onDestroy() {
			super.onDestroy();
			db.close();
		}
	
}
