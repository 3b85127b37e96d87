/*
 * Runs the app's startup as a chain of messages posted to m_handler and handled on the main
 * thread. GetChannelInfoThread fills m_channel_list; the handler then sorts the entries by parent
 * class ID into four groups and saves each group as indexed string settings on the application
 * object. CheckVersionThread then fills m_client_info. If the server version is newer and the
 * prompt is not switched off, VersionUpdateDialog1 offers an update; otherwise mainTabActivity
 * starts and the splash finishes. Confirming the update runs ApkGetThread, which downloads the
 * package with progress messages, then opens the installer and kills this app's process.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class splashActivity extends Activity {
	
	/**
	 * Message codes for m_handler: each *_REQ starts one step, and that step's worker thread
	 * replies with the matching _OK or _FAIL code, or with APK_GET_PROGRESS while downloading.
	 */
	private static final int CHANNEL_INFO_REQ				= 0x00;	
	private static final int CHANNEL_INFO_OK				= 0x01;
	private static final int CHANNEL_INFO_FAIL				= 0x02;	
	private static final int CHECK_VERSION_REQ				= 0x03;
	private static final int CHECK_VERSION_OK 				= 0x04;
	private static final int CHECK_VERSION_FAIL				= 0x05;
	private static final int APK_GET_REQ					= 0x06;
	private static final int APK_GET_OK						= 0x07;
	private static final int APK_GET_FAIL					= 0x08;
	private static final int APK_GET_PROGRESS				= 0x09;
	private static final int UPDATE_PROMPT_REQ              = 0x0A;
	
    /**
     * Filled by GetChannelInfoThread. When CHANNEL_INFO_OK is handled, its entries are copied into
     * the four lists below by parent class ID.
     */
    List<ChannelBriefInfo> m_channel_list                   = new ArrayList<ChannelBriefInfo>();
    List<ChannelBriefInfo> m_news_channel_list				= new ArrayList<ChannelBriefInfo>();
    List<ChannelBriefInfo> m_ZhengWu_channel_list			= new ArrayList<ChannelBriefInfo>();
    List<ChannelBriefInfo> m_secondary_channel_list			= new ArrayList<ChannelBriefInfo>();
    List<ChannelBriefInfo> m_Read_channel_list				= new ArrayList<ChannelBriefInfo>();
	private String m_str_account                            = "";
	private String m_str_passwd                             = "";
	private String m_str_guid                               = "";
	
	private ProgressBar pbLoad								= null;
	
	private HttpClient m_httpClient							= null;
	private ZsjsClientInfo m_client_info 					= new ZsjsClientInfo();
	/**
	 * ApkGetThread writes the package to m_str_apk_path inside this folder, and installAPK opens
	 * the same path. m_str_apk_path can use m_str_downloadpath because field initializers run in
	 * declaration order.
	 */
	private String m_str_downloadpath						= Environment.getExternalStorageDirectory().getPath() + "/download_cache";
	private String m_str_apk_path							= m_str_downloadpath + "/zsjs.apk";
	private List<ActivityManager.RunningAppProcessInfo> m_process_list 		= null;
	
	/**
	 * Created with no Looper argument while the activity is being built, so every message sent to
	 * it, including those from worker threads, is handled on the main thread.
	 */
	public InternalEvtHandler m_handler = new InternalEvtHandler();
	/**
	 * Also serves as a guard: APK_GET_REQ starts a download only while this is null, so a repeated
	 * request cannot start a second ApkGetThread.
	 */
	private ProgressDialog m_dialog							= null;
	
	private GetChannelInfoThread m_get_channelinfo_thread   = null;
	private CheckVersionThread m_check_thread				= null;
	private ApkGetThread m_apk_thread						= null;
	private ZSJSSettings app				             	= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.splash);
		pbLoad = (ProgressBar)findViewById(R.id.pbLoad);
		
		// Builds the client that ApkGetThread uses. The thread-safe connection manager lets it run
		// off the main thread, and only the plain http scheme on port 80 is registered.
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, 100);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);	
		m_httpClient					= new DefaultHttpClient(cm, params);

		
		// Posted rather than handled directly, so the first step runs after onCreate has returned
		// and the layout is set.
		m_handler.sendEmptyMessage(CHANNEL_INFO_REQ);				//取得频道信息
	}
	
	/**
	 * Advances the startup state machine. Worker threads only post codes, and every view, dialog
	 * and activity change happens here on the main thread.
	 */
	private void HandleInternalEvent(Message msg)
	{
		switch(msg.what)
		{
			case CHANNEL_INFO_REQ:		//取得频道信息
			{
				pbLoad.setVisibility(View.VISIBLE);
				
				m_get_channelinfo_thread = new GetChannelInfoThread();
				m_get_channelinfo_thread.start();
			}
			break;
			
			case CHANNEL_INFO_OK:		//取得频道信息成功
			{
				m_get_channelinfo_thread    = null;
				app                     = (ZSJSSettings)getApplication();
				int count = 0;
				int i = 0;
				count = m_channel_list.size();
				
				for (i = 0; i < count; i++)
				{
					ChannelBriefInfo temp = m_channel_list.get(i);
					
					// The parent class ID must be a decimal string, or parseInt throws on the main
					// thread. IDs 1, 2, 3 and 16099 pick a group, and any other ID is dropped. For
					// example, an entry with ID "2" goes to m_ZhengWu_channel_list.
					int module_number = Integer.parseInt(temp.m_channel_parent_class_ID);
					switch(module_number)
					{
					case 1:
					{
						m_news_channel_list.add(temp);
					}
					break;
					
					case 2:
					{
						m_ZhengWu_channel_list.add(temp);
					}
					break;
					
					case 3:
					{
						m_Read_channel_list.add(temp);
					}
					break;
					
					case 16099:
					{
						m_secondary_channel_list.add(temp);
					}
					break;		
					}
				}
				
				// Each group is stored as a COUNT key plus one key per field and index. For
				// example, the second news channel's name is saved under NEWS_CHANNEL_NAME_1, and
				// its numbers and flags are saved as strings.
				count = m_news_channel_list.size();
				app.setStringValue("NEWS_CHANNEL_COUNT", String.valueOf(count));
				for(i=0; i<count; i++)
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
				
				
				count = m_ZhengWu_channel_list.size();
				app.setStringValue("ZW_CHANNEL_COUNT", String.valueOf(count));
				for(i=0; i<count; i++)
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
				
				
				count = m_secondary_channel_list.size();
				app.setStringValue("SUB_CHANNEL_COUNT", String.valueOf(count));
				for(i=0; i<count; i++)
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
				
				
				//悦读栏目列表
				
				count = m_Read_channel_list.size();
				app.setStringValue("READ_CHANNEL_COUNT", String.valueOf(count));
				for(i=0; i<count; i++)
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
				
				
				// The version check runs only after all four groups are saved.
				m_handler.sendEmptyMessage(CHECK_VERSION_REQ);
			}
			break;
			
			case CHANNEL_INFO_FAIL:		//取得频道信息失败
			{
				pbLoad.setVisibility(View.INVISIBLE);
				m_get_channelinfo_thread = null;
				// A failed channel fetch does not stop startup. The version check still runs, and
				// no channel settings are written.
				m_handler.sendEmptyMessage(CHECK_VERSION_REQ);
			}
			break;
			
			case CHECK_VERSION_REQ:		//检查更新
			{
				pbLoad.setVisibility(View.VISIBLE);
				
				m_check_thread = new CheckVersionThread();
				m_check_thread.start();
			}
			break;
			
			case CHECK_VERSION_OK:		//检查更新成功。进行版本比较
			{
				pbLoad.setVisibility(View.INVISIBLE);
				m_check_thread = null;
				
				app = (ZSJSSettings)getApplication();
				// An empty value means the setting was never written, so it is treated as "true"
				// and the prompt shows by default.
				String strUpdatePromptShow = app.getStringValue("update_prompt_show");
				if(strUpdatePromptShow.equals(""))
				{
					strUpdatePromptShow = "true";
				}
				// m_str_version was filled by CheckVersionThread before it posted
				// CHECK_VERSION_OK.
				if(needUpdatePackage(m_client_info.m_str_version) && (strUpdatePromptShow.equals("true")))
				{
					//新版本可用，询问用户是否进行更新
					new VersionUpdateDialog1(this).show();
				}
				else
				{
					Intent it = new Intent(getApplicationContext(), mainTabActivity.class);
				    startActivity(it);
				    finish();
				}
			}
			break;
			
			case CHECK_VERSION_FAIL:		//检查更新失败
			{
				pbLoad.setVisibility(View.INVISIBLE);
				m_check_thread = null;
				
				// If the version check fails, the app opens without offering an update.
				Intent it = new Intent(getApplicationContext(), mainTabActivity.class);
			    startActivity(it);
			    finish();
			}
			break;
			
			case UPDATE_PROMPT_REQ:
			{
				new VersionUpdateDialog(this).show();
			}
			break;
			
			case APK_GET_REQ:
			{
				// The dialog and thread are created together, so a download starts only when no
				// progress dialog is showing.
				if(m_dialog == null)
				{
					m_dialog = new ProgressDialog(this);
					m_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					m_dialog.setTitle("正在下载安装包...");
					m_dialog.setMessage("请稍候...");
					m_dialog.setMax(100);
					m_dialog.show();
					
					// The download URL comes from the version info that CheckVersionThread filled.
					m_apk_thread = new ApkGetThread(m_client_info.m_str_apkurl);
					m_apk_thread.start();
				}
			}
			break;
			
			case APK_GET_OK:
			{
				// m_dialog is reset to null so that a later APK_GET_REQ can start a new download.
				m_dialog.dismiss();
				m_dialog = null;
				m_apk_thread = null;
				
				//启动安装apk程序，kill掉本程序进程，结束本程序
				installAPK();
				// The installer is started before the kill, because killing this process ends all
				// code that follows.
				killProcess();
				finish();
			}
			break;
			
			case APK_GET_FAIL:
			{
				m_dialog.dismiss();
				m_dialog = null;
				m_apk_thread = null;
				
				// After a failed download the main screen is not opened; the OK button only
				// finishes the splash activity.
				new AlertDialog.Builder(this)
				.setMessage("未能完成程序的版本更新，应用程序无法启动,请检查网络情况后，重新启动应用进行尝试")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
			}
			break;
			
			case APK_GET_PROGRESS:
			{
				// arg1 is a percentage from 0 to 100, computed in ApkGetThread, and matches the
				// dialog's setMax(100).
				int curr_progress = msg.arg1;
				m_dialog.setProgress(curr_progress);
			}
			break;
		}
	}

	/**
	 * Forwards every message to HandleInternalEvent on the thread that owns the handler.
	 */
	class InternalEvtHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			HandleInternalEvent(msg);
		}
	}
	
	/**表示当前版本号低于最新版本号则返回true，否则返回false
	 * */
	private boolean needUpdatePackage(String in_lastVersion){
		// Compares the dot-separated numeric parts from left to right, and a missing part counts
		// as 0. The first part that differs decides the result. For example, server "1.2.10"
		// against installed "1.2.9" returns true because 10 > 9, while "1.2" against "1.2.0"
		// returns false because the two are equal. A part that is not a number throws
		// NumberFormatException.
		boolean ret = false;
		ZSJSSettings app = (ZSJSSettings)getApplication();
		String[] lastVersion = in_lastVersion.split("\\.");	//最新版本号
		String[] currentVersion = app.getClientVersion().split("\\.");
		for(int i = 0; i < Math.max(lastVersion.length, currentVersion.length); i++){
			int last = (i < lastVersion.length) ? Integer.parseInt(lastVersion[i]) : 0;
			int current = (i < currentVersion.length) ? Integer.parseInt(currentVersion[i]) : 0;
			if(last != current){
				ret = (last > current);
				break;
			}
		}
		return ret;
	}
	
	/**获取文件长度
	 * */
	private int GetContentLenght(Header[] in_headers)
	{
		// Returns 0 when there are no headers or no Content-Length header, which ApkGetThread
		// treats as an unknown size. The name match ignores case, and the first matching header
		// wins. A value outside the int range throws, and inside ApkGetThread that ends in
		// APK_GET_FAIL.
		int ret = 0;
		
		if((in_headers == null) || (in_headers.length == 0))
			return ret;
		
		int count = in_headers.length;
		for(int idx=0; idx<count; idx++)
		{
			Header header = in_headers[idx];
			
			if(header.getName().toLowerCase().contentEquals("content-length"))
			{
				ret = Integer.parseInt(header.getValue());
				break;
			}
		}
		
		return ret;
	}
	
	/**开启安装包
	 * */
	private void installAPK()
	{
		// Opens the downloaded file through a file URI with the APK MIME type, so the system
		// package installer handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(m_str_apk_path)), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**获取当前运行的程序列表，kill本程序的进程
	 * */
	private void killProcess()
	{
		// Kills each running process whose name equals this package name. That includes the
		// current process, which ends immediately when its own pid is killed.
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		m_process_list = am.getRunningAppProcesses();
		
		String strPackage = getApplication().getPackageName();
		int len = m_process_list.size();
		
		for(int i=0; i<len; i++){
			if(m_process_list.get(i).processName.equals(strPackage)){
				android.os.Process.killProcess(m_process_list.get(i).pid);
			}
		}
	}
	
	/**
	 * Update prompt that uses the enclosing activity's m_client_info, m_handler, startActivity and
	 * finish, so it only works while the splash activity is alive.
	 */
	class VersionUpdateDialog1 extends Dialog implements View.OnClickListener{
		Context context;
		private TextView tvUpdate = null;
		private Button btnConfirm = null;
		private Button btnCancel = null;
		private CheckBox cbNoPrompt = null;
		private ZSJSSettings app = null;
		public VersionUpdateDialog1(Context context) {
			super(context);
			this.context = context;
		}
		
		public VersionUpdateDialog1(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.version_update_dialog);
			
			tvUpdate = (TextView)findViewById(R.id.tvContent);
			btnConfirm = (Button)findViewById(R.id.btnConfirm);
			btnCancel = (Button)findViewById(R.id.btnCancel);
			cbNoPrompt = (CheckBox)findViewById(R.id.cbNoPrompt);
			
			// Shows the update description returned by the version check.
			tvUpdate.setText(m_client_info.m_str_update);
			
			btnConfirm.setOnClickListener(this);
			btnCancel.setOnClickListener(this);	
			cbNoPrompt.setOnClickListener(this);
			
			app = (ZSJSSettings)getContext().getApplicationContext();
			// Each time the dialog opens, the setting is reset to "true". The prompt therefore
			// returns on the next launch unless the box is ticked during this showing.
			app.setStringValue("update_prompt_show", "true");
		}

		@Override
		public void onClick(View v) {
			app = (ZSJSSettings)getContext().getApplicationContext();
			switch(v.getId()){
			case R.id.btnConfirm:
			{
				// Posts APK_GET_REQ to the handler instead of starting the download here, so the
				// download is created in one place, behind the m_dialog guard.
				m_handler.sendEmptyMessage(APK_GET_REQ);
				dismiss();
			}
			break;
			
			case R.id.btnCancel:
			{
				// Cancel skips the update: it opens the main tabs, closes the dialog and finishes
				// the splash activity.
				Intent it = new Intent(getContext().getApplicationContext(), mainTabActivity.class);
			    startActivity(it);
			    dismiss();
			    finish();
			}
			break;	
			
			case R.id.cbNoPrompt:
			{
				// The setting is written on every click, so the last state of the box is what the
				// next CHECK_VERSION_OK reads.
				if(cbNoPrompt.isChecked()){
					app.setStringValue("update_prompt_show", "false");
				}else{
					app.setStringValue("update_prompt_show", "true");
				}
			}
			}
		}
		
	}
	
	private class GetChannelInfoThread extends Thread
	{
		@Override
		public void run() 
		{
			// Fills m_channel_list from this worker thread, and the handler reads the list only
			// after CHANNEL_INFO_OK arrives.
			JKRemoteEngine.RESULT_CODE result = JKRemoteEngine.getNewsChannelsInfo(m_channel_list);
			
			if(result == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(CHANNEL_INFO_OK);
			} else {
				Message msg = m_handler.obtainMessage();
				msg.what = CHANNEL_INFO_FAIL;
				m_handler.sendMessage(msg);
			}
		}
	}
	
	private class CheckVersionThread extends Thread
	{
		@Override
		public void run() 
		{
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getClientVersion(m_client_info);
			
			if(ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				m_handler.sendEmptyMessage(CHECK_VERSION_OK);
			} else {
				Message msg = m_handler.obtainMessage();
				msg.what = CHECK_VERSION_FAIL;
				
				// arg1 tells a generic error (1) apart from any other failure (2).
				if(ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
					msg.arg1 = 1;
				} else {
					msg.arg1 = 2;
				}
				
				m_handler.sendMessage(msg);
			}	
		}	
	}
	
	private class ApkGetThread extends Thread
	{
		private String m_apk_url = "";
		
		public ApkGetThread(String in_apkurl) {
			m_apk_url = in_apkurl;
		}
		
		@Override
		public void run() 
		{
			HttpGet get_request = new HttpGet();
			
			try
			{
				// A URL that cannot be parsed fails the download at once, before any network work.
				get_request.setURI(new URI(m_apk_url));
			}
			catch(Exception e)
			{
				m_handler.sendEmptyMessage(APK_GET_FAIL);
				return;
			}
			
			InputStream fis = null;
			FileOutputStream fos = null;
			try
			{
				HttpResponse response = m_httpClient.execute(get_request);
				
				StatusLine statusLine = response.getStatusLine();
				int sc = statusLine.getStatusCode();
				// Only a 2xx status is saved as the package, and any other status sends
				// APK_GET_FAIL.
				if (sc >= 200 && sc < 300) {
					byte[] buffer = new byte[20480];
					int available = 0;
					
					fis = response.getEntity().getContent();
					
					Header[] headers = response.getAllHeaders();
					int content_len = GetContentLenght(headers);
					
					//先建立目录
					File file = new File(m_str_downloadpath);
					// Creates the download folder and any missing parent folders. If that fails,
					// the thread stops before any file is opened.
					if(!file.exists())
					{
						boolean ret = file.mkdirs();
						if(!ret)
						{
							m_handler.sendEmptyMessage(APK_GET_FAIL);
							return;
						}
					}
					
					//建立APK文件
					fos = new FileOutputStream(m_str_apk_path);
					
					//开始读取
					while(true)
					{
						int read_len = fis.read(buffer);
						if(read_len == -1) {
							break;
						}
						
						fos.write(buffer, 0, read_len);
						available += read_len;
						
						// Progress is bytes read so far divided by the header length. For example,
						// 500,000 of 2,000,000 bytes gives 0.25, which becomes 25. With no length
						// header it stays 0. One message is posted per chunk read.
						double dbl_progress = (content_len > 0) ? (double)(available) / (double)(content_len) : 0;
						int int_progress = (int)(dbl_progress * 100);
						
						Message msg = m_handler.obtainMessage();
						msg.what = APK_GET_PROGRESS;
						msg.arg1 = int_progress;
						m_handler.sendMessage(msg);
					}
					
					// The streams are closed before APK_GET_OK is sent, so the file is complete
					// when installAPK opens it.
					fos.close();
					fis.close();
					
					m_handler.sendEmptyMessage(APK_GET_OK);
				}
				else {
					m_handler.sendEmptyMessage(APK_GET_FAIL);
				}
			}
			catch(Exception e)
			{
				m_handler.sendEmptyMessage(APK_GET_FAIL);
			}
			finally
			{
				// Closes the streams on every path, including early returns and exceptions, and
				// ignores any error while closing.
				try
				{
					if(fos != null) fos.close();
					if(fis != null) fis.close();
				}
				catch(Exception e)
				{
				}
			}
		}
	}
}
