/*
 * Shows the disclaimer layout and has no other behavior.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.os.Bundle;

public class disclaimerActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
	}
	
}
