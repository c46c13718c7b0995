/*
 * Launcher screen that runs a LoadingTask with its progress bar and itself as the listener. When
 * the task reports its items, it hands them to MainActivity and finishes, so Back does not return
 * to the splash.
 */
package com.zenritor.newsreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.util.ArrayList;

/** Ekran startowy: wczytuje pierwszą stronę newsów i otwiera listę **/
public class SplashActivity extends Activity implements LoadingTaskND.LoadingTaskFinishedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.activity_splash_progress_bar);
		new LoadingTask(progressBar, this).execute();
	}

	@Override
	public void onTaskFinished(ArrayList<NewsItem> myresults) {
		Intent main = new Intent(this, MainActivity.class);
		// ArrayList and NewsItem are both Serializable, which lets the list travel in the Intent.
		// MainActivity must read it back under the same "key".
		main.putExtra("key", myresults);
		startActivity(main);
		finish();
	}
}
