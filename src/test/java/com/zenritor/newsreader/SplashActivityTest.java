/*
 * Runs the launcher flow and checks the intent it ends with. The intent must open MainActivity,
 * and its "key" extra must hold the first ten items in the server's order, with the first item's
 * fields as in the server data.
 */
package com.zenritor.newsreader;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;

public class SplashActivityTest extends NewsReaderTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensTheListWithTheFirstPage() throws Exception {
		Intent main = launch();

		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		ArrayList<NewsItem> items = (ArrayList<NewsItem>) main.getSerializableExtra("key");
		assertEquals(10, items.size());
		for (int i = 0; i < items.size(); i++) {
			// 112 - i gives 112 for i = 0 and 103 for i = 9, so the items must keep descending
			// order.
			assertEquals(String.valueOf(112 - i), items.get(i).getNid());
		}
		NewsItem first = items.get(0);
		assertEquals("Nowa grupa plam na tarczy Słońca", first.getHeadline());
		assertEquals("Na wschodnim brzegu tarczy pojawiła się duża grupa plam.", first.getArtshort());
		assertEquals("2026-12-15", first.getDate());
		assertEquals("Słońce", first.getCategory());
		// link_img arrives as a full URL built on this test's server, so the expected value comes
		// from the per-test ServerScript with clientm.php? replaced by thumb1.png.
		assertEquals(Global.ServerScript.replace("clientm.php?", "thumb1.png"), first.getUrl());
	}
}
