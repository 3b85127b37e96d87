package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.tencent.weibo.utils.Utils;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.RequestToken;

/**
 * “更多”页: 乐购、我的收藏、分享软件、意见反馈、关于(帮助、免责声明)
 */
public class more extends Activity{

	private ZSJSSettings app=null;
	private String weiboShareContent="";
	private String oauth_consumer_key="YOUR_TENCENT_CONSUMER_KEY";
	private String oauth_consumer_secret="YOUR_TENCENT_CONSUMER_SECRET";
	/**
	 * Static, so the Tencent OAuth state outlives this activity instance; case 3 replaces it with
	 * the result of the request-token call.
	 */
	public static OAuth oauth;
	public static OAuthClient auth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		init();
	}

	public void init() {
		app=(ZSJSSettings)this.getApplication();

		// Publishes the Weibo class's consumer key and secret as system properties under the
		// weibo4j.oauth names.
		System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",
				Weibo.CONSUMER_SECRET);
		WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi=wm.getConnectionInfo();
		int ipAddress = wi.getIpAddress();
		// The Wi-Fi address arrives as an int and is converted to text by Utils.intToIp before
		// being stored in the Tencent library's Configuration.
		Configuration.wifiIp=Utils.intToIp(ipAddress);

		// This is the same callback URI that case 2 passes for the Sina request token.
		oauth = new OAuth("zzjs://WeiboShareConfirm");
		oauth.setOauth_consumer_key(oauth_consumer_key);
		oauth.setOauth_consumer_secret(oauth_consumer_secret);
	}

	public void onMoreClick(View target){
		// A view with any other id does nothing.
		switch(target.getId()){
		//乐购
		case R.id.btn_legou:
			startActivity(new Intent(this, LegouActivity.class));
			break;
		//我的收藏
		case R.id.btn_favorite:
			startActivity(new Intent(this, NewsFavorite.class));
			break;
		//分享软件
		case R.id.btn_share:
			String[] array={"短信","邮件","新浪微博","腾讯微博"};
			AlertDialog dialog=new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.btn_star)
			.setTitle("分享")
			.setItems(array,
					onselect
					)
			.create();
			dialog.show();
			break;
		//意见反馈
		case R.id.btn_feedback:
			startActivity(new Intent(this, feedBackActivity.class));
			break;
		//关于，可进入帮助和免责声明
		case R.id.btn_about:
			View about = LayoutInflater.from(this).inflate(R.layout.about, null);
			TextView tvVersion = (TextView)about.findViewById(R.id.tvVersion);
			// The version line is the str_version string followed by the client version from
			// settings.
			tvVersion.setText(getString(R.string.str_version)+app.getClientVersion());
			new AlertDialog.Builder(this)
			.setTitle(R.string.str_about)
			.setView(about)
			.setPositiveButton(R.string.str_help, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(more.this, helpActivity.class));
				}
			})
			.setNeutralButton(R.string.str_disclaimer, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(more.this, disclaimerActivity.class));
				}
			})
			.setNegativeButton(R.string.str_back, null)
			.show();
			break;
		}
	}

	/**
	 * which 为0到3，与分享对话框中的顺序一致
	 */
	DialogInterface.OnClickListener onselect=new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String appShareText="我正在使用“掌中江苏”Android客户端，新闻、政务、悦读、健康、乐购尽在掌中，推荐你也试试！";
			switch(which){
			//分享给短信
			case 0:
				// smsto: with no number opens a messaging app with the body filled in and leaves
				// the recipient to the user.
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", appShareText);
				more.this.startActivity(mIntent);
				break;
			//分享给邮件
			case 1:
				Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("plain/text");
				String[] strEmailReciver = new String[]{""};
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, strEmailReciver);
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "【掌中江苏Android版软件分享】");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, appShareText);
				// createChooser lets the user pick among the apps that handle ACTION_SEND.
				more.this.startActivity(Intent.createChooser(intent, "通过邮件分享"));
				break;
			//分享给新浪微博，调用OAUTH方法登录
			case 2:
				weiboShareContent=appShareText+" @掌中江苏客户端";
				final Weibo weibo = OAuthConstant.getInstance().getWeibo();
				try {
					// These values are written before branching, so the saved-account path and the
					// authorisation path both leave the same target, content and kind in settings.
					app.setStringValue("weibo_target", "sina");
					app.setStringValue("weibo_content_sina", weiboShareContent);
					app.setStringValue("weibo_share_kind", "app");
					if(app.getStringValue("sina_userinfo_save").equals("save"))//已经保存了帐号信息
					{
						Intent it = new Intent(more.this,
								WeiboShareConfirm.class);
						more.this.startActivity(it);
					}
					else
					{
						// This is a network call; a WeiboException thrown here is caught below and
						// shown as a share failure.
						RequestToken requestToken = weibo.getOAuthRequestToken("zzjs://WeiboShareConfirm");
						Uri uri = Uri.parse(requestToken.getAuthenticationURL()+"&from=xweibo");
						// The request token is kept in the OAuthConstant singleton because this
						// listener holds no reference to it once the browser opens.
						OAuthConstant.getInstance().setRequestToken(requestToken);
						startActivity(new Intent(Intent.ACTION_VIEW,uri));
					}
				} catch(WeiboException te) {
					te.printStackTrace();
					Toast.makeText(getApplicationContext(), "分享失败,请重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			//分享给腾讯微博，OAUTH机制部分
			case 3:
				app.setStringValue("weibo_target", "tencent");
				weiboShareContent=appShareText+" @掌中江苏客户端";
				app.setStringValue("weibo_content_tencent", weiboShareContent);
				app.setStringValue("weibo_share_kind", "app");
				// Both entries are null unless TokenStore recorded a pair along with its save
				// flag.
				String oauth_token_array[] = TokenStore.fetch(more.this);
				String oauth_token = oauth_token_array[0];
				String oauth_token_secret = oauth_token_array[1];
				if(oauth_token!=null&&oauth_token_secret!=null)
				{
					Intent it = new Intent(more.this,
							WeiboShareConfirm.class);
					it.putExtra("oauth_token", oauth_token);
					it.putExtra("oauth_token_secret", oauth_token_secret);
					more.this.startActivity(it);
				}
				else
				{
					try {
						auth = new OAuthClient();
						// The returned OAuth replaces the static one, so the authorise URL below
						// carries its request token.
						oauth = auth.requestToken(oauth);
						if (oauth.getStatus() == 1) {
							System.out.println("Get Request Token failed!");
							// Status 1 counts as failure; this returns from onClick without
							// showing a toast.
							return ;
						}
						String tencent_oauth_token=oauth.getOauth_token();
						//获取到了request token，直接构建授权URI
						String url="http://open.t.qq.com/cgi-bin/authorize?oauth_token="
								+ tencent_oauth_token;
						Uri uri = Uri.parse(url);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
					catch(Exception e)
					{
						// Any exception from the request-token call or from starting the browser
						// ends in the same toast.
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "分享失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
}
