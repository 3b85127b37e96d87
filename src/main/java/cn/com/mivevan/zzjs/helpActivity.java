package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class helpActivity extends Activity 
{
	private  WebView m_webView = null;
	private  ProgressDialog m_dialog = null;
	private  String m_help_url_firstpage = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The help page is shown through the WebView below, and a loading dialog stays up until
		// the first page finishes.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help);
		
		m_webView = (WebView) findViewById(R.id.help_webview);
		
		//
		//WebChromeClient处理Javascript的对话框、网站图标、网站标题以及网页加载进度等  
		//WebViewClient主要帮助WebView处理各种通知、请求事件的  
		//
		m_webView.setWebChromeClient(new WebChromeClient()
		{
			public void onProgressChanged(WebView view, int progress)
			{
				if(progress == 100)
				{
					if(m_dialog != null)
					{
						m_dialog.dismiss();
						// Cleared so a later progress of 100 does not dismiss it again, and the
						// next link can show a new dialog.
						m_dialog = null;
					}
				}
			}	
		});
		
		m_webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)  
			{
				// A followed link gets a loading dialog unless one still shows; onProgressChanged closes it at 100.
				if(m_dialog == null)
					m_dialog = ProgressDialog.show(helpActivity.this, "", "正在加载数据...", true, false);

				//在当前WebView中加载，并退出当前方法
				view.loadUrl(url);  
		
				return true;  
			}  					
		});  
		
		//
		//WebSettings可以对WebView进行诸如是否保存表单数据、是否支持Zoom、是否支持JavaScript脚本执行等设置操作
		//
		WebSettings settings = m_webView.getSettings();

		//保存密码
		settings.setSavePassword(true);
		//保存表单数据
		settings.setSaveFormData(true);
		//支持JS脚本处理
		settings.setJavaScriptEnabled(true);
		//支持缩放操作
		settings.setSupportZoom(true);
		
		m_help_url_firstpage = getResources().getString(R.string.str_help_url);;
				
		m_webView.loadUrl(m_help_url_firstpage);
		
		m_dialog = ProgressDialog.show(this, "", "正在加载数据...", true, false);
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = false;

		String str_current_url = m_webView.getUrl();
		
		
		// A repeat count of 0 means a held back key acts only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{				
			// Back walks the WebView history until the URL is exactly the first-page string or the
			// history has no earlier page (a redirected first page), then closes the screen.
			if (!str_current_url.equals(m_help_url_firstpage) && m_webView.canGoBack())
			{
				m_webView.goBack();
			} 
			else
			{
				finish();
			}
			ret = true;
		} 
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy()
	{
		if(m_dialog != null)
		{
			m_dialog.dismiss();
		}
		super.onDestroy();
	}
}
