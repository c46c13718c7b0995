/*
 * Checks the article screen. Opened from a list row, it should set Global.NewsCurID and fill its
 * header, date, category and WebView from the server's article reply. For an id the server lacks,
 * it should stay empty and show the read-error toast.
 */
package com.zenritor.newsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailTest extends NewsReaderTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOnARowOpensItsArticleAndReturnClosesIt() throws Exception {
		MainActivity main = openList();
		ListView list = (ListView) main.findViewById(R.id.custom_list);
		waitFor(() -> list.getChildCount() > 2);
		// Position 2 on the first page, whose ids run down from 112, is item 110. That is what
		// Global.NewsCurID must then hold.
		list.performItemClick(list.getChildAt(2), 2, 2);

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals("110", Global.NewsCurID);
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, intent).setup().get();
		waitFor(() -> !text(detail, R.id.header).isEmpty());
		assertEquals("Zorza widoczna nad Pomorzem", text(detail, R.id.header));
		assertEquals("2026-12-13", text(detail, R.id.data));
		assertEquals("Zorze", text(detail, R.id.cat));
		String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// Only the end of the loaded HTML is compared, so whatever markup NewsDetail puts before
		// the article body does not matter.
		assertTrue(html, html.endsWith("<p>Zorzę polarną widziano nisko nad horyzontem.</p><p>Najlepiej było ją widać około północy.</p>"));

		shadowOf(detail).clickMenuItem(R.id.action_return);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void unknownArticleShowsAReadError() throws Exception {
		// NewsDetail is built without an intent, so it must take the article id from this global;
		// 999 is an id the server does not have.
		Global.NewsCurID = "999";
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class).setup().get();
		waitFor(() -> "Bład odczytu danych".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("Bład odczytu danych", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(detail, R.id.header));
		// Null means loadDataWithBaseURL was never called, so nothing reached the WebView.
		assertNull(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
	}
}
