/*
 * Shared Robolectric setup. Before each test it starts a NewsServer on a free loopback port and
 * points Global.ServerScript at it; after each test it stops that server. Helpers launch the app
 * as Android would, pump the main looper while async work finishes, and compare displayed bitmaps
 * with the server's PNG files. Any app code that reads Global.ServerScript must run after
 * startServer.
 */
package com.zenritor.newsreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app in Robolectric against the stand-in server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsReaderTestBase {

	/**
	 * A relative path, so tests must run from the project root for news.xml and the expected PNGs
	 * to be found.
	 */
	static final String DATA = "stubs/server/";
	NewsServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, so tests never clash over a fixed one.
		// getPort reads back the chosen port.
		server = new NewsServer(Paths.get(DATA), 0);
		// Global.ServerScript is static, so each test overwrites it with its own server's address.
		Global.ServerScript = "http://127.0.0.1:" + server.getPort() + "/clientm.php?";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 25 ms give the limit. idle runs queued main-thread work such as
		// onPostExecute, and the method returns without failing when time runs out.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/** Starts the launcher activity as Android does and returns the intent it ends with. */
	static Intent launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolving the launcher from the manifest, rather than naming SplashActivity, also checks
		// which activity the app declares as its entry point.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
		waitFor(splash::isFinishing);
		// The splash screen finishes after starting MainActivity, so the intent it recorded is the
		// one that carries the first page.
		return shadowOf(splash).getNextStartedActivity();
	}

	static MainActivity openList() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
	}

	static void assertShows(String png, ImageView view) {
		Bitmap expected = BitmapFactory.decodeFile(DATA + png);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(expected.getWidth(), shown.getWidth());
		assertEquals(expected.getHeight(), shown.getHeight());
		// Compares only width, height and the top-left pixel, not every pixel.
		assertEquals(expected.getPixel(0, 0), shown.getPixel(0, 0));
	}
}
