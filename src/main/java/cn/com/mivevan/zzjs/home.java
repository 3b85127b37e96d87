/*
 * Shows a news screen whose channels come either from saved application settings or from a remote
 * engine. Each news channel gets a title-bar button, and its layout mode decides whether its items
 * appear in a list with a header, a plain list or a picture grid. News fetches run on worker
 * threads and report back as messages to a Handler, and HandleDataEvent processes those messages
 * on the UI thread, which is where fetched news reaches the lists and views. Fetched channels are
 * kept in channel_news_list and looked up by name, so returning to a channel refills from that
 * cache instead of fetching again. More items appear through footer buttons or by scrolling the
 * grid to its end, and the number shown is saved on the cache entry. Opening an item starts a
 * detail activity with the ids and titles of its neighbours, and opened items are recorded in a
 * local database that later marks their rows as read.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the item-click and scroll listener for both news lists and the picture grid, and as
 * the touch listener of the channel title bar. onItemClick and onScrollStateChanged tell the grid
 * apart from the lists by comparing the view they receive.
 */
public class home extends Activity implements 
		android.widget.AdapterView.OnItemClickListener,android.widget.AdapterView.OnItemSelectedListener,
		AbsListView.OnScrollListener,OnTouchListener
{
	private static final int TIME_OUT_DISPLAY = 200;
	private static String strNewsItem = "";
	private PaginationAdapter adapter;
	private String[] strarray_title_menu;

	private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数

    private StringBuilder sbChannels;
	private View headerGalleryView;
	/**
	 * Both are set to the item count of the displayed channel's cache entry by the OK handlers.
	 */
	private int datasizepic = 50;
	private int datasizenopic = 50;
	/**
	 * Id of the last clicked title-bar button, which is also its channel's index in
	 * m_news_channel_list. LOAD_DATA_ACTION passes it to newsAction.
	 */
	private int view_id;
	private ProgressBar pbTopPic = null;
	private int deviceWidth;

	/**
	 * Channels grouped by parent class ID, as sorted in LOAD_CHANNEL_INFO_OK and in init.
	 * m_channel_list holds the raw fetch result. Only m_news_channel_list drives the title bar,
	 * newsAction and the news fetch.
	 */
	List<ChannelBriefInfo> m_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo> m_news_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo> m_ZhengWu_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo> m_secondary_channel_list = new ArrayList<ChannelBriefInfo>();
	List<ChannelBriefInfo> m_Read_channel_list = new ArrayList<ChannelBriefInfo>();
	
	/**
	 * Index into m_news_channel_list of the shown channel. QueryNewsGetThread, fillSpinnerAdapter,
	 * loadMoreData and onItemClick read the channel or its layout mode through this index, so it
	 * must be set before the fetch or fill that depends on it.
	 */
	private Integer m_current_selected_channel_index = 0;
	
	/**
	 * Number of the channel's items now on screen, counting the header item in layout mode 1. The
	 * load-more methods write it back to the channel's cache entry as its load count, and a later
	 * visit to the channel restores that count.
	 */
	private int viewNums = 0;
	private int tvMoreId;
	private int listIndex;
	/**
	 * Page size for the load-more methods. newsAction replaces the initial 15 with the selected
	 * channel's load amount.
	 */
	private int pageItemNums = 15;
	
	
	Bitmap bitmap = null; 
	private TextView tvPicId = null;

	private ImageView imgNewsTopPic = null;
	NewsGallery m_ywnews_top_pic = new NewsGallery();
	NewsGallery m_rdnews_top_pic = new NewsGallery();
	NewsGallery m_tmpnews_top_pic = new NewsGallery();
	
	private RelativeLayout llLoadMorePic = null;
	private Button btnBigpicListAdd;
	private Button btnChannelListAdd;
	/**
	 * Opened in init and closed in onDestroy. It holds the ids of news items already opened.
	 */
	newsRememberDbAdapter db = null;

	public int newsIndex = 0;
	private boolean isLoadYaowen = false;
	private boolean isLoadRedian = false;
	private boolean isLoadLogo = false;
	/**
	 * Logo list that getQueryNewsList matches against each item's source. It is filled once, on
	 * the UI thread, by a runnable that QueryNewsGetThread posts.
	 */
	public List<NewspaperLogo> newspaper_list = new ArrayList<NewspaperLogo>();
	/**
	 * Adapter of whichever news list fillSpinnerAdapter filled last. Each fill replaces it, so
	 * code that runs after a fill must read this field again and not keep an older reference.
	 */
	PaginationAdapter m_newsItem_adapter = null;
	
	private LinearLayout llNewsBg = null;
	private ProgressBar pbNews = null;
	private ProgressBar pbNewsBg = null;
	private RelativeLayout newsDefault = null;
	private RelativeLayout rlNews = null;
	private Button m_btn_query = null;
	private Button m_btn_statistics = null;
	private Button m_btn_analyse = null;
	private TextView m_tv_title = null;
	
	private ListView lvHotNews = null;
	private ListView lvMoreNews = null;
	private ListView lvChannelNews = null;
	private TextView m_tv_hotnews_info = null;
	private LinearLayout title_bar = null;
	private String app_titlebar_menu = "";
	private String app_titlebar_more = "";
	private ZSJSSettings app = null;
	private Button btn = null;
	private ImageView imgSlide = null;

	private float fromXCoordinate = 0;
	private float fromYCoordinate = 0;
	private float toXCoordinate;
	private float toYCoordinate;
	private String[] array_titlebar_menu;
	private RelativeLayout rlHotNewsPhoto = null;
	private Button btnCustomTitleBar = null;
	private String[] xml_news_more;
    private String[] app_news_more;
    private boolean isLoadXml = false;
    private HorizontalScrollView hsvTitlebar = null;
    private ImageView img0 = null;
    private ImageView img1 = null;
    private ImageView img2 = null;
    private ImageView img3 = null;
    private ImageView img4 = null;
    private int showingIndex = -1;
    private int toShowIndex = 0;
    private int menu_position = 0;
    private String strChannelName = "";
    private TextView tvTmpTitleBar = null;
    private Gallery g = null;
    
    public String[] array_news_id = null;
    public String[] array_news_title = null;
    GridviewPaginationAdapter m_pictureNewsItem_adapter = null;
    List <PictureNews> m_pictureNewsDataArray = null;
    private GridView gvPictureNews = null;
    private RelativeLayout llGridview = null;
    private HorizontalScrollView hsv = null;
    private ImageButton imgbArrowLeft = null;
    private ImageButton imgbArrowRight = null;
    /**
     * True once loadPicMoreData has put the last picture on the grid. While it is true, scrolling
     * loads no more pictures, until fillGridViewAdapter clears it.
     */
    private boolean isLoadPicOver = false;
    
    
	/**
	 * Codes for the messages HandleDataEvent handles. Codes 1 to 8 drive news fetches and fills, 9
	 * and 10 drive title-bar actions, and 12 to 15 form the channel-list chain: REQ leads to OK or
	 * FAIL, and either of those leads to AFTER.
	 */
	private final int DATA_EVT_NEWS_GET = 1;
    private final int DATA_EVT_NEWS_OK = 2;
    private final int DATA_EVT_NEWS_FAIL = 3;
    private final int DATA_PICTURE_NEWS_GET = 4;
    private final int DATA_PICTURE_NEWS_OK = 5;
    private final int DATA_PICTURE_NEWS_FAIL = 6;
    private final int DATA_EVT_NEWS_CACHE = 7;
    private final int DATA_PICTURE_NEWS_CACHE = 8;

    private final int SLIDE_IMAGE_ACTION = 9;
    private final int LOAD_DATA_ACTION = 10;
    private final int LOAD_PICTURE_DATA = 11;
    
    private final int LOAD_CHANNEL_INFO_REQ = 12;
    private final int LOAD_CHANNEL_INFO_OK = 13;
    private final int LOAD_CHANNEL_INFO_FAIL = 14;
    private final int LOAD_CHANNEL_INFO_AFTER = 15;


    private ProgressDialog m_dialog = null;    
    private QueryNewsGetThread m_querynews_thread = null;
    
    /**
     * m_newsDataArray backs the list with a header used in layout mode 1. It holds items from
     * index 1 on, because item 0 fills the header. m_channelNewsDataArray backs the plain list
     * used by the other layout modes.
     */
    List<News> m_newsDataArray = null;
    List<News> m_channelNewsDataArray = null;    

    ChannelNewsInfo              m_channel_news_list = new ChannelNewsInfo();
    /**
     * Gets one entry per finished fetch, in fetch order. Entries are looked up by channel name,
     * and fetching a channel again adds another entry with the same name instead of replacing the
     * old one.
     */
    List<ChannelNewsInfo>        channel_news_list = new ArrayList<ChannelNewsInfo>();
    /**
     * Index into channel_news_list of the entry now shown. The cache messages, the load-more
     * methods and onItemClick all read through it.
     */
    private int superNewsListIndex = 0;

    List<NewsGallery>			 m_orgin_newsgallery_list = new ArrayList<NewsGallery>();
    List<NewsGallery>            m_orgin_rdgallery_list = new ArrayList<NewsGallery>();
    List<NewsGallery>            temp_gallery_list = new ArrayList<NewsGallery>();
    
    private ListView m_lv_news = null;
    private ListView m_lv_newsmore = null;
    PaginationAdapter tempAdapter = null;
    
    /**
     * Fetches one channel's news off the UI thread and reports the outcome to m_handler as a
     * single message.
     */
    private class QueryNewsGetThread extends Thread
    {
        
        private String m_channelname = "";
        
        public QueryNewsGetThread( String in_channelName )
        {
            m_channelname = in_channelName;
        }

        public void run()
        {        	
        	// The newspaper logo list is fetched once, on its own thread, and not awaited. Until
        	// m_handler adds it, getQueryNewsList finds no matching source and leaves each logo URL
        	// empty, which hides the logo.
        	if( !isLoadLogo )
	      	{
	      		  isLoadLogo = true;
	      		  new Thread(new Runnable(){
	      			  @Override
	      			  public void run(){
	      				  final List<NewspaperLogo> logos = new ArrayList<NewspaperLogo>();
	      				  JKRemoteEngine.getNewspaperLogo( logos );
	      				  m_handler.post(new Runnable(){
	      					  public void run(){
	      						  newspaper_list.addAll( logos );
	      					  }
	      				  });
	      			  }
	      		  }).start();
	      	}
        	 
            // This runs off the UI thread. The engine call fills a list of this thread's own, which
            // m_handler adds to channel_news_list ahead of the result message. The index of its
            // last entry is only provisional, because the OK handlers look the entry up again by
            // channel name. Results reach the screen only through m_handler.
            final List<ChannelNewsInfo> fetched = new ArrayList<ChannelNewsInfo>();
            // The channel is read from m_current_selected_channel_index when the thread runs, so
            // that index must still point at the wanted channel when the fetch starts.
            JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getHotNewsListWithStartIndex(m_news_channel_list.get( m_current_selected_channel_index ), fetched);
            m_handler.post(new Runnable(){
                public void run(){
                    channel_news_list.addAll( fetched );
                    superNewsListIndex = channel_news_list.size()-1;
                }
            });

            // what tells the handler which OK case applies or that the fetch failed, and arg1
            // carries the kind of failure.
            Message msg = m_handler.obtainMessage();
                        
            if( ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK )
            {
            	// Channels with layout mode 4 are shown in the picture grid, so their results go
            	// to the grid's OK case. Failures from list and grid channels alike use
            	// DATA_EVT_NEWS_FAIL.
            	if( m_news_channel_list.get(m_current_selected_channel_index).m_layout_mode == 4 )
                {
            		msg.what = DATA_PICTURE_NEWS_OK;
                }
            	else
            	{            		
            		msg.what = DATA_EVT_NEWS_OK;
            	}
                                
            }
            else
            {
                msg.what = DATA_EVT_NEWS_FAIL;
                
                if( ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR )
                {
                    // arg1 1 selects the network-error toast in DATA_EVT_NEWS_FAIL, and 2 selects
                    // the general failure toast.
                    msg.arg1 = 1; // 错误代码
                }
                else
                {
                    msg.arg1 = 2;
                }
            }

            
            m_handler.sendMessage(msg);
        }
        
    };

    /**
     * Runs on the UI thread for each message sent to m_handler, and is where fetched news first
     * reaches the adapters. The message obtained here is sent only by the cases that chain a
     * follow-up step, namely LOAD_CHANNEL_INFO_OK, LOAD_CHANNEL_INFO_FAIL and
     * LOAD_CHANNEL_INFO_AFTER.
     */
    void HandleDataEvent(Message in_msg)
    {   
        Message msg = m_handler.obtainMessage();
        Toast toast = null;
        
        switch (in_msg.what)
        {
            case DATA_EVT_NEWS_GET:
	    	    {            	
	            	// Shows the spinner and placeholder and hides the list, and the OK or FAIL
	            	// case reverses this. A GET sent before the previous result arrives starts a
	            	// second thread, and both results are handled in turn.
	            	pbNews.setVisibility(View.VISIBLE);
	            	newsDefault.setVisibility(View.VISIBLE);
	            	rlNews.setVisibility(View.GONE);
	            	m_querynews_thread = new QueryNewsGetThread(in_msg.getData().getString("channelName"));
	                m_querynews_thread.start();
	            }
	            break;
	    		
            case DATA_EVT_NEWS_OK:
                {
                	// Clearing the thread reference marks the fetch as done.
                	m_querynews_thread = null;
                	pbNews.setVisibility(View.INVISIBLE);
            		newsDefault.setVisibility(View.GONE);
            		rlNews.setVisibility(View.VISIBLE);
                	
            	    // Finds the displayed channel by name, so strChannelName must be set before
            	    // the fetch starts. A channel with no saved load count shows one page of
            	    // pageItemNums items, or all of its items when it has fewer.
            	    for (int i = 0;i<channel_news_list.size(); i++) {
           	    	    
           	    	    // The loop does not stop at a match. When fetching again has left several
           	    	    // entries with this name, the last one, from the newest fetch, is the one
           	    	    // shown.
           	    	    if (channel_news_list.get(i).getChannelName().equals(strChannelName)) {
           	    		    superNewsListIndex = i;
           	    		    viewNums = channel_news_list.get(i).getLoadCount();
           	    		    if( viewNums == 0 )
           	    		    {
           	    		        viewNums = Math.min( pageItemNums, channel_news_list.get(i).getChildNewsInfoList().size() );
           	    		    }
           	    		    fillSpinnerAdapter( m_newsItem_adapter, getQueryNewsList( channel_news_list.get(i).getChildNewsInfoList() ), viewNums );  
           	    		    datasizepic = channel_news_list.get(i).getChildNewsInfoList().size();
           	    		    datasizenopic = channel_news_list.get(i).getChildNewsInfoList().size();
           	    	    }
           	        } 
                	
                    // updating the adapter to show new events
                    if( m_newsItem_adapter != null )
                    {
                    	m_newsItem_adapter.notifyDataSetChanged();
                    }
            	    
        	        m_lv_news.setEnabled( true );
            	    // Rebuilds the id and title arrays passed to the detail screen. They cover the
            	    // shown entry's full item list, not only the items on screen.
            	    initArrayNews(channel_news_list,superNewsListIndex);
                }
                break;
                
            case DATA_EVT_NEWS_FAIL:
                {
                	m_querynews_thread = null;
                	pbNews.setVisibility(View.INVISIBLE);
            		// The placeholder stays visible with its spinner hidden, and the list stays
            		// hidden until a later fetch succeeds.
            		newsDefault.setVisibility(View.VISIBLE);
            		pbNewsBg.setVisibility(View.INVISIBLE);
            		rlNews.setVisibility(View.GONE);
                    if( in_msg.arg1 == 1 ) // 网络错误
                    {
                    	toast = Toast.makeText( getApplicationContext(), "网络故障，请检查网络连接", Toast.LENGTH_LONG);
                    }
                    else
                    {
                    	toast = Toast.makeText( getApplicationContext(), "新闻加载不成功", Toast.LENGTH_LONG);
                    }
                    
                    
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
            		
                }
                break;
            case DATA_PICTURE_NEWS_OK:
                {
                	m_querynews_thread = null;
                	pbNews.setVisibility(View.INVISIBLE);
            		newsDefault.setVisibility(View.GONE);
            		rlNews.setVisibility(View.VISIBLE);
                	
            	    // Same lookup as the list case, but it fills the picture grid. The id and
            	    // title arrays are not rebuilt here, because onItemClick builds the grid's
            	    // arrays itself.
            	    for (int i = 0;i<channel_news_list.size(); i++) {
           	    	    
           	    	    if (channel_news_list.get(i).getChannelName().equals(strChannelName)) {
           	    		    superNewsListIndex = i;
           	    		    viewNums = channel_news_list.get(i).getLoadCount();
           	    		    if( viewNums == 0 )
           	    		    {
           	    		        viewNums = Math.min( pageItemNums, channel_news_list.get(i).getChildNewsInfoList().size() );
           	    		    }
           	    		    fillGridViewAdapter( m_pictureNewsItem_adapter, getPictureNewsList( channel_news_list.get(i).getChildNewsInfoList() ), viewNums );  
           	    		    datasizepic = channel_news_list.get(i).getChildNewsInfoList().size();
           	    		    datasizenopic = channel_news_list.get(i).getChildNewsInfoList().size();
           	    	    }
           	        }                  
                    
                    // updating the adapter to show new events
                    if( m_pictureNewsItem_adapter != null )
                    {
                    	m_pictureNewsItem_adapter.notifyDataSetChanged();
                    }
            	    
        	        gvPictureNews.setEnabled( true );
                }
                break;
                //查看缓存 
            case DATA_EVT_NEWS_CACHE:
            {

            	  // Refills from the cached entry that newsAction chose. newsAction has already
            	  // set superNewsListIndex and viewNums, so no network fetch happens.
            	  fillSpinnerAdapter(m_newsItem_adapter,getQueryNewsList( channel_news_list.get(superNewsListIndex).getChildNewsInfoList()), viewNums);
            	  initArrayNews(channel_news_list, superNewsListIndex);
            }
            break;
            
            case DATA_PICTURE_NEWS_CACHE:
                {

                	fillGridViewAdapter(m_pictureNewsItem_adapter,getPictureNewsList( channel_news_list.get(superNewsListIndex).getChildNewsInfoList()), viewNums);

                }
                break;
            
            
            case SLIDE_IMAGE_ACTION:
            {
            	
            	// Moves the slide bar to the clicked button's left edge. The click handler set
            	// toXCoordinate before it sent this message.
            	slideImage(fromXCoordinate, toXCoordinate, fromYCoordinate, toYCoordinate);
            	
            }
            break;
            
            case LOAD_DATA_ACTION:
            {
            	
            	newsAction( view_id );
            	
            }
            break;
            
            case LOAD_CHANNEL_INFO_REQ:
             {
            	// Fetches the channel list on its own thread into m_channel_list. The OK case then
            	// reads that list on the UI thread once this message arrives.
            	new Thread(new Runnable(){
          		  @Override
          		  public void run(){      			                
          			  Message msg = m_handler.obtainMessage();
          			  
          			  JKRemoteEngine.RESULT_CODE result = JKRemoteEngine.getNewsChannelsInfo( m_channel_list );        			   
          			  
          			  if( result == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK )
        			  {
          				  msg.what = LOAD_CHANNEL_INFO_OK;
        			  }
          			  else
          			  {
          			      msg.what = LOAD_CHANNEL_INFO_FAIL;
          			  }
          			  
          			  m_handler.sendMessage(msg);
          		  }
          	  }).start(); 
            	    
            }
            break;
            
            case LOAD_CHANNEL_INFO_OK:
            {
            	// Sorts channels into groups by parent class ID: 1, 2, 3 and 16099 each go to
            	// their own list, and any other ID is dropped. Each ID must parse as an int, or
            	// parseInt throws. The group lists are appended to and are not cleared first.
            	int count = m_channel_list.size();
            	for( int i = 0; i < count; i++ )
            	{
            		ChannelBriefInfo temp = m_channel_list.get(i);
            		int module_number = Integer.parseInt( temp.m_channel_parent_class_ID );
            		switch( module_number )
            		{
            			case 1 :
            			{
            				m_news_channel_list.add( temp );
            			}
            			break;
            			case 2 :
            			{
            				m_ZhengWu_channel_list.add( temp );
            			}
            			break;
            			case 3 :
            			{
            				m_Read_channel_list.add( temp );
            			}
            			break;
            			case 16099 :
            			{
            				m_secondary_channel_list.add( temp );
            			}
            			break;
            		}
            	}
            	
            	// Saves each group as a count plus one key per field and index. For example, with
            	// three news channels NEWS_CHANNEL_COUNT is "3", and the second channel is stored
            	// under NEWS_CHANNEL_ID_1, NEWS_CHANNEL_NAME_1 and so on. Keys for indexes beyond
            	// a smaller new count are left in place, and the count limits what is read back.
            	count = m_news_channel_list.size();
            	app.setStringValue( "NEWS_CHANNEL_COUNT", String.valueOf( count ) );
            	for( int i = 0; i < count; i++ )
            	{
            		String channel_index = String.valueOf( i );
            		ChannelBriefInfo temp = m_news_channel_list.get(i);
            		app.setStringValue( "NEWS_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
            		app.setStringValue( "NEWS_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
            		app.setStringValue( "NEWS_CHANNEL_URL_" + channel_index, temp.m_channel_url );
            		app.setStringValue( "NEWS_CHANNEL_KIND_" + channel_index, temp.m_kind );
            		app.setStringValue( "NEWS_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
            		app.setStringValue( "NEWS_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
            		app.setStringValue( "NEWS_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
            		app.setStringValue( "NEWS_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
            	}
            	
            	// Same key layout under the ZW_ prefix, followed by the SUB_ and READ_ groups.
            	count = m_ZhengWu_channel_list.size();
            	app.setStringValue( "ZW_CHANNEL_COUNT", String.valueOf( count ) );
            	for( int i = 0; i < count; i++ )
            	{
            		String channel_index = String.valueOf( i );
            		ChannelBriefInfo temp = m_ZhengWu_channel_list.get(i);
            		app.setStringValue( "ZW_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
            		app.setStringValue( "ZW_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
            		app.setStringValue( "ZW_CHANNEL_URL_" + channel_index, temp.m_channel_url );
            		app.setStringValue( "ZW_CHANNEL_KIND_" + channel_index, temp.m_kind );
            		app.setStringValue( "ZW_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
            		app.setStringValue( "ZW_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
            		app.setStringValue( "ZW_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
            		app.setStringValue( "ZW_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
            	}
            	
            	count = m_secondary_channel_list.size();
            	app.setStringValue( "SUB_CHANNEL_COUNT", String.valueOf( count ) );
            	for( int i = 0; i < count; i++ )
            	{
            		String channel_index = String.valueOf( i );
            		ChannelBriefInfo temp = m_secondary_channel_list.get(i);
            		app.setStringValue( "SUB_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
            		app.setStringValue( "SUB_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
            		app.setStringValue( "SUB_CHANNEL_URL_" + channel_index, temp.m_channel_url );
            		app.setStringValue( "SUB_CHANNEL_KIND_" + channel_index, temp.m_kind );
            		app.setStringValue( "SUB_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
            		app.setStringValue( "SUB_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
            		app.setStringValue( "SUB_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
            		app.setStringValue( "SUB_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
            	}
            	
            	count = m_Read_channel_list.size();
            	app.setStringValue( "READ_CHANNEL_COUNT", String.valueOf( count ) );
            	for( int i = 0; i < count; i++ )
            	{
            		String channel_index = String.valueOf( i );
            		ChannelBriefInfo temp = m_Read_channel_list.get(i);
            		app.setStringValue( "READ_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
            		app.setStringValue( "READ_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
            		app.setStringValue( "READ_CHANNEL_URL_" + channel_index, temp.m_channel_url );
            		app.setStringValue( "READ_CHANNEL_KIND_" + channel_index, temp.m_kind );
            		app.setStringValue( "READ_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
            		app.setStringValue( "READ_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
            		app.setStringValue( "READ_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
            		app.setStringValue( "READ_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
            	}
            	msg.what = LOAD_CHANNEL_INFO_AFTER;
            	m_handler.sendMessage(msg);
            }
            break;
            
            case LOAD_CHANNEL_INFO_AFTER:
            {
            	// Selects the first news channel, sends GET and installs the selection listener,
            	// in the same way as the end of init. The listener records the selected position
            	// in iItem for all three views.
            	if( m_news_channel_list.size() > 0 )
            	{
            		m_current_selected_channel_index = 0;
            		strChannelName = m_news_channel_list.get(m_current_selected_channel_index).m_channel_name;
	           	    
    	             Bundle bd = new Bundle();    	    
                     bd.putString("channelName", strChannelName);
                     msg.setData(bd);
           	         msg.what = DATA_EVT_NEWS_GET;
           	         m_handler.sendMessage(msg);
           	    
           	         OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {
                    
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    	    iItem =position;
                    	 
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        	
                        }
                    };
           	         m_lv_news.setOnItemSelectedListener(itemSelectedListener);
           	         lvChannelNews.setOnItemSelectedListener( itemSelectedListener );
           	         gvPictureNews.setOnItemSelectedListener(itemSelectedListener);
            	}
            	else
            	{
            		toast = Toast.makeText( getApplicationContext(), "加载不成功,请重新加载！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
            	}
            }
            break;
            
            case LOAD_CHANNEL_INFO_FAIL:
            {
            	// Falls back to the news channels saved by an earlier successful load, rebuilding
            	// each one from its saved keys. Only the news group is restored, and each saved
            	// layout mode and load amount must parse as an int. An empty or "0" count adds
            	// nothing, and AFTER then shows the failure toast unless the list already held
            	// channels.
            	String str_count = app.getStringValue( "NEWS_CHANNEL_COUNT" );
            	if( !str_count.equalsIgnoreCase("") && !str_count.equalsIgnoreCase("0") )
            	{
            		for( int i = 0; i < Integer.parseInt( str_count ); i++ )
            		{
            			String channel_index = String.valueOf( i );
            			ChannelBriefInfo tmp_info = new ChannelBriefInfo("1",app.getStringValue( "NEWS_CHANNEL_NAME_" + channel_index ),
	    					Integer.valueOf(Integer.parseInt(app.getStringValue( "NEWS_CHANNEL_LAYOUT_MODE_" + channel_index ))),Integer.valueOf(Integer.parseInt(app.getStringValue( "NEWS_CHANNEL_LOAD_AMOUNT_" + channel_index ))),
	    					app.getStringValue( "NEWS_CHANNEL_ID_" + channel_index ),app.getStringValue( "NEWS_CHANNEL_KIND_" + channel_index ),app.getStringValue( "NEWS_CHANNEL_URL_" + channel_index ),
	    					app.getStringValue( "NEWS_CHANNEL_WITH_BRIEF_" + channel_index ),
	    					app.getStringValue( "NEWS_CHANNEL_HAS_CHILDREN_" + channel_index ));
            		         
            		        m_news_channel_list.add(tmp_info);
            		         
            		    
                        }
           	        }
            	msg.what = LOAD_CHANNEL_INFO_AFTER;
            	m_handler.sendMessage(msg);
            }
            break;
            
            default:
            break;
        }        
    }

	
	/**
	 * Created along with the activity on the UI thread, so its messages and posts run there in the
	 * order they are sent.
	 */
	private class DataGetEventHandler extends Handler {
        public void handleMessage(Message msg) 
        {   
        	HandleDataEvent(msg);            
        }
    }
	
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	
	/**
	 * Looks up the views, builds the news channel list and then requests the first channel's news.
	 * It must run after setContentView, because it finds its views in R.layout.news.
	 */
	public void init() {
		
		// The database stays open until onDestroy. getQueryNewsList and onItemClick both query it.
		db = new newsRememberDbAdapter( home.this );
        db.open();
        
        
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        deviceWidth = dm.widthPixels;
        // Sets the grid thumbnail size from the screen width in pixels: 240 gives 100 by 75, 320
        // gives 120 by 90, and 480 or any other width gives 200 by 150. It must run before any
        // grid adapter exists, because each adapter builds its image loader from these values.
        switch( deviceWidth )
        {            
            case 240 :
            {
                picW = 100;
                picH = 75;
            }
            break;            
            case 320 :
            {
               picW = 120;
               picH = 90;
            }
            break;            
            case 480 :
            {
                picW = 200;
                picH = 150;
            }
            break;            
            default :
            {
               picW = 200;
               picH = 150;
            }
            break;
        }
        
        app = (ZSJSSettings ) getApplication();
        llNewsBg = (LinearLayout)findViewById( R.id.newsbg );
		pbNews = (ProgressBar)findViewById( R.id.progressBarNews );
		pbNewsBg = (ProgressBar)findViewById( R.id.pbNewsDefault );
		newsDefault = (RelativeLayout)findViewById( R.id.rlNewsDefaultBg );		        
		rlNews = (RelativeLayout)findViewById( R.id.rlHotNewsList );
        // hsv and hsvTitlebar refer to the same scroll view. hsv gets the touch listener that
        // shows or hides the arrows, and refreshMoreList scrolls the view through hsvTitlebar.
        hsv = (HorizontalScrollView)findViewById(R.id.column_scrollview);
		hsv.setOnTouchListener(this);
		imgbArrowLeft = (ImageButton)findViewById(R.id.column_to_left);
		imgbArrowRight = (ImageButton)findViewById(R.id.column_to_right);
		// The bar starts scrolled fully to the left, so only the right arrow is shown.
		imgbArrowLeft.setVisibility( View.GONE );
		hsvTitlebar = (HorizontalScrollView)findViewById(R.id.column_scrollview);
		title_bar = 		(LinearLayout)findViewById( R.id.column_title_layout );		
		title_bar.setOrientation( LinearLayout.HORIZONTAL );
		imgSlide = (ImageView)findViewById(R.id.column_slide_bar);	
		imgSlide.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.slidebar));
       
		m_newsDataArray = new ArrayList<News>();	  
		m_channelNewsDataArray = new ArrayList<News>();
	    
		llGridview = (RelativeLayout)findViewById(R.id.tab_images);
		gvPictureNews = (GridView)findViewById(R.id.photosetgridview);
		m_pictureNewsDataArray = new ArrayList<PictureNews>();		
		
		gvPictureNews.setOnItemClickListener(this);
		gvPictureNews.setOnScrollListener(this);
		
		llLoadMorePic = (RelativeLayout)findViewById(R.id.llLoadMore);

	    lvChannelNews = (ListView)findViewById(R.id.lvchannelnewslist);
		m_lv_news = (ListView)findViewById(R.id.lvquerynewslist);          
        // Each news list gets a "more" footer view of its own, as a view has only one parent.
        // findViewById finds the button of m_lv_news, the first list in the layout.
        loadPicMoreView = getLayoutInflater().inflate(R.layout.bigpic_news_list_foot, null);        
        lvChannelNews.addFooterView( loadPicMoreView );
        m_lv_news.addFooterView(getLayoutInflater().inflate(R.layout.bigpic_news_list_foot, null));
	    btnBigpicListAdd = (Button)findViewById( R.id.btnBigpicNewsMore );
		btnBigpicListAdd.setOnClickListener(onclick_handler);
		btnChannelListAdd = (Button)loadPicMoreView.findViewById( R.id.btnBigpicNewsMore );
		btnChannelListAdd.setOnClickListener(onclick_handler);
		// The header holds the top picture and first title of a layout mode 1 channel. So position
		// 0 of m_lv_news is that item, and each later position equals the item's index in the
		// channel's list.
		headerGalleryView = getLayoutInflater().inflate(R.layout.hotnews_listview_header,  null); 
		m_lv_news.addHeaderView(headerGalleryView);
	    pbTopPic  = (ProgressBar)findViewById( R.id.pbTopPic );
	    imgNewsTopPic  = (ImageView)findViewById( R.id.imgTopPic );
	    m_tv_hotnews_info  = (TextView)findViewById( R.id.tv_hotnews_info );
		m_lv_news.setOnItemClickListener(this);
		m_lv_news.setOnScrollListener(this);
        lvChannelNews.setOnItemClickListener( this );
        lvChannelNews.setOnScrollListener(this);         
        
        // Uses the saved news channels when a count is saved. Otherwise it fetches the list with
        // getNewsChannelsInfo on the calling thread and saves all four groups, as the
        // LOAD_CHANNEL_INFO_OK case does.
        String str_count = app.getStringValue( "NEWS_CHANNEL_COUNT" );
    	if( !str_count.equalsIgnoreCase("") && !str_count.equalsIgnoreCase("0") )
    	{
    		for( int i = 0; i < Integer.parseInt( str_count ); i++ )
    		{
    			String channel_index = String.valueOf( i );
    			ChannelBriefInfo tmp_info = new ChannelBriefInfo("1",app.getStringValue( "NEWS_CHANNEL_NAME_" + channel_index ),
					Integer.valueOf(Integer.parseInt(app.getStringValue( "NEWS_CHANNEL_LAYOUT_MODE_" + channel_index ))),Integer.valueOf(Integer.parseInt(app.getStringValue( "NEWS_CHANNEL_LOAD_AMOUNT_" + channel_index ))),
					app.getStringValue( "NEWS_CHANNEL_ID_" + channel_index ),app.getStringValue( "NEWS_CHANNEL_KIND_" + channel_index ),app.getStringValue( "NEWS_CHANNEL_URL_" + channel_index ),
					app.getStringValue( "NEWS_CHANNEL_WITH_BRIEF_" + channel_index ),
					app.getStringValue( "NEWS_CHANNEL_HAS_CHILDREN_" + channel_index ));
    		         
    		        m_news_channel_list.add(tmp_info);
    		         
    		    
                }
   	        }
    	else
    	{
    	
    	
        JKRemoteEngine.RESULT_CODE result = JKRemoteEngine.getNewsChannelsInfo( m_channel_list );
      	   
        if( result == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK )
		{
        	 int count = m_channel_list.size();
        	 for( int i = 0; i < count; i++ )
         	 {
		       		ChannelBriefInfo temp = m_channel_list.get(i);
		       		int module_number = Integer.parseInt( temp.m_channel_parent_class_ID );
		       		switch( module_number )
		       		{
		       			case 1 :
		       			{
		       				m_news_channel_list.add( temp );
		       			}
		       			break;
		       			case 2 :
		       			{
		       				m_ZhengWu_channel_list.add( temp );
		       			}
		       			break;
		       			case 3 :
		       			{
		       				m_Read_channel_list.add( temp );
		       			}
		       			break;
		       			case 16099 :
		       			{
		       				m_secondary_channel_list.add( temp );
		       			}
		       			break;
		       		}
		       	}
		        	
		        	count = m_news_channel_list.size();
		        	app.setStringValue( "NEWS_CHANNEL_COUNT", String.valueOf( count ) );
		        	for( int i = 0; i < count; i++ )
		        	{
		        		String channel_index = String.valueOf( i );
		        		ChannelBriefInfo temp = m_news_channel_list.get(i);
		        		app.setStringValue( "NEWS_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
		        		app.setStringValue( "NEWS_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
		        		app.setStringValue( "NEWS_CHANNEL_URL_" + channel_index, temp.m_channel_url );
		        		app.setStringValue( "NEWS_CHANNEL_KIND_" + channel_index, temp.m_kind );
		        		app.setStringValue( "NEWS_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
		        		app.setStringValue( "NEWS_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
		        		app.setStringValue( "NEWS_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
		        		app.setStringValue( "NEWS_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
		        	}
		        	
		        	count = m_ZhengWu_channel_list.size();
		        	app.setStringValue( "ZW_CHANNEL_COUNT", String.valueOf( count ) );
		        	for( int i = 0; i < count; i++ )
		        	{
		        		String channel_index = String.valueOf( i );
		        		ChannelBriefInfo temp = m_ZhengWu_channel_list.get(i);
		        		app.setStringValue( "ZW_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
		        		app.setStringValue( "ZW_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
		        		app.setStringValue( "ZW_CHANNEL_URL_" + channel_index, temp.m_channel_url );
		        		app.setStringValue( "ZW_CHANNEL_KIND_" + channel_index, temp.m_kind );
		        		app.setStringValue( "ZW_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
		        		app.setStringValue( "ZW_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
		        		app.setStringValue( "ZW_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
		        		app.setStringValue( "ZW_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
		        	}
		        	
		        	count = m_secondary_channel_list.size();
		        	app.setStringValue( "SUB_CHANNEL_COUNT", String.valueOf( count ) );
		        	for( int i = 0; i < count; i++ )
		        	{
		        		String channel_index = String.valueOf( i );
		        		ChannelBriefInfo temp = m_secondary_channel_list.get(i);
		        		app.setStringValue( "SUB_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
		        		app.setStringValue( "SUB_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
		        		app.setStringValue( "SUB_CHANNEL_URL_" + channel_index, temp.m_channel_url );
		        		app.setStringValue( "SUB_CHANNEL_KIND_" + channel_index, temp.m_kind );
		        		app.setStringValue( "SUB_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
		        		app.setStringValue( "SUB_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
		        		app.setStringValue( "SUB_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
		        		app.setStringValue( "SUB_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
		        	}
		        	
		        	count = m_Read_channel_list.size();
		        	app.setStringValue( "READ_CHANNEL_COUNT", String.valueOf( count ) );
		        	for( int i = 0; i < count; i++ )
		        	{
		        		String channel_index = String.valueOf( i );
		        		ChannelBriefInfo temp = m_Read_channel_list.get(i);
		        		app.setStringValue( "READ_CHANNEL_ID_" + channel_index, temp.m_channel_ID );
		        		app.setStringValue( "READ_CHANNEL_NAME_" + channel_index, temp.m_channel_name );
		        		app.setStringValue( "READ_CHANNEL_URL_" + channel_index, temp.m_channel_url );
		        		app.setStringValue( "READ_CHANNEL_KIND_" + channel_index, temp.m_kind );
		        		app.setStringValue( "READ_CHANNEL_LOAD_AMOUNT_" + channel_index, String.valueOf(temp.m_amount_load_each_time) );
		        		app.setStringValue( "READ_CHANNEL_LAYOUT_MODE_" + channel_index, String.valueOf(temp.m_layout_mode) );
		        		app.setStringValue( "READ_CHANNEL_WITH_BRIEF_" + channel_index, String.valueOf(temp.m_with_news_brief) );
		        		app.setStringValue( "READ_CHANNEL_HAS_CHILDREN_" + channel_index, String.valueOf(temp.m_has_children_channel) );
		        	}
		        	
                   }
		}
    	
 
    	 // The GET message is handled only after init returns, because the handler shares this
    	 // thread, so the views found above are ready when the fetch starts. If there is no
    	 // channel, a toast is shown and nothing is requested.
    	 if( m_news_channel_list.size() > 0 )
         {
             m_current_selected_channel_index = 0;
             strChannelName = m_news_channel_list.get(m_current_selected_channel_index).m_channel_name;
             Message msg = m_handler.obtainMessage();
             Bundle bd = new Bundle();           
             bd.putString("channelName", strChannelName);
             msg.setData(bd);
             msg.what = DATA_EVT_NEWS_GET;
             m_handler.sendMessage(msg);
             
             OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {
                
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                	 iItem =position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    
                }
            };
                
             m_lv_news.setOnItemSelectedListener(itemSelectedListener);
             lvChannelNews.setOnItemSelectedListener( itemSelectedListener );
             gvPictureNews.setOnItemSelectedListener(itemSelectedListener);
         }
    	 else
    	 {
    		 Toast toast = Toast.makeText( getApplicationContext(), "加载不成功,请重新加载！", Toast.LENGTH_LONG);
             toast.setGravity(Gravity.CENTER, 0, 0);
             toast.show();
             return;
         }
    }
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// setContentView must come before init, which looks up views in this layout.
		setContentView( R.layout.news );
		init();
	}
	
	/**
	 * Adapter for both news lists over a List<News> the caller owns. The list is stored as given,
	 * so fillSpinnerAdapter's clear and loadMoreData's adds change what the adapter shows once
	 * notifyDataSetChanged runs.
	 */
	public class PaginationAdapter extends BaseAdapter {

		List<News> newsItems;
		
		private ListView listview;
		
		
		private AsyncImageLoader asyncImageLoader;
    	
		public PaginationAdapter(List<News> newsitems,ListView listview) {
			this.listview=listview;
			 
			this.newsItems = newsitems;
			
			asyncImageLoader= new AsyncImageLoader();
		}

		public int getCount() {
			return newsItems.size();
		}

		public Object getItem(int arg0) {
			return newsItems.get(arg0);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on each call instead of reusing convertView, and stores the row's
		 * child views in a ViewCache1 tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View rowView =getLayoutInflater().inflate(
							R.layout.query_news_item, null);
			ViewCache1 viewCache = new ViewCache1(rowView);
			rowView.setTag(viewCache);

			News newsItem = newsItems.get(position);

			TextView tvNewsId =  viewCache.getNewsIdView();
			tvNewsId.setText( newsItem.getNewsId() );

			ImageView ivImgUrl =  viewCache.getImgUrlView();
			ivImgUrl.setVisibility(View.GONE);
		
			TextView tvNewsTitle =  viewCache.getNewsTitleView();
			tvNewsTitle.setText( newsItem.getNewsTitle() );
			
			TextView tvNewsMemo =  viewCache.getNewsMemoView();
			// getNewsMemo must not return null, and an empty memo hides the memo line.
			if( newsItem.getNewsMemo().equals("") ) {
				tvNewsMemo.setVisibility(View.GONE);
			}
			else {
				tvNewsMemo.setText( newsItem.getNewsMemo() );
			}
			
			TextView tvNewsTime = viewCache.getNewsTimeView();
			tvNewsTime.setText( newsItem.getNewsTime() );			
			
			
			ImageView imgDot = viewCache.getImgDotView();
			
			// The dot marks unread items. getQueryNewsList set the flag from the database, and
			// onItemClick hides the dot when an item is opened.
			if( newsItem.getIsClicked() ) {
			    imgDot.setVisibility(View.INVISIBLE);
			} else {
			    imgDot.setVisibility(View.VISIBLE);
			}
			
			//叠加网站图标
			final String imageNewspaperUrl = newsItem.getNewspaperUrl();
			ImageView ivImgNewspaperUrl =  viewCache.getNewspaperLogoView();
			
			// An empty logo URL hides the logo. getQueryNewsList leaves the URL empty when no
			// source matched.
			if( !imageNewspaperUrl.equals("") ) {
			    ivImgNewspaperUrl.setVisibility(View.VISIBLE);
    			
    			if (!newsItem.getIsLoad()) {
    			    newsItem.setIsLoad(true);
                    new Thread(new Runnable() {
                         public void run() { 
                     	 bitmap = home.getHttpBitmap(imageNewspaperUrl);
                     	}
                    }).start();
                 ivImgNewspaperUrl.setImageBitmap(bitmap);
        	     ivImgNewspaperUrl.setTag(imageNewspaperUrl);	
    			}
    			
    			// A non-null result is shown at once. Otherwise the default logo is shown, and the
    			// callback later sets the drawable on the view in this adapter's list whose tag is
    			// the URL, if such a view exists.
    			Drawable cachedImage=asyncImageLoader.loadDrawable(imageNewspaperUrl, new AsyncImageLoader.ImageCallback() {           
                    public void imageLoaded(Drawable imageDrawable, String imageNewspaperUrl) {
                         ImageView imageViewByTag = (ImageView) listview.findViewWithTag(imageNewspaperUrl);
                          if (imageViewByTag != null) {
                        	   imageViewByTag.setImageDrawable(imageDrawable);
                          }       
                      }
            
                 });
    			if(cachedImage == null) {
		            ivImgNewspaperUrl.setImageResource(R.drawable.newspaper_default);
				}
				else{
					ivImgNewspaperUrl.setImageDrawable(cachedImage);
				}
			}
			else {
                ivImgNewspaperUrl.setVisibility(View.GONE);
			}
			return rowView;
		}
		
		/**
		 * Appends to the backing list, and the caller must then call notifyDataSetChanged.
		 */
		public void addNewsItem(News newsitem){
		 	newsItems.add(newsitem);
		}
	}
	
	
	
	/**
	 * Adapter for the picture grid. It reuses recycled cells through their ViewCache5 tag.
	 */
	public class GridviewPaginationAdapter extends BaseAdapter {
        
		List<PictureNews> picNewsItems;
        
        private final ImageDownloader imageDownloader = new ImageDownloader();
        private GridView gridView= null;
        /**
         * Built with picW and picH when the adapter is constructed, so init must have set them by
         * then.
         */
        private ImageThreadLoader imageLoader= new ImageThreadLoader(picW,picH);
    	public GridviewPaginationAdapter(List<PictureNews> picNewsitems,GridView gridView) {            
           
           picNewsItems = picNewsitems;
           this.gridView = gridView;
        }

        public int getCount() {
            return picNewsItems.size();
        }

        public Object getItem(int arg0) {
            return picNewsItems.get(arg0);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewCache5 viewCache = null;
            if(rowView == null) {
	            LayoutInflater inflater = getLayoutInflater();
				rowView = inflater.inflate(R.layout.news_picture_item, null);
				viewCache = new ViewCache5(rowView);
				rowView.setTag(viewCache);
            } else {
				viewCache = (ViewCache5) rowView.getTag();
			}
				
			 
			PictureNews pictureNewsItem = picNewsItems.get(position);
			
			TextView tvNewsId =  viewCache.getNewsIdView();			
			tvNewsId.setText( pictureNewsItem.getNewsId() );
			
			TextView tvNewsTitle =  viewCache.getNewsTitleView();
			tvNewsTitle.setText( pictureNewsItem.getNewsTitle() ); 
			
			String imageUrl = pictureNewsItem.getPhotoUrl();
			ImageView ivImgUrl =  viewCache.getImgUrlView();
			
			Bitmap cachedImage = null;
			try{
				
				// loadImage returns either a bitmap at once or null. The listener later sets the
				// bitmap on the view and refreshes the whole grid.
				cachedImage = imageLoader.loadImage(ivImgUrl, imageUrl, 
						new ImageLoadedListener() {
            		public void imageLoaded(ImageView view,Bitmap imageBitmap,int pos) {
						view.setImageBitmap(imageBitmap);
            		   // 刷新整个列表 
						notifyDataSetChanged();
            		}
            	}, position);
			} catch (MalformedURLException e) {
			    
		    }
            // A null result clears the image, so a recycled cell does not keep its earlier item's
            // picture. A malformed URL also ends up here.
            if (cachedImage != null) {
            	ivImgUrl.setImageBitmap(cachedImage);
            }else {
            	ivImgUrl.setImageBitmap(null);
			}	
			return rowView;
        }
        
        public void addPicNewsItem(PictureNews PicNewsitem){
        	picNewsItems.add(PicNewsitem);
        	}
    }
	
	/**
	 * Turns a channel's items into News rows, in the same order. Null or empty input gives an
	 * empty list. Each item costs one database query, so each rebuild in loadMoreData queries
	 * every item again.
	 */
	private List<News> getQueryNewsList( List<ChannelNewsInfo.QueryNewInfo> in_orgin_list )
    {
        List<News> tmp_list = new ArrayList<News>();
        
        if( in_orgin_list != null )
        {
            int count = in_orgin_list.size();
            if( count != 0 )
            {
                for( int idx = 0 ; idx < count; idx++ )
                {           
                	boolean isClicked = false;
        		    /*检查新闻是否读过*/
        		    try
        		    {  		   
        		        // Any row for the id means the item was read. A query that throws leaves
        		        // the item marked unread.
        		        Cursor cursor = db.queryNewsId(in_orgin_list.get(idx).getNewsId());
        		        if( cursor.getCount() == 0 ) {
        		            isClicked = false;
        		        } else {
        		            isClicked = true;
        		        }
        		        cursor.close();
        		    }catch( Exception e )
        		    {
        		        e.printStackTrace();
        		        isClicked = false;
        		    }
        		    
                    // logo url of the news source
                    String logourl= "";
                    String source= in_orgin_list.get(idx).getNewsSource();
                    if (!source.equals("")) {
                    // The loop does not break, so when several logos share one source the last one
                    // wins. A source missing from newspaper_list leaves the URL empty.
                    for(int i=0;i<newspaper_list.size();i++){
                    	if(newspaper_list.get(i).getSource().equals(source))	{
                    		logourl=newspaper_list.get(i).getLogo();
                    	}
                    }
                    }
                    
                    News item = new News(    
    	            		in_orgin_list.get(idx).getNewsId(),
    	            		in_orgin_list.get(idx).getPhotoUrl(),
    	            		in_orgin_list.get(idx).getNewsTitle(),
    	            		in_orgin_list.get(idx).getNewsMemo(),
    	            		in_orgin_list.get(idx).getNewsTime(),
    	            		logourl,
    	            		isClicked );
                    
                    tmp_list.add( item );
                }
            }
        }
        
        return tmp_list;
        
    }
	
	/**
	 * Rebuilds the list for the current channel's layout mode from the first in_viewnums items of
	 * in_list, and in_viewnums must not exceed the list's size. Layout mode 1 fills m_lv_news,
	 * whose header takes item 0, and any other mode fills lvChannelNews. The new adapter is stored
	 * in m_newsItem_adapter.
	 */
	private void fillSpinnerAdapter( PaginationAdapter in_adapter, List<News> in_list, int in_viewnums )
    {
    	
        int layout_mode = m_news_channel_list.get(m_current_selected_channel_index).m_layout_mode;
        
        if( layout_mode == 1)
        {
        	// Clearing and notifying first removes the old rows, so an empty in_list leaves the
        	// list blank behind the toast.
        	m_newsDataArray.clear();
        }
        else
        {
        	m_channelNewsDataArray.clear();
        }
        
        if( m_newsItem_adapter != null )
        {
        	m_newsItem_adapter.notifyDataSetChanged();
        }
        
        if( in_list != null )
        {
            int count = in_list.size();
        	 
            if( count == 0 )
            {
            	 
            	Toast textToast = Toast.makeText(this, "暂时没有新闻", Toast.LENGTH_LONG); 
   	          textToast.show();
   	          return;
            }
            else
            {
            	if( layout_mode != 1 )
            	{
            		// For example, an in_viewnums of 15 puts items 0 to 14 on lvChannelNews.
            		for( int index = 0; index < in_viewnums; index++ )
            		{
                        News tmp = in_list.get(index);
                        m_channelNewsDataArray.add( tmp );
                    }
            		m_newsItem_adapter = new PaginationAdapter( m_channelNewsDataArray, lvChannelNews );
            		lvChannelNews.setAdapter(m_newsItem_adapter);
                    lvChannelNews.requestFocus();
            	}
            	else
            	{
            		// Items 1 to in_viewnums-1 become rows and item 0 fills the header, so an
            		// in_viewnums of 15 gives the header plus 14 rows.
            		m_newsItem_adapter = new PaginationAdapter( m_newsDataArray, m_lv_news );
            		m_lv_news.setAdapter(m_newsItem_adapter);
            		m_lv_news.requestFocus();
            		// count is not zero on this path, so item 0 exists.
            		m_tv_hotnews_info.setText(in_list.get(0).getNewsTitle());
            		final String topPicUrl = in_list.get(0).getPhotoUrl();
            		// The top picture is fetched once per channel entry. The flag is set before
            		// the thread starts, so a later refill of the same channel, such as from the
            		// cache message, does not start a second download. A failed download hides
            		// the progress bar and clears the flag, so the next refill tries again.
            		if(channel_news_list.get(superNewsListIndex).getTopPicLoad() == false){
            			channel_news_list.get(superNewsListIndex).setTopPicLoad(true);
            			// Kept in a final local, so the failure runnable clears the flag on this
            			// entry even if superNewsListIndex has moved on by then.
            			final ChannelNewsInfo topPicChannel = channel_news_list.get(superNewsListIndex);
            			// This Handler is created on the thread that called fillSpinnerAdapter,
            			// which is the UI thread when coming from HandleDataEvent. The posts below
            			// therefore run the view updates back on that thread.
            			final Handler newhandler = new Handler();		
            			final Runnable topPicFailed = new Runnable() {
            				public void run() {
            					pbTopPic.setVisibility(View.GONE);
            					topPicChannel.setTopPicLoad(false);
            				}
            			};
            			// The picture stays hidden and the progress bar shown until the download
            			// posts back.
            			imgNewsTopPic.setVisibility(View.GONE);
            			pbTopPic.setVisibility(View.VISIBLE);
            			new Thread(new Runnable() {
            				public void run() {
            					HttpURLConnection conn = null;
            					try {
            						URL newurl = new URL(topPicUrl);	
            						conn = (HttpURLConnection) newurl.openConnection();
            						conn.setDoInput(true);
            						conn.connect();
            						InputStream inputStream = conn.getInputStream();
            						bitmap = BitmapFactory.decodeStream(inputStream);
            						newhandler.post(new Runnable() {
            							public void run() {
            								pbTopPic.setVisibility(View.GONE);
            								imgNewsTopPic.setVisibility(View.VISIBLE);
            								imgNewsTopPic.setImageBitmap(bitmap);
            								imgNewsTopPic.setTag(topPicUrl);										
            							}
            						});
            						} catch (MalformedURLException e) {
            							e.printStackTrace();
            							newhandler.post(topPicFailed);
            						} catch (IOException e) {
            							e.printStackTrace();
            							newhandler.post(topPicFailed);
            						} finally {
            							if (conn != null) {
            								conn.disconnect();
            							}
            						}
            					}
            				}).start();
                    } 
            		                  
                     for( int index = 1; index < in_viewnums; index++ )
           		     {
                          News tmp = in_list.get(index);
                          m_newsDataArray.add( tmp );
                     }
                   } 
            	}
        	 
        }
    }
	
	
	 /**
	  * Converts items into new PictureNews objects with their load flag reset. So each call starts
	  * from unloaded items, in the same order.
	  */
	 private List<PictureNews> getPictureNewsList( List<ChannelNewsInfo.QueryNewInfo> in_orgin_list )
    {
        List<PictureNews> tmp_list = new ArrayList<PictureNews>();
        
        if( in_orgin_list != null )
        {
            int count = in_orgin_list.size();
            if( count != 0 )
            {
                for( int idx = 0 ; idx < count; idx++ )
                {           
                	PictureNews item = new PictureNews(    
        	            		in_orgin_list.get(idx).getNewsId(),
        	            		in_orgin_list.get(idx).getPhotoUrl(),
        	            		in_orgin_list.get(idx).getNewsTitle());
                	             item.setIsLoad(false);
                    tmp_list.add( item );
                }
            }
        }
        
        return tmp_list;
        
    }
	
	
	
	/**
	 * Clears and refreshes the grid before rebuilding it, and lets the rebuilt grid load more
	 * again. An empty list shows a toast and leaves the grid empty. Otherwise it copies the first
	 * in_viewnums items, which must not exceed the list size.
	 */
	private void fillGridViewAdapter( GridviewPaginationAdapter in_adapter, List<PictureNews> in_list, int in_viewnums )
	{
        m_pictureNewsDataArray.clear();
        isLoadPicOver = false;
        
        
        if( m_pictureNewsItem_adapter != null )
        {
        	m_pictureNewsItem_adapter.notifyDataSetChanged();
        }
        
        if( in_list != null )
        {
            int count = in_list.size();
            if( count == 0 )
            {
            	Toast textToast = Toast.makeText(this, "暂时没有图片新闻", Toast.LENGTH_LONG); 
      	          textToast.show();
            	
                return;
            }
            else
            {   
                for( int index = 0; index < in_viewnums; index++ )
                {
                    PictureNews tmp = in_list.get(index);
                	m_pictureNewsDataArray.add( tmp );
                }
                
                // A new adapter also means a new image loader, sized by the current picW and picH.
                m_pictureNewsItem_adapter = new GridviewPaginationAdapter( m_pictureNewsDataArray, gvPictureNews );
                gvPictureNews.setAdapter(m_pictureNewsItem_adapter);
                gvPictureNews.requestFocus();
            }
        }
        
    }
	
	/**
	 * ListView中的某一条被选中后，会触发此方法，展示新闻浏览界面
	 */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A grid tap sends the picture detail screen the ids and titles of the items now on the
        // grid, the tapped index and the number shown. Grid positions match the channel's item
        // indexes, because the grid shows the first items in order and appends later ones.
        if(parent.equals(gvPictureNews)){
            String[] array_pic_id = new String[parent.getCount()];
            String[] array_pic_title = new String[parent.getCount()];
        	for(int i=0;i<parent.getCount();i++){
        		array_pic_id[i] = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(i).getNewsId();
        		array_pic_title[i] = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(i).getNewsTitle();
        	}
            String picNewsId = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(position).getNewsId();
        	String picTitle = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(position).getNewsTitle();
        	 
            Intent it = new Intent(this, NewsPicturesDetail.class);
            Bundle bd = new Bundle();
            bd.putString("pic_news_id", picNewsId);   
            bd.putString("pic_title",picTitle); 
            bd.putStringArray("array_pic_id",array_pic_id);
            bd.putStringArray("array_pic_title",array_pic_title); 
            bd.putInt("sel_pic_index", position); 
            bd.putInt("load_pic_total", viewNums);
            it.putExtras(bd);
           
            startActivity(it);
        }else{      	
        	    	
        	   // An entry with no items has nothing to open. The position indexes the channel's
        	   // items directly, and the header of m_lv_news keeps that true for the list with a
        	   // header as well.
        	   if(   channel_news_list.get(superNewsListIndex).getChildNewsInfoList().isEmpty() ) {
        	        	return;
        	   } 

        	        	    	
        	   String strNewsId = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(position).getNewsId();
        	   String strNewsTitle = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(position).getNewsTitle();       	        	    	      	 
        	        	    	
        	   Intent it = new Intent(this, NewsDetailInfo.class);
        	   Bundle bd = new Bundle();
        	   bd.putString("news_id", strNewsId);   
        	   bd.putString("news_title", strNewsTitle); 
        	   // The detail screen gets the full id and title arrays from initArrayNews, the
        	   // tapped index and the number of items on screen.
        	   bd.putStringArray("news_list_id", array_news_id);
        	   bd.putStringArray("news_list_title", array_news_title); 
        	   bd.putInt("news_index", position); 
        	   bd.putInt("news_view", viewNums);
        	   it.putExtras(bd);
        	   
        	   // remember the clicked news as read
        	   if( m_news_channel_list.get( m_current_selected_channel_index ).m_layout_mode != 1 || position != 0)
        	   {
	        	   Cursor cursor = db.queryNewsId(strNewsId);
	        	    if( cursor.getCount() == 0 ) {
	        	        db.insertNewsId( strNewsId );       		     
	        	    }
	        	    cursor.close();
	        	    ImageView imgDot = (ImageView)view.findViewById( R.id.list_item_dot );
	        	    imgDot.setVisibility(View.INVISIBLE);
        	   }
        	   startActivity(it);
        	} 
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        
        
    }

    public void onNothingSelected(AdapterView<?> parent) {
        
    }
    
    
   
    public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	
		
		
	}
    
    /**
     * Position last reported by the selection listeners installed with the first news request.
     */
    int iItem =0;
    
  
    //监听是否为最后一行 当滑到最后一行是就开始加载更多的数据
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
		// Loads the next page when a grid scroll stops with the last cell visible, unless all
		// pictures are already shown or a load is waiting. bNext blocks a second load during the
		// one-second delay, and m_handler runs the delayed runnable on the UI thread.
		if(view.equals(gvPictureNews)){
		
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
	                  && view.getLastVisiblePosition() == view.getCount()-1 
	                  && isLoadPicOver== false
	                  && bNext == false) {
	            	
	            	llLoadMorePic.setVisibility( View.VISIBLE );          
	            	bNext = true;
	            	m_handler.postDelayed(new Runnable() {
	                       public void run(){
	                    	   loadPicMoreData();
	                    	   m_pictureNewsItem_adapter.notifyDataSetChanged();
	                    	   llLoadMorePic.setVisibility( View.GONE );
	                    	   bNext = false;
	                       } 
	                     },
	                     1000);
	              }
		}else{
		  
		    int itemsLastIndex = m_newsItem_adapter.getCount()-1;  //数据集最后一项的索引   
    	    int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项   
		}
	}
	
	/**
	 * Builds one title-bar button per news channel while the settings flag news_titlebar_load
	 * reads false, then sets the flag, so later calls keep the existing buttons. Button width
	 * depends on the screen width: 240 and 320 give 63, and any other width gives 90.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		app = (ZSJSSettings ) getApplication();
		DisplayMetrics dm = new DisplayMetrics();   
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int temp_channel_width = 90;
	    int width = dm.widthPixels;   //当前的手机屏幕的像素宽度
	   
	    switch(width){
		   
	       case 240:
		   {
			   temp_channel_width = 63;   	          
		   }
		   break;			
		  
	       case 320:
		   {
			   temp_channel_width = 63;
		   }
		   break;
		   
	       case 480:
		   {
			   temp_channel_width = 90;
		   }
		   break;
		   
	       default:
		   {
			   temp_channel_width = 90;
		 	}	
	    }
		if( app.getBoolValue("news_titlebar_load") == false && m_news_channel_list.size() > 0 )
		{
			title_bar.removeAllViewsInLayout();
			final int count = m_news_channel_list.size();
			for( int i = 0; i < count; i++ )
			{ 
				btn = new Button(this);				
				// The id is the channel's index in m_news_channel_list. newsAction uses it both to
				// find the button view and to pick the channel.
				btn.setId( i );				 
				btn.setText(m_news_channel_list.get(i).m_channel_name);
				btn.setTextSize(16);
				btn.setTextColor(Color.WHITE);
				btn.getBackground().setAlpha(0);
				strNewsItem=btn.getText().toString();
				btn.setWidth(temp_channel_width);
				btn.setClickable(true);
				title_bar.addView( btn );		  
				btn.setOnClickListener(new Button.OnClickListener() {			        	
	        	    public void onClick(View v) {
	        		    // getLeft is measured within title_bar and becomes the slide bar's target.
	        		    // newsAction runs at once, while the slide message waits its turn in the
	        		    // queue.
	        		    toXCoordinate = v.getLeft();
	        		    toYCoordinate = 0;
	        		    view_id = v.getId();
	        		    Message msg = m_handler.obtainMessage();
	        		    msg.what = SLIDE_IMAGE_ACTION;
	        		    m_handler.sendMessage(msg);
	        		    newsAction(v.getId());
	        	    }
	             });
				btn = null;
			}
			
			app.setBooleanValue("news_titlebar_load", true);
		}
    
	}
	
	/**
	 * Joins the entries with commas and drops the final comma, so {"a","b"} gives "a,b". An empty
	 * array throws, because substring then ends at -1.
	 */
	private String connectNewsMenu( String[] strArray, String appTitleBar )
    {
        StringBuilder sbNewsMenu = new StringBuilder();
        
        for(int i=0; i<strArray.length;i++){
            sbNewsMenu.append(strArray[i]).append(",");
        }
        return sbNewsMenu.toString().substring(0, sbNewsMenu.toString().length()-1);
    }

    /**
     * Splits on commas. String.split drops trailing empty parts, so "a,b," gives two entries, and
     * an empty string gives one empty entry, which counts as 1.
     */
    private String[] splitNewsMenu( String str,String[] array )
    {
        return str.split(",");
    }
    
    /**
     * The TranslateAnimation offsets are in pixels, relative to the bar's laid-out position.
     * setFillAfter keeps the bar at the target once the 300 ms run ends.
     */
    public void slideImage( float fromX, float toX, float fromY, float toY ) {
		
		// the next slide starts where this one ends
		fromXCoordinate= toX;
		fromYCoordinate = toY;		
		
        Animation translateAnimation =  new TranslateAnimation(fromX,toX,fromY,toY);		
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true); 				 
		imgSlide.startAnimation(translateAnimation);
		
    }
    
    /**
     * Switches to the channel at index tvId, which is also the id of that channel's title-bar
     * button. It sets the page size and footer labels from the channel, then shows one of three
     * views by layout mode and either refills from a cached entry or requests a fetch. Layout
     * modes 0 and 3 use lvChannelNews, 1 uses m_lv_news and 4 uses the grid, and any other mode
     * changes only the labels.
     */
    public void newsAction( int tvId ) {
    	

    	Message msg = m_handler.obtainMessage();
        m_current_selected_channel_index = tvId; 
    	// findViewById(tvId) must find a view, or getText throws.
    	TextView tvControl = (TextView)findViewById(tvId);    	
    	tvControl.getText().toString();
    	strChannelName = m_news_channel_list.get( tvId ).m_channel_name;
    	pageItemNums = m_news_channel_list.get( tvId ).m_amount_load_each_time;
    	// For example, a load amount of 20 puts the number 20 into both footer labels.
    	btnBigpicListAdd.setText( "查看下" + pageItemNums + "条" );    	
    	btnChannelListAdd.setText( "查看下" + pageItemNums + "条" );
    	
   
        switch(m_news_channel_list.get( tvId ).m_layout_mode) {           
           
            case 0:
            {
            	int listNum = channel_news_list.size();
                for(int i=0;i<listNum; i++){
                    // The lookup returns at the first entry with this name, and that entry's saved
                    // load count restores how many items were shown before.
                    if( channel_news_list.get(i).getChannelName().equals(strChannelName) ){
                        superNewsListIndex = i;
                        viewNums = channel_news_list.get(i).getLoadCount();
                        if( viewNums == 0 )
                        {
                            viewNums = Math.min( pageItemNums, channel_news_list.get(i).getChildNewsInfoList().size() );
                         }                      
                        msg.what = DATA_EVT_NEWS_CACHE;
                        m_handler.sendMessage(msg);
                        m_lv_news.setVisibility(View.INVISIBLE);                
                        llGridview.setVisibility(View.INVISIBLE);            
                        lvChannelNews.setVisibility(View.VISIBLE);
                        return;
                     }
                 }
                 
                
                 // No cached entry was found, so a fetch starts, and the OK handler fills the view
                 // made visible below.
                 Bundle bd = new Bundle();
                 bd.putString("channelName", strChannelName);
                 msg.setData(bd);
                 msg.what = DATA_EVT_NEWS_GET;               
                 m_handler.sendMessage(msg);
                 
                 m_lv_news.setVisibility(View.INVISIBLE); 
                 llGridview.setVisibility(View.INVISIBLE);            
                 lvChannelNews.setVisibility(View.VISIBLE);                   
            }
            break;
            case 1:
            {
            	 int listNum = channel_news_list.size();
                 for(int i=0;i<listNum; i++){
                    if( channel_news_list.get(i).getChannelName().equals(strChannelName) ){
                        superNewsListIndex = i;
                        viewNums = channel_news_list.get(i).getLoadCount();
                        if( viewNums == 0 )
                        {
                            viewNums = Math.min( pageItemNums, channel_news_list.get(i).getChildNewsInfoList().size() );
                        }
                        msg.what = DATA_EVT_NEWS_CACHE;
                        m_handler.sendMessage(msg);
                        // The cache refill does not download the top picture again for an entry
                        // already marked as loaded, so it is fetched here instead.
                        if(channel_news_list.get(superNewsListIndex).getTopPicLoad())
       	    	        {
       	    	           // getHttpBitmap runs on a worker thread here, and m_handler sets its
       	    	           // result on the UI thread. A failed download returns null, which clears
       	    	           // the top picture.
       	    	           final String topPicUrl = channel_news_list.get(superNewsListIndex).getChildNewsInfoList().get(0).getPhotoUrl();
       	    	           new Thread(new Runnable() {
       	    	               public void run() {
       	    	                   final Bitmap bitmap = getHttpBitmap(topPicUrl);
       	    	                   m_handler.post(new Runnable() {
       	    	                       public void run() {
       	               	                   imgNewsTopPic.setImageBitmap(bitmap);
       	    	                       }
       	    	                   });
       	    	               }
       	    	           }).start();
       	           	    }
                        lvChannelNews.setVisibility(View.INVISIBLE);                
                        llGridview.setVisibility(View.INVISIBLE);            
                        m_lv_news.setVisibility(View.VISIBLE);
                        
                        return;
                    }
                }
                
               
                Bundle bd = new Bundle();
                bd.putString("channelName", strChannelName);
                msg.setData(bd);
                msg.what = DATA_EVT_NEWS_GET;
                m_handler.sendMessage(msg);                  
                
                lvChannelNews.setVisibility(View.INVISIBLE);                
                llGridview.setVisibility(View.INVISIBLE);            
                m_lv_news.setVisibility(View.VISIBLE);            
            }
            break;
            case 3:
            {   
            	 int listNum = channel_news_list.size();
                 for(int i=0;i<listNum; i++){
                    if( channel_news_list.get(i).getChannelName().equals(strChannelName) ){
                        superNewsListIndex = i;
                        viewNums = channel_news_list.get(i).getLoadCount();
                        if( viewNums == 0 )
                        {
                            viewNums = Math.min( pageItemNums, channel_news_list.get(i).getChildNewsInfoList().size() );
                         }
                        msg.what = DATA_EVT_NEWS_CACHE;
                        m_handler.sendMessage(msg);
                        m_lv_news.setVisibility(View.INVISIBLE); 
                        llGridview.setVisibility(View.INVISIBLE);   
                        lvChannelNews.setVisibility(View.VISIBLE);
                       
                        return;
                     }
                 }
            	
               
                 Bundle bd = new Bundle();
                 bd.putString("channelName", strChannelName);
                 msg.setData(bd);
                 msg.what = DATA_EVT_NEWS_GET;               
                 m_handler.sendMessage(msg);
                 
                 m_lv_news.setVisibility(View.INVISIBLE); 
                 llGridview.setVisibility(View.INVISIBLE);            
                 lvChannelNews.setVisibility(View.VISIBLE);                 
            }
            break;    
            case 4:
            { 
            	int listNum = channel_news_list.size();
                for(int i=0;i<listNum; i++){
                    if( channel_news_list.get(i).getChannelName().equals(strChannelName) ){
                        superNewsListIndex = i;
                        viewNums = channel_news_list.get(i).getLoadCount();
                        if( viewNums == 0 )
                        {
                            viewNums = Math.min( pageItemNums, channel_news_list.get(i).getChildNewsInfoList().size() );
                         }                      
                        msg.what = DATA_PICTURE_NEWS_CACHE;
                        m_handler.sendMessage(msg);
                        m_lv_news.setVisibility(View.INVISIBLE);                
                        lvChannelNews.setVisibility(View.INVISIBLE); 
                        llGridview.setVisibility(View.VISIBLE);

                        return;
                     }
                 }
               
               
                 Bundle bd = new Bundle();
                 bd.putString("channelName", strChannelName);
                 msg.setData(bd);
                 msg.what = DATA_EVT_NEWS_GET;               
                 m_handler.sendMessage(msg);                  
             
                 m_lv_news.setVisibility(View.INVISIBLE);                
                 lvChannelNews.setVisibility(View.INVISIBLE); 
                 llGridview.setVisibility(View.VISIBLE);
            } 
            break;
            default:
            break;                     
        }
    }

	/**
	 * Records the current scroll target and the number of title-bar menu entries before the
	 * customisation screen opens. refreshMoreList compares against both when that screen returns.
	 */
	public void onCustomTitleBarClick( View target ) {
        app = (ZSJSSettings)getApplication();
        switch(target.getId()) {
        
        case R.id.btnCustomTitleBar:
                app.setStringValue("titlebar_more_x_precustom",String.valueOf(precustomMoreX));
                precustomTitlebarNum = splitNewsMenu(app.getStringValue("news_titlebar_menu"),array_titlebar_menu).length;            
                Intent it = new Intent(getApplicationContext(), NewsMoreGroupListActivity.class);
                startActivityForResult(it, 0);
        break;
        default:
        break;
        }
    }
	
	/**
	 * The customisation screen has closed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request and result code, including a screen closed without changes.
		refreshMoreList(tvMoreId);
	}

	private int precustomMoreX;
    private int precustomTitlebarNum;
    /**
     * Scrolls the title bar by 80 pixels per menu entry added or removed while the customisation
     * screen was open. For example, 5 entries before and 7 after give a difference of 2, a scroll
     * of 160 and a stored target equal to the saved x plus 160. precustomTitlebarNum must first be
     * set by onCustomTitleBarClick, and the saved x must parse as an int.
     */
    public void refreshMoreList(int tvMoreID){
        app = (ZSJSSettings)getApplication();
        int fromx = Integer.valueOf(app.getStringValue("titlebar_more_x_precustom"));
        int newTitlebarNewsNum = splitNewsMenu(app.getStringValue("news_titlebar_menu"),array_titlebar_menu).length;
        int diffTitlebarMenuNum = newTitlebarNewsNum-precustomTitlebarNum;
        int tox = fromx+diffTitlebarMenuNum*80;
        precustomMoreX = tox;
        hsvTitlebar.smoothScrollBy(diffTitlebarMenuNum*80,0);
        
        // Builds one map per entry of the saved more-menu string, under the key ItemNews, for a
        // SimpleAdapter bound to tvMoreNews.
        app_news_more = splitNewsMenu(app.getStringValue("news_menu_more"),app_news_more);
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        for(int i=0;i<app_news_more.length;i++){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ItemNews",app_news_more[i]);
            mylist.add(map);
        }
            
        if(!isLoadXml){
            getLayoutInflater().inflate(R.layout.news_more_list_foot, null);
        }
        isLoadXml= true;
                    
        SimpleAdapter mSchedule = new SimpleAdapter(this,mylist, R.layout.news_more_item,   
            new String[] {"ItemNews"},
            new int[] {R.id.tvMoreNews});
    }
    
    /**
     * Fetches the current channel again. The result adds another entry to channel_news_list, and
     * the OK handler then shows that newest entry.
     */
    public void onNewsRefreshClick( View target )
    {
        
        switch(target.getId()) {
        
            case R.id.imgRefresh:
            {
            	Message msg = m_handler.obtainMessage();
            	Bundle bd = new Bundle();
            	bd.putString("channelName", strChannelName);
            	msg.setData(bd);
            	msg.what = DATA_EVT_NEWS_GET;
            	m_handler.sendMessage(msg);
            }
            break;
            default:
            break;
        
        }
    }
    
    
    /**
     * Copies ids and titles from the entry at in_index, in list order. The detail screen indexes
     * them by the tapped position.
     */
    public void initArrayNews(List<ChannelNewsInfo> in_news_list,int in_index) {
    	
    	int count = in_news_list.get(in_index).getChildNewsInfoList().size();
    	array_news_id = new String[count];
    	array_news_title = new String[count];
    	for(int i = 0;i<count;i++){
    		array_news_id[i] =  in_news_list.get(in_index).getChildNewsInfoList().get(i).child_newsid;
    		array_news_title[i] = in_news_list.get(in_index).getChildNewsInfoList().get(i).child_newstitle;
    		
    	}
    }
   
    
    /**
     * 按back键返回的警告提示
     */
    @Override
    public void onBackPressed()
    {
        // Only the positive button finishes the activity, and the negative one just closes the
        // dialog.
        new AlertDialog.Builder(home.this)
            .setTitle("是否退出掌中江苏?") 
            .setPositiveButton("确定", 
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, 
                    int which) {
                    finish();
                    }
                })
            .setNegativeButton("取消", 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, 
                    int which) {
                    }
                }).show();
    }
    
    
    /**
     * On each move, hides an arrow when the bar is scrolled fully to that side. The space left on
     * the right is the last child's right edge minus scrollX minus the width: with content ending
     * at 600, a width of 320 and a scrollX of 280 it is 0, so the right arrow hides. Returning
     * false lets the scroll view still handle the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
 	 if (event.getAction() ==MotionEvent.ACTION_MOVE){
           View view = hsv.getChildAt(hsv.getChildCount() - 1); 
           int subViewWidth = view.getRight(); 
           int x = hsv.getScrollX(); 
           
           int width= subViewWidth-x-hsv.getWidth();
         
           if( width == 0){
        	imgbArrowRight.setVisibility( View.GONE );
           }else{
   		 imgbArrowRight.setVisibility( View.VISIBLE );
   	    }
           if(x ==0){
        	   imgbArrowLeft.setVisibility( View.GONE );
          }else{
        	  imgbArrowLeft.setVisibility( View.VISIBLE );
          }
 	    }
 		return false;
      
    }

	/**
	 * Grid thumbnail size, set in init from the screen width.
	 */
	private int picW;
	private int picH;
	/**
	 * Footer of lvChannelNews, which holds btnChannelListAdd.
	 */
	private View loadPicMoreView;
	
	/**
	 * True while a picture load triggered by scrolling is waiting or running, and cleared when it
	 * ends.
	 */
	Boolean bNext = false;
	
	/**
	 * Both footers use the button id btnBigpicNewsMore, so one case serves either list. The labels
	 * show a loading text during the one-second delay. After it, loadMoreData adds the next page
	 * to m_newsItem_adapter and the labels return to the page count.
	 */
	OnClickListener onclick_handler = new OnClickListener(){
	
		@Override
		public void onClick(View v) {	
		   
            switch (v.getId())
	        {
			      case R.id.btnBigpicNewsMore:
		          {
		        	  btnBigpicListAdd.setText("加载中...");
		        	  btnChannelListAdd.setText("加载中...");
		        	  m_handler.postDelayed(new Runnable() {
	                      public void run(){
	                   	    loadMoreData(strChannelName);
	                   	    m_newsItem_adapter.notifyDataSetChanged();
	                        btnBigpicListAdd.setText("查看下" + pageItemNums + "条");
	                        btnChannelListAdd.setText("查看下" + pageItemNums + "条");
	                      } 
	                     },
	                     1000);
		          }
		          break;
		          default:
		          break;
	        }
			              
		}
		
	};
	
	/**
	 * Adds up to one page of the current entry's items to m_newsItem_adapter, and stores the new
	 * count as the entry's load count.
	 */
	private void loadMoreData( String in_channel_name ) {
    	
           int count; 
           // count is the index of the first item not yet shown. In layout mode 1, item 0 sits in
           // the header rather than the adapter, hence the +1: 14 rows plus the header mean items
           // 0 to 14 are shown, and loading starts at 15.
           if( m_news_channel_list.get( m_current_selected_channel_index ).m_layout_mode == 1 )
           {
        	
        	   count = m_newsItem_adapter.getCount()+1;                   	    
           }
           else
           {                        	
        	   count = m_newsItem_adapter.getCount(); 
           }
                        
           List<News> list= getQueryNewsList( channel_news_list.get(superNewsListIndex).getChildNewsInfoList());                       	               
           int data = list.size();
           viewNums = channel_news_list.get(superNewsListIndex).getLoadCount();               
           int i;
           // A full page fits when pageItemNums + count is at most the item count. With 15 per
           // page, 15 shown and 40 items, items 15 to 29 are added and i ends at 30. The next call
           // adds items 30 to 39, and i then equals 40, which shows the all-loaded toast. When
           // nothing is left, the loops add nothing and i stays at count.
           if( pageItemNums + count <= data )
           {
        	    for( i = count; i < (pageItemNums + count); i++ )
        	    {
        	        News tmp = list.get(i);
        		    m_newsItem_adapter.addNewsItem( tmp );
        	    }
           }
           else
           {
        	    for( i = count; i < data; i++ )
        	    {
        	        News tmp = list.get(i);
                    m_newsItem_adapter.addNewsItem( tmp );
        	    }
            }
                      	  
           viewNums = i;
           channel_news_list.get(superNewsListIndex).setLoadCount(viewNums );
           if( viewNums == data )
           {
           	Toast.makeText( this, "数据全部加载完!", Toast.LENGTH_SHORT).show();
                                
           }
    }
    
    /**
     * Same paging for the grid, without the header offset. Reaching the end sets isLoadPicOver,
     * which stops further loads triggered by scrolling.
     */
    private void loadPicMoreData() {
        
        int count =  m_pictureNewsItem_adapter.getCount();
        List<PictureNews> list= getPictureNewsList( channel_news_list.get(superNewsListIndex).getChildNewsInfoList());
        int data = list.size();
        viewNums = channel_news_list.get(superNewsListIndex).getLoadCount();            
        int i;
        if( pageItemNums + count <= data )
        {
             for( i = count; i < (pageItemNums + count); i++ )
             {
                 PictureNews tmp = list.get(i);
                     m_pictureNewsItem_adapter .addPicNewsItem( tmp );
             }
        }
        else
        {
             for( i = count; i < data; i++ )
             {
                 PictureNews tmp = list.get(i);
                 m_pictureNewsItem_adapter.addPicNewsItem( tmp );
             }
         }
                   
        viewNums = i;
        channel_news_list.get(superNewsListIndex).setLoadCount(viewNums );
        if( viewNums == data )
        {
        	isLoadPicOver = true;
        	Toast.makeText( this, "图片全部加载完!", Toast.LENGTH_SHORT).show();
                            
       }
 }
	
	
    /**
     * Blocking download on the calling thread. A connect timeout of 0 means waiting without limit.
     * Returns null when the URL is empty or malformed, the connection fails or the data cannot be
     * decoded.
     */
    public static Bitmap getHttpBitmap(String url) 
    { 
        URL myFileUrl = null; 
        Bitmap bitmap = null; 
        try 
        { 
            myFileUrl = new URL(url); 
        } 
        catch (MalformedURLException e) 
        { 
            e.printStackTrace(); 
            return null; 
        } 
        try 
        { 
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection(); 
            conn.setConnectTimeout(0); 
            conn.setDoInput(true); 
            conn.connect(); 
            InputStream is = conn.getInputStream(); 
            bitmap = BitmapFactory.decodeStream(is); 
            is.close(); 
           
        } 
        catch (IOException e) 
        { 
            e.printStackTrace(); 
        } 
         return bitmap; 
    }
    
    /**
     * Finds each child view of a news row on first use and keeps it, so later lookups on the same
     * row skip findViewById.
     */
    class ViewCache1 
	{ 
	    private View baseView; 
	    private TextView tv_newsId;  
	    private ImageView iv_imgUrl;  
	    private TextView tv_newsTitle; 
	    private TextView tv_newsMemo;
	    private TextView tv_newsTime;
	    private ImageView iv_dot;
	    private ImageView iv_newspaper_logo;
	   
	    public ViewCache1(View baseView) 
	    { 
	        this.baseView = baseView; 
	    } 
	    public TextView getNewsIdView(){ 
	        if(null == tv_newsId) 
	        { 
	        	tv_newsId = (TextView)baseView.findViewById(R.id.news_list_id); 
	        } 
	        return tv_newsId; 
	    } 
	    
	    public ImageView getImgUrlView(){ 
	        if(null == iv_imgUrl) 
	        { 
	            iv_imgUrl = (ImageView)baseView.findViewById(R.id.news_list_pic); 
	        } 
	        return iv_imgUrl; 
	    }
	    
	    public TextView getNewsTitleView(){ 
	        if(null == tv_newsTitle) 
	        { 
	        	tv_newsTitle = (TextView)baseView.findViewById(R.id.news_list_title); 
	        } 
	        return tv_newsTitle; 
	    } 
	
	    public TextView getNewsMemoView(){ 
	        if(null == tv_newsMemo) 
	        { 
	        	tv_newsMemo = (TextView)baseView.findViewById(R.id.news_list_intro); 
	        } 
	        return tv_newsMemo; 
	    } 
	    
	    public TextView getNewsTimeView(){ 
	        if(null == tv_newsTime) 
	        { 
	        	tv_newsTime = (TextView)baseView.findViewById(R.id.tvNewsSendTime); 
	        } 
	        return tv_newsTime; 
	    } 
	    
	    public ImageView getImgDotView(){ 
	        if(null == iv_dot) 
	        { 
	        	iv_dot = (ImageView)baseView.findViewById(R.id.list_item_dot); 
	        } 
	        return iv_dot; 
	    } 
	    
        public ImageView getNewspaperLogoView(){ 
	        if(null == iv_newspaper_logo) 
	        { 
	        	iv_newspaper_logo = (ImageView)baseView.findViewById(R.id.imgNewspaperLogo); 
	        } 
	        return iv_newspaper_logo; 
	    } 
	   
	}
  
    /**
     * Same lazy lookups for a grid cell. The adapter stores it as the cell's tag, so recycled
     * cells reuse it.
     */
    class ViewCache5
	{
	    private View baseView;
	    private TextView tv_newsId;
	    private ImageView iv_imgUrl;
	    private TextView tv_newsTitle;
	  
	      
	    public ViewCache5(View baseView)
	    {
	        this.baseView = baseView;
	    }
	    
	    public TextView getNewsIdView(){
	        if(null == tv_newsId)
	        {
	            tv_newsId = (TextView)baseView.findViewById(R.id.newsid);
	        }
	        return tv_newsId;
	    }
	    
	    public ImageView getImgUrlView(){
	        if(null == iv_imgUrl)
	        {
	            iv_imgUrl = (ImageView)baseView.findViewById(R.id.photosetitemimage);
	        }
	        return iv_imgUrl;
	    }
	
	    public TextView getNewsTitleView(){
	        if(null == tv_newsTitle)
	        {
	            tv_newsTitle = (TextView)baseView.findViewById(R.id.photosetitemtext);
	        }
	        return tv_newsTitle;
	    }
	
	
	}
	            
    
	/**
	 * Closes the database opened in init, so no read-state query may run after this.
	 */
	@Override
	public void onDestroy() {
	    super.onDestroy();
        db.close();
    }
	 
	 private void insertData() {
    }
}
