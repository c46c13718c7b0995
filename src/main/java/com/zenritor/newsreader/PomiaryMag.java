/*
 * Shows the image the server returns for request r=102. All the loading is done in
 * ServerImageActivity.
 */
package com.zenritor.newsreader;

/** Pomiary magnetyczne (wykres) **/
public class PomiaryMag extends ServerImageActivity {

	public PomiaryMag() {
		super("r=102");
	}
}
