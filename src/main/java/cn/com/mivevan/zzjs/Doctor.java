/*
 * Shows a home screen with two navigation buttons and a swipeable set of health tips loaded in the
 * background. init looks up the views and queues a GET message on the activity's own handler. The
 * handler shows the progress bar and starts HealthTipGetThread, which calls
 * JKRemoteEngine.getHealthTips and posts OK or FAIL back. On OK the main thread reads
 * JKRemoteEngine.title and content, adds one TextView per title to the paging view group, and
 * hooks the page indicator to it. On FAIL a centered toast is shown, and its text depends on
 * whether the failure was a network error.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Doctor extends Activity {
	// 进度条
	private ProgressBar pbDoctor = null;

	// 预约挂号按钮
	private Button m_btn_appointment_making = null;

	// 健康咨询按钮
	private Button m_btn_health_consulting = null;

	// 分页滑动组件
	private MyViewGroup viewGroup;

	private PageControlView pageControl;

	/**
	 * Placeholders only: the OK branch replaces both arrays with JKRemoteEngine's, so the size 4
	 * here does not limit the page count.
	 */
	private String[] title = new String[4];
	private String[] content = new String[4];

	// consts define
	private final int DATA_EVT_DOCTOR_GET = 1;
	private final int DATA_EVT_DOCTOR_OK = 2;
	private final int DATA_EVT_DOCTOR_FAIL = 3;

	// objects define
	private DataGetEventHandler m_handler = new DataGetEventHandler();
	/**
	 * Holds the running fetch thread; both OK and FAIL clear it, so it is non-null only while a
	 * fetch is in flight.
	 */
	private HealthTipGetThread m_healthtip_thread = null;

	int iItem = 0;

	// method define
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor);
		init();
	}

	/**
	 * Called on the main thread through DataGetEventHandler, so every view change happens here and
	 * never in the worker thread.
	 */
	void HandleDataEvent(Message in_msg) {
		Toast toast = null;
		switch (in_msg.what) {
		case DATA_EVT_DOCTOR_GET:
			pbDoctor.setVisibility(View.VISIBLE);
			m_healthtip_thread = new HealthTipGetThread();
			m_healthtip_thread.start();
			break;
		case DATA_EVT_DOCTOR_OK:
			m_healthtip_thread = null;
			pbDoctor.setVisibility(View.INVISIBLE);

			int textviewWidth;
			int fontSize;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Picks the text width and font size from the exact screen width in pixels. For
			// example, a 320-pixel screen gives 300-pixel-wide text at size 15, and any unlisted
			// width, such as 720, falls back to the 480 values.
			switch (dm.widthPixels) {
			case 480:
				textviewWidth = 450;
				fontSize = 17;
				break;
			case 320:
				textviewWidth = 300;
				fontSize = 15;
				break;
			case 240:
				textviewWidth = 220;
				fontSize = 13;
				break;
			default:
				textviewWidth = 450;
				fontSize = 17;
				break;
			}
			// Read only after the worker has reported success; the loop runs over title.length and
			// indexes content with the same i, so content must hold at least as many entries as
			// title.
			title = JKRemoteEngine.title;
			content = JKRemoteEngine.content;
			viewGroup = (MyViewGroup) this.findViewById(R.id.myViewGroup);
			for (int i = 0; i < title.length; i++) {
				TextView tv = new TextView(this);
				tv.setWidth(textviewWidth);
				tv.setTextSize(fontSize);
				tv.setTextColor(0xff3c3c3c);
				tv.setText(title[i] + "\n" + content[i]);
				tv.setSingleLine(false);
				tv.setPadding(10, 5, 10, 5);
				viewGroup.addView(tv);
			}

			// The count is taken after all children are added so the indicator shows one mark per
			// page; generatePageControl(0) marks the first page.
			pageControl.setCount(viewGroup.getChildCount());
			pageControl.generatePageControl(0);

			// Registers the indicator as the scroll callback so that swiping between pages moves
			// the highlighted mark.
			viewGroup.setScrollToScreenCallback(pageControl);
			break;
		case DATA_EVT_DOCTOR_FAIL:
			m_healthtip_thread = null;
			pbDoctor.setVisibility(View.INVISIBLE);
			// The worker sets arg1 to 1 only for RESULT_CODE_NETWORK_ERROR; any other failure
			// leaves it at 0 and shows the generic message.
			if (in_msg.arg1 == 1) {
				toast = Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接",
						Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(getApplicationContext(), "加载不成功",
						Toast.LENGTH_LONG);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Finds the views and attaches the shared click listener before the fetch starts. sendMessage
	 * only queues the GET event, so the fetch begins after onCreate has returned.
	 */
	public void init() {
		// 进度条
		pbDoctor = (ProgressBar) findViewById(R.id.progressBarDoctor);

		// 预约挂号按钮
		m_btn_appointment_making = (Button) findViewById(R.id.btn_appointment_making);
		// 健康咨询按钮
		m_btn_health_consulting = (Button) findViewById(R.id.btn_health_consulting);
		// 预约挂号按钮回调
		m_btn_appointment_making.setOnClickListener(onclick_handler);
		// 健康咨询按钮回调
		m_btn_health_consulting.setOnClickListener(onclick_handler);

		pageControl = (PageControlView) findViewById(R.id.pageControl);

		Message msg = m_handler.obtainMessage();
		msg.what = DATA_EVT_DOCTOR_GET;
		m_handler.sendMessage(msg);
	}

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper;
	 * messages the worker sends are handled there.
	 */
	private class DataGetEventHandler extends Handler {
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}

	private class HealthTipGetThread extends Thread {
		public HealthTipGetThread() {
		}

		public void run() {
			// Runs off the main thread and touches no views; its only output is the OK or FAIL
			// message it posts to m_handler.
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getHealthTips();
			Message msg = m_handler.obtainMessage();
			if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				msg.what = DATA_EVT_DOCTOR_OK;
			} else {
				msg.what = DATA_EVT_DOCTOR_FAIL;
				if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR)
					msg.arg1 = 1;
			}
			m_handler.sendMessage(msg);
		}
	}

	/**
	 * Asks for confirmation before leaving. Only the positive button finishes the activity, and
	 * the negative button just closes the dialog.
	 */
	public void onBackPressed() {

		new AlertDialog.Builder(this).setTitle("是否退出掌中江苏?").setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Doctor.this.finish();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * One listener is shared by both buttons and chooses the target activity by view id; any other
	 * id is ignored.
	 */
	private View.OnClickListener onclick_handler = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_appointment_making: {
				Intent it = new Intent(Doctor.this, HospitalActivity.class);
				startActivity(it);
			}
				break;
			case R.id.btn_health_consulting: {
				Intent it = new Intent(Doctor.this,
						HealthConsultStartupActivity.class);
				startActivity(it);
			}
				break;

			default:
				break;
			}
		}
	};

}
