/*
 * Shows a web page in a JavaScript-enabled WebView, with a progress dialog covering each load.
 * init shows the dialog for the first page, the WebViewClient shows it again when a link is
 * followed, and the chrome client dismisses it when progress reaches 100. Back asks for
 * confirmation before finishing.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/*正风行动*/
public class ZhengfengActivity extends Activity {
	private WebView wv_zhengfeng = null;
	/**
	 * Null whenever no dialog is showing; the null checks keep at most one dialog open at a time.
	 */
	private ProgressDialog m_dialog = null;

	public void init() {
		wv_zhengfeng.setWebChromeClient(new WebChromeClient() {
			// 当页面加载进度有变化时调用
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100 && m_dialog != null) {
					m_dialog.dismiss();
					m_dialog = null;
				}
			}
		});

		// 处理页面跳转
		wv_zhengfeng.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 显示progressdialog进度
				if (m_dialog == null) {
					m_dialog = ProgressDialog.show(ZhengfengActivity.this, "", "正在连接网络...", true, false);
				}
				// Loading the link in this view and returning true keeps navigation inside the
				// WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		wv_zhengfeng.getSettings().setJavaScriptEnabled(true);
		
		// Pages that declare no charset are decoded as gb2312.
		wv_zhengfeng.getSettings().setDefaultTextEncodingName("gb2312");  

		wv_zhengfeng.loadUrl("http://" + JKRemoteEngine.host("203.0.113.10") + "/zfrx/index.html");

		// 显示progressdialog进度
		m_dialog = ProgressDialog.show(ZhengfengActivity.this, "", "正在连接网络...", true, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*去除android默认的Title bar*/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.zhengfeng);
		
		wv_zhengfeng = (WebView) findViewById(R.id.zf_webview);
		init();
	}
	
	/**
	 * Replaces the default back action: only the positive button finishes the activity, and the
	 * negative one just closes the dialog.
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(ZhengfengActivity.this)
		.setTitle("是否退出掌中江苏?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ZhengfengActivity.this.finish();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}
}
