/*
 * Dialog with confirm, cancel and no-prompt controls that records the checkbox state in the
 * ZSJSSettings application object under update_prompt_show. onCreate inflates the layout and
 * routes all three controls to onClick. It also resets the setting to "true" each time the dialog
 * is created. Confirm only dismisses; cancel starts mainTabActivity and then dismisses; the
 * checkbox writes "false" when checked and "true" when unchecked.
 */
package cn.com.mivevan.zzjs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {
	
	private static final int APK_GET_REQ = 3;
	
	private Button btnConfirm = null;
	private Button btnCancel = null;
	
	private CheckBox cbNoPrompt = null;
	private ZSJSSettings app = null;
	
	splashActivity splash = new splashActivity();

	Context context;

	public VersionUpdateDialog(Context context) {
		super(context);
		this.context = context;
	}

	public VersionUpdateDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.version_update_dialog);
		
		btnConfirm = (Button)findViewById(R.id.btnConfirm);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		cbNoPrompt = (CheckBox)findViewById(R.id.cbNoPrompt);
		
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		cbNoPrompt.setOnClickListener(this);
		
		// The cast requires the application class to be ZSJSSettings; otherwise it throws
		// ClassCastException.
		app = (ZSJSSettings)getContext().getApplicationContext();
		app.setStringValue("update_prompt_show", "true");
	}

	@Override
	public void onClick(View v) {
		app = (ZSJSSettings)getContext().getApplicationContext();
		
		switch(v.getId()) {
		case R.id.btnConfirm:
			//更新版本按钮的处理
			this.dismiss();
			break;
		case R.id.btnCancel:
			// The intent is built from the application context, but the activity is started
			// through the dialog's own context.
			Intent it = new Intent(getContext().getApplicationContext(), mainTabActivity.class);
			getContext().startActivity(it);
	
			this.dismiss();
			break;
		case R.id.cbNoPrompt:
			if(cbNoPrompt.isChecked()) {
				app.setStringValue("update_prompt_show", "false");
			}
			else {
				app.setStringValue("update_prompt_show", "true");
			}
			break;
		}
	}
}
