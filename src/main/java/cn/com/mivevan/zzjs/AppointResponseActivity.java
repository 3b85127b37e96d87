/*
 * Displays the booked appointment's hospital, section, doctor, title, schedule and phone, read
 * from the extras that AppointConfirmActivity puts in its success Intent, and closes on back.
 * onCreate is the only place data enters: it inflates the layout, looks up the six text views and
 * copies each extra into both a field and its view.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/*
 * 预约挂号订单  详情结果
 */
public class AppointResponseActivity extends Activity {
	private final String TAG = "AppointResponse";
     private TextView m_tvHospital = null;// 所选医院
     private TextView m_tvSector = null; // 所选科室
     private TextView m_tvExpert = null; // 所选专家
     private TextView m_tvTitle = null; // 所选专家职称
     private TextView m_tvDate = null; // 所选时间日期
     private TextView m_tvTel = null; // 联系电话
     
     private String m_str_hospital = "";// 所选医院	
     private String m_str_sector = ""; // 所选科室
     private String m_str_expert = ""; // 所选专家
     private String m_str_title = ""; // 所选专家职称
     private String m_str_date = ""; // 所选时间日期
     private String m_str_tel = ""; // 联系电话
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        Log.d(TAG, "onCreate call");
        // Feature requests must precede setContentView, as Android refuses them once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.appoint_response);
        TextView tvResponse = (TextView)this.findViewById(R.id.tvResponse);
        tvResponse.setText("预约挂号订单详情");
        m_tvHospital = (TextView)this.findViewById(R.id.tvHospital);
        m_tvSector = (TextView)this.findViewById(R.id.tvSector);
        m_tvExpert = (TextView)this.findViewById(R.id.tvExpert);
        m_tvTitle = (TextView)this.findViewById(R.id.tvTitle);
        m_tvDate = (TextView)this.findViewById(R.id.tvSchedule);
        m_tvTel = (TextView)this.findViewById(R.id.tvTel);
        // Keys mirror the bundle built in AppointConfirmActivity's SUBMIT_APPOINTMENT_OK case;
        // "date" there holds the schedule display text, not a raw date.
        m_str_hospital = data.getExtras().getString("hospital");
        m_str_sector = data.getExtras().getString("sector");
        m_str_expert = data.getExtras().getString("expert");
        m_str_title = data.getExtras().getString("title");
        m_str_date = data.getExtras().getString("date");
        m_str_tel = data.getExtras().getString("tel");
        
        m_tvHospital.setText(m_str_hospital);
        m_tvSector.setText(m_str_sector);
        m_tvExpert.setText(m_str_expert);
        m_tvTitle.setText(m_str_title);
        m_tvDate.setText(m_str_date);
        m_tvTel.setText(m_str_tel);    
    }
    @Override
    public void onStart(){
    	super.onStart();
    	Log.d(TAG, "onStart call");
    }
    @Override
    public void onRestart(){
    	super.onRestart();
    	Log.d(TAG, "onRestart call");
    }
    @Override
    public void onResume(){
    	super.onResume();
    	Log.d(TAG, "onResume call");
    }
    @Override
    public void onPause(){
    	super.onStop();
    	Log.d(TAG, "onPause call");
    }
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	Log.d(TAG, "onDestroy");
    }
  //-----------------------------
    public void OnBack(View target) {
		this.finish();
	}
	//-----------------------------
	public void onResponseClick(View target) {
		// Only backResponse is handled; any other view id is ignored.
		switch (target.getId()) {
		case R.id.backResponse:
			this.onBackPressed();
			break;
		}
	}
}
