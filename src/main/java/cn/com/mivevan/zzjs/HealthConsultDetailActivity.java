/*
 * Shows one consultation's date, question and answer, read from the launching Intent's "date",
 * "question" and "answer" extras. A back button gets a pressed-state background while touched.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class HealthConsultDetailActivity extends Activity
{   
	private static String TAG = "HealthConsultDetailActivity";
	private String m_datetime = "";
	private String m_question = "";
	private String m_answer = "";
	
	private TextView m_tv_datetime = null;
	private TextView m_tv_question = null;
	private TextView m_tv_answer = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d( TAG, "onCreate call" );
		
		Intent it = getIntent();
		m_datetime = it.getStringExtra( "date" );
		m_question = it.getStringExtra( "question" );
		m_answer = it.getStringExtra( "answer" );
		// An empty answer is replaced with a placeholder meaning no expert reply yet. The "answer"
		// extra must be present, because a null value would throw here.
		if (m_answer.equals("")) {
			m_answer = "暂无专家回复";
		}
		
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.health_consult_detail);	
			
		Button btnBack = (Button) findViewById( R.id.backDetail );
		btnBack.setBackgroundResource( R.drawable.back_btn );
		btnBack.setOnTouchListener(  new View.OnTouchListener(){

			public boolean onTouch( View arg0, MotionEvent arg1 )
			{
				if( arg1.getAction() == MotionEvent.ACTION_DOWN ) {
					arg0.setBackgroundResource( R.drawable.back_btn_pressed );
				}
				else if( arg1.getAction() == MotionEvent.ACTION_UP){
					arg0.setBackgroundResource( R.drawable.back_btn );
				}
				// Returning false leaves the touch unconsumed, so click handling still runs.
				return false;
			}

		} );
		TextView tv = (TextView)findViewById( R.id.tvDetail );
		tv.setText("问答详情");		
		
		// These lookups must follow setContentView, because findViewById returns null before the
		// layout is set.
		m_tv_datetime = (TextView)findViewById( R.id.tvdate );
		m_tv_question = (TextView)findViewById( R.id.tvquestion );
		m_tv_answer = (TextView)findViewById( R.id.tvanswer );
		
		m_tv_datetime.setText( m_datetime );
		m_tv_question.setText( m_question );
		m_tv_answer.setText( m_answer );
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		Log.d( TAG, "onStart call" );
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		Log.d( TAG, "onRestart call" );
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d( TAG, "onResume call" );
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		Log.d( TAG, "onPause call" );
	}
	
	@Override
    public void onDestroy()
    {
    	super.onDestroy();
    	Log.d( TAG, "onDestroy" );
    }
	
   /**
    * Only the backDetail id is handled; it behaves like the system back key.
    */
   public void OnDetailButtonClick(View target)
   {
  	   switch( target.getId() ){
	   		case R.id.backDetail:{
	   			onBackPressed();
	   		}
	   		break;
	   		
	   		default:
	   		break;
	   }
   }
}
