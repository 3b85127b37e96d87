/*
 * Drives the splash activity under Robolectric against the local test server and checks where each
 * start ends: on the main tabs, in the update dialog, or in a package download followed by an
 * install intent. Some tests raise the reported version through TestServer.setVersion, and
 * tearDown puts back "1.01" so the next test starts without an update. Background work is awaited
 * by waitFor, which runs the main looper and sleeps briefly, over and over, until a supplier
 * yields a usable value.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.io.File;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start from the launcher activity to the main tabs, with and without an update. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Restores the version the update tests raise, so a later test on the same server sees no
		// newer version.
		TestServer.setVersion("1.01");
	}

	/**
	 * Polls up to 400 times, each time idling the main looper and then sleeping 20 ms, which is
	 * about 8 seconds of sleep in all. A null or Boolean.FALSE means not yet; any other value,
	 * such as TRUE, an Intent or a Dialog, ends the wait and is returned.
	 */
	private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			// Idling before the check lets replies posted by worker threads run first.
			shadowOf(Looper.getMainLooper()).idle();
			T got = what.get();
			if (got != null && !Boolean.FALSE.equals(got)) {
				return got;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private static Intent nextStarted(Activity activity) throws InterruptedException {
		return waitFor(() -> shadowOf(activity).getNextStartedActivity());
	}

	private static Dialog updateDialog() throws InterruptedException {
		return waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Only a showing dialog that has the no-prompt box counts, which tells the update
			// dialog apart from the ProgressDialog shown later.
			return d != null && d.isShowing() && d.findViewById(R.id.cbNoPrompt) != null ? d : null;
		});
	}

	@Test
	public void startStoresTheChannelsAndOpensTheTabs() throws Exception {
		splashActivity splash = Robolectric.setupActivity(splashActivity.class);
		Intent next = nextStarted(splash);
		assertEquals(mainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		ZSJSSettings app = (ZSJSSettings) splash.getApplication();
		assertEquals("4", app.getStringValue("NEWS_CHANNEL_COUNT"));
		assertEquals("要闻", app.getStringValue("NEWS_CHANNEL_NAME_0"));
		assertEquals("1", app.getStringValue("NEWS_CHANNEL_LAYOUT_MODE_0"));
		assertEquals("3", app.getStringValue("ZW_CHANNEL_COUNT"));
		assertEquals("1", app.getStringValue("ZW_CHANNEL_HAS_CHILDREN_2"));
		assertEquals("3", app.getStringValue("SUB_CHANNEL_COUNT"));
		assertEquals("2", app.getStringValue("READ_CHANNEL_COUNT"));

		mainTabActivity tabs = Robolectric.buildActivity(mainTabActivity.class, next).setup().get();
		Class<?>[] screens = {home.class, ZhengwuActivity.class, MainRead.class, Doctor.class, more.class};
		// The loop goes from the last tab down to the first, so every click after the first picks
		// a tab other than the one just checked, and each assertion sees the effect of its own
		// click.
		for (int i = screens.length - 1; i >= 0; i--) {
			tabs.mMainrg.getChildAt(i).performClick();
			assertEquals(i, tabs.th.getCurrentTab());
			assertEquals(screens[i].getName(),
					shadowOf(shadowOf(tabs.th).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void newerVersionOffersTheUpdateAndTheNoPromptBoxHoldsForTheNextStart() throws Exception {
		TestServer.setVersion("1.02");
		splashActivity splash = Robolectric.setupActivity(splashActivity.class);
		Dialog dialog = updateDialog();
		assertEquals("1. 新闻频道支持左右滑动切换；2. 健康频道新增在线咨询；3. 修复若干已知问题。",
				((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());

		// Ticking the box stores "false" at once, before the dialog is closed.
		dialog.findViewById(R.id.cbNoPrompt).performClick();
		ZSJSSettings app = (ZSJSSettings) splash.getApplication();
		assertEquals("false", app.getStringValue("update_prompt_show"));
		dialog.findViewById(R.id.btnCancel).performClick();
		assertEquals(mainTabActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

		splashActivity again = Robolectric.setupActivity(splashActivity.class);
		assertEquals(mainTabActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		// The second start shows no dialog of its own, so the latest dialog is still the first
		// one.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
	}

	@Test
	public void aVersionOfSeveralPartsIsComparedPartByPart() throws Exception {
		TestServer.setVersion("1.2.0");
		Robolectric.setupActivity(splashActivity.class);
		assertTrue(updateDialog().isShowing());
	}

	@Test
	public void confirmDownloadsThePackageWithProgressAndAsksToInstallIt() throws Exception {
		TestServer.setVersion("1.02");
		splashActivity splash = Robolectric.setupActivity(splashActivity.class);
		updateDialog().findViewById(R.id.btnConfirm).performClick();
		// Runs the confirm handler so that the ProgressDialog it shows is the latest dialog before
		// the cast.
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

		Intent install = nextStarted(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// By the time the install intent is started, the progress reads 100 and the downloaded
		// file is non-empty.
		assertEquals(100, progress.getProgress());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void startReachesTheTabsWithTheServerDown() throws Exception {
		String address = System.getProperty(TestServer.NEWS_HOST);
		// Pointing the news host at loopback port 1 makes the requests fail; the finally block
		// puts the address back for later tests.
		System.setProperty(TestServer.NEWS_HOST, "127.0.0.1:1");
		try {
			splashActivity splash = Robolectric.setupActivity(splashActivity.class);
			assertEquals(mainTabActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		} finally {
			System.setProperty(TestServer.NEWS_HOST, address);
		}
	}
}
