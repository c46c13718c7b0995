/*
 * Shows the image the server returns for request r=104. All the loading is done in
 * ServerImageActivity.
 */
package com.zenritor.newsreader;

/** Pomiary (wykres) **/
public class Pomiary extends ServerImageActivity {

	public Pomiary() {
		super("r=104");
	}
}
