/*
 * Shows one store's picture, name, address and memo, looked up by the store_name extra. onCreate
 * sets the layout and calls init, which binds the views and starts a worker thread. The worker
 * fetches the details into m_store_info through JKRemoteEngine and downloads the picture with
 * getHttpBitmap. It then posts a Runnable to m_handler that hides the loading views and fills in
 * the details. If the fetch does not return RESULT_CODE_OK, nothing is posted and the progress bar
 * stays. The map button opens BaiduMap with the same store name.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class StoreInfoActivity extends Activity {
		
	private RelativeLayout rlStoreDetailBg = null;
	private ScrollView svStoreInfo = null;
	private ProgressBar pbStoreDetail = null;
	private ImageView imgStorePic = null;
	private TextView tvStoreName = null;
	private TextView tvStoreAddr = null;
	private TextView tvStoreMemo = null;
	private Button btnMap = null;
	 
	//保存所选商家name
	private String strStoreName = "";
		
	//商家信息
	private StoreInfo m_store_info = new StoreInfo();
	
	// 把线程取到的信息交给主线程显示
	private Handler m_handler = new Handler();

	// 初始化数据
	public void init() {
		// The background swaps while pressed; returning false lets the click still go through.
		Button btnBack = (Button) findViewById(R.id.backStoreDetail);
		btnBack.setBackgroundResource(R.drawable.back_btn);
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
		
		rlStoreDetailBg = (RelativeLayout) findViewById(R.id.rlStoreInfoBg);
		svStoreInfo = (ScrollView) findViewById(R.id.id001);
		pbStoreDetail =  (ProgressBar) findViewById(R.id.progressBarLegou);
		imgStorePic = (ImageView) findViewById(R.id.imgStore);
		tvStoreName = (TextView) findViewById(R.id.tvName);
		tvStoreAddr = (TextView) findViewById(R.id.tvAddress);
		tvStoreMemo = (TextView) findViewById(R.id.tvMemo);
		btnMap = (Button) findViewById(R.id.btnMap);
		
		//取得所选商家name
		strStoreName = getIntent().getExtras().getString("store_name");
		
		//获取商家详细信息（连同图片在线程里取，取到后交给主线程显示）
		new Thread() {
			public void run() {
				JKRemoteEngine.RESULT_CODE ret = 
					JKRemoteEngine.getStoreInfo(strStoreName, m_store_info);

				if(ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
					// The picture is decoded on the worker so the posted Runnable only sets views;
					// getHttpBitmap may return null, and then the image view gets no bitmap.
					final Bitmap bitmap = getHttpBitmap(m_store_info.getStorePic());
					m_handler.post(new Runnable() {
						public void run() {
							pbStoreDetail.setVisibility(View.INVISIBLE);	
							// Removes the background layout and shows the scroll view, replacing
							// the loading state with the details.
							rlStoreDetailBg.setVisibility(View.GONE);
							svStoreInfo.setVisibility(View.VISIBLE);
							
							//show商家信息
							imgStorePic.setImageBitmap(bitmap);
							tvStoreName.setText(m_store_info.getStoreName());
							tvStoreAddr.setText(m_store_info.getStoreAddress());
							tvStoreMemo.setText(m_store_info.getStoreMemo());
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_info);
		
		init();
	}

	// http辅助函数，得到图片
	public static Bitmap getHttpBitmap(String url) {
		// Returns null when the URL cannot be parsed, when connecting or reading throws an
		// IOException, or when BitmapFactory cannot decode the stream.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (myFileUrl == null) {
			return bitmap;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A value of 0 means no connect timeout, so the call waits until the connection
			// succeeds or fails.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			// This blocks on the network, so the method must run off the main thread, as it does
			// in init.
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
    
    /**
     * Click handler by view id: back calls onBackPressed, the map button opens BaiduMap with the
     * storeName extra, and other ids do nothing.
     */
    public void onStoreDetailClick (View target) {     
    	switch (target.getId()) {
    	case R.id.backStoreDetail:
    		onBackPressed();
    		break;
    	case R.id.btnMap:
    		Intent it = new Intent(this, BaiduMap.class);
    		
    		Bundle bundle = new Bundle();
    		bundle.putString("storeName", strStoreName);
    		it.putExtras(bundle);
    		startActivity(it);
    		break;
    	default:
    		break;
    	}
    }
}
