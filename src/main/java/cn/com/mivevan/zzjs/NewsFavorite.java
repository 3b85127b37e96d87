/*
 * Lists the news items the user saved as favorites and opens the matching detail screen for a
 * tapped item. Every onResume reads the stored "news_favorite" string from the application
 * settings object. It parses that string into two parallel arrays, one of titles and one of ids,
 * and rebuilds the list adapter from them, so the list matches the stored value each time the
 * activity returns. The item listener indexes the same arrays by row position. The back button
 * swaps its drawable while it is held down.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFavorite extends Activity {

	private ListView lvNewsFavorite = null;
	private TextView tvNoNewsFavorite = null;

	private ZSJSSettings app = null;
	/**
	 * Raw stored favorites string; it is "" until the first onResume reads it and is the only
	 * input to getNewsFavoriteTitle.
	 */
	private String appNewsFavorite = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_myfavorite);
		
		tvNoNewsFavorite = (TextView) findViewById(R.id.tvNoNewsFavorite);
		lvNewsFavorite = (ListView) findViewById(R.id.lvNewsFavorite);
		Button btnBack = (Button) findViewById(R.id.backMyFavorite);

		btnBack.setBackgroundResource(R.drawable.back_btn);
		// Returning false leaves the touch unconsumed, so the button's normal click handling still
		// runs after the drawable swap.
		btnBack.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.back_btn_pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.back_btn);
				}
				return false;
			}
		});
	}
	

	public void onResume() {
		super.onResume();

		// The application object is cast to ZSJSSettings here, so the app must declare that class
		// as its Application.
		app = (ZSJSSettings) getApplication();
		appNewsFavorite = app.getStringValue("news_favorite");
		
		// An empty value means there are no favorites: the placeholder is shown and the list
		// emptied.
		if (!appNewsFavorite.equals("")) {
			tvNoNewsFavorite.setVisibility(View.GONE);
			
			// Fills favoriteNum and both arrays; the loop below and the click listener read them,
			// so it must run first.
			getNewsFavoriteTitle();

			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			// Rows are built in array order, so row position i corresponds to
			// array_favorite_title[i] and array_favorite_newsid[i].
			for (int i = 0; i < array_favorite_title.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", array_favorite_title[i]);
				map.put("ItemNewsId", array_favorite_newsid[i]);
				listItem.add(map);
			}
			// The from-keys and to-ids pair by index: "ItemTitle" goes to R.id.ItemTitle and
			// "ItemNewsId" goes to R.id.ItemNewsId.
			SimpleAdapter listItemAdapter = new SimpleAdapter(NewsFavorite.this,
					listItem, R.layout.news_favorite_itme, new String[] {
							"ItemTitle", "ItemNewsId" }, new int[] {
							R.id.ItemTitle, R.id.ItemNewsId });
			lvNewsFavorite.setAdapter(listItemAdapter);
			
			lvNewsFavorite.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Intent it;
					// A title containing the marker "[图]" opens NewsPicturesDetail and any other
					// title opens NewsDetailInfo. Both receive the position and count, but the id
					// and title travel under different extra keys for each screen.
					if (array_favorite_title[position].contains("[图]")) {
						it = new Intent(NewsFavorite.this, NewsPicturesDetail.class);
						Bundle bd = new Bundle();
						bd.putInt("news_favorite_id", position);
						bd.putInt("news_favorite_num", favoriteNum);
						bd.putString("pic_favorite_id", array_favorite_newsid[position]);
						bd.putString("pic_favorite_title", array_favorite_title[position]);
						
						it.putExtras(bd);
					} else {
						it = new Intent(NewsFavorite.this, NewsDetailInfo.class);
						Bundle bd = new Bundle();
						bd.putInt("news_favorite_id", position);
						bd.putInt("news_favorite_num", favoriteNum);
						bd.putString("news_favorite_newsid", array_favorite_newsid[position]);
						bd.putString("news_favorite_newstitle", array_favorite_title[position]);
						
						it.putExtras(bd);
					}
					startActivity(it);
				}
			});

		} else {
			tvNoNewsFavorite.setVisibility(View.VISIBLE);
			// Clears rows left over from an earlier resume when the stored value has since become
			// empty.
			lvNewsFavorite.setAdapter(null);
		}
	}

	/**
	 * Number of parsed favorites, passed on to both detail screens as "news_favorite_num".
	 */
	public int favoriteNum;
	/**
	 * Parallel to array_favorite_title; both are replaced together on each parse.
	 */
	private String[] array_favorite_newsid;
	private String[] array_favorite_title;

	/**
	 * The stored value is title&newsid entries joined by '|'. For example, "A&1|B&2" gives
	 * favoriteNum 2, titles {A,B} and ids {1,2}. Every entry must contain '&', or the cut throws.
	 * The id is what follows the last '&', so a title may contain '&' itself.
	 */
	public void getNewsFavoriteTitle() {
		Log.i("f:", appNewsFavorite);
		if (appNewsFavorite.contains("|")) {
			// The bar is escaped because split takes a regex. Trailing empty pieces are dropped,
			// so "A&1|" counts as one entry.
			favoriteNum = appNewsFavorite.split("\\|").length;
			String[] arrayNewsFavorite = appNewsFavorite.split("\\|");
			array_favorite_title = new String[favoriteNum];
			array_favorite_newsid = new String[favoriteNum];

			for (int i = 0; i < favoriteNum; i++) {
				array_favorite_title[i] = arrayNewsFavorite[i].substring(0, arrayNewsFavorite[i].lastIndexOf("&"));
				array_favorite_newsid[i] = arrayNewsFavorite[i].substring(arrayNewsFavorite[i].lastIndexOf("&") + 1);
			}
		} else {
			// Without '|' the whole value is treated as exactly one entry.
			favoriteNum = 1;
			array_favorite_title = new String[1];
			array_favorite_newsid = new String[1];
			array_favorite_title[0] = appNewsFavorite.substring(0, appNewsFavorite.lastIndexOf("&"));
			array_favorite_newsid[0] = appNewsFavorite.substring(appNewsFavorite.lastIndexOf("&") + 1);
		}
	}
	
	/**
	 * Acts only on the back button's id and ignores any other view.
	 */
	public void onMyFavoriteClick(View target) {
		switch (target.getId()) {
		case R.id.backMyFavorite: {
			onBackPressed();
		}
			break;
		default:
			break;
		}
	}
}
