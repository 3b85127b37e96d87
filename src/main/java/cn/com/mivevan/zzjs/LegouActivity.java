/*
 * Shows one list that switches between a store list and two goods lists, each loaded through
 * JKRemoteEngine on a background thread. A channel button or init posts a GET event to m_handler.
 * HandleDataEvent then shows the progress views, replaces the current worker thread and starts it.
 * The worker fills its own list and posts an OK or FAIL message with itself as msg.obj. On OK the
 * handler takes the worker's list, converts it to item objects, refills the shared data array and
 * binds a new adapter; on FAIL it shows a toast. Tapping a row opens a detail activity with that
 * entry's store name or goods id.
 */
package cn.com.mivevan.zzjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class LegouActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {
	// 每个tab页中的背景布局
	private LinearLayout llLegouBg = null;
	// 当前节点的context
	final Activity context = this;
	// 数据加载完成之前起到进度条作用
	private ProgressBar pbLegou = null;
	// 默认的背景图片
	private RelativeLayout rlLegouDefaultBg = null;
	// 默认状态下，数据没加载完成之前显示进度条作用
	private ProgressBar pbLegouDefault = null;
	// 乐购频道的布局
	private RelativeLayout rlLegou = null;
	// 乐购频道上面的滑块（"名店、商品、打折"）
	private ImageView imgSlide = null;
	// 列表view
	private ListView lvLegou = null;
	// 滑块当前的坐标
	private float fromXCoordinate = 0;
	private float fromYCoordinate = 0;
	// 滑块移动的目标坐标
	private float toXCoordinate;
	private float toYCoordinate;
	// 一些事件定义
	private final int DATA_EVT_STORE_GET = 1;
	private final int DATA_EVT_STORE_OK = 2;
	private final int DATA_EVT_STORE_FAIL = 3;
	private final int DATA_EVT_GOODS_GET = 4;
	private final int DATA_EVT_GOODS_OK = 5;
	private final int DATA_EVT_GOODS_FAIL = 6;
	// 名店干活的thread
	private StoreGetThread m_store_thread = null;
	// 名店item的adapter
	StoreListViewAdapter m_storeitem_adapter = null; 
	// 名店名字列表的原始数据的集合
	List<StoreInfo> m_storename_list = new ArrayList<StoreInfo>();
	// 名店名字列表绑定数据的集合
	List<StoreItem> m_store_dataarray = null;
	// 商品干活的thread
	private GoodsListGetThread m_goodslist_thread = null;
	// 商品item的adapter
	GoodsListViewAdapter m_goodsitem_adapter = null;
	// 商品列表的原始数据的集合
	List<GoodsDetailInfo> m_goodsdetail_list = new ArrayList<GoodsDetailInfo>();
	// 商品列表绑定数据的集合
	List<GoodsItem> m_goodsdetail_dataarray = null;
	// 已经加载的页数
	private int m_page_index = 0;
	// 列表中Item的index
	int iItem = 0;
	// 事件handle
	private DataGetEventHandler m_handler = new DataGetEventHandler();

	// 处理事件
	void HandleDataEvent(Message in_msg) {
		// 只处理当前这次加载的结果，已被新的加载取代的线程的结果丢掉
		if (in_msg.obj != null && in_msg.obj != m_store_thread && in_msg.obj != m_goodslist_thread) {
			// GET messages carry a null obj and always pass. Take a store load that is still
			// running when btnGoods is clicked: m_store_thread becomes null and a goods thread
			// starts. When the store thread later posts STORE_OK, its obj matches neither field
			// and the message is dropped here.
			return;
		}
		switch (in_msg.what) {
		case DATA_EVT_STORE_GET:
			// 初始化ui状态
			pbLegou.setVisibility(View.VISIBLE);
			rlLegouDefaultBg.setVisibility(View.VISIBLE);
			rlLegou.setVisibility(View.GONE);

			// 取当前的页面（还没回来的名店或商品加载作废）
			m_goodslist_thread = null;
			// The new thread is stored before it starts, so its later OK or FAIL message passes
			// the staleness check above.
			m_store_thread = new StoreGetThread();
			m_store_thread.start();
			break;
		case DATA_EVT_STORE_OK:
			// The worker does nothing after posting this message, so its list can be taken over
			// here.
			m_storename_list = m_store_thread.m_store_list;
			m_store_thread = null;

			pbLegou.setVisibility(View.INVISIBLE);
			rlLegouDefaultBg.setVisibility(View.GONE);
			rlLegou.setVisibility(View.VISIBLE);

			// 装配数据
			fillSpinnerAdapter(m_storeitem_adapter, getStoreList(m_storename_list));
			if (m_storeitem_adapter != null) {
				m_storeitem_adapter.notifyDataSetChanged();
			}

			// 可以滚动
			lvLegou.setEnabled(true);
			m_page_index++;
			break;
		case DATA_EVT_STORE_FAIL:
			m_store_thread = null;
			
			pbLegou.setVisibility(View.INVISIBLE);
			rlLegouDefaultBg.setVisibility(View.VISIBLE);
			pbLegouDefault.setVisibility(View.INVISIBLE);
			rlLegou.setVisibility(View.GONE);
			
			// 显示网络错误提示
			Toast toast = null;
			// The worker sets arg1 to 1 for RESULT_CODE_NETWORK_ERROR and to 2 for any other
			// failure, so only network errors get the connection message.
			if (in_msg.arg1 == 1) {
			    toast = Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接", Toast.LENGTH_LONG);
			}
			else  {
			    toast = Toast.makeText(getApplicationContext(), "加载不成功", Toast.LENGTH_LONG);
			}
			// 居中显示
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;	
		case DATA_EVT_GOODS_GET:
			// 初始化ui状态
			pbLegou.setVisibility(View.VISIBLE);
			rlLegouDefaultBg.setVisibility(View.VISIBLE);
			rlLegou.setVisibility(View.GONE);

			// 取当前的页面（还没回来的名店或商品加载作废）
			m_store_thread = null;
			// The kind id comes from the GET message bundle: "1" from btnGoods, "2" from
			// btnDiscount.
			m_goodslist_thread = new GoodsListGetThread(in_msg.getData()
			        .getString("goods_kind_id"));
			m_goodslist_thread.start();
			break;
		case DATA_EVT_GOODS_OK:
			m_goodsdetail_list = m_goodslist_thread.m_goods_list;
			m_goodslist_thread = null;
			
			pbLegou.setVisibility(View.INVISIBLE);
			rlLegouDefaultBg.setVisibility(View.GONE);
			rlLegou.setVisibility(View.VISIBLE);

			// 装配数据
			fillSpinnerAdapter(m_goodsitem_adapter, getGoodsDetailList(m_goodsdetail_list));
			if (m_goodsitem_adapter != null) {
				m_goodsitem_adapter.notifyDataSetChanged();
			}

			// 可以滚动
			lvLegou.setEnabled(true);
			m_page_index++;
			break;
		case DATA_EVT_GOODS_FAIL:
			m_goodslist_thread = null;
			
			pbLegou.setVisibility(View.INVISIBLE);
			rlLegouDefaultBg.setVisibility(View.VISIBLE);
			pbLegouDefault.setVisibility(View.INVISIBLE);
			rlLegou.setVisibility(View.GONE);
			
			// 显示网络错误提示
			Toast toast2 = null;
			// Same arg1 rule as the store failure case: 1 means a network error.
			if (in_msg.arg1 == 1) {
			    toast2 = Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接", Toast.LENGTH_LONG);
			}
			else  {
			    toast2 = Toast.makeText(getApplicationContext(), "加载不成功", Toast.LENGTH_LONG);
			}
			// 居中显示
			toast2.setGravity(Gravity.CENTER, 0, 0);
			toast2.show();
			break;
		}
	}

	/**
	 * Builds one StoreItem per StoreInfo in the same order, so a row position maps back to the
	 * same index in m_storename_list. Null or empty input yields a new empty list, never null.
	 */
	private List<StoreItem> getStoreList(List<StoreInfo> in_orgin_list) {
		List<StoreItem> tmp_list = new ArrayList<StoreItem>();
		if (in_orgin_list == null) {
			return tmp_list;
		}

		int count = in_orgin_list.size();
		if (count == 0) {
			return tmp_list;
		}

		for (int idx = 0; idx < count; idx++) {
			StoreItem item = new StoreItem(in_orgin_list.get(idx).getStoreName());
			tmp_list.add(item);
		}

		return tmp_list;
	}

	/**
	 * Refills the shared m_store_dataarray, which init creates, so init must run first. The array
	 * is cleared and the old store adapter is notified before the checks. An empty result
	 * therefore leaves that adapter showing nothing and only adds the "暂时没有信息" toast.
	 */
	private void fillSpinnerAdapter(StoreListViewAdapter in_adapter, List<StoreItem> in_list) {
		m_store_dataarray.clear();

		if (m_storeitem_adapter != null) {
			m_storeitem_adapter.notifyDataSetChanged();
		}

		if (in_list == null) {
			return;
		}

		int count = in_list.size();
		if (count == 0) {
		    Toast textToast = Toast.makeText(LegouActivity.this, "暂时没有信息", Toast.LENGTH_LONG);
            textToast.show();
			return;
		}

		StoreItem tmp = null;
		for (int index = 0; index < count; index++) {
			tmp = in_list.get(index);
			m_store_dataarray.add(tmp);
		}

		// Each non-empty load creates a new adapter; onItemClick compares against this field to
		// tell store rows from goods rows.
		m_storeitem_adapter = new StoreListViewAdapter(this, m_store_dataarray, lvLegou);
		lvLegou.setAdapter(m_storeitem_adapter);

		lvLegou.requestFocus();
	}
	
	/**
	 * Copies the id, name, price, picture, memo and getGoodsZk value of each GoodsDetailInfo into
	 * a GoodsItem, keeping the order. Null or empty input gives an empty list.
	 */
	private List<GoodsItem> getGoodsDetailList(List<GoodsDetailInfo> in_orgin_list) {
	    List<GoodsItem> tmp_list = new ArrayList<GoodsItem>();
	    if (in_orgin_list == null) {
	        return tmp_list;
	    }

        int count = in_orgin_list.size();
        if (count == 0) {
            return tmp_list;
        }

        for (int idx = 0; idx < count; idx++) {
            GoodsItem item = new GoodsItem(in_orgin_list.get(idx).getGoodsId(),
                    							in_orgin_list.get(idx).getGoodsName(),
                    							in_orgin_list.get(idx).getGoodsPrice(),
                    							in_orgin_list.get(idx).getGoodsPic(),
                    							in_orgin_list.get(idx).getGoodsMemo(),
                    							in_orgin_list.get(idx).getGoodsZk());
            tmp_list.add(item);
        }

        return tmp_list;
	}
	
	/**
	 * Goods version of the store overload: it clears m_goodsdetail_dataarray and returns with a
	 * toast when the list is empty. Otherwise it rebinds lvLegou to a new GoodsListViewAdapter.
	 */
	private void fillSpinnerAdapter(GoodsListViewAdapter in_adapter, List<GoodsItem> in_list) {
        m_goodsdetail_dataarray.clear();

        if (m_goodsitem_adapter != null) {
            m_goodsitem_adapter.notifyDataSetChanged();
        }

        if (in_list == null) {
            return;
        }

        int count = in_list.size();
        if (count == 0) {
            Toast textToast = Toast.makeText(LegouActivity.this, "暂时没有信息", Toast.LENGTH_LONG);
            textToast.show();
            return;
        }

        GoodsItem tmp = null;
        for (int index = 0; index < count; index++) {
            tmp = in_list.get(index);
            m_goodsdetail_dataarray.add(tmp);
        }

        m_goodsitem_adapter = new GoodsListViewAdapter(this, m_goodsdetail_dataarray, lvLegou);
        lvLegou.setAdapter(m_goodsitem_adapter);

        lvLegou.requestFocus();
    }

	/**
	 * Must run after setContentView because it looks up views. Both data arrays are created here,
	 * before any load result can reach fillSpinnerAdapter.
	 */
	public void init() {
		// 根据id取布局
        rlLegouDefaultBg = (RelativeLayout)findViewById(R.id.rlLegouDefaultBg);
        pbLegouDefault = (ProgressBar)findViewById(R.id.pbLegouDefault);
        rlLegou = (RelativeLayout)findViewById(R.id.rlLegouList);
        pbLegou = (ProgressBar) findViewById(R.id.progressBarLegou);
        imgSlide = (ImageView)findViewById(R.id.legou_slide_bar);
		imgSlide.setBackgroundDrawable(getResources().getDrawable(R.drawable.slidebar));
        llLegouBg = (LinearLayout) findViewById(R.id.legouBg);

		// 根据id取listview
		lvLegou = (ListView)findViewById(R.id.lvLegouList);
	    //添加Item 点听器
		lvLegou.setOnItemClickListener(this);
        //添加滚动监听
		lvLegou.setOnScrollListener(this);
		
        //装配的状态修改
		m_store_dataarray = new ArrayList<StoreItem>();
		m_goodsdetail_dataarray = new ArrayList<GoodsItem>(); 

		// 取名店试验
		Message msg = m_handler.obtainMessage();
		Bundle bd = new Bundle();
		bd.putString("legou_channel", "名店");
		msg.setData(bd);
		msg.what = DATA_EVT_STORE_GET;
		// Sent through the handler rather than handled directly, so the first store load takes the
		// same path as a btnStore click.
		m_handler.sendMessage(msg);
		
        Button btnBack = (Button)findViewById(R.id.backLegou);
        btnBack.setBackgroundResource(R.drawable.back_btn);
        // Swaps the back button background on press and on release. Returning false leaves the
        // touch unconsumed, so normal click handling still runs.
        btnBack.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View view, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_DOWN) {
								view.setBackgroundResource(R.drawable.back_btn_pressed);
							}
							else if (event.getAction() == MotionEvent.ACTION_UP) {
								view.setBackgroundResource(R.drawable.back_btn);
							}
							return false;
						}
                	
                }
        		);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and init needs the inflated
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.legou);

		init();
	}

	/**
	 * 点击按钮时触发滑块移动和事件
	 * @param target
	 */
	public void onLegouChannelClick(View target) {
		// 滑块移动
		toXCoordinate = target.getLeft();
		toYCoordinate = 0;
		// Runs for every clicked view, the back button included. It animates from the previous
		// target's left edge to this view's; for example, from 0 to 120 when a button at left 120
		// is clicked first.
		slideImage(imgSlide, fromXCoordinate, toXCoordinate, fromYCoordinate, toYCoordinate);

		//事件触发
		Message msg = m_handler.obtainMessage();
		Bundle bd = new Bundle();
		
		// btnStore loads stores, and btnGoods and btnDiscount load goods with kind id "1" or "2".
		// backLegou leaves the screen and sends no message.
		switch (target.getId()) {
		case R.id.backLegou:
			onBackPressed();
			break;
		case R.id.btnStore:
			bd.putString("legou_channel", "名店");
			msg.setData(bd);
			msg.what = DATA_EVT_STORE_GET;
			m_handler.sendMessage(msg);
			break;
		case R.id.btnGoods:
			bd.putString("goods_kind_id", "1");
			msg.setData(bd);
			msg.what = DATA_EVT_GOODS_GET;
			m_handler.sendMessage(msg);
			break;
		case R.id.btnDiscount:
			bd.putString("goods_kind_id", "2");
			msg.setData(bd);
			msg.what = DATA_EVT_GOODS_GET;
			m_handler.sendMessage(msg);
			break;
		}
	}

    /**
     * 图片的移动动画
     * @param img
     * @param in_from_x
     * @param in_to_x
     * @param in_from_y
     * @param in_to_y
     */
	public void slideImage(ImageView img, float in_from_x, float in_to_x,
			float in_from_y, float in_to_y) {		
		// Stores the end point as the next start, so clicks chain: 0→120, then 120→40.
		// setFillAfter keeps the image at the end point after the 400 ms animation.
		fromXCoordinate = in_to_x;
		fromYCoordinate = in_to_y;
	    Animation translateAnimation = new TranslateAnimation(in_from_x, in_to_x, in_from_y, in_to_y);
	    translateAnimation.setDuration(400);
	    translateAnimation.setFillAfter(true);  
	    img.startAnimation(translateAnimation);
	}

    /**
     * 列表中的各项触发点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bd = new Bundle();
        Intent it = null;
        // A row belongs to the store list when the list's adapter is the current store adapter;
        // otherwise it is a goods row. position indexes the raw list directly, which works because
        // the item lists keep the raw lists' order.
        if (parent.getAdapter().equals(m_storeitem_adapter)) {
            if (m_storename_list.isEmpty()) {
                return;
            }
            String strStoreName = m_storename_list.get(position).getStoreName();
            it = new Intent(this, StoreInfoActivity.class);
            bd.putString("store_name", strStoreName);
            it.putExtras(bd);
        } else {
            if (m_goodsdetail_list.isEmpty()) {
                return;
            }
            String strGoodsId = m_goodsdetail_list.get(position).getGoodsId();
            it = new Intent(this, GoodsDetailWebView.class);
            bd.putString("goods_id", strGoodsId);
            it.putExtras(bd);
        }
        startActivity(it);
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

    /**
     * listview滚动时触发事件
     */
	public void onScroll(AbsListView view, int first_visible_item, int visible_item_count, int total_item_count) {
	}

	public void onScrollStateChanged(AbsListView view, int scroll_state) {
	}

	/**
	 * Runs getStoreList off the UI thread into its own list, then posts one STORE_OK or STORE_FAIL
	 * with itself as obj. The handler uses that obj to tell whether this thread is still the
	 * current one.
	 */
	private class StoreGetThread extends Thread {
		// 本线程取到的数据，主线程收到后换上
		private List<StoreInfo> m_store_list = new ArrayList<StoreInfo>();

		public StoreGetThread() {
		}

		@Override
		public void run() {
			// 加载新页
			JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getStoreList(m_store_list);

			// 通知主线程更新数据
			Message msg = m_handler.obtainMessage();
			msg.obj = this;
			if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
				msg.what = DATA_EVT_STORE_OK;
			}
			else {
				msg.what = DATA_EVT_STORE_FAIL;
				if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR) {
					msg.arg1 = 1;
				}
				else {
					msg.arg1 = 2;
				}
			}

            m_handler.sendMessage(msg);
		}
	}

	/**
	 * Goods counterpart of StoreGetThread. It fetches the list for the kind id passed at
	 * construction and posts GOODS_OK or GOODS_FAIL, with arg1 set to 1 for a network error and 2
	 * otherwise.
	 */
	private class GoodsListGetThread extends Thread {
        private String m_goods_kind_id = "";
        // 本线程取到的数据，主线程收到后换上
        private List<GoodsDetailInfo> m_goods_list = new ArrayList<GoodsDetailInfo>();

        public GoodsListGetThread(String in_goods_kind_id) {
            m_goods_kind_id = in_goods_kind_id;
        }

        @Override
        public void run() {
            // 加载新页
            JKRemoteEngine.RESULT_CODE ret = JKRemoteEngine.getGoodsList(m_goods_kind_id, m_goods_list);

            // 通知主线程更新数据
            Message msg = m_handler.obtainMessage();
            msg.obj = this;
            if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
                msg.what = DATA_EVT_GOODS_OK;
            }
            else {
                msg.what = DATA_EVT_GOODS_FAIL;
                if (ret == JKRemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR) {
                    msg.arg1 = 1;
                }
                else {
                    msg.arg1 = 2;
                }
            }

            m_handler.sendMessage(msg);
        }
    }

	/**
	 * Created in a field initializer while the activity is built on the UI thread, so it uses that
	 * thread's looper. HandleDataEvent therefore always runs where views may be touched.
	 */
	private class DataGetEventHandler extends Handler {
		public void handleMessage(Message msg) {
			HandleDataEvent(msg);
		}
	}

}
