/*
 * Fills goods list rows from GoodsItem objects, reusing row views together with the ViewCache4
 * kept in their tag, and fetches each row's picture on a new thread. Pictures are kept in
 * m_pic_cache by address. The main-thread handler stores each arrived bitmap and finds the row to
 * update through the ImageView tag, so a row reused for another goods item is not given the wrong
 * picture. m_pic_cache is written only on the main thread: in getView and in the posted runnable.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 商品列表的adapter: 每行显示商品的图片、名字、价格、折扣和说明(goods_detail_info_item), 行里的控件由
 * ViewCache4缓存. 图片在线程里取, 取到后交给主线程, 按图片地址(ImageView的tag)在列表里找到它的行.
 */
public class GoodsListViewAdapter extends ArrayAdapter<GoodsItem> {

	/**
	 * Searched with findViewWithTag when a picture arrives, because by then the row that asked may
	 * have scrolled away or been reused.
	 */
	private ListView listView; //受它所管理的列表视图
	
	// 已经取过的图片, 按图片地址
	private HashMap<String, Bitmap> m_pic_cache = new HashMap<String, Bitmap>();
	
	private Handler m_handler = new Handler();
	
	public GoodsListViewAdapter(Activity activity, 
			List<GoodsItem> goodsItems, ListView listView) {
			
		super(activity, 0, goodsItems);
		this.listView = listView;
	}
		
	public View getView(int position, View convertView, ViewGroup parent) {
	
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		ViewCache4 cache;
	
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.goods_detail_info_item, null);
			cache = new ViewCache4(rowView);
			rowView.setTag(cache);
		} else {
			cache = (ViewCache4)rowView.getTag();
		}

		GoodsItem goodsItem = getItem(position);
	
		cache.getGoodsIdView().setText(goodsItem.getGoodsId());
		cache.getGoodsNameView().setText(goodsItem.getGoodsName());
		cache.getGoodsPriceView().setText("价格：￥" + goodsItem.getGoodsPrice());
		cache.getGoodsMemoView().setText(goodsItem.getGoodsMemo());
		
		// 商品列表(kind "1")不带折扣, 没有折扣就不显示这一行
		TextView tvGoodsZk = cache.getGoodsZkView();
		if (goodsItem.getGoodsZk().equals("")) {
			tvGoodsZk.setVisibility(View.GONE);
		}
		else {
			tvGoodsZk.setVisibility(View.VISIBLE);
			tvGoodsZk.setText("折扣：" + goodsItem.getGoodsZk());
		}
		
		// 商品图片
		final String strPicUrl = goodsItem.getGoodsPic();
		ImageView ivGoodsPic = cache.getGoodsPicView();
		ivGoodsPic.setTag(strPicUrl);
		// A missing key, or one still being fetched, gives null, which clears any picture left
		// over from the row's previous item.
		ivGoodsPic.setImageBitmap(m_pic_cache.get(strPicUrl));
		if (!m_pic_cache.containsKey(strPicUrl)) {
			// 每个地址只取一次
			m_pic_cache.put(strPicUrl, null);
			new Thread() {
				public void run() {
					final Bitmap bitmap = StoreInfoActivity.getHttpBitmap(strPicUrl);
					m_handler.post(new Runnable() {
						public void run() {
							m_pic_cache.put(strPicUrl, bitmap);
							ImageView imageViewByTag = (ImageView) listView.findViewWithTag(strPicUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageBitmap(bitmap);
							}
						}
					});
				}
			}.start();
		}

		return rowView;
	}
}
