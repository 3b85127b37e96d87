/*
 * Builds the main screen as a tab host with five tabs, each running its own activity, plus a radio
 * group that picks among them. onCreate resets four boolean flags in the application object and
 * then calls init to wire the views. init renumbers the radio buttons 0 to 4 to match the order
 * the tabs are added, so the checked-change listener can turn a button id straight into a tab
 * index.
 */
package cn.com.mivevan.zzjs;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class mainTabActivity extends TabActivity {

    private ZSJSSettings app = null;
	
	public View msgTitle;

	public RadioGroup mMainrg;
	public RadioButton mRB01, mRB02, mRB03, mRB04,mRB05;

	public TabHost th;

	public static final String TS_HOME_NEWS = "news";
	public static final String TS_ZHENGWU = "zhengwu";
	public static final String TS_READ = "read";
	public static final String TS_DOCTOR = "doctor";
	public static final String TS_MORE = "more";

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
	       setContentView(R.layout.main);
	       
	       // The cast throws ClassCastException unless the manifest's application class is
	       // ZSJSSettings.
	       app = (ZSJSSettings)mainTabActivity.this.getApplication();
	       
	       // These four flags are rewritten each time this screen is created, and only
	       // news_more_load starts true.
	       app.setBooleanValue("news_titlebar_load", false);
	       app.setBooleanValue("news_more_load", true);
	       app.setBooleanValue("zhengwu_titlebar_load", false);
	       app.setBooleanValue("changzhen_submenu_load", false);
	       
   	       init();
   }  
 
   public void init(){
   		this.mMainrg = (RadioGroup) findViewById(R.id.main_radio);
   		this.mRB01 = (RadioButton) findViewById(R.id.radio_button0);
   		// Replacing the layout ids with 0 to 4 ties each button to the tab at the same position,
   		// so reordering the addTab calls or these ids would show the wrong tab.
   		this.mRB01.setId(0);
   		this.mRB02 = (RadioButton) findViewById(R.id.radio_button1);
   		this.mRB02.setId(1);
   		this.mRB03 = (RadioButton) findViewById(R.id.radio_button2);
   		this.mRB03.setId(2);
   		this.mRB04 = (RadioButton) findViewById(R.id.radio_button3);  
   		this.mRB04.setId(3);
   		this.mRB05 = (RadioButton) findViewById(R.id.radio_button4);  
   		this.mRB05.setId(4);
   		
   		this.th = this.getTabHost();	// 得到tabHost的实例
   		// 设置tab的属性
   		TabHost.TabSpec ts = th.newTabSpec(TS_HOME_NEWS); 
   		ts.setIndicator(TS_HOME_NEWS);
   		ts.setContent(new Intent(mainTabActivity.this, home.class));
   		th.addTab(ts);
   		
   		ts = th.newTabSpec(TS_ZHENGWU); 
   		ts.setIndicator(TS_ZHENGWU);
   		ts.setContent(new Intent(mainTabActivity.this, ZhengwuActivity.class));
   		th.addTab(ts);
   		
   		ts = th.newTabSpec(TS_READ); 
   		ts.setIndicator(TS_READ);
   		ts.setContent(new Intent(mainTabActivity.this, MainRead.class));
   		th.addTab(ts);
   		
   		ts = th.newTabSpec(TS_DOCTOR); 
   		ts.setIndicator(TS_DOCTOR);
   		ts.setContent(new Intent(mainTabActivity.this, Doctor.class));
   		th.addTab(ts);
   		
   		ts = th.newTabSpec(TS_MORE); 
   		ts.setIndicator(TS_MORE);
   		ts.setContent(new Intent(mainTabActivity.this, more.class));
   		th.addTab(ts);
   		
   		
   		// 设置当前tab        
   		th.setCurrentTab(0);
  		mRB01.setButtonDrawable(R.drawable.home_btn_bg_d);
  		// The first button is checked before the listener is attached, so this call does not run
  		// onCheckedChanged.
  		mRB01.setChecked(true);
   		mMainrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
  			@Override
  			public void onCheckedChanged(RadioGroup group, int checkedId) {
  				// A checkedId of -1, as after clearCheck, falls to default and keeps the current
  				// tab.
  				switch (checkedId) {
  	  			case 0:
  	  				th.setCurrentTab(0);
  	  				break;
  	  			case 1:
  	  				th.setCurrentTab(1);
  	  				break;
  	  			case 2:
  	  				th.setCurrentTab(2);
  	  				break;
  	  			case 3:
  	  				th.setCurrentTab(3);
  	  				break;
  	  			case 4:
  	  				th.setCurrentTab(4);
  	  				break;
  	  			default:
  	  				break;
  				}
  			}
  		});
   }

}
