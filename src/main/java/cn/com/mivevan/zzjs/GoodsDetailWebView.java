/*
 * Shows a goods item's web page in a WebView with a back button. onCreate finds the WebView before
 * calling init, which needs it already set. init reads goods_id from the intent extras, hides the
 * spinner when loading reaches 100, keeps link navigation inside the same WebView, and loads the
 * product page built from the id.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class GoodsDetailWebView extends Activity {
	final Activity context = this;
	private WebView wv_goodsDetail = null;
	private ProgressBar pbLegou = null;

	public void init() {
		Button btnBack = (Button) findViewById(R.id.backGoodsDetail);
		btnBack.setBackgroundResource(R.drawable.back_btn);
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.back_btn_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.back_btn);
				}
				return false;
			}
		});

		pbLegou = (ProgressBar) this.findViewById(R.id.progressBarLegou);
		Intent it = getIntent();
		String goodsId = it.getExtras().getString("goods_id");
		wv_goodsDetail.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Scales WebView progress (0–100) to the window progress range (0–10000); for
				// example, 50 becomes 5000.
				context.setProgress(progress * 100);
				if (progress == 100) {
					pbLegou.setVisibility(View.INVISIBLE);
				}
			}
		});
		wv_goodsDetail.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps each link inside this WebView instead
			// of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_goodsDetail.getSettings().setJavaScriptEnabled(true);
		// Pages that do not declare an encoding are decoded as gb2312.
		wv_goodsDetail.getSettings().setDefaultTextEncodingName("gb2312");
		wv_goodsDetail
				.loadUrl("http://" + JKRemoteEngine.host("203.0.113.10") + "/shop/product.aspx?pid="+goodsId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_detail_info);
		// Must run before init, which uses wv_goodsDetail straight away.
		wv_goodsDetail = (WebView) findViewById(R.id.goods_detail_webview);
		init();
	}

	/**
	 * onClick事件
	 *
	 * @param target
	 *            View
	 */
	public void onGoodsDetailClick(View target) {
		switch (target.getId()) {
		case R.id.backGoodsDetail:
			onBackPressed();
			break;
		}
	}
}
