/*
 * Renders one page of each DisplayType as a tab of an installed app and inspects the views that
 * each tab builds. PRODUCTS is a two-level product tree reused by MainScreenTest, so grid and list
 * pages have subpages to open. The helpers look only inside the tab content area: grid() takes the
 * first GridView and html() reads the HTML loaded into a given WebView. Each test switches tabs
 * with zero-based AppRun.tab and checks that tab's flipper, HTML, button count, grid columns or
 * child pages.
 */
package net.bralerio.appdiy.st;

import static net.bralerio.appdiy.st.TestApp.image;
import static net.bralerio.appdiy.st.TestApp.map;
import static net.bralerio.appdiy.st.TestApp.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ViewFlipper;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import net.bralerio.appdiy.st.controllers.FileManager;
import net.bralerio.appdiy.st.controllers.MainViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each page by its DisplayType, in an app started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/**
	 * 901 is a list page whose children, 911 and 912, are product pages with icons, banners and
	 * descriptions.
	 */
	static final List<Map<String, Object>> PRODUCTS = List.of(
			page(901, "Shoes", 46, "Menu_List_Type", 0, "Sub_Page_ID", List.of(911, 912)),
			page(911, "Red Shoe", 35, "Page_Icon_Image", image("red.png"), "Page_Banner_Image", image("red_banner.png"), "Content_Images", List.of(image("red_big.png")), "Description_HTML", "<p>red</p>"),
			page(912, "Blue Shoe", 35, "Page_Icon_Image", image("blue.png"), "Page_Banner_Image", image("blue_banner.png"), "Content_Images", List.of(image("blue_big.png")), "Description_HTML", "<p>blue</p>"));

	private View content(MainViewController main) {
		return main.findViewById(R.id.realtabcontent);
	}

	private GridView grid(MainViewController main) {
		return AppRun.views(content(main), GridView.class).get(0);
	}

	/**
	 * Reads the data of the last loadDataWithBaseURL call on the index-th WebView in the content.
	 */
	private String html(MainViewController main, int index) {
		return shadowOf(AppRun.views(content(main), WebView.class).get(index)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void imageHtmlGalleryMapAndProductPages() throws Exception {
		TestApp.install(TestApp.app(1, List.of("en"), List.of(
				page(1, "Flip", 27, "Content_Images", List.of(image("a.png"), image("b.png"))),
				page(2, "About", 41, "Content_Images", List.of(image("a.png"), image("b.png")), "Description_HTML", "<p>about</p>"),
				page(3, "AboutPdf", 56, "Content_Images", List.of(image("a.png")), "Description_HTML", "<p>pdf</p>",
						"PDF_Dict", map("File_Name", "manual.pdf", "Download_Path", TestApp.FILES, "Upload_Date", "2026-09-01")),
				page(4, "Product", 35, "Content_Images", List.of(image("p.png")), "Description_HTML", "<p>product</p>"),
				page(5, "Gallery", 43, "Content_Images", List.of(image("g1.png"), image("g2.png"), image("g3.png"))),
				page(6, "Small", 36, "Content_Images", List.of(image("s1.png"), image("s2.png"), image("s3.png"), image("s4.png"))),
				page(7, "Map", 37, "GoogleMap", map("lat", 22.3, "lng", 114.2), "Annotation_Image", image("pin.png"), "Description_HTML", "<p>map</p>"),
				page(8, "Grid", 42, "Sub_Page_ID", List.of(901)),
				page(9, "Grid3", 45, "Sub_Page_ID", List.of(901)),
				page(10, "List", 67, "Sub_Page_ID", List.of(901))), PRODUCTS.toArray(new Map[0])));
		MainViewController main = AppRun.start("", "");

		// The type 27 page shows its two images in a flipper that turns on its own.
		ViewFlipper flipper = AppRun.views(content(main), ViewFlipper.class).get(0);
		assertEquals(2, flipper.getChildCount());
		assertTrue(flipper.isFlipping());
		long now = SystemClock.uptimeMillis();
		// A leftward swipe from x 300 to x 20 moves the flipper from child 0 to child 1.
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 20, 100, 0));
		assertEquals(1, flipper.getDisplayedChild());

		AppRun.tab(main, 1);
		// The type 41 page also shows its images in a two-child flipper above the HTML.
		assertEquals(2, AppRun.views(content(main), ViewFlipper.class).get(0).getChildCount());
		assertEquals("<p>about</p>", html(main, 0));
		AppRun.tab(main, 2);
		assertEquals("<p>pdf</p>", html(main, 0));
		// With a PDF_Dict the type 56 page adds exactly one button.
		assertEquals(1, AppRun.views(content(main), Button.class).size());
		AppRun.tab(main, 3);
		assertEquals("<p>product</p>", html(main, 0));
		assertEquals("Product", main.banner.getText().toString());

		AppRun.tab(main, 4);
		// Type 43 shows its three images in 2 columns; type 36 below shows four images in 3
		// columns.
		assertEquals(2, grid(main).getNumColumns());
		assertEquals(3, grid(main).getAdapter().getCount());
		AppRun.tab(main, 5);
		assertEquals(3, grid(main).getNumColumns());
		assertEquals(4, grid(main).getAdapter().getCount());

		AppRun.tab(main, 6);
		// The map page loads the bundled map_v3.html asset into the first WebView and its
		// description into the second.
		assertEquals("file:///android_asset/map_v3.html", shadowOf(AppRun.views(content(main), WebView.class).get(0)).getLastLoadedUrl());
		assertEquals("<p>map</p>", html(main, 1));
		assertEquals("Map", main.banner.getText().toString());

		// Tabs 7 to 9 (types 42, 45 and 67) all list 901; each shows the Shoes list with its two
		// products.
		for (int tab = 7; tab <= 9; tab++) {
			AppRun.tab(main, tab);
			assertNotNull(AppRun.find(content(main), "Shoes"));
			// Only the type 67 list (tab 9) uses a single column; the other two use 2.
			assertEquals(tab == 9 ? 1 : 2, grid(main).getNumColumns());
			assertEquals(2, grid(main).getAdapter().getCount());
			GridView products = grid(main);
			// Position 1 is Blue Shoe, so its HTML must load and the back button appear.
			products.performItemClick(products.getChildAt(1), 1, 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("<p>blue</p>", html(main, 0));
			assertEquals(View.VISIBLE, MainViewController.btnBackLayout.getVisibility());
		}
	}

	@Test
	public void listYoutubeMenuLinkAndUnknownPages() throws Exception {
		TestApp.install(TestApp.app(1, List.of("en"), List.of(
				page(1, "Menu", 59, "Content_Images", List.of(image("m.png")), "Menu_List_Bg", image("bg.png"),
						"Content_Links", List.of(map("Image_Name", "fb.png", "Url", "http://fb.example/", "Download_Path", "http://config.example/", "Upload_Date", "1"))),
				page(2, "Lists", 44, "Menu_List_Type", 0, "Sub_Page_ID", List.of(911, 921)),
				page(3, "Club", 55, "Menu_List_Type", 0, "Sub_Page_ID", List.of(921)),
				page(4, "Videos", 52),
				page(5, "Titles", 68, "Sub_Page_ID", List.of(901)),
				page(6, "Links", 61, "Content_Links", List.of(map("Image_Name", "web.png", "Url", "http://web.example/", "Download_Path", "http://config.example/", "Upload_Date", "1"))),
				page(7, "Other", 99),
				page(8, "More Titles", 68, "Sub_Page_ID", List.of(902))),
				PRODUCTS.get(0), PRODUCTS.get(1), PRODUCTS.get(2),
				page(921, "Intro Video", 53, "YouTube_ID", "intro42", "Credit", 0, "Page_Icon_Image", image("intro.png")),
				page(902, "Boots", 46, "Menu_List_Type", 0, "Sub_Page_ID", List.of(913)),
				page(913, "Black Boot", 35, "Page_Icon_Image", image("black.png"), "Page_Banner_Image", image("black_banner.png"), "Description_HTML", "<p>black</p>")));
		// A 40 by 80 background (height twice the width) is written before start so that the menu
		// rows can be sized from it.
		Bitmap tall = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(FileManager.SharedFileManager().getImagePathByPageID(1, "bg.png"))) {
			tall.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainViewController main = AppRun.start("", "");
		// The Lists row is scaled to the device width, giving height deviceWidth × 80 / 40 = 2 ×
		// deviceWidth.
		assertEquals(2 * MainViewController.deviceWidth, AppRun.find(content(main), "Lists").getLayoutParams().height);

		// The type 59 menu page hides both the title bar and the tab bar.
		assertEquals(View.GONE, MainViewController.titleBg.getVisibility());
		assertEquals(View.GONE, MainViewController.menubarView.getVisibility());
		// Tapping a menu row switches to the tab with that title, here index 2.
		AppRun.tap(main, "Club");
		assertEquals(2, MainViewController.currentTab);
		AppRun.tab(main, 0);
		List<Button> buttons = AppRun.views(content(main), Button.class);
		// The content link button is the last one in the content.
		buttons.get(buttons.size() - 1).performClick();
		assertEquals("http://fb.example/", shadowOf(main).getNextStartedActivity().getDataString());

		AppRun.tab(main, 1);
		// The type 44 list shows product 911 and video 921; tapping the product opens its HTML.
		AppRun.tap(main, "Red Shoe");
		assertEquals("<p>red</p>", html(main, 0));
		AppRun.tab(main, 2);
		// The type 55 list shows its video entry.
		assertNotNull(AppRun.find(content(main), "Intro Video"));

		AppRun.tab(main, 3);
		GridView videos = grid(main);
		// Tapping the first grid item of the type 52 page opens YoutubePopup with that item's
		// YouTube_ID in VIDEO.
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		Intent youtube = shadowOf(main).getNextStartedActivity();
		assertEquals("net.bralerio.appdiy.st.controllers.YoutubePopup", youtube.getComponent().getClassName());
		assertEquals("intro42", net.bralerio.appdiy.st.controllers.YoutubePopup.VIDEO);

		// The type 68 page shows the list title together with its products.
		AppRun.tab(main, 4);
		assertNotNull(AppRun.find(content(main), "Shoes"));
		assertNotNull(AppRun.find(content(main), "Red Shoe"));
		AppRun.tab(main, 5);
		AppRun.views(content(main), Button.class).get(0).performClick();
		assertEquals("http://web.example/", shadowOf(main).getNextStartedActivity().getDataString());
		// An unknown DisplayType shows a fixed error message instead of a page.
		AppRun.tab(main, 6);
		assertNotNull(AppRun.find(content(main), "DisplayType Error, Please Check the CMS Data or Contact Us"));
		// The second type 68 page shows only its own subtree, so nothing from tab 4 is left
		// behind.
		AppRun.tab(main, 7);
		assertNotNull(AppRun.find(content(main), "Black Boot"));
		assertNull(AppRun.find(content(main), "Red Shoe"));
	}
}
