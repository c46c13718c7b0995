/*
 * For every adapter position of the opened news list, builds a fresh row view with getView and
 * prints its four text fields, then its thumbnail's intrinsic size once the image has loaded.
 */
package com.zenritor.newsreader;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app in Robolectric against the stand-in server and prints the rows of its news list.
 * Not a test: surefire's default patterns leave it out of mvn -B test.
 * Run: mvn -B test -Dtest=RunApp
 */
public class RunApp extends NewsReaderTestBase {

	@Test
	public void run() throws Exception {
		ListView list = (ListView) openList().findViewById(R.id.custom_list);
		for (int i = 0; i < list.getCount(); i++) {
			// A new view from the adapter, rather than a list child, so rows that are off screen
			// are printed too.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder line = new StringBuilder();
			for (int id : new int[] {R.id.title, R.id.titlep, R.id.date, R.id.category}) {
				line.append(((TextView) row.findViewById(id)).getText()).append(" | ");
			}
			ImageView thumb = (ImageView) row.findViewById(R.id.thumbImage);
			// If the thumbnail never loads, waitFor gives up after ten seconds and getDrawable
			// below returns null, so the run ends with an exception.
			waitFor(() -> thumb.getDrawable() != null);
			System.out.println(line.append("thumbnail ").append(thumb.getDrawable().getIntrinsicWidth())
					.append("x").append(thumb.getDrawable().getIntrinsicHeight()));
		}
	}
}
