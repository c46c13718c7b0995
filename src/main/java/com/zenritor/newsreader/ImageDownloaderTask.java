/*
 * Downloads one image with an HTTP GET on a background thread, decodes it into a Bitmap and, back
 * on the UI thread, sets it on the ImageView given at construction, unless the view's tag has
 * since moved to another URL.
 */
package com.zenritor.newsreader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	private final ImageView imageView;
	/**
	 * Written in doInBackground and read in onPostExecute, so the result can be checked against
	 * the URL the view now wants.
	 */
	private String url;

	public ImageDownloaderTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpresponse = httpclient.execute(new HttpGet(url));
			byte[] data = EntityUtils.toByteArray(httpresponse.getEntity());
			// BitmapFactory returns null for bytes it cannot decode, so a reply that is not an
			// image ends like an IOException, with the view left unchanged.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// wiersz listy mógł zostać użyty ponownie dla innego obrazka
		Object tag = imageView.getTag();
		// A null tag accepts any image. Otherwise the tag must equal the URL: a view retagged to
		// thumb2.png while thumb1.png loads keeps no image.
		if (bitmap != null && (tag == null || tag.equals(url))) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
