/*
 * Drives the news list screen through NewsReaderTestBase. openList runs the launcher flow against
 * the local server, waitFor pumps the main looper until async page and image loads land, and
 * assertShows compares shown bitmaps with the server's PNG files. The checks cover row contents
 * and thumbnails, paging at the end of the list, rejection of a stale image by
 * ImageDownloaderTask, and the image screens opened from the menu.
 */
package com.zenritor.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends NewsReaderTestBase {

	/**
	 * Only rows currently laid out as children are checked, not the whole adapter. It is false for
	 * an empty list, so waiting on it also waits for the first rows.
	 */
	private static boolean thumbnailsShown(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((ImageView) list.getChildAt(i).findViewById(R.id.thumbImage)).getDrawable() == null) {
				return false;
			}
		}
		return list.getChildCount() > 0;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowTheirItemsWithThumbnails() throws Exception {
		ListView list = (ListView) openList().findViewById(R.id.custom_list);
		waitFor(() -> thumbnailsShown(list));

		// waitFor returns quietly when its time runs out, so this assertion is what fails the test
		// if thumbnails never arrive.
		assertTrue(thumbnailsShown(list));
		assertEquals("Nowa grupa plam na tarczy Słońca", text(list.getChildAt(0), R.id.title));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Child i shows adapter position firstVisiblePosition + i, which differs from i once
			// the list has scrolled.
			NewsItem item = (NewsItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			assertEquals(item.getHeadline(), text(row, R.id.title));
			assertEquals(item.getArtshort(), text(row, R.id.titlep));
			assertEquals(item.getDate(), text(row, R.id.date));
			assertEquals(item.getCategory(), text(row, R.id.category));
			String url = item.getUrl();
			// The server names each thumbnail by the last part of link_img: a URL ending in
			// /thumb1.png is compared with thumb1.png.
			assertShows(url.substring(url.lastIndexOf('/') + 1), (ImageView) row.findViewById(R.id.thumbImage));
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilThereIsNone() throws Exception {
		ListView list = (ListView) openList().findViewById(R.id.custom_list);
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(10, list.getCount());

		// Selecting the last of the ten rows should make the screen load page two. The test
		// expects exactly two more items, ids 102 and 101, appended after the first page.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
		assertEquals(12, list.getCount());
		assertEquals("112", ((NewsItem) list.getItemAtPosition(0)).getNid());
		assertEquals("102", ((NewsItem) list.getItemAtPosition(10)).getNid());
		assertEquals("101", ((NewsItem) list.getItemAtPosition(11)).getNid());

		// Reaching the new end asks for page three. The test expects no new rows, only the
		// read-error toast, with the count still 12.
		list.setSelection(11);
		waitFor(() -> "Bład odczytu danych".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Bład odczytu danych", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getCount());
	}

	@Test
	public void recycledRowDoesNotGetTheImageOfItsFormerItem() throws Exception {
		// Runs an ImageDownloaderTask directly, with the view tagged for thumb1.png. Retagging
		// right after execute, before waitFor lets the main looper run onPostExecute, mimics a
		// list row being reused while its image loads.
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		String url = Global.ServerScript.replace("clientm.php?", "thumb1.png");
		view.setTag(url);
		ImageDownloaderTask task = new ImageDownloaderTask(view);
		task.execute(url);
		view.setTag(Global.ServerScript.replace("clientm.php?", "thumb2.png"));

		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
		// The thumb1.png bitmap did arrive, but its URL no longer equals the tag, so it was never
		// set.
		assertNull(view.getDrawable());
	}

	@Test
	public void menuOpensTheMeasurementScreensWithTheirImages() throws Exception {
		MainActivity main = openList();
		// Each entry holds the menu item id, the activity it must start, and the PNG the server
		// returns for that screen's request.
		Object[][] screens = {
				{R.id.action_pmag, PomiaryMag.class, "pomiary_mag.png"},
				{R.id.action_osun, ObrazSlonca.class, "obraz_slonca.png"},
				{R.id.action_pom, Pomiary.class, "pomiary.png"}};
		for (Object[] screen : screens) {
			shadowOf(main).clickMenuItem((Integer) screen[0]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());

			// Robolectric only records the started intent, so the target activity is built from it
			// here to watch its image load.
			Activity shown = Robolectric.buildActivity(((Class<?>) screen[1]).asSubclass(Activity.class), intent).setup().get();
			ImageView image = (ImageView) shown.findViewById(R.id.image);
			waitFor(() -> image.getDrawable() != null);
			assertShows((String) screen[2], image);
		}
	}
}
