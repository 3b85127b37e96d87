/*
 * Shows one group of news pictures in a Gallery and lets the user page through its pictures, move
 * to other groups, add or remove the group in a favorites string, and share it by SMS, email, Sina
 * or Tencent microblog. Loading runs through messages: a DATA_EVT_PICTURE_GET message on m_handler
 * starts a GalleryGetThread, which fills m_picgallery_list and urls off the UI thread and posts OK
 * or FAIL back, and the handler then swaps the progress bars for a new gallery adapter. Swipes
 * past either end of the gallery and the previous/next buttons move picSelectIndex through the id
 * and title arrays from the launching intent, then send GET again. When opened from favorites,
 * those arrays are not read and isFromFavorite blocks cross-group moves. Favorites are kept in the
 * application's "news_favorite" setting as title&id entries joined by |.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.tencent.weibo.utils.Utils;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.RequestToken;

public class NewsPicturesDetail extends Activity{

	public static HashMap<String,Bitmap> imagesCache = new HashMap<String,Bitmap>();
	
	List<String> urls = new ArrayList<String>();
	/**
	 * Passed to VMRuntime in init: 6 * 1024 * 1024 = 6,291,456 bytes.
	 */
	private static final int CWJ_HEAP_SIZE = 6* 1024* 1024;//java堆的最小值
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;//堆利用率目标
	/**
	 * Milliseconds the selection-check thread sleeps before it decides the gallery has stopped
	 * moving and refreshes tvSmallIndex.
	 */
	private static final int TIME_OUT_DISPLAY = 200;
	private int deviceWidth;
	private ProgressBar pbPicGallery=null;
	private ProgressBar pbPicLoadCenter=null;
	private TextView tvPicTitle=null;
	private TextView tvSmallIndex=null;
	/**
	 * Parallel to array_pic_id and indexed by picSelectIndex; both are read from the intent only
	 * in list mode and stay null when the screen is opened from favorites.
	 */
	private String [] array_pic_title;
	private String [] array_pic_id;
	/**
	 * Filled by GalleryGetThread through JKRemoteEngine; the share listener reads the picture URL
	 * for the selected position from it.
	 */
	List<NewsGallery> m_picgallery_list = new ArrayList<NewsGallery>();
	/**
	 * Starts at -1, so the first settled selection (position 0) differs from it and writes the
	 * small index label.
	 */
	private int showingIndex=-1;
	/**
	 * Written by the gallery selection listener and read by the delayed check thread and the share
	 * listener.
	 */
	private int toShowIndex=0;
	
	/**
	 * Zero-based index of the current group among picLoadTotal groups; index 2 of 5 groups shows
	 * "3/5" in tvBigIndex.
	 */
	private int picSelectIndex;
	private int picLoadTotal;
	private ZSJSSettings app=null;
	private StringBuilder appMyFavorite=null;
	private Toast toast=null;
	private Gallery g=null;//小参考图浏览器
	private TextView tvBigIndex=null;//大屏浏览图片的正确顺序
	private String strPicNewsId="";//当前图片ID
	private String strPicTitle="";//当前图片的标题
	private ImageButton imgFavorite=null;
	private ImageButton imgUnFavorite=null;
	/**
	 * Position of this group's entry in the |-separated favorites string; comes from the intent in
	 * favorites mode or from findFavorite after adding, and is the entry updateNewsFavorite
	 * removes.
	 */
	private int favoriteIndex;
	private Button btnPre=null;
	private Button btnNext=null;
	private String pic_url="";//当前图片的完整路径URL
	/**
	 * X coordinates of the gallery's touch down and touch up; their difference decides whether a
	 * gesture is a swipe.
	 */
	private int downX,upX;
	private boolean isFromFavorite=false;
	/**
	 * Records which kind of load was last started: "init", "prev" or "next".
	 */
	private String strLoadType="";
	private String weiboShareContent="";
	private String sina_save="";
	public static final String CALLBACKURL = "zzjs:WeiboShareConfirm";
	private String oauth_consumer_key="YOUR_TENCENT_CONSUMER_KEY";
	private String oauth_consumer_secret="YOUR_TENCENT_CONSUMER_SECRET";
	/**
	 * Static, so they are shared across instances; init builds a new OAuth with the callback URI,
	 * and the Tencent share branch replaces it with the result of requestToken.
	 */
	public static OAuth oauth; 
	public static OAuthSelf oauthself;
	public static OAuthClient auth;

	/**
	 * Message codes for m_handler: GET starts a load, OK and FAIL report its result from the
	 * worker thread.
	 */
	private final int DATA_EVT_PICTURE_GET = 1;
    private final int DATA_EVT_PICTURE_OK = 2;
    private final int DATA_EVT_PICTURE_FAIL = 3;
    
    /**获取图片线程*/
    private GalleryGetThread m_gallery_thread = null;
    /**
     * Created while the activity is constructed, which happens on the main thread, so its messages
     * are handled there; the worker thread posts through it so all UI changes run on the main
     * thread.
     */
    private DataGetEventHandler m_handler = new DataGetEventHandler();
    
    /**工作线程类*/
    private class GalleryGetThread extends Thread
    {
        /**
         * Id of the picture group this thread loads, taken from the GET message's bundle.
         */
        private String m_pic_id = "";
        
        public GalleryGetThread(String in_pic_id)
        {
            this.m_pic_id = in_pic_id;
        }
        /**
         * Fetches the group into m_picgallery_list, rebuilds urls from it, then posts OK or FAIL
         * according to the engine's result code.
         */
        public void run()
        {
            /**读图集数据*/
            JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getPictureNewsGallery(m_pic_id, m_picgallery_list);
            
            //将m_picgallery_list转换为适应ImageAdapter的urls
            if(!urls.isEmpty())
            {
            	// Cleared before refilling so URLs from the previous group do not stay ahead of
            	// the new group's pictures.
            	urls.clear();
            }
            // urls gets the same order as m_picgallery_list, so a gallery position maps directly
            // to an entry in both lists.
            for(int i=0; i<m_picgallery_list.size(); i++)
            {
            	urls.add(m_picgallery_list.get(i).getNewsPic());
            }
            
            
            // The URL list is rebuilt even on failure; the message only tells the handler whether
            // to show the gallery or the error toast.
            Message msg = m_handler.obtainMessage();
            if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK)
            {
                msg.what = DATA_EVT_PICTURE_OK;
            }
            else
            {
                msg.what = DATA_EVT_PICTURE_FAIL;
            }
            m_handler.sendMessage(msg);
        }

    }
    
    /**获取数据事件处理*/
    private class DataGetEventHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread and passes every message to HandleDataEvent.
            HandleDataEvent(msg);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the title bar cannot be removed after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_picture_detail);
		init();
	}

	
	
	public void init() {
		// Sets the heap utilization target and minimum heap size before any pictures are decoded.
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);

		DisplayMetrics dm = new DisplayMetrics();                                                        
		getWindowManager().getDefaultDisplay().getMetrics(dm);                                           
		deviceWidth = dm.widthPixels;  
		
		app=(ZSJSSettings)this.getApplication();
		// Read once here; share option 2 compares it with "save" to choose between the confirm
		// screen and a new OAuth login.
		sina_save= app.getStringValue("sina_userinfo_save");
		imgFavorite=(ImageButton)findViewById(R.id.button_picture_favorite);
		imgUnFavorite=(ImageButton)findViewById(R.id.button_picture_unfavorite);
		// Snapshot of the saved favorites; the favorite click reloads it from settings before
		// appending.
		appMyFavorite=new StringBuilder(app.getStringValue("news_favorite"));
		Button btnBack = (Button)findViewById(R.id.backPicDetail);
        // The back button and the gallery share one touch listener, which branches on view id.
        btnBack.setOnTouchListener(onTouchListener);  
		pbPicGallery=(ProgressBar)findViewById(R.id.progressBarPictureDetail);
		tvBigIndex=(TextView)findViewById(R.id.tvBigIndex);
		g=(Gallery)findViewById(R.id.gPictureNews);
		pbPicLoadCenter=(ProgressBar)findViewById(R.id.pbPicLoad);
		btnPre=(Button)findViewById(R.id.btnPrePic);
		btnNext=(Button)findViewById(R.id.btnNextPic);
		tvPicTitle=(TextView) findViewById(R.id.tvPicTitle); 
		tvSmallIndex=(TextView)findViewById(R.id.tvSmallIndex);
		g.setSpacing(0);
		//手势图片滚动
		g.setOnTouchListener(onTouchListener);
		//强制获得焦点
		g.setFocusable(true);  
		// Debounces the small index label: each selection starts a thread that waits
		// TIME_OUT_DISPLAY ms and only refreshes the label if the selection has not changed
		// meanwhile, so fast flings do not update it for every passing item.
		g.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(final AdapterView<?> parent, View view,
					int position, long id) {
				// Written on the main thread and read by the check thread; its value after the
				// delay decides whether the label updates.
				toShowIndex=position;//得到当前显示的位置
				//延迟检测，确保滑动停止后再更新序号显示
				final Handler handler=new Handler(){
					//覆盖handleMessage(Message msg)方法，他是运行在我们应用程序的主线程，
					//他的运行就用刷新我们当前的TextView显示的内容。
					public void handleMessage(Message msg){
						if(showingIndex!=toShowIndex){
							showingIndex=toShowIndex;
							// Position 3 in a gallery of 8 shows "4/8".
							tvSmallIndex.setText(String.valueOf(showingIndex+1)+"/"+String.valueOf(parent.getCount()));
						}
					}
				};
				//启动自定义的handler线程
				Thread checkChange=new Thread(){
					//覆盖run()方法
					public void run(){
						// Snapshot taken before sleeping; a newer selection changes toShowIndex,
						// so this thread sends nothing and leaves the refresh to the newer check.
						int myIndex=toShowIndex;
						try {
							sleep(NewsPicturesDetail.TIME_OUT_DISPLAY);//runnable延迟时间
							if(myIndex==toShowIndex){
								handler.sendEmptyMessage(0);//刷新序号显示
								}
							} 
						catch (InterruptedException e) {e.printStackTrace();}
					}
				};
				checkChange.start();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			});
		// A "pic_title" extra means the screen was opened from a list, with arrays for moving
		// between groups; without it the screen was opened from favorites and gets a single group.
		Bundle bundle=this.getIntent().getExtras();
		
		if(bundle.getString("pic_title")!=null)
			{
			isFromFavorite=false;
			array_pic_id=bundle.getStringArray("array_pic_id");
			array_pic_title=bundle.getStringArray("array_pic_title");
			picSelectIndex=bundle.getInt("sel_pic_index");
			picLoadTotal=bundle.getInt("load_pic_total");
			strPicNewsId=bundle.getString("pic_news_id");
			strPicTitle=bundle.getString("pic_title");
			// Shows the group's position among all loaded groups; picSelectIndex 0 of 12 shows
			// "1/12".
			tvBigIndex.setText(String.valueOf(picSelectIndex+1)+"/"+String.valueOf(picLoadTotal));
		    }
		else
			{//当从“收藏夹”中跳转而来
			isFromFavorite=true;
			// In favorites mode there are no neighbouring groups, so the group progress bar and
			// previous/next buttons are hidden, and only the remove-favorite button shows.
			pbPicGallery.setVisibility(ProgressBar.INVISIBLE);
			btnPre.setVisibility(View.INVISIBLE);
			btnNext.setVisibility(View.INVISIBLE);
			imgFavorite.setVisibility(View.INVISIBLE);
			imgUnFavorite.setVisibility(View.VISIBLE);
			// Position of this entry in the saved favorites string, used if the user removes it.
			favoriteIndex=bundle.getInt("news_favorite_id");
			strPicNewsId=bundle.getString("pic_favorite_id");
			strPicTitle=bundle.getString("pic_favorite_title");
			
			}
		
        // Gives weibo4j the consumer key and secret through system properties before any Sina
        // request is made.
        System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
        System.setProperty("weibo4j.oauth.consumerSecret",
                Weibo.CONSUMER_SECRET);
        WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo wi=wm.getConnectionInfo();
        // The packed int from WifiInfo is converted by Utils.intToIp and stored in
        // Configuration.wifiIp.
        int ipAddress = wi.getIpAddress();
        Configuration.wifiIp=Utils.intToIp(ipAddress); 

        // Fresh Tencent OAuth state with the callback URI; the Tencent share branch passes it to
        // requestToken.
        oauth = new OAuth("zzjs://WeiboShareConfirm");
        oauth.setOauth_consumer_key(oauth_consumer_key);
        oauth.setOauth_consumer_secret(oauth_consumer_secret);
		tvPicTitle.setText(strPicTitle);//显示对应的“标题”
		// The first load goes through m_handler like every later load, so the same GET case sets
		// up the progress bars and starts the thread.
		Message msg = m_handler.obtainMessage();
		Bundle bd=new Bundle();//用于将id传递到线程
		bd.putString("pic_id", strPicNewsId);
		msg.setData(bd);
        msg.what = DATA_EVT_PICTURE_GET;
        m_handler.sendMessage(msg);
        strLoadType="init";
	}
	
	/**
	 * Runs on the main thread: GET shows the progress bars and starts the worker, OK installs the
	 * gallery adapter, FAIL hides the progress bars and shows a retry toast.
	 */
	void HandleDataEvent(Message in_msg)
    {
        switch (in_msg.what)
        {
            case DATA_EVT_PICTURE_GET:
            {
            	// Hides the gallery and disables the group buttons while loading, so the buttons
            	// cannot request another group before this load reports back.
            	g.setVisibility(Gallery.INVISIBLE);
            	pbPicGallery.setVisibility(ProgressBar.VISIBLE);
        		pbPicLoadCenter.setVisibility(ProgressBar.VISIBLE);
        		tvSmallIndex.setText("");
        		btnPre.setEnabled(false);
        		btnNext.setEnabled(false);
            	
            	m_gallery_thread = new GalleryGetThread(in_msg.getData().getString("pic_id"));
                m_gallery_thread.start();               
            }
            break;
            case DATA_EVT_PICTURE_OK:
            {
                // Only clears the reference; the thread has already finished once it has posted
                // this message.
                m_gallery_thread = null;
                g.setVisibility(Gallery.VISIBLE);
            	pbPicGallery.setVisibility(ProgressBar.INVISIBLE);
        		pbPicLoadCenter.setVisibility(ProgressBar.INVISIBLE);
        		btnPre.setEnabled(true);
        		btnNext.setEnabled(true);
                // A new adapter is built from urls each time, so the gallery starts from the new
                // group's first picture.
                g.setAdapter(new ImageAdapter(this, urls));
                // The label is reset to the first picture; a group of 6 shows "1/6".
                tvSmallIndex.setText("1/"+String.valueOf(g.getCount())); 
            }
            break;
            
            case DATA_EVT_PICTURE_FAIL:
            {
            	g.setVisibility(Gallery.INVISIBLE);
            	pbPicGallery.setVisibility(ProgressBar.INVISIBLE);
        		pbPicLoadCenter.setVisibility(ProgressBar.INVISIBLE);
        		tvSmallIndex.setText("");
        		// Buttons are enabled again after a failure so the user can move to another group.
        		btnPre.setEnabled(true);
        		btnNext.setEnabled(true);
            	Toast toast = Toast.makeText(getApplicationContext(), "加载不成功,请重试！", Toast.LENGTH_SHORT);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
            }
        	break;
            default:
                break;

        }
    }
	
	private OnTouchListener onTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
		        	 Message msg = m_handler.obtainMessage();
		        	 Bundle bd=new Bundle();
						// One listener serves two views: the back button changes its background on
						// press and goes back on release; the gallery turns horizontal drags into
						// picture and group steps.
						switch (v.getId()) { 
						case R.id.backPicDetail:
							if (event.getAction()==MotionEvent.ACTION_DOWN){
								v.setBackgroundResource(R.drawable.back_btn_pressed);
								}
							else if(event.getAction()==MotionEvent.ACTION_UP)
							{
								v.setBackgroundResource(R.drawable.back_btn);
								// Going back only on ACTION_UP means pressing and releasing the
								// button completes one press.
								onBackPressed();
							}
							break;
						case R.id.gPictureNews:
							if (event.getAction()==MotionEvent.ACTION_DOWN)
								{
								// Returning true on ACTION_DOWN claims the gesture, so this
								// listener also receives the ACTION_UP that ends it.
								downX = (int) event.getX();
		                        return true;
								}
							else if(event.getAction()==MotionEvent.ACTION_UP)
							{
								int index=0;
								upX = (int) event.getX();
		                        // A drag counts only past 100 pixels; down at 300 and up at 450
		                        // gives 150, a right swipe to the previous picture, while a
		                        // 60-pixel drag changes nothing.
		                        if (upX-downX >100)
		                        {
		                            //向右滑动，显示上一张
		                        	if(g.getSelectedItemPosition()==0)
		                          	  {//已是本组第一张
		                        		// Favorites mode has only one group, so the first picture
		                        		// is a hard stop.
		                        		if(isFromFavorite)
		                        		{
		                        			toast = Toast.makeText(getApplicationContext(), "已经是第一张图片！",Toast.LENGTH_SHORT);
		                        			toast.show();
		                        			return false;
		                        		}
		                        		else
		                        		{
                        					// At the first picture of the first group there is
                        					// nothing earlier to load.
                        					if(picSelectIndex==0)
			                           	  		{
			                           	  		//提示已经是第一组图片了！
			                           	  		toast = Toast.makeText(getApplicationContext(), "已经是第一组图片！",Toast.LENGTH_SHORT);
			                           	  		toast.show();
			                           	  		return false;
			                           	  		}
			                           	  		else//还有上一组图片，加载上一组
			                      				{
			                           	  			imgUnFavorite.setVisibility(View.INVISIBLE);
			                           				imgFavorite.setVisibility(View.VISIBLE);
			                           	  			strLoadType="prev";
			                      					index=0;
			                      					//更新picSelectIndex
			                      					
			                      					bd.putString("pic_id", array_pic_id[--picSelectIndex]);
			                      					msg.setData(bd);
			                      		            msg.what = DATA_EVT_PICTURE_GET;
			                      		            m_handler.sendMessage(msg);
			                      		            tvPicTitle.setText(array_pic_title[picSelectIndex]);
			                      		            tvBigIndex.setText(String.valueOf(picSelectIndex+1)+"/"+String.valueOf(picLoadTotal));
			                      		            g.setSelection(index, true);
			                      		            strPicTitle=array_pic_title[picSelectIndex];
			                      		            strPicNewsId=array_pic_id[picSelectIndex];
			                      				}
		                        		  }
		                          	  }else{//当前有上一张图片
		                        	  // Inside the group: selected position 4 moves to 3.
		                        	  index=g.getSelectedItemPosition()-1;//实现选中前面一项自动向前滚动的显示
		                          	  }
		                            
		                        	g.setSelection(index, true);
		                        }
		                        else if (downX-upX >100)
		                        {
		                            //向左滑动，显示下一张
		                        	if(g.getSelectedItemPosition()==g.getCount()-1)
		                          	  {//已是本组最后一张
		                          			if(isFromFavorite)
			                        		{
			                        			toast =  Toast.makeText(getApplicationContext(), "已经是最后一张图片！",Toast.LENGTH_SHORT);
				                        		toast.show();
				                        		return false;
			                        		}else{
		                        			
		                        				// At the last picture of the last group:
		                        				// picSelectIndex 4 with picLoadTotal 5 gives 4+1==5,
		                        				// so nothing later exists.
		                        				if(picSelectIndex+1==picLoadTotal)
					                          	  {
					                          		//提示已经是最后一组图片了！
					                          		toast = Toast.makeText(getApplicationContext(), "已经是最后一组图片！",Toast.LENGTH_SHORT);
				                           	  		toast.show();
					                          		return false;
					                          		}
					                          		else//还有下一组图片，加载下一组
					                          		{
					                          			imgUnFavorite.setVisibility(View.INVISIBLE);
					                          			imgFavorite.setVisibility(View.VISIBLE);
					                          			strLoadType="next";
					                          			index=0;
					                          			//更新picSelectIndex
					                          			bd.putString("pic_id", array_pic_id[++picSelectIndex]);
					          	                        msg.setData(bd);
					          	                        msg.what = DATA_EVT_PICTURE_GET;
					          	                        m_handler.sendMessage(msg);
					          	                        tvPicTitle.setText(array_pic_title[picSelectIndex]);
					          	                        tvBigIndex.setText(String.valueOf(picSelectIndex+1)+"/"+String.valueOf(picLoadTotal));
					          	                        g.setSelection(index, true);
					          	                        strPicTitle=array_pic_title[picSelectIndex];
					          	                        strPicNewsId=array_pic_id[picSelectIndex];
					                          		}
		                        			  }
		                          	  }else{//当前有下一张图片
		                        	  // Inside the group: selected position 2 moves to 3.
		                        	  index=g.getSelectedItemPosition()+1;//实现选中后面一项自动向后滚动的显示
		                          	  }
		                          	  g.setSelection(index, true);
		                        }
							}
							break;
						}
						// Returning false leaves every event except the gallery's ACTION_DOWN to
						// the view's own handling.
						return false;
			   }

		};
	
	/**
	 * Handles the group step, share and favorite buttons by view id; group steps send the same GET
	 * message as swipes and update title, index label and the current title/id used by favorites.
	 */
	public void onPicDetailClick(View target){
		  Message msg = m_handler.obtainMessage();
	      Bundle bd=new Bundle();
	      int index=0;
		  switch(target.getId()){
		  //上一组图片
		  case R.id.btnPrePic:
		  // picSelectIndex 0 means the first group, so only a toast is shown.
		  if(picSelectIndex==0)
	  	  {
	  		//提示已经是第一组图片了！
	  		toast = Toast.makeText(getApplicationContext(), "已经是第一组图片！",Toast.LENGTH_SHORT);
	  		toast.show();
	  		}
		  else//还有上一组图片
			{
			  imgUnFavorite.setVisibility(View.INVISIBLE);
				imgFavorite.setVisibility(View.VISIBLE);
				  index=0;
				// Pre-decrement happens before the id is read, so the new group's id, title and
				// label match.
				bd.putString("pic_id", array_pic_id[--picSelectIndex]);
				msg.setData(bd);
                msg.what = DATA_EVT_PICTURE_GET;
                m_handler.sendMessage(msg);
                tvPicTitle.setText(array_pic_title[picSelectIndex]);
                tvBigIndex.setText(String.valueOf(picSelectIndex+1)+"/"+String.valueOf(picLoadTotal));
				g.setSelection(index, true);
				strPicTitle=array_pic_title[picSelectIndex];//更新收藏用的当前PicTitle
				strPicNewsId=array_pic_id[picSelectIndex];
			}
		  break;
		  //分享
		  case R.id.button_picture_share:
					// Item order gives the which values 0 to 3 used by onselect.
					String[] array={"短信","邮件","新浪微博","腾讯微博"};
					AlertDialog dialog=new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.btn_star)
					.setTitle("分享")
					.setItems(array,
							onselect
							)
					.create();
					dialog.show();
		  
		  break;
		  //需要进一步判定当前收藏夹是为空,还是已经有其他文章收藏在里面了
		  //收藏夹以 标题&ID 的格式保存，多条之间以|分隔
		  case R.id.button_picture_favorite:
			  imgFavorite.setVisibility(View.INVISIBLE);
			  imgUnFavorite.setVisibility(View.VISIBLE);
			  // Reloaded from settings so entries saved elsewhere since init are kept when this
			  // one is appended.
			  appMyFavorite=new StringBuilder(app.getStringValue("news_favorite"));
			  // Adds the "[图]" prefix once; a title that already has it is not prefixed again, so
			  // repeated saves do not stack prefixes.
			  if(strPicTitle.contains("[图]"))
				  ;
			  else
				  strPicTitle="[图]"+strPicTitle;
			  // With an empty favorites string the entry is written with no leading separator and
			  // becomes position 0.
			  if(appMyFavorite.toString().equals(""))
				{//收藏夹为空则直接存放
				appMyFavorite.append(strPicTitle+"&"+strPicNewsId);
				favoriteIndex=0;//实际就是总数-1
			 	}else{
			 		
			 		//如果已经存在，就不用添加了
    				if(NewsDetailInfo.findFavorite(appMyFavorite.toString(), strPicNewsId)<0)
    				appMyFavorite.append("|"+strPicTitle+"&"+strPicNewsId);
    				// favoriteIndex is the position of this group's own entry, new or already saved.
    				favoriteIndex=NewsDetailInfo.findFavorite(appMyFavorite.toString(), strPicNewsId);
			 	}
				// The whole string is saved back under "news_favorite" after each add.
				app.setStringValue("news_favorite", appMyFavorite.toString());
				toast = Toast.makeText(getApplicationContext(), "成功添加至\"我的收藏\"", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
		   break;
		  case R.id.button_picture_unfavorite:
			  imgUnFavorite.setVisibility(View.INVISIBLE);
				imgFavorite.setVisibility(View.VISIBLE);
			  //将该news从favorite中删除并刷新
			  updateNewsFavorite(favoriteIndex);
			  toast = Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT);
	  		  toast.setGravity(Gravity.CENTER, 0, 0);
	  		  toast.show();
		  break;
		  //下一组图片
		  case R.id.btnNextPic:
			  // Compares the next position with the total, e.g. 9+1==10 for the last of 10 groups.
			  if(picSelectIndex+1==picLoadTotal)
		  	  {
		  		//提示已经是最后一组图片了！
		  		toast = Toast.makeText(getApplicationContext(), "已经是最后一组图片！",Toast.LENGTH_SHORT);
		  		toast.show();
		  		}
		  else//还有下一组图片
			{
				imgUnFavorite.setVisibility(View.INVISIBLE);
				imgFavorite.setVisibility(View.VISIBLE);
				index=0;
				bd.putString("pic_id", array_pic_id[++picSelectIndex]);
	            msg.setData(bd);
	            msg.what = DATA_EVT_PICTURE_GET;
	            m_handler.sendMessage(msg);
	            tvPicTitle.setText(array_pic_title[picSelectIndex]);
	            tvBigIndex.setText(String.valueOf(picSelectIndex+1)+"/"+String.valueOf(picLoadTotal));
				g.setSelection(index, true);
				strPicTitle=array_pic_title[picSelectIndex];//更新收藏用的当前PicTitle
				strPicNewsId=array_pic_id[picSelectIndex];//更新收藏用的当前PicNewsId
			}
		  break;
		  }
	  }
	
	/**
	 * Rebuilds the favorites string without the entry at delIndex: "A&1|B&2|C&3" with delIndex 1
	 * becomes "A&1|C&3". With only one entry the result stays empty, so removing it clears the
	 * saved favorites.
	 */
	public void updateNewsFavorite(int delIndex){
        //将指定序号的收藏从news_favorite中删除
		app=(ZSJSSettings)this.getApplication();
		int appNewsFavoriteNum;
  		String strAppNewsFavoriteLatest="";//最终更新的favoriteLatest的值
  		// No separator means one entry; otherwise the count is the number of |-separated pieces.
  		if(!appMyFavorite.toString().contains("|"))
  			appNewsFavoriteNum=1;
  		else
  			appNewsFavoriteNum=appMyFavorite.toString().split("\\|").length;
  		if(appNewsFavoriteNum>1)//需要进行更新操作
  		{
  			String[] array_news_favorite=appMyFavorite.toString().split("\\|");
  			// appMyFavorite is emptied and refilled from the split pieces, each followed by a
  			// separator.
  			appMyFavorite.delete(0, appMyFavorite.length());
  			for(int i=0;i<array_news_favorite.length;i++)
  				if(i!=delIndex)
  				appMyFavorite.append(array_news_favorite[i]).append("|");
  			//去掉最后一个分隔符
  			strAppNewsFavoriteLatest=appMyFavorite.toString().substring(0, appMyFavorite.toString().length()-1);
  		}
  		// Writes the rebuilt string, or an empty string when only one entry existed.
  		app.setStringValue("news_favorite", strAppNewsFavoriteLatest);
	}
	
	/**
	 * Downloads and decodes an image; returns null if the URL is malformed, the connection or read
	 * throws, or BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getHttpBitmap(String url){      
	 URL myFileUrl = null;      
	 Bitmap bitmap = null;      
	 try {        
	  myFileUrl = new URL(url);      
	 } catch (MalformedURLException e) 
	 {        
	  e.printStackTrace();      
	  return null;
	 }      
	 HttpURLConnection conn = null;
	 InputStream is = null;
	 try {        
	  conn = (HttpURLConnection)myFileUrl.openConnection();
	  //设置连接参数，0 means infinite timeout
	  conn.setConnectTimeout(0);        
	  conn.setDoInput(true);        
	  conn.connect();        
	  is = conn.getInputStream();        
	  bitmap = BitmapFactory.decodeStream(is);        
	 } catch (IOException e) 
	 {        
	  e.printStackTrace();      
	 } finally {
	  // The stream is closed and the connection released in finally, on both the success and the
	  // error path.
	  try { if (is != null) is.close(); } catch (IOException e) { }
	  if (conn != null) conn.disconnect();
	 }      
	 return bitmap; 
	 }
	/**
	 * which is 0 to 3, matching the order of the share dialog's item array. picUrl comes from
	 * toShowIndex, the gallery's last selected position; it is empty when the group has no picture
	 * (its load failed or returned none).
	 */
	DialogInterface.OnClickListener onselect=new DialogInterface.OnClickListener(){
		// Builds the title and URL to share, then sends them by SMS, email, Sina or Tencent
		// depending on which.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			app=(ZSJSSettings)NewsPicturesDetail.this.getApplication();
			// In favorites mode the arrays are not loaded, so the stored title is used instead of
			// indexing array_pic_title.
			String picTitle=isFromFavorite?strPicTitle:array_pic_title[picSelectIndex];
			String picUrl=toShowIndex<m_picgallery_list.size()?m_picgallery_list.get(toShowIndex).getNewsPic():"";
			switch(which){
			//分享给短信
			case 0:
				// "smsto:" with no number opens the messaging app with only the body filled in.
				Uri smsToUri = Uri.parse("smsto:");      
		        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);      
		        mIntent.putExtra("sms_body", picTitle+"\n"+picUrl);     
		        NewsPicturesDetail.this.startActivity(mIntent);          
		        break;
			//分享给邮件
			case 1:
				Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("plain/text");
				String[] strEmailReciver = new String[]{""};    
			    String strEmailBody = picTitle+"\n\n\n"+picUrl; 
			    intent.putExtra(android.content.Intent.EXTRA_EMAIL, strEmailReciver);    
			    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "【掌中江苏Android版图片新闻分享】");    
			    intent.putExtra(android.content.Intent.EXTRA_TEXT, strEmailBody);
				NewsPicturesDetail.this.startActivity(Intent.createChooser(intent, "通过邮件分享"));
			    break;
			//分享给新浪微博，调用OAUTH方法登录
			case 2:
				weiboShareContent="分享图片新闻:"+picTitle+"\n"+picUrl+" @掌中江苏客户端";
	            // The shared Weibo instance from OAuthConstant is used for the request token.
	            final Weibo weibo = OAuthConstant.getInstance().getWeibo();
            try {
            	// The target, text, picture URL and kind are saved in settings for the share
            	// confirm screen, before either branch runs.
            	app.setStringValue("weibo_target", "sina");
            	app.setStringValue("weibo_content_sina", weiboShareContent);
            	app.setStringValue("weibo_picture_url", picUrl);
            	app.setStringValue("weibo_share_kind", "picture");
	            // A saved Sina account goes straight to the confirm screen; otherwise a request
	            // token is fetched and the browser opens its authentication page.
	            if(sina_save.equals("save"))//已经保存了帐号信息
	            {
		            Intent it = new Intent(NewsPicturesDetail.this,
		    				WeiboShareConfirm.class);
		    		NewsPicturesDetail.this.startActivity(it);
	            }
	            else
	            {
	                RequestToken requestToken = weibo.getOAuthRequestToken("zzjs://WeiboShareConfirm");
	                Uri uri = Uri.parse(requestToken.getAuthenticationURL()+"&from=xweibo");
	                // The request token is kept in OAuthConstant, where the callback screen can
	                // pick it up when the browser returns.
	                OAuthConstant.getInstance().setRequestToken(requestToken);
	                startActivity(new Intent(Intent.ACTION_VIEW,uri));
	            }

            } catch(WeiboException te) {
            	te.printStackTrace();
            	Toast.makeText(getApplicationContext(), "分享失败,请重试！", Toast.LENGTH_SHORT).show();
            }
	            
				break;
			//分享给腾讯微博，OAUTH机制部分
			case 3:
				app.setStringValue("weibo_target", "tencent");
				weiboShareContent="分享图片新闻:"+picTitle+"\n"+picUrl+" @掌中江苏客户端";
				app.setStringValue("weibo_content_tencent", weiboShareContent);
				app.setStringValue("weibo_picture_url", picUrl);
				app.setStringValue("weibo_share_kind", "picture");
				// Stored Tencent tokens from TokenStore; when both are present they go to the
				// confirm screen with no new login.
				String oauth_token_array[] = TokenStore.fetch(NewsPicturesDetail.this);
				String oauth_token = oauth_token_array[0];
                String oauth_token_secret = oauth_token_array[1];
                if(oauth_token!=null&&oauth_token_secret!=null)
                	{
                	
                	Intent it = new Intent(NewsPicturesDetail.this,
            				WeiboShareConfirm.class);
                	it.putExtra("oauth_token", oauth_token);
                	it.putExtra("oauth_token_secret", oauth_token_secret);
            		NewsPicturesDetail.this.startActivity(it);
                	
                	}
                else
                	{try {
        				auth = new OAuthClient();
        				oauth = auth.requestToken(oauth);
        				// Status 1 means the request token failed; the method returns without a
        				// toast.
        				if (oauth.getStatus() == 1) {
        					System.out.println("Get Request Token failed!");
        					return ;
        				}
        				String tencent_oauth_token=oauth.getOauth_token();
        				//获取到了request token，直接构建授权URI
        				String url="http://open.t.qq.com/cgi-bin/authorize?oauth_token="
        						+ tencent_oauth_token;
						Uri uri = Uri.parse(url);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
        			}
        			catch(Exception e)
        			{
        				e.printStackTrace();
        				Toast.makeText(getApplicationContext(), "分享失败,请重试！", Toast.LENGTH_SHORT).show();
        			}
                }
				break;
			}
		}
	};
	
}
