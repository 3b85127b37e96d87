/*
 * Collects a health consultation question, submits it to the server on a worker thread, and closes
 * the screen on success. A commit click checks the text and posts SUMMIT_REQ to SummitHandler. The
 * handler shows the progress bar and starts SummitThread, which calls
 * JKRemoteEngine.submitUserConsulting and posts SUMMIT_OK or SUMMIT_FAIL back. The handler is
 * created with the activity on the UI thread, so all view changes happen there while the network
 * call stays off it.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class HealthConsultComposeActivity extends Activity
{   
	private static final String TAG = "HealthConsultComposeActivity";	
	private RelativeLayout rlComposeBg = null;
	final Activity context = this;
	private ProgressBar pbCompose = null;
	private EditText m_et_question = null;
	private Button m_bt_summit = null;
	
	// 添加用户健康咨询所需参数。
	private String m_str_title = ""; // 咨询问题的前20个字。
	/**
	 * Fixed user guid sent with every submission; nothing in this class changes it.
	 */
	private String m_str_guid = "99999999-9999-9999-9999-999999999999";
	private String m_str_content = "";
	private String m_str_usrIP = "";
	
	private GeneralOutParam m_outParam = new GeneralOutParam();
	/**
	 * Created while the activity is constructed, so its messages run on the main thread's looper.
	 */
	private SummitHandler m_handler = new SummitHandler();
	private SummitThread m_thread = null;
	
	/**
	 * Message codes: the click handler posts SUMMIT_REQ, and SummitThread posts SUMMIT_OK or
	 * SUMMIT_FAIL.
	 */
	private static final int SUMMIT_REQ = 0;
	private static final int SUMMIT_OK = 1;
	private static final int SUMMIT_FAIL = 2;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d( TAG, "onCreate call" );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.health_consult_compose);	
		pbCompose = (ProgressBar)findViewById( R.id.progressBarCompose );
		 
		Button btnBack = (Button) findViewById( R.id.backCompose );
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
				// Returning false leaves the event unconsumed, so the button's normal click
				// handling still runs.
				return false;
			}

		} );
		TextView tv = (TextView)findViewById( R.id.tvCompose );
		tv.setText("健康咨询");
		
		m_et_question = (EditText)findViewById( R.id.etquestion );
		m_bt_summit = (Button)findViewById( R.id.btncommit );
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
	
   public void OnCommitButtonClick(View target)
   {
  	   Toast tt = null;
  	   switch( target.getId() ){
	   		case R.id.backCompose:{
	   			onBackPressed();
	   		}
	   		break;
	   		
	   		case R.id.btncommit:{
	   			m_str_content = m_et_question.getText().toString().trim();
	   			// The title is the first 20 characters of the trimmed text: 35 characters give a
	   			// 20-character title, and 12 characters give the whole string.
	   			if(m_str_content.length() <= 20)
	   			{
	   				m_str_title = m_str_content;
	   			}
	   			else
	   			{
	   				m_str_title = m_str_content.substring(0, 20);
	   			}
	   			// Input that is empty after trimming shows a toast and breaks out of the switch
	   			// without submitting.
	   			if ( 0 == m_str_content.length() ) {
	   				tt = Toast.makeText(this, "请输入需要咨询的问题!", Toast.LENGTH_SHORT);
	  	   		    tt.show();
	  	   		    break;
	   			}
	   			
	   			// Disabling the button here blocks a second tap before the handler runs, so two
	   			// submit threads are not started.
	   			m_bt_summit.setEnabled( false );
	   			m_handler.sendEmptyMessage( SUMMIT_REQ );
	   		}
	   		break;
	   		
	   		default:
	   		break;
	   }
   }
   
   private class SummitHandler extends Handler
   {
   	  public void handleMessage( Message msg )
   	  {
   		 HandlerSummitMessage( msg );
   	  }
   }
   
   private void HandlerSummitMessage(Message msg)
   {
   	  switch (msg.what) {
		case SUMMIT_REQ: {
			pbCompose.setVisibility( View.VISIBLE );
			
			m_bt_summit.setEnabled( false );
			// The worker reads the title and content fields written by the click handler; starting
			// the thread makes those writes visible to it.
			m_thread = new SummitThread();
			m_thread.start();
		}
		break;

		case SUMMIT_OK: {
			pbCompose.setVisibility( View.INVISIBLE );
			
			m_thread = null;  
			m_bt_summit.setEnabled( true );
			// On success the activity closes and returns to whatever launched it.
			context.finish();
		}
		break;

		case SUMMIT_FAIL: {
			pbCompose.setVisibility( View.INVISIBLE );	
			
			m_thread = null;
			m_bt_summit.setEnabled( true );
						
			Toast tt = Toast.makeText(this, "网络故障，请检查网络情况", Toast.LENGTH_LONG);
  	   		tt.show();
		}
		break;

		default:
			break;
		}
   }
 
   private class SummitThread extends Thread
   {
   	  public void run()
   	  {
   		 // 向服务器提交健康咨询内容。
   		 JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.submitUserConsulting( m_str_guid, m_str_title, m_str_content, m_outParam );
   		
   		 if ( ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK ) {
   			 m_handler.sendEmptyMessage( SUMMIT_OK );
   		 }
   		 else {
			 // obtainMessage ties the message to m_handler, so sendMessage delivers it to
			 // HandlerSummitMessage on the main thread.
			 Message msg = m_handler.obtainMessage();
			 msg.what = SUMMIT_FAIL;
			 			
			 if ( ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR ) {
				msg.arg1 = 1; // 1 通用错误
		     } else {
			    msg.arg1 = 2; // 2 其他错误
		     }
			 
			 m_handler.sendMessage( msg );
   		 }
   	  }
   	}
}
