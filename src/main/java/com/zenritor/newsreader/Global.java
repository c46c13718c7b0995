/*
 * Static, process-wide state shared between screens: the parts of the list request URL, and the
 * selected news ID together with its loaded header, date and content.
 */
package com.zenritor.newsreader;

public class Global
{
    public static String ServerScript = "http://api.newsportal.example/clientm.php?";
    public static String ServerList = "r=100";
    /** ID ostatnio załadowanej strony z listą newsów **/
    public static int ListCurPage = 1;
    public static String test = "";

	public static String cHeader = "";
	public static String cDate ="";
	public static String cContent = "";
	public static String NewsCurID = "";

}
