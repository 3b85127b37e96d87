/*
 * Drives the news-detail, picture-news, favourites, share and More screens under Robolectric
 * against the stub server that TestServer.start brings up before each test. Each test builds an
 * activity from an intent like the one its calling list would build. It then polls, idling the
 * main looper, until work done on other threads has reached the views. Favourites are checked
 * through the application's string store under the key news_favorite, whose entries read title&id
 * joined by |, with picture entries carrying a leading mark. Activities a screen starts are read
 * back from the shadow's started-activity queue and, where a test goes on, built in turn.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** News detail, picture news, sharing, favourites and the More tab. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
	/**
	 * Titles of the three articles in list order; openNews waits for each to appear in the page
	 * before a test goes on.
	 */
	private static final String T1 = "全省重点项目建设推进会召开";
	private static final String T2 = "长江沿岸生态修复工程全面启动";
	private static final String T3 = "一季度全省外贸进出口保持平稳增长";
	/**
	 * The running application, cast so tests can seed and read its string store directly.
	 */
	private ZSJSSettings app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = (ZSJSSettings) RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls up to 250 times, 20 ms apart (about five seconds), and fails with the label naming
	 * what never arrived.
	 */
	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			// Idling first lets results that worker threads posted to the main thread run before
			// the check; without it the condition could never turn true.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The intent the news list builds for its row index (home.onItemClick). */
	private Intent fromNewsList(int index) {
		// Index must be 0, 1 or 2, or the array lookups throw. The whole list travels with the
		// chosen row so the screen can step to its neighbours, which gives the n/3 counter in the
		// first test.
		String[] ids = { "10101", "10102", "10103" };
		String[] titles = { T1, T2, T3 };
		Bundle bd = new Bundle();
		bd.putString("news_id", ids[index]);
		bd.putString("news_title", titles[index]);
		bd.putStringArray("news_list_id", ids);
		bd.putStringArray("news_list_title", titles);
		bd.putInt("news_index", index);
		bd.putInt("news_view", 3);
		return new Intent(app, NewsDetailInfo.class).putExtras(bd);
	}

	/** The intent the picture grid builds for its cell (home.onItemClick). */
	private Intent fromPictureGrid(int index) {
		// The three ids and titles become the groups the screen steps through with its previous
		// and next buttons, starting at the given index.
		String[] ids = { "10401", "10402", "10403" };
		String[] titles = { "春日花海", "古镇晨雾", "龙舟训练忙" };
		Bundle bd = new Bundle();
		bd.putString("pic_news_id", ids[index]);
		bd.putString("pic_title", titles[index]);
		bd.putStringArray("array_pic_id", ids);
		bd.putStringArray("array_pic_title", titles);
		bd.putInt("sel_pic_index", index);
		bd.putInt("load_pic_total", 3);
		return new Intent(app, NewsPicturesDetail.class).putExtras(bd);
	}

	/** What NewsDetailInfo last put in its WebView ("" before it loaded anything). */
	private static String page(Activity a) {
		// getLastLoadDataWithBaseURL is null until the activity has called loadDataWithBaseURL;
		// the empty string makes contains checks simply fail until then.
		ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) a.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL();
		return d == null ? "" : d.data;
	}

	private NewsDetailInfo openNews(Intent it, String title) throws InterruptedException {
		// setup runs create, start, post-create, resume and visible, so the article request is
		// already under way; the wait ends once the page holds the title.
		NewsDetailInfo a = Robolectric.buildActivity(NewsDetailInfo.class, it).setup().get();
		waitFor("article " + title, () -> page(a).contains(title));
		return a;
	}

	private NewsPicturesDetail openPictures(Intent it, int pictures) throws InterruptedException {
		NewsPicturesDetail a = Robolectric.buildActivity(NewsPicturesDetail.class, it).setup().get();
		Gallery g = a.findViewById(R.id.gPictureNews);
		// The gallery has no adapter until the group has loaded, hence the null check before
		// comparing its count with the expected number of pictures.
		waitFor(pictures + " pictures", () -> g.getAdapter() != null && g.getAdapter().getCount() == pictures);
		return a;
	}

	private static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so a button left without a
		// handler fails here rather than doing nothing.
		assertTrue(a.findViewById(id).performClick());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Picks an entry of the share dialog that the share button opened. */
	private static void share(Activity a, int shareButton, int which) {
		click(a, shareButton);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Every share dialog here lists four entries; as used below, 0 leads to an SMS intent, 1
		// to a mail chooser, 2 to the Sina flow and 3 to the Tencent flow.
		assertEquals(4, d.getListView().getCount());
		shadowOf(d).clickOnItem(which);
	}

	private static Intent next(Activity a) {
		// Idling first lets a start that a click posted run before the queue is read;
		// getNextStartedActivity also removes the intent, so repeated calls walk the starts in
		// order.
		shadowOf(Looper.getMainLooper()).idle();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertNotNull(it);
		return it;
	}

	/** A post runs on a worker: the tap itself, on the UI thread, shows nothing yet. Empty text is refused at once. */
	private static void send(WeiboShareConfirm c, int button, String content, String toast) throws InterruptedException {
		((EditText) c.findViewById(R.id.etWeiboContent)).setText(content);
		// Count taken before the tap, so only a toast caused by this send satisfies the wait.
		int shown = ShadowToast.shownToastCount();
		click(c, button);
		// Blank text is refused at once, so the no-toast-yet check applies only when the text has
		// more than spaces; trim makes the two-space case count as blank.
		if (!content.trim().isEmpty()) {
			assertEquals(shown, ShadowToast.shownToastCount());
		}
		// For blank text the toast is already there and the wait ends on its first poll.
		waitFor(toast, () -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	// ---- each screen from its start ----

	@Test
	public void newsDetailShowsTheArticleWalksTheListAndFavourites() throws Exception {
		// Row 0 of three: the counter reads 1/3 and the page carries the body text and time stamp,
		// not only the title.
		NewsDetailInfo a = openNews(fromNewsList(0), T1);
		assertTrue(page(a).contains("全省重点项目建设推进会8日召开"));
		assertTrue(page(a).contains("2012-05-08 09:30"));
		assertEquals("1/3", text(a, R.id.tvNum));

		click(a, R.id.btnNext);
		waitFor("next article", () -> page(a).contains(T2));
		assertEquals("2/3", text(a, R.id.tvNum));
		click(a, R.id.btnNext);
		waitFor("last article", () -> page(a).contains(T3));
		// A third next at the last article loads nothing and only shows the toast, so the
		// following previous step lands on the second article.
		click(a, R.id.btnNext);
		assertEquals("已经是最后一条新闻！", ShadowToast.getTextOfLatestToast());
		click(a, R.id.btnPre);
		waitFor("previous article", () -> page(a).contains(T2));
		assertEquals("2/3", text(a, R.id.tvNum));

		// Favouriting stores title&id of the article now shown, not of the one first opened, and
		// swaps the favourite button for undo; undoing the only entry leaves the store empty.
		click(a, R.id.button_favorite);
		assertEquals(T2 + "&10102", app.getStringValue("news_favorite"));
		assertTrue(shown(a, R.id.button_favoriteundo));
		click(a, R.id.button_favoriteundo);
		assertEquals("", app.getStringValue("news_favorite"));
		assertTrue(shown(a, R.id.button_favorite));
	}

	@Test
	public void pictureNewsShowsTheGroupAndTheNextGroup() throws Exception {
		// The first group has three pictures, so both the group counter and the picture counter
		// start at 1/3.
		NewsPicturesDetail a = openPictures(fromPictureGrid(0), 3);
		assertEquals("春日花海", text(a, R.id.tvPicTitle));
		assertEquals("1/3", text(a, R.id.tvBigIndex));
		assertEquals("1/3", text(a, R.id.tvSmallIndex));
		Gallery g = a.findViewById(R.id.gPictureNews);
		// Gallery items are picture URL strings named by group id and position; group 10401's
		// first picture ends in g10401_1.png.
		String first = (String) g.getAdapter().getItem(0);
		assertTrue(first, first.endsWith("/pic/g10401_1.png"));
		// imagesCache is static and keyed by URL, so this waits for the picture itself to be
		// fetched, not just for its address.
		waitFor("the pictures", () -> NewsPicturesDetail.imagesCache.containsKey(first));

		click(a, R.id.btnNextPic);
		// The next group has two pictures, so the count change shows it has replaced the first.
		waitFor("the next group", () -> g.getAdapter().getCount() == 2);
		assertEquals("古镇晨雾", text(a, R.id.tvPicTitle));
		assertEquals("2/3", text(a, R.id.tvBigIndex));
		assertTrue(((String) g.getAdapter().getItem(1)).endsWith("/pic/g10402_2.png"));
		click(a, R.id.btnPrePic);
		waitFor("the previous group", () -> g.getAdapter().getCount() == 3);
		// At the first group, previous loads nothing and only shows the toast.
		click(a, R.id.btnPrePic);
		assertEquals("已经是第一组图片！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareReachesTheConfirmScreenForSinaAndTencentAndSends() throws Exception {
		NewsDetailInfo a = openNews(fromNewsList(0), T1);

		// Sina, not signed in: the stand-in's sign-in page is the app's callback address.
		share(a, R.id.button_share, 2);
		// The server's sign-in page answers with the app's own callback address, so the next start
		// is a VIEW intent on the zzjs scheme whose host names the confirm screen.
		Intent callback = next(a);
		assertEquals(Intent.ACTION_VIEW, callback.getAction());
		assertEquals("zzjs", callback.getData().getScheme());
		assertEquals("WeiboShareConfirm", callback.getData().getHost());
		// Building the confirm screen from that callback completes sign-in: it records save under
		// SINA_USERINFO_SAVE, which the next Sina share relies on.
		WeiboShareConfirm c = Robolectric.buildActivity(WeiboShareConfirm.class, callback).setup().get();
		assertEquals("分享到新浪微博", text(c, R.id.tv_share_title));
		// The text box is prefilled from the article title; the sends below overwrite it.
		assertEquals("分享新闻:" + T1 + " @掌中江苏客户端", text(c, R.id.etWeiboContent));
		assertEquals("save", app.getStringValue(ZSJSSettings.SINA_USERINFO_SAVE));
		assertTrue(shown(c, R.id.btnConfirmSina));
		// Two spaces count as empty and are refused; real text then posts on a worker and reports
		// success.
		send(c, R.id.btnConfirmSina, "  ", "分享内容不能为空！");
		send(c, R.id.btnConfirmSina, "好新闻", "发送成功！");

		// Sina with the saved token: straight to the confirm screen.
		a = openNews(fromNewsList(1), T2);
		// A second article, opened while the Sina flag is saved, goes straight to the confirm
		// screen with no sign-in page.
		share(a, R.id.button_share, 2);
		assertEquals(WeiboShareConfirm.class.getName(), next(a).getComponent().getClassName());

		// Tencent, no token yet: the authorize page, whose callback stores the token.
		share(a, R.id.button_share, 3);
		// Without a Tencent token the share leaves the app with a VIEW intent for the authorize
		// page.
		assertEquals("open.t.qq.com", next(a).getData().getHost());
		// The callback URI is built by hand, as the external page is not followed; its oauth_token
		// query value is what the confirm screen must store.
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("zzjs://WeiboShareConfirm?oauth_token=stand-in&oauth_verifier=123"));
		c = Robolectric.buildActivity(WeiboShareConfirm.class, back).setup().get();
		assertEquals("分享到腾讯微博", text(c, R.id.tv_share_title));
		// Index 0 of what TokenStore.fetch returns holds the token taken from the callback.
		assertEquals("stand-in", TokenStore.fetch(c)[0]);

		// Tencent with the saved token.
		share(a, R.id.button_share, 3);
		// Now the share skips the authorize page and hands the saved token to the confirm screen
		// as an extra.
		Intent it = next(a);
		assertEquals("stand-in", it.getStringExtra("oauth_token"));
		c = Robolectric.buildActivity(WeiboShareConfirm.class, it).setup().get();
		assertTrue(shown(c, R.id.btnConfirmTencent));
		send(c, R.id.btnConfirmTencent, "", "分享内容不能为空！");
		send(c, R.id.btnConfirmTencent, "分享新闻:" + T2, "发送成功！");
	}

	@Test
	public void favouritesListOpensEachKindAndShowsTheEmptyNotice() throws Exception {
		// Two favourites: an article, and a picture group whose title carries the mark; the list
		// opens the first as an article and the second as pictures.
		app.setStringValue("news_favorite", T1 + "&10101|[图]古镇晨雾&10402");
		ActivityController<NewsFavorite> fc = Robolectric.buildActivity(NewsFavorite.class).setup();
		NewsFavorite f = fc.get();
		ListView lv = f.findViewById(R.id.lvNewsFavorite);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(!shown(f, R.id.tvNoNewsFavorite));

		lv.performItemClick(null, 0, 0);
		Intent it = next(f);
		assertEquals(NewsDetailInfo.class.getName(), it.getComponent().getClassName());
		// Opened from a favourite there is no list to walk: next is invisible, the wait is on body
		// text, and undo shows because the entry is already saved.
		NewsDetailInfo d = openNews(it, "全省重点项目建设推进会8日召开");
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btnNext).getVisibility());
		assertTrue(shown(d, R.id.button_favoriteundo));
		click(d, R.id.button_favoriteundo);
		// Undo removes only that entry, leaving the picture favourite with no stray separator.
		assertEquals("[图]古镇晨雾&10402", app.getStringValue("news_favorite"));

		// Pausing and resuming makes the list re-read the store, which now has one entry.
		fc.pause().resume();
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		it = next(f);
		assertEquals(NewsPicturesDetail.class.getName(), it.getComponent().getClassName());
		// The favourite opens its two-picture group with the marked title as shown.
		NewsPicturesDetail p = openPictures(it, 2);
		assertEquals("[图]古镇晨雾", text(p, R.id.tvPicTitle));
		click(p, R.id.button_picture_unfavorite);
		assertEquals("", app.getStringValue("news_favorite"));

		fc.pause().resume();
		// With the store empty the notice shows and the list has no adapter at all, not an empty
		// one.
		assertTrue(shown(f, R.id.tvNoNewsFavorite));
		assertNull(lv.getAdapter());
	}

	@Test
	public void moreOpensEachEntryFeedbackMailsTheTextAndHelpLoadsItsPage() throws Exception {
		more m = Robolectric.buildActivity(more.class).setup().get();
		// Each entry button starts its screen directly.
		click(m, R.id.btn_legou);
		assertEquals(LegouActivity.class.getName(), next(m).getComponent().getClassName());
		click(m, R.id.btn_favorite);
		assertEquals(NewsFavorite.class.getName(), next(m).getComponent().getClassName());
		click(m, R.id.btn_feedback);
		assertEquals(feedBackActivity.class.getName(), next(m).getComponent().getClassName());

		click(m, R.id.btn_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The about dialog's positive button leads to help and its neutral button to the
		// disclaimer; each press needs the dialog opened again.
		assertEquals("版本：1.01", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(helpActivity.class.getName(), next(m).getComponent().getClassName());
		click(m, R.id.btn_about);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(disclaimerActivity.class.getName(), next(m).getComponent().getClassName());

		// Share entry 0 builds an SMS intent whose body names the app.
		share(m, R.id.btn_share, 0);
		Intent sms = next(m);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("掌中江苏"));
		share(m, R.id.btn_share, 2);
		// Entry 2 records app as the share kind, the value a picture share replaces with picture.
		assertEquals("app", app.getStringValue(ZSJSSettings.WEIBO_SHARE_KIND));

		feedBackActivity fb = Robolectric.buildActivity(feedBackActivity.class).setup().get();
		((EditText) fb.findViewById(R.id.et_sms_content)).setText("希望增加天气频道");
		click(fb, R.id.btn_mail_send);
		// The mail button starts a chooser; the SEND intent it wraps carries the typed text
		// unchanged.
		Intent mail = next(fb).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("希望增加天气频道", mail.getStringExtra(Intent.EXTRA_TEXT));

		helpActivity h = Robolectric.buildActivity(helpActivity.class).setup().get();
		WebView wv = h.findViewById(R.id.help_webview);
		// Help loads its page from the bundled assets; reading the asset directly checks the file
		// has the expected heading.
		assertEquals("file:///android_asset/help.html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(new String(h.getAssets().open("help.html").readAllBytes(), "UTF-8").contains("使用帮助"));
	}

	// ---- rules the screens rest on ----

	@Test
	public void newsFavouritesAreAddedOnceRemovedByIndexAndTheLastOneEmptiesTheStore() throws Exception {
		// Favouriting twice leaves one entry, and undoing the only entry empties the store rather
		// than leaving a separator.
		NewsDetailInfo a = openNews(fromNewsList(2), T3);
		click(a, R.id.button_favorite);
		assertEquals(T3 + "&10103", app.getStringValue("news_favorite"));
		click(a, R.id.button_favorite);
		assertEquals(T3 + "&10103", app.getStringValue("news_favorite"));
		click(a, R.id.button_favoriteundo);
		assertEquals("", app.getStringValue("news_favorite"));

		app.setStringValue("news_favorite", "甲&1|" + T1 + "&10101|乙&3");
		// Opened as favourite 1 of 3, undo removes the middle entry by position, and favouriting
		// again appends the entry at the end after a |.
		Intent it = new Intent(app, NewsDetailInfo.class).putExtra("news_favorite_id", 1).putExtra("news_favorite_num", 3)
				.putExtra("news_favorite_newsid", "10101").putExtra("news_favorite_newstitle", T1);
		a = openNews(it, T1);
		click(a, R.id.button_favoriteundo);
		assertEquals("甲&1|乙&3", app.getStringValue("news_favorite"));
		click(a, R.id.button_favorite);
		assertEquals("甲&1|乙&3|" + T1 + "&10101", app.getStringValue("news_favorite"));
	}

	@Test
	public void pictureFavouritesCarryTheMarkOnceAndFollowTheShownGroup() throws Exception {
		NewsPicturesDetail a = openPictures(fromPictureGrid(0), 3);
		// Two taps still give one entry, with the picture mark put before the title.
		click(a, R.id.button_picture_favorite);
		click(a, R.id.button_picture_favorite);
		assertEquals("[图]春日花海&10401", app.getStringValue("news_favorite"));
		click(a, R.id.button_picture_unfavorite);
		assertEquals("", app.getStringValue("news_favorite"));

		click(a, R.id.btnNextPic);
		Gallery g = a.findViewById(R.id.gPictureNews);
		waitFor("the next group", () -> g.getAdapter().getCount() == 2);
		// After moving to the next group, favouriting saves that group's id and title, not those
		// the screen opened with.
		click(a, R.id.button_picture_favorite);
		assertEquals("[图]古镇晨雾&10402", app.getStringValue("news_favorite"));

		app.setStringValue("news_favorite", "甲&1|[图]古镇晨雾&10402|乙&3"); // already saved: its own entry goes
		// Favouriting an already saved group adds nothing, so unfavourite then removes its one
		// existing entry from between the others.
		click(a, R.id.button_picture_favorite);
		click(a, R.id.button_picture_unfavorite);
		assertEquals("甲&1|乙&3", app.getStringValue("news_favorite"));

		g.setSelection(1); // the group's last picture: a swipe to the left loads the next group
		long t = SystemClock.uptimeMillis();
		// A press at x 300 released at x 100 50 ms later is a leftward fling; the third group has
		// four pictures.
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
		waitFor("the group after", () -> g.getAdapter().getCount() == 4);
		click(a, R.id.button_picture_favorite);
		// The new group's entry is appended after the two left in the store.
		assertEquals("甲&1|乙&3|[图]龙舟训练忙&10403", app.getStringValue("news_favorite"));
	}

	@Test
	public void pictureSharesFromAFavouriteByMailTencentAndSina() throws Exception {
		// The screen opens from a favourite, so the group comes from pic_favorite_id; the Sina
		// flag is set so its share reaches the confirm screen at once.
		app.setStringValue("news_favorite", "[图]龙舟训练忙&10403");
		app.setStringValue(ZSJSSettings.SINA_USERINFO_SAVE, "save");
		Intent it = new Intent(app, NewsPicturesDetail.class).putExtra("news_favorite_id", 0).putExtra("news_favorite_num", 1)
				.putExtra("pic_favorite_id", "10403").putExtra("pic_favorite_title", "[图]龙舟训练忙");
		NewsPicturesDetail p = openPictures(it, 4);
		share(p, R.id.button_picture_share, 1);
		Intent mail = next(p).getParcelableExtra(Intent.EXTRA_INTENT);
		// The mail text carries the URL of the group's first picture.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/pic/g10403_1.png"));

		// Seeding the Tencent flag, token and secret makes the Tencent entry skip the authorize
		// page.
		app.setStringValue(ZSJSSettings.TENCENT_USERINFO_SAVE, "save");
		app.setStringValue(ZSJSSettings.TENCENT_USER_TOKEN, "t");
		app.setStringValue(ZSJSSettings.TENCENT_USER_SECRET, "s");
		share(p, R.id.button_picture_share, 3);
		WeiboShareConfirm c = Robolectric.buildActivity(WeiboShareConfirm.class, next(p)).setup().get();
		// A picture share records picture as the share kind and starts the text with the marked
		// group title.
		assertEquals("picture", app.getStringValue(ZSJSSettings.WEIBO_SHARE_KIND));
		assertTrue(text(c, R.id.etWeiboContent).startsWith("分享图片新闻:[图]龙舟训练忙"));
		send(c, R.id.btnConfirmTencent, "龙舟", "发送成功！");

		share(p, R.id.button_picture_share, 2); // Sina fetches the picture itself
		c = Robolectric.buildActivity(WeiboShareConfirm.class, next(p)).setup().get();
		send(c, R.id.btnConfirmSina, "龙舟", "发送成功！");
	}

	@Test
	public void aPictureGroupTheServerLacksIsReportedAndItsTitleCanStillBeShared() throws Exception {
		// An id the server does not know: loading fails with a toast, yet SMS sharing still works
		// and its body is only the title from the intent plus a newline.
		Intent it = fromPictureGrid(0).putExtra("pic_news_id", "99999");
		NewsPicturesDetail p = Robolectric.buildActivity(NewsPicturesDetail.class, it).setup().get();
		waitFor("the failure", () -> "加载不成功,请重试！".equals(ShadowToast.getTextOfLatestToast()));
		share(p, R.id.button_picture_share, 0);
		assertEquals("春日花海\n", next(p).getStringExtra("sms_body"));
	}

	@Test
	public void anArticleTheServerLacksIsReportedAndTheButtonsStayUsable() throws Exception {
		// The article fails to load: the toast shows, next stays enabled, and nothing is ever
		// loaded into the WebView.
		Intent it = fromNewsList(0).putExtra("news_id", "99999");
		NewsDetailInfo a = Robolectric.buildActivity(NewsDetailInfo.class, it).setup().get();
		waitFor("the failure", () -> "加载不成功,请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.findViewById(R.id.btnNext).isEnabled());
		assertEquals("", page(a));
	}

	@Test
	public void aRedirectedHelpPageLeavesNoLoadingDialogAndBackClosesIt() throws Exception {
		helpActivity h = Robolectric.buildActivity(helpActivity.class).setup().get();
		WebView wv = h.findViewById(R.id.help_webview);
		// The first page redirects while its dialog shows; only the target enters the history.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "file:///android_asset/help.html?lang=zh");
		// Full progress ends the load; the one loading dialog is then dismissed, and a second
		// dialog for the redirected address would have made the shown count two.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		assertEquals(1, ShadowDialog.getShownDialogs().size()); // no second dialog over the first
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		// Back is consumed and, with no earlier page in the history, closes the screen.
		assertTrue(h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(h.isFinishing());
	}
}
