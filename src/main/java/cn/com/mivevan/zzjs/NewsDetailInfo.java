/*
 * Shows one article, fetched by id, in a WebView, with stepping through the list it came from,
 * favourites and sharing. init reads the extras, then loadNews posts a GET message.
 * HandleDataEvent, on the main thread, starts NewsInfoGetThread, which fetches through
 * JKRemoteEngine and posts OK or FAIL back to the same handler; on OK the handler renders the
 * article and sets the favourite buttons. Favourites are one string setting, "news_favorite", made
 * of title&id entries joined by |, which findFavorite, the favourite buttons and
 * updateNewsFavorite read and rewrite. Sharing offers SMS, e-mail and two microblog authorisation
 * flows.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.tencent.weibo.utils.Utils;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.RequestToken;

/**
 * 新闻详细内容: 新闻、政务、悦读列表及收藏夹打开的文章页
 */
public class NewsDetailInfo extends Activity{

	private ZSJSSettings app=null;
	private StringBuilder appMyFavorite=null;
	private Toast toast=null;
	private TextView tvTitleBar=null;
	private ProgressBar pbDetail=null;//标题栏上的进度条
	private ProgressBar pbDetailCenter=null;//页面中间的进度条
	private WebView wvDetail=null;
	private TextView tvNum=null;
	private Button btnPre=null;
	private Button btnNext=null;
	private ImageButton imgFavorite=null;
	private ImageButton imgUnFavorite=null;
	/**
	 * Ids and titles of the list the article was opened from, in list order. They are set only
	 * when the screen was not opened from favourites, and the previous and next buttons step
	 * through them.
	 */
	private String [] array_news_id;
	private String [] array_news_title;
	private int newsIndex;//当前新闻在列表中的序号
	private int newsLoadTotal;//列表中已加载的新闻条数
	/**
	 * Position of the current article among the "news_favorite" entries. The unfavourite button
	 * deletes the entry at this position, so it must match the stored string at that moment.
	 */
	private int favoriteIndex;
	private String strNewsId="";//当前新闻ID
	private String strNewsTitle="";//当前新闻的标题
	private String strNewsContent="";//当前新闻的内容
	private String weiboShareContent="";
	/**
	 * Holds "save" when Sina account details have been stored, which lets the Sina share skip the
	 * authorisation page.
	 */
	private String sina_save="";
	private String oauth_consumer_key="YOUR_TENCENT_CONSUMER_KEY";
	private String oauth_consumer_secret="YOUR_TENCENT_CONSUMER_SECRET";
	public static OAuth oauth;
	public static OAuthClient auth;

	private final int DATA_EVT_NEWS_GET = 1;
	private final int DATA_EVT_NEWS_OK = 2;
	private final int DATA_EVT_NEWS_FAIL = 3;

	/**获取新闻线程*/
	private NewsInfoGetThread m_news_thread = null;
	private DataGetEventHandler m_handler = new DataGetEventHandler();

	/**工作线程类*/
	private class NewsInfoGetThread extends Thread
	{
		private String m_news_id = "";
		/**
		 * Filled in by JKRemoteEngine.getNewsInfo and handed to the main thread as msg.obj.
		 */
		private NewsItemDetail m_news_detail = new NewsItemDetail();

		public NewsInfoGetThread(String in_news_id)
		{
			this.m_news_id = in_news_id;
		}

		public void run()
		{
			/**读新闻内容*/
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getNewsInfo(m_news_id, m_news_detail);

			Message msg = m_handler.obtainMessage();
			if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK)
			{
				msg.what = DATA_EVT_NEWS_OK;
				msg.obj = m_news_detail;
			}
			else
			{
				msg.what = DATA_EVT_NEWS_FAIL;
			}
			m_handler.sendMessage(msg);
		}
	}

	/**获取数据事件处理*/
	private class DataGetEventHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail_info);
		init();
	}

	public void init() {
		app=(ZSJSSettings)this.getApplication();
		sina_save= app.getStringValue("sina_userinfo_save");
		Button btnBack = (Button)findViewById(R.id.backNewsDetail);
		btnBack.setOnTouchListener(onTouchListener);
		tvTitleBar=(TextView)findViewById(R.id.news_detail_titlebar);
		pbDetail=(ProgressBar)findViewById(R.id.progressBarDetail);
		pbDetailCenter=(ProgressBar)findViewById(R.id.pbNewsDetailDefault);
		wvDetail=(WebView)findViewById(R.id.news_detail_webview);
		tvNum=(TextView)findViewById(R.id.tvNum);
		btnPre=(Button)findViewById(R.id.btnPre);
		btnNext=(Button)findViewById(R.id.btnNext);
		imgFavorite=(ImageButton)findViewById(R.id.button_favorite);
		imgUnFavorite=(ImageButton)findViewById(R.id.button_favoriteundo);

		Bundle bundle=this.getIntent().getExtras();
		// A favourite id extra means the screen came from the favourites list; otherwise the
		// extras describe a position in a list.
		if(bundle.getString("news_favorite_newsid")==null)
		{//从新闻、政务、悦读列表跳转而来
			array_news_id=bundle.getStringArray("news_list_id");
			array_news_title=bundle.getStringArray("news_list_title");
			newsIndex=bundle.getInt("news_index");
			newsLoadTotal=bundle.getInt("news_view");
			strNewsId=bundle.getString("news_id");
			strNewsTitle=bundle.getString("news_title");
			//政务和悦读列表不传标题，从列表中取
			if(strNewsTitle==null)
				strNewsTitle=array_news_title[newsIndex];
			// The counter is 1-based, so index 0 with 20 loaded shows 1/20.
			tvNum.setText(String.valueOf(newsIndex+1)+"/"+String.valueOf(newsLoadTotal));
			// The title bar names the tab: detail_type "zhengwu" is checked first, then news_kind
			// "read", and anything else gives the news tab.
			if("zhengwu".equals(bundle.getString("detail_type")))
				tvTitleBar.setText(R.string.main_tab1);
			else if("read".equals(bundle.getString("news_kind")))
				tvTitleBar.setText(R.string.main_tab2);
			else
				tvTitleBar.setText(R.string.main_tab0);
		}
		else
		{//当从“收藏夹”中跳转而来
			btnPre.setVisibility(View.INVISIBLE);
			btnNext.setVisibility(View.INVISIBLE);
			tvNum.setVisibility(View.INVISIBLE);
			favoriteIndex=bundle.getInt("news_favorite_id");
			strNewsId=bundle.getString("news_favorite_newsid");
			strNewsTitle=bundle.getString("news_favorite_newstitle");
			tvTitleBar.setText(R.string.str_more_favorite);
		}

		System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",
				Weibo.CONSUMER_SECRET);
		// The Wi-Fi address, converted to text by Utils.intToIp, is put in the Tencent library's
		// Configuration.wifiIp before any Tencent request is made.
		WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi=wm.getConnectionInfo();
		int ipAddress = wi.getIpAddress();
		Configuration.wifiIp=Utils.intToIp(ipAddress);

		// A fresh request-token holder is made on every opening and carries the consumer key and
		// secret fields. The Tencent share branch sends it through OAuthClient.requestToken.
		oauth = new OAuth("zzjs://WeiboShareConfirm");
		oauth.setOauth_consumer_key(oauth_consumer_key);
		oauth.setOauth_consumer_secret(oauth_consumer_secret);

		// The load goes through the handler, so it starts on a later turn of the main loop, after
		// init has returned.
		loadNews(strNewsId);
	}

	/**通过GET消息开始获取指定ID的新闻*/
	private void loadNews(String in_news_id) {
		// Going through a GET message keeps the button disabling and the thread start on the main
		// thread, whichever path asks for a load.
		Message msg = m_handler.obtainMessage();
		Bundle bd=new Bundle();//用于将id传递到线程
		bd.putString("news_id", in_news_id);
		msg.setData(bd);
		msg.what = DATA_EVT_NEWS_GET;
		m_handler.sendMessage(msg);
	}

	void HandleDataEvent(Message in_msg)
	{
		switch (in_msg.what)
		{
			//获取完成之前上一条、下一条按钮不可用
			case DATA_EVT_NEWS_GET:
			{
				pbDetail.setVisibility(ProgressBar.VISIBLE);
				pbDetailCenter.setVisibility(ProgressBar.VISIBLE);
				// The buttons are disabled while loading, so the buttons cannot start another
				// fetch or move newsIndex before this one answers.
				btnPre.setEnabled(false);
				btnNext.setEnabled(false);

				m_news_thread = new NewsInfoGetThread(in_msg.getData().getString("news_id"));
				m_news_thread.start();
			}
			break;
			case DATA_EVT_NEWS_OK:
			{
				m_news_thread = null;
				NewsItemDetail detail = (NewsItemDetail)in_msg.obj;
				pbDetail.setVisibility(ProgressBar.INVISIBLE);
				pbDetailCenter.setVisibility(ProgressBar.INVISIBLE);
				btnPre.setEnabled(true);
				btnNext.setEnabled(true);
				// An empty title from the server keeps the title taken from the list or from the
				// favourite extras.
				if(!detail.getNewsTitle().equals(""))
					strNewsTitle=detail.getNewsTitle();
				strNewsContent=detail.getNewsContent();
				StringBuilder html = new StringBuilder();
				html.append("<html><body>");
				html.append("<h3>").append(strNewsTitle).append("</h3>");
				html.append("<p><font color=\"gray\">").append(detail.getNewsTime()).append("</font></p>");
				// Content lines become <br/> breaks; every other character goes into the page
				// unchanged, as HTML.
				html.append(strNewsContent.replace("\n", "<br/>"));//分段的纯文本按行显示
				html.append("</body></html>");
				// Both the base URL and the history URL are null, so the page is built wholly from
				// this string.
				wvDetail.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
				// Run only after a successful load, because strNewsId may have changed through the
				// previous or next buttons.
				showFavoriteButton();
			}
			break;
			case DATA_EVT_NEWS_FAIL:
			{
				m_news_thread = null;
				pbDetail.setVisibility(ProgressBar.INVISIBLE);
				pbDetailCenter.setVisibility(ProgressBar.INVISIBLE);
				//失败后按钮恢复可用，以便重新选择
				btnPre.setEnabled(true);
				btnNext.setEnabled(true);
				toast = Toast.makeText(getApplicationContext(), "加载不成功,请重试！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
			default:
				break;
		}
	}

	/**当前新闻已在收藏夹中时显示“取消收藏”按钮，并记下它在收藏夹中的序号*/
	private void showFavoriteButton() {
		appMyFavorite=new StringBuilder(app.getStringValue("news_favorite"));
		int index=findFavorite(appMyFavorite.toString(), strNewsId);
		if(index>=0)
		{
			favoriteIndex=index;
			imgFavorite.setVisibility(View.INVISIBLE);
			imgUnFavorite.setVisibility(View.VISIBLE);
		}
		else
		{
			imgUnFavorite.setVisibility(View.INVISIBLE);
			imgFavorite.setVisibility(View.VISIBLE);
		}
	}

	/**收藏夹以 标题&ID 的格式保存，多条之间以|分隔; 返回ID所在的序号，没有时返回-1*/
	static int findFavorite(String in_favorite, String in_news_id) {
		if(in_favorite.equals(""))
			return -1;
		// For example, "A&12|B&34" with id 34 gives 1, and with id 56 gives -1.
		String[] array_news_favorite=in_favorite.split("\\|");
		for(int i=0;i<array_news_favorite.length;i++)
			if(array_news_favorite[i].endsWith("&"+in_news_id))
				return i;
		return -1;
	}

	private OnTouchListener onTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// The back button changes its picture on press and release and leaves the screen on
			// release. Returning false lets the button handle the touch as well.
			if (event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.back_btn_pressed);
			}
			else if(event.getAction()==MotionEvent.ACTION_UP)
			{
				v.setBackgroundResource(R.drawable.back_btn);
				onBackPressed();
			}
			return false;
		}
	};

	public void onNewsDetailClick(View target){
		switch(target.getId()){
		//上一条新闻
		case R.id.btnPre:
			if(newsIndex==0)
			{
				toast = Toast.makeText(getApplicationContext(), "已经是第一条新闻！",Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				newsIndex--;
				showListNews();
			}
			break;
		//下一条新闻
		case R.id.btnNext:
			// newsLoadTotal is the number of items loaded in the list, so the last reachable index
			// is newsLoadTotal-1; with 20 loaded, index 19 is the last.
			if(newsIndex+1==newsLoadTotal)
			{
				toast = Toast.makeText(getApplicationContext(), "已经是最后一条新闻！",Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				newsIndex++;
				showListNews();
			}
			break;
		//分享
		case R.id.button_share:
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
		//收藏
		case R.id.button_favorite:
			imgFavorite.setVisibility(View.INVISIBLE);
			imgUnFavorite.setVisibility(View.VISIBLE);
			appMyFavorite=new StringBuilder(app.getStringValue("news_favorite"));
			favoriteIndex=findFavorite(appMyFavorite.toString(), strNewsId);
			// An article that is already stored keeps its existing position, and the stored string
			// is left unchanged.
			if(favoriteIndex<0)//如果已经存在，就不用添加了
			{
				if(appMyFavorite.toString().equals(""))
				{//收藏夹为空则直接存放
					appMyFavorite.append(strNewsTitle+"&"+strNewsId);
					favoriteIndex=0;
				}
				else
				{
					appMyFavorite.append("|"+strNewsTitle+"&"+strNewsId);
					// The new entry goes last, so its index is the entry count minus one. Adding
					// to "A&12|B&34" gives index 2.
					favoriteIndex=appMyFavorite.toString().split("\\|").length-1;
				}
				app.setStringValue("news_favorite", appMyFavorite.toString());
			}
			toast = Toast.makeText(getApplicationContext(), "成功添加至\"我的收藏\"", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		//取消收藏
		case R.id.button_favoriteundo:
			imgUnFavorite.setVisibility(View.INVISIBLE);
			imgFavorite.setVisibility(View.VISIBLE);
			// favoriteIndex was set by showFavoriteButton after the load, or by the add branch
			// above.
			updateNewsFavorite(favoriteIndex);
			toast = Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		}
	}

	/**显示列表中newsIndex处的新闻*/
	private void showListNews() {
		// newsIndex has already been moved by one and checked against the list ends in
		// onNewsDetailClick.
		strNewsId=array_news_id[newsIndex];
		strNewsTitle=array_news_title[newsIndex];
		tvNum.setText(String.valueOf(newsIndex+1)+"/"+String.valueOf(newsLoadTotal));
		loadNews(strNewsId);
	}

	/**将指定序号的收藏从news_favorite中删除*/
	public void updateNewsFavorite(int delIndex){
		appMyFavorite=new StringBuilder(app.getStringValue("news_favorite"));
		String[] array_news_favorite=appMyFavorite.toString().split("\\|");
		// The string is rebuilt from the split entries, dropping the one at delIndex and putting |
		// only between kept entries. For example, removing index 1 from "A&12|B&34|C&56" leaves
		// "A&12|C&56". An index beyond the entries leaves the string as it was.
		appMyFavorite.delete(0, appMyFavorite.length());
		for(int i=0;i<array_news_favorite.length;i++)
			if(i!=delIndex)
			{
				if(appMyFavorite.length()>0)
					appMyFavorite.append("|");
				appMyFavorite.append(array_news_favorite[i]);
			}
		app.setStringValue("news_favorite", appMyFavorite.toString());
	}

	/**
	 * which 为0到3，与分享对话框中的顺序一致
	 */
	DialogInterface.OnClickListener onselect=new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The shared text is the article content with its HTML markup removed, while the title
			// is added as it is.
			String newsText=Html.fromHtml(strNewsContent).toString();
			switch(which){
			//分享给短信
			case 0:
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", strNewsTitle+"\n"+newsText);
				NewsDetailInfo.this.startActivity(mIntent);
				break;
			//分享给邮件
			case 1:
				Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("plain/text");
				String[] strEmailReciver = new String[]{""};
				String strEmailBody = strNewsTitle+"\n\n\n"+newsText;
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, strEmailReciver);
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "【掌中江苏Android版新闻分享】");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, strEmailBody);
				NewsDetailInfo.this.startActivity(Intent.createChooser(intent, "通过邮件分享"));
				break;
			//分享给新浪微博，调用OAUTH方法登录
			case 2:
				weiboShareContent="分享新闻:"+strNewsTitle+" @掌中江苏客户端";
				final Weibo weibo = OAuthConstant.getInstance().getWeibo();
				try {
					// The target, text and kind settings are stored before branching, so they are
					// in place whichever path this share then takes.
					app.setStringValue("weibo_target", "sina");
					app.setStringValue("weibo_content_sina", weiboShareContent);
					app.setStringValue("weibo_share_kind", "news");
					// With saved Sina account details, the confirm screen opens directly.
					// Otherwise a request token is fetched and kept in OAuthConstant, and the
					// browser opens its authentication page.
					if(sina_save.equals("save"))//已经保存了帐号信息
					{
						Intent it = new Intent(NewsDetailInfo.this,
								WeiboShareConfirm.class);
						NewsDetailInfo.this.startActivity(it);
					}
					else
					{
						RequestToken requestToken = weibo.getOAuthRequestToken("zzjs://WeiboShareConfirm");
						Uri uri = Uri.parse(requestToken.getAuthenticationURL()+"&from=xweibo");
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
				weiboShareContent="分享新闻:"+strNewsTitle+" @掌中江苏客户端";
				app.setStringValue("weibo_content_tencent", weiboShareContent);
				app.setStringValue("weibo_share_kind", "news");
				String oauth_token_array[] = TokenStore.fetch(NewsDetailInfo.this);
				String oauth_token = oauth_token_array[0];
				String oauth_token_secret = oauth_token_array[1];
				// When TokenStore.fetch returns both tokens, they go to the confirm screen as
				// extras. If either is missing, a new request token is asked for and the Tencent
				// authorisation page opens in the browser with it.
				if(oauth_token!=null&&oauth_token_secret!=null)
				{
					Intent it = new Intent(NewsDetailInfo.this,
							WeiboShareConfirm.class);
					it.putExtra("oauth_token", oauth_token);
					it.putExtra("oauth_token_secret", oauth_token_secret);
					NewsDetailInfo.this.startActivity(it);
				}
				else
				{
					try {
						auth = new OAuthClient();
						oauth = auth.requestToken(oauth);
						// Status 1 means the request token was not obtained. The branch then ends,
						// with nothing shown to the user but a console line.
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
