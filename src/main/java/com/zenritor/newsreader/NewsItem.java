/*
 * Serializable holder for the seven text fields of one news_header entry. LoadingTask fills it,
 * and being Serializable is what lets SplashActivity pass a whole list of items to MainActivity
 * inside an Intent.
 */
package com.zenritor.newsreader;

import java.io.Serializable;

/** Jedna wiadomość z listy newsów **/
public class NewsItem implements Serializable {

	private String headline;
	private String artshort;
	private String date;
	private String category;
	/**
	 * The full thumbnail URL from link_img. The tests match a row's image against the file named
	 * after the last slash.
	 */
	private String url;
	private String art;
	/**
	 * The id element's text. The tests expect values such as "112", "111" in the server's order.
	 */
	private String nid;

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getArtshort() {
		return artshort;
	}

	public void setArtshort(String artshort) {
		this.artshort = artshort;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setArt(String art) {
		this.art = art;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}
}
