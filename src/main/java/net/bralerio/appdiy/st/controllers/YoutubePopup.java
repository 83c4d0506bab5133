/*
 * Plays a YouTube video in an embedded WebView with autoplay. The id comes from the static VIDEO
 * when that is set; otherwise it is the YouTube_ID of the page, in the default language, whose
 * Page_ID equals selId.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;

import net.bralerio.appdiy.st.R;

/*
 * YoutubePopup ... plays the YouTube video given by id (VIDEO),
 * or else the one of the page selId (its YouTube_ID)
 */
public class YoutubePopup extends Activity {
	public static int selId;
	public static String VIDEO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube);

		String videoId = VIDEO;
		// VIDEO is consumed and cleared, so a later start that does not set it falls back to the
		// page lookup.
		VIDEO = null;
		// The loop runs only while no id is known, so it stops at the first matching page.
		for (int i = 0; videoId == null && i < PagesManager.SharedPagesManager().pagesObj.length; i++) {
			HashMap<?, ?> pageDic = (HashMap<?, ?>) PagesManager.SharedPagesManager().pagesObj[i];
			HashMap<?, ?> pageLanguage = (HashMap<?, ?>) pageDic
					.get(PagesManager.SharedPagesManager().defaultLanguage);
			if ((Integer) pageLanguage.get("Page_ID") == selId)
				videoId = (String) pageLanguage.get("YouTube_ID");
		}

		WebView youtubeView = (WebView) findViewById(R.id.youtube_view);
		// JavaScript is enabled because the embedded player page needs it to play.
		youtubeView.getSettings().setJavaScriptEnabled(true);
		youtubeView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
	}
}
