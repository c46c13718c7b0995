/*
 * Shows a news list and extends it page by page as the user scrolls. The first page arrives as a
 * serialized NewsItem list in the launching intent. Scrolling to the bottom starts postData, which
 * fetches page lastPage in the background into resultsx; back on the UI thread, addItems appends
 * those items to the adapter. Tapping a row stores its ID in Global.NewsCurID and opens
 * NewsDetail. The menu opens other screens or ends the process, and an ad banner is loaded on
 * create.
 */
package com.zenritor.newsreader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends Activity implements Serializable {

	LazyAdapter adapter;
	ListView list;
	String responseXML = "";
	ArrayList<NewsItem> results = new ArrayList<NewsItem>();
	/**
	 * Receives each fetched page. addItems sets it to null, so doInBackground must create a new
	 * list before adding to it.
	 */
	ArrayList<NewsItem> resultsx = new ArrayList<NewsItem>();
	private Handler myHandler = new Handler();
	int CurSelID = 0;
	/**
	 * Starts at 1 because page 1 comes from the intent. It is raised before each request and
	 * lowered again when a request yields nothing.
	 */
	int lastPage = 1;
	int lastVis, preLast;
	int fullCounter = 3;
	int curCounter = 0;
	String sArt = "null";
	/**
	 * onScroll fires many times while the bottom stays visible. This flag lets only one page
	 * request run at a time, until addItems, the empty-result path or onCancelled clears it.
	 */
	boolean loadingMore = false;
	ProgressBar progressBar;
	private AdView mAdView;

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
	    list=(ListView)findViewById(R.id.custom_list);
	    // The launching intent must carry the list under "key". That same list object becomes the
	    // adapter's backing list.
	    results = (ArrayList<NewsItem>) getIntent().getExtras().getSerializable("key");
	    
		adapter=new LazyAdapter(this,R.layout.list_row_layout,results);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
		public void onItemClick(AdapterView<?> parent, View view,
		       int position, long id) {
			NewsItem newsData = (NewsItem) parent.getItemAtPosition(position);
			Global.NewsCurID = newsData.getNid();
			// Start article view
			Intent ndetail = new Intent(MainActivity.this,
					NewsDetail.class);
			startActivity(ndetail);
		}
		});

		
		list.setOnScrollListener(new AbsListView.OnScrollListener() 
		{

		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) 
		    {
		    }
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		    {
		    	// Example: with firstVisibleItem 12, 8 visible items and 20 in total, lastItem is
		    	// 20, which equals the total, so the next page is requested. This also holds on
		    	// the first layout if every row fits on screen.
		    	final int lastItem = firstVisibleItem + visibleItemCount;
		    	if(lastItem == totalItemCount) {
		            if(!loadingMore) 
		            {
		                loadingMore = true;
		                lastVis=firstVisibleItem; 
		                lastPage++;
		                new postData().execute();
		            }
		        }
		    }
		});
		
		mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);		

	}
	
	private void startNewsDetail()
	{
		if (!sArt.contains("null"))
		{
			String url = "http://newsportal.example/"+sArt;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_main, menu);
	    return super.onCreateOptionsMenu(menu);
	  }
	
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      // Handle action bar item clicks here.
	    if (item.getItemId()==R.id.action_pmag) {
		 	Intent pmag = new Intent(this,PomiaryMag.class);
		 	startActivity(pmag);
		 }

	    if (item.getItemId()==R.id.action_osun) 
	    {
		 	Intent osun = new Intent(this,ObrazSlonca.class);
		 	startActivity(osun);
		 }

	    if (item.getItemId()==R.id.action_pom) 
	    {
		 	Intent pom = new Intent(this,Pomiary.class);
		 	startActivity(pom);
		}
	    // finish is followed by System.exit, which ends the whole process, not just this screen.
	    if (item.getItemId()==R.id.action_exit) 
	    { //exit
			finish();
		    System.exit(0);
		}
		return super.onOptionsItemSelected(item);
	  }
	
	  /**
	   * Must run on the UI thread because it changes the adapter. Each add also appends to the
	   * results list that backs the adapter.
	   */
	  public void addItems()
	  {
			for (int i = 0; i < resultsx.size(); i++)
			{
	            NewsItem newsData = resultsx.get(i);
	            adapter.add(newsData);
			}
			adapter.notifyDataSetChanged();
			loadingMore = false;
			resultsx = null;
			adapter.notifyDataSetChanged();
	  }
	  
	  private class postData extends AsyncTask<String, Void, String> 
		{
			private boolean error = false;
			@Override
			protected String doInBackground(String... params)
			{
				resultsx = new ArrayList<NewsItem>();
				// With page 3 the URL is ServerScript, then "r=100", then "&p=3".
				String server = Global.ServerScript + Global.ServerList + "&p=" + lastPage;
				// Wczytaj newsbox
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(server);
				try
				{
					HttpResponse httpresponse = httpclient.execute(httppost);
					responseXML = EntityUtils.toString(httpresponse.getEntity());
					XMLParser parser = new XMLParser();
		            Document doc = parser.getDomElement(responseXML); // getting DOM element
		            NodeList nl = doc.getElementsByTagName("news_header");
		            
		            // Each news_header element becomes one NewsItem. Any missing child is whatever
		            // parser.getValue returns for it.
		            if (nl!=null && nl.getLength()>0)
		            {
			            for (int i = 0; i < nl.getLength(); i++) 
			            {
			                Element e = (Element) nl.item(i);
	                        NewsItem newsData = new NewsItem();
	                        
	                        newsData.setCategory(parser.getValue(e, "cat"));
	                        newsData.setHeadline(parser.getValue(e, "header"));
	                        newsData.setArtshort(parser.getValue(e, "header2"));
	                        newsData.setDate(parser.getValue(e, "date"));
	                        newsData.setUrl(parser.getValue(e, "link_img"));
	                        newsData.setArt(parser.getValue(e, "link_article"));
	                        newsData.setNid(parser.getValue(e, "id"));
	                        
	                        resultsx.add(newsData);
							
			            }
					}
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				httpclient.getConnectionManager().shutdown();
				// The result is unused. onPostExecute decides only by whether resultsx is empty.
				return null;
			}

			@Override
			protected void onPostExecute(String content)
			{
				// A failed request and an empty page both end here. Example: lastPage goes 2 to 3,
				// nothing comes back, so it returns to 2 and the next scroll to the bottom asks
				// for page 3 again.
				if (resultsx.isEmpty())
				{
					Toast toast = Toast.makeText(MainActivity.this, "Bład odczytu danych", Toast.LENGTH_LONG);
					toast.show();
					
					lastPage--;
					loadingMore = false;
				}
				else
				{
					Toast.makeText(MainActivity.this, "Wczytuję kolejne wiadomości...", Toast.LENGTH_LONG).show();
					addItems();
				}
			}

		    /**
		     * Clears loadingMore so that a later scroll can start another request.
		     */
		    @Override
		    protected void onCancelled()
		    {
		        Toast toast = Toast.makeText(MainActivity.this, "Błąd połączenia z serwerem", Toast.LENGTH_LONG);
		        toast.show();
				loadingMore = false;
		    }
		}
}
