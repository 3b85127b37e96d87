/*
 * Shows a paginated, text-only news list for the first "Read" channel and opens a detail screen
 * for a tapped item. At start it opens a database of news ids the user has opened. It then takes
 * the channel list either from the app's saved string settings or from JKRemoteEngine, and after a
 * remote fetch it saves all four channel groups back. A GET message on the main-thread handler
 * shows progress and starts ReadGetThread, which replies with an OK message carrying the fetched
 * list or a FAIL message carrying an error code. On OK the list is turned into News rows marked
 * read or unread from the database; the footer button appends further pages after a one-second
 * delay. onDestroy drops pending messages and closes the database, and the handler ignores
 * messages once the activity is finishing.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainRead extends Activity implements AdapterView.OnItemClickListener ,AdapterView.OnItemSelectedListener,AbsListView.OnScrollListener,View.OnTouchListener{
	
	/**
	 * Opened in init and closed in onDestroy; getQueryNewsList queries it once per item to mark
	 * rows read, and onItemClick inserts into it.
	 */
	newsRememberDbAdapter      db = null;
	//控件
	private ImageView                 imgRefresh = null;
	private ProgressBar               pbSmall = null;
	private ProgressBar               pbBig = null;
	private ListView                  lvRead = null;
	private RelativeLayout            rlReadDefault = null;
	private RelativeLayout            rlListviewRead = null;
	//变量
	private String                    strChannelName = "";
	/**
	 * Index into channel_news_list of the entry whose channel name equals strChannelName; set when
	 * an OK reply arrives and used afterwards by loadMoreData and onItemClick.
	 */
	private int                       superNewsListIndex = 0;
	/**
	 * Parallel to news_array_title: slot i of each holds the id and title of the i-th news item of
	 * the current channel; both are passed whole to the detail screen.
	 */
	private String[]					news_array_id = null;
	private String[]				    news_array_title = null;
	private ZSJSSettings               app = null;
	//分页
	private View loadPicMoreView;
	private Button btnBigpicListAdd;
	private int visibleLastIndex = 0;   //最后的可视项索引
	private int visibleItemCount;       // 当前窗口可见项总数
	private int datasizepic = 50;              //数据集的数据量图文
	private int datasizenopic = 50;            //数据集的数据量文字
	/**
	 * Number of rows currently shown: the channel's saved load count, or pageItemNums when that is
	 * 0, and after a "more" tap the new total; sent to the detail screen as "news_view".
	 */
	private  int viewNums = 0;                 //记录ListView里面item数量
	private home.PaginationAdapter 	adapter;
	private int listIndex;
	/**
	 * Page size: the first fill shows this many rows when no load count is saved, and each "more"
	 * tap adds up to this many.
	 */
	private int pageItemNums = 15;             //分页每页条目数量
	//频道列表
	List<ChannelBriefInfo>      m_channel_list = new ArrayList<ChannelBriefInfo>();
	/**
	 * The four group lists are filled only after a remote channel fetch; when restoring from
	 * settings, only m_Read_channel_list gets entries.
	 */
	List<ChannelBriefInfo>      m_news_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo>      m_ZhengWu_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo>      m_secondary_channel_list = new ArrayList<ChannelBriefInfo>();
	/**
	 * ReadGetThread reads its channel from this list, so it must be non-empty before a GET message
	 * is sent.
	 */
	List<ChannelBriefInfo>      m_Read_channel_list = new ArrayList<ChannelBriefInfo>();
	//当前选择
	private Integer             m_current_selected_channel_index = 0;
	/**
	 * Message codes: GET starts a fetch, and the worker answers with OK or FAIL.
	 */
	private final int DATA_EVT_READ_GET    = 1;
	private final int DATA_EVT_READ_OK     = 2;
	private final int DATA_EVT_READ_FAIL   = 3;
	//多线程
	private ReadGetThread              m_read_thread = null;
	//适配器
	ReadPaginationAdapter              m_newsItem_adapter = null;
	//数组列表
	List<News>                         m_readDataArray = null;

	// 读新闻信息的列表
    List<ChannelNewsInfo> channel_news_list = new ArrayList <ChannelNewsInfo>();
    //保存listview里选中item的位置
    int iItem = 0;
    
    
	/**
	 * Created as a field while the activity is constructed on the main thread, so it binds to the
	 * main looper; messages the worker sends are therefore handled on the UI thread, where
	 * touching views is allowed.
	 */
	private class DataGetEventHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
		 HandleDataEvent(msg);
		}
	}

	@SuppressWarnings("unchecked")
	void HandleDataEvent(Message in_msg)
	{
		// Nothing is done once the screen is finishing: a reply arriving after the user left it
		// would query the database that onDestroy closed.
		if (isFinishing())
			return;
		// Each case updates the same four views, toggling between the loading panel and the list.
		switch(in_msg.what)
		{
		// Shows both progress bars and the empty panel, then starts a new worker for the channel
		// name in the bundle; the reference to any earlier worker is simply replaced.
		case DATA_EVT_READ_GET:
		{
			// Obtain message from UI and Start Thread to get data.
			pbSmall.setVisibility(View.VISIBLE);
			pbBig.setVisibility(View.VISIBLE);
			rlReadDefault.setVisibility(View.VISIBLE);
			rlListviewRead.setVisibility(View.GONE); 
			m_read_thread = new ReadGetThread(in_msg.getData().getString("channelName"));
			m_read_thread.start();
		}
		break;
		case DATA_EVT_READ_OK:
		{
			// Provide data to UI
			//关闭进度条
			m_read_thread = null;
			pbSmall.setVisibility(View.INVISIBLE);
			pbBig.setVisibility(View.GONE);
			rlReadDefault.setVisibility(View.GONE);
			rlListviewRead.setVisibility(View.VISIBLE);
			// The worker's own list is added here, on the main thread that reads this list.
			channel_news_list.addAll((List<ChannelNewsInfo>) in_msg.obj);
			
			// Every entry whose name matches refills the adapter; with several matches the last
			// one wins and superNewsListIndex ends on it.
			for(int i = 0; i < channel_news_list.size(); i++)
			{
				if ( channel_news_list.get(i).getChannelName().equals(strChannelName) )
				{
					superNewsListIndex = i;
					// A saved load count keeps earlier paging: a channel paged to 30 rows is
					// refilled with 30, while 0 (never paged) falls back to 15.
					viewNums = channel_news_list.get(superNewsListIndex).getLoadCount();
					if ( 0 == viewNums )
					{
						viewNums = pageItemNums;
					}
					fillSpinnerAdapter(m_newsItem_adapter, getQueryNewsList(channel_news_list.get(i).getChildNewsInfoList()), viewNums);
				}
			}
		    if (m_newsItem_adapter != null)
		    {
		        m_newsItem_adapter.notifyDataSetChanged();
		    }
		    // Re-enables the list so rows can be clicked once data is in place.
		    lvRead.setEnabled(true);
			// Uses whatever index the loop left; when nothing matched, that is the earlier value,
			// 0 at first.
			initArrayNews(channel_news_list,superNewsListIndex);
		}
		break;
		case DATA_EVT_READ_FAIL:
		{
			m_read_thread = null;
			pbSmall.setVisibility(View.INVISIBLE);
			pbBig.setVisibility(View.INVISIBLE);
			rlReadDefault.setVisibility(View.VISIBLE);
			rlListviewRead.setVisibility(View.GONE); 
			Toast toast;
			// The worker sets arg1 to 1 for a network error and to 2 for any other failure, so
			// there are two different messages.
			if (in_msg.arg1 == 1)
			{
				//网络错误
			    toast = Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接", Toast.LENGTH_LONG);
			}
			else
			{
				//加载失败
			    toast = Toast.makeText(getApplicationContext(), "加载不成功", Toast.LENGTH_LONG);

			}
		    // Centres the toast on the screen instead of the default bottom position.
		    toast.setGravity(Gravity.CENTER, 0, 0);
		    toast.show();
		}
		break;
		}
	}

	//定义DataGetEventHandler的实例
	private DataGetEventHandler       m_handler = new DataGetEventHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views by id.
        setContentView(R.layout.main_read);
        //初始化
        init();
	  }

	public void init(){
		//init DB.
		db = new newsRememberDbAdapter(this);
        // The database stays open for the life of the activity, since the handler, the load-more
        // callback and item clicks all query it.
        db.open();
        //init app
        app = (ZSJSSettings)getApplication();
		//Get control from res.
		imgRefresh = (ImageView)findViewById(R.id.imgReadRefresh);
		// A refresh tap re-sends a GET message for the current channel name; see onclick_handler.
		imgRefresh.setOnClickListener(onclick_handler);
		pbSmall = (ProgressBar)findViewById(R.id.progressBarRead);
		pbBig = (ProgressBar)findViewById(R.id.pbReadDefault);
		rlReadDefault = (RelativeLayout)findViewById(R.id.rlReadDefaultBg);
		rlListviewRead = (RelativeLayout)findViewById(R.id.rlReadList);
		lvRead = (ListView)findViewById(R.id.lvReadList);
		//实例化底部布局
		loadPicMoreView = getLayoutInflater().inflate(R.layout.bigpic_news_list_foot, null);
		//加载更多的按钮
		lvRead.addFooterView(loadPicMoreView);
		//添加更多
		btnBigpicListAdd = (Button)findViewById(R.id.btnBigpicNewsMore);
		btnBigpicListAdd.setOnClickListener(onclick_handler);
		//初始化显示数组
		m_readDataArray = new ArrayList<News>();

		//读App相关配置信息读频道列表
		String str_count = app.getStringValue("READ_CHANNEL_COUNT");
		if ( (str_count.equalsIgnoreCase("")) || (str_count.equalsIgnoreCase("0")) )
		{
		  //App本地没有读额配置信息或者上次应用异常终止。
		  //App对数据进行初始化
		  JKRemoteEngine.RESULT_CODE result = JKRemoteEngine.getNewsChannelsInfo(m_channel_list);
		  if ( result == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK )
		  {
			  int count = m_channel_list.size();
			  for(int i=0;i<count;i++)
			  {
				  ChannelBriefInfo temp = m_channel_list.get(i);
				  // The parent class id picks the group: 1, 2, 3 and 16099 map to the four lists
				  // and any other value is dropped; a non-numeric id makes parseInt throw.
				  int module_number = Integer.parseInt(temp.m_channel_parent_class_ID);
				  switch(module_number)
				  {
				  case 1:
					  // News
					  m_news_channel_list.add(temp); 
					  break;
				  case 2:
					  // ZhengWu
					  m_ZhengWu_channel_list.add(temp);
					  break;
				  case 3:
					  // Read
					  m_Read_channel_list.add(temp);
					  break;
				  case 16099:
					  // Secondary Channel
					  m_secondary_channel_list.add(temp);
					  break;
				  default:
					  break;
				  }
			  }
			  //Write config to App.
			  //1)News
			  count = m_news_channel_list.size();
			  app.setStringValue("NEWS_CHANNEL_COUNT", String.valueOf(count));
			  for(int i=0;i<count;i++)
			  {
			    String channel_index = String.valueOf(i);

				ChannelBriefInfo temp = m_news_channel_list.get(i);
				
				app.setStringValue("NEWS_CHANNEL_ID_" + channel_index, temp.m_channel_ID);
				app.setStringValue("NEWS_CHANNEL_NAME_" + channel_index, temp.m_channel_name);
				app.setStringValue("NEWS_CHANNEL_URL_" + channel_index, temp.m_channel_url);
				app.setStringValue("NEWS_CHANNEL_KIND_" + channel_index, temp.m_kind);
				app.setStringValue("NEWS_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time));
				app.setStringValue("NEWS_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode));
				app.setStringValue("NEWS_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief));
				app.setStringValue("NEWS_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel));
			  }
			  //2)Zheng Wu
			  count = m_ZhengWu_channel_list.size();
			  app.setStringValue("ZW_CHANNEL_COUNT", String.valueOf(count));
			  for(int i=0;i<count;i++)
			  {
				  String channel_index = String.valueOf(i);

					ChannelBriefInfo temp = m_ZhengWu_channel_list.get(i);
					
					app.setStringValue("ZW_CHANNEL_ID_" + channel_index, temp.m_channel_ID);
					app.setStringValue("ZW_CHANNEL_NAME_" + channel_index, temp.m_channel_name);
					app.setStringValue("ZW_CHANNEL_URL_" + channel_index, temp.m_channel_url);
					app.setStringValue("ZW_CHANNEL_KIND_" + channel_index, temp.m_kind);
					app.setStringValue("ZW_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time));
					app.setStringValue("ZW_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode));
					app.setStringValue("ZW_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief));
					app.setStringValue("ZW_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel));
			  }
			  //3)Secondary Channel
			  count = m_secondary_channel_list.size();
			  app.setStringValue("SUB_CHANNEL_COUNT", String.valueOf(count));
			  for(int i=0;i<count;i++)
			  {
				  String channel_index = String.valueOf(i);

					ChannelBriefInfo temp = m_secondary_channel_list.get(i);
					
					app.setStringValue("SUB_CHANNEL_ID_" + channel_index, temp.m_channel_ID);
					app.setStringValue("SUB_CHANNEL_NAME_" + channel_index, temp.m_channel_name);
					app.setStringValue("SUB_CHANNEL_URL_" + channel_index, temp.m_channel_url);
					app.setStringValue("SUB_CHANNEL_KIND_" + channel_index, temp.m_kind);
					app.setStringValue("SUB_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time));
					app.setStringValue("SUB_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode));
					app.setStringValue("SUB_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief));
					app.setStringValue("SUB_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel));
			  }
			  //4)Read 
			  count = m_Read_channel_list.size();
			  // Writing this count is what makes the next start take the restore branch instead of
			  // fetching again.
			  app.setStringValue("READ_CHANNEL_COUNT", String.valueOf(count));
			  for(int i=0;i<count;i++)
			  {
				  String channel_index = String.valueOf(i);

					ChannelBriefInfo temp = m_Read_channel_list.get(i);
					
					app.setStringValue("READ_CHANNEL_ID_" + channel_index, temp.m_channel_ID);
					app.setStringValue("READ_CHANNEL_NAME_" + channel_index, temp.m_channel_name);
					app.setStringValue("READ_CHANNEL_URL_" + channel_index, temp.m_channel_url);
					app.setStringValue("READ_CHANNEL_KIND_" + channel_index, temp.m_kind);
					app.setStringValue("READ_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time));
					app.setStringValue("READ_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode));
					app.setStringValue("READ_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief));
					app.setStringValue("READ_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel));
			  }
		  }
		}else{
			  //Restore Read channel data from App local.
			  int count = Integer.parseInt(str_count);
			  for(int i=0;i<count;i++)
			  {
				  String channel_index = String.valueOf(i);

				  // The constructor takes name, layout mode, load amount, id, kind, URL, brief
				  // flag and children flag in that order, which differs from the order the keys
				  // were written.
				  ChannelBriefInfo tmp_info = new ChannelBriefInfo("3",
						                         app.getStringValue("READ_CHANNEL_NAME_" + channel_index),
						                         Integer.valueOf(Integer.parseInt(app.getStringValue("READ_CHANNEL_LAYOUT_MODE_" + channel_index))),
						                         Integer.valueOf(Integer.parseInt(app.getStringValue("READ_CHANNEL_LOAD_AMOUNT_" + channel_index))),
						                         app.getStringValue("READ_CHANNEL_ID_" + channel_index),
						                         app.getStringValue("READ_CHANNEL_KIND_" + channel_index),
						                         app.getStringValue("READ_CHANNEL_URL_" + channel_index),
						                         app.getStringValue("READ_CHANNEL_WITH_BRIEF_" + channel_index),
						                         app.getStringValue("READ_CHANNEL_HAS_CHILDREN_" + channel_index));
				  m_Read_channel_list.add(tmp_info);
			  }
		}
		// Add a selected event handler.
		// Trigger a data get event.
		//invoke default channel data be.
		//设置两个监听器
		lvRead.setOnItemClickListener(this);
		lvRead.setOnScrollListener(this);
		// With no Read channel nothing is loaded and the screen keeps its initial layout.
		if (m_Read_channel_list.size() > 0)
		{
			m_current_selected_channel_index = 0;
			Message msg = m_handler.obtainMessage();
		    // This name is how the OK handler finds the matching entry among the fetched channel
		    // news.
		    strChannelName = m_Read_channel_list.get(m_current_selected_channel_index).m_channel_name;
			Bundle bd = new Bundle();
			bd.putString("channelName", strChannelName);
			msg.setData(bd);
			msg.what = DATA_EVT_READ_GET;
			// The message is handled after onCreate returns, once the main loop runs, so all views
			// above are already set up.
			m_handler.sendMessage(msg);
			
			// This listener, not the activity's own empty onItemSelected, is the one registered;
			// it only keeps the selected position in iItem.
			AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			    {    
			        iItem = position;  
			    }  
			      
				@Override
			    public void onNothingSelected(AdapterView<?> parent)
			    {  
			    }  
			};
			//添加监听器
			lvRead.setOnItemSelectedListener(itemSelectedListener );
		}
	  }

/*
 * 
 *  get News info from list
 */
	
	private List<News> getQueryNewsList(List<ChannelNewsInfo.QueryNewInfo> in_orgin_list)
	{
		// Turns each fetched item into a News row, flagging it clicked when its id is already in
		// the database; a null or empty input yields an empty list. It runs one database query per
		// item.
		List<News> tmp_list = new ArrayList<News>();
		News item;
		Cursor cursor;
		
		if (null == in_orgin_list) return tmp_list;
		
		int count = in_orgin_list.size();
		if (0 == count) return tmp_list;
		
		for (int idx = 0; idx < count; idx++)
		{
			boolean isClicked = false;
			
			cursor = db.queryNewsId(in_orgin_list.get(idx).getNewsId());
			// No row for this id means the item was never opened, so its unread dot stays visible.
			if(cursor.getCount()==0)
			{
			    //数据库里查找news_id，如果没有，证明用户没有点击过
				isClicked = false;
			}
			else{
				isClicked = true;
			}
			// Closed on every pass, since a cursor is opened for each item.
			cursor.close();
			item = new News(in_orgin_list.get(idx).getNewsId(),
							in_orgin_list.get(idx).getPhotoUrl(),
							in_orgin_list.get(idx).getNewsTitle(),
							in_orgin_list.get(idx).getNewsMemo(),
							in_orgin_list.get(idx).getNewsTime(),
							in_orgin_list.get(idx).getNewspaperLogo(),
							isClicked);
			tmp_list.add(item);
		}
		return tmp_list;
	}
	
	/*
	 * fill spinner adapter
	 */
	private void fillSpinnerAdapter(ReadPaginationAdapter in_adapter,List<News> in_list, int in_viewnums)
	{
		// The current adapter wraps this same list, so it is cleared and the adapter notified
		// before refilling, keeping the ListView from reading stale rows.
		m_readDataArray.clear();
		
		News tmp;
		if ( m_newsItem_adapter != null)
		{
			m_newsItem_adapter.notifyDataSetChanged();
		}
		
		// A null list returns without a message, leaving the cleared list on screen; an empty one
		// also shows a "no news" toast.
		if (null == in_list) return;
		
		int count = in_list.size();
		if (0 == count)
		{   
			Toast textToast=Toast.makeText(this, "暂时没有新闻", Toast.LENGTH_LONG);
			textToast.show(); 
			return;
		}
		
		// Copies at most in_viewnums rows: with 15 requested and 40 available, rows 0 to 14; with
		// 8 available, all 8.
		for (int index = 0; index < in_viewnums && index < count; index ++)
		{
			tmp = in_list.get(index);
			m_readDataArray.add(tmp);
		}
		
		// A new adapter is built on m_readDataArray each time, so rows added through addNewsItem
		// go into that shared list.
		m_newsItem_adapter = new ReadPaginationAdapter(m_readDataArray,lvRead);
		lvRead.setAdapter(m_newsItem_adapter);
		lvRead.requestFocus();
	}

	//添加函数来更新选择 新闻列表
	public void initArrayNews(List<ChannelNewsInfo> in_news_List, int in_index)
	{
		// Rebuilds both arrays from the chosen entry's children, so their length equals the
		// channel's full item count, not the number of rows shown.
		int count = in_news_List.get(in_index).getChildNewsInfoList().size();
		news_array_id = new String[count ];
		news_array_title = new String[count ];
		for(int i=0;i<count ;i++)
		{
			news_array_id[i] = in_news_List.get(in_index).getChildNewsInfoList().get(i).child_newsid;
			news_array_title[i] = in_news_List.get(in_index).getChildNewsInfoList().get(i).child_newstitle;
		}
	}

	/*
	 * load more data
	 */
	private void loadMoreData(String in_channel_name)
	{
		// The rows already shown are the start of the next page, since the adapter's rows were
		// taken from the same list in order from index 0.
		int count = m_newsItem_adapter.getCount();
		// The full News list is rebuilt, with its database lookups, on every tap.
		List<News> list = getQueryNewsList(channel_news_list.get(superNewsListIndex).getChildNewsInfoList());
		int data = list.size();
		News tmp;
		viewNums = channel_news_list.get(superNewsListIndex).getLoadCount();
		int i;
		// Adds a full page when there is room, else the remainder. With 15 shown and 40 in total,
		// rows 15 to 29 are added; on the next tap, rows 30 to 39 are added.
		if (count + pageItemNums <= data)
		{
			for (i = count; i < count + pageItemNums; i++)
			{
				tmp = list.get(i);
				m_newsItem_adapter.addNewsItem(tmp);
			}
		}
		else{
			for (i = count; i < data; i++)
			{
				tmp = list.get(i);
				m_newsItem_adapter.addNewsItem(tmp);
			}
			
		}
		// After either loop, i equals the end bound, so it is the new row total; saving it lets a
		// later refill start with this many rows.
		viewNums = i;
		channel_news_list.get(superNewsListIndex).setLoadCount(viewNums);
		
		// Also true when every row was already shown, because then neither loop runs and i stays
		// at count.
		if (viewNums == data)
		{
		  //可以弹出一个dialog,也可以弹出toast,表明数据全部加载完
			Toast.makeText(this, "数据全部加载完!", Toast.LENGTH_SHORT).show();
		}
	}

	
	/*
	 * OnTouchListener
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event to the view's normal handling.
		return false;
	}

	/*
	 * OnScrollListener
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		// An empty channel ignores clicks, because position indexes the channel's child list.
		if (!channel_news_list.get(superNewsListIndex).getChildNewsInfoList().isEmpty())
		{
			
			// Row position and child-list index agree, since the rows were copied from this list
			// in order from index 0.
			String strNewsId = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(position).getNewsId();
                                              
			// The detail screen gets this item's id and position plus the full id and title arrays
			// and the shown count, marked with kind "read".
			Intent it = new Intent(this, NewsDetailInfo.class);
			Bundle bd = new Bundle();
			bd.putString("news_id", strNewsId);
			bd.putStringArray("news_list_id", news_array_id);
			bd.putStringArray("news_list_title", news_array_title);
			bd.putInt("news_index", position);
			bd.putInt("news_view", viewNums);
			bd.putString("news_kind", "read");

			it.putExtras(bd);
			
			//查找数据库里是否已记录该news_id
			Cursor cursor = db.queryNewsId(strNewsId);
			if(cursor.getCount()==0)
			{
			    //数据库里查找news_id，如果没有，就创建并插入数据
			    db.insertNewsId(strNewsId);
            }
			cursor.close();
			     
			//去掉显示圆点
		    ImageView iv_dot = (ImageView) view.findViewById(R.id.list_item_dot);
		    iv_dot.setVisibility(ImageView.INVISIBLE);
			
			startActivity(it);
			
		}
	}
	
	
	/*
	 * OnBackEvent
	 */
	@Override
    public void  onBackPressed() {
         // Back asks for confirmation: "确定" finishes the activity, while "取消" only closes the
         // dialog.
         new AlertDialog.Builder(this)
         .setTitle("是否退出掌中江苏?")
         .setPositiveButton("确定", new DialogInterface.OnClickListener(){
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 finish();
             }})
         .setNegativeButton("取消", new DialogInterface.OnClickListener(){

             @Override
             public void onClick(DialogInterface dialog, int which) {
             }
         }).show();
     }
	
	// On Destroy
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Drops a pending load-more, which would query the database closed here.
		m_handler.removeCallbacksAndMessages(null);
		// Runs after the pending messages are removed, so no queued handler work reaches the
		// closed database.
		db.close();
	}
	
	/*
	 * OnClickListener
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			
				// One listener serves both the refresh image and the footer button, told apart by
				// view id.
				switch(v.getId()){
				case R.id.imgReadRefresh:
					// A refresh repeats the initial load for the current channel, and the OK reply
					// appends its result to channel_news_list.
					Message msg = m_handler.obtainMessage();
					Bundle bd = new Bundle();
					bd.putString("channelName", strChannelName);
					msg.setData(bd);
					msg.what = DATA_EVT_READ_GET;
					m_handler.sendMessage(msg);
					break;
				case R.id.btnBigpicNewsMore:
					// The label shows progress until the delayed work below resets it to "查看下"
					// plus the page size, i.e. "查看下15条".
					btnBigpicListAdd.setText("加载中...");
					// Posted through m_handler, so after 1000 ms the page is added on the main
					// thread and the adapter is notified, because addNewsItem does not notify by
					// itself.
					m_handler.postDelayed(new Runnable(){
						@Override
					    public void run() {
							loadMoreData(strChannelName);
							m_newsItem_adapter.notifyDataSetChanged();
							btnBigpicListAdd.setText("查看下" + pageItemNums + "条");
						}
					}, 1000);
					break;
				}
		}
	}; 
	//线程
	private class ReadGetThread extends Thread{
	    /**
	     * Only stored by the constructor; the fetch below picks its channel by index instead.
	     */
	    private String            m_channelname = "";
	    
	    public ReadGetThread(String in_channelName)   
	    {
	    	m_channelname = in_channelName;
	    }
	    
		@Override
		public void run()
		{
			// Fills this thread's own list with the channel at m_current_selected_channel_index.
			// The OK message hands it to the main thread, which adds it to channel_news_list.
			List<ChannelNewsInfo> fetched_list = new ArrayList<ChannelNewsInfo>();
			// Runs off the main thread, so the network call does not block the UI; its result
			// reaches the UI only through m_handler.
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getHotNewsListWithStartIndex(m_Read_channel_list.get(m_current_selected_channel_index), 
					                                                                     fetched_list);
			// Any result other than OK counts as a failure; arg1 tells HandleDataEvent which
			// message to show.
			if ( ret != JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK )
			{
    		    //发送失败信号
				Message msg = m_handler.obtainMessage();
				
				msg.what = DATA_EVT_READ_FAIL;
				if(ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR)
				{
				  msg.arg1 = 1;
				}
				else
				{
				  msg.arg1 = 2;
				}
      
	    		m_handler.sendMessage(msg);
			}else{
	    		//发送完成信号
				Message msg = m_handler.obtainMessage();
				msg.what = DATA_EVT_READ_OK;
				// The fetched list travels in obj, and HandleDataEvent casts it back to
				// List<ChannelNewsInfo>.
				msg.obj = fetched_list;
	    		m_handler.sendMessage(msg);
			}	
		}
	}
	
	
	/**
	 * listview's Adapter for Pagination
	 */
public class  ReadPaginationAdapter extends BaseAdapter {
		
		
		private ListView  listview;
		
		List<News> newsItems;
		
		private AsyncImageLoader asyncImageLoader;
		
		/**
		 * Keeps the given list by reference, so the caller's list and this adapter always hold the
		 * same rows.
		 */
		public ReadPaginationAdapter( List<News> newsitems, ListView  listview) {
			this.listview = listview;
			this.newsItems = newsitems;
			this.asyncImageLoader = new AsyncImageLoader();
		}

		public int getCount() {
			return newsItems.size();
		}

		public Object getItem(int position) {
			return newsItems.get(position);
		}

		public long getItemId(int position) {
			// A row's id is just its position.
			return position;
		}

		/**
		 * Builds a new row on each call and ignores convertView, so no state from an earlier row
		 * can carry over, at the cost of inflating every time.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			//把一个listview item的布局文件转化为view ，
			View rowView = getLayoutInflater().inflate(R.layout.query_news_item, null);
			ViewCache1 viewCache = new ViewCache1(rowView);
			rowView.setTag(viewCache);
			//取出对应位置上的实体变量
			News newsItem = newsItems.get(position);
			
			//得到主线程里控件标签
			TextView tvNewsId = viewCache.getNewsIdView();
			tvNewsId.setText(newsItem.getNewsId());
			
			//读新闻为文字，无图片
			ImageView img = viewCache.getImgUrlView();
			// Read items are text only, so the picture view is always hidden.
			img.setVisibility(View.GONE);
			
			TextView tvNewsTitle = viewCache.getNewsTitleView();
			tvNewsTitle.setText(newsItem.getNewsTitle());
			
			//有的新闻没有memo，当memo为空的时候，直接隐藏
			TextView tvNewsMemo = viewCache.getNewsMemoView();
			// An empty memo hides its view; because rows are never reused, no view needs to be
			// made visible again.
			if(newsItem.getNewsMemo().equals("")){
				tvNewsMemo.setVisibility(View.GONE);
			}else{
			  tvNewsMemo.setText(newsItem.getNewsMemo());
			}
			
			//显示时间
			TextView tvNewsTime = viewCache.getNewsTimeView();
			tvNewsTime.setText(newsItem.getNewsTime());

			ImageView imgDot = viewCache.getImgDotView();
			// The dot marks unread items; it is hidden for items found in the database when the
			// list was built.
			if (newsItem.getIsClicked() == true)
			    {
				imgDot.setVisibility(ImageView.INVISIBLE);//设置不可见
			}
			else
			{
				imgDot.setVisibility(ImageView.VISIBLE);//设置可见
			}
			
			return rowView;
		}
		
		/**
		 * Only appends; the caller must call notifyDataSetChanged for the new row to appear.
		 */
		public void addNewsItem(News newsitem){
			newsItems.add(newsitem);
		}
	}
	
	
	/**
	 * Wrapper for row data.
	 */
	class ViewCache1 {
		
		//定义控件标签
		private View baseView;
		/**
		 * Each child view is looked up on first request and then cached, so findViewById runs at
		 * most once per child per row.
		 */
		private ImageView iv_imgUrl,iv_newspaper_logo,iv_dot;
		private TextView tv_newsId,tv_newsTitle,tv_newsMemo,tv_newsTime;
		 
		/**
		 * Wraps one inflated row; getView stores it as the row's tag.
		 */
		public ViewCache1(View baseView) {
			this.baseView = baseView;
		}
		
		//得到子控件id
		public TextView getNewsIdView() {
			if(tv_newsId == null) {
				tv_newsId = (TextView) baseView.findViewById(R.id.news_list_id);
			}
			return tv_newsId;
		}
		
		
		public ImageView getImgUrlView(){
			if(iv_imgUrl == null){
				iv_imgUrl = (ImageView) baseView.findViewById(R.id.news_list_pic);
			}
			return iv_imgUrl;
		}
		
		public TextView getNewsTitleView() {
			if(tv_newsTitle == null) {
				tv_newsTitle = (TextView) baseView.findViewById(R.id.news_list_title);
			}
			return tv_newsTitle;
		}
		
		public TextView getNewsMemoView() {
			if(tv_newsMemo == null) {
				tv_newsMemo = (TextView) baseView.findViewById(R.id.news_list_intro);
			}
			return tv_newsMemo;
		}
		
		public TextView getNewsTimeView() {
			if(tv_newsTime == null) {
				tv_newsTime = (TextView) baseView.findViewById(R.id.tvNewsSendTime);
			}
			return tv_newsTime;
		}
		
		public ImageView getImgDotView(){
			if(iv_dot == null){
				iv_dot = (ImageView) baseView.findViewById(R.id.list_item_dot);

			}
			return iv_dot;
		}
		
		public ImageView getNewspaperLogoView(){
			if(iv_newspaper_logo == null){
				iv_newspaper_logo = (ImageView) baseView.findViewById(R.id.imgNewspaperLogo);
			}
			return iv_newspaper_logo;
		}

		
	}
	

	
}
