/* Stand-in for the ads SDK's InterstitialAd (the SDK is not served here): loads and shows nothing. */
package com.google.android.gms.ads;

/**
 * Has only the default constructor, while the SDK's InterstitialAd takes a Context, and it lacks
 * the ad unit and show methods.
 */
public class InterstitialAd {

	public void loadAd(AdRequest request) {
	}
}
