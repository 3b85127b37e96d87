/*
 * Shows a share screen whose text, target and kind come from the app's saved settings, then posts
 * the edited text to the chosen microblog service on a worker thread. onCreate picks the target.
 * For "sina" it uses a saved token and secret or, if none are saved, exchanges the callback's
 * oauth_verifier for an access token and saves it. For "tencent" it fills another screen's shared
 * OAuth object from intent extras and the callback URI. Both confirm buttons share one click
 * listener, and both post paths report back through a Handler that shows a toast on the main
 * thread.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.trinea.sns.service.QqTSdkService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.ImageItem;
import weibo4andriod.http.RequestToken;

public class WeiboShareConfirm extends Activity{
	
	private TextView tvTitle;
	private EditText etShareContent;
	
	private ZSJSSettings app = null;
	
	/**
	 * Text placed in the editor at creation; the post itself sends whatever the editor holds when
	 * a button is pressed.
	 */
	private String weibo_content="";
	private String sina_user_token="";
	private String sina_user_secret="";
	private String tencent_user_token="";
	private String tencent_user_secret="";
	/**
	 * Read from WEIBO_TARGET; only "sina" and "tencent" change the screen, and any other value
	 * leaves the buttons as the layout declares them.
	 */
	private String weibo_share_target="";
	private String weibo_picture_url="";
	/**
	 * Compared against "news", "app" and "picture"; it picks both the post call and which screen's
	 * OAuth objects the tencent path borrows.
	 */
	private String weibo_share_kind="";
	
	/**
	 * For the tencent path this is the OAuth object owned by another screen, chosen by share kind,
	 * filled with tokens here and replaced by the result of the access-token exchange.
	 */
	private OAuth oauth;
	private OAuthClient auth;
	/**
	 * Set only in getToken and sent with each tencent post.
	 */
	private String clientIp;
	private OAuthSelf authself;
	private QqTSdkService qqTSdkService;

	/**
	 * Message codes for m_handler; any value other than DATA_EVT_SEND_OK shows the failure toast.
	 */
	private final int DATA_EVT_SEND_OK = 1;
	private final int DATA_EVT_SEND_FAIL = 2;

	/**发送结果在主线程提示*/
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), msg.what == DATA_EVT_SEND_OK ? "发送成功！" : "发送失败！", Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.weibo_share_confirm);
		
		Button btnBack = (Button)this.findViewById(R.id.backWeiboShare);
		btnBack.setBackgroundResource(R.drawable.back_btn);
		
		/*返回结果信息显示页*/
		btnBack.setOnTouchListener(new OnTouchListener() {
	    	public boolean onTouch(View v, MotionEvent event) {	
	    		if(event.getAction() == MotionEvent.ACTION_DOWN) {
	        		/*TouchDown设置背景颜色*/
	        		v.setBackgroundResource(R.drawable.back_btn_pressed);
	        	} else if(event.getAction() == MotionEvent.ACTION_UP) {
	        		/*TouchUp恢复初始背景颜色*/
	        		v.setBackgroundResource(R.drawable.back_btn);
	        		WeiboShareConfirm.this.onBackPressed();
	        	}
	    		// Returns false so the event is not consumed and the button's default touch
	    		// handling still runs; the back action fires only on ACTION_UP.
	    		return false;
	    	}
	    });
		
		tvTitle = (TextView)findViewById(R.id.tv_share_title);
		etShareContent = (EditText)findViewById(R.id.etWeiboContent);
		
		Button btnConfirmSina = (Button) this.findViewById(R.id.btnConfirmSina);
		btnConfirmSina.setOnClickListener(onclick_handler);
		
		Button btnConfirmTencent = (Button) this.findViewById(R.id.btnConfirmTencent);
		btnConfirmTencent.setOnClickListener(onclick_handler);
		
		// The cast requires the manifest to declare ZSJSSettings as the application; each of the
		// three reads returns "" for a key never set.
		app = (ZSJSSettings) this.getApplication();
		weibo_share_target=app.getStringValue(ZSJSSettings.WEIBO_TARGET);
		weibo_share_kind=app.getStringValue(ZSJSSettings.WEIBO_SHARE_KIND);
		weibo_picture_url=app.getStringValue(ZSJSSettings.WEIBO_PICTURE_URL);
		
//sina==========================================================================================================		
		if(weibo_share_target.equals("sina")){
			weibo_content=app.getStringValue(ZSJSSettings.WEIBO_CONTENT_SINA);
			tvTitle.setText("分享到新浪微博");
			// A "save" flag means an earlier run already stored the sina access token, so the
			// OAuth exchange is skipped.
			if(app.getStringValue(ZSJSSettings.SINA_USERINFO_SAVE).equals("save")){
				sina_user_token=app.getStringValue(ZSJSSettings.SINA_USER_TOKEN);
				sina_user_secret=app.getStringValue(ZSJSSettings.SINA_USER_SECRET);
			}else{
				// Otherwise the screen is expected to be opened by the OAuth callback: the
				// verifier in its URI, together with the request token held by OAuthConstant, is
				// exchanged for an access token.
				Uri uri = getIntent().getData();
		    	try {  	    		
		    		RequestToken requestToken = OAuthConstant.getInstance().getRequestToken();
					OAuthConstant.getInstance().setAccessToken(requestToken.getAccessToken(uri.getQueryParameter("oauth_verifier")));
		    		sina_user_token = OAuthConstant.getInstance().getToken();
			    	sina_user_secret = OAuthConstant.getInstance().getTokenSecret();	
			    	
		    		// The token pair is saved together with the flag, so later shares take the
		    		// saved branch above.
		    		app.setStringValue(ZSJSSettings.SINA_USERINFO_SAVE,"save");
		    		app.setStringValue(ZSJSSettings.SINA_USER_TOKEN,sina_user_token);
		    		app.setStringValue(ZSJSSettings.SINA_USER_SECRET,sina_user_secret);
		    		
				} catch (WeiboException e) {
					e.printStackTrace();
				} 
		    	
			}
			btnConfirmSina.setVisibility(View.VISIBLE);
			btnConfirmTencent.setVisibility(View.GONE);
		}
//tencent==========================================================================================================
		if(weibo_share_target.equals("tencent")){
			weibo_content=app.getStringValue(ZSJSSettings.WEIBO_CONTENT_TENCENT);
			tvTitle.setText("分享到腾讯微博");
			/*1.获取request token*/
			Intent intent = this.getIntent();
			// A request token passed in extras is copied into the shared OAuth object before any
			// verifier exchange below.
			if (intent.hasExtra("oauth_token")) {
				String oauth_token = intent.getStringExtra("oauth_token");
				String oauth_token_secret = intent.getStringExtra("oauth_token_secret");
				setToken(oauth_token, oauth_token_secret);
			}
			
			/*从回调地址获取验证码，即oauth_verifier，然后获取access_token*/
			Uri uri = this.getIntent().getData();
			// Only a launch from the OAuth callback carries a data URI; getToken then exchanges
			// its verifier and token for an access token.
			if (uri != null) {
				String oauth_verifier = uri.getQueryParameter("oauth_verifier");
				String oauth_token = uri.getQueryParameter("oauth_token");
				getToken(oauth_verifier, oauth_token);
			}
			
			btnConfirmSina.setVisibility(View.GONE);
			btnConfirmTencent.setVisibility(View.VISIBLE);
		}
		
		// Runs for every target, so an unrecognized target shows an empty editor.
		etShareContent.setText(weibo_content);
	}
//事件handler－－－－－－－－－－－－－－－－－－－
	/*responsible for handling various events raised from differnt UI components and dispatch them appropriate listener methods*/
	OnClickListener onclick_handler = new OnClickListener() { 
		@Override
		public void onClick(View v) {
			Toast toast;
			switch (v.getId()) {
				case R.id.btnConfirmSina:
				{
					// Text that is only whitespace counts as empty and is rejected with a centered
					// toast; otherwise the untrimmed text is what gets posted.
					if(etShareContent.getText().toString().trim().equals("")){
						toast=Toast.makeText(getApplicationContext(), "分享内容不能为空！", Toast.LENGTH_SHORT);
			            toast.setGravity(Gravity.CENTER, 0, 0);
			            toast.show();
					}else{
						// Posting is network work: it runs on a worker and the result comes back through m_handler.
						final String shareContent=etShareContent.getText().toString();
						new Thread(){
							public void run(){
						    	Weibo weibo = OAuthConstant.getInstance().getWeibo();    
						    	// Starts as failure and becomes success only after the post call
						    	// returns, so any caught exception reports failure.
						    	int what=DATA_EVT_SEND_FAIL;
						    	try {
									weibo.setToken(sina_user_token, sina_user_secret);
							
									// News and app shares post text only; picture shares download
									// the image at weibo_picture_url, encode it as PNG and upload
									// it with the text.
									if(weibo_share_kind.equals("news")||weibo_share_kind.equals("app")){
										weibo.updateStatus(shareContent);
									}
									if(weibo_share_kind.equals("picture")){
										Bitmap bitmap=getHttpBitmap(weibo_picture_url);
										byte[] content=Bitmap2Bytes(bitmap);
										ImageItem pic=new ImageItem("pic", content);
										// Only the picture path URL-encodes the text as UTF-8; the
										// text-only path passes it unchanged.
										String msg = URLEncoder.encode(shareContent, "UTF-8");
										weibo.uploadStatus(msg, pic);
									}
						
							
									what=DATA_EVT_SEND_OK;
								} catch (WeiboException e) {
									e.printStackTrace();

								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								// Sent after either outcome, so the user sees a toast for each
								// attempt.
								m_handler.sendEmptyMessage(what);
							}
						}.start();
					}
					
					break;
				}
				case R.id.btnConfirmTencent:
				{
					if(etShareContent.getText().toString().trim().equals("")){
						toast=Toast.makeText(getApplicationContext(), "分享内容不能为空！", Toast.LENGTH_SHORT);
			            toast.setGravity(Gravity.CENTER, 0, 0);
			            toast.show();
					}else{
						final String shareContent=etShareContent.getText().toString();
						new Thread(){
							public void run(){
								// Uses the oauth and clientIp set during onCreate's callback
								// handling; the picture path hands weibo_picture_url to add_pic
								// instead of downloading the image here.
								T_API tapi = new T_API();
								int what=DATA_EVT_SEND_FAIL;
								try {
									if(weibo_share_kind.equals("news")||weibo_share_kind.equals("app")){
										tapi.add(oauth, "json", shareContent, clientIp, "", "");
									}
									if(weibo_share_kind.equals("picture")){
										tapi.add_pic(oauth, "json", shareContent, clientIp, weibo_picture_url);
									}
							
									what=DATA_EVT_SEND_OK;
				             
								} catch (Exception e) {
									e.printStackTrace();
								}
								m_handler.sendEmptyMessage(what);
							}
						}.start();
					}
					
					break;
				}
			}
		}
	};
//callback function start==========================================================================================================	
	public void getToken(String oauth_verifier, String oauth_token) {
		if(weibo_share_kind.equals("news")){
			oauth = NewsDetailInfo.oauth;
			auth = NewsDetailInfo.auth;
		}
		if(weibo_share_kind.equals("picture")){
			oauth = NewsPicturesDetail.oauth;
			auth = NewsPicturesDetail.auth;
		}
		if(weibo_share_kind.equals("app")){
			oauth = more.oauth;
			auth = more.auth;
		}
		

		// This changes the other screen's static OAuth object itself, since only the reference was
		// assigned above.
		oauth.setOauth_verifier(oauth_verifier);
		oauth.setOauth_token(oauth_token);
		
		clientIp = Configuration.wifiIp;
		try {
			// If the exchange throws, oauth keeps the request-token object, and its status decides
			// the branch below.
			oauth = auth.accessToken(oauth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (oauth.getStatus() == 2) {
			System.out.println("Get Access Token failed!");
		}else{
			TokenStore.store(this, oauth);
		}
	}
	/**
	 * Chooses the same OAuth object getToken would, but falls back to the news screen's object for
	 * any kind other than "picture" or "app", and stores the request token pair in it.
	 */
	public void setToken(String oauth_token, String oauth_token_secret) {
		 oauth = weibo_share_kind.equals("picture") ? NewsPicturesDetail.oauth : weibo_share_kind.equals("app") ? more.oauth : NewsDetailInfo.oauth;
			oauth.setOauth_token(oauth_token);
			oauth.setOauth_token_secret(oauth_token_secret);
	}
	
	@Override
	public void onResume(){
		super.onResume();

	}
	
	public static byte[] readFileImage(String filename) throws IOException {
		 
        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                new FileInputStream(filename));
        int len = bufferedInputStream.available();// 得到文件长度
        byte[] bytes = new byte[len];
 
        int r = bufferedInputStream.read(bytes);   //读到字节数组中
        if (len != r) {
            bytes = null;
            throw new IOException("error!");
        }
        bufferedInputStream.close();
        return bytes;
    }
	
	/**
	 * Downloads and decodes the image at the URL; I/O failures are logged and give null, and the
	 * stream and connection are closed in the finally block whatever happens.
	 */
	public static Bitmap getHttpBitmap(String url){  
        URL myFileUrl = null;  
        Bitmap bitmap = null;  
        try {  
            myFileUrl = new URL(url);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        }  
        HttpURLConnection conn = null;
        InputStream is = null;
        try {  
            conn = (HttpURLConnection)myFileUrl.openConnection();  
            // A timeout of 0 means the connect waits with no time limit.
            conn.setConnectTimeout(0);  
            conn.setDoInput(true);  
            conn.connect();  
            is = conn.getInputStream();  
            // decodeStream also returns null when the data is not an image it can decode.
            bitmap = BitmapFactory.decodeStream(is);  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {
            try { if (is != null) is.close(); } catch (IOException e) { }
            if (conn != null) conn.disconnect();
        }  
        return bitmap;  
    }  
	
	/**
	 * Compresses to PNG, a lossless format that ignores the quality value of 100, so the bytes
	 * hold the full image.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm){  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();   
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        return baos.toByteArray();  
   }  
}
