/*
 * Base for screens that show one server image. Each subclass fixes a query string; onCreate
 * appends it to Global.ServerScript and starts an ImageDownloaderTask for the R.id.image view.
 */
package com.zenritor.newsreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/** Ekran z jednym obrazkiem z serwera; request to zapytanie, np. "r=102" **/
public abstract class ServerImageActivity extends Activity {

	private final String request;

	protected ServerImageActivity(String request) {
		this.request = request;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		// Plain concatenation only forms a valid URL if ServerScript ends in "?" or "&", as the
		// tests' ".../clientm.php?" does.
		new ImageDownloaderTask((ImageView) findViewById(R.id.image)).execute(Global.ServerScript + request);
	}
}
