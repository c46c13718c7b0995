/* Stand-in for the ads SDK's AdView (the SDK is not served here): a plain, empty View. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * attrs only reach View here, while the SDK's AdView also reads its ad size and ad unit id
	 * from them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows no ad. */
	public void loadAd(AdRequest request) {
	}
}
