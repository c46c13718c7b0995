/*
 * Holds no state, and its constructor ignores the Context it is given.
 */
package com.zenritor.newsreader;

import android.content.Context;

public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
