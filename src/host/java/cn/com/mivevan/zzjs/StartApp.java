package cn.com.mivevan.zzjs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: Robolectric plays the host. It starts the launcher activity, lets the start
 * sequence run to the main tabs and saves the screen it reaches as target/start.png. The servers are
 * whatever the zzjs.host.* properties name (see README.md). Run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static void idle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static File save(View screen, View bar) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (bar != null) {
			canvas.translate(0, screen.getHeight() - bar.getHeight());
			bar.draw(canvas);
		}
		File out = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		return out;
	}

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.setupActivity(splashActivity.class);
		Intent next = null;
		for (int i = 0; i < 1500 && next == null; i++) {
			idle(1);
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("Stayed on the splash screen; saved as " + save(splash.getWindow().getDecorView(), null));
			return;
		}
		// Robolectric's TabHost only records its tabs, so the host starts the current tab's screen
		// itself, as the tab host's activity manager would, and draws the tab bar over it.
		mainTabActivity tabs = Robolectric.buildActivity(mainTabActivity.class, next).setup().get();
		Intent tab = shadowOf(shadowOf(tabs.th).getCurrentTabSpec()).getContentAsIntent();
		Activity content = Robolectric.buildActivity(
				Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
		idle(150);
		File out = save(content.getWindow().getDecorView(), tabs.mMainrg);
		System.out.println("Reached the main tabs (" + content.getClass().getSimpleName() + "); screen saved as " + out);
	}
}
