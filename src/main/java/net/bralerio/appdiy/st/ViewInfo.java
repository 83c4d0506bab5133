/*
 * Stores the package name of the context given to init, and reads a page ID from a map.
 */
package net.bralerio.appdiy.st;

import android.content.Context;

import java.util.HashMap;

public class ViewInfo {

	public int pageID;									//// Page ID  
	public static String PACKAGE_INFO;
	private static Context cxt;



	public static String init(Context context){
		cxt = context; 												// app context	
		PACKAGE_INFO 	= cxt.getPackageName();						// App Package name 
		return PACKAGE_INFO;
	}


	public ViewInfo(HashMap<?, ?> viewDict) {
		// A missing "Page_ID" throws NullPointerException, a non-Number value throws
		// ClassCastException, and decimals are truncated.
		pageID = ((Number)viewDict.get("Page_ID")).intValue();
	}
	
}
