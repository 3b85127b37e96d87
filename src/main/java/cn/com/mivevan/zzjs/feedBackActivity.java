/*
 * Lets the user type feedback and send it by email: onFeedbackClick builds a send intent with a
 * fixed recipient and subject, takes the typed text as the body at click time, and opens a
 * chooser.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class feedBackActivity extends Activity{
	private EditText etFeedback = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbacks);
		etFeedback = (EditText) this.findViewById(R.id.et_sms_content);		
	}
	
	public void onFeedbackClick(View target) {
		switch (target.getId()) {
		case R.id.btn_mail_send:// 调用邮件发送模块
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			String[] strEmailReciver = new String[] { "feedback@mail.example" };
			String strEmailBody = etFeedback.getText().toString();
			intent.putExtra(Intent.EXTRA_EMAIL, strEmailReciver);
			intent.putExtra(Intent.EXTRA_SUBJECT, "【掌中江苏Android】问题反馈");
			intent.putExtra(Intent.EXTRA_TEXT, strEmailBody);
			// The chooser makes the user pick the mail app each time instead of a saved default.
			startActivity(Intent.createChooser(intent, "通过邮件分享"));
			break;
		}
	}
}
