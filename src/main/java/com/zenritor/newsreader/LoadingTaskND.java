/*
 * Loads one article's details in the background. Global.NewsCurID must be set before execute,
 * because it is put into the request URL. The XML reply is parsed and its first news_header
 * element is written into Global.cHeader, cDate and cContent. Along the way progress of 10, 40 and
 * 80 is published to the progress bar, with short sleeps in between. onPostExecute then notifies
 * the listener on the UI thread, and the listener can read the Global fields.
 */
package com.zenritor.newsreader;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.IOException;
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

public class LoadingTaskND extends AsyncTask<String, Integer, Integer> {

    private final ProgressBar progressBar;
    private final LoadingTaskFinishedListener finishedListener;
    ArrayList<NewsItem> myresults = new ArrayList<NewsItem>();

    public LoadingTaskND(ProgressBar progressBar, LoadingTaskFinishedListener finishedListener) {
      this.progressBar = progressBar;
      this.finishedListener = finishedListener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // resourcesDontAlreadyExist always returns true, so every run fetches the article.
        if(resourcesDontAlreadyExist()) {
         loadFirstData();
        }
        // The returned value reaches onPostExecute, which ignores it.
        return 1234;
    }

    private boolean resourcesDontAlreadyExist() {
        return true;
    }

    private void downloadResources() {
        int count = 10;
        for (int i = 0; i < count; i++) {
            int progress = (int) ( ( ((float)i) / ((float)count) ) * 100f) ;
            publishProgress(progress);
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
            }
        }
    }
    
    /**
     * Network and IO failures are only printed. The method then returns with the Global fields
     * unchanged and without publishing 80.
     */
    private void loadFirstData() {
    	
    	
        publishProgress(10);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        
    	String server = "http://api.newsportal.example/clientm.php?r=101&n="+Global.NewsCurID;
    	// Wczytaj newsbox
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(server);
		try
		{
			HttpResponse httpresponse = httpclient.execute(httppost);
			String responseXML = EntityUtils.toString(httpresponse.getEntity());
			publishProgress(40);
	        try {
	            Thread.sleep(100);
	        } catch (InterruptedException e) {
	        }

			XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(responseXML); // getting DOM element
            NodeList nl = doc.getElementsByTagName("news_header");
            
             // Only the first news_header is used. If it is missing, the Global fields keep the
             // previous article's values.
             Element e = (Element) nl.item(0);
             if (e != null) {
                    Global.cHeader = parser.getValue(e, "header");
                    Global.cDate = parser.getValue(e, "date");
                    Global.cContent = parser.getValue(e, "content");
             }
        					publishProgress(80);
        			        try {
        			            Thread.sleep(100);
        			        } catch (InterruptedException e2) {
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
		// Runs after both success and caught failures, so the client's connections are always
		// released.
		httpclient.getConnectionManager().shutdown();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread, so touching the progress bar here is allowed, unlike in
        // doInBackground.
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        finishedListener.onTaskFinished(myresults);
    }


    public interface LoadingTaskFinishedListener {
        void onTaskFinished(ArrayList<NewsItem> myresults);
    }
	}
