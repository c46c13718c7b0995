/*
 * Fetches the first page of the news list with an HTTP POST and parses each news_header of the XML
 * reply into a NewsItem in the inherited myresults list. Along the way it publishes progress 10,
 * 40 and 80. The ProgressBar and listener go unchanged to LoadingTaskND.
 */
package com.zenritor.newsreader;

import android.widget.ProgressBar;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Wczytuje pierwszą stronę listy newsów przy starcie aplikacji **/
public class LoadingTask extends LoadingTaskND {

	public LoadingTask(ProgressBar progressBar, LoadingTaskFinishedListener finishedListener) {
		super(progressBar, finishedListener);
	}

	@Override
	protected Integer doInBackground(String... params) {
		loadFirstData();
		return 1234;
	}

	private void loadFirstData() {
		publishProgress(10);
		// The page number is Global.ListCurPage, sent as the p parameter. SplashActivityTest
		// expects this first page to hold ten items, ids 112 down to 103.
		String server = Global.ServerScript + Global.ServerList + "&p=" + Global.ListCurPage;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(server);
		try {
			HttpResponse httpresponse = httpclient.execute(httppost);
			String responseXML = EntityUtils.toString(httpresponse.getEntity());
			publishProgress(40);

			XMLParser parser = new XMLParser();
			// XMLParser turns parse errors into IOException, so a malformed reply lands in the
			// catch below like a network failure, and no item is added.
			Document doc = parser.getDomElement(responseXML);
			NodeList nl = doc.getElementsByTagName("news_header");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				NewsItem newsData = new NewsItem();
				// getValue returns "" for an absent field, so an entry missing a field still
				// yields an item, with that field empty.
				newsData.setCategory(parser.getValue(e, "cat"));
				newsData.setHeadline(parser.getValue(e, "header"));
				newsData.setArtshort(parser.getValue(e, "header2"));
				newsData.setDate(parser.getValue(e, "date"));
				newsData.setUrl(parser.getValue(e, "link_img"));
				newsData.setArt(parser.getValue(e, "link_article"));
				newsData.setNid(parser.getValue(e, "id"));
				myresults.add(newsData);
			}
			publishProgress(80);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Placed after the catch, so the connection manager is also shut down when the request or
		// the parse fails with an IOException.
		httpclient.getConnectionManager().shutdown();
	}
}
