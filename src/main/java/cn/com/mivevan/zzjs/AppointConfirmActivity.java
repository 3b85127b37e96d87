/*
 * Shows the appointment details passed in by the launching Intent, collects the patient's name, ID
 * number, gender and phone, validates them, and submits the appointment on a worker thread.
 * onCreate inflates the layout and calls init, which fills the patient fields from values kept in
 * the application's ZSJSSettings; onCreate then shows the chosen hospital, section, doctor and
 * schedule. OnCommitClick checks the input, saves it back to settings and starts the remote call.
 * The call's outcome reaches m_handler as a message code, and the handler either toasts
 * m_error_msg or opens AppointResponseActivity with the same details and finishes with RESULT_OK.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/*
 * 预约挂号订单  详情
 */
public class AppointConfirmActivity extends Activity {
	private RelativeLayout rlSubmitBg = null;
	final Activity context = this;
	/**
	 * Values for msg.what in m_handler; the worker thread in OnCommitClick sends
	 * SUBMIT_APPOINTMENT_OK or SUBMIT_APPOINTMENT_FAILED.
	 */
	private static final int SUBSCRIBE_JKGW_SUCCESS = 1;
	private static final int SUBSCRIBE_JKGW_FAILED = 2;
	private static final int JKOM_REGISTER_SUCCESS = 3;
	private static final int JKOM_REGISTER_FAILED = 4;
	private static final int SUBMIT_APPOINTMENT_OK = 5;
	private static final int SUBMIT_APPOINTMENT_FAILED = 6;
	
	private ProgressBar pbSubmit = null;
	private final String TAG = "AppointConfirm";

	private ZSJSSettings settings;
	private String [] str_array_gender = null;
    private TextView m_tvHospital = null;// 所选医院
    private TextView m_tvSector = null; // 所选科室
    private TextView m_tvExpert = null; // 所选专家
    private TextView m_tvTitle = null; // 所选专家职称
    private TextView m_tvDate = null; // 所选时间日期
    private EditText m_tvTel = null; // 联系电话
	private EditText m_et_patient_name = null; // 就诊者姓名
	private EditText m_et_patient_id = null; // 就诊者身份证号码
	private Button m_sp_patient_gender = null; // 就诊者性别

	
    private String m_str_sex = "";
    /**
     * Index into str_array_gender of the chosen gender. It starts at 0, so the dialog preselects
     * the first entry. OnCommitClick reads the gender from this index, not from the button text.
     */
    private int m_gender_index = 0;
    private String m_str_hospitalID = "", m_str_hospitalName = ""; // 选中的医院
  	private String m_str_sectionID = "", m_str_sectionName = ""; // 选中的科室
  	private String m_str_doctorID = "", m_str_doctorName = "";// 选中的专家
  	private String m_str_doctorTitle = ""; // 职称
  	/**
  	 * m_str_date and m_str_part are sent to the remote call, while m_str_schedult is the display
  	 * text shown in m_tvDate and passed to the response screen.
  	 */
  	private String m_str_date = "";// 选中的日期
  	private String m_str_part = "";// 选中的时段
  	private String m_str_schedult = "";
    private String m_str_tel = "";
    
    private String m_validate_code ="";// 验证码
    /**
     * Text for the SUBMIT_APPOINTMENT_FAILED toast; the worker thread writes it before sending
     * that code, so the handler reads the new value.
     */
    private String m_error_msg = null;// 出错信息
    
    public AppointConfirmActivity() {
	}
  	/**
  	 * Must run after setContentView because it looks up views. It pre-fills phone, name and ID
  	 * from the keys telephone_number, patient_name and patient_id, the same keys OnCommitClick
  	 * writes, so the last submitted values reappear.
  	 */
  	void init(){
  		settings = (ZSJSSettings) this.getApplication();
  		
  		this.str_array_gender = this.getResources().getStringArray(R.array.gender);
  		 // 电话号码
        m_tvTel = (EditText) this.findViewById(R.id.etTel);
    	String str_telephone = settings.getStringValue("telephone_number");
    	m_tvTel.setText(str_telephone);
  		
  		
  		// 就诊者姓名
		m_et_patient_name = (EditText)this.findViewById(R.id.et_patient_name);
		// 就诊者身份证号码
		m_et_patient_id = (EditText)this.findViewById(R.id.et_patient_id);
		// 就诊者性别
		this.m_sp_patient_gender = (Button)this.findViewById(R.id.patient_gender);
		m_sp_patient_gender.setOnClickListener(onclick_handler);
		
		// While m_str_sex is empty the button shows the first gender entry, which matches
		// m_gender_index starting at 0.
		if(!m_str_sex.equals(""))
			m_sp_patient_gender.setText(m_str_sex);
		else 
			m_sp_patient_gender.setText(str_array_gender[0]);
		// 设置本地存储的值 - 就诊者姓名
    	m_et_patient_name.setText(settings.getStringValue("patient_name"));
    	// 设置本地存储的值 - 就诊者身份证号码
    	m_et_patient_id.setText(settings.getStringValue("patient_id"));
  	}
  	//--- 自定义消息传递handler ---
  	Handler m_handler = new Handler(){
  		// Success messages form a chain. SUBSCRIBE_JKGW_SUCCESS leads to JKOM_REGISTER_SUCCESS one
  		// second later, then to SUBMIT_APPOINTMENT_OK another second later, which opens the result
  		// screen. Failure messages hide the progress bar; SUBMIT_APPOINTMENT_FAILED also shows
  		// m_error_msg.
  		public void handleMessage(Message msg){
  			switch(msg.what){
  			case SUBSCRIBE_JKGW_SUCCESS:
  				rlSubmitBg.setBackgroundColor(Color.WHITE);
  				pbSubmit.setVisibility(View.INVISIBLE);
  				// The next step is posted from a new thread with a 1000 ms delay; the delayed
  				// message is still handled on m_handler's thread, so UI calls there are allowed.
  				new Thread(new Runnable() {
  					public void run() {
  						Message msg = m_handler.obtainMessage();
  	  					msg.what = JKOM_REGISTER_SUCCESS;
  	  					m_handler.sendMessageDelayed(msg, 1000);
  					}
  				}).start();
  				break;
  			case SUBSCRIBE_JKGW_FAILED:
  				pbSubmit.setVisibility(View.INVISIBLE);
  				break;
  			case JKOM_REGISTER_SUCCESS:// 完成预约流程
  				pbSubmit.setVisibility(View.INVISIBLE);
  				new Thread(new Runnable() {
  					public void run() {
  						Message msg = m_handler.obtainMessage();
  	  					msg.what = SUBMIT_APPOINTMENT_OK;
  	  					m_handler.sendMessageDelayed(msg, 1000);
  					}
  				}).start();
  				break;
  			case JKOM_REGISTER_FAILED:
  				pbSubmit.setVisibility(View.INVISIBLE);
  				break;
  			
  			case SUBMIT_APPOINTMENT_OK:// 预约成功
  				rlSubmitBg.setBackgroundColor(Color.WHITE);
  				pbSubmit.setVisibility(View.INVISIBLE);
  				// These keys must match the ones AppointResponseActivity reads; "date" carries the
  				// display string m_str_schedult, not m_str_date.
  				Intent it = new Intent(getApplicationContext(),AppointResponseActivity.class);
  				Bundle bd = new Bundle();
  				bd.putString("hospital", m_str_hospitalName);
  				bd.putString("sector", m_str_sectionName);
  				bd.putString("expert", m_str_doctorName);
  				bd.putString("title", m_str_doctorTitle);
  				bd.putString("date", m_str_schedult);
  				bd.putString("tel", m_str_tel);
  				it.putExtras(bd);
  				startActivity(it);
  				// The result is set before finish so that a caller that started this screen for a
  				// result receives RESULT_OK.
  				setResult(Activity.RESULT_OK);
  				// 销毁第一个预约者看到的界面
  				finish();
  				break;
  			case SUBMIT_APPOINTMENT_FAILED:// 预约失败
  				pbSubmit.setVisibility(View.INVISIBLE);
  				Toast textToast = Toast.makeText(AppointConfirmActivity.this, m_error_msg, Toast.LENGTH_LONG);
  				textToast.show();
  				break;	
  			default:
  				break;
  			}
  			
  		}
  	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.appoint_confirm);
        //----------------
        rlSubmitBg = (RelativeLayout)this.findViewById(R.id.submitBg);
        pbSubmit = (ProgressBar)this.findViewById(R.id.progressBarSubmit);
        
        Button btnBack = (Button) this.findViewById(R.id.backSubmit);
        btnBack.setBackgroundResource(R.drawable.back_btn);
        btnBack.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					v.setBackgroundResource(R.drawable.back_btn_pressed);
				else if(event.getAction() == MotionEvent.ACTION_UP)
					v.setBackgroundResource(R.drawable.back_btn);
				// Returning false leaves the touch unconsumed, so the button's normal click
				// handling still runs after the background swap.
				return false;
			}        	
        });
        TextView tvSubmit = (TextView)this.findViewById(R.id.tvSubmit);
        tvSubmit.setText("您的预约挂号订单信息");
        this.init();
        m_tvHospital = (TextView)this.findViewById(R.id.tvHospital);
        m_tvSector = (TextView)this.findViewById(R.id.tvSector);
        m_tvExpert = (TextView)this.findViewById(R.id.tvExpert);
        m_tvTitle = (TextView)this.findViewById(R.id.tvTitle);
        m_tvDate = (TextView)this.findViewById(R.id.tvSchedule);
        m_tvTel = (EditText)this.findViewById(R.id.etTel);
        // The launching Intent must carry extras with these keys; the strings read here feed both
        // the labels and the remote call.
        m_str_hospitalID = data.getExtras().getString("hospital_id");
        m_str_hospitalName = data.getExtras().getString("hospital_name");
        m_str_sectionID = data.getExtras().getString("section_id");
        m_str_sectionName = data.getExtras().getString("section_name");
        m_str_doctorID = data.getExtras().getString("doctor_id");
        m_str_doctorName = data.getExtras().getString("doctor_name");
        m_str_doctorTitle = data.getExtras().getString("doctor_title");
        m_str_date = data.getExtras().getString("date");
        m_str_part = data.getExtras().getString("part");
        m_str_schedult = data.getExtras().getString("schedult");
        
        m_tvHospital.setText(m_str_hospitalName);
        m_tvSector.setText(m_str_sectionName);
        m_tvExpert.setText(m_str_doctorName);
        m_tvTitle.setText(m_str_doctorTitle);
        m_tvDate.setText(m_str_schedult);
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
    //------------------------------
    // 预约挂号验证过程中的处理事件
    View.OnClickListener onclick_handler = new View.OnClickListener() {
  		
  		@Override
  		public void onClick(View v) {
  			// Only the gender button is handled. The dialog preselects m_gender_index, and a
  			// choice updates both the button label and the index before the dialog closes.
  			switch(v.getId()){
  			case R.id.patient_gender:
  				AlertDialog ad = new AlertDialog.Builder(AppointConfirmActivity.this).setCancelable(true).setTitle("选择性别")
  		    	.setNegativeButton("取消",new DialogInterface.OnClickListener() {
  		            public void onClick(DialogInterface dialog, int which) {
  		                dialog.cancel();
  		            }
  		        })
  		    	.setSingleChoiceItems(str_array_gender, 
  	                	m_gender_index, 
  	                    new DialogInterface.OnClickListener() {
  	                        public void onClick(DialogInterface dialog, int item) {
  	                        	
  	          				   m_sp_patient_gender.setText(str_array_gender[item]);
  	          				   m_gender_index = item;
  	                           dialog.cancel();
  	                        }
  	                    })
  		        .create();
  				 ad.show();
  				break;
  			}
  		}
  	};
  	
	/**
	 * The checks run in order (name, ID number, phone), and only the first failing check's prompt
	 * is shown; for example, an empty name with a bad phone prompts only for the name. On success
	 * the values are saved to settings even if nothing is then submitted.
	 */
	public void OnCommitClick(View target) {
		boolean is_input_complete = false;
		String prompt_content = "";
		String strTel = this.m_tvTel.getText().toString();
		IDcardVerifyUtil IDverifier = new IDcardVerifyUtil();
		String strPatientName = this.m_et_patient_name.getText().toString();
  		String strPatientID = this.m_et_patient_id.getText().toString();
  		String strPatientGender = this.str_array_gender[this.m_gender_index];	
  		// The ID is upper-cased and written back to the field, so any lower-case letters the user
  		// typed appear upper-case and are validated that way.
  		strPatientID = strPatientID.toUpperCase();
		
		this.m_et_patient_id.setText(strPatientID);
		// The phone is trimmed before the 11-character check, so surrounding spaces don't make a
		// valid number fail.
		strTel = strTel.trim();
		if(strPatientName.length() == 0)
	        prompt_content = "请输入就诊者姓名！" ;
	    else if(!(IDverifier.Verify(strPatientID)))
	    	prompt_content = "请输入有效的身份证号码，这是取号时的重要凭证！";
	    else if(strTel.length() != 11)
	    	prompt_content = "请输入有效的联系电话";
	    else{
	    	prompt_content = "";
	    	is_input_complete = true;
	    	// A valid 15-character number is converted with uptoeighteen, so the converted value
	    	// is the one saved and submitted.
	    	if(strPatientID.length() == 15)
	    		strPatientID = IDverifier.uptoeighteen(strPatientID);
	    }
	    
	    if(is_input_complete != true){
	    	Toast toast = Toast.makeText(this, prompt_content, Toast.LENGTH_SHORT);
		    toast.setGravity(Gravity.CENTER, 0, 0);
		    toast.show();
	    }else{
	    	
	    	// 保存所填信息
			settings.setStringValue("telephone_number",strTel);
			settings.setStringValue("patient_name",strPatientName);
			settings.setStringValue("patient_id",strPatientID);
			settings.setStringValue("patient_gender",strPatientGender);
			
			// 名医堂暂不支持预约挂号
			if(m_str_sectionName.equals("名医堂")){
				Toast toast = Toast.makeText(this, "名医堂专家的预约挂号，请拨打118114转健康频道！", Toast.LENGTH_SHORT);
			    toast.setGravity(Gravity.CENTER, 0, 0);
			    toast.show();
			}else{
				
			// 从身份证号码中取出生日期 yyyy-MM-dd
			String strPatientBirthday = new StringBuilder(strPatientID.substring(6, 10)).append("-")
						.append(strPatientID.substring(10, 12)).append("-")
						.append(strPatientID.substring(12, 14)).toString();
			// strPatientBirthday above joins characters 6–9, 10–11 and 12–13 with dashes; for
			// example, digits 19800115 at those places give "1980-01-15". strID is a final copy so
			// that the worker thread can capture it.
			final String strID = strPatientID;
			// Set before the thread starts because the SUBMIT_APPOINTMENT_OK case passes m_str_tel
			// to the response screen.
			m_str_tel = strTel;
			// The bar stays visible until m_handler handles the reply, and both the success and
			// the failure case hide it.
			pbSubmit.setVisibility(View.VISIBLE);
			// The register call runs off the UI thread; its reply comes back through m_handler.
			new Thread(new Runnable() {
				public void run() {
    		String result_msg = JKRemoteEngine.AppointRegister(m_str_hospitalID,m_str_sectionID,m_str_doctorID,m_str_date, m_str_part,
    				m_str_tel,strPatientName,strID,strPatientBirthday,strPatientGender);
    		// "ok" in any letter case means success; "error" maps to a generic message; any other
    		// reply text is shown to the user as the error itself.
    		if(result_msg.equalsIgnoreCase("ok")){
    			m_handler.sendEmptyMessage(SUBMIT_APPOINTMENT_OK);
    		}else if(result_msg.equalsIgnoreCase("error")){
    			m_error_msg = "提交失败，未知错误";
    			m_handler.sendEmptyMessage(SUBMIT_APPOINTMENT_FAILED);
    		}else{
    			m_error_msg = result_msg;
    			m_handler.sendEmptyMessage(SUBMIT_APPOINTMENT_FAILED);
    		}
				}
			}).start();
			
		}
			
	}	
	}
	public void onSubmitClick(View target) {
		// Only the back button id is acted on; clicks from other views fall through and do
		// nothing.
		switch (target.getId()) {
		case R.id.backSubmit:
			this.onBackPressed();
			break;
		}
	}
}
