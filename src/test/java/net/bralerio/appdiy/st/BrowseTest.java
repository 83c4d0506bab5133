/*
 * Robolectric tests that install a plist built by TestApp, log in with empty fields so that the
 * installed configuration is used, and then drive search, the gallery and video playback by
 * tapping views. After each action the main looper is idled so that posted UI work runs before the
 * assertions read the screen.
 */
package net.bralerio.appdiy.st;

import static net.bralerio.appdiy.st.TestApp.image;
import static net.bralerio.appdiy.st.TestApp.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SearchView;

import java.util.List;
import java.util.Map;

import net.bralerio.appdiy.st.controllers.MainViewController;
import net.bralerio.appdiy.st.controllers.YoutubePopup;
import net.bralerio.appdiy.st.pages.child.GallaryView_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search, YouTube and the gallery view. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Opens search through the static search button and sets the query without submitting it, so
	 * only the filtering that reacts to text changes takes effect.
	 */
	private static void search(MainViewController main, String text) {
		MainViewController.btnSearch.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppRun.views(main.findViewById(R.id.realtabcontent), SearchView.class).get(0).setQuery(text, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts YoutubePopup with the intent the app sent and returns the URL its WebView loaded,
	 * which carries the video id.
	 */
	private static String video(Intent popup) {
		YoutubePopup player = Robolectric.buildActivity(YoutubePopup.class, popup).setup().get();
		return shadowOf((WebView) player.findViewById(R.id.youtube_view)).getLastLoadedUrl();
	}

	@Test
	public void searchFiltersProductsAndListEntries() throws Exception {
		// Two searchable tabs: a product page of type 42 with sub page 901, and a list page of
		// type 44 with sub pages 911 and 912, whose pages come from PagesTest.PRODUCTS.
		TestApp.install(TestApp.app(1, List.of("en"), List.of(
				page(1, "Shop", 42, "Search", true, "Sub_Page_ID", List.of(901)),
				page(2, "Lists", 44, "Search", true, "Sub_Page_ID", List.of(911, 912))), PagesTest.PRODUCTS.toArray(new Map[0])));
		MainViewController main = AppRun.start("", "");

		AppRun.tab(main, 0);
		// "red" must leave exactly one product, and tapping it must put its name in the banner.
		search(main, "red");
		GridView found = AppRun.views(main.findViewById(R.id.realtabcontent), GridView.class).get(0);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(found.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Red Shoe", main.banner.getText().toString());

		AppRun.tab(main, 1);
		// The query is in upper case, so finding "Blue Shoe" shows that list matching ignores
		// case.
		search(main, "BLUE");
		List<Button> entries = AppRun.views(main.findViewById(R.id.realtabcontent), Button.class);
		assertEquals(1, entries.size());
		entries.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Blue Shoe", main.banner.getText().toString());
	}

	@Test
	public void galleryOpensAtTheTappedImageAndVideosPlay() throws Exception {
		// A gallery page of type 43 with three images, a list tab whose sub page 921 has a video,
		// and a video grid page of type 52; pages 921 and 922 are type 53 with their own YouTube
		// ids and icons.
		TestApp.install(TestApp.app(1, List.of("en"), List.of(
				page(1, "Gallery", 43, "Content_Images", List.of(image("g1.png"), image("g2.png"), image("g3.png"))),
				page(2, "Talks", 44, "Sub_Page_ID", List.of(921)),
				page(3, "Videos", 52)),
				page(921, "Intro Video", 53, "YouTube_ID", "intro42", "Page_Icon_Image", image("intro.png")),
				page(922, "Demo Video", 53, "YouTube_ID", "demo77", "Page_Icon_Image", image("demo.png"))));
		MainViewController main = AppRun.start("", "");

		GridView gallery = AppRun.views(main.findViewById(R.id.realtabcontent), GridView.class).get(0);
		// Tapping the third thumbnail, at index 2, must open the gallery view at position 2 of its
		// 3 images.
		gallery.performItemClick(gallery.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, GallaryView_Fragment.gallery.getVisibility());
		assertEquals(2, GallaryView_Fragment.gallery.getSelectedItemPosition());
		assertEquals(3, GallaryView_Fragment.gallery.getCount());

		AppRun.tab(main, 1);
		// The first list entry is page 921, so the popup it starts must load the embed URL for
		// intro42.
		AppRun.views(main.findViewById(R.id.realtabcontent), Button.class).get(0).performClick();
		assertEquals("https://www.youtube.com/embed/intro42?autoplay=1", video(shadowOf(main).getNextStartedActivity()));

		AppRun.tab(main, 2);
		GridView videos = AppRun.views(main.findViewById(R.id.realtabcontent), GridView.class).get(0);
		assertNotNull(videos);
		// The second cell of the video grid is expected to be page 922, whose id is demo77.
		videos.performItemClick(videos.getChildAt(1), 1, 1);
		assertEquals("https://www.youtube.com/embed/demo77?autoplay=1", video(shadowOf(main).getNextStartedActivity()));
	}
}
