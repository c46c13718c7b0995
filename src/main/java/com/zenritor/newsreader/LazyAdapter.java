/*
 * Binds NewsItem objects to list rows. getView inflates a row layout only when no recycled view is
 * given, and keeps that row's child views in a ViewHolder stored as the view's tag. It then fills
 * in the headline, short text, date and category, and starts an ImageDownloaderTask for the
 * thumbnail URL. The list given to the constructor is both the ArrayAdapter's backing list and the
 * one getView reads, so items appended through add() show up here.
 */
package com.zenritor.newsreader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LazyAdapter extends ArrayAdapter{
	
	  private Activity activity;
	  private ArrayList<NewsItem> listData; // dane listy newsów
	  private static LayoutInflater inflater = null;
	  public ImageLoader imageLoader; 
	    
	  public LazyAdapter(Activity a, int textViewResourceId,ArrayList<NewsItem> listData) {
          super(a, textViewResourceId,listData);
          this.activity = a;
          this.listData = listData;
          imageLoader=new ImageLoader(activity.getApplicationContext());
      }
	  
	  /**
	   * Recycled rows skip inflation and the lookups, and reuse the holder from the tag. Every
	   * call, recycled or not, rebinds all text fields and starts a new image download.
	   */
	  public View getView(int position, View convertView, ViewGroup parent)
	    {
	        View v = convertView;
	        ViewHolder holder;

	        if (v == null)
	        {
	            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.list_row_layout, null);

	            holder = new ViewHolder();
	            holder.headlineView = (TextView) v.findViewById(R.id.title);
	            holder.headlineView2 = (TextView) v.findViewById(R.id.titlep);
	            holder.reportedDateView = (TextView) v.findViewById(R.id.date);
	            holder.categoryView = (TextView) v.findViewById(R.id.category);
	            holder.imageView = (ImageView) v.findViewById(R.id.thumbImage);

	            v.setTag(holder);
	        }
	        else
	            holder = (ViewHolder) v.getTag();

	        // Reads the shared backing list directly, so position has the same range as the
	        // ArrayAdapter's count.
	        NewsItem newsItem = listData.get(position);

	        if (newsItem != null) 
	        {
	        	holder.headlineView.setText(newsItem.getHeadline());
	        	holder.headlineView2.setText(newsItem.getArtshort());
	        	holder.reportedDateView.setText(newsItem.getDate());
	        	holder.categoryView.setText(newsItem.getCategory());

	        	// The image view is tagged with the URL it is being filled for, before the
	        	// asynchronous download for that URL starts.
	        	holder.imageView.setTag(newsItem.getUrl());
	        	new ImageDownloaderTask(holder.imageView).execute(newsItem.getUrl());
	        }

	        return v;
	    }
	  
	  
	  
	  
	  /**
	   * Caches child views so that findViewById runs once per inflated row, not once per bind.
	   */
	  public static class ViewHolder {
	        TextView headlineView;
	        TextView headlineView2;
	        TextView reportedDateView;
	        TextView categoryView;
	        TextView authorView;
	        ImageView imageView;
	    }
	}
