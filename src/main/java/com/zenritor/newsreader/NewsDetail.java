/*
 * Shows one news article, fetched by the id held in Global.NewsCurID. onCreate sizes embedded
 * frames from the screen, loads the banner ad and starts postData. postData's background step
 * POSTs to Global.ServerScript and parses the XML reply into the cHeader, cDate, cCat and cContent
 * fields. Its UI-thread step then checks those fields and either shows an error toast or calls
 * LoadArtData to fill the views. The fields are the only channel between the two threads, which is
 * why doInBackground returns null.
 */
package com.zenritor.newsreader;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsDetail extends Activity {

	ProgressBar progressBar;
	String stNull = "null";
	String sCurID = "null";
	String responseXML = "";
	String cDate = null;
	String cHeader = null;
	String cContent = null;
	String cCat = null;
	private Handler myHandler = new Handler();

	Boolean adShow = false;
	
	private AdView mAdView;
	
	int rand = 0;
	InterstitialAd mInterstitialAd;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		progressBar = (ProgressBar) findViewById(R.id.activity_nd_progress_bar);

		// The raw pixel size is overwritten just below, so the field defaults of 240 and 160 never
		// reach the page. Integer division applies: a 1080 px screen gives 1080/4*3 = 810 wide and
		// 810/3*2 = 540 high.
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
		
		// embedded frames get 3/4 of the screen width and a 3:2 aspect ratio
		width=(width/4)*3;
		height=(width/3)*2;
	
		
		
		
		mAdView = (AdView) findViewById(R.id.adViewND);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		// The id is copied once, so a later change to Global.NewsCurID does not affect this
		// screen.
		sCurID = Global.NewsCurID;

		progressBar.setProgress(30);
		Toast.makeText(NewsDetail.this, "Wczytuję informacje...", Toast.LENGTH_LONG).show();
		
		new postData().execute();

	}

	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	int width = 240;
	int height = 160;

	private void LoadArtData() {
		
		// Runs on the UI thread from onPostExecute, after all four content fields have been
		// filled.
		progressBar.setProgress(70);
		
		TextView tvHeader = (TextView) findViewById(R.id.header);
		tvHeader.setText(cHeader);

		TextView tvData = (TextView) findViewById(R.id.data);
		tvData.setText(cDate);

		TextView tvCat = (TextView) findViewById(R.id.cat);
		tvCat.setText(cCat);

		WebView wv = (WebView) findViewById(R.id.webView);
		wv.setWebChromeClient(new WebChromeClient() {
		});

	
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setSaveFormData(true);
		// The CSS is prepended to the article HTML, so every img shrinks to at most the view width
		// and every iframe gets the fixed size computed in onCreate. The base URL is null, so
		// links in the content must be absolute to resolve.
		wv.loadDataWithBaseURL(null, "<style>img{display: inline;" + "height: auto;" + "max-width: 100%;}" 
				+"iframe{display: inline;"+ "height: "+String.valueOf(height)+"px;" + "width: "+String.valueOf(width)+"px;}</style>" + cContent,
				"text/html", "utf-8", null);
					
		progressBar.setProgress(100);
		
		// The bar stays at 100 for this 100 ms pause and is then reset to 0, hiding progress once
		// the article is shown.
		try 
		{
			  Thread.sleep(100);
			} catch(InterruptedException ex) 
			{
			}
		
		progressBar.setProgress(0);
		
	}
	
	private class postData extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... params) {
			// The id is appended to the query string as is, without encoding.
			String server = Global.ServerScript + "r=101&n=" + sCurID;
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(server);
			
			try {				

				HttpResponse httpresponse = httpclient.execute(httppost);
				responseXML = EntityUtils.toString(httpresponse.getEntity());

				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(responseXML); // getting DOM element

				NodeList nl = doc.getElementsByTagName("news_header");

				// Only the first news_header element is read. If there is none, e is null and the
				// fields keep their previous values, which are null on a first load, so
				// onPostExecute reports an error.
				Element e = (Element) nl.item(0);

				if (e != null) {
					cHeader = parser.getValue(e, "header");

					cDate = parser.getValue(e, "date");

					cCat = parser.getValue(e, "cat");

					cContent = parser.getValue(e, "content");
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The catch blocks do not return, so the connection manager is shut down after both
			// success and a caught failure.
			httpclient.getConnectionManager().shutdown();
			return null;
		}// end of doInBackground

		protected void onPostExecute(String content) {
			Toast toast;

			// The category is not required and may be shown empty. An empty header, date or
			// content counts as a failed read.
			if ((cHeader == null) || (cDate == null) || (cContent == null)
				|| (cHeader.isEmpty()) || (cDate.isEmpty())
				|| (cContent.isEmpty())){

				toast = Toast.makeText(NewsDetail.this, "Bład odczytu danych",
						Toast.LENGTH_LONG);
				toast.show();
			
			} else {

				LoadArtData();
				
				
			}
		}

		/**
		 * Runs only if the task is cancelled. A network error is caught inside doInBackground, so
		 * it ends up in onPostExecute's error branch instead.
		 */
		protected void onCancelled() {

			Toast toast = Toast.makeText(NewsDetail.this, "Błąd połączenia z serwerem",
					Toast.LENGTH_LONG);
			toast.show();

		}

	}// end of postData

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// powrót
		if (id == R.id.action_return) {
			// finish() closes this screen, but the call still falls through to the superclass
			// handler.
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}// end of NewsDetail
