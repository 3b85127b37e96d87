/*
 * Exercises the news, government and reading tabs, the channel customisation screen and a few
 * screens started only by an intent, all against the local test server under Robolectric. The
 * tests share a set of helpers. waitFor idles the main looper until a condition holds. row forces
 * a fixed layout so that list rows exist as views. whileAFetchWaits parks a news-list fetch on its
 * log line, so a test can act while the reply is still outstanding. setUp clears the title-bar
 * flags because each tab activity is built here on its own.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** News, government and reading tabs, title-bar customisation and the screens only an intent starts. */
@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {
	/**
	 * The running application, whose stored string and boolean values the screens read and the
	 * tests check.
	 */
	private ZSJSSettings app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = (ZSJSSettings) RuntimeEnvironment.getApplication();
		// What mainTabActivity sets before it adds the tabs.
		app.setBooleanValue("news_titlebar_load", false);
		app.setBooleanValue("zhengwu_titlebar_load", false);
		app.setBooleanValue("changzhen_submenu_load", false);
	}

	/**
	 * Checks before each try, then idles the main looper and sleeps 20 ms, for up to 250 tries
	 * (about 5 seconds of sleep). The final check is asserted with the given text as its failure
	 * message.
	 */
	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(what, done.getAsBoolean());
	}

	/** Runs what a button posted to run a second later. */
	private static void afterASecond() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/**
	 * Every child of the bar is cast to Button, so a bar holding any other view fails with a
	 * ClassCastException; the first button whose text matches exactly is returned.
	 */
	private static Button button(ViewGroup bar, String text) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (((Button) bar.getChildAt(i)).getText().toString().equals(text)) {
				return (Button) bar.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static View row(AbsListView list, int position) {
		// A 480 by 4000 pixel layout makes the list build views for the rows that fit. A row past
		// that height, or before the first visible one, gives null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void click(AdapterView<?> list, int position) {
		// The position is passed as the id too, so handlers that read either one see the same
		// number.
		list.performItemClick(row((AbsListView) list, position), position, position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Takes the next started intent from the activity's queue, so each call uses up one start, and
	 * asserts that the intent targets the given screen.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertNotNull(it);
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	@Test
	public void newsTabShowsEachChannelInItsLayout() throws Exception {
		home news = Robolectric.buildActivity(home.class).setup().get();
		ListView headlineList = news.findViewById(R.id.lvquerynewslist);
		ListView channelList = news.findViewById(R.id.lvchannelnewslist);
		GridView grid = news.findViewById(R.id.photosetgridview);
		ViewGroup bar = news.findViewById(R.id.column_title_layout);
		assertEquals(4, bar.getChildCount());

		// 要闻, layout 1: the headline over the list with its top picture, 15 items on the first page.
		waitFor("headline list", () -> headlineList.getAdapter() != null && headlineList.getAdapter().getCount() > 0);
		assertEquals("全省重点项目建设推进会召开", ((TextView) news.findViewById(R.id.tv_hotnews_info)).getText().toString());
		// The first page holds 15 items, and one of them is shown as the headline above the list,
		// which leaves 14 in the adapter.
		assertEquals(14, news.m_newsItem_adapter.getCount());
		assertEquals("长江沿岸生态修复工程全面启动", text(row(headlineList, 1), R.id.news_list_title));
		waitFor("top picture", () -> ((ImageView) news.findViewById(R.id.imgTopPic)).getDrawable() != null);

		// 报摘, layout 3: briefs and the papers' logos.
		waitFor("logos", () -> news.newspaper_list.size() >= 4);
		button(bar, "报摘").performClick();
		waitFor("source list", () -> channelList.getVisibility() == View.VISIBLE && channelList.getAdapter() != null
				&& channelList.getAdapter().getCount() > 0);
		View first = row(channelList, 0);
		assertEquals("城市菜价为何涨了又跌", text(first, R.id.news_list_title));
		assertEquals("记者走访多个农贸市场，听商户讲述菜价背后的故事。", text(first, R.id.news_list_intro));
		assertTrue(shown(first, R.id.imgNewspaperLogo));
		assertEquals(View.INVISIBLE, headlineList.getVisibility());

		// 江苏, layout 0: titles only.
		button(bar, "江苏").performClick();
		// Checking the first id as well as the count stops a list that still shows an earlier
		// channel's 15 items from passing.
		waitFor("text list", () -> news.m_newsItem_adapter != null && news.m_newsItem_adapter.getCount() == 15
				&& news.m_channelNewsDataArray.get(0).getNewsId().equals("10201"));
		first = row(channelList, 0);
		assertFalse(shown(first, R.id.news_list_intro));
		assertFalse(shown(first, R.id.imgNewspaperLogo));

		// 图片, layout 4: the picture grid; a cell opens the picture group.
		button(bar, "图片").performClick();
		waitFor("grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		assertEquals(View.VISIBLE, news.findViewById(R.id.tab_images).getVisibility());
		assertEquals("春日花海", text(row(grid, 0), R.id.photosetitemtext));
		click(grid, 1);
		Intent it = next(news, NewsPicturesDetail.class);
		assertEquals("10402", it.getStringExtra("pic_news_id"));
		assertEquals(12, it.getStringArrayExtra("array_pic_id").length);
	}

	@Test
	public void newsTabLoadsMoreRefreshesAndRemembersWhatWasRead() throws Exception {
		home news = Robolectric.buildActivity(home.class).setup().get();
		ListView headlineList = news.findViewById(R.id.lvquerynewslist);
		waitFor("headline list", () -> headlineList.getAdapter() != null && headlineList.getAdapter().getCount() > 0);

		// "查看下15条": the 5 items left, then all is loaded.
		Button more = news.findViewById(R.id.btnBigpicNewsMore);
		assertEquals("查看下15条", more.getText().toString());
		more.performClick();
		assertEquals("加载中...", more.getText().toString());
		afterASecond();
		// The 14 rows plus the 5 left give 19, and the toast then says everything has loaded.
		assertEquals(19, news.m_newsItem_adapter.getCount());
		assertEquals("数据全部加载完!", ShadowToast.getTextOfLatestToast());

		// A row opens the detail with the whole channel, and its dot goes.
		View row = row(headlineList, 3);
		assertTrue(shown(row, R.id.list_item_dot));
		headlineList.performItemClick(row, 3, 3);
		Intent it = next(news, NewsDetailInfo.class);
		assertEquals("10104", it.getStringExtra("news_id"));
		// There are 20 ids: the 19 listed rows plus the headline shown above them.
		assertEquals(20, it.getStringArrayExtra("news_list_id").length);
		// The same row view is checked again, so the dot is hidden in place, not only when the
		// list is rebuilt.
		assertFalse(shown(row, R.id.list_item_dot));

		// Refresh fetches the channel again; the rebuilt list keeps the dot off.
		int fetched = news.channel_news_list.size();
		news.findViewById(R.id.imgRefresh).performClick();
		// The refresh adds one entry to channel_news_list, so the size growing by one and the list
		// area showing again mark the refresh as done.
		waitFor("fetched again", () -> news.channel_news_list.size() == fetched + 1 && news.findViewById(R.id.rlHotNewsList).getVisibility() == View.VISIBLE);
		// Row 3, read before the refresh, stays without its dot, while row 4, never opened, keeps
		// it.
		assertFalse(shown(row(headlineList, 3), R.id.list_item_dot));
		assertTrue(shown(row(headlineList, 4), R.id.list_item_dot));

		// Back asks first.
		news.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出掌中江苏?", shadowOf(ask).getTitle().toString());
		// The activity finishes only after the looper runs the positive button's handler.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(news.isFinishing());
	}

	@Test
	public void customisingMovesChannelsBetweenTheGroups() throws Exception {
		ActivityController<home> controller = Robolectric.buildActivity(home.class).setup();
		home news = controller.get();
		news.findViewById(R.id.btnCustomTitleBar).performClick();
		Intent it = next(news, NewsMoreGroupListActivity.class);

		NewsMoreGroupListActivity custom = Robolectric.buildActivity(NewsMoreGroupListActivity.class, it).setup().get();
		ListView groups = custom.findViewById(R.id.drag_list);
		// Four channels plus the two group headings.
		assertEquals(4 + 2, groups.getAdapter().getCount());
		assertEquals("江苏", text(row(groups, 2), R.id.drag_list_item_text));

		// The rows start as heading, 要闻, 江苏, 报摘, 图片, heading, and a clicked channel moves to the
		// end of the other group. 江苏 leaves the title bar and lands in row 5. Row 1, 要闻, then
		// joins it as 江苏,要闻. Row 4, now 江苏, goes back to the end of the title bar as 报摘,图片,江苏.
		click(groups, 2);
		assertEquals("要闻,报摘,图片", app.getStringValue("news_titlebar_menu"));
		assertEquals("江苏", app.getStringValue("news_menu_more"));
		assertEquals("江苏", text(row(groups, 5), R.id.drag_list_item_text));
		click(groups, 1);
		assertEquals("报摘,图片", app.getStringValue("news_titlebar_menu"));
		assertEquals("江苏,要闻", app.getStringValue("news_menu_more"));
		click(groups, 4);
		assertEquals("报摘,图片,江苏", app.getStringValue("news_titlebar_menu"));
		assertEquals("要闻", app.getStringValue("news_menu_more"));
		click(groups, 0); // a group's own heading moves nothing
		assertEquals("要闻", app.getStringValue("news_menu_more"));

		// The saved groups come back, and the news tab takes its turn when the screen closes.
		custom.finish();
		// A new screen built from the same intent reads the saved groups, so 要闻 is in row 5 again.
		NewsMoreGroupListActivity again = Robolectric.buildActivity(NewsMoreGroupListActivity.class, it).setup().get();
		assertEquals("要闻", text(row((ListView) again.findViewById(R.id.drag_list), 5), R.id.drag_list_item_text));
		// A cancelled result hands control back to the news tab without closing it.
		shadowOf(news).receiveResult(it, Activity.RESULT_CANCELED, null);
		assertFalse(news.isFinishing());
	}

	@Test
	public void eachNewsListKeepsItsOwnMoreButton() throws Exception {
		home news = Robolectric.buildActivity(home.class).setup().get();
		ListView headlineList = news.findViewById(R.id.lvquerynewslist);
		ListView channelList = news.findViewById(R.id.lvchannelnewslist);
		ViewGroup bar = news.findViewById(R.id.column_title_layout);
		waitFor("headline list", () -> headlineList.getAdapter() != null && headlineList.getAdapter().getCount() > 0);
		button(bar, "江苏").performClick();
		waitFor("text list", () -> channelList.getAdapter() != null && channelList.getAdapter().getCount() > 0);
		button(bar, "要闻").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The screen lays out both lists, the hidden one too.
		row(headlineList, 0);
		row(channelList, 0);
		View more = headlineList.getChildAt(headlineList.getChildCount() - 1);
		assertEquals("查看下10条", text(more, R.id.btnBigpicNewsMore));
		assertSame(headlineList, more.getParent());
	}

	@Test
	public void aChannelWithFewerItemsThanAPageShowsThemAll() throws Exception {
		// A stored channel list whose first channel, 报摘, has 12 items: fewer than the first page of 15.
		app.setStringValue("NEWS_CHANNEL_COUNT", "1");
		app.setStringValue("NEWS_CHANNEL_NAME_0", "报摘");
		app.setStringValue("NEWS_CHANNEL_LAYOUT_MODE_0", "3");
		app.setStringValue("NEWS_CHANNEL_LOAD_AMOUNT_0", "10");
		app.setStringValue("NEWS_CHANNEL_WITH_BRIEF_0", "1");
		home news = Robolectric.buildActivity(home.class).setup().get();
		ListView channelList = news.findViewById(R.id.lvchannelnewslist);
		waitFor("source list", () -> channelList.getAdapter() != null && channelList.getAdapter().getCount() > 0);
		assertEquals(12, news.m_newsItem_adapter.getCount());
		// Row 11 is the last of the 12 items, and its intent carries all 12 as news_view.
		click(channelList, 11);
		assertEquals(12, next(news, NewsDetailInfo.class).getIntExtra("news_view", 0));
	}

	@Test
	public void switchingBackToTheHeadlineChannelDoesNotWaitForItsTopPicture() throws Exception {
		home news = Robolectric.buildActivity(home.class).setup().get();
		ViewGroup bar = news.findViewById(R.id.column_title_layout);
		waitFor("headline list", () -> news.m_newsDataArray.size() > 0);
		button(bar, "江苏").performClick();
		waitFor("text list", () -> news.m_channelNewsDataArray.size() > 0);
		// A listener on a free port accepts the picture request but answers only after the latch
		// opens.
		try (ServerSocket slow = new ServerSocket(0)) {
			// 要闻 as it was fetched, its top picture now on a server that answers when the test lets it.
			ChannelNewsInfo headline = new ChannelNewsInfo();
			headline.setChannelName("要闻");
			headline.setTopPicLoad(true);
			headline.addChildNewsInfo(true, "10101", "http://127.0.0.1:" + slow.getLocalPort() + "/pic/n10101.png",
					"全省重点项目建设推进会召开", "", "", "", "2012-05-08 09:30", false);
			news.channel_news_list.set(0, headline);
			CountDownLatch switched = new CountDownLatch(1);
			AtomicBoolean answered = new AtomicBoolean();
			// Accepts one connection and holds it until the latch opens or 2 seconds pass. It then
			// closes the listener so a retry cannot connect either, and any error ends the thread
			// quietly.
			Thread server = new Thread(() -> {
				try (Socket picture = slow.accept()) {
					switched.await(2, TimeUnit.SECONDS);
					answered.set(true);
					slow.close(); // no second try gets in
				} catch (Exception e) {
				}
			});
			server.start();
			button(bar, "要闻").performClick();
			// Had the click blocked on the picture, it would have returned only after the thread's
			// 2-second wait, with answered already set.
			assertFalse("the switch waited for the picture", answered.get());
			switched.countDown();
			server.join(5000);
		}
		// An empty address yields null rather than an exception.
		assertNull(home.getHttpBitmap("")); // a top news without a picture
	}

	@Test
	public void aRefreshedPictureChannelLoadsMoreAgain() throws Exception {
		home news = Robolectric.buildActivity(home.class).setup().get();
		GridView grid = news.findViewById(R.id.photosetgridview);
		button((ViewGroup) news.findViewById(R.id.column_title_layout), "图片").performClick();
		waitFor("grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
		row(grid, 0);
		// With the grid laid out, an idle scroll state asks for more, and the load runs a second
		// later: 12 cells become 14.
		news.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		afterASecond();
		assertEquals(14, grid.getAdapter().getCount());

		int fetched = news.channel_news_list.size();
		news.findViewById(R.id.imgRefresh).performClick();
		// The refresh brings the grid back to its first 12 cells, and the same scroll has to load
		// more again, which shows that the loaded-more state does not outlive the refresh.
		waitFor("refreshed", () -> news.channel_news_list.size() == fetched + 1 && grid.getAdapter().getCount() == 12);
		row(grid, 0);
		news.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		afterASecond();
		assertEquals(14, grid.getAdapter().getCount());
	}

	@Test
	public void governmentTabListsChannelsAndShowsTheParentChannelsPages() throws Exception {
		ZhengwuActivity zw = Robolectric.buildActivity(ZhengwuActivity.class).setup().get();
		ListView list = zw.findViewById(R.id.lvZhengwulist);
		ViewGroup bar = zw.findViewById(R.id.zhengwu_title_layout);
		waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		assertEquals("省政府常务会议研究部署安全生产工作", text(row(list, 0), R.id.news_list_title));

		button(bar, "政策解读").performClick();
		waitFor("second channel", () -> list.getAdapter().getCount() == 6);

		// 政务公开 has sub-channels: its first page, then another sub-channel's page.
		button(bar, "政务公开").performClick();
		// Runs the switch's posted work so the web view has been handed the sub-channel's first
		// page.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = zw.findViewById(R.id.changzhen_webview);
		assertEquals(View.VISIBLE, zw.findViewById(R.id.rlChangzhen).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		String base = "http://" + System.getProperty(TestServer.NEWS_HOST);
		assertEquals(base + "/zw/xxgk.html", shadowOf(web).getLastLoadedUrl());
		ViewGroup sub = zw.findViewById(R.id.changzhen_bottom_layout);
		assertEquals(3, sub.getChildCount());
		button(sub, "办事指南").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(base + "/zw/bszn.html", shadowOf(web).getLastLoadedUrl());
		// Blanking the view first shows that refresh reloads the chosen sub-channel's page, not
		// just whatever the view last loaded.
		web.loadUrl("about:blank");
		zw.findViewById(R.id.imgRefresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(base + "/zw/bszn.html", shadowOf(web).getLastLoadedUrl());

		// Back to a list channel; refresh fetches it again; a row opens the detail.
		button(bar, "政务要闻").performClick();
		waitFor("first channel", () -> list.getAdapter().getCount() == 12 && list.getVisibility() == View.VISIBLE);
		int fetched = zw.channel_news_list.size();
		zw.findViewById(R.id.imgRefresh).performClick();
		// A refresh adds one entry to channel_news_list, and the list area showing again marks its
		// end.
		waitFor("refreshed", () -> zw.channel_news_list.size() == fetched + 1 && zw.findViewById(R.id.rlZhengwuList).getVisibility() == View.VISIBLE);
		View row = row(list, 2);
		assertTrue(shown(row, R.id.list_item_dot));
		list.performItemClick(row, 2, 2);
		Intent it = next(zw, NewsDetailInfo.class);
		assertEquals("20103", it.getStringExtra("news_id"));
		assertEquals("zhengwu", it.getStringExtra("detail_type"));
		assertFalse(shown(row, R.id.list_item_dot));
	}

	@Test
	public void readingTabListsLoadsMoreRefreshesAndOpensTheDetail() throws Exception {
		MainRead read = Robolectric.buildActivity(MainRead.class).setup().get();
		ListView list = read.findViewById(R.id.lvReadList);
		waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The first page holds 15 rows; load-more adds 2 to make 17, and the refresh brings the
		// count back to 15.
		assertEquals(15, read.m_newsItem_adapter.getCount());
		assertEquals("江南的雨", text(row(list, 0), R.id.news_list_title));

		read.findViewById(R.id.btnBigpicNewsMore).performClick();
		afterASecond();
		assertEquals(17, read.m_newsItem_adapter.getCount());
		assertEquals("数据全部加载完!", ShadowToast.getTextOfLatestToast());

		read.findViewById(R.id.imgReadRefresh).performClick();
		// The refresh takes channel_news_list from one entry to two.
		waitFor("refreshed", () -> read.channel_news_list.size() == 2 && read.findViewById(R.id.rlReadList).getVisibility() == View.VISIBLE);
		assertEquals(15, read.m_newsItem_adapter.getCount());

		// Row 14 is the last row of the refreshed first page.
		click(list, 14);
		Intent it = next(read, NewsDetailInfo.class);
		assertEquals("30115", it.getStringExtra("news_id"));
		assertEquals("read", it.getStringExtra("news_kind"));
	}

	/**
	 * Runs the steps while the news-list fetch they start stops once the engine has logged its
	 * request, and returns when that fetch's worker has ended: its reply then waits in the main
	 * looper.
	 */
	private static void whileAFetchWaits(ThrowingRunnable steps) throws Throwable {
		// The latch is opened at the end of the steps, or by the finally block if they throw, so a
		// parked worker is released either way.
		CountDownLatch done = new CountDownLatch(1);
		BlockingQueue<Thread> held = new LinkedBlockingQueue<Thread>();
		PrintStream log = ShadowLog.stream;
		// Replaces the Robolectric log stream. Only lines passed to println(String) are looked at,
		// and all other output goes to a null stream. A line with the request marker parks its
		// thread on the latch for up to 5 seconds.
		ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
			@Override
			public void println(String line) {
				if (line.contains("getHotNewsListWithStartIndex require")) {
					held.add(Thread.currentThread());
					try {
						done.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						// Restores the interrupt flag so the parked thread's interrupt is not
						// lost.
						Thread.currentThread().interrupt();
					}
				}
			}
		};
		try {
			// The steps run while the fetch thread is parked, so its reply cannot reach the main
			// looper yet.
			steps.run();
			done.countDown();
			// The parked worker is taken from the queue and joined, so when this returns, its
			// reply has been posted but has not run. No fetch within 5 seconds fails the test.
			Thread worker = held.poll(5, TimeUnit.SECONDS);
			assertNotNull("a fetch", worker);
			worker.join(5000);
		} finally {
			done.countDown();
			// The original stream is put back even on failure, because ShadowLog.stream is static
			// and later tests use it.
			ShadowLog.stream = log;
		}
	}

	@Test
	public void governmentTabRowsOpenWithTheirOwnChannelsNeighbours() throws Throwable {
		ZhengwuActivity zw = Robolectric.buildActivity(ZhengwuActivity.class).setup().get();
		ListView list = zw.findViewById(R.id.lvZhengwulist);
		ViewGroup bar = zw.findViewById(R.id.zhengwu_title_layout);
		waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		button(bar, "政策解读").performClick();
		waitFor("second channel", () -> list.getAdapter().getCount() == 6);

		// Back to the channel fetched first, shown from what was fetched.
		button(bar, "政务要闻").performClick();
		// The click comes straight after the switch, with no wait, so the rows come from data
		// fetched earlier.
		click(list, 2);
		Intent it = next(zw, NewsDetailInfo.class);
		// Looking up the id at news_index checks that the index and the id list agree.
		assertEquals("20103", it.getStringArrayExtra("news_list_id")[it.getIntExtra("news_index", -1)]);
		assertEquals(12, it.getIntExtra("news_view", 0));

		// 政策解读 refreshed, and its reply comes once the user is back on 政务要闻.
		whileAFetchWaits(() -> {
			button(bar, "政策解读").performClick();
			zw.findViewById(R.id.imgRefresh).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			button(bar, "政务要闻").performClick();
		});
		shadowOf(Looper.getMainLooper()).idle();
		// The two channel fetches plus the refresh make three entries.
		assertEquals(3, zw.channel_news_list.size());
		// The late reply for 政策解读 leaves the shown 政务要闻 list at its 12 rows.
		assertEquals(12, list.getAdapter().getCount());
		click(list, 2);
		it = next(zw, NewsDetailInfo.class);
		assertEquals("20103", it.getStringArrayExtra("news_list_id")[it.getIntExtra("news_index", -1)]);
		assertEquals("全省深化行政审批制度改革工作会议召开", it.getStringArrayExtra("news_list_title")[2]);
	}

	@Test
	public void governmentTabLeftWhileARefreshRuns() throws Throwable {
		ActivityController<ZhengwuActivity> controller = Robolectric.buildActivity(ZhengwuActivity.class).setup();
		ZhengwuActivity zw = controller.get();
		ListView list = zw.findViewById(R.id.lvZhengwulist);
		waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		whileAFetchWaits(() -> {
			zw.findViewById(R.id.imgRefresh).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			zw.finish();
			// The activity goes through pause, stop and destroy while the worker is still parked.
			controller.pause().stop().destroy();
		});

		// The worker fetched into a list of its own, and its late reply leaves the closed screen alone.
		assertEquals(1, zw.channel_news_list.size());
		// This idle runs the late reply against the destroyed screen, and the test fails if that
		// throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readingTabLeftWhileARefreshAndALoadMoreWait() throws Throwable {
		ActivityController<MainRead> controller = Robolectric.buildActivity(MainRead.class).setup();
		MainRead read = controller.get();
		ListView list = read.findViewById(R.id.lvReadList);
		waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		whileAFetchWaits(() -> {
			// Load-more posts its work a second ahead, so afterASecond below runs it after the
			// screen is gone.
			read.findViewById(R.id.btnBigpicNewsMore).performClick();
			read.findViewById(R.id.imgReadRefresh).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			read.finish();
			controller.pause().stop().destroy();
		});

		// The worker fetched into a list of its own; neither its reply nor the load-more touches the closed screen.
		assertEquals(1, read.channel_news_list.size());
		afterASecond();
	}

	@Test
	public void zhengfengShowsOneProgressDialogAtATime() throws Exception {
		ZhengfengActivity zf = Robolectric.buildActivity(ZhengfengActivity.class, new Intent(app, ZhengfengActivity.class)).setup().get();
		WebView web = zf.findViewById(R.id.zf_webview);
		String page = "http://" + System.getProperty(TestServer.NEWS_HOST) + "/zw/bszn.html";

		// A link followed before the first page has loaded: the page's end closes the one dialog.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
		// The link is followed before any progress report, while the first page is still loading.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// Each dialog shown so far has to be hidden after the progress reaches 100, so the link
		// left no second dialog open behind the first.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}

		// A link followed later shows it again.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);
		// After a finished load, following a link shows a dialog again and loads the page.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void screensOnlyAnIntentStartsOpen() throws Exception {
		ZhengfengActivity zf = Robolectric.buildActivity(ZhengfengActivity.class, new Intent(app, ZhengfengActivity.class)).setup().get();
		assertEquals("http://" + System.getProperty(TestServer.NEWS_HOST) + "/zfrx/index.html",
				shadowOf((WebView) zf.findViewById(R.id.zf_webview)).getLastLoadedUrl());

		NewsActivity tab = Robolectric.buildActivity(NewsActivity.class, new Intent(app, NewsActivity.class)).setup().get();
		assertEquals(1, ((ViewGroup) tab.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void newsDatabaseAdapterOpensNewsDbWithItsTable() {
		// Reports external storage as mounted while the adapter is set up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<NewsDatabaseAdapter> controller = Robolectric.buildActivity(NewsDatabaseAdapter.class).setup();
		NewsDatabaseAdapter adapter = controller.get();
		assertNotNull(adapter.mDB);
		assertTrue(adapter.mDB.getPath().endsWith("/zsjs/news.db"));
		assertTrue(adapter.getDatabasePath("news.db").exists());
		// Asks sqlite_master for a table with that name, and one row means the table exists.
		Cursor c = adapter.mDatabase.getReadableDatabase().rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { NewsDatabase.News.NEWS_TABLE_NAME });
		assertEquals(1, c.getCount());
		c.close();
		controller.destroy();
		// Destroying the activity closes its database.
		assertFalse(adapter.mDB.isOpen());
	}

	@Test
	public void withoutTheServerTheTabsSayTheyCouldNotLoad() throws Exception {
		String address = System.getProperty(TestServer.NEWS_HOST);
		// Binding port 0 gets a free port, and closing it right away leaves an address where
		// nothing listens, so the tabs' requests fail.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty(TestServer.NEWS_HOST, "127.0.0.1:" + closed.getLocalPort());
		closed.close();
		try {
			Robolectric.buildActivity(home.class).setup();
			assertEquals("加载不成功,请重新加载！", ShadowToast.getTextOfLatestToast());

			// Stored reading channels are fetched, and the fetch fails.
			app.setStringValue("READ_CHANNEL_COUNT", "1");
			app.setStringValue("READ_CHANNEL_NAME_0", "美文");
			app.setStringValue("READ_CHANNEL_LAYOUT_MODE_0", "2");
			app.setStringValue("READ_CHANNEL_LOAD_AMOUNT_0", "15");
			app.setStringValue("READ_CHANNEL_WITH_BRIEF_0", "1");
			MainRead read = Robolectric.buildActivity(MainRead.class).setup().get();
			// The reading tab shows its failure toast and its default background in place of the
			// list.
			waitFor("failure", () -> "网络故障，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.VISIBLE, read.findViewById(R.id.rlReadDefaultBg).getVisibility());
			assertEquals(View.GONE, read.findViewById(R.id.rlReadList).getVisibility());
		} finally {
			System.setProperty(TestServer.NEWS_HOST, address);
		}
	}
}
