// Stand-in for the Baidu map screen: the map renderer is not rebuilt here (see the class comment).
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 商家地图. Stands in for the Baidu map screen: the store was shown on a Baidu MapView (com.baidu.mapapi),
 * a map renderer that is not rebuilt here. This screen looks the store up by the "storeName" extra and
 * marks its position (m_store_jw) on a plain view, map_View; a store without a position shows
 * R.string.str_nomap.
 */
public class BaiduMap extends Activity {
	// 一些事件定义
	private final int DATA_EVT_STORE_OK = 1;
	private final int DATA_EVT_STORE_FAIL = 2;
	// 标出商家位置的view
	private TextView tvMap = null;
	// 所选商家name
	private String strStoreName = "";
	// 商家信息
	private StoreInfo m_store_info = new StoreInfo();
	// 事件handle
	private DataGetEventHandler m_handler = new DataGetEventHandler();

	// 处理事件
	void HandleDataEvent(Message in_msg) {
		switch (in_msg.what) {
		case DATA_EVT_STORE_OK:
			if (m_store_info.getStoreJw().equals("")) {
				tvMap.setText(R.string.str_nomap);
			}
			else {
				// 标出商家的位置
				tvMap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pin, 0, 0);
				tvMap.setText(m_store_info.getStoreName() + "\n" + m_store_info.getStoreJw());
			}
			break;
		case DATA_EVT_STORE_FAIL:
			// 显示网络错误提示
			Toast toast = null;
			if (in_msg.arg1 == 1) {
			    toast = Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接", Toast.LENGTH_LONG);
			}
			else  {
			    toast = Toast.makeText(getApplicationContext(), "加载不成功", Toast.LENGTH_LONG);
			}
			// 居中显示
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		}
	}

	public void init() {
		Button btnBack = (Button) findViewById(R.id.backStoreMap);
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

		tvMap = (TextView) findViewById(R.id.map_View);

		// 取得所选商家name
		strStoreName = getIntent().getExtras().getString("storeName");

		// 获取商家详细信息
		new StoreInfoGetThread().start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_map);

		init();
	}

	/**
	 * onClick事件
	 *
	 * @param target
	 *            View
	 */
	public void onBaiduMapClick(View target) {
		switch (target.getId()) {
		case R.id.backStoreMap:
			onBackPressed();
			break;
		}
	}

	private class StoreInfoGetThread extends Thread {
		@Override
		public void run() {
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getStoreInfo(strStoreName, m_store_info);

			// 通知主线程更新数据
			Message msg = m_handler.obtainMessage();
			if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				msg.what = DATA_EVT_STORE_OK;
			}
			else {
				msg.what = DATA_EVT_STORE_FAIL;
				if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR) {
					msg.arg1 = 1;
				}
				else {
					msg.arg1 = 2;
				}
			}

			m_handler.sendMessage(msg);
		}
	}

	private class DataGetEventHandler extends Handler {
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}
}
