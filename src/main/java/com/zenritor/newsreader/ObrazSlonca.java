/*
 * Shows the image the server returns for request r=103. All the loading is done in
 * ServerImageActivity.
 */
package com.zenritor.newsreader;

/** Obraz Słońca **/
public class ObrazSlonca extends ServerImageActivity {

	public ObrazSlonca() {
		super("r=103");
	}
}
