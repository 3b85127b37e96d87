/*
 * Drives LegouActivity and the store, goods and map screens it opens under Robolectric, with data
 * from the stub server that TestServer.start() brings up before each test. Loads run on worker
 * threads and reach the screen through the main looper, so the tests poll with waitFor, which
 * idles that looper between checks. To catch a load mid-flight, hold points the news host at a
 * socket of its own for one request, and release forwards that request to the stub server and lets
 * the worker finish; this is how the tests check that a late list is dropped and that a screen
 * shows its loading state.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The shopping screens from LegouActivity, against the stub server (stubs/server/data.xml). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	/** Runs the main looper until done holds, for five seconds at most. */
	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// At most 250 rounds of 20 ms, about five seconds; each round idles the main looper so
		// posted results get handled, and the condition is checked once more for the assertion.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(what, done.getAsBoolean());
	}

	private static ListView list(Activity legou) {
		return (ListView) legou.findViewById(R.id.lvLegouList);
	}

	/** Waits until the list shows an adapter other than before, of the given class, with count rows. */
	private static void waitForList(Activity legou, ListAdapter before, Class<?> adapterClass, int count)
			throws InterruptedException {
		ListView lv = list(legou);
		// Comparing with the previous adapter keeps an earlier list of the same class and size
		// from passing as the new one.
		waitFor(adapterClass.getSimpleName() + " with " + count + " rows", () -> lv.getAdapter() != before
				&& lv.getAdapter().getClass() == adapterClass && lv.getAdapter().getCount() == count);
		assertEquals(View.VISIBLE, legou.findViewById(R.id.rlLegouList).getVisibility());
		// ListView only creates row views at layout, so it is measured and laid out at 480 by 2000
		// pixels; without this getChildAt returns null.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
	}

	/** Clicks a channel button (名店, 商品, 打折) and waits for its list. */
	private static void channel(Activity legou, int buttonId, Class<?> adapterClass, int count) throws InterruptedException {
		// Taken before the click so waitForList waits for a new adapter, not the one already
		// shown.
		ListAdapter before = list(legou).getAdapter();
		legou.findViewById(buttonId).performClick();
		waitForList(legou, before, adapterClass, count);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the list's row at position and returns the intent it starts. */
	private static Intent clickRow(Activity legou, int position) {
		ListView lv = list(legou);
		// Passes the row's view, position and id as a real tap would; getNextStartedActivity then
		// yields the intent the listener started, or null if none.
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
		return shadowOf(legou).getNextStartedActivity();
	}

	private static Activity legou() {
		return Robolectric.buildActivity(LegouActivity.class).setup().get();
	}

	private static void assertList(Activity legou, Class<?> adapterClass, int count) {
		assertEquals(adapterClass, list(legou).getAdapter().getClass());
		assertEquals(count, list(legou).getAdapter().getCount());
	}

	/**
	 * Runs start and the main looper with the news host at a socket that takes the first request
	 * and holds it unanswered; returns the held connection.
	 */
	private static Socket hold(Runnable start) throws Exception {
		String host = System.getProperty(TestServer.NEWS_HOST);
		// A backlog of one on the loopback address: the socket only has to take the single request
		// that start triggers.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty(TestServer.NEWS_HOST, "127.0.0.1:" + server.getLocalPort());
			// The property change lasts only through start and the looper run; finally restores
			// it, so later requests, the one release forwards included, go to the stub server.
			start.run();
			shadowOf(Looper.getMainLooper()).idle();
			// TestServer.held gets the accepted connection; closing the server socket afterwards
			// leaves that connection open.
			return TestServer.held(server);
		} finally {
			System.setProperty(TestServer.NEWS_HOST, host);
		}
	}

	/** Passes the held request on to the stub server, waits for the thread that sent it, runs the main looper. */
	private static void release(Socket held) throws Exception {
		// The worker is found as the thread whose stack holds an HttpTransportSE frame, that is,
		// one still inside the SOAP call waiting on the held reply.
		Thread load = Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(HttpTransportSE.class.getName())))
				.map(Map.Entry::getKey).findFirst().orElse(null);
		assertNotNull("a worker thread waits for the held answer", load);
		// TestServer.answer passes the held request on to the stub server at NEWS_HOST, which is
		// restored by now.
		TestServer.answer(held, System.getProperty(TestServer.NEWS_HOST));
		// Joining for up to five seconds lets the worker post its result before the looper runs
		// it.
		load.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storeListShowsTheServersStores() throws Exception {
		Activity legou = legou();
		// Null as the previous adapter, since the store list is the first to load; the four rows
		// come from the stub data.
		waitForList(legou, null, StoreListViewAdapter.class, 4);
		ListView lv = list(legou);
		assertEquals("新街口百货", text(lv.getChildAt(0), R.id.tvStoreName));
		assertEquals("梧桐书店", text(lv.getChildAt(3), R.id.tvStoreName));
	}

	@Test
	public void goodsListHasNoDiscountsAndDiscountListShowsThem() throws Exception {
		Activity legou = legou();
		waitForList(legou, null, StoreListViewAdapter.class, 4);

		channel(legou, R.id.btnGoods, GoodsListViewAdapter.class, 3);
		View row = list(legou).getChildAt(0);
		assertEquals("保湿精华液 50ml", text(row, R.id.goods_list_name));
		assertEquals("价格：￥268.00", text(row, R.id.tv_goods_price));
		assertEquals("补水保湿，适合各种肤质。", text(row, R.id.tv_goods_memo));
		for (int i = 0; i < 3; i++) {
			// The discount view stays GONE on all three rows of the 商品 list.
			assertEquals(View.GONE, list(legou).getChildAt(i).findViewById(R.id.tv_goods_zk).getVisibility());
		}
		// the picture arrives from the server on a worker thread
		ImageView pic = (ImageView) row.findViewById(R.id.goods_list_pic);
		waitFor("goods picture", () -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap() != null);

		channel(legou, R.id.btnDiscount, GoodsListViewAdapter.class, 3);
		row = list(legou).getChildAt(0);
		assertEquals("真丝连衣裙", text(row, R.id.goods_list_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_goods_zk).getVisibility());
		// The discount row shows its label followed by the server's value, 6折.
		assertEquals("折扣：6折", text(row, R.id.tv_goods_zk));

		// back to the stores
		channel(legou, R.id.btnStore, StoreListViewAdapter.class, 4);
	}

	@Test
	public void aListThatArrivesAfterAnotherChannelWasPickedIsDropped() throws Exception {
		// 商品 picked while the first store list is on its way
		ActivityController<LegouActivity> controller = Robolectric.buildActivity(LegouActivity.class);
		// The first store list is held, and 商品 is picked and shown while it waits.
		Socket stores = hold(controller::setup);
		Activity legou = controller.get();
		channel(legou, R.id.btnGoods, GoodsListViewAdapter.class, 3);
		release(stores);
		// Once released, the late store list must not replace the goods list.
		assertList(legou, GoodsListViewAdapter.class, 3);

		// 名店 picked again while a store list is on its way
		stores = hold(() -> legou.findViewById(R.id.btnStore).performClick());
		// 名店 picked again: the fresh store list shows, and the held one arriving later leaves it
		// as it is.
		channel(legou, R.id.btnStore, StoreListViewAdapter.class, 4);
		release(stores);
		assertList(legou, StoreListViewAdapter.class, 4);

		// 打折 picked while the goods are on their way
		Socket goods = hold(() -> legou.findViewById(R.id.btnGoods).performClick());
		channel(legou, R.id.btnDiscount, GoodsListViewAdapter.class, 3);
		release(goods);
		assertList(legou, GoodsListViewAdapter.class, 3);
		// 真丝连衣裙 heads the discount list while the plain goods list starts with 保湿精华液, so this row
		// shows the late goods list was dropped.
		assertEquals("真丝连衣裙", text(list(legou).getChildAt(0), R.id.goods_list_name));
	}

	@Test
	public void storeRowOpensTheStoreDetailAndItsMap() throws Exception {
		Activity legou = legou();
		waitForList(legou, null, StoreListViewAdapter.class, 4);
		// Row 1 is the second store, 金陵数码城, which the intent passes on by name.
		Intent detail = clickRow(legou, 1);
		assertEquals(StoreInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("金陵数码城", detail.getStringExtra("store_name"));

		// the screen opens while the lookup waits for the server, showing its loading state
		ActivityController<StoreInfoActivity> controller = Robolectric.buildActivity(StoreInfoActivity.class, detail);
		Socket held = hold(controller::setup);
		Activity info = controller.get();
		// Before the reply the loading background shows and the detail block id001 is hidden;
		// release swaps the two.
		assertEquals(View.VISIBLE, info.findViewById(R.id.rlStoreInfoBg).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.id001).getVisibility());
		release(held);
		assertEquals(View.VISIBLE, info.findViewById(R.id.id001).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.rlStoreInfoBg).getVisibility());
		assertEquals("金陵数码城", text(info.getWindow().getDecorView(), R.id.tvName));
		assertEquals("南京市鼓楼区珠江路166号（示例）", text(info.getWindow().getDecorView(), R.id.tvAddress));
		assertEquals("电脑、手机、相机一站购齐，支持以旧换新。", text(info.getWindow().getDecorView(), R.id.tvMemo));
		ImageView pic = (ImageView) info.findViewById(R.id.imgStore);
		assertNotNull(((BitmapDrawable) pic.getDrawable()).getBitmap());

		info.findViewById(R.id.btnMap).performClick();
		Intent mapIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(BaiduMap.class.getName(), mapIntent.getComponent().getClassName());
		assertEquals("金陵数码城", mapIntent.getStringExtra("storeName"));

		Activity map = Robolectric.buildActivity(BaiduMap.class, mapIntent).setup().get();
		TextView mapView = (TextView) map.findViewById(R.id.map_View);
		// The map text gains the same coordinate text the engine gives for this store, after a
		// load that waitFor has to let finish.
		waitFor("store marked on the map", () -> mapView.getText().toString().contains("118.7901,32.0550"));
		assertTrue(mapView.getText().toString().startsWith("金陵数码城"));
		assertNotNull(mapView.getCompoundDrawables()[1]); // the marker

		map.findViewById(R.id.backStoreMap).performClick();
		// The back buttons finish their screens.
		assertTrue(map.isFinishing());
		info.findViewById(R.id.backStoreDetail).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void goodsRowOpensTheGoodsPageAtTheServer() throws Exception {
		Activity legou = legou();
		waitForList(legou, null, StoreListViewAdapter.class, 4);
		channel(legou, R.id.btnGoods, GoodsListViewAdapter.class, 3);
		// Row 1 of the 商品 list is goods 5003, the id the intent carries.
		Intent page = clickRow(legou, 1);
		assertEquals(GoodsDetailWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("5003", page.getStringExtra("goods_id"));

		Activity goods = Robolectric.buildActivity(GoodsDetailWebView.class, page).setup().get();
		WebView web = (WebView) goods.findViewById(R.id.goods_detail_webview);
		// Robolectric's WebView records the URL instead of loading it, so the page is fetched
		// directly to check that the stub server serves the goods text.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://" + System.getProperty(TestServer.NEWS_HOST) + "/shop/product.aspx?pid=5003", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("智能手机 4.3英寸"));
		}

		goods.findViewById(R.id.backGoodsDetail).performClick();
		assertTrue(goods.isFinishing());
	}

	@Test
	public void mapOfAStoreWithoutPositionSaysSo() throws Exception {
		Intent it = new Intent(Intent.ACTION_VIEW).setClassName("cn.com.mivevan.zzjs", BaiduMap.class.getName())
				.putExtra("storeName", "梧桐书店");
		Activity map = Robolectric.buildActivity(BaiduMap.class, it).setup().get();
		TextView mapView = (TextView) map.findViewById(R.id.map_View);
		// For 梧桐书店 the map shows the app's no-map string and no top marker drawable.
		String nomap = map.getString(R.string.str_nomap);
		waitFor("no-map notice", () -> mapView.getText().toString().equals(nomap));
		assertNull(mapView.getCompoundDrawables()[1]);
	}

	@Test
	public void unreachableServerShowsTheNetworkNotice() throws Exception {
		String host = System.getProperty(TestServer.NEWS_HOST);
		// Port 1 on the loopback address normally refuses connections, so the first store load
		// fails quickly.
		System.setProperty(TestServer.NEWS_HOST, "127.0.0.1:1");
		try {
			Activity legou = legou();
			waitFor("network notice", () -> "网络故障，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
			// After the failure the default background stays, its progress bar is hidden and the
			// list area stays gone.
			assertEquals(View.VISIBLE, legou.findViewById(R.id.rlLegouDefaultBg).getVisibility());
			assertEquals(View.INVISIBLE, legou.findViewById(R.id.pbLegouDefault).getVisibility());
			assertEquals(View.GONE, legou.findViewById(R.id.rlLegouList).getVisibility());
		} finally {
			System.setProperty(TestServer.NEWS_HOST, host);
		}
	}
}
